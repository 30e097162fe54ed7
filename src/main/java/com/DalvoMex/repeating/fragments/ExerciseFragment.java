/*
 * Hosts the exercise section as a three-page pager that cannot be swiped: page 0 is the body-part
 * summary, page 1 is the exercise list and page 2 is the exercise detail. onCreateView builds the
 * three children and wires them to this fragment and to each other. Movement between pages happens
 * only through showBodyPart, showExercise, showResult and moveToPreviousPage. Those methods also
 * keep the activity's title and back icon in step with the page. Recording events are passed on to
 * the detail and list pages.
 */
package com.DalvoMex.repeating.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DalvoMex.BodyPart;
import com.DalvoMex.Exercise;
import com.DalvoMex.Origin;
import com.DalvoMex.UserProfile;
import com.DalvoMex.WorkoutCode;
import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.WorkoutManager;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.views.ExerciseDetailFragment;
import com.DalvoMex.repeating.views.ExerciseListFragment;
import com.DalvoMex.repeating.views.ExercisePartsFragment;
import com.DalvoMex.repeating.views.NonSwipeViewPager;

public class ExerciseFragment extends Fragment {

	/**
	 * Lazily created by getInstance, so every caller shares one fragment object and its pager.
	 */
	private static ExerciseFragment instance = null;
	
	public WorkoutManager mainState;
	
	private ExercisePartsFragment summaryView;
	ExerciseListFragment listView;
	private ExerciseDetailFragment detailView;
	NonSwipeViewPager pager;
	
	/**
	 * @return ExerciseFragment 가 single instance 인지 체크하여 retrun
	 */
	public static ExerciseFragment getInstance() {
		if(instance==null){
			instance = new ExerciseFragment();
		}
		return instance;
	}
	/**
	 * default 생성자
	 */
	public ExerciseFragment() {
	}
	/**
	 * @param 프레그먼트 레이아웃, 컨테이너, 번들 정보 param
	 * @return 작업한 프레그먼트 View return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("QuareFit", "onCreateView ExerciseFragment");
		Analytics.getInstance().trackScreen("sc_Exercise");
		// Reads the workout manager from the activity held in MainActivity.appContext. That object
		// must be a MainActivity or the cast throws.
		mainState = ((MainActivity) MainActivity.appContext).workoutManager;
		
		// The child pages are rebuilt on every onCreateView, so older children are not reused.
		summaryView = new ExercisePartsFragment();
		listView = new ExerciseListFragment();
		detailView = new ExerciseDetailFragment();
		
		// Wiring: the summary reports back here, the list and detail read exercises from here, and
		// the detail reports to the list.
		summaryView.setCallback(this);
		listView.setExerciseSource(this);
		detailView.setExerciseStore(this);
		detailView.setCallback(listView);
		
		View view = inflater.inflate(R.layout.fragment_exercise, container, false);

		pager		= (NonSwipeViewPager) view.findViewById(R.id.viewpager);

		// Pages are added in the order summary, list, detail. The hard-coded indices 0, 1 and 2
		// used elsewhere in this class depend on that order.
		ExercisePagerAdapter pagerAdapter = new ExercisePagerAdapter(this, getChildFragmentManager());
		pagerAdapter.addFragment(summaryView);
		pagerAdapter.addFragment(listView);
		pagerAdapter.addFragment(detailView);

		pager.setAdapter(pagerAdapter);
		getChildFragmentManager().addOnBackStackChangedListener(new PreviousPageListener(this));

		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every resume returns to the summary page, whatever page was open before.
		pager.setCurrentItem(0);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * @param 상위 프레그먼트 Activity param
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((MainActivity) activity).setTitleText(getResources().getString(R.string.section_exercise));
	}	
	
	/**
	 * Returns 1 when it stepped back a page and 0 when already on page 0. For example, from detail
	 * (2) it goes to list (1) and the back icon stays, while from list (1) it goes to summary (0)
	 * and the back icon is hidden.
	 */
	public int moveToPreviousPage() {
		if (pager.getCurrentItem() > 0) {
			pager.setCurrentItem(pager.getCurrentItem()-1, true);
			// getCurrentItem now reports the page just selected, so this check is true only on
			// arrival at page 0.
			if (pager.getCurrentItem() == 0) {
				((MainActivity) MainActivity.appContext).setBackIcon(false);
			}
			((MainActivity) MainActivity.appContext).setTitleText(getResources().getString(R.string.section_exercise));
			
			// The keyboard hides on every backward step.
			listView.hideKeyboardLater();
			return 1;
		}
		return 0;
	}
	
	/**
	* @param 세션 바디파트 param
	*/
	public void showBodyPart(BodyPart part) {
		// Opens the list page with animation and clears any old search before the new part is
		// applied.
		pager.setCurrentItem(1, true);
		((MainActivity) MainActivity.appContext).setBackIcon(true);
		
		listView.clearSearch();

		Handler handler = new Handler();
		// The part is passed to the list 250 ms later through LevelUpdateRunnable, after the page
		// switch has been requested.
		handler.postDelayed(new LevelUpdateRunnable(this, part), 250);
	}

	public void showExercise(String code) {
		UserProfile info;
		
		// Standard codes are looked up through the workout manager. Any other code comes from
		// AppState and is wrapped in a UserProfile, with the code stored as its name and the label
		// as its email.
		if(Exercise.parseOrigin(code) == Origin.STANDARD) {
			info = mainState.findByCode(code);
		} else {
			WorkoutCode item = AppState.findExercise(code);
			info = new UserProfile();
			info.setName(item.getCode());
			info.setEmail(item.getLabel());
		}
		
		detailView.setExercise(info);
		
		// The detail receives its exercise before page 2 is shown.
		pager.setCurrentItem(2, true);
	}

	public void onRecordingUpdate(String count) {
		detailView.onRecordingUpdate(count);
	}
	
	public void stopRecordingMode() {
		detailView.stopRecordingMode();
	}
	
	public void onRecordingComplete(String message) {
		// The list is reloaded before the completion dialog appears on the detail page.
		listView.loadExercises(true);
		
		detailView.showCompleteDialog(message);
	}
	
	public void showResult(String code) {
		
		// For a standard code the detail page stays open without its delete button. For any other
		// code the list is reloaded and shown again without animation.
		if(Exercise.parseOrigin(code) == Origin.STANDARD) {
			detailView.hideDeleteButton();
			listView.loadExercises(true);
		} else {
			listView.loadExercises(true);
			pager.setCurrentItem(1);
		}
	}
}
