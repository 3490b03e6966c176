/*
 * Shows the signed-in user's published shops in a paged list, filtered by one of three
 * review-state tabs and by an optional search term returned from a search screen. postgetshoplist
 * posts the current page, tab value, search text and stored token, and its success callback saves
 * the page in shoplist and hands off to mHandler. mHandler appends that page to allshoplist,
 * advances page, and binds or refreshes the adapter. Tab clicks, pull-to-refresh and a returned
 * search each reset page to 1 and clear allshoplist before fetching again, while load-more just
 * fetches the next page. A second request fetches a count that is drawn as a badge on tv_hot.
 */
package com.zalnovio.zp.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.adapters.ShoplistAdapter;
import com.zalnovio.zp.models.Shoplistbean;
import com.zalnovio.zp.models.Shoplistinfo;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.Topmenuhead;
import com.zalnovio.zp.views.Redclearview;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的发布
 */

public class UsershoplistActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private RelativeLayout rl_left, rl_cent, rl_right;
    private View v_left, v_cent, v_right;
    /**
     * Review-state filter sent as is_check. The left tab sets "w", the centre tab "Y" and the
     * right tab "N", and the row click handler reads it to choose between showing a toast and
     * opening the shop.
     */
    private String is_check = "w";
    private TextView tv_seek;
    private TextView tv_hot;
    /**
     * Search text sent with each list request. A returned search sets it, while refresh and every
     * tab click reset it to empty.
     */
    private String seekstr = "";
    /**
     * Next page number to request. It only advances in mHandler after a page arrives, so a failed
     * request or a non-"0" code leaves it unchanged and the next load-more asks for the same page
     * again.
     */
    private int page = 1;
    /**
     * Created only when a page-1 result arrives, so it is null before the first successful load.
     */
    private ShoplistAdapter shoplistAdapter;
    private String token;
    /**
     * Most recent page as returned by the server, overwritten by each successful list request just
     * before mHandler reads it.
     */
    public List<Shoplistbean> shoplist;
    /**
     * Every page loaded since the last reset. The adapter is bound to this list, so appending to
     * it and notifying the adapter shows the new rows.
     */
    public List<Shoplistbean> allshoplist = new ArrayList<>();
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Badge helper that postgethot attaches to tv_hot.
     */
    Redclearview redclearview;

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * touch the list views that the network callback leaves alone.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, and only postgetshoplist's success callback sends it.
            if (msg.what == 1) {
                // Later pages reuse the adapter built for page 1 and only notify it. For example,
                // after page 1 arrives page is 2; load-more then sends p=2, and this branch
                // appends those rows and moves page to 3.
                if (page != 1) {
                    page++;
                    allshoplist.addAll(shoplist);
                    shoplistAdapter.notifyDataSetChanged();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Whether a row opens depends on the current tab, not on the row
                            // itself. Under "w" (compared ignoring case) the toast says the shop
                            // is under review, under "N" it says review failed, and only the "Y"
                            // tab opens the detail screen.
                            if (is_check.equalsIgnoreCase("W")) {
                                Toast.makeText(UsershoplistActivity.this, "正在审核", Toast.LENGTH_SHORT).show();
                            } else if (is_check.equals("N")) {
                                Toast.makeText(UsershoplistActivity.this, "审核不通过", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent it = new Intent(UsershoplistActivity.this, StoreListmsgActivity.class);
                                // The position indexes allshoplist, the same list the adapter
                                // shows.
                                it.putExtra("shopid", allshoplist.get(position).shop_id);
                                startActivity(it);
                            }
                        }
                    });
                } else {
                    // First page after a reset: a new adapter is built over allshoplist and
                    // attached, replacing any earlier adapter.
                    page++;
                    allshoplist.addAll(shoplist);
                    shoplistAdapter = new ShoplistAdapter(UsershoplistActivity.this, allshoplist);
                    listView.setAdapter(shoplistAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (is_check.equalsIgnoreCase("W")) {
                                Toast.makeText(UsershoplistActivity.this, "正在审核", Toast.LENGTH_SHORT).show();
                            } else if (is_check.equals("N")) {
                                Toast.makeText(UsershoplistActivity.this, "审核不通过", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent it = new Intent(UsershoplistActivity.this, StoreListmsgActivity.class);
                                // Takes shop_id from shoplist at the clicked position and passes
                                // it as the "shopid" extra.
                                it.putExtra("shopid", shoplist.get(position).shop_id);
                                startActivity(it);
                            }
                        }
                    });
                }
            }
        }
    };


    @Override
    public int intiLayout() {
        return R.layout.activity_usershoplist;
    }

    @Override
    public void initView() {
        // The header is looked up from the decor view. Its back button is wired to onClick, where
        // it arrives as item_imageback.
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("我的发布");
        listView = findViewById(R.id.usershoplist_listview);

        rl_left = findViewById(R.id.usershoplist_rlleft);
        rl_cent = findViewById(R.id.usershoplist_rlcent);
        rl_right = findViewById(R.id.usershoplist_rlright);
        v_left = findViewById(R.id.usershoplist_viewleft);
        v_cent = findViewById(R.id.usershoplist_viewcent);
        v_right = findViewById(R.id.usershoplist_viewright);

        tv_seek = findViewById(R.id.usershoplist_tvseek);
        tv_hot = findViewById(R.id.usershoplist_tvhot);
        smartRefreshLayout = findViewById(R.id.usershoplist_refresh);
        tv_seek.setOnClickListener(this);
        rl_left.setOnClickListener(this);
        rl_cent.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        redclearview = new Redclearview(this);
        // Token stored under "token" in the private "zp" preferences, or empty if none is stored;
        // both requests send it.
        token = getSharedPreferences("zp", MODE_PRIVATE).getString("token", "");
        // Pull-to-refresh starts over at page 1 with an empty list and no search text, and keeps
        // the current tab.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                allshoplist.clear();
                seekstr = "";
                postgetshoplist("https://api.shopapp.example/app.php?c=Shop&a=getUserShopList");
            }
        });
        // Load-more requests whatever page currently holds and resets nothing.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                postgetshoplist("https://api.shopapp.example/app.php?c=Shop&a=getUserShopList");
            }
        });
    }

    @Override
    public void initData() {
        // Both requests start together on first load, and the list uses the default "w" tab.
        postgetshoplist("https://api.shopapp.example/app.php?c=Shop&a=getUserShopList");
        postgethot("https://api.shopapp.example/app.php?c=Shop&a=getCheckPassNum");
    }

    private void postgetshoplist(String url) {
        // Requests six shops per page for the current tab and search text.
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("search", seekstr)//搜索内容
                .params("p", page)
                .params("per", "6")
                .params("token", token)
                .params("is_check", is_check)
                .execute(new StringCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The refresh layout ends both the refresh and the load-more animation,
                        // whichever one started the request. The progress dialog is used only when
                        // that view is absent, which matches onStart.
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            hideProgress();
                        }
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        if (smartRefreshLayout == null) {
                            showProgress();
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only code "0" produces a page. Any other code, or a failed request,
                        // leaves the list and page untouched, while onFinish still stops the
                        // spinners.
                        BaseResponseBean bean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (bean.getCode().equals("0")) {
                            Shoplistinfo shoplistinfo = bean.parseObject(Shoplistinfo.class);
                            shoplist = shoplistinfo.list;
                            Message message = Message.obtain();
                            message.what = 1;
                            // The page is handed to mHandler instead of being applied to the views
                            // inside this callback.
                            mHandler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Fetches a count for the current token and shows it as a badge on tv_hot, with the progress
     * indicator shown while the request runs.
     */
    private void postgethot(String url) {
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideProgress();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonObject obj = (JsonObject) new JsonParser().parse(response.body());
                        // Gson reads the numeric code, and only 0 goes on to read the count.
                        int code = obj.get("code").getAsInt();
                        obj.get("msg").getAsString();
                        if (code == 0) {
                            String data = null;
                            try {
                                // data is read as a string and parsed again with org.json to get
                                // passnum as text. A JSONException ends the work here and leaves
                                // the badge as it was.
                                data = new JSONObject(obj.toString()).getString("data");
                                String passnum = new JSONObject(data).getString("passnum");
                                // A count other than "0", such as "3", is drawn as white size-10
                                // text in a 15 by 15 badge at tv_hot's top right. A count of "0"
                                // sets the badge size to 0 by 0, so nothing shows.
                                if (passnum != null && !passnum.equals("0")) {
                                    redclearview.setBindView(tv_hot);
                                    redclearview.setTextSize(10);
                                    redclearview.setBadgeText(passnum);
                                    redclearview.setTextColor(Color.WHITE);
                                    redclearview.setBadgeLayoutParams(15, 15, Gravity.TOP | Gravity.RIGHT);
                                } else {
                                    redclearview.setBindView(tv_hot);
                                    redclearview.setBadgeLayoutParams(0, 0, Gravity.TOP | Gravity.RIGHT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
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
            case R.id.usershoplist_tvseek:
                Intent it = new Intent(this, SeekActivity.class);
                // onActivityResult checks for request code 1 to pick up the search text.
                startActivityForResult(it, 1);
                break;
            // Each tab shows only its own underline, sets is_check, and reloads from page 1 with
            // the search cleared.
            case R.id.usershoplist_rlleft:
                v_left.setVisibility(View.VISIBLE);
                v_cent.setVisibility(View.GONE);
                v_right.setVisibility(View.GONE);
                is_check = "w";
                page = 1;
                allshoplist.clear();
                seekstr = "";
                postgetshoplist("https://api.shopapp.example/app.php?c=Shop&a=getUserShopList");
                break;
            case R.id.usershoplist_rlcent:
                v_left.setVisibility(View.GONE);
                v_cent.setVisibility(View.VISIBLE);
                v_right.setVisibility(View.GONE);
                is_check = "Y";
                page = 1;
                allshoplist.clear();
                seekstr = "";
                postgetshoplist("https://api.shopapp.example/app.php?c=Shop&a=getUserShopList");
                break;
            case R.id.usershoplist_rlright:
                v_left.setVisibility(View.GONE);
                v_cent.setVisibility(View.GONE);
                v_right.setVisibility(View.VISIBLE);
                is_check = "N";
                page = 1;
                allshoplist.clear();
                seekstr = "";
                postgetshoplist("https://api.shopapp.example/app.php?c=Shop&a=getUserShopList");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued page message so mHandler does not update the list after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the search screen applies. Its "cont" extra becomes the search
        // term, and the list reloads from page 1 under the current tab.
        if (1 == requestCode && 1 == resultCode) {
            seekstr = data.getStringExtra("cont");
            allshoplist.clear();
            page = 1;
            postgetshoplist("https://api.shopapp.example/app.php?c=Shop&a=getUserShopList");
        }
    }
}
