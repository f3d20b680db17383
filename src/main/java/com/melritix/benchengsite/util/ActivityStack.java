/*
 * Process-wide registry of activities in a static LinkedList behind a lazily created singleton. An
 * activity must register itself with addActivity and leave with removeActivity, or finishAll will
 * miss it or keep holding it. finishAll walks the list on a new thread and finishes every activity
 * that is not already finishing.
 */
package com.melritix.benchengsite.util;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityStack {

    private static LinkedList<Activity> activities = new LinkedList<Activity>();
    private static ActivityStack sInstance;

    private ActivityStack() {
    }

    /**
     * 获取实例.
     */
    public static ActivityStack getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityStack();
        }

        return sInstance;
    }


    /**
     * 添加Activity
     */
    public synchronized void addActivity(Activity activity) {
        if (activities != null) {
            // No duplicate check is made, so an activity added twice stays listed until it has
            // been removed twice.
            activities.add(activity);
        }
    }

    /**
     * 移除Activity
     */
    public synchronized void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }


    public synchronized void finishAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Activity activity : activities) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        }).start();

    }

}
