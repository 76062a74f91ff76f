package com.valrobex.voippro.main.utils;

public class StaticVars {
    /**
     * A number handed to the dialer by another screen; DialerFragment puts it in its field and
     * clears it.
     */
    public static String carryNum = "";
}
