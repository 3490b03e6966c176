/*
 * Lets the user enter a number of points, pick one of two withdrawal routes, and checks the entry
 * against the minimum passed in the "minjf" extra. The route chosen in onClick is kept in isyz.
 * For "y", a valid amount goes to TxtobankActivity as the "point" extra. For "z", a popup collects
 * an account and a real name, which postpointdraw sends with the points and the stored token.
 * showdialog must run before postpointdraw, because it assigns et_phone, et_name and popupWindow,
 * which the request and its callback read.
 */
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

    @Override
    public int intiLayout() {
        return R.layout.activity_point_withdraw;
    }

    @Override
    public void initView() {
        ly_back = findViewById(R.id.pointwithdraw_lyback);
        rl_wx = findViewById(R.id.pointwithdraw_rlwx);
        rl_zfb = findViewById(R.id.pointwithdraw_rlzfb);
        iv_wx = findViewById(R.id.pointwithdraw_ivwx);
        iv_zfb = findViewById(R.id.pointwithdraw_ivzfb);
        view = findViewById(R.id.pointwithdraw_view);
        tv_button = findViewById(R.id.pointwithdraw_tvbutton);
        et_point = findViewById(R.id.pointwithdraw_etpoint);
        tv_jj = findViewById(R.id.pointwithdraw_tvjj);
        tv_button.setOnClickListener(this);
        ly_back.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_zfb.setOnClickListener(this);
        // Read from the "zp" preferences, falling back to an empty string when nothing is saved;
        // it is sent as the "token" parameter of the withdrawal request.
        token = getSharedPreferences("zp", MODE_PRIVATE).getString("token", "");
    }

    @Override
    public void initData() {
        // The hint is fixed text wrapped around the "minjf" extra, the same minimum the button
        // check compares against.
        tv_jj.setText("1," + "\u6ee1" + getIntent().getStringExtra("minjf") + "\u79ef\u5206\u5373\u53ef\u63d0\u73b0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pointwithdraw_lyback:
                finish();
                return;
            // Each route row swaps the two indicator images so only the chosen one shows the
            // pressed icon, and records the route in isyz; since isyz starts as "y", the bank
            // route is used if neither row is tapped.
            case R.id.pointwithdraw_rlwx:
                iv_zfb.setImageResource(R.mipmap.zhifu_norxhdpi);
                iv_wx.setImageResource(R.mipmap.zhifu_prexhdpi);
                isyz = "y";
                return;
            case R.id.pointwithdraw_rlzfb:
                iv_zfb.setImageResource(R.mipmap.zhifu_prexhdpi);
                iv_wx.setImageResource(R.mipmap.zhifu_norxhdpi);
                isyz = "z";
                return;
            case R.id.pointwithdraw_tvbutton:
                // Both routes run the same two checks: an empty field shows a prompt, and an
                // amount below minjf shows the minimum. With minjf "100", entering 50 stops at the
                // second check, while 100 passes because the comparison is strictly less-than.
                if (isyz.equals("y")) {
                    if (et_point.getText().toString().equals("")) {
                        Toast.makeText(this, "\u8bf7\u8f93\u5165\u63d0\u73b0\u79ef\u5206", Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(et_point.getText().toString()) < Integer.parseInt(getIntent().getStringExtra("minjf"))) {
                        Toast.makeText(this, getIntent().getStringExtra("minjf") + "\u79ef\u5206\u624d\u53ef\u63d0\u73b0", Toast.LENGTH_SHORT).show();
                    } else {
                        // The points are forwarded as the field's raw text, not as the parsed
                        // number.
                        Intent intent = new Intent(this, TxtobankActivity.class);
                        intent.putExtra("point", et_point.getText().toString());
                        startActivity(intent);
                    }
                } else if (isyz.equals("z")) {
                    if (et_point.getText().toString().equals("")) {
                        Toast.makeText(this, "\u8bf7\u8f93\u5165\u63d0\u73b0\u79ef\u5206", Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(et_point.getText().toString()) < Integer.parseInt(getIntent().getStringExtra("minjf"))) {
                        Toast.makeText(this, getIntent().getStringExtra("minjf") + "\u79ef\u5206\u624d\u53ef\u63d0\u73b0", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only the "z" route opens the account popup; the request itself is sent
                        // from the popup's button.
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
        // The popup is as wide as the anchor view and that width plus 200 pixels tall, so a
        // 1080-pixel-wide view gives 1080 by 1280. Outside touches don't close it, so it closes
        // only through its close control or a successful withdrawal. Each call builds a new popup
        // and replaces the field.
        popupWindow = SmartPopupWindow.Builder.build(this, tchView).setAlpha(0.4F).setOutsideTouchDismiss(false).setSize(view.getWidth(), view.getWidth() + 200).createPopupWindow();
        popupWindow.showAtAnchorView(view, 0, 0);
        // These fields are rebound to the new popup's inputs on every call, so the request reads
        // whatever the visible popup holds.
        et_phone = tchView.findViewById(R.id.itemzfb_etphone);
        et_name = tchView.findViewById(R.id.itemzfb_etname);
        tchView.findViewById(R.id.itemzfb_tvbutton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The account is checked before the name, so only one prompt appears per tap.
                if (et_phone.getText().toString().equals("")) {
                    Toast.makeText(PointWithdrawActivity.this, "\u8bf7\u8f93\u5165\u63d0\u73b0\u8d26\u53f7", Toast.LENGTH_SHORT).show();
                } else if (et_name.getText().toString().equals("")) {
                    Toast.makeText(PointWithdrawActivity.this, "\u8bf7\u8f93\u5165\u63d0\u73b0\u8d26\u53f7\u5bf9\u5e94\u7684\u771f\u5b9e\u59d3\u540d", Toast.LENGTH_SHORT).show();
                } else {
                    postpointdraw("https://api.example/app.php?c=UserPoint&a=pointDraw");
                }
            }
        });
        tchView.findViewById(R.id.itemzfb_dissdialog).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void postpointdraw(String url) {
        // Every value is read from its field at send time, including the points from et_point;
        // draw_method is always "ali" on this route.
        OkGo.<String>post(url).tag(this).cacheMode(CacheMode.DEFAULT).params("token", token).params("account", et_phone.getText().toString()).params("point", et_point.getText().toString()).params("truename", et_name.getText().toString()).params("draw_method", "ali").execute(new StringCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                // The progress shown in onStart is hidden here, and OkGo calls onFinish after
                // either success or error.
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
                // Code "0" dismisses the popup before the server message is toasted. Any other
                // code only toasts the message and leaves the popup open, so the user can correct
                // the entries and tap again.
                if (baseResponseBean.getCode().equals("0")) {
                    popupWindow.dismiss();
                    Toast.makeText(PointWithdrawActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(PointWithdrawActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
