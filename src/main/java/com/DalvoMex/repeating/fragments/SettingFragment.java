/*
 * Hosts the settings screen as a four-page pager that cannot be swiped: main settings at index 0,
 * a detail list at 1, a web page at 2 and version info at 3. The main and list pages call back
 * into this fragment to open deeper pages. Each open method moves the pager and shows the
 * activity's back icon, and handleBackPress walks back through the pages and restores the title.
 * While the fragment is resumed, a forwarder registered with AppState passes active-state changes
 * to the main and list pages.
 */
package com.DalvoMex.repeating.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.menu.MenuType;
import com.DalvoMex.repeating.views.MainSettingsFragment;
import com.DalvoMex.repeating.views.NonSwipeViewPager;
import com.DalvoMex.repeating.views.SettingListFragment;
import com.DalvoMex.repeating.views.VersionFragment;
import com.DalvoMex.repeating.views.WebPageFragment;

import java.util.ArrayList;

public class SettingFragment extends Fragment {

    NonSwipeViewPager viewPager;
    MainSettingsFragment generalView;
    SettingListFragment listView;
    private WebPageFragment webPageView;
    private VersionFragment versionView;

    /**
     * A single shared instance, created on the first request and returned on every later call.
     */
    private static SettingFragment instance = null;
    public static SettingFragment getInstance() {
        if (instance == null) {
            instance = new SettingFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i("QuareFit","onCreateView SettingFragment");
        Analytics.getInstance().trackScreen("sc_Setting");

        // The pages are recreated each time the view is built. Their order of addition fixes the
        // indices that the open methods and handleBackPress rely on.
        generalView = new MainSettingsFragment();
        listView = new SettingListFragment();
        webPageView = new WebPageFragment();
        versionView = new VersionFragment();

        generalView.setListener(this);
        listView.setListener(this);

        View v = inflater.inflate(R.layout.fragment_setting, container, false);

        viewPager = (NonSwipeViewPager) v.findViewById(R.id.viewpager);
        android.support.v4.app.FragmentManager fragmentManager = getChildFragmentManager();
        SettingsPagerAdapter pagerAdapter = new SettingsPagerAdapter(this, fragmentManager);
        pagerAdapter.addFragment(generalView);
        pagerAdapter.addFragment(listView);
        pagerAdapter.addFragment(webPageView);
        pagerAdapter.addFragment(versionView);
        viewPager.setAdapter(pagerAdapter);

        fragmentManager.addOnBackStackChangedListener(new PageBackListener(this));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each call returns to the first page and installs a new forwarder, which onPause removes again.
        viewPager.setCurrentItem(0);
        //forward state changes to the setting pages
        AppState.setListener(new SettingsToggleForwarder(this));
    }

    @Override
    public void onPause() {
        // Clearing the listener stops AppState from reaching the pages through this fragment while
        // it is paused.
        AppState.setListener(null);
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        //set the section title
        ((MainActivity)activity).setTitleText(getResources().getString(R.string.section_setting));
    }

    /**
     * Returns 1 when the press was used to move the pager, and 0 on the first page, which leaves
     * the press to the caller. From page 3 it jumps straight to page 0. From page 2 it goes to
     * page 1, resetting the web page and reopening the selection. From page 1 it goes to page 0
     * and restores the section title.
     */
    public int handleBackPress() {
        if (viewPager.getCurrentItem() > 0) {
            if (viewPager.getCurrentItem() == 3) {
                viewPager.setCurrentItem(0, true);
                ((MainActivity) MainActivity.appContext).setBackIcon(false);
                ((MainActivity)MainActivity.appContext).setTitleText(getResources().getString(R.string.section_setting));
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);

                // getCurrentItem now reports the page that was just set above.
                if (viewPager.getCurrentItem() == 0) {
                    ((MainActivity) MainActivity.appContext).setBackIcon(false);
                    ((MainActivity)MainActivity.appContext).setTitleText(getResources().getString(R.string.section_setting));
                } else if (viewPager.getCurrentItem() == 1) {
                    webPageView.resetPage();
                    generalView.openSelected();
                }
            }

            return 1;
        }

        return 0;
    }

    public void openDetailMenu(MenuType type, ArrayList items) {
        // The list is filled before the pager moves, so page 1 appears with the new items.
        listView.setItems(type, items);
        viewPager.setCurrentItem(1, true);
        ((MainActivity)MainActivity.appContext).setBackIcon(true);
    }

    public void showThirdPage(String url) {
        viewPager.setCurrentItem(2, true);
        webPageView.loadUrl(url);
        ((MainActivity)MainActivity.appContext).setBackIcon(true);
    }

    public void openVersionInfo() {
        viewPager.setCurrentItem(3, true);
        ((MainActivity)MainActivity.appContext).setBackIcon(true);
    }

    public void refreshSettings() {
        listView.refresh();
    }
}
