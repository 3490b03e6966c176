/*
 * First step of moving the account to a new phone. The current phone from Content.phone is shown
 * masked, and a code is requested using the stored token. The entered code is then checked against
 * Content.phone before ChangePhonenextActivity replaces this screen. A 60-second countdown on the
 * get-code label starts only when the send succeeds and blocks re-sending until it ends. Each
 * request shows the base spinner from onStart to onFinish.
 */
package com.zalnovio.zp.activitys;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.Content;
import com.zalnovio.zp.utils.Topmenuhead;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 换绑手机号, step 1: a code sent to the current phone; step 2 is ChangePhonenextActivity.
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_code;
    private TextView tv_getcode;
    private String token;
    private MyCountDownTimer myCountDownTimer;

    @Override
    public int intiLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("换绑手机号");

        TextView tv_phone = findViewById(R.id.changephone_tvphone);
        et_code = findViewById(R.id.changephone_etcode);
        tv_getcode = findViewById(R.id.changephone_tvgetcode);
        tv_getcode.setOnClickListener(this);
        findViewById(R.id.changephone_tvbutton).setOnClickListener(this);
        if (!Content.phone.equals("")) {
            // Keeps the first three and last four characters, e.g. 12345678901 becomes
            // 123****8901. A non-empty value shorter than four characters makes substring throw.
            tv_phone.setText(Content.phone.substring(0, 3) + "****" + Content.phone.substring(Content.phone.length() - 4));
        }
        token = getSharedPreferences("zp", MODE_PRIVATE).getString("token", "");
        // The timer runs 60000 ms in 1000 ms ticks. The first tick shows 60秒 and each later one
        // about a second less, down to the onFinish text.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the label once the activity is gone.
        myCountDownTimer.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_imageback:
                finish();
                break;
            case R.id.changephone_tvgetcode:
                // The send needs only the token; the server picks the number the code goes to.
                postgetcode("https://api.example/app.php?c=User&a=sendChangeBandCode");
                break;
            case R.id.changephone_tvbutton:
                // Only emptiness is checked here; whether the code is right is left to the server.
                if (et_code.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code is verified for Content.phone, the current number, not for any number
                // typed on this screen.
                postcheckcode("https://api.example/app.php?c=Sms&a=checkCode");
                break;
        }
    }

    private void postgetcode(String path) {
        OkGo.<String>post(path)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (baseResponseBean.getCode().equals("0")) {
                            // The countdown starts only on code "0", while the server's message is
                            // toasted in both cases so the user sees why a send failed.
                            myCountDownTimer.start();
                        }
                        Toast.makeText(ChangePhoneActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }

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
                });
    }

    private void postcheckcode(String path) {
        OkGo.<String>post(path)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("phone", Content.phone)
                .params("code", et_code.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (baseResponseBean.getCode().equals("0")) {
                            // finish() after starting the next step removes this screen, so Back
                            // from step 2 does not return here.
                            startActivity(new Intent(ChangePhoneActivity.this, ChangePhonenextActivity.class));
                            finish();
                        } else {
                            // Only failures are toasted; on success the next screen appears
                            // instead.
                            Toast.makeText(ChangePhoneActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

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
                });
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Disabling clicks on each tick keeps the label from sending another code while
            // counting; onFinish re-enables it.
            tv_getcode.setClickable(false);
            // l is the remaining milliseconds, and integer division gives whole seconds, e.g.
            // 42950 shows 42秒.
            tv_getcode.setText(l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            tv_getcode.setText("重新获取");
            tv_getcode.setClickable(true);
        }
    }
}
