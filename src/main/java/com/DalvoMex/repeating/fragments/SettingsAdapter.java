/*
 * Builds settings list rows from MenuEntry items, inflating a layout chosen by row type: section
 * headers, text rows with a value label on the right, and switch rows. Switch rows read their
 * state from the "user_config" preferences. Each switch gets a SwitchChangeListener that writes
 * changes back, so the keys read here and the keys written there must match. refresh chooses
 * between a data change and an invalidation depending on whether the list is empty.
 */
package com.DalvoMex.repeating.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.AutofitTextView;
import com.DalvoMex.repeating.menu.MenuEntry;
import com.DalvoMex.repeating.menu.RowType;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {

    Context context;
    private ArrayList items;

    public SettingsAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the backing list and notifies the list view through refresh.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        refresh();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MenuEntry setting = (MenuEntry)items.get(position);
        View v = view;
        AutofitTextView tvRightLabel = null;

        // Each call inflates a layout chosen by the entry's row type.
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (setting.getRowType()) {
            case SECTION_HEADER:
                v = vi.inflate(R.layout.list_item_setting_section, null);
                // A clickable row view handles its own touches, so the list's item clicks reach
                // text and switch rows but not headers.
                v.setClickable(true);
                break;
            case TEXT:
                v = vi.inflate(R.layout.list_item_setting_text, null);
                v.setClickable(false);
                tvRightLabel = (AutofitTextView)v.findViewById(R.id.tv_right_label);
                break;
            case SWITCH:
                v = vi.inflate(R.layout.list_item_setting_switch, null);
                v.setClickable(false);
                SharedPreferences prefs = context.getSharedPreferences("user_config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                Switch swOnOff = (Switch)v.findViewById(R.id.switch_onoff);
                // A disabled entry still shows its stored state but cannot be toggled.
                swOnOff.setEnabled(setting.isEnabled());
                // Each setting maps to its own preference key, and a missing key reads as true, so
                // these settings default to on. Other types keep the layout's initial switch
                // state.
                switch (setting.getType()) {
                    case ENABLE_PUSH_MESSAGE:
                        swOnOff.setChecked(prefs.getBoolean("enable_push_message", true)); break;
                    case DETAIL_WEAR_COUNT_VIB:
                        swOnOff.setChecked(prefs.getBoolean("vibrate_count", true)); break;
                    case DETAIL_WEAR_NEW_TRACKING_VIB:
                        swOnOff.setChecked(prefs.getBoolean("vibrate_new_tracking", true)); break;
                    case DETAIL_WEAR_EXERCISE_SWITCH_VIB:
                        swOnOff.setChecked(prefs.getBoolean("vibrate_exercise_switch", true)); break;
                    case DETAIL_WEAR_HEARTRATE_SENSOR:
                        swOnOff.setChecked(prefs.getBoolean("enable_heartrate", true)); break;
                    case DETAIL_WEAR_EXERCISE_SOUND:
                        swOnOff.setChecked(prefs.getBoolean("sound_wear_exercise", true)); break;
                    case DETAIL_WEAR_COUNT_SOUND:
                        swOnOff.setChecked(prefs.getBoolean("sound_wear_count", true)); break;
                    case DETAIL_COUNT_SOUND:
                        swOnOff.setChecked(prefs.getBoolean("sound_count", true)); break;
                    case DETAIL_EXERCISE_SOUND:
                        swOnOff.setChecked(prefs.getBoolean("sound_exercise", true)); break;
                    default:
                        break;
                }

                // These tints match the ones SwitchChangeListener applies, so a rebound row looks
                // the same as a row that was just toggled.
                if (swOnOff.isChecked()) {
                    swOnOff.getThumbDrawable().setColorFilter(android.support.v4.content.ContextCompat.getColor(context, R.color.PrimaryColor), PorterDuff.Mode.MULTIPLY);
                    swOnOff.getTrackDrawable().setColorFilter(android.support.v4.content.ContextCompat.getColor(context, R.color.LightPrimaryColor), PorterDuff.Mode.MULTIPLY);
                } else {
                    swOnOff.getThumbDrawable().setColorFilter(android.support.v4.content.ContextCompat.getColor(context, android.R.color.darker_gray), PorterDuff.Mode.MULTIPLY);
                    swOnOff.getTrackDrawable().setColorFilter(android.support.v4.content.ContextCompat.getColor(context, android.R.color.background_light), PorterDuff.Mode.MULTIPLY);
                }

                // The listener is attached after setChecked, so loading the stored state does not
                // write it back or send it.
                swOnOff.setOnCheckedChangeListener(new SwitchChangeListener(this, swOnOff, setting, editor));
                break;
        }

        AutofitTextView tvTitle = (AutofitTextView)v.findViewById(R.id.tv_title);

        tvTitle.setText(setting.getTitle());
        // Headers keep the text color from their layout; other rows turn gray when disabled.
        if (setting.getRowType() != RowType.SECTION_HEADER) {
            if (setting.isEnabled()) {
                tvTitle.setTextColor(android.support.v4.content.ContextCompat.getColor(context, android.R.color.black));
            } else {
                tvTitle.setTextColor(android.support.v4.content.ContextCompat.getColor(context, android.R.color.darker_gray));
            }
        }

        // Only text rows have a right label, and it shows the entry's value.
        if (tvRightLabel != null) {
            tvRightLabel.setText(setting.getValue());
        }

        return v;
    }

    public void refresh() {
        // With no items, invalidation tells the list that the data set is no longer valid, rather
        // than just changed.
        if (items.size() > 0) {
            notifyDataSetChanged();
        }
        else {
            notifyDataSetInvalidated();
        }
    }
}
