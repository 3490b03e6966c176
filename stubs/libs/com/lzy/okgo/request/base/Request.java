// Stand-in for OkGo written for zp, with only the members the app calls.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** A POST handed on to OkHttp: a form of the string params, multipart once a file is added. */
public abstract class Request<T, R extends Request> {
    private final String url;
    private final List<Map.Entry<String, String>> params = new ArrayList<>();
    private final List<Map.Entry<String, File>> files = new ArrayList<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    // OkGo.cancelTag cancels the calls of this tag; there is no cache, so cacheMode only keeps the chain.
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        return self();
    }

    /**
     * isReplace is ignored and each call appends, so a key given twice is sent twice; OkGo
     * replaces the earlier value unless isReplace is false.
     */
    public R params(String key, String value, boolean... isReplace) {
        params.add(new SimpleEntry<>(key, value == null ? "" : value));
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, File file) {
        files.add(new SimpleEntry<>(key, file));
        return self();
    }

    @SuppressWarnings("unchecked")
    public void execute(final StringCallback callback) {
        callback.onStart((Request<String, ? extends Request>) this);
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(new okhttp3.Request.Builder().url(url).tag(tag).post(body()).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        // as OkGo, a cancelled call calls back no more
                        if (!call.isCanceled()) main.post(callback::onFinish);
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) {
                        try {
                            final String body = response.body().string();
                            // OkGo would call onError for a non-2xx answer; this stub only runs
                            // onFinish and drops the body.
                            if (!response.isSuccessful()) {
                                main.post(callback::onFinish);
                                return;
                            }
                            main.post(() -> {
                                callback.onSuccess(new Response<>(body));
                                callback.onFinish();
                            });
                        } catch (IOException e) {
                            onFailure(call, e);
                        }
                    }
                });
    }

    private RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params) {
                form.add(p.getKey(), p.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> p : params) {
            multipart.addFormDataPart(p.getKey(), p.getValue());
        }
        for (Map.Entry<String, File> f : files) {
            // Every file goes out as application/octet-stream; OkGo picks the media type from the
            // file name.
            multipart.addFormDataPart(f.getKey(), f.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), f.getValue()));
        }
        return multipart.build();
    }
}
