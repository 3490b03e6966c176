/*
 * Shows and edits the user's profile: avatar, nickname, sex and birthday. initView reads a token
 * from the "zp" shared preferences, and initData posts that token to fetch the profile. On success
 * the callback stores the returned lists in fields and sends message 1 to mHandler, which fills
 * the views from the first detail entry. Tapping the avatar opens a single-image gallery picker;
 * its result arrives in onActivityResult and is uploaded at once. The sex popup and the date
 * picker only change labels and fields, and the save button sends nickname, birthday label text
 * and sexstr together, closing the screen on code "0".
 */
package com.zalnovio.zp.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cf.androidpickerlibrary.DatePicker;
import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.models.Userdetailbean;
import com.zalnovio.zp.models.Userinfo;
import com.zalnovio.zp.models.Usermsgbean;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.SmartPopupWindow;
import com.zalnovio.zp.utils.Topmenuhead;
import com.zalnovio.zp.views.CircleImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UsermsgActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView iv_img;
    private EditText et_name;
    private RelativeLayout rl_sex;
    private TextView tv_sex;
    private TextView tv_bor;
    private TextView tv_button;
    private View vbt;
    /**
     * Read once in initView and sent with every request; it is an empty string when nothing was
     * stored under "token".
     */
    private String token;
    /**
     * Both lists are filled only by the profile fetch, and only the first element of detaillist
     * drives the views.
     */
    public List<Usermsgbean> msglist;
    public List<Userdetailbean> detaillist;
    /**
     * Holds the last picked date as year-month-date. The save request reads tv_bor's text, which
     * the picker sets to the same value.
     */
    private String borstr = "";
    /**
     * Either "1" or "2" once a value comes from the server or the popup. It stays "" otherwise,
     * and "" is then what gets saved.
     */
    private String sexstr = "";


    /**
     * The handler is built with the no-argument constructor on the thread creating the activity,
     * so handleMessage runs there; onDestroy clears its queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1 is the only message code that is sent, and the only one handled.
            if (msg.what == 1) {
                if (msglist != null && msglist.size() != 0) {

                }
                if (detaillist != null && detaillist.size() != 0) {
                    // The avatar is a relative path, so the server base is prefixed. An empty,
                    // null or literal "null" value falls back to the bundled default image.
                    if (detaillist.get(0).avatar != null && !detaillist.get(0).avatar.equals("") && !detaillist.get(0).avatar.equals("null")) {
                        Glide.with(UsermsgActivity.this).load("https://zp.example" + detaillist.get(0).avatar).into(iv_img);
                    } else {
                        iv_img.setImageResource(R.mipmap.boyxhdpi);
                    }
                    // A server sex of "1" or "2" also sets sexstr, so saving without touching the
                    // popup resends the stored value. Any other value leaves sexstr unchanged and
                    // shows a prompt label.
                    if (detaillist.get(0).sex != null && detaillist.get(0).sex.equals("1")) {
                        sexstr = "1";
                        tv_sex.setText("男");
                    } else if (detaillist.get(0).sex != null && detaillist.get(0).sex.equals("2")) {
                        sexstr = "2";
                        tv_sex.setText("女");
                    } else {
                        tv_sex.setText("请选择");
                    }
                    // Nickname and birthday are written only when present, so the layout's
                    // defaults stay otherwise; the same null, empty and "null" checks as the
                    // avatar apply.
                    if (detaillist.get(0).nickname != null && !detaillist.get(0).nickname.equals("") && !detaillist.get(0).nickname.equals("null")) {
                        et_name.setText(detaillist.get(0).nickname);
                    }
                    if (detaillist.get(0).birthday != null && !detaillist.get(0).birthday.equals("") && !detaillist.get(0).birthday.equals("null")) {
                        tv_bor.setText(detaillist.get(0).birthday);
                    }
                }
            }
        }
    };

    @Override
    public int intiLayout() {
        return R.layout.activity_usermsg;
    }

    @Override
    public void initView() {
        // The shared title bar is wrapped from the decor view; the back case in onClick matches
        // item_imageback.
        Topmenuhead header = new Topmenuhead(getWindow().getDecorView());
        header.iv_back.setOnClickListener(this);
        header.tv_head.setText("个人资料");
        iv_img = findViewById(R.id.usermsg_ivimg);
        et_name = findViewById(R.id.usermsg_etname);
        rl_sex = findViewById(R.id.usermsg_rlsex);
        tv_sex = findViewById(R.id.usermsg_tvsex);
        tv_bor = findViewById(R.id.usermsg_tvbor);
        tv_button = findViewById(R.id.usermsg_tvbutton);
        vbt = findViewById(R.id.usermsg_vbt);
        tv_button.setOnClickListener(this);
        iv_img.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        tv_bor.setOnClickListener(this);
        // The token must be loaded before any request runs, because every post adds it as a
        // parameter.
        SharedPreferences sp = getSharedPreferences("zp", MODE_PRIVATE);
        token = sp.getString("token", "");
    }

    @Override
    public void initData() {
        postgetuser("https://zp.example/app.php?c=User&a=getUserMsg");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_imageback:
                finish();
                break;
            case R.id.usermsg_ivimg:
                // The picker result comes back through onActivityResult with CHOOSE_REQUEST.
                // Compression is on so the result carries a compressed path, which the upload
                // reads.
                PictureSelector.create(UsermsgActivity.this)
                        .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .compress(true)// 是否压缩 true or false
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

                break;
            case R.id.usermsg_rlsex:
                showdialog();
                break;
            case R.id.usermsg_tvbor:
                // The picked parts are joined with dashes as given; for example year "1990", month
                // "5" and date "12" give "1990-5-12" in both the label and borstr.
                DatePicker datePicker = new DatePicker(UsermsgActivity.this);
                datePicker.setDateListener(new DatePicker.OnDateCListener() {
                    @Override
                    public void onDateSelected(String year, String month, String date) {
                        tv_bor.setText(year + "-" + month + "-" + date);
                        borstr = year + "-" + month + "-" + date;
                    }
                });
                datePicker.show();
                break;
            case R.id.usermsg_tvbutton:
                // Only an empty nickname blocks saving; a blank sex or birthday is still sent.
                if (et_name.getText().toString().equals("")) {
                    Toast.makeText(UsermsgActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                posteditusermsg("https://zp.example/app.php?c=User&a=editUserMsg");
                break;
        }
    }

    public void showdialog() {
        // The popup size is read at tap time: vbt's width by twice rl_sex's height. This lets the
        // two-option list line up with the form row.
        final View contentView = getLayoutInflater().inflate(R.layout.item_selesexdialog, null);
        final SmartPopupWindow smartPopupWindow = SmartPopupWindow.Builder
                .build(this, contentView)
                .setAlpha(0.4f)
                .setOutsideTouchDismiss(true)
                .setSize(vbt.getWidth(), rl_sex.getHeight() * 2)
                .createPopupWindow();

        smartPopupWindow.showAtAnchorView(vbt, 4, 0);
        TextView tv_nan = contentView.findViewById(R.id.selesexdialog_nan);
        TextView tv_nv = contentView.findViewById(R.id.selesexdialog_nv);
        // Each choice dismisses the popup and sets the label and code together, so what is shown
        // matches what save sends.
        tv_nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartPopupWindow.dismiss();
                tv_sex.setText("男");
                sexstr = "1";
            }
        });
        tv_nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartPopupWindow.dismiss();
                tv_sex.setText("女");
                sexstr = "2";
            }
        });
    }


    /**
     * Tagged with the activity so OkGo can cancel by tag. CacheMode.DEFAULT follows the usual HTTP
     * caching rules.
     */
    private void postgetuser(String url) {
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The progress is shown on start and hidden in onFinish, which runs after
                        // success or failure alike.
                        showProgress();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only code "0" updates the fields. Any other code or a failed request
                        // leaves the form as laid out, with no message.
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (baseResponseBean.getCode().equals("0")) {
                            Userinfo userinfo = baseResponseBean.parseObject(Userinfo.class);
                            msglist = userinfo.user_msg;
                            detaillist = userinfo.user_detail;
                            // Message.obtain reuses a pooled message, and the view filling is left
                            // to handleMessage.
                            Message msg = Message.obtain();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Sends the first picked item's compressed file as the multipart field user_avatar. It is
     * called only from onActivityResult after isCompressed is checked.
     */
    private void postedituserimg(String url) {
        OkGo.<String>post(url).tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token", token)
                .params("user_avatar", new File(selectList.get(0).getCompressPath())) //根据键值名称添加键值类型
                .execute(new StringCallback() {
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
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (baseResponseBean.getCode().equals("0")) {
                            // On success the picker's cached files are cleared; the server message
                            // is toasted whether or not the code is "0".
                            PictureFileUtils.deleteCacheDirFile(UsermsgActivity.this);//删除缓存图片
                            Toast.makeText(UsermsgActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UsermsgActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void posteditusermsg(String url) {
        // Built step by step, so each field is read at the moment save is tapped.
        PostRequest<String> request = OkGo.<String>post(url).tag(this).cacheMode(CacheMode.DEFAULT);
        request.params("token", token);
        request.params("nickname", et_name.getText().toString());
        // The birthday comes from the label, which holds either the server value or the last
        // picked date.
        request.params("birthday", tv_bor.getText().toString());
        request.params("sex", sexstr);
        request.execute(new StringCallback() {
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
                BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                // Code "0" closes the screen and still shows the server message, because the toast
                // uses the activity context.
                if (baseResponseBean.getCode().equals("0")) {
                    UsermsgActivity.this.finish();
                    Toast.makeText(UsermsgActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UsermsgActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each picker result replaces the whole list. Single selection mode means only index 0 is
     * used.
     */
    List<LocalMedia> selectList = new ArrayList<>();//上传图片集合
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            // Only a compressed result is previewed from its path and uploaded; an uncompressed
            // one leaves the avatar unchanged.
            if (selectList.get(0).isCompressed()) {
                //显示压缩后的图片
                iv_img.setImageURI(Uri.parse(selectList.get(0).getCompressPath()));
                //调用上传接口
                postedituserimg("https://zp.example/app.php?c=User&a=editUserAvatar");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending handler messages so a late profile result cannot fill views after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
