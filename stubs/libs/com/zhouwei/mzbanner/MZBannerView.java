// Stand-in for MZBannerView written for zp, with only the members the app calls.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/** A ViewPager with one page per item, a row of dots, and paging every 3 s between start() and pause(). */
public class MZBannerView<T> extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            // Steps through a plain ViewPager and jumps from the last page back to the first,
            // unlike the library, which can loop endlessly and show neighbouring pages at the
            // sides.
            if (count > 0) pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            handler.postDelayed(this, 3000);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    /**
     * Styled attributes from attrs are not read here, unlike the library, which reads options such
     * as its side-page mode and looping from the layout.
     */
    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                paintDots(position);
            }
        });
    }

    public void setPages(List<T> datas, MZHolderCreator<? extends MZViewHolder<T>> creator) {
        final List<View> views = new ArrayList<>();
        indicator.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(getContext());
            holder.onBind(getContext(), i, datas.get(i));
            views.add(view);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(new View(getContext()), lp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        paintDots(pager.getCurrentItem());
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public void start() {
        handler.removeCallbacks(next);
        handler.postDelayed(next, 3000);
    }

    public void pause() {
        handler.removeCallbacks(next);
    }

    private void paintDots(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
