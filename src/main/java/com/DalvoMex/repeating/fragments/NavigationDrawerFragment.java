/*
 * Navigation drawer that shows a ten-row icon and title list and reports the selected position to
 * its activity. onAttach requires the activity to implement PositionListener. onCreate restores
 * the position and reports it, and onCreateView builds the list. setUp, called later by the
 * activity, connects the DrawerLayout and the toggle. Until setUp runs, the drawer-related calls
 * do nothing, because each of them checks drawerLayout for null.
 */
package com.DalvoMex.repeating.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.views.NavigationListAdapter;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment {

	
	/**
	 * The activity itself, set in onAttach and cleared in onDetach. selectItem skips the report
	 * while this is null.
	 */
	private PositionListener callbacks;

	ActionBarDrawerToggle        drawerToggle;

	private DrawerLayout		drawerLayout;
	private ListView			drawerListView;
	private View         		fragmentContainerView;
	private NavigationListAdapter		adapter;

	/**
	 * Index of the checked row. It starts at 0 and is restored from the saved state.
	 */
	private int                 currentPosition = 0;
	private boolean             fromSavedInstanceState;
	boolean                     userLearnedDrawer;

	public NavigationDrawerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Read from default shared preferences and false when the key is absent.
		userLearnedDrawer = sp.getBoolean("navigation_drawer_learned", false);

		// Reads the same key that onSaveInstanceState writes.
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
			fromSavedInstanceState = true;
		}

		// Runs before onCreateView and setUp, so only the callback part of selectItem takes effect
		// here.
		selectItem(currentPosition);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		drawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		drawerListView.setOnItemClickListener(new DrawerItemClickListener(this));

		// The icon and title lists are read index by index. A null icon pairs with an empty title
		// at positions 0, 3 and 7.
		ArrayList IconArray = new ArrayList(); 
		{
			IconArray.add(null);
			IconArray.add(R.drawable.ic_navi_onair);
			IconArray.add(R.drawable.ic_navi_exercise);
			IconArray.add(null);
			IconArray.add(R.drawable.ic_navi_history);
			IconArray.add(R.drawable.ic_navi_statistics);
			IconArray.add(R.drawable.ic_navi_rank);
			IconArray.add(null);
			IconArray.add(R.drawable.ic_navi_howto);
			IconArray.add(R.drawable.ic_navi_setting);
		}

		ArrayList TitleArray = new ArrayList(); 
		{
			TitleArray.add("");
			TitleArray.add(getString(R.string.section_onair));
			TitleArray.add(getString(R.string.section_exercise));
			TitleArray.add("");
			TitleArray.add(getString(R.string.section_history));
			TitleArray.add(getString(R.string.section_statistics));
			TitleArray.add(getString(R.string.section_rank));
			TitleArray.add("");
			TitleArray.add(getString(R.string.section_tutorial));
			TitleArray.add(getString(R.string.section_setting));
		}

		adapter = new NavigationListAdapter(getContext(), IconArray, TitleArray);
		drawerListView.setAdapter(adapter);
		// Re-checks the row saved in currentPosition, because selectItem could not reach the list
		// before it existed.
		drawerListView.setItemChecked(currentPosition, true);
		return drawerListView;
	}

	public boolean isDrawerOpen() {
		// False until setUp has supplied the layout.
		return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
	}

	/**
	 * Needs the activity's views to exist, because fragmentId is looked up in them and names the
	 * view that opens and closes.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		fragmentContainerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		drawerToggle = new DrawerToggle(this, getActivity(), this.drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

		// 처음 시작한 경우 (현재 아무 동작 없음)
		if (!userLearnedDrawer && !fromSavedInstanceState) {
		}
		// The toggle sync is posted rather than run directly, so it runs once the layout has
		// processed its queued work.
		this.drawerLayout.post(new DrawerSyncRunnable(this));
		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	/**
	 * Each step checks its own target for null. This lets the method run before the view exists,
	 * before setUp, or after detach.
	 */
	public void selectItem(int position) {
		currentPosition = position;

		if (drawerListView != null) {
			drawerListView.setItemChecked(position, true);
		}
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(fragmentContainerView);
		}
		if (callbacks != null) {
			callbacks.onPositionChanged(position);
		}
	}

	public void closeDrawer() {
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(fragmentContainerView);
		}
	}
	
	public void openDrawer() {
		if (drawerLayout != null) {
			drawerLayout.openDrawer(fragmentContainerView);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is thrown again with a message that names the interface the activity
			// must implement.
			callbacks = (PositionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that onCreate reads back.
		outState.putInt("selected_navigation_drawer_position", currentPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The global menu and the app-name title appear only while the drawer is open.
		if (drawerLayout != null && isDrawerOpen()) {
			inflater.inflate(R.menu.global, menu);
			((MainActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.app_name));
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Lets the toggle handle the home button first; any other item falls through to the
		// default handling.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void refreshList() {
		adapter.clearProfile();
	}
	
	public void setProfile(Uri photoUri, String userName, String userEmail) {
		adapter.setProfile(photoUri, userName, userEmail);
	}
}
