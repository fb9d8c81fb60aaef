package com.privonex.health.hppatient.modules.videoconsultation.ui;

import android.content.Context;
import android.media.AudioManager;

import com.opentok.android.BaseAudioDevice;

/**
 * Audio device for the video call: routes the call audio through the speaker of the device.
 */
public class AdvancedAudioDevice extends BaseAudioDevice {
    private final AudioManager audioManager;

    public AdvancedAudioDevice(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) audioManager.setSpeakerphoneOn(true);
    }

    /**
     * The device's background task (LogExportTask, any type but 0): applies the speaker routing
     * again, as the call audio may have been moved meanwhile (e.g. by another app).
     */
    public static void processAudioFiles(AdvancedAudioDevice device) {
        if (device.audioManager != null) device.audioManager.setSpeakerphoneOn(true);
    }

    /** The deferred action of SwitchRunnable (case 3): the same routing step. */
    public static void runDeferred(AdvancedAudioDevice device) {
        processAudioFiles(device);
    }
}
