/*
 * Static helpers for millisecond timestamps: one gives now plus 30 minutes as an expiry, one gives
 * now, and one turns a stored expiry string into an hours:minutes:seconds countdown.
 */
package com.valrobex.voippro.main.utils;

import java.util.Calendar;
import java.util.Date;

public class ZuniroTime {

    public static long getNextLotteryTime() {

        // get the current date and time
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // add 30 minutes
        long expires = currentTime + (1000 * 60 * 30);
        // Wrapping in Date and calling getTime returns the same millis; now 1,000,000 gives
        // 2,800,000.
        Date expDate = new Date(expires);

        return expDate.getTime();
    }

    public static long getCurrentTime() {

        // get the current date and time
        long currentTime = Calendar.getInstance().getTimeInMillis();
        Date currentDate = new Date(currentTime);

        return currentDate.getTime();
    }

    /**
     * expTime must be decimal milliseconds, or Long.valueOf throws NumberFormatException. With
     * 3,725,000 ms left this gives 1:2:5, unpadded and with hours not wrapped at 24; an expiry
     * 61,000 ms past gives 0:-1:-1.
     */
    public static String getRemainingTime(String expTime) {
        long nexTime = Long.valueOf(expTime);
        long curTime = System.currentTimeMillis();
        long diff = nexTime - curTime;
        return (diff / (1000 * 60 * 60)) + ":" + ((diff / (60 * 1000)) % 60) + ":"
                + ((diff / 1000) % 60);
    }
}
