/*
 * Keeps an ordered list of live activities, fed by lifecycle callbacks that register installs on
 * the Application, and uses it for navigation. Creation and resume both move an activity to the
 * end of the list, and destruction removes it, so the end is the most recently shown screen. Every
 * access to the list holds this instance's monitor, while backToActivity and startActivity start
 * and finish activities outside that lock. Until register has run, the list is empty and
 * currentActivity gives null.
 */
package com.veltatix.base.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.veltatix.base.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity stack, kept from the activity lifecycle callbacks (registered by Utils.init), and
 * navigation over it: jump to a screen, go back to one, or open one by its numeric route.
 */
public class AppManager {
    private static final String TAG = "AppManager";
    /**
     * Numeric routes: route id to the class name of the screen it opens.
     */
    private static final SparseArray<String> ROUTES = new SparseArray<>();

    static {
        ROUTES.put(61591, "com.veltatix.myvideo.activity.LoginActivity");
    }

    private static final AppManager INSTANCE = new AppManager();

    /**
     * Bottom of the stack first; the activity last created or resumed is at the end.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    private Application mRegistered;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts following the activities of this application; a second call for it does nothing.
     */
    public synchronized void register(Application application) {
        // Identity check: the same Application again returns early, so its callbacks are never
        // registered twice; a different one clears the list and registers again.
        if (mRegistered == application) {
            return;
        }
        mRegistered = application;
        mActivities.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Locks the outer instance, because the callback object's own monitor would not
                // guard mActivities.
                synchronized (AppManager.this) {
                    mActivities.remove(activity);
                }
            }
        });
    }

    /**
     * Removing before adding keeps each activity in the list once; with [A, B], resuming A gives
     * [B, A].
     */
    private synchronized void moveToTop(Activity activity) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    /**
     * The activity on top of the stack, or null when there is none.
     */
    public synchronized Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * Starts cls with the bundle as extras.
     */
    public void jumpActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity, such as the Application; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Finishes every activity above the topmost instance of cls. When cls is not in the stack,
     * every activity in it is finished and cls is started.
     */
    public void backToActivity(Class<?> cls) {
        List<Activity> above = new ArrayList<>();
        boolean found = false;
        synchronized (this) {
            // Walks from the top down and collects every activity passed before the first match;
            // with stack [A, B, C, D] and cls B, above becomes [D, C].
            for (int i = mActivities.size() - 1; i >= 0; i--) {
                Activity activity = mActivities.get(i);
                if (activity.getClass() == cls) {
                    found = true;
                    break;
                }
                above.add(activity);
            }
        }
        // No match means above holds the whole stack, so the new screen is started from the
        // Application context before all the old ones are finished.
        if (!found) {
            Intent intent = new Intent(Utils.getApp(), cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Utils.getApp().startActivity(intent);
        }
        for (Activity activity : above) {
            // Skips activities that are already finishing.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Opens the screen of a numeric route, handing it the bundle as the extra "scheme".
     */
    public static void startActivity(int routeId, Bundle bundle) {
        String className = ROUTES.get(routeId);
        if (className == null) {
            Log.e(TAG, "no screen for route " + routeId);
            return;
        }
        // The top activity is preferred as the context so the screen opens in the current task;
        // with no activity the Application is used, which needs NEW_TASK.
        Activity current = getInstance().currentActivity();
        Context context = current != null ? current : Utils.getApp();
        // The screen is named only by its class-name string, so this module needs no compile-time
        // reference to it.
        Intent intent = new Intent().setClassName(context, className);
        intent.putExtra("scheme", bundle);
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
