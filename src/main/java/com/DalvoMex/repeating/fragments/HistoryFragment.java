/*
 * Shows workout history as two pager tabs, a list and a calendar, both fed from one set of day
 * groups. onCreateView builds the pager and the comparator. onResume then calls loadHistory, which
 * rebuilds sections (one HistoryGroup per calendar day) and sectionItems (each group mapped to
 * rows of two exercises), and hands both to the two pages. When the controller has no history, a
 * fixed sample day of three exercises is shown instead and the static emptyHistory flag is set.
 * loadHistory reads mainController and comparator, so it must run after onCreateView.
 */
package com.DalvoMex.repeating.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DalvoMex.BodyPart;
import com.DalvoMex.Exercise;
import com.DalvoMex.HistoryGroup;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.WorkoutManager;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.views.HistoryCalendarFragment;
import com.DalvoMex.repeating.views.HistoryListFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class HistoryFragment extends Fragment {

    /**
     * Set on every loadHistory call: true while the sample day is shown in place of real history.
     */
    public static boolean emptyHistory = false;
    /**
     * Single shared instance handed out by getInstance; nothing here clears it.
     */
    private static HistoryFragment instance = null;

    private HistoryListFragment listPage;
    private HistoryCalendarFragment calendarPage;

    /**
     * Day groups in the order they are built; sections.get(k) is the key into sectionItems for the
     * k-th day.
     */
    private ArrayList sections = new ArrayList();
    /**
     * Maps each day group to its list of two-element Exercise arrays, one array per displayed row;
     * a null second slot marks an odd last row.
     */
    private HashMap sectionItems = new HashMap();

    /**
     * Taken from the main activity in onCreateView; loadHistory reads the history list from it.
     */
    public WorkoutManager mainController;

    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Orders a day's exercises before they are paired into rows; created in onCreateView.
     */
    private Comparator comparator;

    /**
     * Creates the shared fragment on the first call; later calls return that same object.
     */
    public static HistoryFragment getInstance()
    {
        if(null == instance) {
            instance = new HistoryFragment();
        }

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.i("QuareFit", "onCreateView HistoryFragment");

        Analytics.getInstance().trackScreen("sc_History");
        Analytics.getInstance().trackEvent("History", "Tab Change", "List");

        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        // Reaches the workout manager through the static appContext, so that context must be a
        // MainActivity or the cast fails.
        mainController = ((MainActivity) MainActivity.appContext).workoutManager;

        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout)rootView.findViewById(R.id.tabs);
        // Both pages are shared instances, so the same page fragments are reused each time this
        // view is built.
        listPage = HistoryListFragment.getInstance();
        calendarPage = HistoryCalendarFragment.getInstance();

        // The child fragment manager is used because the pages are nested inside this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(this, getChildFragmentManager());
        adapter.addPage(listPage, getString(R.string.list));
        adapter.addPage(calendarPage, getString(R.string.calendar));

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabChangeListener(this));
        // Tab setup is posted so that it runs after this pass, once the pager already has its
        // adapter; see TabSetupRunnable.
        tabLayout.post(new TabSetupRunnable(this));

        comparator = new SectionComparator(this);


        return rootView;
    }

    /**
     * Replaces the default tab views with text views that carry an icon on the left. Tab 0 must be
     * the list and tab 1 the calendar, matching the order of addPage in onCreateView. The tabs
     * must already exist from setupWithViewPager, or getTabAt has nothing to return.
     */
    final void setupTabIcons() {

        TextView listTabItem = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        listTabItem.setText(getString(R.string.list));
        listTabItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_list_white_24dp, 0, 0, 0);
        tabLayout.getTabAt(0).setCustomView(listTabItem);

        TextView calTabItem = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        calTabItem.setText(getString(R.string.calendar));
        calTabItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_today_white_24dp, 0, 0, 0);
        tabLayout.getTabAt(1).setCustomView(calTabItem);

    }

    @Override
    public void onResume()
    {
        super.onResume();

        // History is reloaded on every resume, so the pages get data built afresh from the
        // controller.
        loadHistory();

        // The same list and map objects are passed each time; loadHistory clears and refills them
        // in place.
        listPage.setHistoryData(sections, sectionItems);
        calendarPage.setHistoryGroups(sections);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        ((MainActivity)activity).setTitleText(getResources().getString(R.string.section_history));
        Log.i("QuareFit", "onAttached HistoryFragment");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The settings item is consumed here with no action, so it never reaches the base handler.
        if(id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds sections and sectionItems from the controller's history list. The list is walked in
     * order, and a new day group starts whenever the year, month or day changes. Entries of one
     * day are therefore merged only when they sit next to each other: days 5, 5, 6 give two
     * groups, while 5, 6, 5 give three.
     */
    public void loadHistory()
    {
        BodyPart bodyPart;
        ArrayList rowItems;
        ArrayList groupItems;
        int nextGroupIndex;
        int exerciseCount = 0;
        int lastYear = 0;
        int lastDay = 0;
        int lastMon = 0;
        Calendar today;
        Calendar currentCalendar;
        HistoryGroup history;
        int year;
        int month;
        int day;
        int totalCalories = 0;
        int nextItem = 0;
        boolean isAdded = false;
        long totalDuration = 0;

        // One counter per body-part code 1 to 7, stored at index code minus one.
        int[] bodyPartCount = new int[7];

        if(sections != null) {
            sections.clear();
        }
        if(sectionItems != null) {
            sectionItems.clear();
        }

        ArrayList historyList = mainController.getHistoryList();
        ArrayList dayExercises = null;
        HistoryGroup dayHistory = null;
        today = Calendar.getInstance();

        if(historyList.size() < 1)
        {
            // No history yet: show a sample day
            emptyHistory = true;
            // The sample day is dated today. Calendar.MONTH is zero-based, hence the +1, which
            // matches the months built from real entries below.
            dayHistory = new HistoryGroup(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 39, 342000);
            dayHistory.setExerciseCount(3);
            // Two exercises are counted for code 1 and one for code 2, three in all, which matches
            // setExerciseCount above.
            bodyPartCount[0] = 2;
            bodyPartCount[1] = 1;
            dayHistory.setBodyPartCounts(bodyPartCount);
            sections.add(dayHistory);
            Exercise em = new Exercise("s0008108", "Arnold Press", 15, 0, 25000, 5, 85, 81, 0);
            Exercise em1 = new Exercise("s0013104", "Seated Barbell Shoulder Press", 19, 0, 31000, 13, 87, 83, 0);
            Exercise em2 = new Exercise("s0210208", "Concentration Curls with Dumbbell", 23, 0, 41000, 21, 91, 89, 0);
            rowItems = new ArrayList();
            // The three sample exercises fill two rows; the second row's empty slot is null, as it
            // is for real days with an odd count.
            rowItems.add(new Exercise[] {
                em, em1
            });
            rowItems.add(new Exercise[] {
                em2, null
            });
            // The sample group is the only section, so it is the key at index 0.
            sectionItems.put(sections.get(0), rowItems);
        } else
        {
            emptyHistory = false;
            for (int i = 0; i < historyList.size(); i++) {
                currentCalendar = Calendar.getInstance();
                // The day of an entry is taken from getDurationMillis, read as a timestamp.
                currentCalendar.setTimeInMillis(((Exercise) historyList.get(i)).getDurationMillis());

                year = currentCalendar.get(Calendar.YEAR);
                month = currentCalendar.get(Calendar.MONTH) + 1;
                day = currentCalendar.get(Calendar.DAY_OF_MONTH);

                // A new day starts: close the previous day's group
                if (lastMon != month || lastDay != day || lastYear != year) {

                    // Nothing is closed on the first entry, because dayExercises and dayHistory
                    // are still null; the zero-valued last date also makes the first entry always
                    // start a group.
                    if (null != dayExercises && null != dayHistory) {
                        dayHistory.setDurationMillis(totalDuration);
                        dayHistory.setCalorie(totalCalories);
                        dayHistory.setBodyPartCounts(bodyPartCount);
                        dayHistory.setExerciseCount(exerciseCount);

                        sections.add(dayHistory);

                        rowItems = new ArrayList();
                        // The day's exercises are ordered by the comparator before they are
                        // paired.
                        Collections.sort(dayExercises, comparator);

                        // Lay the day's exercises out two per row
                        nextGroupIndex = 0;
                        // The row count is half the exercise count rounded up: 5 exercises give 2
                        // + 1 = 3 rows, the last holding one exercise and a null.
                        int size = (dayExercises.size() / 2);
                        if (dayExercises.size() % 2 != 0) ++size;
                        for (int a = 0; a < size; a++) {
                            Exercise[] dummy = new Exercise[2];
                            dummy[0] = null;
                            dummy[1] = null;
                            if (nextGroupIndex < dayExercises.size()) {
                                dummy[0] = (Exercise) dayExercises.get(nextGroupIndex);
                                ++nextGroupIndex;
                            }
                            if (nextGroupIndex < dayExercises.size()) {
                                dummy[1] = (Exercise) dayExercises.get(nextGroupIndex);
                                ++nextGroupIndex;
                            }
                            rowItems.add(dummy);
                        }

                        // nextItem counts the groups closed so far, so sections.get(nextItem) is
                        // the group just added.
                        sectionItems.put(sections.get(nextItem), rowItems);
                        ++nextItem;
                    }

                    // The new group's totals start at zero; they are filled in when the group is
                    // closed.
                    dayHistory = new HistoryGroup(year, month, day, 0, 0);
                    // Clearing the old list does not touch the row arrays already built, because
                    // they hold their own references to the exercises.
                    if (null != dayExercises)
                        dayExercises.clear();
                    dayExercises = new ArrayList();
                    bodyPartCount = new int[7];

                    totalDuration = 0;
                    totalCalories = 0;
                    exerciseCount = 0;
                    lastYear = year;
                    lastMon = month;
                    lastDay = day;
                }

                // Merge into an entry of the same exercise on this day
                for (int s = 0; s < dayExercises.size(); s++) {
                    // Entries match when both name and description are equal, ignoring case. The
                    // stored entry is the history list's own object, so merging changes it:
                    // repetitions, weight and rest time add up, and status rises by one for each
                    // merged entry.
                    if ((((Exercise) historyList.get(i)).getName().equalsIgnoreCase(((Exercise) dayExercises.get(s)).getName()))
                            &&
                            (((Exercise) historyList.get(i)).getDescription().equalsIgnoreCase(((Exercise) dayExercises.get(s)).getDescription()))) {
                        ((Exercise) dayExercises.get(s)).setRepetitions(((Exercise) dayExercises.get(s)).getRepetitions() + ((Exercise) historyList.get(i)).getRepetitions());
                        ((Exercise) dayExercises.get(s)).setWeight(((Exercise) dayExercises.get(s)).getWeight() + ((Exercise) historyList.get(i)).getWeight());
                        ((Exercise) dayExercises.get(s)).setRestMillis(((Exercise) dayExercises.get(s)).getRestMillis() + (((Exercise) historyList.get(i)).getRestMillis() - ((Exercise) historyList.get(i)).getDurationMillis()));
                        ((Exercise) dayExercises.get(s)).setStatus(((Exercise) dayExercises.get(s)).getStatus() + 1);
                        isAdded = true;
                        break;
                    }
                }
                // isAdded is reset at the end of each pass, so each entry starts out as not
                // merged.
                if (!isAdded) {
                    dayExercises.add(historyList.get(i));
                    // Only an exercise's first entry per day adds to bodyPartCount and exerciseCount.
                    // Codes of 0 or less are skipped; the array holds codes 1 to 7.
                    bodyPart = Exercise.parseBodyPart(((Exercise) historyList.get(i)).getName());
                    if (null != bodyPart) {
                        // nextGroupIndex is reused here to hold the body-part code; it is reset to
                        // 0 before each pairing.
                        nextGroupIndex = bodyPart.getCode();
                        if (nextGroupIndex > 0) {
                            bodyPartCount[nextGroupIndex - 1]++;
                        }
                        // An exercise whose name gives no body part is still listed but is not
                        // counted in exerciseCount.
                        ++exerciseCount;
                    }
                }

                // Every entry, merged or not, adds getRestMillis minus getDurationMillis to the
                // day's duration (125000 minus 100000 adds 25000) and adds its weight to the day's
                // calories.
                totalDuration += ((Exercise) historyList.get(i)).getRestMillis() - ((Exercise) historyList.get(i)).getDurationMillis();
                totalCalories += ((Exercise) historyList.get(i)).getWeight();
                isAdded = false;
            }

            // The last day is not closed inside the loop, so it is closed here in the same way.
            // dayHistory is non-null here because the list has at least one entry.
            if(null != dayHistory) {
                dayHistory.setDurationMillis(totalDuration);
                dayHistory.setCalorie(totalCalories);
                dayHistory.setBodyPartCounts(bodyPartCount);
                dayHistory.setExerciseCount(exerciseCount);

                sections.add(dayHistory);

                rowItems = new ArrayList();
                Collections.sort(dayExercises, comparator);

                nextGroupIndex = 0;
                int size = (dayExercises.size() / 2);
                if (dayExercises.size() % 2 != 0) ++size;
                for (int a = 0; a < size; a++) {
                    Exercise[] dummy = new Exercise[2];
                    dummy[0] = null;
                    dummy[1] = null;
                    if (nextGroupIndex < dayExercises.size()) {
                        dummy[0] = (Exercise) dayExercises.get(nextGroupIndex);
                        ++nextGroupIndex;
                    }
                    if (nextGroupIndex < dayExercises.size()) {
                        dummy[1] = (Exercise) dayExercises.get(nextGroupIndex);
                        ++nextGroupIndex;
                    }
                    rowItems.add(dummy);
                }

                // nextItem now equals the number of groups closed in the loop, which is the index
                // of this last group.
                sectionItems.put(sections.get(nextItem), rowItems);

                if(null != dayExercises)
                    dayExercises.clear();
            }
        }
    }


}
