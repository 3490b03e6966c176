package com.zalnovio.zp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.zp.backend.Backend;
import com.zalnovio.zp.backend.Setting;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the job tests: a fresh backend stand-in per test, logging in as the app stores
 * it, starting a screen as its caller does, and a user's typing and clicks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Jobs {
    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Setting.start();
    }

    /** Lets the app handle every answer of the stand-in. */
    protected static void idle() {
        Setting.idle();
    }

    /** Stores what LoginActivity stores after a login with this phone. */
    protected JSONObject login(String phone) {
        String token = backend.login(phone);
        JSONObject account = backend.tokens.get(token);
        prefs().edit().putString("token", token).putString("uid", account.getString("uid"))
                .putString("group_id", account.getString("group_id")).commit();
        return account;
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("zp", Context.MODE_PRIVATE);
    }

    /** Starts the screen with the given extras (key, value, ...) and lets its requests finish. */
    protected static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the screen started, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
