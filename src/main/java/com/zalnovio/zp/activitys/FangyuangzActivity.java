/*
 * Shows the user's tracked shops as a paged list split into three tabs, each sending a different
 * is_use filter, with optional search text from a search screen, pull-to-refresh and load-more.
 * Network callbacks store their parsed lists in fields and post a message to mHandler, which
 * builds or extends the list adapter and wires row taps and row actions. A row's "ed" action opens
 * a popup for writing a trace note that is posted for that shop; its "ck" action fetches that
 * shop's trace history into a second popup's list. A separate request at start fills a count badge
 * on tv_hot. The page number, filter, search text and selected shop id live in fields that each
 * request reads when it is sent.
 */
package com.zalnovio.zp.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.adapters.ShopgzlistAdapter;
import com.zalnovio.zp.adapters.TraceListAdapter;
import com.zalnovio.zp.models.Shoplistbean;
import com.zalnovio.zp.models.Shoplistinfo;
import com.zalnovio.zp.models.TraceListbean;
import com.zalnovio.zp.models.TraceListinfo;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.SmartPopupWindow;
import com.zalnovio.zp.utils.Topmenuhead;
import com.zalnovio.zp.views.Redclearview;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FangyuangzActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left,rl_cent,rl_right;
    private View v_left,v_cent,v_right;
    private ListView listView;
    /**
     * Filter sent as is_use. "W" is the value the left tab sets, so the first load matches the
     * left tab; the other tabs switch it to "Y" or "N".
     */
    private String isuse= "W";
    /**
     * Next page to request. It is bumped after each page is handled, and it is reset to 1 together
     * with clearing allshoplist whenever a tab switch, search or refresh starts a fresh list.
     */
    private int p = 1;
    /**
     * Search text sent with every list request. It is empty unless the search screen returned one,
     * and it is cleared by refresh and by any tab switch.
     */
    private String seekstr = "";
    SmartRefreshLayout smartRefreshLayout;
    private TextView tv_seek,tv_hot;
    private String token;
    /**
     * Holds only the most recent page from the server, while allshoplist accumulates every page
     * shown.
     */
    public List<Shoplistbean> shoplist;
    public List<TraceListbean> tracelist;
    /**
     * Backing list of the adapter; it is changed in place so that notifyDataSetChanged can show
     * appended pages.
     */
    public List<Shoplistbean> allshoplist = new ArrayList<>();
    private ShopgzlistAdapter shopgzlistAdapter;
    TraceListAdapter traceListAdapter;
    private View view;
    /**
     * List view inside the trace-history popup. It is reassigned each time that popup is built and
     * is filled when message 3 arrives.
     */
    ListView dialoglistView;
    Redclearview redclearview;
    // 1: a page of the shop list has arrived, 3: the trace list has arrived
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        // The handler is created on the main thread, so the adapter and list views are changed
        // here rather than inside the network callbacks.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Page 1 creates a fresh adapter over allshoplist, and later pages append to
                    // the same list and refresh the existing adapter. Trace: p starts at 1, page 1
                    // takes the else branch and p becomes 2; load-more then sends p=2, which
                    // arrives here, is appended, and p becomes 3.
                    if (p != 1){
                        p++;
                        allshoplist.addAll(shoplist);
                        shopgzlistAdapter.notifyDataSetChanged();
                        // These listeners are re-attached on every later page and look up rows in
                        // allshoplist, whose positions match the adapter's list.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(FangyuangzActivity.this,StoreListmsgActivity.class);
                                intent.putExtra("shopid",allshoplist.get(i).shop_id);
                                startActivity(intent);
                            }
                        });
                        shopgzlistAdapter.setsubClickListener(new ShopgzlistAdapter.SubClickListener() {
                            @Override
                            public void OntopicClickListener(View v, String action, int position) {
                                // "ed" records the shop id and opens the note popup; "ck" records
                                // it, starts the trace-history request, then builds the popup that
                                // will receive the results.
                                if (action.equals("ed")){
                                    shopid = allshoplist.get(position).shop_id;
                                    showdialog();
                                }else if (action.equals("ck")){
                                    shopid = allshoplist.get(position).shop_id;
                                    postgettracelist("https://api.example/app.php?c=ShopTrace&a=getShopTraceList");
                                    showlistdialog();
                                }
                            }
                        });
                    }else {
                        p++;
                        allshoplist.addAll(shoplist);
                        // A new adapter is made on page 1 because allshoplist was cleared before
                        // the request, so this also replaces the rows of the previous tab or
                        // search.
                        shopgzlistAdapter = new ShopgzlistAdapter(FangyuangzActivity.this,allshoplist);
                        listView.setAdapter(shopgzlistAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(FangyuangzActivity.this,StoreListmsgActivity.class);
                                intent.putExtra("shopid",shoplist.get(i).shop_id);
                                startActivity(intent);
                            }
                        });
                        shopgzlistAdapter.setsubClickListener(new ShopgzlistAdapter.SubClickListener() {
                            @Override
                            public void OntopicClickListener(View v, String action, int position) {
                                if (action.equals("ed")){
                                    shopid = shoplist.get(position).shop_id;
                                    showdialog();
                                }else if (action.equals("ck")){
                                    shopid = shoplist.get(position).shop_id;
                                    postgettracelist("https://api.example/app.php?c=ShopTrace&a=getShopTraceList");
                                    showlistdialog();
                                }
                            }
                        });
                    }
                    break;
                case 3:
                    // The adapter is rebuilt with the new trace list each time instead of being
                    // updated.
                    traceListAdapter = new TraceListAdapter(FangyuangzActivity.this,tracelist);
                    dialoglistView.setAdapter(traceListAdapter);
                    break;
            }
        }
    };
    /**
     * Note text last submitted from the note popup; it is read by postaddShopTrace.
     */
    private String bzstr = "";
    /**
     * Shop chosen by the latest row action. Both the note request and the trace-history request
     * send it as shop_id.
     */
    private String shopid = "";

    @Override
    public int intiLayout() {
        return R.layout.activity_fangyuangz;
    }

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        topmenuhead.tv_head.setText("订单跟踪");

        rl_left = findViewById(R.id.fangyuangz_rlleft);
        rl_cent = findViewById(R.id.fangyuangz_rlcent);
        rl_right = findViewById(R.id.fangyuangz_rlright);
        v_left = findViewById(R.id.fangyuangz_viewleft);
        v_cent = findViewById(R.id.fangyuangz_viewcent);
        v_right = findViewById(R.id.fangyuangz_viewright);
        listView = findViewById(R.id.fangyuangz_listview);
        view = findViewById(R.id.fangyuangz_view);
        tv_seek = findViewById(R.id.fangyuangz_tvseek);
        smartRefreshLayout = findViewById(R.id.fangyuangz_refresh);
        tv_hot = findViewById(R.id.fangyuangz_tvhot);

        rl_left.setOnClickListener(this);
        rl_cent.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        tv_seek.setOnClickListener(this);

        // Badge view that postgethot attaches to tv_hot once the count is known.
        redclearview = new Redclearview(this);

        SharedPreferences sp = getSharedPreferences("zp",MODE_PRIVATE);
        token = sp.getString("token","");

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh clears the search text and restarts from page 1 but keeps the current
                // tab's filter.
                p = 1;
                allshoplist.clear();
                seekstr = "";
                postgetshoplist("https://api.example/app.php?c=ShopTrace&a=getUserTraceShopList");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more sends the current p, which already points one past the last page
                // handled.
                postgetshoplist("https://api.example/app.php?c=ShopTrace&a=getUserTraceShopList");
            }
        });
    }

    @Override
    public void initData() {
        // The shop list and the badge count are requested independently; neither waits for the
        // other.
        postgetshoplist("https://api.example/app.php?c=ShopTrace&a=getUserTraceShopList");
        postgethot("https://api.example/app.php?c=ShopTrace&a=getQyNum");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.item_imageback:
                finish();
                break;
            case R.id.fangyuangz_rlleft:
                // Each tab shows only its own indicator, sets its filter, drops the search text
                // and reloads from page 1.
                v_left.setVisibility(View.VISIBLE);
                v_cent.setVisibility(View.GONE);
                v_right.setVisibility(View.GONE);
                isuse = "W";
                seekstr = "";
                p = 1;
                allshoplist.clear();
                postgetshoplist("https://api.example/app.php?c=ShopTrace&a=getUserTraceShopList");
                break;
            case R.id.fangyuangz_rlcent:
                v_left.setVisibility(View.GONE);
                v_cent.setVisibility(View.VISIBLE);
                v_right.setVisibility(View.GONE);
                isuse = "Y";
                seekstr = "";
                p = 1;
                allshoplist.clear();
                postgetshoplist("https://api.example/app.php?c=ShopTrace&a=getUserTraceShopList");
                break;
            case R.id.fangyuangz_rlright:
                v_left.setVisibility(View.GONE);
                v_cent.setVisibility(View.GONE);
                v_right.setVisibility(View.VISIBLE);
                isuse = "N";
                seekstr = "";
                p = 1;
                allshoplist.clear();
                postgetshoplist("https://api.example/app.php?c=ShopTrace&a=getUserTraceShopList");
                break;
            case R.id.fangyuangz_tvseek:
                // Request code 1 is matched in onActivityResult to pick up the search text.
                startActivityForResult(new Intent(this,SeekActivity.class),1);
                break;
        }
    }

    /**
     * Requests one page of six shops for the current filter, search text and page. On code "0" the
     * page's list is stored in shoplist and message 1 hands it to mHandler. Other codes post
     * nothing, so p is not advanced.
     */
    private void postgetshoplist(String path){
        OkGo.<String>post(path)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token",token)
                .params("is_use",isuse)
                .params("search",seekstr)
                .params("p",p)
                .params("per","6")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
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
                        // When the refresh layout exists, its spinners show progress, so the
                        // dialog is used only without it.
                        if (smartRefreshLayout == null) {
                            showProgress();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Both finish calls are made because either a refresh or a load-more may
                        // have started this request.
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }else {
                            hideProgress();
                        }
                    }
                });
    }

    /**
     * Reads the response with Gson for code and msg, then re-reads it with org.json to reach
     * data.qynum and set the badge on tv_hot.
     */
    private void postgethot(String path){
        OkGo.<String>post(path)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token",token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(response.body());
                        JsonObject obj = element.getAsJsonObject();

                        int code = obj.get("code").getAsInt();
                        String msg = obj.get("msg").getAsString();
                        if (code == 0){
                            try {
                                JSONObject jsonObject = new JSONObject(obj.toString());
                                // data is parsed as a nested object. A missing data or qynum key
                                // throws JSONException, which is only logged and leaves the badge
                                // unchanged.
                                String data = jsonObject.getString("data");
                                JSONObject jsonObject1 = new JSONObject(data);
                                String qynum = jsonObject1.getString("qynum");
                                // A JSON null reads back from getString as the text "null", so
                                // that case hides the badge by giving it zero size. Otherwise,
                                // e.g. a qynum of "3" shows 3 in white on a 15 by 15 badge at the
                                // top-right of tv_hot.
                                if ((qynum != null) && !qynum.equals("null")){
                                    redclearview.setBindView(tv_hot);
                                    redclearview.setTextSize(10);
                                    redclearview.setBadgeText(qynum);
                                    redclearview.setTextColor(Color.WHITE);
                                    redclearview.setBadgeLayoutParams(15,15,Gravity.TOP|Gravity.RIGHT);
                                }else {
                                    redclearview.setBindView(tv_hot);
                                    redclearview.setBadgeLayoutParams(0,0,Gravity.TOP|Gravity.RIGHT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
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

    /**
     * Sends only shop_id. On code "0" the list goes to tracelist and message 3 fills the popup
     * list.
     */
    private void postgettracelist(String path){
        OkGo.<String>post(path)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("shop_id",shopid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (baseResponseBean.getCode().equals("0")){
                            TraceListinfo traceListinfo = baseResponseBean.parseObject(TraceListinfo.class);
                            tracelist = traceListinfo.list;
                            Message msg = Message.obtain();
                            msg.what = 3;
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

    /**
     * Posts bzstr as a note for shopid. Only a success code toasts; other codes show nothing.
     */
    private void postaddShopTrace(String path){
        OkGo.<String>post(path)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token",token)
                .params("shop_id",shopid)
                .params("content",bzstr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (baseResponseBean.getCode().equals("0")){
                            Toast.makeText(FangyuangzActivity.this,baseResponseBean.getMessage(),Toast.LENGTH_SHORT).show();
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

    /**
     * Note popup sized to the anchor view's width, with a height 100 less, e.g. a width of 1080
     * gives a size of 1080 by 980.
     */
    public void showdialog(){
        View inflate = getLayoutInflater().inflate(R.layout.dialog_shoplistmsg,null);
        SmartPopupWindow wxypopupWindow = SmartPopupWindow.Builder.build(this, inflate)
                .setAlpha(0.4f)//对Pop背景进行透明处理
                .setOutsideTouchDismiss(true)
                .setSize(view.getWidth(), view.getWidth()-100)
                .createPopupWindow();
        wxypopupWindow.showAtAnchorView(view, 4, 0);
        TextView tv_button = inflate.findViewById(R.id.dialogshoplistmsg_button);
        TextView tv_close = inflate.findViewById(R.id.dialogshoplistmsg_close);
        EditText et_cont = inflate.findViewById(R.id.dialogshoplistmsg_content);
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text does nothing and keeps the popup open. Otherwise the text is saved to
                // bzstr before the request reads it, and the popup closes without waiting for the
                // response.
                if (!et_cont.getText().toString().equals("")){
                    bzstr = et_cont.getText().toString();
                    postaddShopTrace("https://api.example/app.php?c=ShopTrace&a=addShopTrace");
                    wxypopupWindow.dismiss();
                }
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxypopupWindow.dismiss();
            }
        });
    }

    /**
     * History popup whose height is the anchor width plus 200, e.g. 1080 gives 1080 by 1280. Its
     * list stays empty until message 3 sets an adapter.
     */
    public void showlistdialog(){
        View inflate = getLayoutInflater().inflate(R.layout.dialog_fygzlist,null);
        SmartPopupWindow wxypopupWindow = SmartPopupWindow.Builder.build(this, inflate)
                .setAlpha(0.4f)//对Pop背景进行透明处理
                .setOutsideTouchDismiss(true)
                .setSize(view.getWidth(), view.getWidth()+200)
                .createPopupWindow();
        wxypopupWindow.showAtAnchorView(view, 4, 0);
        // OkGo delivers callbacks on the main thread after this click handler has returned, so
        // this is assigned before the trace response can be handled.
        dialoglistView = inflate.findViewById(R.id.dialogfygzlist_listview);
        ImageView iv_close = inflate.findViewById(R.id.dialogfygzlist_ivclose);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxypopupWindow.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a late page or trace list from being applied to the views
        // of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the search screen applies. The tab filter is kept, while the
        // search text and page are reset.
        if (requestCode == 1){
            if (resultCode == 1){
                seekstr = data.getStringExtra("cont");
                allshoplist.clear();
                p = 1;
                postgetshoplist("https://api.example/app.php?c=ShopTrace&a=getUserTraceShopList");
            }
        }
    }
}
