/*
 * Runs the live workout screen: it shows the current exercise, rep count, score, duration and a
 * timing ring, and it handles the dialogs for recording a new exercise, adding or editing a logged
 * one, and reviewing results. The hosting MainActivity pushes data in through setCount, setScore,
 * selectExercise and onRecordingCount. The fragment answers through that activity's speak,
 * sendWatchMessage and queueRequest. Each dialog's view is inflated in onCreateView and the dialog
 * itself is built on first use, so onCreateView must run before any other UI method. The dialogs
 * and the listener objects share selection state: selectedCode, selectedBodyPart, editMode and
 * editingExercise.
 */
package com.DalvoMex.repeating.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DalvoMex.BodyPart;
import com.DalvoMex.Exercise;
import com.DalvoMex.WorkoutCode;
import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.AutofitTextView;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.Util.PlayPauseView;
import com.DalvoMex.repeating.Util.PlusMinusImageView;
import com.DalvoMex.repeating.Util.ServerApi;
import com.DalvoMex.repeating.Util.StepDirection;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.adapters.ExerciseListAdapter;
import com.DalvoMex.repeating.adapters.PartsAdapter;
import com.DalvoMex.repeating.views.StatisticsListAdapter;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;

/**
 * Each listener, runnable and callback below is built with a reference to this fragment, which is
 * why many fields are package-private rather than private.
 */
public class WorkoutFragment extends Fragment
{
    Dialog addExerciseDialog;
    Dialog completeDialog;
    Dialog exerciseDialog;
    Dialog newExerciseDialog;
    private Dialog newTrackingDialog;
    Dialog partsDialog;
    Dialog resultDialog;
    private Dialog saveDialog;
    private ListView exerciseList;
    private ListView partsList;
    private ListView statisticsList;
    private StatisticsListAdapter statisticsAdapter;
    private RelativeLayout exerciseButtonLayout;
    RelativeLayout playGuideLayout;
    PlayPauseView playPauseView;
    RelativeLayout trackingGuideLayout;
    RelativeLayout unregisteredGuideLayout;
    /**
     * Holds one shared fragment for the whole process; getInstance replaces it whenever a
     * different context asks.
     */
    private static WorkoutFragment instance = null;
    /**
     * The first call from an activity creates the fragment and stores that activity as its context.
     * Later calls from the same activity return the same instance.
     */
    public static WorkoutFragment getInstance(Context context) {
        // Contexts are compared by reference. A second activity object, even of the same class,
        // gets a fresh fragment, and the old one is no longer reachable through getInstance.
        if(instance == null || instance.context != context)
        {
            instance = new WorkoutFragment();
            instance.setContext(context);
        }
        return(instance);
    }

    private View exerciseView;
    private View newTrackingView;
    private View saveView;
    private View partsView;
    private View newExerciseView;
    View resultView;
    private View completeView;
    private View addExerciseView;
    private AutofitTextView nameText;
    AutofitTextView rankText;
    private TextView resultCount;
    private TextView accuracyText;
    TextView durationText;
    private TextView completeMessage;
    TextView rankUpDownText;
    private TextView resultExerciseTime;
    private TextView resultRestTime;
    private TextView resultCalorie;
    private TextView resultHeartrate;
    private TextView resultScore;
    TextView trackingMessage;
    TextView trackingCount;
    TextView nameLabel;
    TextView heartRateText;
    TextView calorieText;
    private TextView addExerciseTitle;
    TextView addExerciseText;
    TextView saveExerciseText;
    private TextView addPartsText;
    private TextView savePartsText;
    TextView countText;

    Bitmap firstImage;
    Bitmap secondImage;
    DecoView arcView;
    ImageView rankUpDownIcon;
    ImageView typeIcon;
    private ImageView addExerciseIcon;
    private ImageView saveExerciseIcon;
    private ImageView partsIcon;
    private ImageView addPartsIcon;
    private ImageView savePartsIcon;
    private ImageButton addButton;
    ImageView judgeIcon;
    private ImageButton trackButton;
    private ImageView flagIcon;
    private PartsAdapter partsAdapter;
    ExerciseListAdapter exerciseAdapter;

    private Animation judgeAnimation;
    private Animation rotationAnimation;

    private EditText searchInput;
    EditText repsInput;
    EditText timeInput;

    /**
     * blinkOn is never written in this file. editMode picks which branch showAddExerciseDialog
     * takes, and recordingToggle mirrors the play/pause state and is set from AppState.isActive in
     * onCreateView.
     */
    boolean blinkOn = true;
    boolean editMode = false;
    boolean recordingMode = false;
    boolean recordingToggle = false;
    /**
     * Sound flags default to on; onCreateView overwrites both from the "user_config" preferences.
     */
    private boolean soundCount = true;
    private boolean soundExercise = true;

    /**
     * Length in milliseconds of each half of the ring cycle, taken from WorkoutCode.getCount in
     * loadDurationKey; 0 makes updateArc clear the ring and draw nothing.
     */
    private int durationKey = 0;
    private int addReps = 0;
    private int addTime = 0;

    /**
     * The default code also names the fallback drawables s0000000_1 and s0000000_2, and
     * resetTracking returns to it.
     */
    private String currentExerciseCode = "s0000000";

    Handler mainHandler = new Handler();
    /**
     * Exercise list shown in statisticsList, passed to statisticsAdapter in onCreateView;
     * addExercise puts entries at index 0, so the newest is first.
     */
    ArrayList items = new ArrayList();
    int count = 0;
    Context context = null;
    int heartRate = 0;
    int calorie = 0;

    /**
     * Wall-clock millis when updateArc last started a cycle; 0 means no cycle has started yet, so
     * no position marker is drawn.
     */
    long elapsedStart = 0L;
    BodyPart selectedBodyPart = BodyPart.ALL;
    String typeLabel;
    /**
     * Code of the exercise picked in the save or add dialogs; empty means nothing picked yet, and
     * showNewTrackingDialog and showAddExerciseDialog (add mode) reset it.
     */
    String selectedCode = "";
    /**
     * Last value reported by onRecordingCount, kept as text; each new numeric value is compared
     * against it to spot a count that went down.
     */
    String recordingCount = "0";
    Handler blinkHandler = new Handler();

    /**
     * Each task is created once so that removeCallbacks can find the same object it was posted
     * with.
     */
    Runnable blinkTask = new ImageBlinkTask(this);
    Runnable guideStartTask = new GuideStartRunnable(this);
    Runnable guideStopTask = new GuideStopRunnable(this);
    Runnable timerTask = new TimerUpdateRunnable(this);

    InputMethodManager inputMethodManager;

    private void setContext(Context ctx)
    {
        context = ctx;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The first blink runs 1300 ms after the screen resumes; onPause cancels it.
        blinkHandler.postDelayed(blinkTask, 1300L);
        playPauseView.refresh();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Without this the pending blink would still run while the fragment is paused.
        blinkHandler.removeCallbacks(blinkTask);
    }

    //-----------------------------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater ltInflater, ViewGroup vgContainer, Bundle savedInstanceState)
    {
        Log.i("QuareFit", "onCreateView WorkoutFragment");
        Analytics.getInstance().sendScreen("sc_OnAir");
        View view = ltInflater.inflate(R.layout.fragment_workout, vgContainer, false);
        // The input method service comes from the activity's static context, not from this
        // fragment's context.
        inputMethodManager = (InputMethodManager)MainActivity.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Both sound settings are read once per view creation, so changes made elsewhere take
        // effect the next time the view is built.
        SharedPreferences prefs = getContext().getSharedPreferences("user_config", Context.MODE_PRIVATE);
        soundCount = prefs.getBoolean("sound_count", true);
        soundExercise = prefs.getBoolean("sound_exercise", true);

        // The ring-side animation frames start as the default exercise's two drawables;
        // selectExercise swaps them for the picked exercise's files.
        firstImage = BitmapFactory.decodeResource(getResources(), R.drawable.s0000000_1);
        secondImage = BitmapFactory.decodeResource(getResources(), R.drawable.s0000000_2);

        // Dialog content views are inflated with a null parent because AlertDialog.Builder.setView
        // attaches them later, each to its own lazily built dialog.
        resultView = ltInflater.inflate(R.layout.result_dialog, null);
        newTrackingView = ltInflater.inflate(R.layout.new_tracking_dialog, null);
        saveView = ltInflater.inflate(R.layout.new_tracking_save_dialog, null);
        partsView = ltInflater.inflate(R.layout.select_parts_dialog, null);
        exerciseView = ltInflater.inflate(R.layout.select_exercise_dialog, null);
        newExerciseView = ltInflater.inflate(R.layout.new_exercise_dialog, null);
        completeView = ltInflater.inflate(R.layout.complete_dialog, null);
        addExerciseView = ltInflater.inflate(R.layout.add_exercise_dialog, null);

        playPauseView = (PlayPauseView) view.findViewById(R.id.play_pause_view);

        // A workout already running when the view is rebuilt shows the pause state
        // (setPlayState(false)) and sets recordingToggle, so pauseWorkout still sends the stop
        // message.
        if (AppState.isActive())
        {
            playPauseView.setPlayState(false);
            recordingToggle = true;
        }
        else
        {
            playPauseView.setPlayState(true);
        }

        playPauseView.setOnClickListener(new RecordToggleClickListener(this));

        typeIcon = (ImageView) view.findViewById(R.id.imageView_Type);
        partsIcon = (ImageView) view.findViewById(R.id.imageView_Parts);
        judgeIcon = (ImageView) view.findViewById(R.id.imageView_judge);
        // Kept hidden until setScore sets a judge image and plays judgeAnimation on it.
        judgeIcon.setVisibility(View.INVISIBLE);

        nameLabel = (TextView) view.findViewById(R.id.textViewNameLabel);
        countText = (TextView) view.findViewById(R.id.textView_workInfo_count);
        durationText = (TextView) view.findViewById(R.id.textView_duration);
        accuracyText = (TextView) view.findViewById(R.id.textView_accuracy);
        heartRateText = (TextView) view.findViewById(R.id.textView_workInfo_heartrate);
        calorieText = (TextView) view.findViewById(R.id.textView_workInfo_calorie);
        rotationAnimation = AnimationUtils.loadAnimation(ltInflater.getContext(), R.anim.rotation_animation);
        // A linear interpolator keeps the rotation at a constant speed instead of easing in and
        // out.
        rotationAnimation.setInterpolator(new LinearInterpolator());
        judgeAnimation = AnimationUtils.loadAnimation(ltInflater.getContext(), R.anim.judge_animation);

        judgeAnimation.setAnimationListener(new RecordingAnimationListener(this));

        this.trackButton = (ImageButton) view.findViewById(R.id.btn_track);
        this.trackButton.setOnClickListener(new StartRecordingClickListener(this));
        addButton = (ImageButton) view.findViewById(R.id.btn_add_list);
        addButton.setOnClickListener(new ResetSelectionClickListener(this));

        playGuideLayout = (RelativeLayout) view.findViewById(R.id.layout_play_guide);
        trackingGuideLayout = (RelativeLayout) view.findViewById(R.id.layout_tracking_guide);
        unregisteredGuideLayout = (RelativeLayout) view.findViewById(R.id.layout_unregistered_guide);

        // All three guide overlays start hidden; each is shown later by its own method.
        playGuideLayout.setVisibility(View.INVISIBLE);
        trackingGuideLayout.setVisibility(View.INVISIBLE);
        unregisteredGuideLayout.setVisibility(View.INVISIBLE);

        // If MainActivity is flagged busy, the play guide is shown at once, matching what
        // checkPlayGuide sets up.
        if (((MainActivity) MainActivity.appContext).isBusy())
        {
            playGuideLayout.setVisibility(View.VISIBLE);
        }

        arcView = (DecoView) view.findViewById(R.id.dynamicArcView);
        // 360 degrees with a start angle of 0 makes the DecoView a full circle.
        arcView.configureAngles(360, 0);

        SeriesItem.Builder seriesBuilder;

        // All five series share the range 0 to 1000 and start hidden; updateArc moves them with
        // events to 1000 over durationKey ms, so 1000 stands for one full cycle. The first two are
        // thin 10 px gradient arcs.
        seriesBuilder = new SeriesItem.Builder(Color.WHITE, Color.rgb(230, 115, 220))
                .setRange(0, 1000, 0)
                .setInitialVisibility(false)
                .setLineWidth(10f)
                .setInterpolator(new LinearInterpolator())
                .setShowPointWhenEmpty(false)
                .setCapRounded(false)
                .setSpinClockwise(true)
                .setSpinDuration(2000)
                .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT);

        seriesFirst = seriesBuilder.build();

        seriesBuilder = new SeriesItem.Builder(Color.rgb(230, 115, 220), Color.RED)
                .setRange(0, 1000, 0)
                .setInitialVisibility(false)
                .setLineWidth(10f)
                .setInterpolator(new LinearInterpolator())
                .setShowPointWhenEmpty(false)
                .setCapRounded(false)
                .setSpinClockwise(true)
                .setSpinDuration(2000)
                .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT);

        seriesSecond = seriesBuilder.build();

        // The third, fourth and fifth series are 30 px single points (setDrawAsPoint) that ride
        // the arc tips; the fifth is the red marker for where the last cycle stood.
        seriesBuilder = new SeriesItem.Builder(Color.rgb(230, 115, 220))
                .setRange(0, 1000, 0)
                .setInitialVisibility(false)
                .setLineWidth(30f)
                .setInterpolator(new LinearInterpolator())
                .setCapRounded(true)
                .setDrawAsPoint(true)
                .setSpinClockwise(true)
                .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT);

        seriesThird = seriesBuilder.build();

        seriesBuilder = new SeriesItem.Builder(Color.rgb(230, 115, 220), Color.RED)
                .setRange(0, 1000, 0)
                .setInitialVisibility(false)
                .setLineWidth(30f)
                .setInterpolator(new LinearInterpolator())
                .setCapRounded(true)
                .setDrawAsPoint(true)
                .setSpinClockwise(true)
                .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT);

        seriesFourth = seriesBuilder.build();
        seriesBuilder = new SeriesItem.Builder(Color.RED)
                .setRange(0, 1000, 0)
                .setInitialVisibility(false)
                .setLineWidth(30f)
                .setInterpolator(new LinearInterpolator())
                .setCapRounded(true)
                .setDrawAsPoint(true)
                .setSpinClockwise(true)
                .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT);

        seriesFifth = seriesBuilder.build();

        statisticsList = (ListView) view.findViewById(R.id.listView_statistics);
        // The adapter gets the same items list that addExercise, replaceExercise and
        // removeExercise change, followed by refreshList.
        statisticsAdapter = new StatisticsListAdapter(getActivity(), items);
        statisticsList.setAdapter(statisticsAdapter);
        statisticsList.setOnItemClickListener(new ItemSelectionListener(this));

        return(view);
    }

    /**
     * Called after the sign-in and profile steps, so the first-run play guide shows once they are
     * done.
     */
    public void refresh()
    {
        checkPlayGuide();
    }

    /**
     * Stops a running workout on the watch, as the pause button does.
     */
    public void pauseWorkout()
    {
        // The guard keeps a second pause from sending another stop message to the watch.
        if (recordingToggle)
        {
            recordingToggle = false;
            playPauseView.setPlayState(true);
            ((MainActivity) context).sendWatchMessage("/stop_activity", "");
        }
    }

    public void checkPlayGuide()
    {
        SharedPreferences prefs = getContext().getSharedPreferences("user_config", Context.MODE_PRIVATE);
        // The flag defaults to false, so the guide shows until some other code stores true under
        // "guide_play"; this method only shows it.
        boolean shown = prefs.getBoolean("guide_play", false);

        if (!shown)
        {
            // The activity is also flagged busy, which onCreateView checks to show the play guide
            // again if the view is rebuilt.
            setPlayGuideVisible(true);
            ((MainActivity) MainActivity.appContext).setBusy(true);
        }
    }

    void setPlayGuideVisible(boolean bVisible)
    {
        // Posting to the main looper lets this be called from any thread; the visibility change
        // runs later, not before this method returns.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new ViewVisibilityRunnable(this, bVisible));
    }

    void setTrackingGuideVisible(boolean bVisible)
    {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new SecondViewVisibilityRunnable(this, bVisible));
    }

    public void showUnregisteredGuide()
    {
        // If the guide is already visible nothing is posted, so no second hide timer is queued.
        int vi = unregisteredGuideLayout.getVisibility();

        if (vi != View.VISIBLE)
        {
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(new ShowViewRunnable(this));
            // The guide hides itself 5000 ms after being shown.
            handler.postDelayed(new HideViewTask(this), 5000L);
        }
    }

    public void showNewTrackingDialog()
    {
        Analytics.getInstance().sendEvent("OnAir", "New Tracking", "Start");

        // Built once and reused; the TextView lookups run only here, so trackingMessage and
        // trackingCount exist only after the first call.
        if (newTrackingDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setView(newTrackingView);
            // Non-cancelable: the dialog closes only through its cancel view or
            // showSaveAfterTracking.
            builder.setCancelable(false);

            trackingMessage = (TextView) newTrackingView.findViewById(R.id.tv_new_tracking_msg);
            trackingCount = (TextView) newTrackingView.findViewById(R.id.tv_new_tracking_count);
            newTrackingView.findViewById(R.id.tv_cancel).setOnClickListener(new PrimaryClickListener(this));

            newTrackingDialog = builder.create();
        }

        // Each new tracking run hides the old message and starts the count at "0", so the first
        // number from the watch is compared against zero in onRecordingCount.
        trackingMessage.setVisibility(View.INVISIBLE);
        recordingCount = "0";
        selectedCode = "";

        // remove tracking guide
        SharedPreferences.Editor editor = getContext().getSharedPreferences("user_config", Context.MODE_PRIVATE).edit();
        // Opening this dialog counts as having seen the tracking guide, so the guide is hidden and
        // marked done.
        setTrackingGuideVisible(false);
        editor.putBoolean("guide_tracking", true);
        // commit writes synchronously, so the flag is on disk before the dialog shows.
        editor.commit();

        newTrackingDialog.show();
    }

    private void showSaveDialog()
    {
        // Built once; later calls only reset its icons and texts.
        if (saveDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setView(saveView);
            builder.setCancelable(false);

            savePartsIcon = (ImageView) saveView.findViewById(R.id.iv_parts);
            saveExerciseIcon = (ImageView) saveView.findViewById(R.id.iv_exercise);
            savePartsText = (TextView) saveView.findViewById(R.id.tv_parts);
            saveExerciseText = (AutofitTextView) saveView.findViewById(R.id.tv_exercise);
            saveView.findViewById(R.id.layout_btn_exercise).setOnClickListener(new OffsetClickListener(this));
            saveView.findViewById(R.id.tv_cancel).setOnClickListener(new SecondaryClickListener(this));
            saveView.findViewById(R.id.tv_save).setOnClickListener(new StartTrackingClickListener(this));

            saveDialog = builder.create();
        }

        // Every showing starts from the placeholder part and exercise, so an earlier pick does not
        // carry over in the display.
        savePartsIcon.setImageResource(R.drawable.parts_00);
        saveExerciseIcon.setImageResource(R.drawable.s0000000_1);
        savePartsText.setText(getString(R.string.recording_select_parts_msg));
        saveExerciseText.setText(getString(R.string.recording_select_exercise_msg));

        saveDialog.show();
    }

    void updateSaveDialog(String ex)
    {
        // The part code picks the drawable by name: code 3 gives "parts_03", looked up in this
        // package's drawables.
        String imName = String.format("parts_%02d", selectedBodyPart.getCode());
        int resId = context.getResources().getIdentifier(imName, "drawable", "com.DalvoMex.repeating");

        savePartsIcon.setImageResource(resId);
        // The part label is the array entry at the part's code, so exercise_parts_array must have
        // an entry for every code.
        savePartsText.setText(context.getResources().getStringArray(R.array.exercise_parts_array)[selectedBodyPart.getCode()]);
        // The exercise image is read from defaultImageDir as "<selectedCode>.png"; when no such
        // file exists the default drawable is used instead.
        imName = String.format("%s/%s.png", MainActivity.defaultImageDir, selectedCode);

        File imgFile = new File(imName);

        if (imgFile.exists())
        {
            Bitmap im = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

            saveExerciseIcon.setImageBitmap(im);
        }
        else
        {
            saveExerciseIcon.setImageResource(R.drawable.s0000000_1);
        }

        saveExerciseText.setText(ex);
    }

    void showPartsDialog(int pos)
    {
        // Built once; the part list and its adapter are fixed from then on.
        if (partsDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setView(partsView);
            partsList = (ListView) partsView.findViewById(R.id.list_view);
            partsList.setOnItemClickListener(new LevelSpinnerListener(this));
            int codeCount = BodyPart.values().length;
            BodyPart[] parts = new BodyPart[codeCount - 1];

            // the first body part (ALL) is not offered for selection
            for (int i = 1; i < codeCount; i++)
            {
                parts[i - 1] = BodyPart.values()[i];
            }

            partsAdapter = new PartsAdapter(context, parts);
            partsList.setAdapter(partsAdapter);
            partsView.findViewById(R.id.tv_cancel).setOnClickListener(new ReloadClickListener(this));

            partsDialog = builder.create();
        }

        // Each showing scrolls back to the top and marks pos as the selected row before the list
        // is redrawn.
        partsList.setSelectionAfterHeaderView();
        partsAdapter.setSelectedPosition(pos);
        partsAdapter.refresh();
        partsDialog.show();
    }

    /**
     * Builds the exercise picker on first use, then loads it with the exercises of the given part,
     * passing selectedCode so the adapter can mark the current pick.
     */
    void loadExercises(BodyPart part)
    {
        if (exerciseDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setView(exerciseView);
            searchInput = (EditText) exerciseView.findViewById(R.id.editText_search);
            exerciseList = (ListView) exerciseView.findViewById(R.id.list_view);
            exerciseAdapter = new ExerciseListAdapter(context);
            exerciseList.setAdapter(exerciseAdapter);
            exerciseList.setOnItemClickListener(new ExerciseListItemClickListener(this));
            searchInput.addTextChangedListener(new SearchTextWatcher(this));
            exerciseView.findViewById(R.id.tv_cancel).setOnClickListener(new CancelSelectionClickListener(this));

            exerciseDialog = builder.create();
        }

        // Clearing the search text first also fires SearchTextWatcher, so a filter left from the
        // last showing does not stay.
        searchInput.setText("");
        exerciseAdapter.setData(part, selectedCode);
        // Scrolls back to the top each time the picker opens.
        exerciseList.setSelectionAfterHeaderView();
        exerciseDialog.show();
    }

    final void showNewExerciseDialog()
    {
        if (newExerciseDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setView(newExerciseView);
            nameInput = (EditText) newExerciseView.findViewById(R.id.edt_new_exercise);
            newExerciseView.findViewById(R.id.tv_save).setOnClickListener(new SaveNameClickListener(this));
            newExerciseView.findViewById(R.id.tv_cancel).setOnClickListener(new NewExerciseCancelClickListener(this));
            newExerciseDialog = builder.create();
        }

        // The name field is emptied on every showing, not only the first.
        nameInput.setText("");
        newExerciseDialog.show();
    }

    /**
     * Shows a non-cancelable message dialog; the message is replaced on every call.
     */
    public void showCompleteDialog(String message)
    {
        if (completeDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setView(completeView);
            builder.setCancelable(false);
            completeMessage = (TextView) completeView.findViewById(R.id.tv_complete_msg);
            completeView.findViewById(R.id.tv_recording_complete_ok).setOnClickListener(new CompleteOkClickListener(this));

            completeDialog = builder.create();
        }

        // The text is set before show, so a dialog reused while already on screen just changes its
        // text.
        completeMessage.setText(message);
        completeDialog.show();
    }

    public void showSaveAfterTracking()
    {
        // Closes the tracking dialog, if it is open, before the save dialog opens, so the two are
        // never shown together.
        dismissIfShowing(newTrackingDialog);
        showSaveDialog();
    }

    private TextView addOkButton;
    private TextView deleteButton;
    EditText nameInput;
    PlusMinusImageView repsPlus;
    PlusMinusImageView repsMinus;
    PlusMinusImageView timePlus;
    PlusMinusImageView timeMinus;

    /**
     * One dialog serves both adding (editMode false) and editing editingExercise (editMode true);
     * the mode and state are set by the caller before this runs.
     */
    public void showAddExerciseDialog()
    {
        if (addExerciseDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setView(addExerciseView);
            builder.setCancelable(false);
            addExerciseTitle = (TextView) addExerciseView.findViewById(R.id.tv_title);
            addPartsIcon = (ImageView) addExerciseView.findViewById(R.id.iv_parts);
            addExerciseIcon = (ImageView) addExerciseView.findViewById(R.id.iv_exercise);
            addPartsText = (TextView) addExerciseView.findViewById(R.id.tv_parts);
            addExerciseText = (AutofitTextView) addExerciseView.findViewById(R.id.tv_exercise);
            exerciseButtonLayout = (RelativeLayout) addExerciseView.findViewById(R.id.layout_btn_exercise);
            exerciseButtonLayout.setOnClickListener(new RepsStepClickListener(this));
            repsInput = (EditText) addExerciseView.findViewById(R.id.editText_reps);
            timeInput = (EditText) addExerciseView.findViewById(R.id.editText_time);
            repsPlus = (PlusMinusImageView) addExerciseView.findViewById(R.id.iv_reps_plus);
            repsMinus = (PlusMinusImageView) addExerciseView.findViewById(R.id.iv_reps_minus);
            timePlus = (PlusMinusImageView) addExerciseView.findViewById(R.id.iv_time_plus);
            timeMinus = (PlusMinusImageView) addExerciseView.findViewById(R.id.iv_time_minus);
            repsInput.addTextChangedListener(new RepsTextWatcher(this));
            timeInput.addTextChangedListener(new TimeTextWatcher(this));
            repsPlus.setType(StepDirection.PLUS);
            repsPlus.setRange(0, 1000);
            repsPlus.setListener(new RepsSeekCallback(this));
            repsMinus.setType(StepDirection.MINUS);
            repsMinus.setRange(0, 1000);
            repsMinus.setListener(new TimeSeekCallback(this));
            timePlus.setType(StepDirection.PLUS);
            timePlus.setRange(0, 7200);
            timePlus.setListener(new RestSeekCallback(this));
            timeMinus.setType(StepDirection.MINUS);
            timeMinus.setRange(0, 7200);
            timeMinus.setListener(new SecondsSeekCallback(this));

            addOkButton = (TextView) addExerciseView.findViewById(R.id.tv_add_exercise_ok);
            addOkButton.setOnClickListener(new SaveRecordingClickListener(this));
            addExerciseView.findViewById(R.id.tv_add_exercise_cancel).setOnClickListener(new ShowRecordingClickListener(this));
            deleteButton = (TextView) addExerciseView.findViewById(R.id.tv_add_exercise_delete);
            deleteButton.setOnClickListener(new DeleteClickListener(this));

            addExerciseDialog = builder.create();
        }

        // Both fields are enabled first because a read-only edit in an earlier showing may have
        // disabled them.
        repsInput.setEnabled(true);
        timeInput.setEnabled(true);

        // Add mode resets the pick, reps and time to zero and hides delete, so nothing from a
        // previous edit leaks in.
        if (!editMode)
        {
            addPartsIcon.setImageResource(R.drawable.parts_00);
            addExerciseIcon.setImageResource(R.drawable.s0000000_1);
            addPartsText.setText(getString(R.string.recording_select_parts_msg));
            addExerciseText.setText(getString(R.string.recording_select_exercise_msg));
            selectedCode = "";
            addReps = 0;
            addTime = 0;
            addExerciseTitle.setText(getString(R.string.add_exercise_title));
            addOkButton.setText(getResources().getString(R.string.add));
            addOkButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
            exerciseButtonLayout.setEnabled(true);
            repsPlus.setEnabled(true);
            repsMinus.setEnabled(true);
            timePlus.setEnabled(true);
            timeMinus.setEnabled(true);
        }
        else
        {
            // In edit mode the exercise's name is treated as its code, and the body part is parsed
            // from that code.
            selectedCode = editingExercise.getName();
            selectedBodyPart = Exercise.parseBodyPart(selectedCode);
            updateAddExerciseDialog(editingExercise.getDescription());
            addReps = editingExercise.getRepetitions();
            // Time is shown in whole seconds, from getRestMillis minus getDurationMillis: a
            // difference of 45500 ms gives 45 after the cast drops the fraction.
            addTime = (int) (0.001 * (editingExercise.getRestMillis() - editingExercise.getDurationMillis()));

            // Entries with intensity above 0 can be changed. Entries with intensity 0 are
            // read-only: no save button and every input disabled, but delete stays visible.
            if (editingExercise.getIntensity() > 0)
            {
                addOkButton.setVisibility(View.VISIBLE);
                exerciseButtonLayout.setEnabled(true);
                repsInput.setEnabled(true);
                timeInput.setEnabled(true);
                repsPlus.setEnabled(true);
                repsMinus.setEnabled(true);
                timePlus.setEnabled(true);
                timeMinus.setEnabled(true);
            }
            else
            {
                addOkButton.setVisibility(View.INVISIBLE);
                exerciseButtonLayout.setEnabled(false);
                repsInput.setEnabled(false);
                timeInput.setEnabled(false);
                repsPlus.setEnabled(false);
                repsMinus.setEnabled(false);
                timePlus.setEnabled(false);
                timeMinus.setEnabled(false);
            }

            addExerciseTitle.setText(getString(R.string.edit_exercise_title));
            addOkButton.setText(getResources().getString(R.string.edit));
            deleteButton.setVisibility(View.VISIBLE);
        }

        // Text fields and both steppers of each pair get the same start value, so plus and minus
        // step from the same number (reps 0 to 1000, time 0 to 7200).
        repsInput.setText(String.valueOf(addReps));
        timeInput.setText(String.valueOf(addTime));
        repsPlus.setCurrentValue(addReps);
        repsMinus.setCurrentValue(addReps);
        timePlus.setCurrentValue(addTime);
        timeMinus.setCurrentValue(addTime);
        addExerciseDialog.show();
    }

    /**
     * Same steps as updateSaveDialog, but it fills the add/edit dialog's views, so
     * showAddExerciseDialog must have built them first.
     */
    void updateAddExerciseDialog(String ex)
    {
        String imName = String.format("parts_%02d", selectedBodyPart.getCode());
        int resId = context.getResources().getIdentifier(imName, "drawable", "com.DalvoMex.repeating");

        addPartsIcon.setImageResource(resId);
        addPartsText.setText(context.getResources().getStringArray(R.array.exercise_parts_array)[selectedBodyPart.getCode()]);

        imName = String.format("%s/%s.png", MainActivity.defaultImageDir, selectedCode);

        File imgFile = new File(imName);

        if (imgFile.exists())
        {
            Bitmap im = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

            addExerciseIcon.setImageBitmap(im);
        }
        else
        {
            addExerciseIcon.setImageResource(R.drawable.s0000000_1);
        }

        addExerciseText.setText(ex);
    }

    public void cancelNewTracking()
    {
        // Both cancel paths leave the recording mode and tell the watch, as the existing note
        // below explains.
        dismissIfShowing(newTrackingDialog);

        // Both cancel paths clear recordingMode and send "0" for the recording mode, keeping
        // this fragment and the watch in step.
        recordingMode = false;
        ((MainActivity) context).sendWatchMessage("/set_recording_mode", "0");
    }

    public void cancelSave()
    {
        dismissIfShowing(saveDialog);

        // Same reset as cancelNewTracking, for the save step.
        recordingMode = false;
        ((MainActivity) context).sendWatchMessage("/set_recording_mode", "0");

    }

    /**
     * Builds the result dialog once, then on every call totals the workoutManager's exercises,
     * fills in the figures, and starts a ranking request.
     */
    public void showResult()
    {
        if (resultDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setView(resultView);
            resultCount = (TextView) resultView.findViewById(R.id.tv_result_count);
            resultAccuracy = (TextView) resultView.findViewById(R.id.tv_result_acc);
            resultExerciseTime = (TextView) resultView.findViewById(R.id.tv_result_ex_time);
            resultRestTime = (TextView) resultView.findViewById(R.id.tv_result_re_time);
            resultCalorie = (TextView) resultView.findViewById(R.id.tv_result_calorie);
            resultHeartrate = (TextView) resultView.findViewById(R.id.tv_result_heartrate);
            resultScore = (TextView) resultView.findViewById(R.id.tv_result_score);
            rankUpDownIcon = (ImageView) resultView.findViewById(R.id.iv_result_rank_updown);
            rankUpDownText = (TextView) resultView.findViewById(R.id.tv_result_rank_updown);
            rankText = (AutofitTextView) resultView.findViewById(R.id.tv_result_rank);
            flagIcon = (ImageView) resultView.findViewById(R.id.iv_result_flag);
            nameText = (AutofitTextView) resultView.findViewById(R.id.tv_result_name);
            resultView.findViewById(R.id.btn_result_share).setOnClickListener(new ShareClickListener(this));
            resultView.findViewById(R.id.btn_result_ok).setOnClickListener(new ToggleClickListener(this));
            resultDialog = builder.create();
        }

        // The totals come from workoutManager's list, not from the items list shown on this
        // screen.
        ArrayList list = ((MainActivity) MainActivity.appContext).workoutManager.getExercises();

        int res_count = 0;
        int res_hr = 0;
        int res_acc = 0;
        int res_calo = 0;
        int res_score = 0;
        long res_ex_time = 0;
        long res_rest_time = 0;

        // Reps, the getReps sum and the getWeight sum are added up as-is; the getSets sum and the
        // getReps sum are later divided by the exercise count.
        for (int i = 0; i < list.size(); i++)
        {
            Exercise ex = (Exercise) list.get(i);

            res_count += ex.getRepetitions();
            res_hr += ex.getReps();
            res_acc += ex.getSets();
            res_calo += ex.getWeight();

            // Only exercises with intensity 0 add to the score, through
            // MainActivity.calculateCalorie.
            if (ex.getIntensity() == 0)
            {
                res_score += ((MainActivity) MainActivity.appContext).calculateCalorie(ex);
            }

            // Exercise time for each entry is getRestMillis minus getDurationMillis, added up in
            // milliseconds.
            res_ex_time += ex.getRestMillis() - ex.getDurationMillis();

            if (i < list.size() - 1)
            {
                Exercise nt = (Exercise) list.get(i + 1);
                // The gap runs from this entry's getRestMillis to the next entry's
                // getDurationMillis: 60000 and 90000 add 30000 ms of rest.
                long rt = nt.getDurationMillis() - ex.getRestMillis();

                // only gaps shorter than an hour count as rest
                if (rt > 0 && rt < 3600000L)
                {
                    res_rest_time += rt;
                }
            }
        }

        // "%,d" groups thousands with the locale separator, so 12345 shows as "12,345" in English.
        resultCount.setText(String.format("%,d", res_count));

        // Integer division of the summed values by the entry count; an empty list keeps 0 and
        // avoids dividing by zero.
        if (list.size() > 0)
        {
            res_acc = res_acc / list.size();
        }

        resultAccuracy.setText(String.format("%d %s", res_acc, "%"));

        // Minutes and seconds from milliseconds: 125000 ms gives 2 and 5, shown as "02:05";
        // minutes are not capped at 59.
        long min = res_ex_time / 60000L;
        long sec = res_ex_time % 60000L / 1000L;

        resultExerciseTime.setText(String.format("%02d:%02d", min, sec));
        min = res_rest_time / 60000L;
        sec = res_rest_time % 60000L / 1000L;
        resultRestTime.setText(String.format("%02d:%02d", min, sec));
        resultCalorie.setText(String.format("%,d kcal", res_calo));

        if (list.size() > 0)
        {
            res_hr = res_hr / list.size();
        }

        resultHeartrate.setText(String.format("%d bpm", res_hr));
        resultScore.setText(String.format("+ %,d", res_score));
        rankUpDownIcon.setImageBitmap(null);
        rankUpDownText.setText("");
        rankText.setText("");

        // The flag drawable is named "flag_" plus the lower-cased country code, so "US" looks up
        // flag_us; getIdentifier returns 0 when no such drawable exists.
        SharedPreferences prefs = getContext().getSharedPreferences("user_config", Context.MODE_PRIVATE);
        String nation = prefs.getString("country_code", "");
        nation = String.format("flag_%s", nation.toLowerCase());
        int resId = context.getResources().getIdentifier(nation, "drawable", "com.DalvoMex.repeating");
        flagIcon.setImageResource(resId);
        nation = prefs.getString("user_name", "");
        nameText.setText(nation);

        // The rank views were just cleared, so they stay empty until the ranking answer arrives.
        fetchRanking();
        resultDialog.show();
    }

    private void fetchRanking()
    {
        SharedPreferences prefs = getContext().getSharedPreferences("user_config", Context.MODE_PRIVATE);
        // The user id defaults to an empty string when none is stored.
        String id = prefs.getString("user_id", "");

        // It waits its turn with the uploads, as ServerApi holds one request
        ((MainActivity) MainActivity.appContext).queueRequest(new Runnable() {
            @Override
            public void run() {
                ServerApi.getMyRanking(id, new RankCallback(WorkoutFragment.this, prefs));
            }
        });
    }

    void dismissIfShowing(Dialog dialog)
    {
        // A null dialog (never built) or one already closed is skipped, so this is safe to call at
        // any time.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    public void resetTracking()
    {
        // Date(0) formatted as "mm:ss" in UTC gives "00:00"; without the UTC zone a local offset
        // with minutes could change the text.
        Date elapsed = new Date(0);
        DateFormat df = new SimpleDateFormat("mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Setting currentExerciseCode before selectExercise makes the codes equal, so nothing is
        // spoken and durationKey is not reloaded.
        currentExerciseCode = "s0000000";
        selectExercise(currentExerciseCode);
        countText.setText("0");
        durationText.setText(df.format(elapsed));
        accuracyText.setText("0");
        calorieText.setText("0");
        // With durationKey at 0, the next updateArc only clears the ring.
        durationKey = 0;
        AppState.resetTimer();
    }

    public void startGuide()
    {
        // runOnUiThread lets the watch side call this from any thread; getActivity() must not be
        // null, so the fragment has to be attached.
        getActivity().runOnUiThread(guideStartTask);
    }

    public void stopGuide()
    {
        getActivity().runOnUiThread(guideStopTask);
        // The timer loop restarts 500 ms after the guide-stop task is queued.
        new Handler().postDelayed(new RestartTimerRunnable(this), 500);
    }

    void updateTimer()
    {
        // One timer loop at a time: the task re-posts itself.
        mainHandler.removeCallbacks(timerTask);
        mainHandler.post(timerTask);
    }

    //-------------------------------------------------------------------------------------------------------------------

    public void addExercise(Exercise ex)
    {
        // Index 0 keeps the list newest first; the change shows only once refreshList notifies the
        // adapter.
        items.add(0, ex);
        refreshList();
    }

    void replaceExercise(Exercise src, Exercise dst)
    {
        for (int i = 0; i < items.size(); i++)
        {
            Exercise exercise = (Exercise) items.get(i);

            // Entries are matched by value, not by object: name ignoring case plus reps, both time
            // fields and intensity. Only the first match is swapped for src, in the same position.
            if (exercise.getName().equalsIgnoreCase(dst.getName()) && (exercise.getRepetitions() == dst.getRepetitions()) && (exercise.getDurationMillis() == dst.getDurationMillis()) && (exercise.getRestMillis() == dst.getRestMillis()) && (exercise.getIntensity() == dst.getIntensity()))
            {
                items.remove(i);
                items.add(i, src);
                break;
            }
        }

        ((MainActivity)MainActivity.appContext).workoutManager.replaceExercise(src, dst);
        // workoutManager is updated even when no item matched here, and the list is refreshed
        // either way.
        refreshList();
    }

    void removeExercise(Exercise src)
    {
        for (int i = 0; i < items.size(); i++)
        {
            Exercise exercise = (Exercise) items.get(i);

            // Same value match as replaceExercise; only the first matching entry is removed, so
            // exact duplicates lose one copy per call.
            if (exercise.getName().equalsIgnoreCase(src.getName()) && (exercise.getRepetitions() == src.getRepetitions()) && (exercise.getDurationMillis() == src.getDurationMillis()) && (exercise.getRestMillis() == src.getRestMillis()) && (exercise.getIntensity() == src.getIntensity()))
            {
                items.remove(i);
                break;
            }
        }

        ((MainActivity)MainActivity.appContext).workoutManager.removeExercise(src);
        refreshList();
    }

    public void refreshList()
    {
        // An empty list invalidates the adapter instead of just notifying it of a change.
        if (items.size() > 0)
        {
            statisticsAdapter.notifyDataSetChanged();
        }
        else
        {
            statisticsAdapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        // The title is set when the fragment attaches, through the activity cast to MainActivity.
        super.onAttach(activity);
        ((MainActivity)activity).setTitleText(getResources().getString(R.string.section_onair));
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    public void setCount(int newCount)
    {
        count = newCount;

        // Only counts above 3 are spoken, and only when count sounds are on; 1 to 3 are silent but
        // still restart the ring.
        if (count > 3)
        {
            if (soundCount)
            {

                ((MainActivity) context).speak(String.valueOf(count));
            }
        }

        // Every new count restarts the ring cycle through updateArc.
        updateArc();
    }

    public void setScore(int score)
    {
        accuracyText.setText(String.valueOf(score));

        // Strict thresholds: 95 gives perfect, 85 great, 75 good, and 70 or below normal.
        if (score > 90)
        {
            judgeIcon.setImageResource(R.drawable.judge_perfect);
        }
        else if (score > 80)
        {
            judgeIcon.setImageResource(R.drawable.judge_great);
        }
        else if (score > 70)
        {
            judgeIcon.setImageResource(R.drawable.judge_good);
        }
        else
        {
            judgeIcon.setImageResource(R.drawable.judge_normal);
        }

        // reset then startNow replays the animation from the start even if the last one is still
        // running.
        judgeIcon.setAnimation(judgeAnimation);
        judgeAnimation.reset();
        judgeAnimation.startNow();
    }

    public void selectExercise(String ex)
    {
        // An unknown code changes nothing, and currentExerciseCode is not updated.
        WorkoutCode workout = AppState.findExercise(ex);

        if (workout != null)
        {
            typeLabel = workout.getLabel();
            String imName = String.format("parts_%02d", workout.getBodyPart().getCode());
            int resId = getResources().getIdentifier(imName, "drawable", "com.DalvoMex.repeating");

            // A part code with no "parts_NN" drawable falls back to parts_00.
            if (resId == 0)
            {
                partsIcon.setImageResource(R.drawable.parts_00);
            }
            else
            {
                partsIcon.setImageResource(resId);
            }

            // An empty code just sets the label to "None"; it neither speaks nor loads a duration.
            if (ex.equalsIgnoreCase(""))
            {
                typeLabel = "None";
            }
            else if (!currentExerciseCode.equalsIgnoreCase(ex))
            {
                // Only a change of exercise is announced and reloads durationKey; the same code
                // again keeps the current cycle length.
                if (soundExercise)
                {
                    ((MainActivity)context).speak(typeLabel);
                }

                loadDurationKey(ex);
            }

            // Stored after the comparison above, so the next call compares against this code.
            currentExerciseCode = ex;

            File fl1 = new File(String.format("%s/%s_1.png", MainActivity.animDir, ex.toLowerCase()));
            File fl2 = new File(String.format("%s/%s_2.png", MainActivity.animDir, ex.toLowerCase()));

            // Both frames must exist in animDir as "<code>_1.png" and "<code>_2.png" (code
            // lower-cased); if either is missing, both fall back to the defaults.
            if (fl1.exists() && fl2.exists())
            {
                firstImage = BitmapFactory.decodeFile(fl1.getAbsolutePath());
                secondImage = BitmapFactory.decodeFile(fl2.getAbsolutePath());
            }
            else
            {
                firstImage = BitmapFactory.decodeResource(getResources(), R.drawable.s0000000_1);
                secondImage = BitmapFactory.decodeResource(getResources(), R.drawable.s0000000_2);
            }
        }
    }

    void loadDurationKey(String ex)
    {
        // Called only after selectExercise has found the code, so wc is not null on that path.
        WorkoutCode wc = AppState.findExercise(ex);
        durationKey = wc.getCount();
    }

    private SeriesItem seriesFirst;
    private SeriesItem seriesSecond;
    private SeriesItem seriesThird;
    private SeriesItem seriesFourth;
    private SeriesItem seriesFifth;

    void updateArc()
    {
        // The ring is cleared on every call, so each count throws away the cycle in progress.
        arcView.deleteAll();
        // The ring runs in two halves of durationKey ms each. Series one and three fill 0 to 1000
        // in the first half; series two and four fill in the second; at 2 × durationKey all are
        // hidden over 500 ms.
        if (durationKey != 0)
        {
            float duration = durationKey;
            final int series1Index = arcView.addSeries(seriesFirst);
            final int series2Index = arcView.addSeries(seriesSecond);
            final int series3Index = arcView.addSeries(seriesThird);
            final int series4Index = arcView.addSeries(seriesFourth);
            final int series5Index = arcView.addSeries(seriesFifth);

            // mark where the previous cycle was when the new count arrived
            if (elapsedStart != 0)
            {
                // Time since the last cycle began, as a share of one half scaled to 1000: with
                // durationKey 2000 and 500 ms spent, progress is 250.
                long spent = System.currentTimeMillis() - elapsedStart;
                float progress = (float) (spent) / duration * 1000f;

                // This value is passed to the float DecoEvent.Builder
                // constructor, so it is an arc position (0–1000), not a time.
                int position = (int) progress;

                // Positions past two halves (over 2000) draw no marker; a position in the second
                // half is folded back into range, so 1500 becomes 500.
                if (position <= 2000)
                {
                    if (position > 1000)
                    {
                        position -= 1000;
                    }

                    arcView.addEvent(new DecoEvent.Builder(position)
                            .setIndex(series5Index)
                            .setDuration(0)
                            .build());
                    // The marker appears instantly at the old position and fades out over 1000 ms.
                    arcView.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_HIDE, false)
                            .setIndex(series5Index)
                            .setDelay(0)
                            .setDuration(1000L)
                            .build());
                }
            }

            // The first arc and its point start together, both filling over durationKey ms.
            arcView.addEvent(new DecoEvent.Builder(1000f)
                    .setIndex(series1Index)
                    .setDelay(0L)
                    .setDuration(durationKey)
                    .build());
            arcView.addEvent(new DecoEvent.Builder(1000f)
                    .setIndex(series3Index)
                    .setDuration(durationKey)
                    .build());
            // The first point is hidden the moment the first half ends, so the second point takes
            // over its position.
            arcView.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_HIDE, false)
                    .setIndex(series3Index)
                    .setDelay(durationKey)
                    .setDuration(0L)
                    .build());
            // The second half starts after a delay of durationKey ms and lasts as long again.
            arcView.addEvent(new DecoEvent.Builder(1000f)
                    .setIndex(series2Index)
                    .setDelay(durationKey)
                    .setDuration(durationKey)
                    .build());
            arcView.addEvent(new DecoEvent.Builder(1000f)
                    .setIndex(series4Index)
                    .setDelay(durationKey)
                    .setDuration(durationKey)
                    .build());
            // All remaining series are hidden together at the end of the second half.
            arcView.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_HIDE, false)
                    .setIndex(series4Index)
                    .setDelay(durationKey * 2)
                    .setDuration(500L)
                    .build());
            arcView.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_HIDE, false)
                    .setIndex(series2Index)
                    .setDelay(durationKey * 2)
                    .setDuration(500L)
                    .build());
            // The end listener sits on the last hide event and gets the durationKey in use when
            // the cycle was built.
            arcView.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_HIDE, false)
                    .setIndex(series1Index)
                    .setDelay(durationKey * 2)
                    .setDuration(500L)
                    .setListener(new ExecuteEndListener(this, durationKey))
                    .build());

            // The start time is stored only after a cycle is built, so the next call measures
            // progress from here.
            elapsedStart = System.currentTimeMillis();
        }
    }

    /**
     * Only stores the value; no view is updated here.
     */
    public void setHeartRate(int value)
    {
        heartRate = value;
    }

    /**
     * Only stores the value; no view is updated here.
     */
    public void setCalorie(int value)
    {
        calorie = value;
    }

    public void onRecordingCount(String value)
    {
        boolean fail = false;

        // The watch sends "true" while processing and "false" when done; any other value is a
        // count.
        if (value.equalsIgnoreCase("true"))
        {
            recordingCount = "";
            trackingMessage.setText(getResources().getString(R.string.recording_processing));
            trackingMessage.setVisibility(View.VISIBLE);
        }
        else if (value.equalsIgnoreCase("false"))
        {
            showSaveAfterTracking();
        }
        else
        {
            try
            {
                // A count lower than the last one is marked as a failure: after "5", a "3" sets
                // fail.
                if (Integer.valueOf(recordingCount) > Integer.valueOf(value))
                {
                    fail = true;
                }
            }
            catch (Exception e)
            {
                // After "true", recordingCount is empty, so the comparison throws and is caught
                // here, fail stays false, and the first number after processing is taken as-is.
                e.printStackTrace();
            }

            // The failure message is posted to be hidden after 2000 ms on the main looper.
            if (fail)
            {
                trackingMessage.setText(getResources().getString(R.string.recording_fail_msg));
                trackingMessage.setVisibility(View.VISIBLE);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new HideViewRunnable(this), 2000L);
            }

            // The new value is stored and spoken whether or not it failed, so later counts compare
            // against it.
            recordingCount = value;

            if (soundCount)
            {
                ((MainActivity) context).speak(recordingCount);
            }
        }
    }

    public void hideKeyboard(View view)
    {
        // The task runs 100 ms later on the Timer's own background thread, not on the UI thread.
        new Timer().schedule(new HideKeyboardTask(this, view), 100L);
    }

    private TextView resultAccuracy;

    /**
     * editingExercise is the entry showAddExerciseDialog loads in edit mode; it must be set before
     * editMode is true.
     */
    Exercise exercise;
    Exercise editingExercise;
}
