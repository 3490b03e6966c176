/*
 * Lists the shops the logged-in user follows, six per page, in a pull-to-refresh list. Each
 * request sends the token read from the "zp" preferences and the current page counter. Refresh
 * resets the page to 1, and load-more reuses the counter as it stands. The success callback clears
 * the rows on page 1, appends the parsed page and advances the counter. Tapping a row opens
 * StoreListmsgActivity with that shop's id.
 */
package com.zalnovio.zp.activitys;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.adapters.ShoplistAdapter;
import com.zalnovio.zp.models.Shoplistbean;
import com.zalnovio.zp.models.Shoplistinfo;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.Topmenuhead;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class AttentionlistActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Next page to request, starting at 1. It only advances after a response with code "0", so a
     * failed load-more asks for the same page again.
     */
    private int page = 1;
    private String token;
    private ShoplistAdapter shoplistAdapter;
    /**
     * Mutated in place by the success callback and followed by notifyDataSetChanged. Row clicks
     * index into it by position.
     */
    public List<Shoplistbean> allshoplist = new ArrayList<>();
    SmartRefreshLayout smartRefreshLayout;

    @Override
    public int intiLayout() {
        return R.layout.activity_attentionlist;
    }

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("我的关注");
        ListView listView = findViewById(R.id.attentionlist_listview);
        smartRefreshLayout = findViewById(R.id.attentionlist_refresh);
        // An empty string stands in when no token is stored, and it is still sent as is.
        token = getSharedPreferences("zp", MODE_PRIVATE).getString("token", "");
        shoplistAdapter = new ShoplistAdapter(this, allshoplist);
        listView.setAdapter(shoplistAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(AttentionlistActivity.this, StoreListmsgActivity.class);
                it.putExtra("shopid", allshoplist.get(position).shop_id);
                startActivity(it);
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success callback clear the old rows before page 1 is
                // added.
                page = 1;
                postgetlist("https://api.example/app.php?c=FocusShop&a=getUserFocusList");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No page change here: the counter already points at the next page after the last
                // success.
                postgetlist("https://api.example/app.php?c=FocusShop&a=getUserFocusList");
            }
        });
    }

    @Override
    public void initData() {
        postgetlist("https://api.example/app.php?c=FocusShop&a=getUserFocusList");
    }

    private void postgetlist(String url) {
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token", token)
                .params("p", page)
                .params("per", "6")
                .execute(new StringCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Both indicators are finished after every request, whichever gesture
                        // started it, so neither stays spinning on success or error.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean bean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (bean.getCode().equals("0")) {
                            // Example: after a refresh page is 1, the rows are cleared, page 1 is
                            // appended and page becomes 2; the next load-more sends p=2 and
                            // appends after those rows.
                            if (page == 1) {
                                allshoplist.clear();
                            }
                            page++;
                            allshoplist.addAll(bean.parseObject(Shoplistinfo.class).list);
                            shoplistAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_imageback:
                finish();
                break;
        }
    }
}
