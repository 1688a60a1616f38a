package com.zalralix.etracing.antiloss.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the phone-side alarm: one tone per style, at a volume level from 0 to 10.
 */
public class AlarmController {

    private static final int[] TONES = { ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK,
            ToneGenerator.TONE_SUP_RINGTONE, ToneGenerator.TONE_CDMA_HIGH_L };

    private static AlarmController instance;

    private final Context context;
    private ToneGenerator toneGenerator;

    private AlarmController(Context context) {
        this.context = context;
    }

    public static AlarmController getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AlarmController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Replaces any alarm that is playing. While loop is set the tone repeats until stopAlarm().
     */
    public void startAlarm(int style, int level, boolean loop) {
        stopAlarm();
        toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, level * ToneGenerator.MAX_VOLUME / 10);
        int tone = TONES[style];
        if (loop) {
            toneGenerator.startTone(tone);
        } else {
            toneGenerator.startTone(tone, 3000);
        }
    }

    public void stopAlarm() {
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
