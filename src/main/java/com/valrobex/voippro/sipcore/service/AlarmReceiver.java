/*
 * Re-registers the SIP account when a broadcast arrives, such as the repeating alarm SIPService
 * schedules. It acts only while the device is connected and an account exists.
 */
package com.valrobex.voippro.sipcore.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrobex.voippro.main.utils.Connectivity;
import com.valrobex.voippro.sipcore.engine.SipProfile;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (Connectivity.isConnected(ctx)) {
            try {
                if (SipProfile.getInstance().getAccount() == null) {
                    return;
                }
                // Waits two seconds before refreshing the registration; the catch also absorbs an
                // interrupted sleep.
                Thread.sleep(2000);
                SipProfile.getInstance().getAccount().setRegistration(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
