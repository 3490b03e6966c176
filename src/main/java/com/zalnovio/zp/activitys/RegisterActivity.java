/*
 * Registers a new account. The user enters a phone, asks for an SMS code, then submits phone, code
 * and password. Empty fields are caught locally with a toast before any request is made, and the
 * server's message is toasted after each response. A successful code send starts a 60-second
 * countdown on the get-code label, and a successful register closes the screen. Both requests show
 * the base spinner from onStart to onFinish.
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
import com.zalnovio.zp.utils.Topmenuhead;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 注册: phone, SMS code, password; the agreement opens LoginProtocolActivity.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone, et_code, et_pwd;
    private TextView tv_getcode;
    private MyCountDownTimer myCountDownTimer;

    @Override
    public int intiLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.tv_head.setText("注册");
        topmenuhead.iv_back.setOnClickListener(this);
        et_phone = findViewById(R.id.register_etphone);
        et_code = findViewById(R.id.register_etcode);
        et_pwd = findViewById(R.id.register_etpwd);
        tv_getcode = findViewById(R.id.register_tvgetcode);
        tv_getcode.setOnClickListener(this);
        findViewById(R.id.register_tvprotocol).setOnClickListener(this);
        findViewById(R.id.register_tvbutton).setOnClickListener(this);
        // Created once here and started only from the get-code success callback; onDestroy cancels
        // it so no tick touches the label after the screen is gone.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myCountDownTimer.cancel();
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_getcode.setClickable(false);
            // Integer division of the remaining milliseconds gives the seconds shown, e.g. 30400
            // shows 30秒; clicks stay off until onFinish restores them.
            tv_getcode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            tv_getcode.setText("重新获取");
            tv_getcode.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_imageback:
                finish();
                break;
            case R.id.register_tvgetcode:
                // Only a non-empty phone is required before sending; its format is left to the
                // server.
                if (et_phone.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    postgetcode("https://api.example/app.php?c=Sms&a=sendUserRegister");
                }
                break;
            case R.id.register_tvprotocol:
                // The agreement opens on top without finishing this screen, so the typed fields
                // are still there on return.
                startActivity(new Intent(this, LoginProtocolActivity.class));
                break;
            case R.id.register_tvbutton:
                // Fields are checked in the order phone, code, password, so only the first empty
                // one is reported per tap.
                if (et_phone.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (et_code.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (et_pwd.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    postregister("https://api.example/app.php?c=UserAccount&a=register");
                }
                break;
        }
    }

    private void postregister(String url) {
        // The field values are read while the request is built, so edits made after the tap do not
        // change this request.
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("phone", et_phone.getText().toString())
                .params("pwd", et_pwd.getText().toString())
                .params("code", et_code.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        // On code "0" the screen closes; the server's message is toasted either
                        // way, so a failed register keeps the form open with the reason shown.
                        if (baseResponseBean.getCode().equals("0")) {
                            finish();
                        }
                        Toast.makeText(RegisterActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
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

    private void postgetcode(String url) {
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("phone", et_phone.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (baseResponseBean.getCode().equals("0")) {
                            // The countdown begins only when the server accepts the send; a
                            // failure leaves the label clickable for another try.
                            myCountDownTimer.start();
                        }
                        Toast.makeText(RegisterActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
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
