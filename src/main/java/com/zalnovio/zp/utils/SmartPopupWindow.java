/*
 * Builds popups through a Builder that configures one SmartPopupWindow and hands it back.
 * showAtAnchorView measures the content, turns the requested VerticalPosition and
 * HorizontalPosition into offsets from the anchor, dims the activity window to the set alpha and
 * shows the popup. dismiss restores full opacity. The activity is kept only to reach its window
 * for the dimming.
 */
package com.zalnovio.zp.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow placed around an anchor view (VerticalPosition / HorizontalPosition) that can dim
 * the activity behind it while it shows.
 */
public class SmartPopupWindow extends PopupWindow {
    private Activity activity;
    /**
     * 1 leaves the activity undimmed unless setAlpha is called.
     */
    private float alpha = 1f;

    private SmartPopupWindow(Activity activity, View contentView) {
        super(contentView);
        this.activity = activity;
        // Focus lets the popup take key events and close on back or on a touch outside.
        setFocusable(true);
        // A fully transparent background, so only the content view is seen.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public static class Builder {
        private SmartPopupWindow window;

        /**
         * Private so that instances come only through build.
         */
        private Builder(Activity activity, View contentView) {
            window = new SmartPopupWindow(activity, contentView);
        }

        public static Builder build(Activity activity, View contentView) {
            return new Builder(activity, contentView);
        }

        /** Alpha of the activity window while the popup shows (1 = no dimming). */
        public Builder setAlpha(float alpha) {
            window.alpha = alpha;
            return this;
        }

        public Builder setOutsideTouchDismiss(boolean dismiss) {
            window.setOutsideTouchable(dismiss);
            if (!dismiss) {
                // a focusable popup dismisses itself on a touch outside: swallow those touches
                window.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent e) {
                        // Consumes touches flagged as outside or lying beyond the content's
                        // bounds, so they never reach the popup's own dismissing logic; touches
                        // inside pass on.
                        return e.getAction() == MotionEvent.ACTION_OUTSIDE || e.getX() < 0 || e.getY() < 0
                                || e.getX() >= v.getWidth() || e.getY() >= v.getHeight();
                    }
                });
            }
            return this;
        }

        public Builder setSize(int width, int height) {
            window.setWidth(width);
            window.setHeight(height);
            return this;
        }

        public SmartPopupWindow createPopupWindow() {
            // Returns the same window each time; it is created in the Builder's constructor, not
            // here.
            return window;
        }
    }

    public void showAtAnchorView(View anchor, @VerticalPosition int vertical, @HorizontalPosition int horizontal) {
        View content = getContentView();
        // Measuring is needed because the content has no size before its first show.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A positive size set with setSize wins; otherwise, e.g. for WRAP_CONTENT, which is a
        // negative constant, the measured size is used.
        int w = getWidth() > 0 ? getWidth() : content.getMeasuredWidth();
        int h = getHeight() > 0 ? getHeight() : content.getMeasuredHeight();
        // offsets from the anchor's bottom-left corner
        int x = 0, y = 0;
        switch (vertical) {
            // Example: an anchor of 100x40 and a popup of 200x80 give y = -(40+80)/2 = -60,
            // centring the popup vertically on the anchor, and with horizontal CENTER x =
            // (100-200)/2 = -50.
            case VerticalPosition.CENTER: y = -(anchor.getHeight() + h) / 2; break;
            case VerticalPosition.ABOVE: y = -(anchor.getHeight() + h); break;
            case VerticalPosition.ALIGN_TOP: y = -anchor.getHeight(); break;
            case VerticalPosition.ALIGN_BOTTOM: y = -h; break;
        }
        switch (horizontal) {
            case HorizontalPosition.CENTER: x = (anchor.getWidth() - w) / 2; break;
            case HorizontalPosition.LEFT: x = -w; break;
            case HorizontalPosition.RIGHT: x = anchor.getWidth(); break;
            case HorizontalPosition.ALIGN_RIGHT: x = anchor.getWidth() - w; break;
        }
        // Dimming is applied before showing so it appears together with the popup.
        setWindowAlpha(alpha);
        showAsDropDown(anchor, x, y, Gravity.NO_GRAVITY);
    }

    @Override
    public void dismiss() {
        // Also reached when the popup closes itself on back or an outside touch, so the activity
        // does not stay dimmed.
        super.dismiss();
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float a) {
        // Changes the alpha of the whole activity window, e.g. 0.5 draws it at half opacity.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = a;
        activity.getWindow().setAttributes(lp);
    }
}
