package com.valrobex.voippro.dialpad;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Key feedback of the dial pad: the DTMF tone of each key and a short vibration.
 */
public class DialingFeedback {

    private static final int TONE_LENGTH_MS = 150;
    private static final int[] TONES = {ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_2,
            ToneGenerator.TONE_DTMF_3, ToneGenerator.TONE_DTMF_4, ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_6,
            ToneGenerator.TONE_DTMF_7, ToneGenerator.TONE_DTMF_8, ToneGenerator.TONE_DTMF_9,
            ToneGenerator.TONE_DTMF_P, ToneGenerator.TONE_DTMF_S};

    private final Activity activity;
    private final boolean inCall;
    private ToneGenerator toneGenerator;

    /**
     * @param inCall true for keys pressed during a call, whose tones go to the call's stream
     */
    public DialingFeedback(Activity activity, boolean inCall) {
        this.activity = activity;
        this.inCall = inCall;
    }

    public void resume() {
        if (toneGenerator == null)
            toneGenerator = new ToneGenerator(inCall ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_DTMF, 80);
    }

    public void pause() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    /**
     * @param digit 0 to 9, 10 for '#' and 11 for '*'
     */
    public void giveFeedback(int digit) {
        if (toneGenerator != null && digit >= 0 && digit < TONES.length)
            toneGenerator.startTone(TONES[digit], TONE_LENGTH_MS);
        hapticFeedback();
    }

    public void hapticFeedback() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null)
            vibrator.vibrate(30);
    }
}
