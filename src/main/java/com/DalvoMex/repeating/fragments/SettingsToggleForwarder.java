/*
 * Relays AppState active-state changes to the main settings page and the detail list page,
 * reaching both through the owning fragment.
 */
package com.DalvoMex.repeating.fragments;

import com.DalvoMex.repeating.StateListener;

class SettingsToggleForwarder implements StateListener {
    final SettingFragment owner;
    SettingsToggleForwarder(SettingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onActiveChanged(boolean toggle) {
        owner.generalView.setWearSetting(toggle);
        owner.listView.setWearSetting(toggle);
    }
}
