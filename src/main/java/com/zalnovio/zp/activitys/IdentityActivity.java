/*
 * Collects a name, phone and address plus up to three cropped images, and uploads them to the
 * server in one POST. Each image view opens PictureSelector with its own request code, and
 * onActivityResult uses that code to store the pick in the matching list and preview it. On
 * submit, the text fields and two of the lists must be filled, while the third image is optional.
 * The "type" intent extra picks which endpoint receives the form, and the token read from shared
 * preferences in initView is sent with it.
 */
package com.zalnovio.zp.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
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

public class IdentityActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_name, et_phone, et_address;
    private ImageView iv_mp, iv_sfz1, iv_sfz2;
    private TextView tv_button;
    /**
     * Each list holds the last accepted pick for its slot and is replaced as a whole in
     * onActivityResult. Only index 0 is ever read, since selection is single.
     */
    List<LocalMedia> mplist = new ArrayList<>();
    List<LocalMedia> sfzzmlist = new ArrayList<>();
    List<LocalMedia> sfzfmlist = new ArrayList<>();
    /**
     * Read from the "zp" preferences. When the key is absent this is an empty string, which is
     * still sent as the token parameter.
     */
    private String token;

    @Override
    public int intiLayout() {
        return R.layout.activity_identity;
    }

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("身份认证");
        et_name = findViewById(R.id.identity_etname);
        et_phone = findViewById(R.id.identity_etphone);
        et_address = findViewById(R.id.identity_etaddress);
        iv_mp = findViewById(R.id.identity_ivmp);
        iv_sfz1 = findViewById(R.id.identity_ivsfz1);
        iv_sfz2 = findViewById(R.id.identity_ivsfz2);
        tv_button = findViewById(R.id.identity_tvbutton);
        iv_mp.setOnClickListener(this);
        iv_sfz1.setOnClickListener(this);
        iv_sfz2.setOnClickListener(this);
        tv_button.setOnClickListener(this);
        SharedPreferences preferences = getSharedPreferences("zp", MODE_PRIVATE);
        token = preferences.getString("token", "");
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
            // The crop starts at a 5:3 ratio, but free-style cropping lets the user reshape the
            // box. The grid shows four columns and offers a camera button.
            case R.id.identity_ivmp:
                // Request code CHOOSE_REQUEST is the card photo; onActivityResult uses it to fill mplist.
                PictureSelector.create(IdentityActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .enableCrop(true)// 是否裁剪 true or false
                        .withAspectRatio(5, 3)
                        .hideBottomControls(true)
                        .freeStyleCropEnabled(true)
                        .showCropGrid(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            // Same picker setup as the card photo, but request code 909 routes the result into
            // sfzzmlist and iv_sfz1.
            case R.id.identity_ivsfz1:
                PictureSelector.create(IdentityActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .enableCrop(true)// 是否裁剪 true or false
                        .withAspectRatio(5, 3)
                        .hideBottomControls(true)
                        .freeStyleCropEnabled(true)
                        .showCropGrid(false)
                        .forResult(909);
                break;
            // Request code 1 routes the result into sfzfmlist and iv_sfz2.
            case R.id.identity_ivsfz2:
                PictureSelector.create(IdentityActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .enableCrop(true)// 是否裁剪 true or false
                        .withAspectRatio(5, 3)
                        .hideBottomControls(true)
                        .freeStyleCropEnabled(true)
                        .showCropGrid(false)
                        .forResult(1);
                break;
            case R.id.identity_tvbutton:
                // Checks run in order: the three text fields, then sfzzmlist, then sfzfmlist. The
                // first failure shows its toast and stops. mplist is not checked, so the card
                // photo may be left out.
                if (et_name.getText().toString().equals("") || et_phone.getText().toString().equals("") || et_address.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                } else if (sfzzmlist.size() == 0) {
                    Toast.makeText(this, "请上传身份证正面照片", Toast.LENGTH_SHORT).show();
                } else if (sfzfmlist.size() == 0) {
                    Toast.makeText(this, "请上传身份证返面照片", Toast.LENGTH_SHORT).show();
                } else {
                    // Type "1" posts to the addRz action and "2" posts to editRz; any other value
                    // sends nothing.
                    if (getIntent().getStringExtra("type").equals("1")) {
                        postsendrz("https://api.server.example/app.php?c=UserRz&a=addRz");
                    } else if (getIntent().getStringExtra("type").equals("2")) {
                        postsendrz("https://api.server.example/app.php?c=UserRz&a=editRz");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a different result code, so the lists and previews keep their
        // earlier values.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> picked;
            switch (requestCode) {
                case 909:
                    // 图片选择结果回调
                    picked = PictureSelector.obtainMultipleResult(data);
                    // The image is kept and shown only when it was cropped, since the upload
                    // reads the cropped path.
                    if (picked.get(0).isCut()) {
                        sfzzmlist = picked;
                        iv_sfz1.setImageURI(Uri.parse(sfzzmlist.get(0).getCutPath()));
                    }
                    break;
                // Same rule as request code 909, applied to the sfzfmlist slot.
                case 1:
                    // 图片选择结果回调
                    picked = PictureSelector.obtainMultipleResult(data);
                    if (picked.get(0).isCut()) {
                        sfzfmlist = picked;
                        iv_sfz2.setImageURI(Uri.parse(sfzfmlist.get(0).getCutPath()));
                    }
                    break;
                // Same rule again, applied to the card photo slot.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    picked = PictureSelector.obtainMultipleResult(data);
                    if (picked.get(0).isCut()) {
                        mplist = picked;
                        iv_mp.setImageURI(Uri.parse(mplist.get(0).getCutPath()));
                    }
                    break;
            }
        }
    }

    private void postsendrz(String url) {
        // All values are read at submit time. Token, name, phone and address go as text
        // parameters.
        PostRequest<String> request = OkGo.<String>post(url).tag(this).cacheMode(CacheMode.DEFAULT);
        request.params("token", token);
        request.params("truename", et_name.getText().toString());
        request.params("tel", et_phone.getText().toString());
        request.params("address", et_address.getText().toString());
        // The card photo is attached only when one was picked, which matches the submit check that
        // does not require it.
        if (mplist.size() != 0) {
            request.params("business_card", new File(mplist.get(0).getCutPath()));
        }
        // The checks in onClick make sure both lists are non-empty, and onActivityResult fills
        // them only with cropped picks, so index 0 exists and has a cut path.
        request.params("idimg_z", new File(sfzzmlist.get(0).getCutPath()));
        request.params("idimg_f", new File(sfzfmlist.get(0).getCutPath()));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                // Code "0" closes the form and shows the server message. Otherwise the message is
                // shown and the entered text and images stay for a retry.
                if (baseResponseBean.getCode().equals("0")) {
                    finish();
                    Toast.makeText(IdentityActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(IdentityActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo runs this after success or error, so the progress shown in onStart is
                // hidden on both paths.
                hideProgress();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showProgress();
            }
        });
    }
}
