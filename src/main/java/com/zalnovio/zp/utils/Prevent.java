/*
 * Treats a call within 1000 ms of the last accepted call as too fast, across the whole app. For
 * calls at t, t+600 and t+1100 ms, only t+600 is rejected.
 */
package com.zalnovio.zp.utils;

public class Prevent {
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
