package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil), not the real library:  the one slice series of a pie chart.
 */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(new ArrayList<>(Collections.singletonList(dataSet)));
    }

    public PieDataSet getDataSet() {
        return dataSets.get(0);
    }
}
