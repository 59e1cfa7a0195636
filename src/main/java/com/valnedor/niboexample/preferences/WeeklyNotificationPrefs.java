/*
 * Reads and writes notification and language flags in the private shared preferences file
 * NOTIFICATION. Each setter stages its changes on the one editor created in the constructor and
 * applies them asynchronously.
 */
package com.valnedor.niboexample.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class WeeklyNotificationPrefs {

    public static final String PREF_NAME = "NOTIFICATION";
    public static final String NOTIFICATION_STATE = "weekly_notification_state";
    public static final String NOTIFICATION_STATE_CHECK = "weekly_Notification_state_check";
    public static final String LANGUAGE_SELECTION = "language";
    Context hContext;
    SharedPreferences hNotificationPrefs;
    SharedPreferences.Editor hEditor;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public WeeklyNotificationPrefs(Context context)
    {
        this.hContext= context;
        hNotificationPrefs = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        hEditor = hNotificationPrefs.edit();
        hEditor.apply();
    }

    public boolean hGetNotificationState()
    {
        // Defaults to true, so notifications count as enabled until a false state is stored.
        return hNotificationPrefs.getBoolean(NOTIFICATION_STATE, true);
    }

    public void hSetNotificationState(boolean state)
    {
        // Both keys always receive the same value, and only NOTIFICATION_STATE is read within this
        // class.
        hEditor.putBoolean(NOTIFICATION_STATE_CHECK, state);
        hEditor.putBoolean(NOTIFICATION_STATE, state);
        hEditor.apply();
    }

    public boolean getLanguage()
    {
        return  hNotificationPrefs.getBoolean(LANGUAGE_SELECTION, false);
    }

    public void setLanguage(boolean x)
    {
        hEditor.putBoolean(LANGUAGE_SELECTION, x);
        hEditor.apply();
    }

    public boolean chkFirstRun()
    {
        // True once hSetNotificationState has stored a state; reading the default does not create
        // the key.
        return hNotificationPrefs.contains(NOTIFICATION_STATE);
    }
}
