/*
 * Turns every broadcast it receives into an empty in-process broadcast; the incoming intent's
 * action and extras aren't read.
 */
package com.tallazo.my.mywifi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Receives CONNECTIVITY_ACTION and tells MainActivity through the local "wifi_change_notify".
 */
public class WifiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // LocalBroadcastManager keeps the signal inside this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("wifi_change_notify"));
    }
}
