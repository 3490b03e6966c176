/*
 * Collects the details of a shop listing for either rent or transfer and passes them on to
 * PublishStorenextActivity through static fields of Content. initView binds the views and picks
 * the mode from the "iscz" intent extra. initData posts a request whose reply fills the option
 * arrays that the floor, area, payment and lease-term pickers read. The next button runs a chain
 * of checks and copies the form into Content only when every check passes. onRestart reads
 * selections back from Content, and onDestroy clears two of them.
 */
package com.zalnovio.zp.activitys;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.models.Shopcanlistinfo;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.Content;
import com.zalnovio.zp.utils.MyDialog;
import com.zalnovio.zp.utils.Topmenuhead;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

/*
发布门店
 */
public class PublishStoreActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Clickable rows that open pickers or other screens; rl_chuzu and rl_zhuanrang hold the
     * rent-only and transfer-only inputs, and only one of them is shown for each mode.
     */
    private RelativeLayout rl_kjy,rl_bkjy,rl_address,rl_selectadd,rl_zffs,rl_chuzu,rl_zhuanrang,rl_iszrf,rl_zlqx;
    private TextView tv_next,tv_kjy,tv_bkjy,tv_dqlc,tv_zlc,tv_address,tv_selectadd,tv_zffs,tv_zlqx;
    private ImageView iv_zrf;
    /**
     * Transfer-fee visibility flag, flipped by tapping iv_zrf; true is sent on as Content.iszszrf
     * "N" and false as "Y".
     */
    private boolean iszrf = true;
    private EditText et_title,et_mianji,et_miankuan,et_jinshen,et_cenggao,et_yzj,et_zrf,et_name,et_phone,et_sf,et_df,et_wyf;
    /**
     * Option lists taken from the getShopcan reply in postgetshopcanlist; they stay null until a
     * reply with code "0" arrives.
     */
    public String[] area = null;
    public String[] floor = null;
    public String[] allfloor = null;
    public String[] ya = null;
    public String[] pay = null;
    public String[] renttime = null;
    /**
     * Column lists for the payment picker, rebuilt from ya and pay each time showzffs runs.
     */
    List<String> fus,yas;
    private LinearLayout ly_all;
    private ScrollView scrollView;

    /**
     * Supplies the layout that the base class inflates before initView looks up views.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_publish_store;
    }

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.tv_head.setText("发布");
        topmenuhead.iv_back.setOnClickListener(this);
        tv_next = findViewById(R.id.publishstore_tvnext);
        rl_kjy = findViewById(R.id.publishstore_rlkjy);
        rl_bkjy = findViewById(R.id.publishstore_rlbkjy);
        tv_kjy = findViewById(R.id.publishstore_tvkjy);
        tv_bkjy = findViewById(R.id.publishstore_tvbkjy);
        tv_dqlc = findViewById(R.id.publishstore_tvdqlc);
        tv_zlc = findViewById(R.id.publishstore_tvzlc);
        rl_address = findViewById(R.id.publishstore_rladdress);
        tv_address = findViewById(R.id.publishstore_tvaddress);
        iv_zrf = findViewById(R.id.publishstore_ivzrf);
        rl_selectadd = findViewById(R.id.publishstore_rlseleadd);
        tv_selectadd = findViewById(R.id.publishstore_tvseleadd);
        rl_zffs = findViewById(R.id.publishstore_rlzffs);
        tv_zffs = findViewById(R.id.publishstore_tvzffs);
        rl_chuzu = findViewById(R.id.publishstore_rlchuzu);
        rl_zhuanrang = findViewById(R.id.publishstore_rlzhuanrang);//转让
        et_title = findViewById(R.id.publishstore_ettitle);
        et_mianji = findViewById(R.id.publishstore_etmianji);
        et_miankuan = findViewById(R.id.publishstore_etmiankuan);
        et_jinshen = findViewById(R.id.publishstore_etjinshen);
        et_cenggao = findViewById(R.id.publishstore_etcenggao);
        et_yzj = findViewById(R.id.publishstore_etyzj);
        et_zrf = findViewById(R.id.publishstore_etzrf);
        et_name = findViewById(R.id.publishstore_etname);
        et_phone = findViewById(R.id.publishstore_etphone);
        rl_iszrf = findViewById(R.id.publishstore_rliszrf);
        rl_zlqx = findViewById(R.id.publishstore_rlzlqx);
        tv_zlqx = findViewById(R.id.publishstore_tvzlqx);
        et_sf = findViewById(R.id.publishstore_etsf);
        et_df = findViewById(R.id.publishstore_etdf);
        et_wyf = findViewById(R.id.publishstore_etwyf);
        ly_all = findViewById(R.id.publish_ly);
        scrollView = findViewById(R.id.publish_scrollview);



        rl_zlqx.setOnClickListener(this);
        rl_zffs.setOnClickListener(this);
        rl_selectadd.setOnClickListener(this);
        iv_zrf.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        tv_dqlc.setOnClickListener(this);
        tv_zlc.setOnClickListener(this);
        rl_kjy.setOnClickListener(this);
        rl_bkjy.setOnClickListener(this);
        tv_next.setOnClickListener(this);

        // The "iscz" extra decides the mode: "yes" means rent (Content.iscz "1", rent row shown),
        // anything else means transfer (Content.iscz "2", transfer rows shown); the same test runs
        // again on submit to choose whether rent or transfer fee is saved.
        if (getIntent().getStringExtra("iscz").equals("yes")){
            Content.iscz = "1";
            rl_chuzu.setVisibility(View.VISIBLE);
            rl_zhuanrang.setVisibility(View.GONE);
            rl_iszrf.setVisibility(View.GONE);
        }else {
            Content.iscz = "2";
            rl_zhuanrang.setVisibility(View.VISIBLE);
            rl_chuzu.setVisibility(View.GONE);
        }

        // The same layout is passed as both the view to scroll and the view to keep visible, so
        // the whole form shifts up when the soft keyboard opens.
        controlKeyboardLayout(ly_all,ly_all);
    }

    //调整滑动
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener runs on every layout pass. It compares the visible window
                        // frame with the root view height to detect the keyboard.
                        Rect rect = new Rect();
                        // 获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(rect);
                        // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                        int rootInvisibleHeight = root.getRootView()
                                .getHeight() - rect.bottom;
                        // 若不可视区域高度大于100，则键盘显示
                        if (rootInvisibleHeight > 100) {
                            // Example: root view height 1920 and rect.bottom 1100 give 820 hidden
                            // pixels, so the keyboard counts as shown; if the view sits at y 200
                            // with height 1600, scrollHeight is 200 + 1600 - 1100 = 700 and the
                            // root scrolls up 700 pixels.
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标
                            scrollToView.getLocationInWindow(location);
                            // 计算root滚动高度，使scrollToView在可见区域的底部
                            int scrollHeight = (location[1] + scrollToView
                                    .getHeight()) - rect.bottom;
                            // A negative scrollHeight, when the view already ends above the
                            // keyboard, scrolls the content downward instead.
                            root.scrollTo(0, scrollHeight);
                        } else {
                            // 键盘隐藏
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }
    @Override
    public void initData() {
        // Loads the picker options once per activity creation; the pickers have nothing to show
        // until this reply succeeds.
        postgetshopcanlist("https://api.example/app.php?c=Shop&a=getShopcan");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.item_imageback:
                finish();
                break;
            case R.id.publishstore_tvnext://下一步
                // Checks run in a fixed order and stop at the first failure with a toast: phone
                // format, then title, area, both business-scope rows and map address, then size
                // and floors, then rent or fee, payment, contact, utility fees and lease term.
                if (!isMobileNO(et_phone.getText().toString())){
                    Toast.makeText(this, "电话号码格式不正确", Toast.LENGTH_SHORT).show();
                }else {
                    // The address row counts as set once its text is no longer the "请选择"
                    // placeholder, and the floor rows once their text differs from their
                    // placeholders.
                    if (!et_title.getText().toString().equals("") && !tv_address.getText().toString().equals("") &&
                            !tv_kjy.getText().toString().equals("") && !tv_bkjy.getText().toString().equals("") && !tv_selectadd.getText().toString().equals("请选择")){
                        if (!et_mianji.getText().toString().equals("") && !tv_dqlc.getText().toString().equals("当前楼层") && !tv_zlc.getText().toString().equals("总楼层")){
                            // Passes when either field is filled, whichever mode is active; only
                            // the field that matches the mode is copied below.
                            if (et_yzj.getText().toString().equals("") && et_zrf.getText().toString().equals("")){
                                Toast.makeText(this, "请输入租金或者转让费", Toast.LENGTH_SHORT).show();
                            }else {
                                if (tv_zffs.getText().toString().equals("")){
                                    Toast.makeText(this, "请选择付款方式", Toast.LENGTH_SHORT).show();
                                }else {
                                    if (!et_name.getText().toString().equals("") && !et_phone.getText().toString().equals("")){
                                        if (!et_df.getText().toString().equals("") && !et_sf.getText().toString().equals("") && !et_wyf.getText().toString().equals("")){
                                            if (tv_zlqx.getText().toString().equals("")){
                                                Toast.makeText(this, "请选择租赁期限", Toast.LENGTH_SHORT).show();
                                            }else {
                                                // Reached only after every check passes; the values
                                                // go into static Content fields, which
                                                // PublishStorenextActivity is started with no extras
                                                // to read.
                                                Content.title = et_title.getText().toString();
                                                Content.quyu = tv_address.getText().toString();
                                                Content.address = tv_selectadd.getText().toString();
                                                Content.mianji = et_mianji.getText().toString();
                                                // Frontage, depth and height are copied without any
                                                // check, so they may be empty.
                                                Content.mk = et_miankuan.getText().toString();
                                                Content.js = et_jinshen.getText().toString();
                                                Content.cg = et_cenggao.getText().toString();
                                                Content.sf = et_sf.getText().toString();
                                                Content.df = et_df.getText().toString();
                                                Content.wyf = et_wyf.getText().toString();
                                                if (getIntent().getStringExtra("iscz").equals("yes")){
                                                    Content.yzj = et_yzj.getText().toString();
                                                }else {
                                                    Content.zrf = et_zrf.getText().toString();
                                                    if (iszrf){
                                                        Content.iszszrf = "N";
                                                    }else {
                                                        Content.iszszrf = "Y";
                                                    }
                                                }
                                                Content.name = et_name.getText().toString();
                                                Content.etphone = et_phone.getText().toString();
                                                startActivity(new Intent(PublishStoreActivity.this,PublishStorenextActivity.class));
                                            }
                                        }else {
                                            Toast.makeText(this, "请输入水费,电费,物业费", Toast.LENGTH_SHORT).show();
                                        }
                                    }else {
                                        Toast.makeText(this, "请输入联系方式", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }else {
                            Toast.makeText(this, "请输入楼层信息", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
                    }
                }


                break;
            case R.id.publishstore_rlkjy://可经营
                // Both business-scope rows open the same list screen and tell it which list to
                // edit through the "type" extra.
                Intent kjy = new Intent(PublishStoreActivity.this,ShopcanListActivity.class);
                kjy.putExtra("type","kjy");
                startActivity(kjy);

                break;
            case R.id.publishstore_rlbkjy://不可经营

                Intent bkjy = new Intent(PublishStoreActivity.this,ShopcanListActivity.class);
                bkjy.putExtra("type","bkjy");
                startActivity(bkjy);
                break;
            case R.id.publishstore_tvdqlc://当前楼层
                showListDialog();
                break;
            case R.id.publishstore_tvzlc://总楼层
                showallDialog();
                break;
            case R.id.publishstore_rladdress://区域
                showaaddress();
                break;
            case R.id.publishstore_rlseleadd://选择当前地址
                // The chosen map address is shown from Content.address in onRestart when this
                // screen returns.
                Intent intent = new Intent(PublishStoreActivity.this,SelectMapActivity.class);
                startActivity(intent);
                break;
            case R.id.publishstore_rlzffs://支付方式
                showzffs();
                break;
            case R.id.publishstore_ivzrf://切换转让费选项
                // Each tap swaps the icon and flips iszrf, so the icon and the flag change
                // together.
                if (iszrf){
                    iv_zrf.setImageResource(R.mipmap.mianyixhdpi);
                    iszrf = !iszrf;
                }else {
                    iv_zrf.setImageResource(R.mipmap.gongkaixhdpi);
                    iszrf = !iszrf;
                }
                break;
            case R.id.publishstore_rlzlqx://租赁期限
                    showzlqx();
                break;
        }
    }

    /**
     * ya and pay are null until the request in initData succeeds; until then the picker does not
     * open. The lists are rebuilt on each open so that repeated opens do not duplicate entries.
     */
    private void showzffs(){
        if (ya == null || pay == null) return;
        fus= new ArrayList<String>();
        yas= new ArrayList<String>();

        for (int i=0;i<ya.length;i++){
            yas.add(ya[i]);
        }
        for (int i=0;i<pay.length;i++){
            fus.add(pay[i]);
        }
        // The first picker column holds ya entries and the second holds pay entries; the view
        // group passed is the parent of the form layout.
        MyDialog.showOptionsPickView(PublishStoreActivity.this, (ViewGroup) findViewById(R.id.publish_ly).getParent(), "请选择支付方式", "", "", yas, fus, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The text shows both parts joined, such as ya "A" plus pay "B" giving "AB", while
                // Content keeps each part in its own field.
                tv_zffs.setText(yas.get(options1)+fus.get(options2));
                Content.zffs = yas.get(options1);
                Content.zffss = fus.get(options2);
            }
        }).show();
    }

    /**
     * Lists the floor array; the choice is saved raw in Content.dqlc and shown with a prefix and
     * suffix, so "3" is shown as "当前3层", which no longer matches the "当前楼层" placeholder checked on
     * submit.
     */
    private void showListDialog() {
        final AlertDialog.Builder listDialog = new AlertDialog.Builder(PublishStoreActivity.this);
        listDialog.setTitle("请选择当前楼层");

        listDialog.setItems(floor, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Content.dqlc = floor[which];
                tv_dqlc.setText("当前"+floor[which]+"层");
            }
        });
        listDialog.show();
    }

    /**
     * Same as the current-floor picker but for the total floor count: Content.zlc gets the raw
     * value and tv_zlc shows "总" + value + "层".
     */
    private void showallDialog() {
        final AlertDialog.Builder listDialog = new AlertDialog.Builder(PublishStoreActivity.this);
        listDialog.setTitle("请选择总楼层");

        listDialog.setItems(allfloor, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Content.zlc = allfloor[which];
                tv_zlc.setText("总"+allfloor[which]+"层");
            }
        });
        listDialog.show();
    }

    /**
     * Stores the chosen lease term both on screen and in Content.zlqx; an empty tv_zlqx is what
     * blocks submission with the lease-term toast.
     */
    private void showzlqx() {
        final AlertDialog.Builder listDialog = new AlertDialog.Builder(PublishStoreActivity.this);
        listDialog.setTitle("请选择期限");

        listDialog.setItems(renttime, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_zlqx.setText(renttime[which]);
                Content.zlqx = renttime[which];
            }
        });
        listDialog.show();
    }
    /**
     * Only sets the area text; Content.quyu is filled from this text when the form is submitted.
     */
    private void showaaddress() {
        final AlertDialog.Builder listDialog = new AlertDialog.Builder(PublishStoreActivity.this);
        listDialog.setTitle("请选择区域");

        listDialog.setItems(area, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_address.setText(area[which]);
            }
        });
        listDialog.show();
    }

    /**
     * Posts to the given URL with the activity as the request tag; showProgress and hideProgress
     * bracket the call through onStart and onFinish.
     */
    private void postgetshopcanlist(String url){
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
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
                        // Only code "0" updates the arrays; any other code leaves them as they
                        // were, so pickers opened after a failed load get the old values or null.
                        BaseResponseBean res = BaseResponseBean.parseObj(response.body(),BaseResponseBean.class);
                        if (res.getCode().equals("0")){
                            Shopcanlistinfo shopcanlistinfo = res.parseObject(Shopcanlistinfo.class);
                            area = shopcanlistinfo.area;
                            floor = shopcanlistinfo.floor;
                            allfloor = shopcanlistinfo.allfloor;
                            pay = shopcanlistinfo.pay;
                            ya = shopcanlistinfo.ya;
                            renttime = shopcanlistinfo.rent_time;
                            // Message 1 is handed to mHandler after the arrays are set.
                            Message message = Message.obtain();
                            message.what=1;
                            mHandler.sendMessage(message);
                        }
                    }
                });
    }
    /**
     * The handler is created on the thread that builds the activity; case 1 takes no action when
     * the load message arrives.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:

                    break;

            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Drops any messages still queued on mHandler before the screen refreshes its rows.
        mHandler.removeCallbacksAndMessages(null);
        // Content.kjy and Content.bkjy are only tested for being non-empty; the row shows "已选择"
        // instead of listing the choices.
        if (!Content.kjy.equals("")){
            tv_kjy.setText("已选择");
        }
        if (!Content.bkjy.equals("")){
            tv_bkjy.setText("已选择");
        }
        // Content.address also gets the submitted address in onClick, so the map row shows the
        // last value held there.
        if (!Content.address.equals("")){
            tv_selectadd.setText(Content.address);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the business-scope selections on destroy keeps them from carrying over to the
        // next time this form opens; the other Content fields are not reset here.
        Content.kjy = "";
        Content.bkjy = "";
    }
    /**
     * Empty input fails at once; otherwise the whole string must match, and each alternative is a
     * three-character prefix starting with 1 plus eight digits, so "13812345678" (11 digits)
     * passes while a 10-digit number fails.
     */
    private boolean isMobileNO(String mobiles){
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches("^((1[3,5,7,8][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
    }

}
