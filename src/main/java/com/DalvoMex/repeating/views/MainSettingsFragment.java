/*
 * Builds the top-level settings menu as a flat list of MenuEntry rows (section headers, text rows
 * and one switch) shown through a SettingsAdapter. It also hosts the feedback dialog and opens the
 * wear-settings sub-menu. Item clicks go to a SettingsItemClickListener built with this fragment,
 * and package-visible fields such as selectedPosition, feedbackType, wearSettingsPending, the
 * dialogs and the listener are left open for that kind of shared use. The feedback dialog is built
 * once and reused, and sendFeedback queues a ServerApi call on MainActivity. setWearSetting
 * enables or disables the wear row; when wearSettingsPending is set, it also builds the wear
 * sub-menu and hands it to the SettingFragment listener.
 */
package com.DalvoMex.repeating.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.ServerApi;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.fragments.SettingFragment;
import com.DalvoMex.repeating.fragments.SettingsAdapter;
import com.DalvoMex.repeating.menu.MenuEntry;
import com.DalvoMex.repeating.menu.MenuType;
import com.DalvoMex.repeating.menu.RowType;

import java.util.ArrayList;

public class MainSettingsFragment extends Fragment {
    private static MainSettingsFragment instance = null;

    /**
     * Receives detail-menu requests from this fragment; it is assigned in onCreateView, so it is
     * null until the view has been created.
     */
    SettingFragment listener = null;

    /**
     * Backing rows in display order; selectedPosition indexes into this list, and the adapter is
     * handed this same list before it is filled.
     */
    ArrayList<MenuEntry> items = new ArrayList<MenuEntry>();
    private SettingsAdapter adapter;
    private ListView listView;
    View helpSupportView;
    private View feedbackView;
    Dialog feedbackDialog;
    Dialog helpDialog;
    private TextView titleView;
    EditText messageField;
    EditText emailField;
    /**
     * Read by openSelected to choose the title; the default 0 is the version row.
     */
    int selectedPosition = 0;
    /**
     * When true, the next setWearSetting(true) clears it, dismisses loadingDialog and opens the
     * wear sub-menu; setWearSetting(false) leaves it set.
     */
    boolean wearSettingsPending = false;
    ProgressDialog2 loadingDialog;

    /**
     * PROBLEM selects the problem title and type code 0; any other value, including null, gives
     * the feedback title and code 1.
     */
    ReportType feedbackType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_list, container, false);
        listView = (ListView) v.findViewById(R.id.list_view);
        adapter = new SettingsAdapter(getContext(), items);
        listView.setAdapter(adapter);

        // Both dialog views are inflated with no parent, and showFeedbackDialog reuses
        // feedbackView as the body of its single cached dialog.
        helpSupportView = LayoutInflater.from(getContext()).inflate(R.layout.help_support_dialog, null);
        feedbackView = LayoutInflater.from(getContext()).inflate(R.layout.send_feedback_dialog, null);
        loadingDialog = new ProgressDialog2(getContext());

        listView.setOnItemClickListener(new SettingsItemClickListener(this));

        // The list outlives the view, so it is cleared first; otherwise each recreation of the
        // view would append a second copy of every row.
        this.items.clear();
        // Entries are added in display order, which fixes each index: 0 version, 3 personal
        // header, 5 push switch, 8 exercise header, 10 wear row, 11 more header, 14 share.
        MenuEntry menuVersion = new MenuEntry(MenuType.VERSION, RowType.TEXT, getString(R.string.detail_version), "", String.format("v.%s", "2.09"));
        this.items.add(menuVersion);

        MenuEntry menuHelpSupport = new MenuEntry(MenuType.HELP_SUPPORT, RowType.TEXT, getString(R.string.help_support), "", "");
        this.items.add(menuHelpSupport);

        MenuEntry menuGoProVersion = new MenuEntry(MenuType.GO_PRO_VERSION, RowType.TEXT, getString(R.string.go_pro_version), "", "");
        this.items.add(menuGoProVersion);

        // Every header uses MenuType.SECTION_HEADER, so the type alone does not tell one header
        // from another; only the position does.
        MenuEntry sectionPersonal = new MenuEntry(MenuType.SECTION_HEADER, RowType.SECTION_HEADER, getString(R.string.section_personal), "", "");
        this.items.add(sectionPersonal);

        MenuEntry userProfile = new MenuEntry(MenuType.USER_PROFILE, RowType.TEXT, getString(R.string.user_profile), "", "");
        this.items.add(userProfile);

        MenuEntry menuPushSetting = new MenuEntry(MenuType.ENABLE_PUSH_MESSAGE, RowType.SWITCH, getString(R.string.enable_push_message), "", "");
        this.items.add(menuPushSetting);

        MenuEntry menuClear = new MenuEntry(MenuType.CLEAR_DTW_DATA, RowType.TEXT, getString(R.string.init_data), "", "");
        this.items.add(menuClear);

        MenuEntry menuLogout = new MenuEntry(MenuType.LOGOUT, RowType.TEXT, getString(R.string.logout), "", "");
        this.items.add(menuLogout);

        MenuEntry sectionExercisePreference = new MenuEntry(MenuType.SECTION_HEADER, RowType.SECTION_HEADER, getString(R.string.section_exercise_preference), "", "");
        this.items.add(sectionExercisePreference);

        MenuEntry menuMobleSetting = new MenuEntry(MenuType.MOBILE_SETTING, RowType.TEXT, getString(R.string.mobile_setting), "", "");
        this.items.add(menuMobleSetting);

        MenuEntry menuWearSetting = new MenuEntry(MenuType.WEAR_SETTING, RowType.TEXT, getString(R.string.wear_setting), "", "");
        this.items.add(menuWearSetting);

        MenuEntry sectionMore = new MenuEntry(MenuType.SECTION_HEADER, RowType.SECTION_HEADER, getString(R.string.section_more), "", "");
        this.items.add(sectionMore);

        MenuEntry menuDetailAbout = new MenuEntry(MenuType.ABOUT_DOFIT, RowType.TEXT, getString(R.string.about_dofit), "", "");
        this.items.add(menuDetailAbout);

        MenuEntry menuDetailRateUs = new MenuEntry(MenuType.RATE_US, RowType.TEXT, getString(R.string.rate_us), "", "");
        this.items.add(menuDetailRateUs);

        MenuEntry menuDetailShareFriend = new MenuEntry(MenuType.SHARE_FRIEND, RowType.TEXT, getString(R.string.share_friend), "", "");
        this.items.add(menuDetailShareFriend);

        // Taken from the shared SettingFragment on every view creation, replacing any listener set earlier.
        this.setListener(SettingFragment.getInstance());

        return v;
    }

    /**
     * On the first call this builds the dialog and caches the title, message and email fields. The
     * later text updates depend on those cached fields, so they only work once this branch has
     * run.
     */
    final void showFeedbackDialog() {
        if(this.feedbackDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(feedbackView);

            this.titleView = (TextView) feedbackView.findViewById(R.id.tv_title);
            this.messageField = (EditText) feedbackView.findViewById(R.id.editTextMessage);
            this.emailField = (EditText) feedbackView.findViewById(R.id.edit_recieve_mail);

            feedbackView.findViewById(R.id.tv_feedback_send).setOnClickListener(new SaveTextClickListener(this));

            feedbackView.findViewById(R.id.tv_feedback_cancel).setOnClickListener(new DismissClickListener(this));
            this.feedbackDialog = builder.create();
        }

        // The title is reset on every call, so a single cached dialog can switch between problem
        // and feedback mode.
        if(feedbackType == ReportType.PROBLEM) {
            this.titleView.setText(getString(R.string.send_problem_msg));
        }
        else {
            this.titleView.setText(getString(R.string.send_feedback_msg));
        }

        // Old message text is wiped, and the email is prefilled from user_config/user_email, or
        // left empty when no email is stored.
        this.messageField.setText("");
        SharedPreferences preferences1 = getContext().getSharedPreferences("user_config", Context.MODE_PRIVATE);
        String s = preferences1.getString("user_email", "");

        this.emailField.setText(s);

        this.feedbackDialog.show();
    }

    void sendFeedback(String message, String email) {
        SharedPreferences sharedPreferences1 = getContext().getSharedPreferences("user_config", Context.MODE_PRIVATE);
        String userId = sharedPreferences1.getString("user_id", "");

        // For example, feedbackType PROBLEM gives 0, and FEEDBACK or null gives 1.
        int typeCode = (feedbackType == ReportType.PROBLEM)?0:1;
        String country = getResources().getConfiguration().locale.getISO3Country();

        // A missing user_id is sent as an empty string. The country is the locale's three-letter
        // ISO code, and is empty when the locale has no country. The request waits its turn with
        // the start-up chain and the uploads, as ServerApi holds one request at a time.
        ((MainActivity) MainActivity.appContext).queueRequest(new Runnable() {
            @Override
            public void run() {
                // This runs later, when the queue reaches it, using the values captured above,
                // with Build.MODEL as the device field.
                ServerApi.sendFeedback(userId, typeCode, Build.MODEL, country, message, email, new EmptyJsonCallback(MainSettingsFragment.this));
            }
        });
    }

    public void setListener(SettingFragment listener) {
        this.listener = listener;
    }

    /**
     * Sets the activity title to the title of the row at selectedPosition; for example, 10 gives
     * the wear-setting title. An index past the list end throws IndexOutOfBoundsException.
     */
    public void openSelected() {
        ((MainActivity)MainActivity.appContext).setTitleText(this.items.get(this.selectedPosition).getTitle());
    }

    /**
     * Only the first WEAR_SETTING row is changed, and the loop stops there. A disabled row shows
     * the explanatory label as its value, and an enabled row shows an empty value.
     */
    public void setWearSetting(boolean enable) {
        for(int i = 0; i < this.items.size(); i++) {
            if(this.items.get(i).getType() == MenuType.WEAR_SETTING) {
                this.items.get(i).setEnabled(enable);

                if(enable) {
                    this.items.get(i).setValue("");
                }
                else {
                    this.items.get(i).setValue(getString(R.string.setting_wear_label_msg));
                }
                break;
            }
        }

        // Redraws the list so the new enabled state and value become visible.
        adapter.refresh();

        // The sub-menu opens only when enabling and a request is pending; a fresh list is built
        // each time.
        if(enable == true) {
            if(this.wearSettingsPending) {
                this.wearSettingsPending = false;
                this.loadingDialog.dismiss();

                ArrayList wearItems = new ArrayList();

                MenuEntry sectionSound = new MenuEntry(MenuType.SECTION_HEADER, RowType.SECTION_HEADER, getString(R.string.sound), "", "");
                wearItems.add(sectionSound);

                MenuEntry useExerciseSound = new MenuEntry(MenuType.DETAIL_WEAR_EXERCISE_SOUND, RowType.SWITCH, getString(R.string.detail_exercise_sound), "", "");
                wearItems.add(useExerciseSound);

                MenuEntry useCountSound = new MenuEntry(MenuType.DETAIL_WEAR_COUNT_SOUND, RowType.SWITCH, getString(R.string.detail_count_sound), "", "");
                wearItems.add(useCountSound);

                MenuEntry sectionVibration = new MenuEntry(MenuType.SECTION_HEADER, RowType.SECTION_HEADER, getString(R.string.vibration), "", "");
                wearItems.add(sectionVibration);

                MenuEntry useCountVib = new MenuEntry(MenuType.DETAIL_WEAR_COUNT_VIB, RowType.SWITCH, getString(R.string.detail_count), "", "");
                wearItems.add(useCountVib);

                MenuEntry useNewTrackVib = new MenuEntry(MenuType.DETAIL_WEAR_NEW_TRACKING_VIB, RowType.SWITCH, getString(R.string.detail_new_tracking), "", "");
                wearItems.add(useNewTrackVib);

                MenuEntry useSwitchVib = new MenuEntry(MenuType.DETAIL_WEAR_EXERCISE_SWITCH_VIB, RowType.SWITCH, getString(R.string.detail_exercise_switch), "", "");
                wearItems.add(useSwitchVib);

                MenuEntry sectionMore = new MenuEntry(MenuType.SECTION_HEADER, RowType.SECTION_HEADER, getString(R.string.section_more), "", "");
                wearItems.add(sectionMore);

                MenuEntry hrSensor = new MenuEntry(MenuType.DETAIL_WEAR_HEARTRATE_SENSOR, RowType.SWITCH, getString(R.string.enable_heartrate_sensor), "", "");
                wearItems.add(hrSensor);

                // The title is taken from the row at selectedPosition, so that index is expected
                // to point at the wear row (10). The listener must already be set by onCreateView.
                this.openSelected();
                listener.openDetailMenu(MenuType.WEAR_SETTING, wearItems);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The activity is cast to MainActivity, so attaching to any other activity type throws
     * ClassCastException. The title is set to the settings heading.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MainActivity mActivity = (MainActivity)activity;
        mActivity.setTitleText(getResources().getString(R.string.section_setting));
    }
}
