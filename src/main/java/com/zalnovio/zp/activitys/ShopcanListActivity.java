/*
 * Lets the user pick entries from one of two industry lists fetched from the server, and hands the
 * joined choice back through static fields on Content. The intent extra "type" selects the mode:
 * "kjy" shows the server's type array and writes Content.kjy, while "bkjy" shows unindustry and
 * writes Content.bkjy. initData starts the fetch. Its success callback stores both arrays and
 * posts message 1 or 2 to mHandler, and the handler builds canlist and the adapter from the
 * matching array. The confirm button reads the ischeck flags back out of canlist, so it finds
 * nothing to select until the handler has run.
 */
package com.zalnovio.zp.activitys;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovio.zp.BaseActivity;
import com.zalnovio.zp.R;
import com.zalnovio.zp.adapters.ShopcanlistAdapter;
import com.zalnovio.zp.models.Shopcanlistbean;
import com.zalnovio.zp.models.Shopcanlistinfo;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.utils.Content;
import com.zalnovio.zp.utils.Topmenuhead;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

/*
*
* 主要功能 选择可经营行业和不可经营行业
* 其余无
* */
public class ShopcanListActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private TextView tv_button, tv_all;
    /**
     * Rebuilt from scratch by each handled message. The adapter receives this same list, so the
     * ischeck flags that the confirm button reads are the ones set on these beans.
     */
    public List<Shopcanlistbean> canlist = new ArrayList<>();
    private ShopcanlistAdapter shopcanlistAdapter;

    /**
     * A successful fetch fills both arrays together. Each is null until then, and the handler
     * reads only the one that matches the mode.
     */
    public String[] type = null;
    public String[] unindustry = null;
    /**
     * Comma-joined names of the checked entries, rebuilt on each confirm click.
     */
    String allstr = "";

    @Override
    public void initView() {
        Topmenuhead topmenuhead = new Topmenuhead(getWindow().getDecorView());
        topmenuhead.iv_back.setOnClickListener(this);
        // The header text depends on the mode; any other value of the extra leaves the header text
        // unchanged.
        if (getIntent().getStringExtra("type").equals("kjy")) {
            topmenuhead.tv_head.setText("可经营行业");
        } else if (getIntent().getStringExtra("type").equals("bkjy")) {
            topmenuhead.tv_head.setText("不可经营行业");
        }
        listView = findViewById(R.id.shopcanlist_listview);
        tv_button = findViewById(R.id.shopcanlist_lytop);
        tv_all = findViewById(R.id.shopcanlist_tvall);
        tv_button.setOnClickListener(this);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_shopcan_list;
    }

    @Override
    public void initData() {
        postgetshopcanlist("https://api.example/app.php?c=Shop&a=getShopcan");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_imageback:
                finish();
                break;
            case R.id.shopcanlist_lytop:
                // Reset first so that repeated confirm clicks don't append to an earlier result.
                allstr = "";
                // i counts the checked entries; a nonzero count means there is a trailing comma to
                // strip.
                int i = 0;
                for (int index = 0; index < canlist.size(); index++) {
                    if (canlist.get(index).ischeck) {
                        i++;
                        allstr += canlist.get(index).name + ",";
                    }

                }
                if (i != 0) {
                    // Drops the final comma: with entries A and C checked, allstr is "A,C," and
                    // becomes "A,C".
                    allstr = allstr.substring(0, allstr.length() - 1);
                    // Only the kjy and bkjy modes store the result and close the screen. With zero
                    // checked entries nothing is stored, and the toast asks for at least one
                    // choice.
                    if (getIntent().getStringExtra("type").equals("kjy")) {
                        Content.kjy = allstr;
                        finish();
                    } else if (getIntent().getStringExtra("type").equals("bkjy")) {
                        Content.bkjy = allstr;
                        finish();
                    }
                } else {
                    Toast.makeText(this, "请至少选择一项", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    private void postgetshopcanlist(String url) {
        OkGo.<String>post(url).tag(this).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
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
                // Any code other than "0" is ignored: no list is built and no message is shown,
                // and onFinish only hides the progress indicator.
                BaseResponseBean bean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                if (bean.getCode().equals("0")) {
                    Shopcanlistinfo shopcanlistinfo = bean.parseObject(Shopcanlistinfo.class);
                    type = shopcanlistinfo.type;
                    unindustry = shopcanlistinfo.unindustry;
                    // The list is not built here. The mode picks message 1 or 2, and mHandler
                    // turns that message into the list for the mode.
                    if (getIntent().getStringExtra("type").equals("kjy")) {
                        Message message = Message.obtain();
                        message.what = 1;
                        mHandler.sendMessage(message);

                    } else if (getIntent().getStringExtra("type").equals("bkjy")) {
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);

                    }

                }


            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A new list per message discards any earlier selections; every entry starts
                    // unchecked.
                    canlist = new ArrayList<>();
                    for (int i = 0; i < type.length; i++) {
                        Shopcanlistbean shopcanlistbean = new Shopcanlistbean();
                        shopcanlistbean.name = type[i];
                        shopcanlistbean.ischeck = false;
                        canlist.add(shopcanlistbean);
                    }
                    shopcanlistAdapter = new ShopcanlistAdapter(ShopcanListActivity.this, canlist);
                    listView.setAdapter(shopcanlistAdapter);
                    // The callback body is empty for "isck", so this activity keeps no selection
                    // state of its own beyond the beans' ischeck flags.
                    shopcanlistAdapter.setsubClickListener(new ShopcanlistAdapter.SubClickListener() {
                        @Override
                        public void OntopicClickListener(View view, String ytype, int position) {
                            if (ytype.equals("isck")) {

                            }
                        }
                    });
                    break;
                case 2:
                    // Same construction as case 1, but built from unindustry and with no click
                    // listener on the adapter.
                    canlist = new ArrayList<>();
                    for (int i = 0; i < unindustry.length; i++) {
                        Shopcanlistbean shopcanlistbean = new Shopcanlistbean();
                        shopcanlistbean.name = unindustry[i];
                        shopcanlistbean.ischeck = false;
                        canlist.add(shopcanlistbean);
                    }
                    shopcanlistAdapter = new ShopcanlistAdapter(ShopcanListActivity.this, canlist);
                    listView.setAdapter(shopcanlistAdapter);
                    break;
                default:
                    break;
            }
        }
    };

    /*
    消除Handler引起的内存泄漏
    * */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every message still queued at destruction, so none of them reaches
        // handleMessage afterwards.
        mHandler.removeCallbacksAndMessages(null);
    }
}
