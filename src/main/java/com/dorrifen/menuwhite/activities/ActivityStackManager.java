/*
 * Keeps named lists of weakly held activities in one process-wide instance, so one screen can
 * close the others in its list, or every tracked screen can be closed at once. add registers an
 * activity under a name. finishPreviousActivities finishes and drops every other entry in each
 * list holding the given activity, and finishAllActivities finishes everything and empties the
 * map. All three methods lock the same instance, so their calls never interleave.
 */
package com.dorrifen.menuwhite.activities;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Named stacks of activities (one per flow, such as the order stack), so a flow's earlier screens
 * or every tracked screen can be closed at once. Activities are held weakly.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    /**
     * Keyed by stack name. One activity may sit in several lists, and an entry whose activity was
     * collected stays until a finish call removes it.
     */
    private final Map<String, List<WeakReference<Activity>>> stacks = new HashMap<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager get() {
        return INSTANCE;
    }

    public synchronized void add(String stackName, Activity activity) {
        List<WeakReference<Activity>> stack = stacks.computeIfAbsent(stackName, name -> new ArrayList<>());
        for (WeakReference<Activity> reference : stack) {
            // Compared by identity, so adding the same activity twice under one name keeps a
            // single entry.
            if (reference.get() == activity) {
                return;
            }
        }
        stack.add(new WeakReference<>(activity));
    }

    /**
     * Finishes the other activities of every stack the given activity belongs to.
     */
    public synchronized void finishPreviousActivities(Activity current) {
        for (List<WeakReference<Activity>> stack : stacks.values()) {
            // Only lists holding current are changed. For example, with current in "order" beside
            // A and B, A and B are finished and removed and current stays; cleared references in
            // that list are removed as well.
            boolean contains = stack.stream().anyMatch(reference -> reference.get() == current);
            if (!contains) {
                continue;
            }
            Iterator<WeakReference<Activity>> iterator = stack.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next().get();
                if (activity != current) {
                    if (activity != null) {
                        activity.finish();
                    }
                    iterator.remove();
                }
            }
        }
    }

    public synchronized void finishAllActivities() {
        for (List<WeakReference<Activity>> stack : stacks.values()) {
            for (WeakReference<Activity> reference : stack) {
                Activity activity = reference.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        // Clearing after the loop drops the lists themselves, so later add calls start new ones.
        stacks.clear();
    }
}
