// Stand-in for OkGo written for zp, with only the members the app calls.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT
}
