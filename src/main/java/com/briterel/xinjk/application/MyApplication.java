/*
 * Holds a static reference to the running Application and a list of open pages. The reference is
 * set in onCreate, so getInstance returns null before then. finishActivity and AppExit close pages
 * from the list.
 */
package com.briterel.xinjk.application;

import android.app.Activity;
import android.app.Application;

import com.briterel.xinjk.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存实例和打开着的页面列表
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private final List<Activity> activityList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // JsonUtil 的静态方法要先建好 gson
        JsonUtil.getInstance();
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭这个类的所有页面
     */
    public void finishActivity(Class<?> cls) {
        // Looping over a copy means removing from activityList inside the loop cannot throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityList)) {
            // Only an exact class match counts, so pages whose class is a subclass of cls stay
            // open.
            if (activity.getClass().equals(cls)) {
                activityList.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有页面并退出应用
     */
    public void AppExit() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
        // The process ends after every page has been asked to finish and the list has been
        // cleared.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
