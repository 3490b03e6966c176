// Part of the backend stand-in: the setting that points the app (OkGo) at it.
package com.zalnovio.zp.backend;

import android.os.Looper;

import com.lzy.okgo.OkGo;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The one setting that points the app at the stand-in backend: OkGo's client rewrites every
 * request's scheme, host and port to the stand-in on 127.0.0.1, and notes each request the app
 * asked for in clear text (http).
 */
public class Setting {
    private static Backend current;
    public static final List<String> cleartext = Collections.synchronizedList(new ArrayList<>());

    /** Starts a fresh stand-in (stopping the previous one) and gives OkGo a client that talks to it. */
    public static Backend start() {
        if (current != null) current.stop();
        Backend b = current = Backend.start();
        cleartext.clear();
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            if (!chain.request().isHttps()) cleartext.add(chain.request().url().toString());
            return chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(b.port()).build()).build());
        }).build());
        return b;
    }

    /** Runs the main looper until every request has been answered and handled (at most ~10 s). */
    public static void idle() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 2000; i++) {
            main.idle();
            if (d.runningCallsCount() == 0 && d.queuedCallsCount() == 0) {
                main.idle();
                return;
            }
            LockSupport.parkNanos(5_000_000);
        }
        throw new IllegalStateException("requests to the stand-in backend still running after 10 s");
    }
}
