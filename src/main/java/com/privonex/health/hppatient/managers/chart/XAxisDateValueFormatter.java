package com.privonex.health.hppatient.managers.chart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * X axis labels of a tracker graph: the axis counts days, so a value's whole part indexes the
 * list of day labels ("dd-MMM-yyyy"); values outside the list give "".
 */
public class XAxisDateValueFormatter extends ValueFormatter {

    private final List<String> dayLabels;
    private final LineChart chart;

    public XAxisDateValueFormatter(List<String> dayLabels, LineChart chart) {
        this.dayLabels = dayLabels;
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = (int) Math.floor(value);
        if (dayLabels == null || index < 0 || index >= dayLabels.size()) {
            return "";
        }
        return dayLabels.get(index);
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
