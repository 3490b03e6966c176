// Stand-in for OkGo written for zp, with only the members the app calls.
package com.lzy.okgo.request.base;

import java.io.File;
import java.util.List;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    protected BodyRequest(String url) {
        super(url);
    }

    public R addFileParams(String key, List<File> files) {
        for (File file : files) {
            params(key, file);
        }
        return self();
    }
}
