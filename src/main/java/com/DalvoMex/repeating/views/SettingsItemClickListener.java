/*
 * Dispatches taps on the main settings list. Each tap records its position on the fragment and
 * looks up the row's MenuType. Enabled rows then open a detail screen, show a toast, start a share
 * intent or raise a confirmation dialog whose buttons are the small listener classes in this
 * package. Disabled rows do nothing, except a disabled wear row, which offers to connect to the
 * watch. Detail screens are built here as MenuEntry lists and handed to openDetailMenu after
 * openSelected.
 */
package com.DalvoMex.repeating.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.menu.MenuEntry;
import com.DalvoMex.repeating.menu.MenuType;
import com.DalvoMex.repeating.menu.RowType;

import java.util.ArrayList;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {

    final MainSettingsFragment owner;

    SettingsItemClickListener(MainSettingsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the enabled check, so taps on disabled rows update selectedPosition too.
        owner.selectedPosition = position;
        // position indexes owner.items directly, so that list must follow the adapter's row order.
        MenuType type = owner.items.get(position).getType();
        if (owner.items.get(position).isEnabled() == false) {
            // A disabled wear entry offers to connect to the watch first
            if (type == MenuType.WEAR_SETTING) {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(owner.getContext());
                dlgAlert.setMessage(owner.getResources().getString(R.string.setting_wear_msg));
                dlgAlert.setPositiveButton(owner.getResources().getString(R.string.yes), new ConnectConfirmListener(this));
                dlgAlert.setNegativeButton(owner.getResources().getString(R.string.no), new CancelSettingDialogListener(this));
                dlgAlert.show();
            }
            // Every disabled row returns here, so none of the switch below runs for it.
            return;
        }

        switch (type) {
            case VERSION:
                // openSelected runs before the listener call in every case that opens another
                // screen: VERSION, RATE_US, ABOUT_DOFIT, MOBILE_SETTING and WEAR_SETTING.
                owner.openSelected();
                owner.listener.openVersionInfo();
                break;

            case GO_PRO_VERSION:
                Analytics.getInstance().sendEvent("Setting", "Pro Version", "");
                // The app name fills the first format specifier of the coming-soon string; only a
                // toast is shown and no screen opens.
                String proMsg = String.format(owner.getString(R.string.comming_soon_pro_version), owner.getString(R.string.app_name));
                Toast.makeText(owner.getContext(), proMsg, Toast.LENGTH_SHORT).show();
                break;
            case HELP_SUPPORT:
                // The help dialog is built once and cached on the fragment; later taps reuse it,
                // and the report and feedback listeners are attached to helpSupportView only on
                // this first build.
                if (owner.helpDialog == null) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(owner.getContext());
                    alertDialog.setView(owner.helpSupportView);
                    owner.helpSupportView.findViewById(R.id.tv_report_problem).setOnClickListener(new ReportProblemClickListener(this));
                    owner.helpSupportView.findViewById(R.id.tv_general_feedback).setOnClickListener(new FeedbackClickListener(this));
                    owner.helpDialog = alertDialog.create();
                }
                owner.helpDialog.show();
                break;

            case SHARE_FRIEND:
                Analytics.getInstance().sendEvent("Setting", "Share Friend", "");

                // ACTION_SEND with type text/plain lets the system offer any app that accepts
                // shared text; the extra carries the store listing address.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.DalvoMex.repeating");
                intent.setType("text/plain");
                owner.startActivity(intent);
                break;

            case RATE_US:
                // Four TEXT rows, one for each place the user can go to rate or follow the app,
                // each with empty trailing strings.
                ArrayList<MenuEntry> list = new ArrayList<MenuEntry>();
                list.add(new MenuEntry(MenuType.DETAIL_PLAY_STORE, RowType.TEXT, owner.getString(R.string.detail_play_store), "", ""));
                list.add(new MenuEntry(MenuType.DETAIL_INSTAGRAM, RowType.TEXT, owner.getString(R.string.detail_instagram), "", ""));
                list.add(new MenuEntry(MenuType.DETAIL_GOOGLE_PLUS, RowType.TEXT, owner.getString(R.string.detail_google_plus), "", ""));
                list.add(new MenuEntry(MenuType.DETAIL_YOUTUBE, RowType.TEXT, owner.getString(R.string.detail_youtube), "", ""));
                owner.openSelected();
                // type is passed along so the detail screen knows which parent row opened
                // it.
                owner.listener.openDetailMenu(type, list);
                break;

            case ABOUT_DOFIT:
                // list was declared in the RATE_US case; all cases of a switch share one scope, so
                // later cases assign it rather than redeclare it.
                list = new ArrayList<MenuEntry>();
                list.add(new MenuEntry(MenuType.DETAIL_VIDEO, RowType.TEXT, owner.getString(R.string.detail_video), "", ""));
                list.add(new MenuEntry(MenuType.DETAIL_OPEN_SOURCE, RowType.TEXT, owner.getString(R.string.detail_open_source), "", ""));
                list.add(new MenuEntry(MenuType.DETAIL_HOMEPAGE, RowType.TEXT, owner.getString(R.string.detail_homepage), "", ""));
                owner.openSelected();
                owner.listener.openDetailMenu(type, list);
                break;

            case MOBILE_SETTING:
                list = new ArrayList<MenuEntry>();
                // The phone settings list holds one SECTION_HEADER entry followed by two SWITCH
                // rows, so the detail screen receives headers as ordinary list entries.
                list.add(new MenuEntry(MenuType.SECTION_HEADER, RowType.SECTION_HEADER, owner.getString(R.string.sound), "", ""));
                list.add(new MenuEntry(MenuType.DETAIL_EXERCISE_SOUND, RowType.SWITCH, owner.getString(R.string.detail_exercise_sound), "", ""));
                list.add(new MenuEntry(MenuType.DETAIL_COUNT_SOUND, RowType.SWITCH, owner.getString(R.string.detail_count_sound), "", ""));
                owner.openSelected();
                owner.listener.openDetailMenu(type, list);
                break;

            case WEAR_SETTING:
                // Nine entries: three headers (sound, vibration, more) with six switches between
                // them. The sound switches reuse the phone labels but use the DETAIL_WEAR_ types.
                list = new ArrayList<MenuEntry>();
                list.add(new MenuEntry(MenuType.SECTION_HEADER, RowType.SECTION_HEADER, owner.getString(R.string.sound), "", ""));
                list.add(new MenuEntry(MenuType.DETAIL_WEAR_EXERCISE_SOUND, RowType.SWITCH, owner.getString(R.string.detail_exercise_sound), "", ""));
                list.add(new MenuEntry(MenuType.DETAIL_WEAR_COUNT_SOUND, RowType.SWITCH, owner.getString(R.string.detail_count_sound), "", ""));

                list.add(new MenuEntry(MenuType.SECTION_HEADER, RowType.SECTION_HEADER, owner.getString(R.string.vibration), "", ""));
                list.add(new MenuEntry(MenuType.DETAIL_WEAR_COUNT_VIB, RowType.SWITCH, owner.getString(R.string.detail_count), "", ""));
                list.add(new MenuEntry(MenuType.DETAIL_WEAR_NEW_TRACKING_VIB, RowType.SWITCH, owner.getString(R.string.detail_new_tracking), "", ""));
                list.add(new MenuEntry(MenuType.DETAIL_WEAR_EXERCISE_SWITCH_VIB, RowType.SWITCH, owner.getString(R.string.detail_exercise_switch), "", ""));

                list.add(new MenuEntry(MenuType.SECTION_HEADER, RowType.SECTION_HEADER, owner.getString(R.string.section_more), "", ""));
                list.add(new MenuEntry(MenuType.DETAIL_WEAR_HEARTRATE_SENSOR, RowType.SWITCH, owner.getString(R.string.enable_heartrate_sensor), "", ""));

                owner.openSelected();
                owner.listener.openDetailMenu(type, list);
                break;

            case USER_PROFILE:
                ((MainActivity) MainActivity.appContext).showProfileDialog();
                break;

            case CLEAR_DTW_DATA:
                // Only the prompt is shown here; the reload runs in ClearDataConfirmListener on
                // Yes, and No just cancels.
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(owner.getContext());
                dlgAlert.setMessage(owner.getResources().getString(R.string.init_data_msg));
                dlgAlert.setPositiveButton(owner.getResources().getString(R.string.yes), new ClearDataConfirmListener(this));
                dlgAlert.setNegativeButton(owner.getResources().getString(R.string.no), new CancelClearDataListener(this));
                dlgAlert.show();
                break;

            case LOGOUT:
                // Reuses the dlgAlert variable declared in the CLEAR_DTW_DATA case, which shares
                // this switch's scope, but with a new builder; resetApp runs only from
                // LogoutConfirmListener.
                dlgAlert = new AlertDialog.Builder(owner.getContext());
                dlgAlert.setMessage(owner.getResources().getString(R.string.logout_msg));
                dlgAlert.setPositiveButton(owner.getResources().getString(R.string.yes), new LogoutConfirmListener(this));
                dlgAlert.setNegativeButton(owner.getResources().getString(R.string.no), new CancelLogoutListener(this));
                dlgAlert.show();
                break;

            // Any other menu type leaves the tap with no effect beyond the recorded position.
            default:
                break;
        }

    }
}
