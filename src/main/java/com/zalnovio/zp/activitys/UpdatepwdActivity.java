/*
 * Changes the signed-in user's password after local checks on three fields. The submit button
 * rejects the form if any field is empty, and then if the new password and its confirmation
 * differ. Otherwise postuppwd sends the old password, both new entries and the token read from the
 * "zp" preferences. A success code closes the screen, and any other code keeps it open showing the
 * server's message.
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
*次界面 功能相对简单  无上传图 边界异常 无特殊逻辑
* 其余无
* */
public class UpdatepwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_oldpwd, et_newpwd, et_newpwds;
    private TextView tv_button;
    private String token;

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("修改密码");
        et_oldpwd = findViewById(R.id.updatepwd_oldpwd);
        et_newpwd = findViewById(R.id.updatepwd_newpwd);
        et_newpwds = findViewById(R.id.updatepwd_newpwds);
        tv_button = findViewById(R.id.updatepwd_tvbutton);
        tv_button.setOnClickListener(this);
        // An empty string when no token is stored. It is read once here and reused for the
        // request.
        token = getSharedPreferences("zp", MODE_PRIVATE).getString("token", "");

    }

    @Override
    public void initData() {
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_updatepwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_imageback:
                finish();
                break;
            case R.id.updatepwd_tvbutton:
                // The blank check comes first, so an empty confirmation gets the incomplete-form
                // message rather than the mismatch message.
                if (et_oldpwd.getText().toString().equals("") ||
                        et_newpwd.getText().toString().equals("") ||
                        et_newpwds.getText().toString().equals("")) {
                    Toast.makeText(UpdatepwdActivity.this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                } else if (!et_newpwd.getText().toString().equals(et_newpwds.getText().toString())) {
                    Toast.makeText(UpdatepwdActivity.this, "两次输入的密码不同", Toast.LENGTH_SHORT).show();
                } else {
                    postuppwd("https://api.example/app.php?c=User&a=changePwd");
                }
                break;

            default:
                break;
        }

    }

    private void postuppwd(String url) {
        PostRequest<String> stringPostRequest = OkGo.<String>post(url).tag(this).cacheMode(CacheMode.DEFAULT);
        stringPostRequest.params("token", token);
        stringPostRequest.params("oldpwd", et_oldpwd.getText().toString());
        // pwd1 and pwd2 are both sent; after the check in onClick they hold the same text.
        stringPostRequest.params("pwd1", et_newpwd.getText().toString());
        stringPostRequest.params("pwd2", et_newpwds.getText().toString());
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
                // On failure the fields keep their contents, so the user can correct them and
                // resubmit.
                if (parse.getCode().equals("0")) {
                    finish();
                    Toast.makeText(UpdatepwdActivity.this, parse.getMessage(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(UpdatepwdActivity.this, parse.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
