/*
 * Collects a feedback message together with a contact name and phone number, and posts it to the
 * server. The submit button sends only when all three fields are non-empty; postonline then reads
 * the fields again while building the request. A success code closes the screen. Any other code
 * keeps the screen open so the user can retry, and both outcomes show the server's message.
 */
package com.zalnovio.zp.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.Topmenuhead;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

/*
* 主要功能   建议留言模块   需要填写三项信息
* 其余无
* */
public class SuggestionActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_button;
    private EditText et_cont, et_phone, et_name;

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("意见反馈");
        et_cont = findViewById(R.id.suggestion_etcont);
        et_phone = findViewById(R.id.suggestion_etphone);
        et_name = findViewById(R.id.suggestion_etname);
        tv_button = findViewById(R.id.suggestion_tvbutton);
        tv_button.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_suggestion;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_imageback:
                finish();
                break;
            case R.id.suggestion_tvbutton:
                // Each field is compared with the empty string exactly as typed, so text made only
                // of spaces counts as filled in.
                if (!et_cont.getText().toString().equals("")&&
                        !et_phone.getText().toString().equals("")&&
                        !et_name.getText().toString().equals("")){
                    postonline("https://api.example/app.php?c=Message&a=online");
                }else {
                    Toast.makeText(SuggestionActivity.this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }

    }

    private void postonline(String url) {
        PostRequest<String> stringPostRequest = OkGo.<String>post(url).tag(this).cacheMode(CacheMode.DEFAULT);
        // cat_id is always sent as "1". The other three parameters are the field texts at the
        // moment of the call.
        stringPostRequest.params("cat_id", "1");
        stringPostRequest.params("linkman", et_name.getText().toString());
        stringPostRequest.params("phone", et_phone.getText().toString());
        stringPostRequest.params("content", et_cont.getText().toString());
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }


            @Override
            public void onSuccess(Response<String> response) {
                BaseResponseBean parse = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                if (parse.getCode().equals("0")) {
                    // finish() only schedules the close, so the toast raised right after it on
                    // this activity still appears.
                    finish();
                    Toast.makeText(SuggestionActivity.this, parse.getMessage(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(SuggestionActivity.this, parse.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
