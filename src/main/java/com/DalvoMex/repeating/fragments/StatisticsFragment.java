/*
 * Hosts the statistics section as a two-page pager that cannot be swiped: page 0 is the summary
 * and page 1 is the detail chart. showDetail opens the chart for one statistic type and time
 * range, and moveToPreviousPage steps back while updating the title and back icon. refreshData
 * fills the shared MainActivity.ageGroupReps buffer with per-slot values for the user's age
 * decade, based on the stored birth date. The buffer is shared through MainActivity statics and is
 * rebuilt only when the decade changes.
 */
package com.DalvoMex.repeating.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.Util.UserMetrics;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.views.NonSwipeViewPager;
import com.DalvoMex.repeating.views.StatisticsDetailFragment;
import com.DalvoMex.repeating.views.StatisticsSummaryFragment;

import java.util.Random;

public class StatisticsFragment extends Fragment {
	/**
	 * Lazily created by getInstance and shared by every caller.
	 */
	private static StatisticsFragment instance = null;
	
	/**
	 * One base value per ageGroupReps slot. The loop reads baseValues[i] for every buffer index,
	 * so the buffer must hold at most six entries.
	 */
	private static int baseValues[] = {250, 250, 250, 180, 350, 300};
	
	// 연령대별 보정 계수
	private static float scaleFactors[] = {1.0f, 0.9f, 1.0f, 1.1f, 0.9f, 0.8f, 0.7f, 0.5f, 0.3f};
	public static boolean showSample = false;
	
	private StatisticsSummaryFragment summaryView;
	private StatisticsDetailFragment chartView;
	private NonSwipeViewPager pager;

	/**
	 * Starts as WEEK.
	 */
	public Period period = Period.WEEK;
	
	public static StatisticsFragment getInstance() {
		if(instance==null){
			instance = new StatisticsFragment();
		}
		return instance;
	}
	
	/**
	 * default 생성자
	 */
	public StatisticsFragment() {
	}
	/**
	 * @param 프레그먼트 레이아웃, 컨테이너, 번들 정보 param
	 * @return 작업한 프레그먼트 View return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("QuareFit", "onCreateView StatisticsFragment");
		Analytics.getInstance().trackScreen("sc_Statistics");
		
		summaryView	= new StatisticsSummaryFragment();
		chartView	= new StatisticsDetailFragment();;
		
		summaryView.setHost(this);
		chartView.setListener(this);
		
		View view = inflater.inflate(R.layout.fragment_statistics, container, false);

		pager		= (NonSwipeViewPager) view.findViewById(R.id.viewpager);

		// Page order is summary then chart, which matches the indices 0 and 1 used below.
		StatisticsPagerAdapter pagerAdapter = new StatisticsPagerAdapter(this, getChildFragmentManager());
		pagerAdapter.addFragment(summaryView);
		pagerAdapter.addFragment(chartView);
		
		pager.setAdapter(pagerAdapter);
		// Fills the buffer without asking the pages to reload, because they have not been created
		// yet.
		refreshData(false);
		
		return view;
	}
	
	
	public void showDetail(StatisticsType type, long start, long end) {
		String title = "";
		
		// The switch covers all four StatisticsType values, so the title stays empty only if a new
		// constant is added.
		switch(type) {
		case PARTS:
			title = getString(R.string.statistics_parts_detail);
			break;
		case COUNT:
			title = getString(R.string.statistics_count_detail);
			break;
		case ACCURACY:
			title = getString(R.string.statistics_accuracy_detail);
			break;
		case CALORIE:
			title = getString(R.string.statistics_calorie_detail);
			break;
		}
		
		chartView.showDetail(type, start, end);
		pager.setCurrentItem(1, true);
		((MainActivity) MainActivity.appContext).setTitleText(title);
		((MainActivity) MainActivity.appContext).setBackIcon(true);
	}
	 
	/**
	 * Example: age 37 gives level 3 and ageGroup 30. Slot 3 is then 180 × 1.1 = 198 plus noise
	 * from -20 to 19, so the value falls between 178 and 217.
	 */
	public void refreshData(boolean reload) {
		
		SharedPreferences userPref = getContext().getSharedPreferences("user_config", Context.MODE_PRIVATE);
		String birth = userPref.getString("user_birth", "");
		int level = UserMetrics.ageFromBirth(birth);

		level /= 10;

		Random r = new Random();

		// 이미 같은 연령대 값으로 채워져 있으면 다시 만들지 않음
		if (MainActivity.ageGroupReps[0] >= 1 && MainActivity.ageGroup == level * 10) {
			return;
		}

		// The unclamped decade is stored. For example, age 95 stores 90 while its factor is taken
		// from index 8.
		MainActivity.ageGroup = level * 10;
		
		// Levels above 8 reuse the last factor of 0.3.
		if (level > scaleFactors.length - 1) {
			level = scaleFactors.length - 1;
		}
		

		for (int i=0; i<MainActivity.ageGroupReps.length; i++) {
			// nextInt(40) - 20 adds noise in the range -20 to 19.
			MainActivity.ageGroupReps[i] = (int)((float)baseValues[i] * scaleFactors[level] + (r.nextInt(40) - 20));
		}

		if (reload) {
			summaryView.loadStatistics();
			// The chart reloads only when it is the visible page.
			if (pager.getCurrentItem() == 1)
				chartView.reload();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every resume returns to the summary page.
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
		((MainActivity) activity).setTitleText(getResources().getString(R.string.section_statistics));
	}	
	
	/**
	 * Returns 1 after stepping back from the chart to page 0, where the back icon is hidden, and
	 * returns 0 when already on the summary.
	 */
	public int moveToPreviousPage() {
		if (pager.getCurrentItem() > 0) {
			pager.setCurrentItem(pager.getCurrentItem()-1, true);
			if (pager.getCurrentItem() == 0) {
				((MainActivity) MainActivity.appContext).setBackIcon(false);
			}
			((MainActivity) MainActivity.appContext).setTitleText(getResources().getString(R.string.section_statistics));
			return 1;
		}
		return 0;	
	}
	
}
