/*
 * Starts the backend, builds the home screen with Robolectric, then prints the view tree and
 * renders it to a PNG. Order matters here. Setting.start runs before the activity is built so its
 * first requests can be answered. Setting.idle runs after setup so those responses are applied
 * before anything is printed or drawn. NATIVE graphics mode lets decor.draw put real pixels into
 * the bitmap. The class does not extend AppTestBase, so it does its own setup.
 */
package com.zalnovio.zp;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalnovio.zp.activitys.HomepageActivity;
import com.zalnovio.zp.backend.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): runs the backend stand-in, launches HomepageActivity against it, prints what
 * the screen shows and saves it as target/zp-home.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Setting.start();
        HomepageActivity activity = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        Setting.idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("=== zp: " + activity.getClass().getSimpleName() + " ===");
        print(decor, "");
        // The bitmap takes the decor view's laid-out size, so setup must already have measured it.
        // A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        // try-with-resources closes the stream even if compress fails. The target directory must
        // already exist, or the constructor throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/zp-home.png")) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== saved target/zp-home.png ===");
    }

    /** Prints each visible text, a pager's page count, every row of a list and every page of a flipper (the marquee). */
    private static void print(View view, String indent) {
        // Hidden views and their subtrees are skipped. Direct children of a ViewAnimator are the
        // exception: their non-current pages are hidden but still printed.
        if (view.getVisibility() != View.VISIBLE && !(view.getParent() instanceof ViewAnimator)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // Only the page count is printed for a pager. Since a ViewPager is a ViewGroup and not an
        // AdapterView, its attached children are then walked by the ViewGroup branch below.
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + ": " + ((ViewPager) view).getAdapter().getCount() + " pages]");
        }
        if (view instanceof AdapterView && ((AdapterView) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView) view).getAdapter();
            // Rows are built afresh through getView with no recycled view, so rows outside the
            // visible window print too. The else keeps the AdapterView's attached children from
            // being walked as well, which would print the visible rows twice.
            for (int i = 0; i < adapter.getCount(); i++) {
                print(adapter.getView(i, null, (ViewGroup) view), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
