/*
 * Shows the registration agreement. initData posts the fixed article id 10 to the same article
 * endpoint that InformationmsgActivity uses. On a success code it stores the article list and
 * queues a what=1 message. The handler renders only the first article's HTML body into tv_html
 * with RichText; no other article fields are shown. Progress is shown while the request runs, and
 * onDestroy removes queued messages and clears RichText state bound to this activity.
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
 * 注册协议
 */

public class LoginProtocolActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_html;

    /**
     * Assigned in onSuccess before the message is sent, and read by the handler.
     */
    public List<Aboutzpbean> zplist;

    @Override
    public int intiLayout() {
        return R.layout.activity_login_protocol;
    }

    @Override
    public void initView() {
        tv_html = findViewById(R.id.loginprotocol_tvhtml);

        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("注册协议");
    }

    @Override
    public void initData() {
        postgetprotocol("https://api.example/app.php?c=Article&a=getArticleMsg");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_imageback:
                finish();
                break;
        }
    }

    /**
     * Declared after the methods but still a field initializer, so it is created when the activity
     * is constructed, on that thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A missing or empty list renders nothing, and tv_html keeps its layout text.
                    if (zplist == null || zplist.size() == 0) {
                        return;
                    } else {

                        // A null body and the literal text "null" are both kept away from
                        // RichText.
                        if (zplist.get(0).content != null && !zplist.get(0).content.equals("null"))
                            RichText.fromHtml(zplist.get(0).content).bind(LoginProtocolActivity.this).showBorder(false).into(tv_html);
                    }
                    break;
            }
        }
    };

    private void postgetprotocol(String webfuwuqi) {
        PostRequest<String> params = OkGo.<String>post(webfuwuqi)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("article_id", 10 + "");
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
                // Any other code leaves tv_html unchanged and shows no message.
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
        // A null token removes every pending message, so a late what=1 cannot render into a
        // destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        RichText.clear(this);
        super.onDestroy();
    }

}
