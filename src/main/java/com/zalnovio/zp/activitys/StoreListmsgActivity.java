/*
 * Shows the detail screen for one shop whose id comes from the launching intent's "shopid" extra,
 * and lets the user follow or unfollow it, dial its phone, post a trace note and open nearby
 * shops. initView binds the views and reads token and group_id from the "zp" preferences; initData
 * then posts the detail request and prepares the map. Each successful reply is stored in a field
 * and handed to mHandler as a message. Message 1 fills the page from shoplist.get(0), draws the
 * banner and map marker, then requests nearby shops, whose reply returns as message 3 to fill the
 * list. A group_id of "1" swaps the follow, call and note actions for a no-permission popup.
 */
package com.zalnovio.zp.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.adapters.ShopFacilityAdapter;
import com.zalnovio.zp.adapters.ShoplistAdapter;
import com.zalnovio.zp.models.ShopFacilitybean;
import com.zalnovio.zp.models.Shoplistbean;
import com.zalnovio.zp.models.Shoplistinfo;
import com.zalnovio.zp.models.Storelistmsginfo;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.SmartPopupWindow;
import com.zalnovio.zp.utils.Topmenuhead;
import com.zalnovio.zp.views.ExpandableTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

//商铺详情

public class StoreListmsgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "zp" preferences in initView and sent as the token parameter of every request;
     * it is an empty string if nothing was stored.
     */
    private String token = "";
    /**
     * Set from the first part of the shop's lng_lat in handler case 1 and used as the longitude of
     * every LatLng; it stays 0.0 until the detail reply arrives.
     */
    private Double jds = 0.0;
    /**
     * Set from the second part of lng_lat and used as the latitude; together with jds it forms the
     * lng_lat sent to the nearby-shop request, e.g. "120.1,30.2".
     */
    private Double wds = 0.0;
    /**
     * Holds the note typed in showdialog until postaddShopTrace sends it as content.
     */
    private String bzstr = "";
    /**
     * Follow flag from the detail reply. "Y" makes the right button send a cancel request and show
     * the filled icon; any other value sends an add request.
     */
    String isf="";

    private TextView tv_imgnum;
    private GridView mgridview;
    private MZBannerView mzBannerView;
    private LinearLayout ly_type;
    private ExpandableTextView tv_content;
    private ScrollView scrollView;
    private MapView mapView;
    private AMap aMap;
    private TextView tv_title;
    private TextView tv_pric;
    private TextView tv_mianji;
    private TextView tv_address;
    private TextView tv_zffs;
    private TextView tv_lc;
    private TextView tv_guige;
    private TextView tv_type;
    private TextView tv_qy;
    private TextView tv_kht;
    private TextView tv_sxs;
    /**
     * Anchor and width source for the note popup in showdialog.
     */
    private View view;
    private LinearLayout ly_bz;
    private TextView tv_callphone;
    private ListView listView;
    /**
     * Used only as the anchor and width source of the no-permission popup.
     */
    private View view_showdialog;
    /**
     * Never null, because getString in initView falls back to ""; the value "1" blocks following,
     * calling and notes in onClick.
     */
    private String groupid;
    Topmenuhead topmenuhead;
    //初始化
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topmenuhead=new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("商铺详情");
        topmenuhead.tv_right.setVisibility(View.VISIBLE);
        topmenuhead.tv_right.setOnClickListener(this);
        mzBannerView=findViewById(R.id.storelistmsg_mzbanner);
        tv_imgnum=findViewById(R.id.storelistmsg_tvnum);
        ly_type=findViewById(R.id.storelistmsg_lytype);
        mgridview=findViewById(R.id.storelistmsg_gridview);
        tv_content=findViewById(R.id.storelistmsg_tvcontent);
        scrollView=findViewById(R.id.storelistmsg_scrollview);
        mapView=findViewById(R.id.storelistmsg_map);

        tv_title=findViewById(R.id.storelistmsg_tvtitle);
        tv_pric=findViewById(R.id.storelistmsg_tvpric);
        tv_mianji=findViewById(R.id.storelistmsg_tvmianji);
        tv_address=findViewById(R.id.storelistmsg_tvaddress);
        tv_zffs=findViewById(R.id.storelistmsg_tvzffs);
        tv_lc=findViewById(R.id.storelistmsg_tvlc);
        tv_guige=findViewById(R.id.storelistmsg_tvguige);
        tv_type=findViewById(R.id.storelistmsg_tvtype);
        view=findViewById(R.id.storelistmsg_view);
        ly_bz=findViewById(R.id.storelistmsg_lybz);
        tv_callphone=findViewById(R.id.storelistmsg_tvcallphone);
        listView=findViewById(R.id.storelistmsg_listview);
        tv_qy=findViewById(R.id.storelistmsg_tvqy);
        tv_kht=findViewById(R.id.storelistmsg_tvkht);
        tv_sxs=findViewById(R.id.storelistmsg_tvsxs);
        view_showdialog=findViewById(R.id.storelistmsg_viewshowdialog);
        tv_callphone.setOnClickListener(this);
        ly_bz.setOnClickListener(this);
        //创建地图
        mapView.onCreate(savedInstanceState);
        // Token and group id are read once here, so changes made while this screen is open are not
        // seen until it is created again.
        SharedPreferences sharedPreferences=getSharedPreferences("zp",MODE_PRIVATE);
        token=sharedPreferences.getString("token","");
        groupid=sharedPreferences.getString("group_id","");
    }


    //加载数据
    @Override
    public void initData() {
        // The request is asynchronous and its reply reaches the page through mHandler on the main
        // thread, so initmap below has already set aMap by the time showmap uses it.
        postgetshopmsg("https://api.shopapp.example/app.php?c=Shop&a=getShopMsg");
        initmap();
    }


    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.item_imageback:
                finish();
                break;
            case R.id.item_rightbutton:
                // The follow button acts only after details have loaded, because the request sends
                // shoplist.get(0).shop_id; isf chooses between the cancel and add URLs.
                if(groupid.equals("1")){
                    shownotqxdialog();
                }else if(shoplist!=null&&shoplist.size()!=0){
                    if(isf.equals("Y")){
                        postadd("https://api.shopapp.example/app.php?c=FocusShop&a=cancelFocus");
                    }else{
                        postadd("https://api.shopapp.example/app.php?c=FocusShop&a=addFocusShop");
                    }
                }
                break;
            case R.id.storelistmsg_tvcallphone:
                if(groupid.equals("1")){
                    shownotqxdialog();
                }else if(shoplist!=null&&shoplist.size()!=0){
                    // Skips both a null phone and the literal text "null", so the dialer never
                    // opens with that word as the number.
                    if(shoplist.get(0).shop_phone!=null&&!shoplist.get(0).shop_phone.equals("null")){
                        call(shoplist.get(0).shop_phone);
                    }
                }
                break;
            case R.id.storelistmsg_lybz:
                if(groupid.equals("1")){
                    shownotqxdialog();
                }else if(shoplist!=null&&shoplist.size()!=0){
                    // The same non-empty check protects postaddShopTrace, which reads
                    // shoplist.get(0) when the note is submitted.
                    showdialog();
                }
                break;
        }

    }

    //无权限
    public void shownotqxdialog(){
        // The popup is sized from the anchor's width: at 1000 px it is 800 by 1200. Outside taps
        // do not close it, so the close icon is the only way to dismiss it.
        View dialog_view = getLayoutInflater().inflate(R.layout.item_nothaveqx, null);        //填充布局文件
        final SmartPopupWindow popupWindow = SmartPopupWindow.Builder
                .build(this, dialog_view)
                .setAlpha(0.4f)
                .setOutsideTouchDismiss(false)
                .setSize(view_showdialog.getWidth()-200, view_showdialog.getWidth()+200)
                .createPopupWindow();
        popupWindow.showAtAnchorView(view_showdialog, 0, 0);
        ImageView iv_close=dialog_view.findViewById(R.id.itemnothaveqx_dissdialog);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    //弹出框
    public void showdialog(){
        // The note popup is anchored on view, is as wide as that view and 100 px shorter than its
        // width, and closes on an outside tap, which discards the typed text.
        View dialog_view = getLayoutInflater().inflate(R.layout.dialog_shoplistmsg, null);        //填充布局文件
        final SmartPopupWindow popupWindow = SmartPopupWindow.Builder
                .build(this, dialog_view)
                .setAlpha(0.4f)
                .setOutsideTouchDismiss(true)
                .setSize(view.getWidth(), view.getWidth()-100)
                .createPopupWindow();
        popupWindow.showAtAnchorView(view, 4, 0);
        final TextView bt_submit=dialog_view.findViewById(R.id.dialogshoplistmsg_button);
        TextView bt_close=dialog_view.findViewById(R.id.dialogshoplistmsg_close);
        final EditText et_content=dialog_view.findViewById(R.id.dialogshoplistmsg_content);

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty note is ignored and the popup stays open. Otherwise the text is stored
                // in bzstr first, because postaddShopTrace reads it from that field.
                if(!et_content.getText().toString().equals("")){
                    bzstr=et_content.getText().toString();
                    postaddShopTrace("https://api.shopapp.example/app.php?c=ShopTrace&a=addShopTrace");
                    popupWindow.dismiss();
                }
            }
        });
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    //添加跟踪

    private void postaddShopTrace(String url) {
        // Sends the token, the loaded shop's id and the note. Only a code of "0" shows the server
        // message, and the page is not refetched afterwards.
        PostRequest<String> postRequest = OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token",token)
                .params("shop_id",shoplist.get(0).shop_id)
                .params("content",bzstr);
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // showProgress here is paired with hideProgress in onFinish, the same pattern
                // every request in this class uses.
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
                if(baseResponseBean.getCode().equals("0")){
                    Toast.makeText(StoreListmsgActivity.this,baseResponseBean.getMessage(),Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    //添加或取消关注
    private void postadd(String url) {
        // Serves both adding and cancelling a follow; the URL passed in decides which one happens.
        PostRequest<String> postRequest = OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token",token)
                .params("shop_id",shoplist.get(0).shop_id);
        postRequest.execute(new StringCallback() {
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
                if(baseResponseBean.getCode().equals("0")){
                    // A refetch updates isf and the button icon to the new follow state. Because
                    // it runs handler case 1 again, it also re-renders the page and requests the
                    // nearby shops again.
                    postgetshopmsg("https://api.shopapp.example/app.php?c=Shop&a=getShopMsg");
                    Toast.makeText(StoreListmsgActivity.this, baseResponseBean.getMessage(),Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    //获取周边店铺
    private void postgetitemshoplist(String url) {
        // Requests page 1 with 2 shops near the current one and sends jds and wds as "lng,lat". It
        // is called only from handler case 1, after those fields were parsed from the shop, so
        // they hold its position and not 0.0.
        PostRequest<String> postRequest = OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token",token)
                .params("shop_id",shoplist.get(0).shop_id)
                .params("p","1")
                .params("per","2")
                .params("lng_lat",jds+","+wds);
        postRequest.execute(new StringCallback() {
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
                if(baseResponseBean.getCode().equals("0")){
                    Shoplistinfo shoplistinfo = baseResponseBean.parseObject(Shoplistinfo.class);
                    // The list is kept in itemshoplist, and the UI work is passed to mHandler as
                    // message 3.
                    itemshoplist=shoplistinfo.list;
                    Message msg=Message.obtain();
                    msg.what=3;
                    mHandler.sendMessage(msg);
                }


            }
        });
    }

    /**
     * Full image URLs built in mzbanner; the page listener also reads this list for the counter's
     * total.
     */
    public  List<String> imglist;
    //获取商铺详情
    private void postgetshopmsg(String url) {
        PostRequest<String> postRequest = OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token",token)
                .params("shop_id",getIntent().getStringExtra("shopid"));
        postRequest.execute(new StringCallback() {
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
                if(baseResponseBean.getCode().equals("0")){
                    Storelistmsginfo storelistmsginfo = baseResponseBean.parseObject(Storelistmsginfo.class);
                    // Only the first entry of shopmsg is shown or used for shop_id. An empty list
                    // leaves the page unfilled and the action buttons inert.
                    shoplist=storelistmsginfo.shopmsg;
                    isf = storelistmsginfo.is_focus;
                    Message msg=Message.obtain();
                    msg.what=1;
                    mHandler.sendMessage(msg);
                }


            }
        });
    }
    //地图图标
    public void showmap(){
        // Replaces the map's markers with one marker at the shop, then fits the camera around it.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(wds, jds));
        markerOptions.title("");
        markerOptions.infoWindowEnable(false);
        markerOptions.visible(true);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.home_addressxxxhdpi);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // Clearing first keeps a refresh after a follow toggle from stacking a second marker.
        aMap.clear();
        aMap.addMarker(markerOptions);

        LatLngBounds bounds;
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        // Builds a box 0.003 degrees each way around the shop. At lat 30.0 and lng 120.0 it spans
        // 29.997–30.003 and 119.997–120.003, and the camera fits that box with 5 px padding.
        LatLng southwestLatlng=new LatLng(wds-0.003, jds-0.003);
        LatLng latLng=new LatLng(wds, jds);
        LatLng northeastLatLng=new LatLng(wds+0.003, jds+0.003);
        b.include(southwestLatlng);
        b.include(latLng);
        b.include(northeastLatLng);
        bounds = b.build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,5));
    }
    //地图
    public void initmap(){
        // Only the first call gets the map and installs the touch listener.
        if (aMap == null) {
            aMap = mapView.getMap();
            // The map sits inside scrollView. Without this listener, vertical drags on the map
            // would scroll the page instead of panning the map.
            aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){//告诉父View事件结束了
                        scrollView.requestDisallowInterceptTouchEvent(false);
                    }else {//告诉父View不要拦截地图的操作
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                }
            });
        }
    }

    /**
     * Set by the detail reply. Every read of index 0 happens after a non-empty check in onClick or
     * handler case 1, either directly or through the methods those places call.
     */
    public List<Shoplistbean> shoplist;
    /**
     * Nearby shops from the last nearby reply; the list's click handler reads it by position.
     */
    public List<Shoplistbean> itemshoplist;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://获取信息
                    if(shoplist!=null&&shoplist.size()!=0){
                        // The old tags are cleared first, because a refresh runs this case again
                        // and would otherwise add duplicates; this happens even when the new
                        // facility list is empty.
                        ly_type.removeAllViews();
                        if(shoplist.get(0).facilitylist!=null&&shoplist.get(0).facilitylist.size()!=0){
                            facilitylist=new ArrayList<>();
                            // One params object is shared by every tag, and its 15 px right margin
                            // spaces the tags in the row.
                            LinearLayout.LayoutParams tv_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            for(int i=0;i<shoplist.get(0).facilitylist.size();i++){
                                TextView textView=new TextView(StoreListmsgActivity.this);
                                textView.setText(shoplist.get(0).facilitylist.get(i).name);
                                textView.setBackgroundResource(R.drawable.my_imgbg);
                                textView.setTextColor(Color.parseColor("#FECD01"));
                                textView.setTextSize(12);
                                tv_params.rightMargin=15;
                                textView.setLayoutParams(tv_params);
                                ly_type.addView(textView);

                                // Each facility is also copied into facilitylist for the grid. The
                                // grid adapter is replaced only when the list is non-empty.
                                ShopFacilitybean shopFacilitybean=new ShopFacilitybean();
                                shopFacilitybean.id=shoplist.get(0).facilitylist.get(i).id;
                                shopFacilitybean.name=shoplist.get(0).facilitylist.get(i).name;
                                shopFacilitybean.img=shoplist.get(0).facilitylist.get(i).img;
                                facilitylist.add(shopFacilitybean);
                            }
                            shopFacilityAdapter=new ShopFacilityAdapter(StoreListmsgActivity.this,facilitylist);
                            mgridview.setAdapter(shopFacilityAdapter);
                        }
                        tv_title.setText(shoplist.get(0).title);
                        tv_mianji.setText(shoplist.get(0).square+"m²");
                        tv_address.setText(shoplist.get(0).address);
                        // ya_num and pay_num are joined with no separator between them.
                        tv_zffs.setText(shoplist.get(0).ya_num+shoplist.get(0).pay_num);
                        tv_lc.setText(shoplist.get(0).floor+"层/"+shoplist.get(0).allfloor+"层");
                        if(shoplist.get(0).elevator!=null)
                            tv_kht.setText(shoplist.get(0).elevator+"部");
                        if(shoplist.get(0).sxwater!=null)
                            tv_sxs.setText(shoplist.get(0).sxwater+"个");
                        // All three dimensions must be present; if any of them is null, every
                        // figure shows 0.
                        if(shoplist.get(0).kaijian!=null&&shoplist.get(0).jinshen!=null&&shoplist.get(0).cg!=null){
                            tv_guige.setText("开间"+shoplist.get(0).kaijian+"m,进深"+shoplist.get(0).jinshen+"m,层高"+shoplist.get(0).cg+"m");
                        }else{
                            tv_guige.setText("开间0m,进深0m,层高0m");
                        }

                        if(shoplist.get(0).description!=null){
                            tv_content.setText(shoplist.get(0).description);
                        }
                        // lng_lat is read as "lng,lat": for "120.1,30.2", jds becomes 120.1 and
                        // wds 30.2. Both must be set before showmap and postgetitemshoplist below,
                        // which read them.
                        String[] lng_lat=shoplist.get(0).lng_lat.split(",");
                        jds=Double.parseDouble(lng_lat[0]);
                        wds=Double.parseDouble(lng_lat[1]);

                        // Only the two rent values checked here change the price and its label;
                        // any other value leaves both texts as they were.
                        if(shoplist.get(0).rent.equals("出租")){
                            tv_pric.setText(shoplist.get(0).price+"元");
                            tv_type.setText("月租金");
                        }else if(shoplist.get(0).rent.equals("转让")){
                            tv_pric.setText(shoplist.get(0).transfer_price+"元");
                            tv_type.setText("转让费");
                        }
                        // A null or empty is_use leaves tv_qy unchanged; "Y" shows signed, and any
                        // other value shows not signed.
                        if(shoplist.get(0).is_use!=null&&!shoplist.get(0).is_use.equals("")){
                            if(shoplist.get(0).is_use.equals("Y")){
                                tv_qy.setText("已签约");
                            }else{
                                tv_qy.setText("未签约");
                            }
                        }
                        if(isf.equals("Y")){
                            topmenuhead.tv_right.setBackgroundResource(R.mipmap.attention_prexhdpi);
                        }else{
                            topmenuhead.tv_right.setBackgroundResource(R.mipmap.attention_norxhdpi);
                        }
                        // The banner and map depend on the fields set above, and the nearby
                        // request goes out last, once jds and wds hold the shop's position.
                        mzbanner();
                        showmap();
                        postgetitemshoplist("https://api.shopapp.example/app.php?c=Shop&a=getNearShopList");
                    }
                    break;
                case 3://店铺列表
                    // A new adapter is built on each reply, so a repeat reply replaces the list
                    // instead of appending to it.
                    shoplistAdapter=new ShoplistAdapter(StoreListmsgActivity.this,itemshoplist);
                    listView.setAdapter(shoplistAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // is_watch "Y" opens this same screen for the tapped shop, "W" and any
                            // other unlisted value do nothing, and "N" shows a no-permission
                            // toast.
                            if(itemshoplist.get(i).is_watch.equals("Y")){
                                Intent intent=new Intent(StoreListmsgActivity.this,StoreListmsgActivity.class);
                                intent.putExtra("shopid",itemshoplist.get(i).shop_id);
                                startActivity(intent);
                            }else if(itemshoplist.get(i).is_watch.equals("W")){
                            }else if(itemshoplist.get(i).is_watch.equals("N")){
                                Toast.makeText(StoreListmsgActivity.this,"暂无权限",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Builds the banner pages from shopimglist by prefixing each relative img path with the API
     * host.
     */
    public void mzbanner(){

        imglist=new ArrayList<>();
        for(int i=0;i<shoplist.get(0).shopimglist.size();i++){
            imglist.add("https://api.shopapp.example" +shoplist.get(0).shopimglist.get(i).img);
        }

        // The counter starts at "1/n", and onPageSelected sets it to position+1 over the total, so
        // index 2 of 5 shows "3/5".
        tv_imgnum.setText("1/"+imglist.size());
        mzBannerView.setPages(imglist, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        mzBannerView.setIndicatorVisible(false);
        mzBannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_imgnum.setText((position+1)+"/"+imglist.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each banner page inflates item_banner and loads its URL into that page's own ImageView.
     */
    public class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;
        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            mImageView = view.findViewById(R.id.itembanner_img);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // Loading with the activity ties Glide's request to this activity's lifecycle.
            Glide.with(StoreListmsgActivity.this).load(data).into(mImageView);
        }
    }


    /**
     * Left empty; the overload that takes a Bundle does all the setup.
     */
    @Override
    public void initView() {
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_store_listmsg;
    }
    private ShoplistAdapter shoplistAdapter;
    private ShopFacilityAdapter shopFacilityAdapter;
    /**
     * Rebuilt in handler case 1 and handed to a new grid adapter.
     */
    List<ShopFacilitybean> facilitylist;
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);   // 取消所有的任务
        // AMap's MapView needs onDestroy, onPause, onResume and onSaveInstanceState forwarded from
        // the activity, alongside the onCreate call in initView.
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Banner autoplay is paused while the screen is hidden and restarted in onResume.
        mzBannerView.pause();
        mapView.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mzBannerView.start();
        mapView.onResume();
    }

    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
