package com.privonex.health.hppatient.customview.ecg;

import java.util.ArrayList;
import java.util.List;

/**
 * The samples of an ECG wave with the paper speed (mm/s) and gain (mm/mV) to draw them at. The
 * view showing it is told when samples arrive.
 */
public class ECGDrawWaveSet {

    private final List<Integer> samples = new ArrayList<>();
    private float paperSpeed = 25f;
    private float gain = 10f;
    private Runnable onChange;

    public void addDataList(List<Integer> data) {
        if (data != null) {
            samples.addAll(data);
        }
        if (onChange != null) {
            onChange.run();
        }
    }

    public List<Integer> getSamples() {
        return samples;
    }

    public void setPaperSpeed(float paperSpeed) {
        this.paperSpeed = paperSpeed;
    }

    public float getPaperSpeed() {
        return paperSpeed;
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    public float getGain() {
        return gain;
    }

    void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }
}
