/*
 * Shows a second-level settings list supplied through setItems, together with the SettingFragment
 * listener that opens pages for it. Clicks go to SettingListItemClickListener, which reads items,
 * selectedPosition and listener directly. settingType records which menu is shown, and
 * setWearSetting and refresh act only when it is WEAR_SETTING. The adapter is created in
 * onCreateView, so setItems must be called after that.
 */
package com.DalvoMex.repeating.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.fragments.SettingFragment;
import com.DalvoMex.repeating.fragments.SettingsAdapter;
import com.DalvoMex.repeating.menu.MenuEntry;
import com.DalvoMex.repeating.menu.MenuType;

import java.util.ArrayList;

public class SettingListFragment extends Fragment {
    private static SettingListFragment instance = null;

    SettingFragment listener = null;

    /**
     * A raw list holding MenuEntry rows, replaced as a whole by setItems.
     */
    ArrayList items = new ArrayList();
    private SettingsAdapter adapter;
    private ListView listView;
    private MenuType settingType;
    int selectedPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_list, container, false);
        listView = (ListView) v.findViewById(R.id.list_view);
        adapter = new SettingsAdapter(getContext(), items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new SettingListItemClickListener(this));
        return v;
    }

    /**
     * Sets the activity title from the row at selectedPosition.
     */
    final void openSelected() {
        ((MainActivity)MainActivity.appContext).setTitleText(((MenuEntry) items.get(selectedPosition)).getTitle());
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
     * Every row is enabled or disabled, section headers included, and other menu types are
     * ignored.
     */
    public void setWearSetting(boolean enable) {
        if(this.settingType == MenuType.WEAR_SETTING) {
            for(int i = 0; i < this.items.size(); i++) {
                ((MenuEntry) this.items.get(i)).setEnabled(enable);
            }

            this.adapter.refresh();
        }
    }

    public void setListener(SettingFragment _listener) {
        this.listener = _listener;
    }

    /**
     * Keeps the caller's list reference and passes it to the adapter. If this runs before
     * onCreateView, adapter is null and the call throws NullPointerException.
     */
    public void setItems(MenuType settingType, ArrayList items) {
        this.settingType = settingType;
        this.items = items;
        this.adapter.setItems(this.items);
    }

    /**
     * For any other settingType, the list is not refreshed.
     */
    public void refresh() {
        if(this.settingType == MenuType.WEAR_SETTING) {
            this.adapter.refresh();
        }
    }
}
