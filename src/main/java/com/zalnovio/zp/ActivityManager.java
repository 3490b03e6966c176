package com.zalnovio.zp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stack of live activities (BaseActivity adds and removes each), so that one call can
 * finish them all.
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getActivityStackManager() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束所有activity
     */
    public void popAllActivity() {
        // Iterate over a copy so that popActivity removing an activity during the loop cannot
        // disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Every entry is dropped even though finish() only requests closing.
        activities.clear();
    }
}
