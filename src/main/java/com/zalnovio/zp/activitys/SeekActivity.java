/*
 * Offers a search field plus hot words from the server, each built at runtime as a TextView whose
 * click listener is this activity. Any click that is not the back icon or the search button counts
 * as a hot word, and seek receives the tapped text. seek either opens StoreListActivity with the
 * word, when the starting intent's type extra is "1", or hands the word back as a result, and it
 * closes this screen in both cases.
 */
package com.zalnovio.zp.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.models.Hotseekbean;
import com.zalnovio.zp.models.Hotseekinfo;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.Topmenuhead;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 搜索: hot words and a search field. From home (type "1") it opens the shop list with the word;
 * otherwise it returns the word as result 1, extra "cont".
 */
public class SeekActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_seek;
    private LinearLayout ly_hot;

    @Override
    public int intiLayout() {
        return R.layout.activity_seek;
    }

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.tv_head.setText("搜索");
        topmenuhead.iv_back.setOnClickListener(this);
        et_seek = findViewById(R.id.seek_etseek);
        ly_hot = findViewById(R.id.seek_lyhot);
        findViewById(R.id.seek_tvseek).setOnClickListener(this);
    }

    @Override
    public void initData() {
        postgethot("https://api.example/app.php?c=Shop&a=getHotsearchList");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_imageback:
                finish();
                break;
            case R.id.seek_tvseek:
                // Only an empty field is refused; whitespace-only text is searched as typed.
                if (et_seek.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    seek(et_seek.getText().toString());
                }
                break;
            // Reached by every other view that uses this listener, which are the hot-word
            // TextViews added in postgethot; the cast to TextView depends on that.
            default://热搜词
                seek(((TextView) v).getText().toString());
                break;
        }
    }

    private void seek(String word) {
        // Calling equals on the constant keeps this from throwing when the caller sent no type
        // extra; a missing extra takes the result branch.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            startActivity(new Intent(this, StoreListActivity.class).putExtra("typeone", word));
        } else {
            // The result code is 1 rather than RESULT_OK (-1), so a caller must compare against 1
            // before reading "cont".
            setResult(1, new Intent().putExtra("cont", word));
        }
        // Runs in both branches; in the type "1" case the shop list opens and this screen leaves
        // the back stack behind it.
        finish();
    }

    private void postgethot(String url) {
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean bean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (bean.getCode().equals("0")) {
                            Hotseekinfo hotseekinfo = bean.parseObject(Hotseekinfo.class);
                            // Clearing first means each load replaces the words instead of
                            // appending to earlier ones.
                            ly_hot.removeAllViews();
                            for (Hotseekbean hotseekbean : hotseekinfo.list) {
                                TextView textView = new TextView(SeekActivity.this);
                                textView.setText(hotseekbean.search_name);
                                textView.setTextSize(14);
                                // setPadding takes pixels, 20 above and below; the text size of 14
                                // set just before is in sp.
                                textView.setPadding(0, 20, 0, 20);
                                // Sharing this listener is what routes a tap to the default branch
                                // of onClick.
                                textView.setOnClickListener(SeekActivity.this);
                                ly_hot.addView(textView);
                            }
                        }
                    }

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
                });
    }
}
