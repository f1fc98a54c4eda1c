/*
 * Counts the activities that are started and not yet stopped, across the process, to tell
 * foreground from background. The step from zero to one on start asks MoEDispatcher to run its
 * app-open work. The step from one to zero on stop notifies every registered AppStateListener.
 * isAppInBackground only checks whether the count is zero, so it holds only while this object is
 * registered as Application lifecycle callbacks, which MoEHelper does.
 */
package com.moengage.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.moengage.core.listeners.AppStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's started activities: the first one started is an app open, the last one
 * stopped sends the app to the background.
 */
public class AppStateManager implements Application.ActivityLifecycleCallbacks {
    private static AppStateManager instance;

    /**
     * Copy-on-write, so a listener can be added while a background notification is iterating the
     * list.
     */
    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;

    public static AppStateManager getInstance() {
        if (instance == null) {
            synchronized (AppStateManager.class) {
                if (instance == null) {
                    instance = new AppStateManager();
                }
            }
        }
        return instance;
    }

    public void addListener(AppStateListener listener) {
        listeners.add(listener);
    }

    public boolean isAppInBackground() {
        return startedActivities == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: the test sees the count from before this start, so app open fires only
        // on the step from zero to one.
        if (startedActivities++ == 0) {
            MoEDispatcher.getInstance(activity).onAppOpen();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            for (AppStateListener listener : listeners) {
                listener.goingToBackground(activity.getApplicationContext());
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
