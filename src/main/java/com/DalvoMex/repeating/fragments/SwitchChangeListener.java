/*
 * Handles a settings switch being toggled. It retints the switch to its on or off colors and
 * stores the new state under the preference key for the entry's type. It then commits the change
 * and asks the main activity to send the user preferences. The editor comes from the adapter's
 * "user_config" preferences, and the keys match the ones SettingsAdapter reads when binding.
 */
package com.DalvoMex.repeating.fragments;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.menu.MenuEntry;

class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Switch switchView;
    final MenuEntry setting;
    final SharedPreferences.Editor editor;
    final SettingsAdapter adapter;
    SwitchChangeListener(SettingsAdapter adapter, Switch switchView, MenuEntry setting, SharedPreferences.Editor preferencesEditor) {
        this.adapter = adapter;
        this.switchView = switchView;
        this.setting = setting;
        this.editor = preferencesEditor;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // These colors repeat the ones SettingsAdapter applies when binding, so toggled switches
        // and freshly bound switches look alike.
        if (isChecked) {
            switchView.getThumbDrawable().setColorFilter(android.support.v4.content.ContextCompat.getColor(this.adapter.context, R.color.PrimaryColor), PorterDuff.Mode.MULTIPLY);
            switchView.getTrackDrawable().setColorFilter(android.support.v4.content.ContextCompat.getColor(this.adapter.context, R.color.LightPrimaryColor), PorterDuff.Mode.MULTIPLY);
        } else {
            switchView.getThumbDrawable().setColorFilter(android.support.v4.content.ContextCompat.getColor(this.adapter.context, android.R.color.darker_gray), PorterDuff.Mode.MULTIPLY);
            switchView.getTrackDrawable().setColorFilter(android.support.v4.content.ContextCompat.getColor(this.adapter.context, android.R.color.background_light), PorterDuff.Mode.MULTIPLY);
        }
        // For example, toggling the heart rate entry off stores false under "enable_heartrate".
        // Types not listed write nothing, but the commit and send below still run.
        switch (setting.getType()) {
            case ENABLE_PUSH_MESSAGE:
                this.editor.putBoolean("enable_push_message", isChecked); break;
            case DETAIL_WEAR_COUNT_VIB:
                this.editor.putBoolean("vibrate_count", isChecked); break;
            case DETAIL_WEAR_NEW_TRACKING_VIB:
                this.editor.putBoolean("vibrate_new_tracking", isChecked); break;
            case DETAIL_WEAR_EXERCISE_SWITCH_VIB:
                this.editor.putBoolean("vibrate_exercise_switch", isChecked); break;
            case DETAIL_WEAR_HEARTRATE_SENSOR:
                this.editor.putBoolean("enable_heartrate", isChecked); break;
            case DETAIL_WEAR_EXERCISE_SOUND:
                this.editor.putBoolean("sound_wear_exercise", isChecked); break;
            case DETAIL_WEAR_COUNT_SOUND:
                this.editor.putBoolean("sound_wear_count", isChecked); break;
            case DETAIL_COUNT_SOUND:
                this.editor.putBoolean("sound_count", isChecked); break;
            case DETAIL_EXERCISE_SOUND:
                this.editor.putBoolean("sound_exercise", isChecked); break;
            default:
                break;
        }
        // commit writes synchronously, before sendUserPref runs.
        this.editor.commit();
        ((MainActivity)MainActivity.appContext).sendUserPref();
    }
}
