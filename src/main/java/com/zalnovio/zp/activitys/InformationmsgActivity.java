/*
 * Shows one news article. initData posts the article id from the launching intent's "articleid"
 * extra. On success code "0" the parsed article list is stored in zplist and a what=1 message is
 * queued on mHandler. The handler reads only the first list entry: it fills the title, publish
 * time and click count, and renders the HTML body into tv_content with RichText. A progress
 * indicator runs from onStart to onFinish. onDestroy drops queued messages and clears RichText
 * state bound to this activity.
 */
package com.zalnovio.zp.activitys;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.models.Aboutzpbean;
import com.zalnovio.zp.models.Aboutzpinfo;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.Topmenuhead;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.zzhoujay.richtext.RichText;

import java.util.List;

/**
 * 资讯详情
 */

public class InformationmsgActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_time;
    private TextView tv_title;
    private TextView tv_lll;
    private TextView tv_content;

    /**
     * Assigned in onSuccess before message 1 is sent, because the handler reads it when that
     * message is handled.
     */
    public List<Aboutzpbean> zplist;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A missing or empty list returns early and leaves all four views as laid out.
                    if (zplist == null || zplist.size() == 0) {
                        return;
                    } else {
                        tv_title.setText(zplist.get(0).title);
                        tv_time.setText("发布时间:" + zplist.get(0).pubtime);
                        tv_lll.setText("浏览量:" + zplist.get(0).clicknum);
                        // Skips both a null body and the literal text "null", so neither is passed
                        // to RichText as HTML.
                        if (zplist.get(0).content != null && !zplist.get(0).content.equals("null"))
                            RichText.fromHtml(zplist.get(0).content).bind(InformationmsgActivity.this).showBorder(false).into(tv_content);
                    }
                    break;
            }
        }
    };

    @Override
    public int intiLayout() {
        return R.layout.activity_informationmsg;
    }

    @Override
    public void initView() {

        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("资讯中心");

        tv_time = findViewById(R.id.informationmsg_tvtime);
        tv_title = findViewById(R.id.informationmsg_tvtitle);
        tv_lll = findViewById(R.id.informationmsg_tvlll);
        tv_content = findViewById(R.id.informationmsg_tvcontent);


    }

    @Override
    public void initData() {
        postgetarticle("https://api.example/app.php?c=Article&a=getArticleMsg");
    }

    private void postgetarticle(String webfuwuqi) {
        // getStringExtra returns null when the caller set no "articleid" extra, and that value
        // goes into the request as is.
        PostRequest<String> params = OkGo.<String>post(webfuwuqi)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("article_id", getIntent().getStringExtra("articleid"));
        params.execute(new StringCallback() {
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
                BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                // Only code "0" is handled; any other code ends the request with no view update
                // and no message to the user.
                if (baseResponseBean.getCode().equals("0")) {
                    Aboutzpinfo zpinfo = baseResponseBean.parseObject(Aboutzpinfo.class);
                    zplist = zpinfo.article_msg;
                    Message msg = Message.obtain();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A null token matches everything, so every queued message and callback is removed and a
        // pending what=1 cannot reach the views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        RichText.clear(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_imageback:
                finish();
                break;
        }
    }

}
