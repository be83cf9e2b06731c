package com.dalrator.myapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open Activities in the order they were created, so that any code
 * can reach the page in front, close it, close them all or start the app again.
 */
public class AppContext extends Application implements Application.ActivityLifecycleCallbacks {
    static AppContext instance;
    static final List<Activity> activities = new ArrayList<Activity>();
    static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    /** The page in front (its reference holds null when none is). */
    public static WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    /** Finishes the page in front. */
    public static void closeCurrentPage() {
        Activity activity = currentActivity.get();
        if (activity != null)
            activity.finish();
    }

    /** Finishes every open page, which ends the app. */
    public static void exit() {
        for (Activity activity : new ArrayList<Activity>(activities))
            activity.finish();
        activities.clear();
    }

    /** Starts the app's launch page in a new task and closes every page that was open. */
    public static void restart() {
        if (instance != null) {
            Intent intent = instance.getPackageManager().getLaunchIntentForPackage(instance.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                exit();
                instance.startActivity(intent);
                return;
            }
        }
        exit();
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        currentActivity = new WeakReference<Activity>(activity);
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (currentActivity.get() == activity) {
            Activity last = activities.isEmpty() ? null : activities.get(activities.size() - 1);
            currentActivity = new WeakReference<Activity>(last);
        }
    }
}
