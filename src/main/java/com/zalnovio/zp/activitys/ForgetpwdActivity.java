/*
 * Lets a user reset a password by phone in two server round trips: the get-code view posts the
 * phone number to request a verification code, and the submit view posts phone, new password and
 * code together. Both requests use OkGo with the same callback shape, which shows progress in
 * onStart, hides it in onFinish and treats a response code of "0" as success. A successful code
 * request starts a 60-second countdown that disables the get-code view and shows the seconds left,
 * and onDestroy cancels that timer.
 */
package com.zalnovio.zp.activitys;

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
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class ForgetpwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone, et_code, et_pwd;
    private TextView tv_getcode, tv_button;
    /**
     * Created once in initView, started by postgetcode only after a successful code request, and
     * cancelled in onDestroy, so a single instance serves every resend.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    public int intiLayout() {
        return R.layout.activity_forgetpwd;
    }

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.tv_head.setText("忘记密码");
        topmenuhead.iv_back.setOnClickListener(this);
        et_phone = findViewById(R.id.forgetpwd_etphone);
        et_code = findViewById(R.id.forgetpwd_etcode);
        et_pwd = findViewById(R.id.forgetpwd_etpwd);
        tv_getcode = findViewById(R.id.forgetpwd_tvgetcode);
        tv_button = findViewById(R.id.forgetpwd_tvbutton);
        tv_getcode.setOnClickListener(this);
        tv_button.setOnClickListener(this);
        // 60000 ms in total with a tick every 1000 ms gives about sixty label updates before
        // onFinish runs.
        myCountDownTimer=new MyCountDownTimer(60000,1000);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to tv_getcode after the screen is gone;
        // cancel is also called when the timer never started.
        myCountDownTimer.cancel();
    }

    /**
     * Drives the resend lock on tv_getcode: each tick keeps it unclickable and shows the whole
     * seconds left, and finishing restores both the label and clickability.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_getcode.setClickable(false);
            // Integer division drops the remainder, so 59400 ms left shows as "59秒".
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
            case R.id.forgetpwd_tvgetcode:
                // Only an empty field is rejected here; any other text is sent as the phone
                // number.
                if (et_phone.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    postgetcode("https://api.server.example/app.php?c=Sms&a=sendUserFindpwd");
                }

                break;
            case R.id.forgetpwd_tvbutton:
                // The code is checked before the password, so when both are empty only the code
                // toast appears; the phone field is read as it stands inside postfindpwd.
                if (et_code.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (et_pwd.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    postfindpwd("https://api.server.example/app.php?c=UserAccount&a=findPwdByPhone");
                }
                break;
        }
    }

    private void postfindpwd(String url) {
        // Field values are read when the click happens, so edits made afterwards do not change a
        // request that is already sent.
        PostRequest<String> request = OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("phone", et_phone.getText().toString())
                .params("pwd", et_pwd.getText().toString())
                .params("code", et_code.getText().toString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                // Code "0" means success, so the screen closes and the server message is shown;
                // any other code keeps the screen open with the server message so the user can
                // correct the input and retry.
                if (baseResponseBean.getCode().equals("0")) {
                    finish();
                    Toast.makeText(ForgetpwdActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ForgetpwdActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after either success or error, so the progress shown in
                // onStart is hidden on both paths.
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
        PostRequest<String> request = OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("phone", et_phone.getText().toString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                if (baseResponseBean.getCode().equals("0")) {
                    // The countdown starts only after the server accepts the request, so a failed
                    // send leaves tv_getcode clickable for another try.
                    myCountDownTimer.start();
                    Toast.makeText(ForgetpwdActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ForgetpwdActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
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
