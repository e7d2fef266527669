/*
 * Keeps one shared stack of activities that callers push and remove, so other code can find, test
 * for or finish them by class. getInstance creates the single instance lazily under a class lock.
 * The two lookups by class differ: findActivity needs an exact class-name match and skips
 * finishing entries, while hasActivity also accepts subclasses and counts finishing entries.
 */
package com.calnotra.commonlib.activity;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;

    private Stack<Activity> activities = new Stack<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.push(activity);
    }

    public boolean finishActivity(Class<? extends Activity> activityClass) {
        Activity activity = findActivity(activityClass);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Walks from the bottom of the stack, oldest push first, so the oldest match that is not
     * finishing wins. Null entries are skipped, and a subclass of activityClass does not match.
     */
    public Activity findActivity(Class<? extends Activity> activityClass) {
        Iterator<Activity> iterator = activities.iterator();
        Activity activity;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            activity = iterator.next();
        } while ((activity == null) || (!activity.getClass().getName().equals(activityClass.getName())) || (activity.isFinishing()));
        return activity;
    }

    /**
     * Pops newest first and finishes each one, which leaves the stack empty. A later remove call
     * for one of these activities then finds nothing and changes nothing.
     */
    public void finishAll() {
        for (; ; ) {
            if (activities.empty()) {
                return;
            }
            Activity activity = activities.pop();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Scans from the top down and is true when activityClass equals or extends a stored activity's
     * class. An empty stack starts at -1 and returns false at once.
     */
    public boolean hasActivity(Class<? extends Activity> activityClass) {
        for (int i = -1 + activities.size(); ; i--) {
            if (i < 0) {
                return false;
            }
            if (activities.get(i).getClass().isAssignableFrom(activityClass)) {
                break;
            }
        }
        return true;
    }
}
