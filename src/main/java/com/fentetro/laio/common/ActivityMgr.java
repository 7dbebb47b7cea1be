package com.fentetro.laio.common;

import com.fentetro.laio.activity.BaseTeaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, so that a logout or a forced login can close them all at once.
 */
public class ActivityMgr {
    /**
     * Holds strong references to the screens until deleteActivity or finishActivity removes them.
     */
    private static final List<BaseTeaActivity> activities = new ArrayList<BaseTeaActivity>();

    public static void addActivity(BaseTeaActivity activity) {
        activities.add(activity);
    }

    public static void deleteActivity(BaseTeaActivity activity) {
        activities.remove(activity);
    }

    public static void finishActivity() {
        // A copy, because finishing may come back through deleteActivity.
        for (BaseTeaActivity activity : new ArrayList<BaseTeaActivity>(activities)) {
            // Screens that are already finishing are skipped, so finish is not called on them
            // twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, because iterating over the copy does not empty the list.
        activities.clear();
    }
}
