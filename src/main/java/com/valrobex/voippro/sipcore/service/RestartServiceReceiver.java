/*
 * Starts SIPService on every broadcast it receives; starting a service that is already running
 * only delivers another onStartCommand.
 */
package com.valrobex.voippro.sipcore.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RestartServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        Log.e("RestartServiceReceiver","RestartServiceReceiver receievd");
        ctx.startService(new Intent(ctx.getApplicationContext(), SIPService.class));
    }
}
