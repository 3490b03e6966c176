/*
 * Runs the home tab, which shows a paged shop list, a scrolling article marquee, a banner carousel
 * and a city label filled from device location or a city picker. Three POST requests fetch the
 * shops, articles and banners, both when the view is built and on pull-to-refresh. Each successful
 * callback stores its parsed list in a field and sends mHandler a bare message code, and
 * handleMessage then rebuilds the matching views. Shop paging uses the page counter, which the
 * handler advances, and allshoplist, which gathers every page loaded since the last reset. A
 * location client feeds each fix to a geocoder that sets the city label and the picker's located
 * city, and onDestroy drops queued messages and cancels the tagged requests.
 */
package com.zalnovio.zp.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.zalnovio.zp.BaseFragment;
import com.zalnovio.zp.R;
import com.zalnovio.zp.activitys.InformationmsgActivity;
import com.zalnovio.zp.activitys.LoginActivity;
import com.zalnovio.zp.activitys.QiuzspActivity;
import com.zalnovio.zp.activitys.SeekActivity;
import com.zalnovio.zp.activitys.StoreListActivity;
import com.zalnovio.zp.activitys.StoreListmsgActivity;
import com.zalnovio.zp.activitys.WtzpActivity;
import com.zalnovio.zp.adapters.ArticleListAdapter;
import com.zalnovio.zp.adapters.ShoplistAdapter;
import com.zalnovio.zp.models.ArticleListbean;
import com.zalnovio.zp.models.ArticleListinfo;
import com.zalnovio.zp.models.Bannerbean;
import com.zalnovio.zp.models.Bannerinfo;
import com.zalnovio.zp.models.Shoplistbean;
import com.zalnovio.zp.models.Shoplistinfo;
import com.zalnovio.zp.utils.BaseResponseBean;
import com.zalnovio.zp.views.UPMarqueeView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The six clickable entry views all use this fragment as their listener, and the single onClick
 * switches on the view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private View mview;
    private LinearLayout ly_seleaddress, ly_splist, ly_qzsp, ly_wtzz, ly_wtxz;
    private TextView tv_city, tv_seek;
    private ListView listView;
    private ShoplistAdapter shoplistAdapter;
    private ScrollView scrollView;
    public boolean isdw = true;
    private MZBannerView mzBannerView;
    private UPMarqueeView upMarqueeView;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Read from the "zp" preferences in initData and sent with every shop list request; it is an
     * empty string when nothing is saved.
     */
    private String token = "";
    /**
     * Holds only the page most recently returned by the server, replaced on each successful shop
     * request and read by the handler.
     */
    public List<Shoplistbean> shoplist;
    /**
     * Article titles in server order, rebuilt on each article success; views holds the marquee
     * rows that setView builds from them.
     */
    List<String> data = new ArrayList<>();
    List<View> views = new ArrayList<>();
    public List<ArticleListbean> articlelist;
    /**
     * The next page number to request. It starts at 1, is reset to 1 in initData and on refresh,
     * and the handler increments it after each page arrives.
     */
    private int page = 1;
    public List<Bannerbean> bannerlist;
    private ArticleListAdapter articleListAdapter;
    private ImageView iv_img;
    AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Gathers every shop page received since the last reset, and backs the list once a page after
     * the first has loaded.
     */
    public List<Shoplistbean> allshoplist = new ArrayList<>();
    private String groupid;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment. Codes are
     * 1 for a shop page, 2 for articles and 3 for banners, and the data travels in fields rather
     * than in the message.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // Page is not 1 once the first page has been handled, because the handler
                    // raises it after every page. Example: page 1 arrives, page becomes 2 and
                    // allshoplist holds 6 shops; load more fetches p=2, page becomes 3 and the
                    // adapter is rebuilt over all 12.
                    if (page != 1) {
                        page++;
                        allshoplist.addAll(shoplist);
                        shoplistAdapter = new ShoplistAdapter(getActivity(), allshoplist);
                        listView.setAdapter(shoplistAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // is_watch decides the tap: "Y" opens store details with the
                                // shop_id, "W" opens login with a re-login toast, "N" shows a
                                // no-permission toast, and any other value does nothing.
                                if (allshoplist.get(position).is_watch
                                        .equals("Y")) {
                                    Intent intent = new Intent(getActivity(), StoreListmsgActivity.class);
                                    intent.putExtra("shopid", allshoplist.get(position).shop_id);
                                    startActivity(intent);
                                } else if (allshoplist.get(position).is_watch
                                        .equals("W")) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    Toast.makeText(getActivity(), "用户不存在，请重新登录", Toast.LENGTH_SHORT).show();
                                } else if (allshoplist.get(position).is_watch
                                        .equals("N")) {
                                    Toast.makeText(getActivity(), "暂无权限", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    } else {
                        // This is a first page after a reset, so the view scrolls back to the top.
                        // allshoplist was cleared before the request, so the adapter over shoplist
                        // shows the same items it just received.
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                        page++;
                        allshoplist.addAll(shoplist);
                        shoplistAdapter = new ShoplistAdapter(getActivity(), shoplist);
                        listView.setAdapter(shoplistAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (shoplist.get(position).is_watch
                                        .equals("Y")) {
                                    Intent intent = new Intent(getActivity(), StoreListmsgActivity.class);
                                    intent.putExtra("shopid", shoplist.get(position).shop_id);
                                    startActivity(intent);
                                } else if (shoplist.get(position).is_watch
                                        .equals("W")) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    Toast.makeText(getActivity(), "用户不存在，请重新登录", Toast.LENGTH_SHORT).show();
                                } else if (shoplist.get(position).is_watch
                                        .equals("N")) {
                                    Toast.makeText(getActivity(), "暂无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                    break;
                case 2:
                    data = new ArrayList<>();
                    views = new ArrayList<>();
                    // Titles are copied in list order, because setView pairs neighbours by index.
                    for (int i = 0; i < articlelist.size(); i++) {
                        data.add(articlelist.get(i).title);
                    }
                    setView();
                    upMarqueeView.setViews(views);
                    // lifecount starts at 1 and only onDestroy raises it, so the header image
                    // comes from the first article only until onDestroy has run on this instance.
                    // The host is prefixed to the article's relative img path.
                    if (lifecount == 1) {
                        if (articlelist != null && articlelist.size() != 0) {
                            Glide.with(getActivity()).load("https://app-host.example" + articlelist.get(0).img).into(iv_img);
                        }
                    }
                    break;
                case 3:
                    mzbanner();
                    break;
            }

        }


    };
    int lifecount = 1;
    String latitudestr;
    String longitudestr;
    /**
     * Fixes that are null or carry a nonzero error code are ignored. The order matters in the
     * array passed to getAddress: latitude comes first, because getFromLocation takes latitude
     * before longitude.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation == null) {
                return;
            }
            if (aMapLocation.getErrorCode() != 0) {
                return;
            }
            Double longitude = aMapLocation.getLongitude();//获取经度
            Double latitude = aMapLocation.getLatitude();//获取纬度
            longitudestr = String.valueOf(longitude);
            latitudestr = String.valueOf(latitude);
            getAddress(new double[]{latitude, longitude});
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mview = inflater.inflate(R.layout.fragment_home, container, false);
        getActivity().getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return mview;
    }

    @Override
    public void initData() {
        ly_seleaddress = mview.findViewById(R.id.home_seleaddress);
        tv_city = mview.findViewById(R.id.home_tvcity);
        ly_splist = mview.findViewById(R.id.home_lysplist);
        listView = mview.findViewById(R.id.home_listview);
        smartRefreshLayout = mview.findViewById(R.id.home_refresh);
        mzBannerView = mview.findViewById(R.id.home_mzbanner);
        ly_qzsp = mview.findViewById(R.id.home_lyqzsp);
        ly_wtzz = mview.findViewById(R.id.home_lywtzz);
        ly_wtxz = mview.findViewById(R.id.home_lywtxz);
        scrollView = mview.findViewById(R.id.home_scrollview);
        upMarqueeView = mview.findViewById(R.id.homequeeview);
        tv_seek = mview.findViewById(R.id.home_tvseek);
        tv_seek.setOnClickListener(this);
        ly_qzsp.setOnClickListener(this);
        ly_wtzz.setOnClickListener(this);
        ly_wtxz.setOnClickListener(this);
        iv_img = mview.findViewById(R.id.home_img);
        ly_splist.setOnClickListener(this);
        ly_seleaddress.setOnClickListener(this);
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("zp", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // Both values default to an empty string when the key is missing.
        groupid = sharedPreferences.getString("group_id", "");
        getPosition();
        // A view made anew (the pager dropped the tab's view) loads from the first page again.
        page = 1;
        allshoplist.clear();
        postgetshoplist("https://app-host.example/app.php?c=Shop&a=getShopList");
        postgetarticle("https://app-host.example/app.php?c=Article&a=getArticleList");
        postgetbannerlist("https://app-host.example/app.php?c=Banner&a=getBannerList");

        // A refresh resets page to 1 and empties the gathered list before requesting, so the
        // handler takes its first-page branch and replaces the list instead of appending to it.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                allshoplist.clear();
                postgetshoplist("https://app-host.example/app.php?c=Shop&a=getShopList");
                postgetarticle("https://app-host.example/app.php?c=Article&a=getArticleList");
                postgetbannerlist("https://app-host.example/app.php?c=Banner&a=getBannerList");
            }
        });

        // Load more sends the current page, which the handler has already moved past the last
        // loaded one; for example, after page 1 is shown it requests p=2.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                postgetshoplist("https://app-host.example/app.php?c=Shop&a=getShopList");
            }
        });
    }

    /**
     * Packs the titles two to a marquee row. Example: with 5 titles the loop runs for i=0, 2 and
     * 4, making 3 rows, and the last row hides its second slot. position is copied into a final
     * variable for the listeners, and the second slot opens the article at position+1.
     */
    private void setView() {
        for (int i = 0; i < data.size(); i += 2) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_view, null);
            TextView tv1 = layout.findViewById(R.id.tv1);
            TextView tv2 = layout.findViewById(R.id.tv2);
            final int position = i;
            layout.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), InformationmsgActivity.class);
                    intent.putExtra("articleid", articlelist.get(position).article_id);
                    startActivity(intent);
                }
            });
            layout.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), InformationmsgActivity.class);
                    intent.putExtra("articleid", articlelist.get(position + 1).article_id);
                    startActivity(intent);
                }
            });
            tv1.setText(data.get(i).toString());
            if (data.size() > i + 1) {
                tv2.setText(data.get(i + 1).toString());
            } else {
                layout.findViewById(R.id.rl2).setVisibility(View.GONE);
            }
            views.add(layout);
        }
    }

    /**
     * Requests the banners with cat_id 1. Only code "0" updates bannerlist and sends message 3;
     * other codes and failed requests leave the carousel unchanged.
     */
    private void postgetbannerlist(String url) {
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("cat_id", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onSuccess(Response<String> response) {

                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (baseResponseBean.getCode().equals("0")) {
                            Bannerinfo bannerinfo = baseResponseBean.parseObject(Bannerinfo.class);
                            bannerlist = bannerinfo.list;
                            Message message = Message.obtain();
                            message.what = 3;
                            mHandler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Requests the articles with cat_id 2, always asking for page 1 with up to 20 items, so the
     * marquee is not paged.
     */
    private void postgetarticle(String url) {
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("cat_id", "2")
                .params("p", "1")
                .params("per", "20")
                .execute(new StringCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (baseResponseBean.getCode().equals("0")) {
                            ArticleListinfo articleListinfo = baseResponseBean.parseObject(ArticleListinfo.class);
                            articlelist = articleListinfo.list;
                            Message message = Message.obtain();
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }

                    }
                });
    }

    /**
     * Asks for 6 shops from the page value current when the request is built, together with the
     * saved token.
     */
    private void postgetshoplist(final String url) {
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("token", token)
                .params("p", page)
                .params("per", "6")
                .execute(new StringCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends both the refresh and the load-more animations, whichever one
                        // started the request; the progress overlay is used only when there is no
                        // refresh layout, matching onStart.
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        } else {

                            hideProgress();
                        }
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Shows the progress overlay only when there is no refresh layout, so a
                        // pull gesture does not show two indicators.
                        if (smartRefreshLayout == null) {
                            showProgress();
                        }

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        if (baseResponseBean.getCode().equals("0")) {
                            Shoplistinfo shoplistinfo = baseResponseBean.parseObject(Shoplistinfo.class);
                            shoplist = shoplistinfo.list;
                            Message message = Message.obtain();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        } else if (!baseResponseBean.getCode().equals("3")) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(getActivity(), "用户不存在，请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecount++;
        mHandler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initData starts a new client with each new view: the one of this view stops here.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    public void getPosition() {
        // Builds a new client on each call and asks for continuous high-accuracy fixes every 2000
        // ms. Each fix goes through mLocationListener to getAddress, which sets tv_city again.
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);

        mLocationOption.setOnceLocationLatest(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * Creates one banner page. createView keeps the ImageView that onBind fills, and as an inner
     * class, onBind can reach the fragment's getActivity().
     */
    public class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            mImageView = view.findViewById(R.id.itembanner_img);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            Glide.with(getActivity()).load(data).into(mImageView);
        }
    }

    List<String> imglist;

    /**
     * Turns each relative banner img into a full URL by prefixing the host, for example "/b1.jpg"
     * becomes the host followed by "/b1.jpg". Each call replaces the carousel pages with the
     * current bannerlist, hides the page indicator and adds a page-change listener whose methods
     * are empty.
     */
    public void mzbanner() {
        imglist = new ArrayList<>();
        for (int i = 0; i < bannerlist.size(); i++) {
            imglist.add("https://app-host.example" + bannerlist.get(i).img);
        }
        mzBannerView.setPages(imglist, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        mzBannerView.setIndicatorVisible(false);
        mzBannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_seleaddress:
                showcitysele();
                break;
            case R.id.home_tvseek:
                // SeekActivity receives type "1" from this entry.
                Intent intent = new Intent(getActivity(), SeekActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.home_lysplist:
                startActivity(new Intent(getActivity(), StoreListActivity.class));
                break;
            case R.id.home_lyqzsp:
                startActivity(new Intent(getActivity(), QiuzspActivity.class));
                break;
            case R.id.home_lywtzz:
                // WtzpActivity serves two entries: type "1" comes from home_lywtzz and type "2"
                // from home_lywtxz.
                Intent intent0 = new Intent(getActivity(), WtzpActivity.class);
                intent0.putExtra("type", "1");
                startActivity(intent0);
                break;
            case R.id.home_lywtxz:
                Intent intent1 = new Intent(getActivity(), WtzpActivity.class);
                intent1.putExtra("type", "2");
                startActivity(intent1);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the city picker with five fixed hot cities. The located city is built from the last
     * geocoded values: latLongString, the locality, as the name, city, the admin area, as the
     * province, and an empty code. Both values stay null until a fix has been geocoded. Picking a
     * city only changes tv_city's text and does not reload the lists.
     */
    public void showcitysele() {


        List<HotCity> hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));

        CityPicker.from(this) //activity或者fragment
                .enableAnimation(true)	//显示动画
                .setLocatedCity(new LocatedCity(latLongString, city, ""))  //APP自身已定位的城市
                .setHotCities(hotCities)	//指定热门城市
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {

                        tv_city.setText(data.getName());

                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(getActivity(), "取消选择", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLocate() {
                        //延迟3秒执行空任务
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 3000);
                    }
                })
                .show();


    }

    String latLongString;
    String city;

    /**
     * Reverse-geocodes a [latitude, longitude] pair and asks for at most one result, so the loop
     * runs once at most. An IOException leaves the list null, and the label then stays as it was.
     */
    private void getAddress(double[] locations) {
        Geocoder gc = new Geocoder(getActivity());
        List<Address> locationlist = null;
        try {
            locationlist = gc.getFromLocation(locations[0], locations[1], 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (locationlist != null && locationlist.size() > 0) {
            for (int i = 0; i < locationlist.size(); i++) {
                Address address = locationlist.get(i);
                // The locality goes into latLongString and is shown on the label, while the admin
                // area goes into city; showcitysele reads both.
                latLongString = address.getLocality();
                city = address.getAdminArea();
                tv_city.setText(latLongString);

            }

        }


    }


    /**
     * A single overlay, created the first time it is needed and reused afterwards.
     */
    protected KProgressHUD progressHUD;

    /**
     * 显示设置进度条
     */
    protected void showProgress() {
        // Skipped while the host activity is finishing. The overlay can be cancelled by the user
        // and is shown again on each call.
        if (!getActivity().isFinishing()) {
            if (progressHUD == null) {
                progressHUD = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            }
            progressHUD.setCancellable(true);
            progressHUD.show();
        }
    }

    /**
     * 隐藏进度条
     */
    protected void hideProgress() {
        // Only dismisses an overlay that exists, and does nothing while the host activity is
        // finishing.
        if (progressHUD != null && !getActivity().isFinishing()) {
            progressHUD.dismiss();
        }
    }


}
