/*
 * Shows the user's point records as a paged list with pull-to-refresh and load-more. Every request
 * goes through postgetpointmx, which posts the token, the current page p and a page size of 8. On
 * a "0" reply it stores that page in pointlist and posts a message, so mHandler appends it to
 * allpointlist and advances p. Refresh resets p to 1 and empties allpointlist first, so the
 * handler rebuilds the adapter as on the first load.
 */
package com.zalnovio.zp.activitys;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.adapters.PointdetailAdapter;
import com.zalnovio.zp.models.PointRecordbean;
import com.zalnovio.zp.models.PointRecordinfo;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.Topmenuhead;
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

public class PointdetailActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // When p is 1 a new adapter is built over allpointlist; for later pages the same
                // list has grown, so notifying is enough. In both cases p advances: after page 1
                // loads, p is 2, so the next load-more asks for page 2.
                if (p != 1) {
                    p++;
                    allpointlist.addAll(pointlist);
                    pointdetailAdapter.notifyDataSetChanged();
                } else {
                    p++;
                    allpointlist.addAll(pointlist);
                    pointdetailAdapter = new PointdetailAdapter(PointdetailActivity.this, allpointlist);
                    listView.setAdapter(pointdetailAdapter);
                }
            }
        }
    };
    private int p = 1;
    /**
     * Holds only the latest page; each successful reply overwrites it before the handler copies
     * it.
     */
    public List<PointRecordbean> pointlist;
    private PointdetailAdapter pointdetailAdapter;
    SmartRefreshLayout smartRefreshLayout;
    private String token;
    /**
     * Accumulates every loaded page and is the same list the adapter displays, so clearing it also
     * empties the adapter's data.
     */
    public List<PointRecordbean> allpointlist = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_pointdetail;
    }

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.tv_head.setText("积分明细");
        topmenuhead.iv_back.setOnClickListener(this);
        listView = findViewById(R.id.pointdetail_listview);
        smartRefreshLayout = findViewById(R.id.pointdetail_refresh);
        token = getSharedPreferences("zp", MODE_PRIVATE).getString("token", "");
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Starting over at page 1 and clearing the list stops refreshed rows from being
                // appended after stale ones.
                p = 1;
                allpointlist.clear();
                postgetpointmx("https://api.example/app.php?c=UserPoint&a=getUserPointRecord");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more keeps the current p, which the handler already advanced past the last
                // loaded page.
                postgetpointmx("https://api.example/app.php?c=UserPoint&a=getUserPointRecord");
            }
        });
    }

    @Override
    public void initData() {
        postgetpointmx("https://api.example/app.php?c=UserPoint&a=getUserPointRecord");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_imageback) {
            finish();
        }
    }

    private void postgetpointmx(String url) {
        // p is sent as a number and per as the text "8".
        OkGo.<String>post(url).tag(this).cacheMode(CacheMode.DEFAULT).params("token", token).params("p", p).params("per", "8").execute(new StringCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                // With the refresh layout present, both its refresh and load-more indicators are
                // stopped, since either may have started the request; the progress dialog is used
                // only without the layout.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    return;
                }
                hideProgress();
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
                BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                // A non-"0" reply leaves the list and p unchanged, so the next load-more asks for
                // the same page again.
                if (baseResponseBean.getCode().equals("0")) {
                    pointlist = baseResponseBean.parseObject(PointRecordinfo.class).list;
                    Message message = Message.obtain();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending page messages are dropped, so the handler doesn't touch the list or adapter
        // after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
