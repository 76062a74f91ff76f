/*
 * Restores SIP registration after a network-change broadcast. If SIPService is running, the
 * existing account re-registers; otherwise the service is started, and it registers on creation.
 * Nothing happens once the saved exit flag is set, or when the intent carries no extras.
 */
package com.valrobex.voippro.sipcore.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.sipcore.engine.SipProfile;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Scans every running service the ActivityManager reports and matches by full class name.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context ctx) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        ZemSettings settings = new ZemSettings(context);

        if (settings.getIsExited())
            return;
        Log.e("NetworkChangeReceiver", "--fired--");

        if (intent == null || intent.getExtras() == null)
            return;

        if( isMyServiceRunning( SIPService.class, context ) ){
            try {
                // If no account exists yet this throws, and the catch absorbs it along with
                // registration errors.
                SipProfile.getInstance().getAccount().setRegistration( true );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            context.startService(new Intent(context.getApplicationContext(), SIPService.class));
        }

    }
}
