/*
 * Shows a news tab: a paged article list inside a pull-to-refresh layout, topped by an image
 * banner. initView inflates the layout, wires the refresh and load-more listeners and fires the
 * article and banner POST requests. Each successful response stores its list in a field and posts
 * a message to mHandler, which either appends or rebuilds the article rows, or rebuilds the banner
 * pages. The page field is shared between request and handler: requests send it as p, and the
 * handler advances it after each accepted page. Tapping a row opens InformationmsgActivity with
 * that article's id.
 */
package com.zalnovio.zp.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.zalnovio.zp.BaseFragment;
import com.zalnovio.zp.R;
import com.zalnovio.zp.activitys.InformationmsgActivity;
import com.zalnovio.zp.adapters.InformationAdapter;
import com.zalnovio.zp.models.ArticleListbean;
import com.zalnovio.zp.models.ArticleListinfo;
import com.zalnovio.zp.models.Bannerbean;
import com.zalnovio.zp.models.Bannerinfo;
import com.zalnovio.zp.utils.BaseResponseBean;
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
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends BaseFragment {

    private ListView listView;
    private View mview;
    SmartRefreshLayout smartRefreshLayout;
    private InformationAdapter informationAdapter;
    private MZBannerView mzBannerView;
    /**
     * Rows of the latest article response only; the handler copies them into allarticlelist.
     */
    public List<ArticleListbean> articlelist;
    public List<Bannerbean> bannerlist;
    List<String> imglist;
    /**
     * Next page number to request. It starts at 1, is set back to 1 on refresh or a new view, and
     * is raised by one after each page the handler accepts.
     */
    private int page = 1;
    /**
     * Every row shown so far, in load order; the adapter is bound to this list and click positions
     * index into it.
     */
    public List<ArticleListbean> allarticlelist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup viewGroup) {
        // The view is not attached here; the returned view is handed back to the caller.
        mview = inflater.inflate(R.layout.fragment_information, viewGroup, false);
        // initview must run before initdata, because the request callbacks and the handler read
        // smartRefreshLayout, listView and mzBannerView.
        initview();
        initdata();
        return mview;
    }

    @Override
    public void initData() {

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // article list loaded
                case 2:
                    // Reached after a load-more, or after any load once page has been bumped. The
                    // first page of a refresh resets page to 1, so it takes the else branch. The
                    // new rows are appended to allarticlelist, which the adapter shows, and the
                    // adapter is told so the list keeps its scroll position; clicks index into
                    // allarticlelist.
                    if (page != 1) {
                        page++;
                        allarticlelist.addAll(articlelist);
                        informationAdapter.notifyDataSetChanged();
                        // The listener is set again for every page. It reads allarticlelist at
                        // click time, so the latest setting covers all rows.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(getActivity(), InformationmsgActivity.class);
                                // Position i maps straight into allarticlelist because the adapter
                                // was built from that same list.
                                intent.putExtra("articleid", allarticlelist.get(i).article_id);
                                startActivity(intent);
                            }
                        });
                    } else {
                        // First page: page becomes 2 so the next load-more asks the server for
                        // page 2. allarticlelist starts over with this page, and the adapter is
                        // bound to it so later pages only notify it; clicks index into it too.
                        page++;
                        allarticlelist.clear();
                        allarticlelist.addAll(articlelist);
                        informationAdapter = new InformationAdapter(getActivity(), allarticlelist);
                        listView.setAdapter(informationAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(getActivity(), InformationmsgActivity.class);
                                intent.putExtra("articleid", allarticlelist.get(i).article_id);
                                startActivity(intent);
                            }
                        });
                    }

                    break;
                // banner list loaded
                case 3:
                    // Rebuilds the banner pages from bannerlist.
                    mzbanner();
                    break;
            }
        }
    };

    /**
     * One holder per banner page, made by the creator in mzbanner. createView gives the page its
     * view and keeps its ImageView so onBind can fill it with the image at the given URL.
     */
    public class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            // Kept so onBind can load into it without another lookup.
            mImageView = view.findViewById(R.id.itembanner_img);
            return view;
        }

        @Override
        public void onBind(Context context, int i, String s) {
            // 数据绑定
            Glide.with(getActivity()).load(s).into(mImageView);
        }
    }

    public void initview() {
        listView = mview.findViewById(R.id.information_listview);
        smartRefreshLayout = mview.findViewById(R.id.information_refresh);
        mzBannerView = mview.findViewById(R.id.information_mzbanner);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts paging at 1, so the handler's else branch rebuilds the
                // accumulated list from the first page; until it answers the list shows the old one.
                page = 1;
                postgetarticle("https://app.example/app.php?c=Article&a=getArticleList");
                postgetbannerlist("https://app.example/app.php?c=Banner&a=getBannerList");
            }
        });
        // Load-more sends the current page, which the last accepted response already moved past
        // the one shown. For example, after page 2 loaded, page is 3 and p=3 is requested. The
        // banner is not reloaded here.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                postgetarticle("https://app.example/app.php?c=Article&a=getArticleList");
            }
        });
    }

    public void initdata() {
        // A view made anew (the pager dropped the tab's view) loads from the first page again.
        page = 1;
        postgetarticle("https://app.example/app.php?c=Article&a=getArticleList");
        postgetbannerlist("https://app.example/app.php?c=Banner&a=getBannerList");
    }

    private void postgetbannerlist(String url) {
        // Asks for banner category 5. The spinner is shown on start and hidden on finish, whether
        // the call succeeds or fails.
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("cat_id", "5")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        // Any code other than "0" sends no message, so the banner keeps its
                        // previous pages.
                        if (baseResponseBean.getCode().equals("0")) {
                            Bannerinfo bannerinfo = baseResponseBean.parseObject(Bannerinfo.class);
                            bannerlist = bannerinfo.list;
                            Message message = Message.obtain();
                            message.what = 3;
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideProgress();
                    }
                });
    }

    private void postgetarticle(String url) {
        // p carries the page field as read when this request is built; per asks for six rows per
        // page.
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .params("cat_id", "3")
                .params("p", page)
                .params("per", "6")
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The spinner is used only when no refresh layout was found; otherwise the
                        // layout's own header or footer indicator shows the wait.
                        if (smartRefreshLayout == null) {
                            showProgress();
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponseBean baseResponseBean = BaseResponseBean.parseObj(response.body(), BaseResponseBean.class);
                        // A code other than "0" sends no message, so page is not advanced and the
                        // next load-more asks for the same page again.
                        if (baseResponseBean.getCode().equals("0")) {
                            ArticleListinfo articleListinfo = baseResponseBean.parseObject(ArticleListinfo.class);
                            articlelist = articleListinfo.list;
                            Message message = Message.obtain();
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (smartRefreshLayout != null) {
                            // Both are closed because one request path serves refresh and
                            // load-more alike, and this callback does not know which one started
                            // it.
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            hideProgress();
                        }
                    }
                });
    }

    public void mzbanner() {
        imglist = new ArrayList<>();
        for (int j = 0; j < bannerlist.size(); j++) {
            imglist.add("https://app.example" + bannerlist.get(j).img);
        }
        // Replaces the banner's pages with imglist; the creator makes a new BannerViewHolder for
        // each page.
        mzBannerView.setPages(imglist, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        mzBannerView.setIndicatorVisible(false);
//      添加页面切换监听器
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
    public void onDestroy() {
        super.onDestroy();
        // Drops pending article and banner messages and cancels the requests still running, so
        // neither the handler nor the callbacks touch views or getActivity() after the fragment
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Built on the first showProgress call and reused after that; hideProgress dismisses the same
     * instance.
     */
    protected KProgressHUD progressHUD;

    /**
     * Creates the HUD once and reuses it. Nothing is shown while the host activity is finishing,
     * and the user can dismiss the HUD with back because it is set cancellable.
     */
    protected void showProgress() {
        if (!getActivity().isFinishing()) {
            if (progressHUD == null) {
                progressHUD = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            }
            progressHUD.setCancellable(true);
            progressHUD.show();
        }
    }

    protected void hideProgress() {
        // Dismisses only a HUD that has been created; before any showProgress call there is
        // nothing to hide.
        if (progressHUD != null && !getActivity().isFinishing()) {
            progressHUD.dismiss();
        }
    }

}
