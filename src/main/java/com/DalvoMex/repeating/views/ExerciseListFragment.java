/*
 * Builds a searchable, sortable list of exercises for one body-part category. loadExercises
 * combines the exercise fragment's list with AppState's registered codes into two master lists,
 * then copies them into the filtered lists that the adapter and click listener index into. Search,
 * sort and category changes reshape only those filtered lists and finish with refreshList.
 * setExerciseSource must be called before loadExercises. onCreateView must run before the
 * category, search or sort paths, because they use the views and the comparator it creates.
 */
package com.DalvoMex.repeating.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.DalvoMex.BodyPart;
import com.DalvoMex.Origin;
import com.DalvoMex.UserProfile;
import com.DalvoMex.WorkoutCode;
import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.fragments.ExerciseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;

/**
 * Shows exercises in two sections: registered ones first, then the remaining ones. Each entry is a
 * UserProfile whose name holds the exercise code and whose email holds the label.
 */
public class ExerciseListFragment extends Fragment {

    private ListView exerciseListView;
    private ExerciseListAdapter listAdapter;
    private Spinner sortSpinner;

    private List allExercises = new ArrayList();
    private List customExercises = new ArrayList();
    /**
     * These are the visible subsets that ExerciseClickListener indexes by row. They are always
     * separate list objects, so filtering and sorting never reorder or shrink the master lists.
     */
    List filteredAll = new ArrayList();
    List filteredCustom = new ArrayList();
    EditText searchEdit;
    ExerciseFragment exerciseSource;
    Comparator comparator;
    /**
     * SortSelectionListener replaces this with SortOrder.values() indexed by the spinner position.
     */
    SortOrder sortMode = SortOrder.LIKE;
    InputMethodManager inputMethodManager;
    /**
     * -1 means no row is selected, and toggleSelectedLike then skips the adapter.
     */
    int selectedPosition = -1;

    /**
     * ALL lets every custom exercise pass the body-part check in loadExercises.
     */
    private BodyPart categoryFilter = BodyPart.ALL;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.exercise_list, container, false);

        // A new view has no selected row, so toggleSelectedLike does nothing until a row is
        // clicked.
        selectedPosition = -1;

        // The cast requires MainActivity.appContext to hold a MainActivity instance.
        inputMethodManager = (InputMethodManager) ((MainActivity)MainActivity.appContext).getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEdit = (EditText) rootView.findViewById(R.id.editText_search);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        sortSpinner = (Spinner) rootView.findViewById(R.id.spinner_sort);
        String[] blankSpinnerList = {""};
        // SortSelectionListener uses the chosen spinner position as an index into
        // SortOrder.values(), so these icons must follow the enum's declaration order.
        int[] imageIdList = {R.drawable.ex_sort_01, R.drawable.ex_sort_02, R.drawable.ex_sort_00};
        sortSpinner.setAdapter(new IconArrayAdapter(getActivity(),
                R.layout.spinner_simple_image_item,
                blankSpinnerList,
                imageIdList));
        sortSpinner.setOnItemSelectedListener(new SortSelectionListener(this));

        exerciseListView = (ListView) rootView.findViewById(R.id.list_view);
        listAdapter = new ExerciseListAdapter(this, getActivity());
        exerciseListView.setAdapter(listAdapter);

        exerciseListView.setOnItemClickListener(new ExerciseClickListener(this));

        // loadExercises and filterByText sort with this comparator, so neither can run before this
        // line has.
        comparator = new ExerciseComparator(this);

        return rootView;
    }

    @Override
    public void onStart () {
        super.onStart();
        hideKeyboardLater();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboardLater();
    }

    public void hideKeyboardLater() {
        // Each call creates a new java.util.Timer. Its task runs 100 ms later on that timer's own
        // thread, not on the UI thread.
        new Timer().schedule(new HideKeyboardTask(this), 100);
    }

    public void setExerciseSource(ExerciseFragment s) { exerciseSource = s; }

    /**
     * Resets the spinner to its first position, reloads with sorting, then scrolls the list back
     * to the top.
     */
    public void setCategoryFilter(BodyPart filter) {
        categoryFilter = filter;
        sortSpinner.setSelection(0);
        loadExercises(true);
        exerciseListView.setSelectionAfterHeaderView();
    }

    /**
     * The position is the clicked row, which counts the header rows as well.
     */
    public void toggleSelectedLike() {
        if (selectedPosition > -1) {
            listAdapter.toggleLike(selectedPosition);
        }
    }

    /**
     * With sortAll false, both sections keep the source order followed by the order in which
     * entries were added.
     */
    public void loadExercises(boolean sortAll) {
        allExercises.clear();
        customExercises.clear();
        WorkoutCode[] registered = AppState.getExercises();
        allExercises = exerciseSource.mainState.listExercises(categoryFilter);

        // Custom ones aren't in the source list, so a row is built for each one that matches
        // the category. ALL matches every body part.
        for (int i = 0; i < registered.length; i++) {
            if (registered[i].getType() == Origin.CUSTOM && (categoryFilter == BodyPart.ALL || registered[i].getBodyPart() == categoryFilter)) {
                UserProfile p = new UserProfile();
                p.setName(registered[i].getCode());
                p.setEmail(registered[i].getLabel());
                customExercises.add(p);
            }
        }
        // Moves each registered code in the source list into the first section, matching codes
        // case-insensitively. Each code then appears in only one section.
        for (int i = 0; i < registered.length; i++) {
            for (int j = 0; j < allExercises.size(); j++) {
                // Example: registered code "squat" matches a source entry named "Squat", so that
                // entry moves to the first section.
                if (registered[i].getCode().equalsIgnoreCase(((UserProfile)allExercises.get(j)).getName())) {
                    customExercises.add(allExercises.get(j));
                    allExercises.remove(j);
                    // Only the first match per registered code is moved, and the break also stops
                    // the loop from indexing past the removed element.
                    break;
                }
            }
        }

        filteredAll = new ArrayList(allExercises);
        filteredCustom = new ArrayList(customExercises);
        if (sortAll) {
            Collections.sort(filteredAll, comparator);
            Collections.sort(filteredCustom, comparator);
        }
        refreshList();
    }

    /**
     * Leaves both filtered lists empty, so refreshList takes its invalidated branch.
     */
    public void clearSearch() {
        searchEdit.setText("");
        filteredAll.clear();
        filteredCustom.clear();
        refreshList();
    }

    void filterByText(String text) {
        if (text.length() > 0) {
            filteredAll.clear();
            for (int i = 0; i < allExercises.size(); i++) {
                // This is a case-insensitive substring match on the label held in email, using
                // default-locale lowercasing. Example: "PUSH" matches "Push-up".
                if (((UserProfile)allExercises.get(i)).getEmail().toLowerCase().contains(text.toLowerCase())) {
                    filteredAll.add(allExercises.get(i));
                }
            }
            filteredCustom.clear();
            for (int i = 0; i < customExercises.size(); i++) {
                if (((UserProfile)customExercises.get(i)).getEmail().toLowerCase().contains(text.toLowerCase())) {
                    filteredCustom.add(customExercises.get(i));
                }
            }
        } else {
            // Empty text restores copies of the full lists, which are then sorted like the matches.
            filteredAll = new ArrayList(allExercises);
            filteredCustom = new ArrayList(customExercises);
        }
        Collections.sort(filteredAll, comparator);
        Collections.sort(filteredCustom, comparator);
        refreshList();
    }

    /**
     * If either section has at least one entry, the adapter is told the data changed. If both are
     * empty, it is told the data is invalidated instead.
     */
    public void refreshList() {
        if (filteredAll.size() > 0 || filteredCustom.size() > 0) {
            listAdapter.notifyDataSetChanged();
        } else {
            listAdapter.notifyDataSetInvalidated();
        }
    }
}
