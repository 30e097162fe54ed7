/*
 * When the profile text is tapped, opens the profile dialog through the MainActivity held in
 * MainActivity.appContext. The stored view is never read.
 */
package com.DalvoMex.repeating.views;

import android.view.View;

import com.DalvoMex.repeating.activities.MainActivity;

class ProfileClickListener implements View.OnClickListener {
    final ProfileInfoView profileView;
    ProfileClickListener(ProfileInfoView profileView) {
        this.profileView = profileView;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity)(MainActivity.appContext)).showProfileDialog();
    }
}
