/*
 * Shows a paged list of shops fetched from a server and lets the user narrow it by a search word,
 * an area, a rent range, a floor-area range and a set of extra options. Every query goes through
 * postgetshoplist, which posts the current filter fields and the page number p, and its response
 * goes to mHandler, which appends the page to allshoplist and advances p. A second request,
 * postgetshopcanlist, runs once at start and fills the arrays that the area and more dialogs offer
 * as choices. Each change of filter clears allshoplist and sets p back to 1 before requesting, and
 * that order matters because the request reads the fields as it is built.
 */
package com.zalnovio.zp.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.adapters.AreaAdapter;
import com.zalnovio.zp.adapters.ShoplistAdapter;
import com.zalnovio.zp.models.Shopcanlistinfo;
import com.zalnovio.zp.models.Shoplistbean;
import com.zalnovio.zp.models.Shoplistinfo;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.SmartPopupWindow;
import com.zalnovio.zp.utils.Topmenuhead;
import com.donkingliang.labels.LabelsView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class StoreListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Search word sent as the search parameter; set from the launching intent or from the search
     * screen's result, and cleared by a pull-to-refresh.
     */
    private String seekstr = "";
    public ListView listView;
    private ShoplistAdapter shoplistAdapter;
    private LinearLayout ly_area,ly_pric,ly_mj,ly_more,ly_seek;
    private View view;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Page number of the next request. It starts at 1 and is only advanced by mHandler after a
     * successful page, so a failed response or one with a code other than "0" leaves it unchanged
     * and the next load-more asks for the same page again.
     */
    private int p = 1;
    /**
     * token is read from preferences in initView; the other fields are filter values posted with
     * each list request as they stand, with an empty string for a filter not chosen.
     */
    private String token = "",selearea = "",minpric = "",maxpric = "",minmianji = "",maxmianji = "",sptype = "",tcw = "",kht = "",yd = "",unjy = "",jy = "";
    /**
     * shoplist holds only the page most recently received and is null until the first success;
     * allshoplist gathers every page of the current query and is the list the adapter shows.
     */
    public List<Shoplistbean> shoplist,allshoplist = new ArrayList<>();
    /**
     * Each window field is replaced by its show method on every opening, so a field refers to the
     * most recent window of that kind.
     */
    SmartPopupWindow popupWindow,pricpopupWindow,mianjipopupWindow,morepopupWindow;//顶部筛选弹框
    ListView dialoglistView;//弹框内区域列表
    private AreaAdapter areaAdapter;//区域适配器
    public List<String> arealist;//区域列表
    /**
     * These arrays are filled by the getShopcan response. They stay null (type and untype empty)
     * until that response succeeds.
     */
    public String[] area = null,floor = null,allfloor = null,type = {},untype = {};//筛选条件

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        // The back arrow shares this click listener; onClick matches it by R.id.item_imageback.
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("商铺");
        listView = findViewById(R.id.storelist_listview);
        ly_area = findViewById(R.id.storelist_lyarea);
        ly_pric = findViewById(R.id.storelist_lypric);
        ly_mj = findViewById(R.id.storelist_lymj);
        ly_more = findViewById(R.id.storelist_lymore);
        view = findViewById(R.id.storelist_view);
        smartRefreshLayout = findViewById(R.id.storelist_refresh);
        ly_seek = findViewById(R.id.storelist_lyseek);
        ly_seek.setOnClickListener(this);
        ly_area.setOnClickListener(this);
        ly_pric.setOnClickListener(this);
        ly_mj.setOnClickListener(this);
        ly_more.setOnClickListener(this);
        SharedPreferences sharedPreferences = getSharedPreferences("zp", Context.MODE_PRIVATE);
        // The token is read only here, so a change to the stored value is not seen until initView
        // runs again.
        token = sharedPreferences.getString("token","");
        // A pull-to-refresh drops the search word and every filter, then reloads from page 1. All
        // fields are cleared before the request, because postgetshoplist reads them when it builds the
        // request.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                p = 1;
                allshoplist.clear();
                seekstr = "";
                sptype = "";
                tcw = "";
                kht = "";
                yd = "";
                minmianji = "";
                maxmianji = "";
                minpric = "";
                maxpric = "";
                selearea = "";
                jy = "";
                unjy = "";

                postgetshoplist("https://api.shops.example/app.php?c=Shop&a=getShopList");
            }
        });
        // Loading more keeps every filter and asks for page p, which mHandler has already moved
        // past the last page received. Example: after page 1 arrives p is 2, so this call posts
        // p=2 with per=6.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                postgetshoplist("https://api.shops.example/app.php?c=Shop&a=getShopList");
            }
        });
    }

    /**
     * Starts the first list request and right after it the filter-options request; the two run
     * independently, so the area and more dialogs have no choices until the second one succeeds.
     */
    @Override
    public void initData() {
        //带入的类别作为搜索词
        if (getIntent().getStringExtra("typeone") != null){
            // seekstr is set before the request is built, so the first page already uses the extra
            // as its search word; both branches make the same request.
            seekstr = getIntent().getStringExtra("typeone");
            postgetshoplist("https://api.shops.example/app.php?c=Shop&a=getShopList");
        }
        else{
            //查询列表信息
            postgetshoplist("https://api.shops.example/app.php?c=Shop&a=getShopList");
        }
        //获取筛选信息
        postgetshopcanlist("https://api.shops.example/app.php?c=Shop&a=getShopcan");
    }

    @Override
    public void onClick(View v) {
        // Handles the header's back arrow and the five bars above the list. The search bar opens
        // SeekActivity with request code 1, and its answer is taken in onActivityResult.
        switch (v.getId()){
            case R.id.item_imageback:
                finish();
                break;
            case R.id.storelist_lyarea:
                //显示地区弹框
                showareadialog();
                break;
            case R.id.storelist_lypric:
                //显示租金弹框
                showpricdialog();
                break;
            case R.id.storelist_lymj:
                //显示面积弹框
                showmianjidialog();
                break;
            case R.id.storelist_lymore:
                //显示更多弹框
                showmoredialog();
                break;
            case R.id.storelist_lyseek:
                Intent intent = new Intent(this, SeekActivity.class);
                startActivityForResult(intent,1);
                break;
        }
    }

    /**
     * Area filter dialog. Only its confirm button sets selearea, to the tapped area or, with none
     * tapped, to no area; closing it otherwise leaves the filter the list was fetched with.
     */
    public void showareadialog(){
        // A one-element array lets the item listener, an inner class, store the tapped area, since
        // it cannot assign a local variable.
        final String[] pick = {""};
        // A new window and adapter are built on each opening, so no earlier pick is highlighted;
        // the window is as wide as the anchor view and 100 pixels taller than that width.
        View view1 = getLayoutInflater().inflate(R.layout.dialog_storelistarea,null);
        //初始化PopupWindow
        popupWindow = SmartPopupWindow.Builder
                .build(this, view1)
                .setAlpha(1f)
                .setOutsideTouchDismiss(true)
                .setSize(view.getWidth(),view.getWidth() + 100)
                .createPopupWindow();
        popupWindow.showAtAnchorView(view,2,0);
        dialoglistView = view1.findViewById(R.id.dialogstorelistarea_listview);

        TextView tv_btn = view1.findViewById(R.id.dialogstorelistarea_tvbutton);
        TextView tv_close = view1.findViewById(R.id.dialogstorelistarea_tvclose);
        // arealist is null until mHandler case 2 has run for a filter response with a non-empty
        // area array.
        areaAdapter = new AreaAdapter(this, arealist);
        dialoglistView.setAdapter(areaAdapter);
        dialoglistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is told which row to highlight and redrawn; the name is kept in pick
                // and only applied on confirm.
                areaAdapter.setSelectItem(position);
                areaAdapter.notifyDataSetInvalidated();
                pick[0] = arealist.get(position);
            }
        });

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selearea is set and the list emptied with p back at 1 before the request, which
                // reads those fields while it is built.
                selearea = pick[0];
                allshoplist.clear();
                p = 1;
                postgetshoplist("https://api.shops.example/app.php?c=Shop&a=getShopList");
                popupWindow.dismiss();
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Rent range dialog. minpric and maxpric are written only on confirm, so closing it or
     * touching outside leaves the earlier range in force; the window is 250 pixels shorter than
     * the anchor's width.
     */
    public void showpricdialog(){
        View view1 = getLayoutInflater().inflate(R.layout.dialog_pricselect,null);
        //初始化PopupWindow
        pricpopupWindow = SmartPopupWindow.Builder
                .build(this, view1)
                .setAlpha(1f)
                .setOutsideTouchDismiss(true)
                .setSize(view.getWidth(),view.getWidth() -250)
                .createPopupWindow();
        pricpopupWindow.showAtAnchorView(view,2,0);
        EditText et_max = view1.findViewById(R.id.dialogpricselec_etmaxpric);
        EditText et_min = view1.findViewById(R.id.dialogpricselec_etminpric);
        TextView tv_btn = view1.findViewById(R.id.dialogpricselec_tvbutton);
        TextView tv_close = view1.findViewById(R.id.dialogpricselec_tvclose);

        //弹框确定按钮
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are required; with either empty a short message is shown and the
                // window stays open. The texts are stored exactly as typed.
                if (!et_max.getText().toString().equals("") && !et_min.getText().toString().equals("")){
                    maxpric = et_max.getText().toString();
                    minpric = et_min.getText().toString();
                    allshoplist.clear();
                    p = 1;
                    postgetshoplist("https://api.shops.example/app.php?c=Shop&a=getShopList");
                    pricpopupWindow.dismiss();
                }
                else{
                    Toast.makeText(StoreListActivity.this, "请先输入价格区间", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pricpopupWindow.dismiss();
            }
        });
    }

    /**
     * Floor-area dialog built like the rent dialog: a fresh window each time, both fields
     * required, and minmianji and maxmianji written only on confirm.
     */
    public void showmianjidialog(){
        View view1 = getLayoutInflater().inflate(R.layout.dialog_mianjiselect,null);

        //初始化PopupWindow
        mianjipopupWindow = SmartPopupWindow.Builder
                .build(this, view1)
                .setAlpha(1f)
                .setOutsideTouchDismiss(true)
                .setSize(view.getWidth(),view.getWidth() -250)
                .createPopupWindow();
        mianjipopupWindow.showAtAnchorView(view,2,0);
        EditText et_max = view1.findViewById(R.id.dialogmianjiselec_etmaxpric);
        EditText et_min = view1.findViewById(R.id.dialogmianjiselec_etminpric);
        TextView tv_close = view1.findViewById(R.id.dialogmianjiselec_tvclose);
        TextView tv_btn = view1.findViewById(R.id.dialogmianjiselec_tvbutton);

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mianjipopupWindow.dismiss();
            }
        });
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: min 50 and max 200 post start_square=50 and end_square=200 with p=1 and
                // the other filters unchanged.
                if (!et_max.getText().toString().equals("") && !et_min.getText().toString().equals("")){
                    minmianji = et_min.getText().toString();
                    maxmianji = et_max.getText().toString();
                    allshoplist.clear();
                    p = 1;
                    postgetshoplist("https://api.shops.example/app.php?c=Shop&a=getShopList");
                    mianjipopupWindow.dismiss();
                }
                else{
                    Toast.makeText(StoreListActivity.this, "请先输入面积区间", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The "more" dialog. Opening it clears its six filters, so the choices made in an earlier
     * visit are not carried over and have to be picked again. Closing it without confirming puts
     * back the filters the list was fetched with.
     */
    public void showmoredialog(){
        // The six values in force are copied here before being cleared, and the dismiss listener
        // below copies them back.
        final String[] shown = {sptype, tcw, kht, yd, jy, unjy};
        sptype = "";
        tcw = "";
        kht = "";
        yd = "";
        jy = "";
        unjy = "";
        View view1 = getLayoutInflater().inflate(R.layout.dialog_moreselect,null);
        //初始化PopupWindow
        morepopupWindow = SmartPopupWindow.Builder
                .build(this, view1)
                .setAlpha(1f)
                .setOutsideTouchDismiss(true)
                .setSize(view.getWidth(),view.getWidth() + 100)
                .createPopupWindow();
        morepopupWindow.showAtAnchorView(view,2,0);
        // Touching outside and the close button both end here, which undoes any taps made in the
        // dialog.
        morepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sptype = shown[0];
                tcw = shown[1];
                kht = shown[2];
                yd = shown[3];
                jy = shown[4];
                unjy = shown[5];
            }
        });
        TextView tv_btn = view1.findViewById(R.id.dialogmoreselec_tvbutton);
        TextView tv_close = view1.findViewById(R.id.dialogmoreselec_tvclose);
        TextView tv_typecz = view1.findViewById(R.id.dialogmoreselec_tvtypecz);
        TextView tv_typezr = view1.findViewById(R.id.dialogmoreselec_tvtypezr);
        TextView tv_tcwy = view1.findViewById(R.id.dialogmoreselec_tvtcwy);
        TextView tv_tcww = view1.findViewById(R.id.dialogmoreselec_tvtcww);
        TextView tv_khty = view1.findViewById(R.id.dialogmoreselec_tvkhty);
        TextView tv_khtw = view1.findViewById(R.id.dialogmoreselec_tvkhtw);
        TextView tv_ydy = view1.findViewById(R.id.dialogmoreselec_tvydy);
        TextView tv_ydw = view1.findViewById(R.id.dialogmoreselec_tvydw);

        /**
         * 店铺类型初始化
         */
        LabelsView typeLabelsView = view1.findViewById(R.id.labels);
        final LabelsView untypeLabelsView = view1.findViewById(R.id.labelsto);
        // Labels are copied from the type array into a list for the label view; a new opening
        // shows them all unselected.
        ArrayList<String> typelist = new ArrayList<>();
        // The type array comes from getShopcan. Before that response succeeds it is empty, and so
        // is this label group.
        for (int i = 0;i<type.length;i++){
            typelist.add(type[i]);
        }
        typeLabelsView.setLabels(typelist);
        typeLabelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Each change rebuilds jy from the whole current selection, joined by commas.
                // Example: with labels A and B selected the loop gives "A,B," and the trailing
                // comma is cut to leave "A,B"; with none selected jy stays empty.
                List<String> datas = new ArrayList<>();
                datas = typeLabelsView.getSelectLabelDatas();
                jy = "";
                for (int i = 0;i<datas.size();i++){
                    jy += datas.get(i) + ",";
                }
                if (!jy.equals("")){
                    jy = jy.substring(0,jy.length() -1);
                }
            }
        });

        /**
         * 不做店铺初始化
         */
        ArrayList<String> untypelist = new ArrayList<>();
        // Like type, untype is empty until the filter response has filled it.
        for (int i = 0;i < untype.length;i++){
            untypelist.add(untype[i]);
        }
        untypeLabelsView.setLabels(untypelist);
        untypeLabelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Same joining as for the type labels, written to unjy and posted as unindustry.
                List<String> datas = new ArrayList<>();
                datas = untypeLabelsView.getSelectLabelDatas();
                unjy = "";
                for (int i = 0;i<datas.size();i++){
                    unjy += datas.get(i) + ",";
                }
                if (!unjy.equals("")){
                    unjy = unjy.substring(0,unjy.length() -1);
                }
            }
        });
        /**
         * 确定按钮
         */
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss listener is removed first; otherwise dismiss would run it and put
                // the old values back, undoing the new choices before the request reads them.
                morepopupWindow.setOnDismissListener(null);
                morepopupWindow.dismiss();
                // The list is emptied and p reset, then the request posts the six new values along
                // with the other filters.
                allshoplist.clear();
                p = 1;
                postgetshoplist("https://api.shops.example/app.php?c=Shop&a=getShopList");
            }
        });
        /**
         * 关闭按钮
         */
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morepopupWindow.dismiss();
            }
        });

        /**
         * 经营方式
         */
        tv_typecz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option pair works alike: the tapped view gets the selected background and
                // white text, its partner the plain look, and the field takes a fixed string. A
                // pair never tapped keeps the empty value set on opening.
                tv_typecz.setBackgroundResource(R.drawable.commodity_listitem_ck);
                tv_typezr.setBackgroundResource(R.drawable.commodity_listitem);
                tv_typecz.setTextColor(Color.parseColor("#ffffff"));
                tv_typezr.setTextColor(Color.parseColor("#676867"));
                sptype = "出租";
            }
        });
        tv_typezr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_typezr.setBackgroundResource(R.drawable.commodity_listitem_ck);
                tv_typecz.setBackgroundResource(R.drawable.commodity_listitem);
                tv_typecz.setTextColor(Color.parseColor("#676867"));
                tv_typezr.setTextColor(Color.parseColor("#ffffff"));
                sptype = "转让";
            }
        });

        /**
         * 停车位
         */
        tv_tcwy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tcwy.setBackgroundResource(R.drawable.commodity_listitem_ck);
                tv_tcww.setBackgroundResource(R.drawable.commodity_listitem);
                tv_tcwy.setTextColor(Color.parseColor("#ffffff"));
                tv_tcww.setTextColor(Color.parseColor("#676867"));
                // tcw takes "1" or "N"; kht and yd below likewise take fixed strings that are
                // posted unchanged.
                tcw = "1";
            }
        });
        tv_tcww.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tcww.setBackgroundResource(R.drawable.commodity_listitem_ck);
                tv_tcwy.setBackgroundResource(R.drawable.commodity_listitem);
                tv_tcwy.setTextColor(Color.parseColor("#676867"));
                tv_tcww.setTextColor(Color.parseColor("#ffffff"));
                tcw = "N";
            }
        });

        /**
         * 电梯
         */
        tv_khty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_khty.setBackgroundResource(R.drawable.commodity_listitem_ck);
                tv_khtw.setBackgroundResource(R.drawable.commodity_listitem);
                tv_khty.setTextColor(Color.parseColor("#ffffff"));
                tv_khtw.setTextColor(Color.parseColor("#676867"));
                kht = "Y";
            }
        });
        tv_khtw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_khtw.setBackgroundResource(R.drawable.commodity_listitem_ck);
                tv_khty.setBackgroundResource(R.drawable.commodity_listitem);
                tv_khty.setTextColor(Color.parseColor("#676867"));
                tv_khtw.setTextColor(Color.parseColor("#ffffff"));
                kht = "N";
            }
        });

        /**
         * 沿街
         */
        tv_ydy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_ydy.setBackgroundResource(R.drawable.commodity_listitem_ck);
                tv_ydw.setBackgroundResource(R.drawable.commodity_listitem);
                tv_ydy.setTextColor(Color.parseColor("#ffffff"));
                tv_ydw.setTextColor(Color.parseColor("#676867"));
                yd = "4";
            }
        });
        tv_ydw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_ydw.setBackgroundResource(R.drawable.commodity_listitem_ck);
                tv_ydy.setBackgroundResource(R.drawable.commodity_listitem);
                tv_ydy.setTextColor(Color.parseColor("#676867"));
                tv_ydw.setTextColor(Color.parseColor("#ffffff"));
                yd = "N";
            }
        });

    }

    /**
     * Posts one page of the shop list with all current filter fields and a page size of 6. On a
     * response with code "0" it stores the page in shoplist and sends message 1 to mHandler, which
     * does the appending; any other outcome sends nothing, so the list and p stay as they were.
     */
    private void postgetshoplist(String url) {
        // A new query (page 1) cancels the requests still running, so that a late page of the
        // old query is not taken as the first page of the new one.
        if (p == 1){
            OkGo.getInstance().cancelTag(this);
        }
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token",token)
                .params("search",seekstr)
                .params("p",p)
                .params("per","6")
                .params("area",selearea)
                .params("start_price",minpric)
                .params("end_price",maxpric)
                .params("start_square",minmianji)
                .params("end_square",maxmianji)
                .params("rent",sptype)
                .params("parking",tcw)
                .params("elevator",kht)
                .params("yandao",yd)
                .params("shop_type",jy)
                .params("unindustry",unjy)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // The body is parsed into BaseResponseBean, and only code "0" is treated
                        // as success.
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (baseResponseBean.getCode().equals("0")){

                            Shoplistinfo shoplistinfo = baseResponseBean.parseObject(Shoplistinfo.class);
                            shoplist = shoplistinfo.list;
                            Message msg = Message.obtain();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // smartRefreshLayout is set in initView, so the progress view is shown
                        // only if that lookup found nothing; otherwise the refresh layout's own
                        // animation is what the user sees.
                        if (smartRefreshLayout == null){
                            showProgress();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Both finish calls are made because the request does not record whether a
                        // refresh or a load-more started it.
                        if (smartRefreshLayout != null){
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                        else{
                            hideProgress();
                        }
                    }
                });
    }

    /**
     * Fetches the filter choices, stores the area, floor, all-floor, type and excluded-type
     * arrays, then sends message 2. A progress view is shown for the whole request.
     */
    private void postgetshopcanlist(String url) {
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (baseResponseBean.getCode().equals("0")){
                            Shopcanlistinfo shopcanlistinfo = baseResponseBean.parseObject(Shopcanlistinfo.class);
                            area = shopcanlistinfo.area;
                            floor = shopcanlistinfo.floor;
                            allfloor = shopcanlistinfo.allfloor;
                            // type and untype replace their empty defaults here; the more dialog
                            // reads them when it is next opened, not while it is already open.
                            type = shopcanlistinfo.type;
                            untype = shopcanlistinfo.unindustry;
                            Message msg = Message.obtain();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        }
                    }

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
                });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    // p == 1 means this is the first page of a query. The adapter shows
                    // allshoplist, the full list built up so far, and later pages are added to it.
                    if (p == 1){
                        // p is moved past the page just added, so the next load-more asks for the
                        // following page.
                        p++;
                        allshoplist.addAll(shoplist);
                        // A new adapter is made only for a first page; later pages reuse it
                        // through notifyDataSetChanged.
                        shoplistAdapter = new ShoplistAdapter(StoreListActivity.this,allshoplist);
                        listView.setAdapter(shoplistAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // Positions index shoplist, the page just received, which on a
                                // first page holds the same rows as allshoplist because
                                // allshoplist was empty before it. A value of Y opens the detail
                                // screen with the shop id, W opens the login screen with a
                                // message, N shows a message, and any other value does nothing.
                                if (shoplist.get(position).is_watch.equals("Y")){
                                    Intent intent = new Intent(StoreListActivity.this, StoreListmsgActivity.class);
                                    intent.putExtra("shopid",shoplist.get(position).shop_id);
                                    startActivity(intent);
                                }
                                else if (shoplist.get(position).is_watch.equals("W")){
                                    Intent intent = new Intent(StoreListActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    Toast.makeText(StoreListActivity.this, "用户不存在，请重新登录", Toast.LENGTH_SHORT).show();
                                }
                                else if (shoplist.get(position).is_watch.equals("N")){
                                    Toast.makeText(StoreListActivity.this, "暂无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    else{
                        p++;
                        allshoplist.addAll(shoplist);
                        shoplistAdapter.notifyDataSetChanged();
                        // The listener is replaced so that positions past the first page are
                        // looked up in allshoplist, which now holds every page in the order
                        // received.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (allshoplist.get(position).is_watch.equals("Y")){
                                    Intent intent = new Intent(StoreListActivity.this, StoreListmsgActivity.class);
                                    intent.putExtra("shopid",allshoplist.get(position).shop_id);
                                    startActivity(intent);
                                }
                                else if (allshoplist.get(position).is_watch.equals("W")){
                                    Intent intent = new Intent(StoreListActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    Toast.makeText(StoreListActivity.this, "用户不存在，请重新登录", Toast.LENGTH_SHORT).show();
                                }
                                else if (allshoplist.get(position).is_watch.equals("N")){
                                    Toast.makeText(StoreListActivity.this, "暂无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    break;
                case 2:
                    // arealist is rebuilt only when area has entries; otherwise it keeps its
                    // earlier value, which is null at start.
                    if (area != null && area.length != 0){
                        arealist = new ArrayList<>();
                        for (int i = 0 ;i < area.length;i++){
                            arealist.add(area[i]);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and running requests cancelled so that a late response
        // cannot update views after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's answer with result code 1 starts a new query: seekstr takes its
        // cont extra and the list restarts at page 1 with the other filters kept.
        if (requestCode == 1 && resultCode == 1){
            seekstr = data.getStringExtra("cont");
            allshoplist.clear();
            p = 1;
            postgetshoplist("https://api.shops.example/app.php?c=Shop&a=getShopList");
        }
    }

    @Override
    public int intiLayout() {
        // Layout resource id this screen returns to its base class.
        return R.layout.activity_store_list;
    }

}
