/*
 * Handles a tap on the action button by first letting the shown fragment step back within itself,
 * then toggling the navigation drawer only when it did not. Only exercise, setting and statistics
 * fragments are asked. Any other fragment, or none, always toggles the drawer.
 */
package com.DalvoMex.repeating.activities;

import android.view.View;

import com.DalvoMex.repeating.fragments.ExerciseFragment;
import com.DalvoMex.repeating.fragments.SettingFragment;
import com.DalvoMex.repeating.fragments.StatisticsFragment;

class ActionButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    ActionButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stays true unless one of the known fragments reports that it handled the tap.
        boolean needUpdate = true;

        // The drawer is only toggled when the current fragment did not handle the action itself
        if (activity.currentFragment instanceof ExerciseFragment) {
            ExerciseFragment fragment = (ExerciseFragment)activity.currentFragment;

            // A non-zero result counts as handled, so the drawer is left as it is. Zero lets the
            // toggle below run. The same rule holds for the setting and statistics branches.
            if (fragment.moveToPreviousPage() != 0) {
                needUpdate = false;
            }
        } else if (activity.currentFragment instanceof SettingFragment) {
            SettingFragment fragment = (SettingFragment)activity.currentFragment;

            if (fragment.handleBackPress() != 0) {
                needUpdate = false;
            }
        } else if (activity.currentFragment instanceof StatisticsFragment) {
            StatisticsFragment fragment = (StatisticsFragment)activity.currentFragment;

            if (fragment.moveToPreviousPage() != 0) {
                needUpdate = false;
            }
        }

        if (needUpdate) {
            // An open drawer is closed. Otherwise it is opened.
            if (activity.navigationDrawer.isDrawerOpen()) {
                activity.navigationDrawer.closeDrawer();
            } else {
                activity.navigationDrawer.openDrawer();
            }
        }
    }
}
