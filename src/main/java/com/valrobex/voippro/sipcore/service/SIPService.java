/*
 * Keeps a pjsua2 SIP account registered in the background and relays its events to the UI.
 * onCreate stores the application context in PjsipVars, creates the library through MyApp, and
 * registers the account built from ZemSettings. It then fetches the balance over HTTP, creates the
 * message handler and schedules a repeating alarm. Other components post MSG_TYPE codes to the
 * static handler to tear the library down, refresh the balance, restart or rebuild registration.
 * As MyAppObserver it forwards call, incoming-call and registration events to static listeners,
 * while the current account and call are shared through the SipProfile singleton.
 */
package com.valrobex.voippro.sipcore.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrobex.voippro.main.utils.Connectivity;
import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.sipcore.engine.MyApp;
import com.valrobex.voippro.sipcore.engine.MyAppObserver;
import com.valrobex.voippro.sipcore.engine.MyBuddy;
import com.valrobex.voippro.sipcore.engine.MyCall;
import com.valrobex.voippro.sipcore.engine.PjsipVars;
import com.valrobex.voippro.sipcore.engine.SipProfile;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.StringVector;
import org.pjsip.pjsua2.pjmedia_srtp_use;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

public class SIPService extends Service implements Handler.Callback, MyAppObserver {



    // VARIABLES
    public static AccountConfig accCfg;
    /**
     * Static so other classes can post MSG_TYPE codes; it is assigned in onCreate after initPjSip,
     * and messages run in handleMessage on the thread that ran onCreate.
     */
    public static Handler handler;
    /**
     * The single library wrapper; initPjSip or registerAccount creates it when null, and
     * DEINIT_SIP sets it back to null so the next registration builds a new one.
     */
    public static MyApp app;

    // REQUIRED INSTANCES
    ZemSettings settings;
    /**
     * Created on the first balance fetch and reused for later ones.
     */
    RequestQueue requestQueue;

    // STATIC VARIABLES
    static CallListener callListener;
    /**
     * Listeners are static because the service returns no binder; screens set and clear them
     * directly, and each slot holds one listener at a time.
     */
    static OnSipAccountRegisterListener registerListener;
    static OnBalanceUpdate balanceListener;

    static public Intent createIntent(Context context) {
        return new Intent(context, SIPService.class);
    }

    // CHECK PERMISSIONS
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    // INITIALIZE THE LIBRARY
    private void initPjSip() {
        Log.e("initPjSip", "----initPjSip-------");

        if (app == null) {
            app = new MyApp();
            app.init(this, getFilesDir().getAbsolutePath());
        }
        registerAccount();
        fetchBalance();
    }

    /** Clears the balance listener only if it is still the given one. */
    public static void removeBalanceListener(OnBalanceUpdate listener) {
        // The identity check means a screen can clear only its own listener and never a newer one
        // that another screen has set.
        if (balanceListener == listener)
            balanceListener = null;
    }

    public static void removeCallListener() {
        // Clears unconditionally, unlike the other two remove methods.
        callListener = null;
    }

    /** Clears the register listener only if it is still the given one. */
    public static void removeRegisterListener(OnSipAccountRegisterListener listener) {
        if (registerListener == listener)
            registerListener = null;
    }

    public static void setBalanceListener(OnBalanceUpdate balanceListener) {
        SIPService.balanceListener = balanceListener;
    }

    public static void setCallListener(CallListener listener) {
        callListener = listener;
    }

    public static void setRegisterListener(OnSipAccountRegisterListener listener) {
        registerListener = listener;
    }

    /**
     * Fills the static accCfg from saved settings, so accCfg must be assigned first, as
     * registerAccount does. It also clears the exit flag, so later network changes act again.
     * Example: user 1001 on domain host gives id 1001<sip:1001@host> and registrar sip:host.
     */
    void configureAccount() {

        // Reads PjsipVars.context, which onCreate sets before initPjSip runs.
        settings = new ZemSettings(PjsipVars.context);

        String sipusername = settings.getSipUser();
        String password = settings.getSipPass();
        String domain = settings.get_SipIp();

        Log.e("user details", sipusername + "__" + domain);
        settings.setIsExited(false);

        settings.save();

        String id = sipusername + "<sip:" + sipusername + "@" + domain + ">";

        String registrar = "sip:" + domain;
        String proxy;

        // transport 3 = UDP, 1 = TLS
        if (settings.getUDPProxy().equals("0")) {
            // A proxy value of 0 routes through the domain itself over UDP with SRTP off; any
            // other value is used as a TLS proxy host with mandatory SRTP.
            proxy = "sip:" + domain + ";lr;transport=udp";
            setMediaTransport(3);
        } else {
            proxy = "sip:" + settings.getUDPProxy() + ";lr;transport=tls";
            setMediaTransport(1);
        }


        AuthCredInfoVector creds;

        // REGISTRATION
        accCfg.setIdUri(id);
        accCfg.getRegConfig().setRegistrarUri(registrar);

        creds = accCfg.getSipConfig().getAuthCreds();
        // Credentials are rebuilt on every call; the realm * matches any realm, and none are added
        // when the username is empty.
        creds.clear();

        if (sipusername.length() != 0) {
            creds.add(new AuthCredInfo("Digest", "*", sipusername, 0, password));
        }

        // PROXY
        StringVector proxies = accCfg.getSipConfig().getProxies();
        // The proxy string begins with sip:, so exactly one proxy is set after clearing.
        proxies.clear();
        if (proxy.length() != 0) {
            proxies.add(proxy);
        }

        // NAT
        accCfg.getNatConfig().setIceEnabled(false);

        // MEDIA
        accCfg.getVideoConfig().setAutoTransmitOutgoing(true);

    }

    public interface CallListener {
        /**
         * Receives info only for the current call, and the value is null when reading the call
         * info failed.
         */
        void notifyCallState(CallInfo info);
    }

    public interface OnSipAccountRegisterListener {
        /**
         * additional is passed as an empty string by both callers here; RESTART reports
         * PJSIP_SC_PROGRESS with expiration 100.
         */
        void notifyRegistrationState(pjsip_status_code code, String s, int expiration, String additional);
    }

    public interface OnBalanceUpdate {
        void onBalanceUpdate();
    }

    /**
     * Skips the request when offline. ##user## in the balance URL template is replaced by the SIP
     * username. The plain-text reply has CR and LF removed and is stored in SipProfile as balance
     * and coin value, and then the balance listener is told. Failures are only printed.
     */
    void fetchBalance() {

        if (!Connectivity.isConnected(this))
            return;

        ZemSettings settings = new ZemSettings(this);
        String url = settings.getBalanceLink().replace("##user##", settings.getSipUser());
        Log.e("BalanceLink", url);

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response.contains("\r"))
                            response = response.replace("\r", "");

                        if (response.contains("\n"))
                            response = response.replace("\n", "");

                        try {
                            // If convertToCoin throws, the balance is already stored but the coin
                            // value is not, and the listener is still notified.
                            SipProfile.getInstance().setBalance(response);
                            SipProfile.getInstance().setCoin(SipProfile.getInstance().convertToCoin(response));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (SipProfile.getInstance() != null) {

                            if (balanceListener != null) {
                                balanceListener.onBalanceUpdate();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }
        );

        // Add the request to the RequestQueue, made once for this service.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean handleMessage(Message m) {
        // DEINIT_SIP acts only when an account exists; otherwise it falls through, matches no
        // other code and returns false. Clearing app lets the next registerAccount create a new
        // library.
        if (m.what == MSG_TYPE.DEINIT_SIP && SipProfile.getInstance().getAccount() != null) {

            try {
                SipProfile.getInstance().setAccount(null);
                app.deinit();
                app = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        // Code 101 is consumed without action.
        if (m.what == 101) {
            return true;
        } else if (m.what == MSG_TYPE.BALANCE_UPDATE) {
            fetchBalance();

            return true;
        } else if (m.what == MSG_TYPE.RESTART) {

            try {
                // Tells the listener that registration is in progress before re-registering.
                if (registerListener != null)
                    registerListener.notifyRegistrationState(pjsip_status_code.PJSIP_SC_PROGRESS, "", 100, "");

                registerAccount();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return true;
        } else if (m.what == MSG_TYPE.REREGISTER) {
            try {

                // Deletes the native account and empties accList, so initPjSip takes
                // registerAccount's new-account path and builds a new AccountConfig, then also
                // refetches the balance.
                if (SipProfile.getInstance().getAccount() != null) {
                    SipProfile.getInstance().getAccount().delete();
                    app.delAcc(SipProfile.getInstance().getAccount());
                    app.accList.clear();
                    initPjSip();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        // Unknown codes return false, including BUDDY_STATE, which notifyBuddyState posts.
        return false;
    }

    @Override
    public void notifyBuddyState(MyBuddy buddy) {
        // Posts to the static handler, so it relies on onCreate having created it.
        Message.obtain(handler, MSG_TYPE.BUDDY_STATE, buddy).sendToTarget();
    }

    @Override
    public void notifyCallMediaState(MyCall call) {

    }

    @Override
    public void notifyCallState(MyCall call) {
        Log.e(this.getClass().getName(), "notifyCallState");

        // Events are ignored when no call is current, and for any call other than the one in
        // SipProfile.
        if (SipProfile.getInstance().getCall() == null) return;

        if (call.getId() != SipProfile.getInstance().getCall().getId()) return;

        CallInfo ci = null;

        try {
            ci = call.getInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The listener sees every state, including a null CallInfo, before the timer logic runs.
        if (callListener != null)
            callListener.notifyCallState(ci);

        if (ci != null && ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            Log.e(this.getClass().getName(), "PJSIP_INV_STATE_CONFIRMED");
            SipProfile.getInstance().startTimer();
            return;
        } else if (ci != null && ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            Log.e(this.getClass().getName(), "PJSIP_INV_STATE_DISCONNECTED");
            // On disconnect the timer stops and both the current call and the listener are
            // cleared, so the next call needs a new setCallListener.
            SipProfile.getInstance().stopTimer();
            SipProfile.getInstance().setCall(null);
            callListener = null;
        }

    }

    @Override
    public void notifyIncomingCall(MyCall call) {

        Log.e(this.getClass().getName(), "notifyIncomingCall");

        CallOpParam prm = new CallOpParam();
        // One call at a time: a second incoming call is rejected with 486 Busy Here, and if that
        // hangup fails the call object is deleted instead.
        if (SipProfile.getInstance().getCall() != null) {
            prm.setStatusCode(pjsip_status_code.PJSIP_SC_BUSY_HERE);
            try {
                call.hangup(prm);
            } catch (Exception e) {
                call.delete();
                e.printStackTrace();
            }
            return;
        }

        // Otherwise the call is only answered provisionally with 180 Ringing, and SipProfile shows
        // the incoming-call screen.
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);

        try {
            call.answer(prm);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        SipProfile.getInstance().showIncomingCall(call, this);

    }

    @Override
    public void notifyRegState(pjsip_status_code code, String reason, int expiration) {
        if (registerListener != null)
            registerListener.notifyRegistrationState(code, reason, expiration, "");

        // A 408 timeout retries registration at once; other codes are only forwarded.
        if (code == pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT) {
            registerAccount();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before initPjSip because configureAccount reads settings through this context.
        PjsipVars.context = getApplicationContext();

        initPjSip(); // initialize

        handler = new Handler(this);

        // Registers again every 15 minutes through AlarmReceiver.
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after its process is killed, which runs
        // onCreate and registers again.
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Only the first account in accList is used. With none, a new AccountConfig is filled and
     * added. Otherwise the existing account's cfg is reconfigured from current settings and
     * applied with modify, so changed credentials or proxy take effect on the same account.
     */
    public void registerAccount() {


        // CHECK FOR NULL
        if (app == null) {
            app = new MyApp();
            app.init(this, getFilesDir().getAbsolutePath());
        }


        // IF NO ACCOUNT
        if (app.accList.size() == 0) {

            accCfg = new AccountConfig();

            configureAccount();

            SipProfile.getInstance().setAccount(app.addAcc(accCfg));

        } else {

            Log.e("register", "------------------------");
            SipProfile.getInstance().setAccount(app.accList.get(0));
            accCfg = SipProfile.getInstance().getAccount().cfg;
            configureAccount();
            SipProfile.getInstance().getAccount().modify(accCfg);
        }
    }

    /**
     * 1 makes SRTP mandatory with secure signaling 1, while 2 and 3 disable SRTP; any other value
     * leaves the media config as it was. accCfg must already be set.
     */
    public void setMediaTransport(int selected) {

        ZemSettings settings = new ZemSettings(this);

        String ppd = settings.getPpd();

        if (ppd.length() == 0) {
            ppd = "0";
        }

        String ddp = settings.getDdp();
        if (ddp.length() == 0) {
            ddp = "0";
        }

        int inPpd = 0;
        int inDdp = 0;

        if (!ppd.equals("0") && !ddp.equals("0") && !ppd.equals("") && !ddp.equals("")) {
            inPpd = Integer.valueOf(ppd);
            inDdp = Integer.valueOf(ddp);
        }


        if (selected == 1) {

            accCfg.getMediaConfig().setSrtpUse(pjmedia_srtp_use.PJMEDIA_SRTP_MANDATORY);
            accCfg.getMediaConfig().setSrtpSecureSignaling(1);

        } else if (selected == 2 || selected == 3) {
            accCfg.getMediaConfig().setSrtpUse(pjmedia_srtp_use.PJMEDIA_SRTP_DISABLED);
            accCfg.getMediaConfig().setSrtpSecureSignaling(0);

        }

    }

    /**
     * Message codes for handleMessage; code 101 is checked there as a bare literal and has no
     * constant here.
     */
    public class MSG_TYPE {
        public static final int DEINIT_SIP = 0;
        public static final int BUDDY_STATE = 4;
        public static final int BALANCE_UPDATE = 6;
        public static final int RESTART = 7;
        public static final int REREGISTER = 8;
    }



}
