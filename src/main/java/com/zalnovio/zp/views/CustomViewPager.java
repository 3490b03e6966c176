package com.zalnovio.zp.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; swiping works only while noScroll is false and
 * canScroll is true. Pages still change through setCurrentItem.
 */
public class CustomViewPager extends ViewPager {
    private boolean noScroll = false;
    private boolean canScroll = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    private boolean swipeable() {
        return !noScroll && canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false stops drags from moving pages while swiping is off.
        return swipeable() && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views keep receiving their touches while swiping is off.
        return swipeable() && super.onInterceptTouchEvent(ev);
    }
}
