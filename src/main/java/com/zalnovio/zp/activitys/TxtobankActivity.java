/*
 * Submits a withdrawal of points to a bank card, with the cardholder's name, the card number and a
 * cropped photo of the card. Tapping the image opens a single-image gallery picker with the camera
 * and cropping enabled, under request code 909. onActivityResult keeps the pick only if it was
 * cropped. The submit button checks the name, the card number and the photo in that order.
 * postpointdraw then sends them as a multipart request, together with the stored token and the
 * point amount passed in the intent. A success code closes the screen; other codes leave it open
 * with the server's message.
 */
package com.zalnovio.zp.activitys;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.Topmenuhead;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
* 主要功能 提现至银行卡界面  具备上传图片功能
* 其余无
* */
public class TxtobankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * et_phone carries the bank card number: it is validated with the card-number prompt and sent
     * as the account parameter.
     */
    private EditText et_phone, et_name;
    private TextView tv_button;
    private ImageView iv_img;

    /**
     * Holds the accepted picker result. It stays empty until a cropped image comes back, and
     * submission is blocked while it is empty.
     */
    List<LocalMedia> sfzfmlist = new ArrayList<>();
    /**
     * Read from the "zp" preferences in initView, and an empty string when no token is stored; it
     * is sent unchanged with the withdrawal.
     */
    private String token;

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("提现至银行卡");
        et_phone = findViewById(R.id.txtobank_etphone);
        et_name = findViewById(R.id.txtobank_etname);
        tv_button = findViewById(R.id.txtobank_tvbutton);
        iv_img = findViewById(R.id.txtobank_ivimg);
        iv_img.setOnClickListener(this);
        tv_button.setOnClickListener(this);
        token = getSharedPreferences("zp", MODE_PRIVATE).getString("token", "");
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_txtobank;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_imageback:
                finish();
                break;
            case R.id.txtobank_ivimg:
                // Single selection with the camera and cropping enabled. The crop frame starts at
                // 5:3 but can be dragged freely, and the result returns to onActivityResult under
                // request code 909.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)
                        .enableCrop(true)// 是否裁剪
                        .withAspectRatio(5, 3)
                        .hideBottomControls(true)// 是否隐藏uCrop工具栏
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .showCropGrid(false)// 是否显示裁剪矩形网格
                        .forResult(909);
                break;
            case R.id.txtobank_tvbutton:
                // The checks run in a fixed order, and only the first failing one shows a toast.
                // The request goes out only when the name, the card number and the photo are all
                // present.
                if (et_name.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                } else if (et_phone.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
                } else if (sfzfmlist.size() == 0) {
                    Toast.makeText(this, "请上传银行卡照片", Toast.LENGTH_SHORT).show();
                } else {
                    postpointdraw("https://api.example/app.php?c=UserPoint&a=pointDraw");
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK and leaves the earlier image and
        // list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 909:
                    List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
                    // Single selection mode means only the first entry is used.
                    LocalMedia media = picked.get(0);
                    // An uncropped result is dropped, so sfzfmlist only ever holds a cropped item,
                    // and its cut path is what the upload sends.
                    if (media.isCut()) {
                        sfzfmlist = picked;
                        iv_img.setImageURI(Uri.parse(sfzfmlist.get(0).getCutPath()));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void postpointdraw(String url) {
        PostRequest<String> stringPostRequest = OkGo.<String>post(url).tag(this).cacheMode(CacheMode.DEFAULT);
        stringPostRequest.params("token", token);
        stringPostRequest.params("account", et_phone.getText().toString());
        // The point amount is not entered on this screen; it comes unchanged from the "point"
        // extra of the launching intent.
        stringPostRequest.params("point", getIntent().getStringExtra("point"));
        stringPostRequest.params("truename", et_name.getText().toString());
        stringPostRequest.params("draw_method", "bank");
        // Passing a File makes OkGo send the request as multipart, with the cropped image as the
        // img part.
        stringPostRequest.params("img", new File(sfzfmlist.get(0).getCutPath()));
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
                if (parse.getCode().equals("0")) {
                    finish();
                    Toast.makeText(TxtobankActivity.this, parse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TxtobankActivity.this, parse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
