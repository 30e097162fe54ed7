/*
 * Robolectric tests of the workout section. Each test starts MainActivity through AppRule with a
 * three-code exercise catalogue and drives WorkoutFragment's dialogs by click, list pick and
 * confirm. It then checks what is sent on the watch paths through AppRule.received and what lands
 * in workoutManager and its HISTORY table. Each helper calls AppRule.idle after acting, before the
 * test reads the result.
 */
package com.DalvoMex.repeating.fragments;

import static com.DalvoMex.repeating.AppRule.idle;
import static com.DalvoMex.repeating.AppRule.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.Exercise;
import com.DalvoMex.WorkoutCode;
import com.DalvoMex.repeating.AppRule;
import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WorkoutFragmentTest {
    @Rule
    public final AppRule app = new AppRule();
    private MainActivity main;
    private WorkoutFragment workout;

    @Before
    public void showTheWorkoutSection() {
        // The catalogue is put into AppState before app.start, and the codes picked later in the
        // dialogs come from it.
        String[][] catalogue = {{"c0001100", "Arnold Press"}, {"c0002100", "Front Raise"}, {"c0003200", "Curl"}};
        WorkoutCode[] codes = new WorkoutCode[catalogue.length];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = new WorkoutCode();
            codes[i].setCode(catalogue[i][0]);
            codes[i].setLabel(catalogue[i][1]);
        }
        AppState.setExercises(codes);
        main = app.start(null);
        workout = WorkoutFragment.getInstance(main);
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private void pick(Dialog dialog, int position) {
        ListView list = (ListView) dialog.findViewById(R.id.list_view);
        // The row view is built from the adapter and passed with the position as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherActivityShowsTheSectionWithDialogsOfItsOwn() {
        // A second start gives a different activity, and getInstance(next) must tie the section's
        // dialogs to that activity.
        MainActivity next = app.start((String) null);
        WorkoutFragment shown = WorkoutFragment.getInstance(next);
        shown.getView().findViewById(R.id.btn_add_list).performClick();
        // A Dialog's context is a theme wrapper, so its base context is the one compared.
        assertSame(next, ((ContextWrapper) shown.addExerciseDialog.getContext()).getBaseContext());
    }

    @Test
    public void thePlayButtonStartsAndStopsTheWatch() throws Exception {
        workout.getView().findViewById(R.id.play_pause_view).performClick();
        // Each toggle sends one message with an empty payload: first /start_activity, then
        // /stop_activity.
        assertEquals("", received("/start_activity", 1).get(0));
        workout.getView().findViewById(R.id.play_pause_view).performClick();
        assertEquals("", received("/stop_activity", 1).get(0));
    }

    @Test
    public void exitingDuringAWorkoutStopsTheWatchBeforeTheCloseDialog() throws Exception {
        workout.getView().findViewById(R.id.play_pause_view).performClick();
        main.findViewById(R.id.btn_exit).performClick();
        // Exiting while the watch is running sends /stop_activity and still leaves the close
        // dialog showing.
        assertEquals("", received("/stop_activity", 1).get(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aManualEntryIsAddedEditedAndDeletedAndTheResultSumsTheSession() {
        workout.getView().findViewById(R.id.btn_add_list).performClick();
        click(workout.addExerciseDialog, R.id.layout_btn_exercise);
        pick(workout.partsDialog, 0);
        // Row 2 of the first part's list is Arnold Press; row 0 opens the new-exercise dialog, as
        // the save test shows.
        pick(workout.exerciseDialog, 2);
        assertEquals("Arnold Press", text(workout.addExerciseDialog, R.id.tv_exercise));
        workout.repsInput.setText("12");
        workout.timeInput.setText("90");
        click(workout.addExerciseDialog, R.id.tv_add_exercise_ok);
        assertFalse(workout.addExerciseDialog.isShowing());
        ListView session = (ListView) workout.getView().findViewById(R.id.listView_statistics);
        assertEquals(1, session.getAdapter().getCount());
        Exercise added = (Exercise) session.getAdapter().getItem(0);
        // getName holds the catalogue code, not the label shown in the dialog.
        assertEquals("c0001100", added.getName());
        assertEquals(12, added.getRepetitions());
        // The 90 typed as time comes back as getRestMillis minus getDurationMillis, divided by
        // 1000.
        assertEquals(90, (added.getRestMillis() - added.getDurationMillis()) / 1000);

        session.performItemClick(null, 0, 0);
        idle();
        assertEquals("12", workout.repsInput.getText().toString());
        workout.repsInput.setText("15");
        click(workout.addExerciseDialog, R.id.tv_add_exercise_ok);
        // Saving an edit asks for confirmation, and after that both the list and workoutManager
        // hold 15.
        confirm();
        Exercise edited = (Exercise) session.getAdapter().getItem(0);
        assertEquals(15, edited.getRepetitions());
        assertEquals(15, main.workoutManager.getExercises().get(0).getRepetitions());

        // Two exercises recorded with the watch before it: count, calorie, accuracy and heart rate
        long start = edited.getDurationMillis() - 180000;
        // The two watch exercises fill the three minutes before the manual entry's
        // getDurationMillis, at 0–60 s and 90–150 s after start, which leaves 30 s gaps at 60–90 s
        // and 150–180 s.
        main.workoutManager.addExercise(new Exercise("c0002100", "Front Raise", 10, start, start + 60000, 7, 80, 100, 0), 0);
        main.workoutManager.addExercise(new Exercise("c0003200", "Curl", 20, start + 90000, start + 150000, 9, 90, 120, 0), 0);
        workout.showResult();
        idle();
        // Count 10 + 20 + 15 = 45. Accuracy (80 + 90 + 0) / 3 = 56.67 shows as 56 and heart rate
        // (100 + 120 + 0) / 3 = 73.33 as 73, which matches counting the manual entry as 0 and
        // dropping the fraction.
        assertEquals("45", text(workout.resultDialog, R.id.tv_result_count));
        assertEquals("56 %", text(workout.resultDialog, R.id.tv_result_acc));
        assertEquals("73 bpm", text(workout.resultDialog, R.id.tv_result_heartrate));
        // The watch exercises' 7 + 9 = 16 kcal plus the manual entry's getWeight().
        assertEquals((16 + edited.getWeight()) + " kcal", text(workout.resultDialog, R.id.tv_result_calorie));
        // Exercise time 60 + 60 + 90 = 210 s = 03:30; rest is the two 30 s gaps, 01:00.
        assertEquals("03:30", text(workout.resultDialog, R.id.tv_result_ex_time));
        assertEquals("01:00", text(workout.resultDialog, R.id.tv_result_re_time));
        click(workout.resultDialog, R.id.btn_result_ok);

        session.performItemClick(null, 0, 0);
        idle();
        // Deleting also asks for confirmation; afterwards only the two watch exercises remain,
        // both in workoutManager and as two HISTORY rows.
        click(workout.addExerciseDialog, R.id.tv_add_exercise_delete);
        confirm();
        assertEquals(0, session.getAdapter().getCount());
        assertEquals(2, main.workoutManager.getExercises().size());
        assertEquals(2, main.workoutManager.getReadableDatabase().rawQuery("SELECT * FROM HISTORY", null).getCount());
    }

    @Test
    public void theSaveDialogTakesAPickedCodeOrANewNameUnderANewCustomCode() throws Exception {
        // AppState is marked active before the track button is pressed, and the button then sends
        // "1" on /set_recording_mode.
        AppState.setActive(true);
        workout.getView().findViewById(R.id.btn_track).performClick();
        assertEquals("1", received("/set_recording_mode", 1).get(0));
        // A "false" recording count opens the save dialog, which is taken as the latest dialog.
        workout.onRecordingCount("false");
        Dialog save = ShadowDialog.getLatestDialog();
        click(save, R.id.layout_btn_exercise);
        pick(workout.partsDialog, 0);
        // Row 3 of the first part's list is Front Raise, code c0002100.
        pick(workout.exerciseDialog, 3);
        assertEquals("c0002100", workout.selectedCode);
        assertEquals("Front Raise", text(save, R.id.tv_exercise));

        click(save, R.id.layout_btn_exercise);
        pick(workout.partsDialog, 0);
        // Row 0 opens the new-exercise dialog; saving "Cable Fly" there closes the exercise list
        // and selects the new code c0004100, which is then sent joined to the name as
        // "c0004100|Cable Fly".
        pick(workout.exerciseDialog, 0);
        ((EditText) workout.newExerciseDialog.findViewById(R.id.edt_new_exercise)).setText("Cable Fly");
        click(workout.newExerciseDialog, R.id.tv_save);
        assertFalse(workout.exerciseDialog.isShowing());
        assertEquals("c0004100", workout.selectedCode);
        assertEquals("Cable Fly", text(save, R.id.tv_exercise));
        click(save, R.id.tv_save);
        assertTrue(received("/sendCustomData", 1).contains("c0004100|Cable Fly"));
    }

    @Test
    public void theExerciseSearchFiltersByNameAndAnEmptySearchShowsAll() {
        workout.getView().findViewById(R.id.btn_add_list).performClick();
        click(workout.addExerciseDialog, R.id.layout_btn_exercise);
        pick(workout.partsDialog, 0);
        EditText search = (EditText) workout.exerciseDialog.findViewById(R.id.editText_search);
        ListView list = (ListView) workout.exerciseDialog.findViewById(R.id.list_view);
        assertEquals(5, list.getAdapter().getCount());
        search.setText("RAISE");
        // The upper-case query still finds Front Raise, so matching ignores case; the list drops
        // from 5 rows to 4.
        assertEquals(4, list.getAdapter().getCount());
        pick(workout.exerciseDialog, 2);
        assertEquals("Front Raise", text(workout.addExerciseDialog, R.id.tv_exercise));
        click(workout.addExerciseDialog, R.id.layout_btn_exercise);
        pick(workout.partsDialog, 0);
        // Reopening the exercise list clears the search box and shows all 5 rows again.
        assertEquals("", search.getText().toString());
        assertEquals(5, list.getAdapter().getCount());
    }
}
