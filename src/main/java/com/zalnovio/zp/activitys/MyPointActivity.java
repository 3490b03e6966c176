/*
 * Points screen. The balance comes from the launching intent's "point" extra, while initData posts
 * the stored token to fetch the point rules. On success code "0" the body is parsed again with
 * org.json to read the three task flags and the minimum withdrawal value into fields. A what=1
 * message then lets the handler relabel finished tasks as "已完成". Task labels that still read "去完成"
 * act as shortcuts: tv_tj finishes this screen and tv_fb opens PublishStoreActivity. The withdraw
 * row passes mintxjf to PointWithdrawActivity as "minjf".
 */
package com.zalnovio.zp.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */

public class MyPointActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ly_back;
    private TextView tv_point;
    private LinearLayout ly_detial;
    private LinearLayout ly_tx;
    private TextView tv_tj;
    private TextView tv_fb;
    private TextView tv_cj;

    /**
     * Filled from is_referrer, is_shop and is_trace; only the exact value "Y" marks the matching
     * label as done.
     */
    String istj;
    String isfb;
    String iscj;
    private String token;
    /**
     * Stays "" until the rule request succeeds, so an early tap on the withdraw row passes an
     * empty "minjf".
     */
    String mintxjf="";//最低提现积分

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Any value other than "Y" leaves the label unchanged.
                    if(istj.equals("Y")){
                        tv_tj.setText("已完成");
                    }
                    if(isfb.equals("Y")){
                        tv_fb.setText("已完成");
                    }
                    if(iscj.equals("Y")){
                        tv_cj.setText("已完成");
                    }
                    break;
            }

        }
    };

    @Override
    public int intiLayout() {
        return R.layout.activity_my_point;
    }

    @Override
    public void initView() {
        ly_back = findViewById(R.id.mypoint_lyback);
        tv_point = findViewById(R.id.mypoint_tvpoint);
        ly_detial = findViewById(R.id.mypoint_detial);
        ly_tx = findViewById(R.id.mypoint_tx);
        tv_tj = findViewById(R.id.mypoint_tvtj);
        tv_fb = findViewById(R.id.mypoint_tvfb);
        tv_cj = findViewById(R.id.mypoint_tvcj);

        ly_detial.setOnClickListener(this);
        ly_tx.setOnClickListener(this);
        ly_back.setOnClickListener(this);
        tv_tj.setOnClickListener(this);
        tv_fb.setOnClickListener(this);
        tv_cj.setOnClickListener(this);

        SharedPreferences preferences = getSharedPreferences("zp", MODE_PRIVATE);
        token = preferences.getString("token", "");
    }

    @Override
    public void initData() {
        postgetpointrule("https://api.example/app.php?c=UserPoint&a=getPointRuleMsg");
        // Shown straight from the intent; this screen does not fetch the balance itself.
        tv_point.setText(getIntent().getStringExtra("point"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mypoint_detial:
                startActivity(new Intent(this,PointdetailActivity.class));
                break;
            case R.id.mypoint_tx:
                Intent intent2 = new Intent(MyPointActivity.this, PointWithdrawActivity.class);
                intent2.putExtra("minjf",mintxjf);
                startActivity(intent2);
                break;
            case R.id.mypoint_lyback:
                finish();
                break;
            case R.id.mypoint_tvcj:

                if(tv_cj.getText().toString().equals("去完成")){

                }
                break;
            case R.id.mypoint_tvfb:
                // The check compares the visible label, so once the handler has set "已完成" a tap no
                // longer navigates.
                if(tv_fb.getText().toString().equals("去完成")){
                    Intent intent1 = new Intent(this, PublishStoreActivity.class);
                    intent1.putExtra("iscz","yes");
                    startActivity(intent1);
                }
                break;
            case R.id.mypoint_tvtj:

                // Finishing returns to the previous screen rather than opening a new one.
                if(tv_tj.getText().toString().equals("去完成")){
                    finish();
                }


                break;
        }
    }

    private void postgetpointrule(String webfuwuqi) {
        PostRequest<String> params = OkGo.<String>post(webfuwuqi)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token",token);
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
                // The body is parsed twice: BaseResponseBean checks the code, then JSONObject
                // reads the fields.
                BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                if (baseResponseBean.getCode().equals("0")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // data is read as a string and parsed again; getString turns a nested
                        // object into its JSON text, so this handles both a nested object and an
                        // encoded string.
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        istj = jsonObject1.getString("is_referrer");
                        isfb= jsonObject1.getString("is_shop");
                        iscj= jsonObject1.getString("is_trace");
                        // If any getString throws, the fields read before it keep their new values
                        // and the rest keep earlier ones.
                        mintxjf = jsonObject1.getString("point_full");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Message msg = Message.obtain();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued what=1 message; here the removal runs after super.onDestroy().
        mHandler.removeCallbacksAndMessages(null);
    }
}
