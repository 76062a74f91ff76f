package com.valrobex.voippro.sipcore.engine;

import android.content.Context;

/**
 * The application context the SIP service runs in, set by SIPService.onCreate.
 */
public class PjsipVars {
    public static Context context;
}
