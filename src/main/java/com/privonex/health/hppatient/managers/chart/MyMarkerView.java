/*
 * Fills the chart's marker bubble for a highlighted entry. The entry's X picks a day label, and
 * its data string gives the time and, optionally, the reading text; otherwise the Y value is
 * shown. getOffset then places the bubble centred above the point.
 */
package com.privonex.health.hppatient.managers.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.privonex.health.hppatient.R;

import java.util.List;

/**
 * The bubble over a tapped graph point: its day (from the X axis labels), its time and its value.
 * An entry's data is "hh:mm a", or "hh:mm a,reading" when the reading is text to show as is.
 */
public class MyMarkerView extends MarkerView {

    private final TextView content;
    private final List<String> dayLabels;
    private final String trackableId;

    public MyMarkerView(Context context, int layoutResource, List<String> dayLabels, String trackableId) {
        super(context, layoutResource);
        this.content = findViewById(R.id.tvContent);
        this.dayLabels = dayLabels;
        this.trackableId = trackableId;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The floor of X indexes dayLabels, e.g. X 2.6 gives dayLabels.get(2); an index outside
        // the list, or a null list, leaves the day empty.
        int dayIndex = (int) Math.floor(e.getX());
        String day = dayLabels != null && dayIndex >= 0 && dayIndex < dayLabels.size() ? dayLabels.get(dayIndex) : "";
        String time = "";
        String value = formatValue(e.getY());
        if (e.getData() != null) {
            // Splitting at the first comma only keeps commas inside the reading: "09:30 AM,120/80,
            // sitting" gives time "09:30 AM" and value "120/80, sitting".
            String[] parts = e.getData().toString().split(",", 2);
            time = parts[0];
            if (parts.length > 1) {
                value = parts[1];
            }
        }
        content.setText((day + " " + time).trim() + "\n" + value);
        super.refreshContent(e, highlight);
    }

    private static String formatValue(float value) {
        // Whole numbers lose their decimal part, e.g. 72.0 shows as "72" while 72.5 stays "72.5".
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    public String getTrackableId() {
        return trackableId;
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
