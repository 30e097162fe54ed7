/*
 * Shows one exercise held in a UserProfile and runs the recording dialogs for it. onCreateView
 * inflates the detail layout and the tracking and complete dialog layouts and caches their views.
 * setExercise then stores the profile, and updateView fills the texts, picks the two animation
 * frames and rebuilds the muscle overlays on the body images. updateRunnable is posted on handler
 * while the fragment is resumed and removed on pause. onRecordingUpdate uses text views that only
 * showNewTrackingDialog binds, so that dialog must be shown first; setCallback must come before
 * showCompleteDialog or hideDeleteButton, which call refreshList on it.
 */
package com.DalvoMex.repeating.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.DalvoMex.BodyPart;
import com.DalvoMex.Equipment;
import com.DalvoMex.Exercise;
import com.DalvoMex.Origin;
import com.DalvoMex.UserProfile;
import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.AutofitTextView;
import com.DalvoMex.repeating.activities.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExerciseDetailFragment extends Fragment {

    /**
     * Built on the first showCompleteDialog call and reused after that.
     */
    Dialog completeDialog;

    /**
     * Created in onCreateView and never shown by this class itself.
     */
    ProgressDialog2 connectingDialog;
    /**
     * Null until the first showNewTrackingDialog call, which creates it once and reuses it on
     * later calls.
     */
    private Dialog trackingDialog;
    private View trackingDialogView;
    private View completeDialogView;
    private ImageView trackButton;

    private ImageView deleteButton;
    private ImageView likeButton;

    private LinearLayout rootLayout;
    private LinearLayout partsColorLayout;

    private TextView trackingCountText;
    /**
     * Bound only inside showNewTrackingDialog, so it stays null until the tracking dialog has been
     * created.
     */
    TextView trackingMessageText;
    private TextView completeMessageText;

    private AutofitTextView likeCountText;
    private AutofitTextView exerciseNameText;

    private CardView summaryCard;
    private CardView stepCard;
    private CardView tipsCard;
    private CardView equipCard;
    private CardView muscleCard;

    private TextView summaryText;
    private TextView stepText;
    private TextView tipsText;
    private TextView equipText;

    private TextView primaryMuscleText;
    private TextView secondaryMuscleText;

    /**
     * The base images' own layout params; overlays reuse these objects so each overlay takes the
     * same size and position as the body image it covers.
     */
    private RelativeLayout.LayoutParams backBaseParams;
    private RelativeLayout.LayoutParams frontBaseParams;

    private ImageView backBaseImage;
    private ImageView frontBaseImage;

    private RelativeLayout imageArea;

    ImageView exerciseImage;
    /**
     * Colours indexed by body part code, read in updateView for the header strip.
     */
    private TypedArray partsColors;

    /**
     * The two animation frames; they start as the bundled default drawables and are replaced on
     * each updateView.
     */
    Bitmap firstImage;
    Bitmap secondImage;
    /**
     * Overlay ImageViews currently added to imageArea, kept so updateView can remove them before
     * adding the next exercise's set.
     */
    private List muscleOverlays = new ArrayList();

    private ScrollView scrollView;

    private com.DalvoMex.repeating.fragments.ExerciseFragment exerciseStore;

    /**
     * Getters carry exercise data: getName the code parsed for body part, origin and equipment,
     * getEmail the title, getAge the like count, getPhone, getAddress and getCity the card texts,
     * getZipCode and getCountry the muscle lists, getHeightCm above 0 means liked.
     */
    UserProfile exercise;

    /**
     * Starts true; nothing in this class changes it.
     */
    boolean showFirstImage = true;
    PendingAction pendingAction = PendingAction.NONE;

    Handler handler = new Handler();
    /**
     * Bound to this fragment; posted in onResume and removed in onPause, so it only runs while the
     * fragment is resumed.
     */
    Runnable updateRunnable = new ImageBlinkTask(this);

    ExerciseListFragment callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exercise_detail, container, false);
        // Dialog layouts are inflated once with no parent because they are handed to
        // AlertDialog.Builder.setView later.
        trackingDialogView = inflater.inflate(R.layout.new_tracking_dialog, null);
        completeDialogView = inflater.inflate(R.layout.complete_dialog, null);

/*
        part of our actual exercise details
*/
        partsColorLayout = (LinearLayout) view.findViewById(R.id.layout_parts_color);
        likeCountText = (AutofitTextView) view.findViewById(R.id.tv_like_count);
        exerciseNameText = (AutofitTextView) view.findViewById(R.id.tv_exercise_name);

        backBaseImage = (ImageView) view.findViewById(R.id.iv_back_base);
        frontBaseImage = (ImageView) view.findViewById(R.id.iv_front_base);
        exerciseImage = (ImageView) view.findViewById(R.id.iv_exercise);

        imageArea = (RelativeLayout) view.findViewById(R.id.rl_image_area);
        // Captured here so addMuscleOverlay can place overlays without looking the params up
        // again.
        backBaseParams = (RelativeLayout.LayoutParams) backBaseImage.getLayoutParams();
        frontBaseParams = (RelativeLayout.LayoutParams) frontBaseImage.getLayoutParams();

        connectingDialog = new ProgressDialog2(getActivity());

        trackButton = (ImageView) view.findViewById(R.id.btn_track);
        trackButton.setOnClickListener(new RecordingModeClickListener(this));

        deleteButton = (ImageView) view.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(new DeleteExerciseClickListener(this));

        likeButton = (ImageView) view.findViewById(R.id.btn_like);
        likeButton.setOnClickListener(new ToggleRecordingClickListener(this));

        scrollView = (ScrollView) view.findViewById(R.id.scrollview);

/*
        part of our sub cardviews
*/
        rootLayout = (LinearLayout) view.findViewById(R.id.layout_root_cardview);
        summaryCard = (CardView) view.findViewById(R.id.card_view_summary);
        stepCard = (CardView) view.findViewById(R.id.card_view_step);
        tipsCard = (CardView) view.findViewById(R.id.card_view_tips);
        equipCard = (CardView) view.findViewById(R.id.card_view_equip);
        muscleCard = (CardView) view.findViewById(R.id.card_view_muscle);

        summaryText = (TextView) view.findViewById(R.id.tv_summary_contents);
        stepText = (TextView) view.findViewById(R.id.tv_step_contents);
        tipsText = (TextView) view.findViewById(R.id.tv_tips_contents);
        equipText = (TextView) view.findViewById(R.id.tv_equip_contents);
        primaryMuscleText = (TextView) view.findViewById(R.id.tv_muscle_primary_contents);
        secondaryMuscleText = (TextView) view.findViewById(R.id.tv_muscle_second_contents);

        partsColors = getResources().obtainTypedArray(R.array.PartsColor);

        // Default frames so the animation has bitmaps before any exercise is set.
        firstImage = BitmapFactory.decodeResource(getResources(), R.drawable.s0000000_1);
        secondImage = BitmapFactory.decodeResource(getResources(), R.drawable.s0000000_2);

        return view;
    }

    /**
     * Only the message depends on forTracking; both variants use the same yes and no listeners.
     */
    void showConnectWearDialog(boolean forTracking) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (forTracking) {
            builder.setMessage(getResources().getString(R.string.tracking_connect_wear_msg));
        } else {
            builder.setMessage(getResources().getString(R.string.delete_connect_wear_msg));
        }

        builder.setPositiveButton(getResources().getString(R.string.yes), new StartTrackingConfirmListener(this));
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogCancelListener(this));

        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A zero delay runs the task on the handler's next loop turn instead of inside onResume.
        handler.postDelayed(updateRunnable, 0L);
        // Clears the exercise image until the task sets a frame.
        exerciseImage.setImageResource(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(updateRunnable);
        // Clears the AppState listener so no updates arrive while paused.
        AppState.setListener(null);
    }

    public void setExerciseStore(com.DalvoMex.repeating.fragments.ExerciseFragment parent) {
        exerciseStore = parent;
    }

    public void setCallback(ExerciseListFragment exerciseListFragment) {
        callback = exerciseListFragment;
    }

    /**
     * Needs onCreateView to have run, since it uses scrollView and updateView uses the other
     * cached views.
     */
    public void setExercise(UserProfile exercise) {
        scrollView.smoothScrollTo(0, 0);
        this.exercise = exercise;
        updateView();
    }

    /**
     * The message is "true" (processing), "false" (recording ended, ask to save) or a repeat count
     * as text, matched case-insensitively.
     */
    public void onRecordingUpdate(String count) {
        if (count.equalsIgnoreCase("true")) {
            trackingCountText.setText("");
            trackingMessageText.setText(getResources().getString(R.string.recording_processing));
            trackingMessageText.setVisibility(View.VISIBLE);
        } else if (count.equalsIgnoreCase("false")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setCancelable(false);
            // Chooses the add message when no recording of this exercise is stored yet (findExercise
            // then gives the first entry, "s0000000", number 0), and the edit message otherwise.
            if (AppState.findExercise(exercise.getName()).getNumber() == 0) {
                builder.setMessage(getResources().getString(R.string.recording_add_msg));
            } else {
                builder.setMessage(getResources().getString(R.string.recording_edit_msg));
            }
            builder.setPositiveButton(getResources().getString(R.string.save), new NewTrackingConfirmListener(this));
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DismissAndRefreshListener(this));

            builder.show();
        } else // 그외 repeating count 값
        {
            // A count smaller than the one shown counts as a failure, e.g. shown "5" and new "3"
            // gives 5 > 3. When the shown text is empty after a "true" message,
            // Integer.valueOf("") throws, the catch prints it and isFail stays false.
            boolean isFail = false;
            try {
                if (Integer.valueOf(trackingCountText.getText().toString()) > Integer.valueOf(count)) {
                    isFail = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isFail) {
                trackingMessageText.setText(getResources().getString(R.string.recording_fail_msg));
                trackingMessageText.setVisibility(View.VISIBLE);
                // HideViewTask is posted on the main looper to run 2000 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new HideViewTask(this), 2000);
            }
            trackingCountText.setText(count);
            ((MainActivity) MainActivity.appContext).speak(count);
        }
    }

    public void showNewTrackingDialog() {
        // Logs an analytics event on every call, not only when the dialog is first built.
        com.DalvoMex.repeating.Util.Analytics.getInstance().trackEvent("Exercise", "New Tracking", "Start");

        if (trackingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(trackingDialogView);
            builder.setCancelable(false);

            trackingMessageText = (TextView) trackingDialogView.findViewById(R.id.tv_new_tracking_msg);
            trackingCountText = (TextView) trackingDialogView.findViewById(R.id.tv_new_tracking_count);
            trackingDialogView.findViewById(R.id.tv_cancel).setOnClickListener(new ToggleClickListener(this));

            trackingDialog = builder.create();
        }

        // Reset on each show, so the first count after opening is compared against "0".
        trackingMessageText.setVisibility(View.INVISIBLE);
        trackingCountText.setText("0");
        trackingDialog.show();
    }

    public void stopRecordingMode() {
        // dismissDialog skips a null or hidden dialog, so this is harmless before the tracking
        // dialog exists.
        dismissDialog(trackingDialog);
        ((MainActivity) MainActivity.appContext).sendWatchMessage("/set_recording_mode", "0");
    }

    /**
     * The delete button is shown because a stored recording now exists; the list is refreshed
     * through callback.
     */
    public void showCompleteDialog(String count) {
        deleteButton.setVisibility(View.VISIBLE);
        callback.refreshList();
        if (completeDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(completeDialogView);
            builder.setCancelable(false);

            completeMessageText = (TextView) completeDialogView.findViewById(R.id.tv_complete_msg);
            completeDialogView.findViewById(R.id.tv_recording_complete_ok).setOnClickListener(new ResetClickListener(this));

            completeDialog = builder.create();
        }

        // The count text becomes the whole message, set again on every show.
        completeMessageText.setText(count);
        completeDialog.show();
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void hideDeleteButton() {
        deleteButton.setVisibility(View.INVISIBLE);
        callback.refreshList();
    }

    /**
     * Example body part: the code parsed from getName indexes both exercise_parts_array and
     * partsColors; a missing colour falls back to 0.
     */
    final void updateView() {

        BodyPart bodyPart = Exercise.parseBodyPart(exercise.getName());
        String[] bodyParts = getResources().getStringArray(R.array.exercise_parts_array);
        String bodyPartName = bodyParts[bodyPart.getCode()];

        ((MainActivity) MainActivity.appContext).setTitleText(bodyPartName);

        partsColorLayout.setBackgroundColor(partsColors.getColor(bodyPart.getCode(), 0));

        likeCountText.setText(String.format("%d %s", exercise.getAge(), getResources().getString(R.string.likes)));
        exerciseNameText.setText(exercise.getEmail());

        // For a name "ABC" this is "<animDir>/abc_1.png"; the name is lower-cased before the
        // lookup.
        File firstFile = new File(String.format("%s/%s_1.png", MainActivity.animDir, exercise.getName().toLowerCase()));
        File secondFile = new File(String.format("%s/%s_2.png", MainActivity.animDir, exercise.getName().toLowerCase()));
        // Both files must exist to use them; otherwise both frames fall back to the bundled
        // drawables, so file and default frames never mix.
        if (firstFile.exists() && secondFile.exists()) {
            firstImage = BitmapFactory.decodeFile(firstFile.getAbsolutePath());
            secondImage = BitmapFactory.decodeFile(secondFile.getAbsolutePath());
        } else {
            firstImage = BitmapFactory.decodeResource(getResources(), R.drawable.s0000000_1);
            secondImage = BitmapFactory.decodeResource(getResources(), R.drawable.s0000000_2);
        }

        if (Exercise.parseOrigin(exercise.getName()) != Origin.STANDARD) {
            // INVISIBLE keeps the layout space while hiding the cards and like controls for
            // non-standard origins.
            rootLayout.setVisibility(View.INVISIBLE);
            likeButton.setVisibility(View.INVISIBLE);
            likeCountText.setVisibility(View.INVISIBLE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            likeButton.setVisibility(View.VISIBLE);
            likeCountText.setVisibility(View.VISIBLE);
        }

        summaryText.setText(exercise.getPhone());

        stepText.setText(exercise.getAddress());
        tipsText.setText(exercise.getCity());

        Equipment equipment = Exercise.parseEquipment(exercise.getName());

        // The equipment value indexes exercise_equip_array. NONE shows no text.
        if (equipment != Equipment.NONE) {
            String[] equipmentList = getResources().getStringArray(R.array.exercise_equip_array);
            equipText.setText(equipmentList[equipment.getValue()]);
        } else {
            equipText.setText("");
        }

        // Without this removal, overlays from earlier exercises would pile up in imageArea on each
        // setExercise.
        for (int loop = 0; loop < muscleOverlays.size(); loop++) {
            ImageView targetImage = (ImageView) muscleOverlays.get(loop);
            imageArea.removeView(targetImage);
        }

        muscleOverlays.clear();

        StringBuilder muscleList = new StringBuilder();
        String[] muscleNames = getResources().getStringArray(R.array.exercise_muscle_array);
        // Comma-separated indices into exercise_muscle_array; each must parse as an int in range,
        // or the parse or array access throws.
        String muscleString = exercise.getZipCode();

        if (muscleString.length() > 0) {
            // Example "3,,10" splits to "3", "" and "10": the text becomes name3 + ",," + name10,
            // since the comma is added before empty entries too, and overlays go on for 3 and 10.
            // split drops trailing empty entries.
            String[] musclePositionArray = muscleString.split(",");
            if (musclePositionArray.length > 0) {

                for (int i = 0; i < musclePositionArray.length; i++) {

                    if (i != 0) {
                        muscleList.append(",");
                    }

                    if (musclePositionArray[i].length() > 0) {
                        int muscleIndex = Integer.valueOf(musclePositionArray[i]);
                        muscleList.append(muscleNames[muscleIndex]);
                        addMuscleOverlay(muscleIndex, true);
                    }
                }
            }
        }

        primaryMuscleText.setText(muscleList.toString());
        // Empties the builder so it can be reused for the secondary list.
        muscleList.delete(0, muscleList.length());
        muscleString = exercise.getCountry();

        if (muscleString.length() > 0) {
            String[] musclePositionArray = muscleString.split(",");

            if (musclePositionArray.length > 0) {
                for (int i = 0; i < musclePositionArray.length; i++) {
                    if (i != 0) {
                        muscleList.append(",");
                    }

                    if (musclePositionArray[i].length() > 0) {
                        int muscleIndex = Integer.valueOf(musclePositionArray[i]);
                        muscleList.append(muscleNames[muscleIndex]);
                        addMuscleOverlay(muscleIndex, false);
                    }
                }
            }
        }

        secondaryMuscleText.setText(muscleList.toString());

        // The delete button is shown only when a recording of this exercise is stored.
        if (AppState.findExercise(exercise.getName()).getNumber() != 0) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }

        if (exercise.getHeightCm() > 0) {
            likeButton.setImageResource(R.drawable.ic_exercise_liked);
        } else {
            likeButton.setImageResource(R.drawable.ic_exercise_like);
        }
    }

    /**
     * Example: 5 and "p" give "muscle_05_p"; %02d pads single digits.
     */
    private String buildMuscleImageName(int number, String type) {
        return String.format("muscle_%02d_%s", number, type);
    }

    /**
     * Codes below 8 go on the front body image and the others on the back. Code 18 adds two
     * images, "muscle_18_2_" on the back and "muscle_18_1_" on the front. getIdentifier returns 0
     * for a missing name, and setImageResource(0) then shows nothing.
     */
    private void addMuscleOverlay(int code, boolean primary) {

        String type = primary ? "p" : "s";
        String imageName;
        if (code == 18) {
            imageName = String.format("muscle_%02d_2_%s", code, type);
        } else {
            imageName = buildMuscleImageName(code, type);
        }
        int imageId = getResources().getIdentifier(imageName, "drawable", "com.DalvoMex.repeating");

        ImageView muscleImage = new ImageView(getActivity());
        // 0.8 alpha lets the base body image show through the overlay.
        muscleImage.setAlpha(0.8f);
        muscleImage.setImageResource(imageId);

        if (code < 8) {
            muscleImage.setLayoutParams(frontBaseParams);
        } else {
            muscleImage.setLayoutParams(backBaseParams);
        }
        imageArea.addView(muscleImage);
        muscleOverlays.add(muscleImage);

        if (code == 18) {
            String imageName2 = String.format("muscle_%02d_1_%s", code, type);
            int imageId2 = getResources().getIdentifier(imageName2, "drawable", "com.DalvoMex.repeating");

            ImageView muscleImage2 = new ImageView(getActivity());
            muscleImage2.setAlpha(0.8f);
            muscleImage2.setImageResource(imageId2);

            muscleImage2.setLayoutParams(frontBaseParams);
            imageArea.addView(muscleImage2);
            muscleOverlays.add(muscleImage2);
        }
    }
}
