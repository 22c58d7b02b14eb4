/*
 * Starts the Alarm service whenever any broadcast reaches this receiver, without looking at the
 * intent's action or extras.
 */
package com.bribevik.cradlecount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent alarm = new Intent(context, Alarm.class);
        context.startService(alarm);
    }
}
