package com.valrobex.voippro.dialpad;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrobex.voippro.R;
import com.valrobex.voippro.calllog.utils.StoreCallLog;
import com.valrobex.voippro.main.utils.ZemSettings;
import com.valrobex.voippro.sipcore.engine.MyCall;
import com.valrobex.voippro.sipcore.engine.SipProfile;
import com.valrobex.voippro.sipcore.service.CallService;
import com.valrobex.voippro.sipcore.service.SIPService;

import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The in-call screen of SipProfile's current call: number, state and duration, hang up, and
 * answer for an incoming call, which rings and vibrates as the notification settings say. When
 * the call ends it stores the call log and closes.
 */
public class CallActivity extends AppCompatActivity implements SIPService.CallListener {

    public static final String EXTRA_INCOMING = "incoming";

    private TextView callState;
    private TextView callDuration;
    private Button answerButton;
    private boolean incoming;
    private boolean answered;
    private boolean ended;
    private Ringtone ringtone;
    private Vibrator vibrator;
    private final Handler ticker = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            callDuration.setText(SipProfile.getInstance().getCallDuration());
            ticker.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        ((TextView) findViewById(R.id.call_number)).setText(SipProfile.getInstance().getCallingNumber());
        callState = findViewById(R.id.call_state);
        callDuration = findViewById(R.id.call_duration);
        answerButton = findViewById(R.id.btn_answer);
        incoming = getIntent().getBooleanExtra(EXTRA_INCOMING, false);
        answerButton.setVisibility(incoming ? View.VISIBLE : View.GONE);
        answerButton.setOnClickListener(v -> answer());
        findViewById(R.id.btn_hangup).setOnClickListener(v -> hangup());

        MyCall call = SipProfile.getInstance().getCall();
        if (call == null) {
            finish();
            return;
        }
        SIPService.setCallListener(this);
        startService(CallService.createIntent(this));
        if (incoming)
            ring();
        show(call.getInfo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRinging();
        ticker.removeCallbacks(tick);
    }

    @Override
    public void notifyCallState(CallInfo info) {
        runOnUiThread(() -> show(info));
    }

    private void answer() {
        MyCall call = SipProfile.getInstance().getCall();
        if (call == null)
            return;
        stopRinging();
        answerButton.setVisibility(View.GONE);
        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
        call.answer(prm);
    }

    private void hangup() {
        MyCall call = SipProfile.getInstance().getCall();
        if (call == null) {
            finish();
            return;
        }
        stopRinging();
        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
        call.hangup(prm);
    }

    private void show(CallInfo info) {
        if (ended || info == null)
            return;
        callState.setText(info.getState().name().replace("PJSIP_INV_STATE_", ""));
        if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED && !answered) {
            answered = true;
            stopRinging();
            answerButton.setVisibility(View.GONE);
            ticker.post(tick);
        } else if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            end();
        }
    }

    private void end() {
        ended = true;
        stopRinging();
        ticker.removeCallbacks(tick);
        String callType = !incoming ? "Dialed call" : answered ? "Incoming call" : "Missed call";
        String date = new SimpleDateFormat("EEE dd/MM/yyyy hh:mm a", Locale.US).format(new Date());
        new StoreCallLog("", SipProfile.getInstance().getCallingNumber(), date, callType,
                SipProfile.getInstance().getCallDuration(), "").save(this);
        stopService(CallService.createIntent(this));
        finish();
    }

    private void ring() {
        ZemSettings settings = new ZemSettings(this);
        if (settings.getIsSoundOn()) {
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtone != null)
                ringtone.play();
        }
        if (settings.getIsVibrationOn()) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(new long[]{0, 800, 800}, 0);
        }
    }

    private void stopRinging() {
        if (ringtone != null)
            ringtone.stop();
        if (vibrator != null)
            vibrator.cancel();
        ringtone = null;
        vibrator = null;
    }
}
