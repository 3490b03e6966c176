package com.zalnovio.zp.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red count badge over a target view: setBindView wraps the target in a FrameLayout (taking its
 * place and layout params in its parent) and adds the badge on top. Size 0 hides the badge.
 */
public class Redclearview extends TextView {
    /**
     * Binding the same view again does nothing.
     */
    private View target;

    public Redclearview(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#FF3B30"));
        setBackground(background);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setPadding(0, 0, 0, 0);
        // Stays hidden until setBadgeLayoutParams gives a non-zero size.
        setVisibility(GONE);
    }

    public void setBindView(View view) {
        if (view == target) {
            return;
        }
        target = view;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The target must already be in a parent, or this cast dereferences null.
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        // The box takes the target's index and layout params, so the parent's layout is unchanged.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeView(view);
        FrameLayout box = new FrameLayout(getContext());
        box.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so it is drawn on top.
        box.addView(this);
        parent.addView(box, index, params);
    }

    public void setBadgeText(String text) {
        setText(text);
    }

    /** Width and height in dp; 0 hides the badge. */
    public void setBadgeLayoutParams(int width, int height, int gravity) {
        float density = getResources().getDisplayMetrics().density;
        // 18 dp at density 3 gives 54 px. Gravity places the badge within the box.
        setLayoutParams(new FrameLayout.LayoutParams((int) (width * density), (int) (height * density), gravity));
        setVisibility(width == 0 || height == 0 ? GONE : VISIBLE);
    }
}
