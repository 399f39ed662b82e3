package com.sybelia.metronome.core.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.sybelia.metronome.MainIndexActivity;
import com.sybelia.metronome.R;

/**
 * Puts the service in the foreground with a persistent "running" notification.
 */
public class FrondServiceNotification {
    public static void start(Service context) {
        // From API 26 a notification needs an existing channel. The id "demo2" must match the one
        // passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "demo2";
            String description = "消息通知";
            // On API 26 and later the channel's low importance applies and the builder's priority
            // is ignored. The priority only affects older versions.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(id, description, importance);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a manager this returns before startForeground, so the service is not put in
            // the foreground.
            if (manager == null) {
                return;
            }
            manager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(context, MainIndexActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        Notification notification = new NotificationCompat.Builder(context, "demo2")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.icon_2)

                .setContentTitle(context.getString(context.getApplicationInfo().labelRes) + " 正在运行").setAutoCancel(false).setCategory(Notification.CATEGORY_SERVICE).setOngoing(true).setPriority(Notification.PRIORITY_MAX).build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // The id must be non-zero. Calling again with 10 replaces the same notification instead of
        // adding one.
        context.startForeground(10, notification);
    }
}
