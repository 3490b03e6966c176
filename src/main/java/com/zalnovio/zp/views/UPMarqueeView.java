/*
 * Cycles its child views every three seconds. The new view slides up from below as the old one
 * slides out above, each slide lasting half a second.
 */
package com.zalnovio.zp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A vertical marquee: shows the given views one after another, each scrolling up, every 3 s.
 */
public class UPMarqueeView extends ViewFlipper {

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height: 1 is one height below, and -1 one height
     * above.
     */
    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setViews(List<View> views) {
        stopFlipping();
        // The previous views are dropped so the list replaces them; each given view must have no
        // other parent, or addView throws.
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        // A single view is shown still, since flipping would only slide it out and back in.
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
