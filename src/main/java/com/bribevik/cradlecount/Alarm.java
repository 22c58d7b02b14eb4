package com.bribevik.cradlecount;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Started by MyReceiver once a day. It posts the tip notification, whose tap opens the Notification
 * screen, then stops itself.
 */
public class Alarm extends Service
{
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist from API 26. Older devices ignore the builder's channel id.
        if (Build.VERSION.SDK_INT >= 26)
        {
            manager.createNotificationChannel(new NotificationChannel("tips", "Tip of the day",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Notification here is this app's tip screen, not android.app.Notification.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, Notification.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "tips")
                .setSmallIcon(R.drawable.cc_logo_main)
                .setContentTitle("Pregnancy Tip of The Day")
                .setContentText("Tap to read today's tip")
                .setContentIntent(open)
                .setAutoCancel(true);
        manager.notify(1, builder.build());

        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
