package com.zalnovio.zp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.zp.activitys.LoginActivity;
import com.zalnovio.zp.backend.Backend;
import com.zalnovio.zp.backend.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the screen tests: a fresh backend stand-in per test, logging in as the app stores
 * it, starting a screen as its caller does, and a user's typing and clicks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;

    @Before
    public void startBackend() {
        // A new backend per test, so shops, follows, notes and tokens added by one test never
        // reach the next.
        backend = Setting.start();
    }

    /** The app asks for every request over https: none goes out in clear text. */
    @After
    public void noCleartext() {
        assertEquals(new ArrayList<String>(), Setting.cleartext);
    }

    /** Lets the app handle every answer of the stand-in. */
    protected static void idle() {
        Setting.idle();
    }

    /** Stores what LoginActivity stores after a login with this phone. */
    protected JSONObject login(String phone) {
        String token = backend.login(phone);
        JSONObject account = backend.tokens.get(token);
        // commit() writes at once, so the next screen started already finds "token", "uid" and
        // "group_id".
        prefs().edit().putString("token", token).putString("uid", account.getString("uid"))
                .putString("group_id", account.getString("group_id")).commit();
        return account;
    }

    protected static SharedPreferences prefs() {
        // Every test reads and writes this one "zp" preferences file, the same one login() fills.
        return RuntimeEnvironment.getApplication().getSharedPreferences("zp", Context.MODE_PRIVATE);
    }

    /** Starts the screen with the given extras (key, value, ...) and lets its requests finish. */
    protected static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come in key/value pairs. An odd count throws ArrayIndexOutOfBoundsException when
        // the last key has no value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs the screen through create, start, resume and visible, so its views are laid
        // out before the test touches them.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Typing does not idle. Requests only finish after a click or an explicit idle().
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through LoginActivity as a user does; the screen is finishing when the login was accepted. */
    protected static LoginActivity signIn(String phone, String pwd) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_etphone, phone);
        type(login, R.id.login_etpwd, pwd);
        click(login, R.id.login_tvlogin);
        return login;
    }

    /** A user's drag on a pull-to-refresh layout, down (dy > 0) to refresh or up (dy < 0) to load more, then its answers. */
    protected static void pull(View layout, int dy) {
        // All four events share one down time, which marks them as one gesture.
        long t = SystemClock.uptimeMillis();
        // The drag reaches dy in two moves. For example, dy = -300 moves the finger to -150 and
        // then -300 from the centre before lifting.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 2}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}};
        for (int[] step : steps) {
            // Coordinates are relative to the layout, so the gesture starts at its centre.
            MotionEvent event = MotionEvent.obtain(t, t, step[0], layout.getWidth() / 2f, layout.getHeight() / 2f + step[1], 0);
            layout.dispatchTouchEvent(event);
            // obtain() takes the event from a pool, and recycle() returns it once dispatched.
            event.recycle();
        }
        idle();
    }

    /** The text of the view with this id in each row the list shows. */
    protected static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView builds every row fresh, so the texts do not depend on which rows
            // are on screen.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The titles of these shops of the stand-in, in this order. */
    protected List<String> shopTitles(int... ids) {
        List<String> titles = new ArrayList<>();
        for (int id : ids) {
            // Shop n sits at index n - 1. Ids start at 1, and id 0 would throw.
            titles.add(backend.shops.get(id - 1).getString("title"));
        }
        return titles;
    }

    /** The content view of the popup window shown last. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The next activity the screen started, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Answers the system picker the screen started (PictureSelector's stand-in) with a JPEG the test wrote. */
    static void pick(Activity activity) throws Exception {
        Intent picker = started(activity);
        // Any other action fails here, before the answer is sent.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File jpeg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // A real 100x60 JPEG, so the screen decodes and uploads actual image bytes.
            Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
    }
}
