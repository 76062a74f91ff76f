package com.valrobex.voippro.main.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ZuniroTime {

    public static long getNextLotteryTime() {

        // get the current date and time
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // add 30 minutes
        long expires = currentTime + (1000 * 60 * 30);
        // format new date
        Date expDate = new Date(expires);
        String date = formatter.format(expDate);

        return expDate.getTime();
    }

    public static long getCurrentTime() {

        // get the current date and time
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        long currentTime = Calendar.getInstance().getTimeInMillis();
        Date currentDate = new Date(currentTime);
        String date = formatter.format(currentDate);

        return currentDate.getTime();
    }

    public static String getRemainingTime(String expTime) {
        long nexTime = Long.valueOf(expTime);
        long curTime = System.currentTimeMillis();
        long diff = nexTime - curTime;
        String time = (diff / (1000 * 60 * 60)) + ":" + ((diff / (60 * 1000)) % 60) + ":"
                + ((diff / 1000) % 60);
        return time;
    }
}
