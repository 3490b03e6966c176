/*
 * Second step of rebinding the account's phone number: the user types a new number, requests an
 * SMS code for it, then submits the number with the code and the stored login token. The code
 * request and the final submission are separate POSTs. Each shows a progress indicator while it
 * runs and toasts the server's message when it is done. A successful code request starts a
 * one-minute countdown that blocks the get-code button until it ends, and a successful submission
 * closes the screen.
 */
package com.zalnovio.zp.activitys;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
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

public class ChangePhonenextActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone,et_code;
    private TextView tv_getcode,tv_button;
    /**
     * Login token read once in initView from the "zp" preferences. It is empty if none was saved,
     * and it is sent only with the final rebind request.
     */
    private String token;
    /**
     * Created in initView but started only after the server accepts a code request, so the button
     * stays usable until a request succeeds.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    public int intiLayout() {
        return R.layout.activity_change_phonenext;
    }

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("换绑手机号—下一步");

        et_phone = findViewById(R.id.changephonenext_etphone);
        et_code = findViewById(R.id.changephonenext_etcode);
        tv_getcode = findViewById(R.id.changephonenext_tvgetcode);
        tv_button = findViewById(R.id.changephonenext_tvbutton);

        tv_getcode.setOnClickListener(this);
        tv_button.setOnClickListener(this);

        SharedPreferences sp = getSharedPreferences("zp",MODE_PRIVATE);
        token = sp.getString("token","");

        // 60000 ms in total with 1000 ms ticks gives one label update per second for one minute.
        myCountDownTimer = new MyCountDownTimer(60000,1000);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so the timer cannot write to the button label after the
        // screen is gone.
        myCountDownTimer.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.item_imageback:
                finish();
                break;
            case R.id.changephonenext_tvgetcode:
                // An empty number is rejected locally with a toast and no request is sent; no
                // other format check is made here.
                if (et_phone.getText().toString().equals("")){
                    Toast.makeText(this,"请输入新手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                postgetcode("https://api.example/app.php?c=Sms&a=sendChangeBanding");
                break;
            case R.id.changephonenext_tvbutton:
                // Only the code field is checked; the number sent is whatever the phone field
                // holds at this moment.
                if (et_code.getText().toString().equals("")){
                    Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                    return;
                }
                postchangephone("https://api.example/app.php?c=User&a=changeBandingPhone");
                break;
        }
    }

    /**
     * Sends only the typed number, without the token, to ask the server for a code.
     */
    private void postgetcode(String path){
        OkGo.<String>post(path)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("phone",et_phone.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The server signals success with the string code "0"; any other code
                        // leaves the timer idle and only shows the returned message.
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (baseResponseBean.getCode().equals("0")){
                            // Starting the timer here rather than on click means a failed request
                            // leaves the button usable right away.
                            myCountDownTimer.start();
                            Toast.makeText(ChangePhonenextActivity.this,baseResponseBean.getMessage(),Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ChangePhonenextActivity.this,baseResponseBean.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // showProgress here is paired with hideProgress in onFinish, which OkGo
                        // calls after success or error, so the indicator is cleared either way.
                        showProgress();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideProgress();
                    }
                });
    }

    private void postchangephone(String path){
        OkGo.<String>post(path)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token",token)
                .params("phone",et_phone.getText().toString())
                .params("code",et_code.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (baseResponseBean.getCode().equals("0")){
                            // On code "0" the screen is closed and the server's message is
                            // toasted; on any other code the user stays here to correct the input.
                            finish();
                            Toast.makeText(ChangePhonenextActivity.this,baseResponseBean.getMessage(),Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ChangePhonenextActivity.this,baseResponseBean.getMessage(),Toast.LENGTH_SHORT).show();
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
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long l) {
            // Each tick disables clicks and shows the remaining whole seconds, e.g. 45300 ms left
            // becomes 45 followed by the seconds suffix.
            tv_getcode.setClickable(false);
            tv_getcode.setText(l/1000 + "秒");
        }
        @Override
        public void onFinish() {
            // When the minute is up, the button is relabelled for another request and made
            // clickable again.
            tv_getcode.setText("重新获取");
            tv_getcode.setClickable(true);
        }
    }
}
