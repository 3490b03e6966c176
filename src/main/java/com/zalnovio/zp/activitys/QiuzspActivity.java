/*
 * Collects a phone number for a shop-rental request and posts it with cat_id "3" to the onlineNeed
 * endpoint. The submit button only checks that the phone box is not empty; on response code "0"
 * the screen closes and shows the server's message. A global-layout listener on the root scrolls
 * it up while the soft keyboard covers the bottom, and the publish text toggles the keyboard.
 */
package com.zalnovio.zp.activitys;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class QiuzspActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_fb, tv_button;
    private EditText et_phone;
    private LinearLayout ly_all;
    @Override
    public int intiLayout() {
        return R.layout.activity_qiuzsp;
    }

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("求租商铺");
        tv_fb = findViewById(R.id.qiuzsp_tvfabu);
        tv_button = findViewById(R.id.qiuzsp_tvbutton);
        et_phone = findViewById(R.id.qiuzsp_etphone);
        ly_all = findViewById(R.id.qiuzsp_lyall);
        tv_fb.setOnClickListener(this);
        tv_button.setOnClickListener(this);
        // Root and target are the same layout, so while the keyboard shows, the layout's own
        // bottom edge is scrolled to the visible bottom.
        controlKeyboardLayout(ly_all, ly_all);
    }

    @Override
    public void initData() {

    }

    //键盘弹出时滚动布局，避免底部栏被遮挡
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // 获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(rect);
                        // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                        int rootInvisibleHeight = root.getRootView()
                                .getHeight() - rect.bottom;
                        // 若不可视区域高度大于100，则键盘显示
                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标
                            scrollToView.getLocationInWindow(location);
                            // 计算root滚动高度，使scrollToView在可见区域的底部
                            int srollHeight = (location[1] + scrollToView.getHeight())
                                    - rect.bottom;
                            root.scrollTo(0, srollHeight);
                        } else {
                            // 键盘隐藏
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_imageback:
                finish();
                break;
            case R.id.qiuzsp_tvfabu:
                showOrHide(QiuzspActivity.this);
                break;
            case R.id.qiuzsp_tvbutton:
                // Only emptiness is checked; any non-empty text is sent as the phone.
                if (et_phone.getText().toString().equals("")){
                    Toast.makeText(this, "请输入联系方式", Toast.LENGTH_SHORT).show();
                }else {
                    postliuyan("https://api.example/app.php?c=Message&a=onlineNeed");
                }
                break;
        }
    }
    /**
     * 显示或隐藏输入法键盘
     */
    public static void showOrHide(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than shows, so tapping again hides the keyboard if it is open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    //发送
    private void postliuyan(String url) {
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("cat_id", "3")
                .params("phone", et_phone.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (baseResponseBean.getCode().equals("0")) {
                            // The activity finishes first, and the toast, built on its context,
                            // still shows after it closes.
                            finish();
                            Toast.makeText(QiuzspActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    //接口结束后数据操作
                    @Override
                    public void onFinish() {
                        super.onFinish();

                        hideProgress();
                    }

                    //接口开始访问后数据操作
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);

                        showProgress();
                    }
                });
    }
}
