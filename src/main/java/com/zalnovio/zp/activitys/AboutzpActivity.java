/*
 * Shows the about-us article. initData posts article_id 1003, and the callback shows the base
 * spinner from onStart to onFinish. When the response code is "0", the first article's HTML
 * content is rendered by RichText into one TextView. onDestroy clears the RichText work bound to
 * this activity.
 */
package com.zalnovio.zp.activitys;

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
import com.lzy.okgo.request.base.Request;
import com.zzhoujay.richtext.RichText;

import java.util.List;

/**
 * 关于我们 (article 1003)
 */
public class AboutzpActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_html;

    @Override
    public int intiLayout() {
        return R.layout.activity_aboutzp;
    }

    @Override
    public void initView() {
        tv_html = findViewById(R.id.aboutzp_tvhtml);
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        // The back icon's id, item_imageback, is the only case onClick handles.
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("关于我们");
    }

    @Override
    public void initData() {
        postgetabout("https://api.example/app.php?c=Article&a=getArticleMsg");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_imageback:
                finish();
                break;
        }
    }

    private void postgetabout(String url) {
        // The request is tagged with this activity; onStart and onFinish pair the spinner so it
        // hides after success or error alike.
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("article_id", "1003")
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
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        // A non-zero code is ignored without a message, leaving the view empty.
                        if (baseResponseBean.getCode().equals("0")) {
                            List<Aboutzpbean> zplist = baseResponseBean.parseObject(Aboutzpinfo.class).article_msg;
                            // Renders only when the list has a first item whose content is neither
                            // null nor the literal text "null"; any later items are not shown.
                            if (zplist != null && zplist.size() != 0 && zplist.get(0).content != null && !zplist.get(0).content.equals("null")) {
                                // bind(this) ties the rendering to this activity, which is what
                                // RichText.clear(this) in onDestroy releases.
                                RichText.fromHtml(zplist.get(0).content).bind(AboutzpActivity.this).showBorder(false).into(tv_html);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        RichText.clear(this);
        super.onDestroy();
    }
}
