package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The switch states the server gives for the current app key, kept in the default preferences.
 */
public class LocalDataHelper {
    public static final String SWITCH_STATES_KEY = "switch_states";

    public static void saveSwitchStates(Context context, String states) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SWITCH_STATES_KEY, states).commit();
    }

    /** After the app key changed: drops the old app's states and asks for the new ones. */
    public static void refresh(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(SWITCH_STATES_KEY).commit();
        new GetSwitchStatesTask(context).execute(new String[0]);
    }
}
