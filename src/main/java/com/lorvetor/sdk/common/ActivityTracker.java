/*
 * Lifecycle callbacks that keep two static collections behind the class lock. Every created
 * activity goes into the live list and leaves it when destroyed, which lets finishAll close them
 * all. Between startTracking and stopTracking, the class name of each resumed activity is added to
 * a set. OrderManager starts tracking when a payment begins.
 */
package com.lorvetor.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorvetor.sdk.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Follows the app's activities: keeps the live ones (to finish them all) and, while tracking
 * (during a payment), the class names of the activities that came to the front.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityTracker";
    /**
     * Static, so every registered instance writes into this same list.
     */
    private static final List<Activity> liveActivities = new ArrayList<Activity>();
    private static final Set<String> trackedClassNames = new HashSet<String>();
    private static boolean tracking;

    private ActivityTracker() {
    }

    public static void register(Application application) {
        // Each call registers a new instance, so two registrations would add each created activity
        // twice.
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    public static synchronized void startTracking() {
        // Clearing first means the set holds only names seen since this call; an activity resumed
        // earlier is not carried over.
        trackedClassNames.clear();
        tracking = true;
    }

    public static synchronized void stopTracking() {
        tracking = false;
    }

    public static synchronized Set<String> getTrackedClassNames() {
        // Returns the live set itself, not a copy, so a later startTracking clears what the caller
        // holds.
        return trackedClassNames;
    }

    public static synchronized void finishAll() {
        // Loops over a copy so that a removal from the live list cannot break the iteration.
        for (Activity activity : new ArrayList<Activity>(liveActivities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (ActivityTracker.class) {
            liveActivities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.log(TAG, "started: " + activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (ActivityTracker.class) {
            if (tracking) {
                trackedClassNames.add(activity.getClass().getName());
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.log(TAG, "paused: " + activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.log(TAG, "stopped: " + activity.getClass().getName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.log(TAG, "save state: " + activity.getClass().getName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ActivityTracker.class) {
            liveActivities.remove(activity);
        }
    }
}
