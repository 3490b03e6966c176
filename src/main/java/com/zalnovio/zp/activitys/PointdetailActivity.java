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
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (PointdetailActivity.this.p != 1) {
                    PointdetailActivity.this.p++;
                    PointdetailActivity.this.allpointlist.addAll(PointdetailActivity.this.pointlist);
                    PointdetailActivity.this.pointdetailAdapter.notifyDataSetChanged();
                } else {
                    PointdetailActivity.this.p++;
                    PointdetailActivity.this.allpointlist.addAll(PointdetailActivity.this.pointlist);
                    PointdetailActivity.this.pointdetailAdapter = new PointdetailAdapter(PointdetailActivity.this, PointdetailActivity.this.allpointlist);
                    PointdetailActivity.this.listView.setAdapter(PointdetailActivity.this.pointdetailAdapter);
                }
            }
        }
    };
    private int p = 1;
    public List<PointRecordbean> pointlist;
    private PointdetailAdapter pointdetailAdapter;
    SmartRefreshLayout smartRefreshLayout;
    private String token;
    public List<PointRecordbean> allpointlist = new ArrayList();

    public int intiLayout() {
        return R.layout.activity_pointdetail;
    }

    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.tv_head.setText("积分明细");
        topmenuhead.iv_back.setOnClickListener(this);
        this.listView = (ListView) findViewById(R.id.pointdetail_listview);
        this.smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.pointdetail_refresh);
        this.token = getSharedPreferences("zp", 0).getString("token", "");
        this.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                PointdetailActivity.this.p = 1;
                PointdetailActivity.this.allpointlist.clear();
                PointdetailActivity.this.postgetpointmx("https://api.example/app.php?c=UserPoint&a=getUserPointRecord");
            }
        });
        this.smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore(RefreshLayout refreshlayout) {
                PointdetailActivity.this.postgetpointmx("https://api.example/app.php?c=UserPoint&a=getUserPointRecord");
            }
        });
    }

    public void initData() {
        postgetpointmx("https://api.example/app.php?c=UserPoint&a=getUserPointRecord");
    }

    public void onClick(View view) {
        if (view.getId() == R.id.item_imageback) {
            finish();
        }
    }

    private void postgetpointmx(String url) {
        OkGo.<String>post(url).tag(this).cacheMode(CacheMode.DEFAULT).params("token", this.token, new boolean[0]).params("p", this.p, new boolean[0]).params("per", "8", new boolean[0]).execute(new StringCallback() {
            public void onFinish() {
                super.onFinish();
                if (PointdetailActivity.this.smartRefreshLayout != null) {
                    PointdetailActivity.this.smartRefreshLayout.finishRefresh();
                    PointdetailActivity.this.smartRefreshLayout.finishLoadMore();
                    return;
                }
                PointdetailActivity.this.hideProgress();
            }

            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                if (PointdetailActivity.this.smartRefreshLayout == null) {
                    PointdetailActivity.this.showProgress();
                }
            }

            public void onSuccess(Response<String> response) {
                BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                if (baseResponseBean.getCode().equals("0")) {
                    PointdetailActivity.this.pointlist = ((PointRecordinfo) baseResponseBean.parseObject(PointRecordinfo.class)).list;
                    Message message = Message.obtain();
                    message.what = 1;
                    PointdetailActivity.this.mHandler.sendMessage(message);
                }
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
        this.mHandler.removeCallbacksAndMessages(null);
    }
}
