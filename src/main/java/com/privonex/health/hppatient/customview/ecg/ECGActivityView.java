package com.privonex.health.hppatient.customview.ecg;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A full screen ECG chart: the wave drawn on ECG paper. Samples are added to ecgChart.
 */
public class ECGActivityView extends AppCompatActivity {

    public final ECGDrawWaveSet ecgChart = new ECGDrawWaveSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.addView(new EcgBackgroundView(this));
        ECGWaveView waveView = new ECGWaveView(this);
        waveView.setDrawWave(ecgChart);
        root.addView(waveView);
        setContentView(root);
    }
}
