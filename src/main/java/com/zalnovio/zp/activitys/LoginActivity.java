/*
 * Login screen. initData checks the app permissions. A tap on the login button rejects an empty
 * account or password with a toast, and otherwise posts both to the login endpoint. The reply is
 * read directly with Gson: code 0 stores uid, group_id and token in the "zp" preferences, opens
 * HomepageActivity and finishes this screen, and any other code toasts the server's msg. The other
 * views close the screen or open the forgot-password or registration screen. The stored token is
 * what InstallActivity and MyPointActivity later send with their requests.
 */
package com.zalnovio.zp.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.utils.PermissUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

/**
 * 登陆
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_pwd;
    private ImageView iv_esc;
    private TextView tv_forgetpwd;
    private TextView tv_login;
    private TextView tv_register;

    @Override
    public int intiLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {

        et_phone = findViewById(R.id.login_etphone);
        et_pwd = findViewById(R.id.login_etpwd);
        iv_esc = findViewById(R.id.login_ivesc);
        tv_forgetpwd = findViewById(R.id.login_forgetpwd);
        tv_login = findViewById(R.id.login_tvlogin);
        tv_register = findViewById(R.id.login_tvregister);

        iv_esc.setOnClickListener(this);
        tv_forgetpwd.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Passes the app's whole permission list to PermissUtil each time initData runs.
        PermissUtil.checkPermissions(this, PermissUtil.appNeedPermissions);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_ivesc:
                finish();
                break;
            case R.id.login_forgetpwd:
                startActivity(new Intent(this, ForgetpwdActivity.class));
                break;
            case R.id.login_tvlogin:
                // Only an exactly empty string is rejected; text made only of spaces passes and is
                // sent as is.
                if(et_phone.getText().toString().equals("")){
                    Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
                    // break leaves the switch, so the password check and the request are both
                    // skipped.
                    break;
                }
                if(et_pwd.getText().toString().equals("")){
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                postlogin("https://api.example/app.php?c=UserAccount&a=login");
                break;
            case R.id.login_tvregister:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    private void postlogin(String url) {
        // Both values are read from the fields when the request is built, so later edits do not
        // change a request already sent.
        PostRequest<String> params = OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("account", et_phone.getText().toString())
                .params("pwd", et_pwd.getText().toString());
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

                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = (JsonObject) jsonParser.parse(response.body());
                // code is read here as an int, not as the string "0" that BaseResponseBean callers
                // compare. msg is read before branching so the failure toast can use it.
                int code = jsonObject.get("code").getAsInt();
                String msg = jsonObject.get("msg").getAsString();
                if (code == 0) {

                    // These keys are read only on success, so a code 0 reply must carry uid,
                    // group_id and token.
                    String uid = jsonObject.get("uid").getAsString();
                    String group_id = jsonObject.get("group_id").getAsString();
                    String token = jsonObject.get("token").getAsString();

                    SharedPreferences preferences = getSharedPreferences("zp", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("uid", uid);
                    editor.putString("group_id", group_id);
                    editor.putString("token", token);
                    // commit writes synchronously, so all three values are stored before the home
                    // screen is started.
                    editor.commit();

                    Intent intent = new Intent(LoginActivity.this, HomepageActivity.class);
                    startActivity(intent);
                    // finish removes the login screen, so going back from the home screen does not
                    // return here.
                    finish();
                }else{
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
