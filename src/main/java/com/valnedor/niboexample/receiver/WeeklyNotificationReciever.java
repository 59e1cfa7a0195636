/*
 * Answers a broadcast by posting a notification, unless the stored weekly notification state is
 * false. Tapping it opens MainActivity2 through a PendingIntent built with a task stack of its
 * declared parents. The notification is posted under a fixed id.
 */
package com.valnedor.niboexample.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.valnedor.niboexample.MainActivity2;
import com.valnedor.niboexample.R;
import com.valnedor.niboexample.preferences.WeeklyNotificationPrefs;

public class WeeklyNotificationReciever extends BroadcastReceiver{
    WeeklyNotificationPrefs weeklyNotificationPrefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        weeklyNotificationPrefs = new WeeklyNotificationPrefs(context);
        // A missing preference reads as true, so a fresh install gets the notification.
        if (weeklyNotificationPrefs.hGetNotificationState())
        {
            generateNotification(context);
        }
    }

    private void generateNotification(Context context) {

        Intent intent = new Intent(context, MainActivity2.class);
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // drops any existing task first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT); // 1 : request code


        /*
         * Large icon for the notification, displayed on the left side
         * of the notification.
         */
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        // Vibration waits 1000 ms and then vibrates for 1000 ms, the red light blinks 3000 ms on
        // and 3000 ms off, and auto cancel removes the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setLargeIcon(icon)              // large icon for notification
                .setSmallIcon(R.mipmap.ic_launcher)   // small icon for notification
                .setContentTitle(context.getResources().getString(R.string.app_name)) // title of notification
                .setContentText("Calculate speed, time and mileage of your vehicle.")// message content of notification
                .setContentIntent(contentIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{1000, 1000})
                .setLights(Color.RED, 3000, 3000)
                .setAutoCancel(true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity2.class); // add stack of activity to task-stack
        stackBuilder.addNextIntent(intent); // Intent which is opened once user click on notification

        builder.setContentIntent(contentIntent);
        // The last setContentIntent call wins, so a tap fires this task-stack intent with
        // FLAG_UPDATE_CURRENT rather than contentIntent.
        builder.setContentIntent(stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT));

        // Posting again with id 1 replaces the previous notification instead of adding another.
        nm.notify(1, builder.build());
    }
}
