package com.zalnovio.zp.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.SmartPopupWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class PointWithdrawActivity extends BaseActivity implements View.OnClickListener {
    EditText et_name;
    EditText et_phone;
    private EditText et_point;
    // "y": withdraw via the bank screen, "z": withdraw to an Alipay account
    private String isyz = "y";
    private ImageView iv_wx;
    private ImageView iv_zfb;
    private LinearLayout ly_back;
    SmartPopupWindow popupWindow;
    private RelativeLayout rl_wx;
    private RelativeLayout rl_zfb;
    private String token;
    private TextView tv_button;
    private TextView tv_jj;
    private View view;

    public int intiLayout() {
        return R.layout.activity_point_withdraw;
    }

    public void initView() {
        this.ly_back = (LinearLayout) findViewById(R.id.pointwithdraw_lyback);
        this.rl_wx = (RelativeLayout) findViewById(R.id.pointwithdraw_rlwx);
        this.rl_zfb = (RelativeLayout) findViewById(R.id.pointwithdraw_rlzfb);
        this.iv_wx = (ImageView) findViewById(R.id.pointwithdraw_ivwx);
        this.iv_zfb = (ImageView) findViewById(R.id.pointwithdraw_ivzfb);
        this.view = findViewById(R.id.pointwithdraw_view);
        this.tv_button = (TextView) findViewById(R.id.pointwithdraw_tvbutton);
        this.et_point = (EditText) findViewById(R.id.pointwithdraw_etpoint);
        this.tv_jj = (TextView) findViewById(R.id.pointwithdraw_tvjj);
        this.tv_button.setOnClickListener(this);
        this.ly_back.setOnClickListener(this);
        this.rl_wx.setOnClickListener(this);
        this.rl_zfb.setOnClickListener(this);
        this.token = getSharedPreferences("zp", 0).getString("token", "");
    }

    public void initData() {
        this.tv_jj.setText("1," + "\u6ee1" + getIntent().getStringExtra("minjf") + "\u79ef\u5206\u5373\u53ef\u63d0\u73b0");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pointwithdraw_lyback:
                finish();
                return;
            case R.id.pointwithdraw_rlwx:
                this.iv_zfb.setImageResource(R.mipmap.zhifu_norxhdpi);
                this.iv_wx.setImageResource(R.mipmap.zhifu_prexhdpi);
                this.isyz = "y";
                return;
            case R.id.pointwithdraw_rlzfb:
                this.iv_zfb.setImageResource(R.mipmap.zhifu_prexhdpi);
                this.iv_wx.setImageResource(R.mipmap.zhifu_norxhdpi);
                this.isyz = "z";
                return;
            case R.id.pointwithdraw_tvbutton:
                if (this.isyz.equals("y")) {
                    if (this.et_point.getText().toString().equals("")) {
                        Toast.makeText(this, "\u8bf7\u8f93\u5165\u63d0\u73b0\u79ef\u5206", Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(this.et_point.getText().toString()) < Integer.parseInt(getIntent().getStringExtra("minjf"))) {
                        Toast.makeText(this, getIntent().getStringExtra("minjf") + "\u79ef\u5206\u624d\u53ef\u63d0\u73b0", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(this, TxtobankActivity.class);
                        intent.putExtra("point", this.et_point.getText().toString());
                        startActivity(intent);
                    }
                } else if (this.isyz.equals("z")) {
                    if (this.et_point.getText().toString().equals("")) {
                        Toast.makeText(this, "\u8bf7\u8f93\u5165\u63d0\u73b0\u79ef\u5206", Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(this.et_point.getText().toString()) < Integer.parseInt(getIntent().getStringExtra("minjf"))) {
                        Toast.makeText(this, getIntent().getStringExtra("minjf") + "\u79ef\u5206\u624d\u53ef\u63d0\u73b0", Toast.LENGTH_SHORT).show();
                    } else {
                        showdialog();
                    }
                }
                return;
            default:
                return;
        }
    }

    public void showdialog() {
        View tchView = getLayoutInflater().inflate(R.layout.item_zfb, null);
        this.popupWindow = SmartPopupWindow.Builder.build(this, tchView).setAlpha(0.4F).setOutsideTouchDismiss(false).setSize(this.view.getWidth(), this.view.getWidth() + 200).createPopupWindow();
        this.popupWindow.showAtAnchorView(this.view, 0, 0);
        this.et_phone = (EditText) tchView.findViewById(R.id.itemzfb_etphone);
        this.et_name = (EditText) tchView.findViewById(R.id.itemzfb_etname);
        ((TextView) tchView.findViewById(R.id.itemzfb_tvbutton)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (PointWithdrawActivity.this.et_phone.getText().toString().equals("")) {
                    Toast.makeText(PointWithdrawActivity.this, "\u8bf7\u8f93\u5165\u63d0\u73b0\u8d26\u53f7", Toast.LENGTH_SHORT).show();
                } else if (PointWithdrawActivity.this.et_name.getText().toString().equals("")) {
                    Toast.makeText(PointWithdrawActivity.this, "\u8bf7\u8f93\u5165\u63d0\u73b0\u8d26\u53f7\u5bf9\u5e94\u7684\u771f\u5b9e\u59d3\u540d", Toast.LENGTH_SHORT).show();
                } else {
                    PointWithdrawActivity.this.postgetuser("https://api.example/app.php?c=UserPoint&a=pointDraw");
                }
            }
        });
        ((ImageView) tchView.findViewById(R.id.itemzfb_dissdialog)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                PointWithdrawActivity.this.popupWindow.dismiss();
            }
        });
    }

    private void postgetuser(String url) {
        OkGo.<String>post(url).tag(this).cacheMode(CacheMode.DEFAULT).params("token", this.token, new boolean[0]).params("account", this.et_phone.getText().toString(), new boolean[0]).params("point", this.et_point.getText().toString(), new boolean[0]).params("truename", this.et_name.getText().toString(), new boolean[0]).params("draw_method", "ali", new boolean[0]).execute(new StringCallback() {
            public void onFinish() {
                super.onFinish();
                PointWithdrawActivity.this.hideProgress();
            }

            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                PointWithdrawActivity.this.showProgress();
            }

            public void onSuccess(Response<String> response) {
                BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                if (baseResponseBean.getCode().equals("0")) {
                    PointWithdrawActivity.this.popupWindow.dismiss();
                    Toast.makeText(PointWithdrawActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(PointWithdrawActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
