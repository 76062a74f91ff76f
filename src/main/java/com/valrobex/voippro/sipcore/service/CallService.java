/*
 * Runs as a foreground service that shows an ongoing-call notification for the number held in
 * SipProfile. The notification is built once in onCreate: a leading 'z' is stripped from the
 * calling number, formatPhoneNumber reduces it to the SIP user part or display name, and tapping
 * it opens CallActivity. The service does no other work and cannot be bound, and stopping it
 * removes the notification.
 */
package com.valrobex.voippro.sipcore.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.valrobex.voippro.R;
import com.valrobex.voippro.dialpad.CallActivity;
import com.valrobex.voippro.sipcore.engine.SipProfile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CallService extends Service {
    private static final int NOTIFY_ID=1;
    private String CHANNEL_ID = "CallService";


    static  public Intent createIntent(Context context) {
        return new Intent(context, CallService.class);
    }

    /**
     * Extracts a short label from a SIP contact string, and the whole string must match. Example:
     * "Alice" <sip:1001@host> gives group 1 Alice and group 2 1001, so 1001 is returned because
     * the user part wins over the display name. Input with no sip: part, such as 1001, is returned
     * unchanged.
     */
    private String formatPhoneNumber(String remoteContact) {
        String contact = "";
        Pattern expression = Pattern.compile("^(?:\")?([^<\"]*)(?:\")?[ ]*(?:<)?sip(?:s)?:([^@]*)@[^>]*(?:>)?");
        Matcher matcher = expression.matcher(remoteContact);

        if (matcher.matches()) {
            if (!TextUtils.isEmpty(matcher.group(2)) || !TextUtils.isEmpty(matcher.group(1))) {
                contact = TextUtils.isEmpty(matcher.group(2)) ? matcher.group(1) : matcher.group(2);
            } else {
                contact = remoteContact;
            }
        } else {
            contact = remoteContact;
        }
        return contact;

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e("CallService------","Pending intent creating");

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent =
                PendingIntent.getActivity(this, 0, new Intent(this, CallActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(this);

        String name = SipProfile.getInstance().getCallingNumber();

        // Catches the empty-name case, where charAt(0) throws, and leaves name as it was.
        try {
            if (name.charAt(0) == 'z')
                name = name.substring(1, name.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setContentIntent(contentIntent)
                .setSmallIcon(R.mipmap.ic_usr_call)
                .setTicker(getString(R.string.app_name))
                .setOngoing(true)
                .setContentTitle(formatPhoneNumber(name))// required
                .setContentText("OnGoing Call..");

        // From Android 8 a notification needs a channel; this one gets high importance, and the
        // launcher icon replaces the call icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Build.VERSION_CODES.O
            String channelName = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            notificationManager.createNotificationChannel(mChannel);

            builder.setSmallIcon(R.mipmap.ic_launcher); // required
            builder.setColor(getResources().getColor(R.color.white)); // optional
            builder.setChannelId( CHANNEL_ID ); // Channel ID
        }

        Notification notification = builder.build();

        // Promotes the service to foreground with notification id 1; stopForeground(true) in
        // onDestroy removes that notification.
        startForeground(NOTIFY_ID,notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("CallService------","onStartCommand");
        // START_STICKY asks the system to recreate the service after its process is killed, and
        // that rebuilds the notification in onCreate.
        return Service.START_STICKY;
    }
}
