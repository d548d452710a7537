package com.rallaren.yxxxg.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds every BaseActivity while it lives, so the app can close them all at once.
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    /**
     * Holds strong references; each activity stays here until it is removed or the list is
     * cleared.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public void removeActivities() {
        // Walks a copy, so a removeActivity call made while finishing cannot change the list under
        // the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
