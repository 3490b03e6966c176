/*
 * Settings screen where most rows open another screen, and the logout and clear-cache rows first
 * ask for confirmation in a ZDYDialog. initView reads the token that LoginActivity saved in the
 * "zp" preferences, and the logout request sends it. On success code "0" the whole "zp" store is
 * cleared, every activity on the ActivityManager stack is popped and LoginActivity is started.
 * Clearing the cache first measures it with DataCleanManager so the prompt can show the size, and
 * only the second dialog listener deletes anything. initData shows the installed version name read
 * through PackageManager.
 */
package com.zalnovio.zp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovio.zp.ActivityManager;
import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.DataCleanManager;
import com.zalnovio.zp.utils.Topmenuhead;
import com.zalnovio.zp.utils.ZDYDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

/**
 * 设置
 */

public class InstallActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_updatepwd;
    private RelativeLayout rl_yjfk;
    private RelativeLayout rl_hbphone;
    private RelativeLayout rl_about;
    private RelativeLayout rl_qchc;
    private TextView tv_outlogin;
    private TextView tv_bbh;

    /**
     * Empty string when no token was saved, and that empty value is what the logout request then
     * sends.
     */
    private String token;

    /**
     * Kept as fields so the anonymous listeners can dismiss the dialog they belong to.
     */
    ZDYDialog zdyDialog;
    ZDYDialog zdyDialog1;


    /**
     * Cache size text shown in the clear-cache prompt, recomputed on each tap of that row.
     */
    String hc;

    @Override
    public int intiLayout() {
        return R.layout.activity_install;
    }

    @Override
    public void initView() {

        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("设置");

        rl_updatepwd = findViewById(R.id.install_rlupdatepwd);
        rl_yjfk = findViewById(R.id.install_rlyjfk);
        rl_hbphone = findViewById(R.id.install_rlhbphone);
        tv_outlogin = findViewById(R.id.install_tvoutlogin);
        rl_about = findViewById(R.id.install_rlabout);
        tv_bbh = findViewById(R.id.install_tvbbh);
        rl_qchc = findViewById(R.id.install_rlqchc);

        rl_qchc.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        tv_outlogin.setOnClickListener(this);
        rl_hbphone.setOnClickListener(this);
        rl_yjfk.setOnClickListener(this);
        rl_updatepwd.setOnClickListener(this);

        SharedPreferences preferences = getSharedPreferences("zp", MODE_PRIVATE);
        token = preferences.getString("token", "");


    }

    @Override
    public void initData() {

        try {
            // getVersionName throws if the package info lookup fails, and the label then keeps its
            // layout text.
            tv_bbh.setText(getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.install_tvoutlogin:
                dialog();
                break;
            case R.id.install_rlabout:
                startActivity(new Intent(this, AboutzpActivity.class));
                break;
            case R.id.item_imageback:
                finish();
                break;
            case R.id.install_rlupdatepwd:
                startActivity(new Intent(this, UpdatepwdActivity.class));
                break;
            case R.id.install_rlyjfk:
                startActivity(new Intent(this, SuggestionActivity.class));
                break;
            case R.id.install_rlhbphone:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            case R.id.install_rlqchc:
                // If measuring throws, hc keeps its value from an earlier tap, or null on the
                // first tap, and that text is joined into the prompt.
                try {
                    hc = DataCleanManager.getTotalCacheSize(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first listener only closes the dialog; the second clears the cache and then
                // closes it.
                zdyDialog1 = new ZDYDialog(this, "温馨提示", "当前缓存"+hc+",是否确认清除", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        zdyDialog1.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion happens only here, after the size was read above, so the prompt
                        // shows the size from before clearing.
                        DataCleanManager.clearAllCache(InstallActivity.this);
                        zdyDialog1.dismiss();
                    }
                });
                zdyDialog1.show();
                break;
        }
    }

    /**
     * 退出登陆提示
     */
    public void dialog() {

        zdyDialog = new ZDYDialog(this, "温馨提示", "是否退出登录!", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zdyDialog.dismiss();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request starts before the dialog closes; progress and the result are handled
                // by the callbacks in postoutlogin.
                postoutlogin("https://api.example/app.php?c=User&a=loginout");
                zdyDialog.dismiss();
            }
        });
        zdyDialog.show();

    }

    private void postoutlogin(String url) {
        PostRequest<String> params = OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token", token);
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
                // Any non-zero code leaves the stored login data in place and shows no message.
                if (baseResponseBean.getCode().equals("0")) {
                    SharedPreferences sp = getSharedPreferences("zp", Context.MODE_PRIVATE);
                    //创建编辑器对象
                    SharedPreferences.Editor editor = sp.edit();
                    // Removes every key in "zp", including uid, group_id and token written at
                    // login; commit writes synchronously, so the store is empty before the login
                    // screen starts.
                    editor.clear();
                    editor.commit();

                    //结束所有activity
                    ActivityManager.getActivityStackManager().popAllActivity();

                    //进入登录页面
                    Intent intent = new Intent(InstallActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // The toast shows the server's message after the login screen has been
                    // started, using this activity as its context.
                    Toast.makeText(InstallActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 获取版本号信息
     *
     * @return 版本名
     */
    public String getVersionName() throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        // versionName is the display string from the manifest, not the integer versionCode.
        String version = packInfo.versionName;
        return version;
    }

}
