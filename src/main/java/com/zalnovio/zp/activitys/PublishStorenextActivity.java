/*
 * Final step of publishing a shop listing. It gathers photos, a description, optional elevator and
 * water counts and the checked facilities, then posts them with the listing fields held in static
 * Content fields to the addShop endpoint. initData fetches the facility list, and its success path
 * hands the list to mHandler, which builds the facility grid adapter. Photos come from a bottom
 * popup that opens the camera or gallery through PictureSelector, and onActivityResult merges the
 * results into selectList, which the image grid shows. Submitting builds idstr and fileList before
 * postadd reads them. On success the Content fields are cleared, the activity stack is popped and
 * the home page opens.
 */
package com.zalnovio.zp.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovio.zp.ActivityManager;
import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.adapters.GridImageAdapter;
import com.zalnovio.zp.adapters.ShopFacilityAdapter;
import com.zalnovio.zp.models.ShopFacilitybean;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.Content;
import com.zalnovio.zp.utils.FullyGridLayoutManager;
import com.zalnovio.zp.utils.Topmenuhead;
import com.zalnovio.zp.views.MyGridview;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.BodyRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishStorenextActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private PopupWindow pop;
    private GridImageAdapter adapter;
    private MyGridview gridview;
    private ShopFacilityAdapter shopFacilityAdapter;
    private TextView tv_button;
    private EditText et_cont,et_dtnum,et_sxsnum;
    /**
     * Read from the "zp" preferences in initView, falling back to an empty string, and sent as the
     * first field of the addShop request.
     */
    private String token;
    /**
     * The grid adapter's limit on picked images; the gallery picker gets what is left of it.
     */
    private int maxSelectNum = 9;
    /**
     * Images currently shown in the grid; onActivityResult appends to it, item clicks preview from
     * it, and submit builds the upload list from it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Stays null until the facility request succeeds; submit reads each item's ischeck flag to
     * build idstr.
     */
    List<ShopFacilitybean> facilitylist;
    /**
     * Rebuilt on every submit and holds only the compressed copies of the selected images.
     */
    List<File> fileList;
    @Override
    public int intiLayout() {
        return R.layout.activity_publish_storenext;
    }

    @Override
    public void initView() {
        // The header's back icon sends its clicks to this activity's onClick.
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("发布");
        mRecyclerView = findViewById(R.id.publishstorenext_recyclerview);
        gridview = findViewById(R.id.publishstorenext_gridview);
        tv_button = findViewById(R.id.publishstorenext_tvbutton);
        et_cont = findViewById(R.id.publishstorenext_etcont);
        et_dtnum = findViewById(R.id.publishstorenext_etdtnum);
        et_sxsnum = findViewById(R.id.publishstorenext_etsxsnum);
        tv_button.setOnClickListener(this);
        SharedPreferences spf = getSharedPreferences("zp", MODE_PRIVATE);
        token = spf.getString("token", "");
    }

    @Override
    public void initData() {
        // The request is asynchronous, so initWidget runs and the image grid is ready before the
        // facility list arrives.
        postgetshopfacility("https://api.example/app.php?c=Shop&a=getShopFacility");
        initWidget();
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    shopFacilityAdapter = new ShopFacilityAdapter(PublishStorenextActivity.this, facilitylist);
                    gridview.setAdapter(shopFacilityAdapter);
                    break;
            }
        }
    };
    //商铺设施列表接口
    private void postgetshopfacility(String url) {
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        // Only code "0" counts as success; on any other code facilitylist stays
                        // null, the facility grid stays empty and no equip field is sent.
                        if (baseResponseBean.getCode().equals("0")) {
                            facilitylist = baseResponseBean.parseList(ShopFacilitybean.class);
                            Message msg = Message.obtain();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    }

                    //接口结束后数据操作
                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // Together with showProgress in onStart, the progress indicator is shown
                        // for exactly the span of the request.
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

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            showPop();
        }
    };

    private void initWidget() {
        // Three columns, laid out vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        // Tells the grid the same limit of 9, and the gallery picker and onActivityResult enforce
        // it too.
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList directly, so the empty-list guard avoids an
                // out-of-range get.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // Picks the preview by media type; only images can be picked here, but video
                    // and audio entries would still get a matching player.
                    switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(PublishStorenextActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(PublishStorenextActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(PublishStorenextActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    //点击图片弹出拍照或者从相册选择
    private void showPop() {
        View bottomView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView mAlbum = bottomView.findViewById(R.id.tv_album);
        TextView mCamera = bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = bottomView.findViewById(R.id.tv_cancel);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the sheet spans the screen
        // bottom at its natural height.
        pop = new PopupWindow(bottomView, -1, -2);
        // A background drawable, here fully transparent, lets touches outside dismiss the popup
        // together with setOutsideTouchable.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup is up; the dismiss listener
        // restores it to 1.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        pop.setAnimationStyle(R.style.main_menu_photo_anim);

        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // Every choice, Cancel included, ends in closePopupWindow, and the dismiss that follows is
        // what undims the window.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_camera:   //拍照
                        PictureSelector.create(PublishStorenextActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .compress(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case R.id.tv_album:   //从相册中选择图片
                        PictureSelector.create(PublishStorenextActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(maxSelectNum - selectList.size())
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .compress(true)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case R.id.tv_cancel:   //取消
                        break;
                }
                closePopupWindow();
            }
        };
        mAlbum.setOnClickListener(listener);
        mCamera.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
    }

    public void closePopupWindow() {
        // Clearing pop makes later calls no-ops; showPop always creates a fresh window.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 拍照或相册选择的结果追加到已选列表
                    // 已选过的图片不再追加，总数不超过 maxSelectNum
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia image : images) {
                        boolean picked = false;
                        // Two images count as the same when their paths match; e.g. with 8
                        // selected and 3 new distinct images, only the first new one is added,
                        // making 9.
                        for (LocalMedia media : selectList) picked |= media.getPath().equals(image.getPath());
                        if (!picked && selectList.size() < maxSelectNum) selectList.add(image);
                    }
                    // The list is set again and redrawn so the grid shows the appended images.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_imageback:
                finish();
                break;
            case R.id.publishstorenext_tvbutton:
                // At least one image must be selected before anything is sent.
                if(selectList.size()==0){
                    Toast.makeText(this, "请至少选择一张图片",Toast.LENGTH_SHORT).show();
                }else {
                    // Reset on each submit; checked ids join with commas and the trailing one is
                    // cut, e.g. ids 2 and 5 give "2,5," then "2,5".
                    idstr="";
                    if(facilitylist!=null){
                        for(int i=0;i<facilitylist.size();i++){
                            if(facilitylist.get(i).ischeck){
                                idstr=idstr+facilitylist.get(i).id+",";
                            }
                        }
                    }
                    if(!idstr.equals("")){
                        idstr= idstr.substring(0,idstr.length()-1);
                    }
                    fileList =new ArrayList<>();
                    for (int i=0;i<selectList.size();i++){
                        // Selected images without a compressed copy are skipped, so fileList can
                        // be empty even when selectList is not, and then no img[] part is sent.
                        if (selectList.get(i).isCompressed()){
                            fileList.add(new File(selectList.get(i).getCompressPath()));
                        }
                    }
                    postadd("https://api.example/app.php?c=Shop&a=addShop");
                }
                break;

        }
    }
    /**
     * Shared between onClick, which fills it, and postadd, which sends it as equip when not empty.
     */
    String idstr="";
    private void postadd(String url) {
        BodyRequest request = OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT);

        // Most listing fields come from the static Content fields; this screen adds only its own
        // inputs and the token.
        request.params("token", token);
        request.params("title", Content.title);
        request.params("shop_type", Content.kjy);
        request.params("area", Content.quyu);
        request.params("unindustry", Content.bkjy);
        request.params("floor", Content.dqlc);
        request.params("allfloor", Content.zlc);
        request.params("kaijian", Content.mk);
        request.params("jinshen", Content.js);
        request.params("cg", Content.cg);
        request.params("rent_time", Content.zlqx);
        request.params("water_fee", Content.sf);
        request.params("wy_fee", Content.wyf);
        //非必填
        if (!et_sxsnum.getText().toString().equals("")){
            request.params("sxwater", et_sxsnum.getText().toString());
        }
        request.params("electric_fee", Content.df);
        if (!et_dtnum.getText().toString().equals("")){
            request.params("elevator", et_dtnum.getText().toString());
        }
        request.params("square", Content.mianji);
        // Mode "1" sends rent with price, "2" sends transfer_price and is_open, and any other
        // value sends no rent fields at all.
        if (Content.iscz.equals("1")){
            request.params("rent", "出租");
            request.params("price", Content.yzj);
        }else if(Content.iscz.equals("2")){
            request.params("rent", "转让");
            request.params("transfer_price", Content.zrf);
            request.params("is_open", Content.iszszrf);
        }
        request.params("ya_num", Content.zffs);
        request.params("pay_num", Content.zffss);
        if (!idstr.equals("")){
            request.params("equip", idstr);
        }
        request.params("description", et_cont.getText().toString());
        request.params("shop_name", Content.name);
        request.params("shop_phone", Content.etphone);
        // Joined with a comma, so two empty values still send ",".
        request.params("lng_lat", Content.jds+","+Content.wds);
        request.params("address", Content.address);
        if (fileList!=null&&fileList.size()!=0){
            // All compressed images go as a multipart list under the single key "img[]".
            request.addFileParams("img[]", fileList);
        }


        request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        // On code "0" every Content field this screen sent is cleared, so a new
                        // listing starts empty; on any other code nothing is shown and the fields
                        // are kept.
                        if (baseResponseBean.getCode().equals("0")) {
                            Content.kjy = "";
                            Content.bkjy = "";
                            Content.address = "";
                            Content.jds = "";
                            Content.wds = "";
                            Content.title = "";
                            Content.quyu = "";
                            Content.mianji = "";
                            Content.dqlc = "";
                            Content.zlc = "";
                            Content.mk = "";
                            Content.js = "";
                            Content.cg = "";
                            Content.yzj = "";
                            Content.zrf = "";
                            Content.zffs = "";
                            Content.zffss = "";
                            Content.iszszrf = "";
                            Content.name = "";
                            Content.etphone = "";
                            Content.zlqx = "";
                            Content.iscz = "";
                            Content.sf = "";
                            Content.df = "";
                            Content.wyf = "";
                            Toast.makeText(PublishStorenextActivity.this, baseResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                            // Pops every activity on the stack before opening the home page, so
                            // Back cannot return to the publish screens.
                            ActivityManager.getActivityStackManager().popAllActivity();
                            Intent intent=new Intent(PublishStorenextActivity.this, HomepageActivity.class);
                            startActivity(intent);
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
