package com.valrobex.voippro.sipcore.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.valrobex.voippro.R;
import com.valrobex.voippro.dialpad.CallActivity;

import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.pjsip_status_code;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's SIP state: the registered account, the current call and its timing, the number on
 * the line, and the balance as the balance link gives it (like "$4.25").
 */
public class SipProfile {

    private static final SipProfile instance = new SipProfile();

    private MyAccount account;
    private MyCall call;
    private String balance = "";
    private int coin;
    private String callingNumber = "";
    private long callStart;
    private long callEnd;

    public static SipProfile getInstance() {
        return instance;
    }

    public MyAccount getAccount() {
        return account;
    }

    public void setAccount(MyAccount account) {
        this.account = account;
    }

    public MyCall getCall() {
        return call;
    }

    public void setCall(MyCall call) {
        this.call = call;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    /**
     * An amount in coins, one a cent: "$4.25" and "4.25" give 425; a leading currency sign is
     * skipped.
     */
    public int convertToCoin(String amount) {
        return Math.round(Float.parseFloat(amount.trim().replaceFirst("^[^0-9.\\-]+", "")) * 100);
    }

    public String getCallingNumber() {
        return callingNumber;
    }

    public void setCallingNumber(String callingNumber) {
        this.callingNumber = callingNumber;
    }

    /** Marks the moment the call was answered. */
    public void startTimer() {
        callStart = System.currentTimeMillis();
        callEnd = 0;
    }

    /** Marks the end of an answered call; a call never answered keeps a duration of 0. */
    public void stopTimer() {
        if (callStart != 0 && callEnd == 0)
            callEnd = System.currentTimeMillis();
    }

    /** The answered call's length so far, or in all once it ended, as "mm:ss". */
    public String getCallDuration() {
        long seconds = callStart == 0 ? 0 : ((callEnd != 0 ? callEnd : System.currentTimeMillis()) - callStart) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The registration state's colour: registered, in progress, or failed (no account too). */
    public int getStatusColor(Context context) {
        int color = R.color.reg_failed;
        if (account != null) {
            int status = account.getInfo().getRegStatus().swigValue();
            if (status == pjsip_status_code.PJSIP_SC_OK.swigValue())
                color = R.color.reg_registered;
            else if (status < 200)
                color = R.color.reg_progress;
        }
        return ContextCompat.getColor(context, color);
    }

    /** Calls the SIP address from the registered account and opens the call screen. */
    public void makeCall(String uri, Activity activity) {
        if (account == null)
            return;
        MyCall newCall = new MyCall(account, -1);
        try {
            newCall.makeCall(uri, new CallOpParam());
        } catch (Exception e) {
            newCall.delete();
            e.printStackTrace();
            return;
        }
        callStart = 0;
        call = newCall;
        activity.startActivity(new Intent(activity, CallActivity.class));
    }

    /** Takes a ringing incoming call as the current one and opens the call screen to answer it. */
    public void showIncomingCall(MyCall incoming, Context context) {
        call = incoming;
        callStart = 0;
        Matcher user = Pattern.compile("sips?:([^@>;]+)").matcher(incoming.getInfo().getRemoteUri());
        callingNumber = user.find() ? user.group(1) : incoming.getInfo().getRemoteUri();
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra(CallActivity.EXTRA_INCOMING, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
