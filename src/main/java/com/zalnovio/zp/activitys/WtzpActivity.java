/*
 * Collects a contact name, phone number and address and submits them as a request whose kind comes
 * from the "type" extra. A type of "1" titles the screen 委托转铺, and any other value titles it 委托选址.
 * Tapping the button checks that all three fields are non-empty, then postonline sends them with
 * the type as cat_id. On code "0" the screen closes, and the server's message is shown as a toast
 * either way.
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
import com.lzy.okgo.request.base.Request;

public class WtzpActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name,et_phone,et_address;
    private TextView tv_button;

    @Override
    public int intiLayout() {
        return R.layout.activity_wtzp;
    }

    @Override
    public void initView() {
        Topmenuhead topmenuhead=new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        // The caller must supply a "type" extra, because without it equals is called on null and
        // throws.
        if (getIntent().getStringExtra("type").equals("1")){
            topmenuhead.tv_head.setText("委托转铺");
        }else {
            topmenuhead.tv_head.setText("委托选址");
        }
        et_name=findViewById(R.id.wtzp_etname);
        et_phone=findViewById(R.id.wtzp_etphone);
        et_address=findViewById(R.id.wtzp_etaddress);
        tv_button=findViewById(R.id.wtzp_tvbutton);
        tv_button.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_imageback:
                finish();
                break;
            case R.id.wtzp_tvbutton:
                // Checking stops at the first empty field and shows the same prompt to fill in all
                // the information, so nothing is sent until all three fields have text. The text
                // is not trimmed, so spaces alone count as filled in.
                if (et_name.getText().toString().equals("")){
                    Toast.makeText(this,"请填写完整信息",Toast.LENGTH_SHORT).show();
                }else if (et_phone.getText().toString().equals("")){
                    Toast.makeText(this,"请填写完整信息",Toast.LENGTH_SHORT).show();
                }else if (et_address.getText().toString().equals("")){
                    Toast.makeText(this,"请填写完整信息",Toast.LENGTH_SHORT).show();
                }else {
                    postonline("https://api.shopapp.example/app.php?c=Message&a=rentonline");
                }
                break;
        }
    }

    private void postonline(String url){
        // The type extra is read again here and sent as cat_id, along with the three field values
        // exactly as typed.
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("cat_id",getIntent().getStringExtra("type"))
                .params("linkman",et_name.getText().toString())
                .params("phone",et_phone.getText().toString())
                .params("address",et_address.getText().toString())
                .execute(new StringCallback() {
                    // The progress indicator is shown in onStart and hidden in onFinish, which
                    // runs after either success or error.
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
                        BaseResponseBean bean=BaseResponseBean.parseObj(response.body(),BaseResponseBean.class);
                        if (bean.getCode().equals("0")){
                            // finish() only schedules the close, so the toast that follows still
                            // appears with the server's message.
                            finish();
                            Toast.makeText(WtzpActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(WtzpActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
