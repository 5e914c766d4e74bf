package com.example.msohaibfarooqi.jochahoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives a pushed message and hands its extras to GcmMessageHandler, holding a wake lock until
 * the handler calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, new Intent(context, GcmMessageHandler.class).putExtras(intent));
        setResultCode(Activity.RESULT_OK);
    }
}
