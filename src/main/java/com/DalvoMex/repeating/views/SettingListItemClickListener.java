/*
 * Maps a click on a SettingListFragment row to an action. Disabled rows do nothing, and rows whose
 * type is not listed do nothing beyond recording the position. Most listed types open a page
 * through listener.showThirdPage and then set the title. The store row starts an ACTION_VIEW
 * intent instead and leaves the title unchanged.
 */
package com.DalvoMex.repeating.views;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.DalvoMex.repeating.menu.MenuEntry;

class SettingListItemClickListener implements AdapterView.OnItemClickListener {
    final SettingListFragment fragment;

    SettingListItemClickListener(SettingListFragment settingListFragment) {
        fragment = settingListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position is recorded before the enabled check, so clicking a disabled row still
        // moves selectedPosition.
        fragment.selectedPosition = position;

        if(((MenuEntry)fragment.items.get(position)).isEnabled()) {
            // Types not listed below, such as section headers, fall through with no action.
            switch (((MenuEntry) fragment.items.get(position)).getType()) {
                case DETAIL_VIDEO:
                    fragment.listener.showThirdPage("https://youtu.be/exampleVideoId");
                    fragment.openSelected();
                    break;
                case DETAIL_OPEN_SOURCE:
                    fragment.listener.showThirdPage("file:///android_asset/open-source-license.html");
                    fragment.openSelected();
                    break;
                case DETAIL_HOMEPAGE:
                    fragment.listener.showThirdPage("http://www.homepage.example");
                    fragment.openSelected();
                    break;
                // The store page opens outside the app, so no title is set. startActivity throws
                // ActivityNotFoundException if no app can handle the intent.
                case DETAIL_PLAY_STORE:
                    final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.repeating"));
                    fragment.startActivity(intent);
                    break;

                case DETAIL_INSTAGRAM:
                    fragment.listener.showThirdPage("http://www.instagram.com/example_account");
                    fragment.openSelected();
                    break;
                case DETAIL_GOOGLE_PLUS:
                    fragment.listener.showThirdPage("https://plus.google.com/communities/100000000000000000000");
                    fragment.openSelected();
                    break;
                case DETAIL_YOUTUBE:
                    fragment.listener.showThirdPage("https://youtu.be/exampleVideoId");
                    fragment.openSelected();
                    break;
            }
        }
    }
}
