// Stand-in for OkGo written for zp, with only the members the app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/** All three run on the main thread: onStart, then onSuccess (2xx answers only), then onFinish. */
public abstract class StringCallback {
    public void onStart(Request<String, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<String> response);

    public void onFinish() {
    }
}
