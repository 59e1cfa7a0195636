/*
 * On every create, loads the banner, adds the index only on a fresh start, and sets the weekly
 * alarm again.
 */
package com.valnedor.niboexample;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valnedor.niboexample.receiver.WeeklyNotificationReciever;

/**
 * Main screen: the index in main_category_container above a banner ad. It also sets the weekly
 * reminder.
 */
public class MainActivity2 extends AppCompatActivity {
    /**
     * Public; StartTest reads it to check that the banner is visible.
     */
    public AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        mAdView = findViewById(R.id.adView_main);
        mAdView.loadAd(new AdRequest.Builder().build());

        // After recreation the FragmentManager restores the index itself; adding it again would
        // stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_category_container, new IndexFragment())
                    .commit();
        }
        scheduleWeeklyNotification();
    }

    /**
     * The same PendingIntent each time, so the alarm replaces the one set at an earlier start.
     */
    private void scheduleWeeklyNotification() {
        Intent intent = new Intent(this, WeeklyNotificationReciever.class);
        PendingIntent weekly = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 7 × 86,400,000 ms = 604,800,000 ms; the first firing comes one week after this start,
        // not at once.
        long week = AlarmManager.INTERVAL_DAY * 7;
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP counts wall-clock time and wakes the device. Since API 19, repeating alarms
        // are inexact, so delivery may drift.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + week, week, weekly);
    }
}
