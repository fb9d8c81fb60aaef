package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of a plain log row: the tracker's title, its readings with the unit, the time and who
 * posted it. Used for the rows that have no holder of their own (headers, details, history).
 */
public class WraperCommonDetails extends BaseTrackerWraper {

    private final TextView textViewTitle;
    private final TextView textViewReading;
    private final TextView textViewTime;
    private final TextView textViewBaseText;
    private final ImageView imageViewArrow;
    private final View grayBaseLine;
    /** Whether the unit follows the readings; not where the parser's readings carry their own units. */
    protected boolean showsUnit = true;

    public WraperCommonDetails(View view) {
        super(view);
        textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        textViewReading = (TextView) view.findViewById(R.id.textViewReading);
        textViewTime = (TextView) view.findViewById(R.id.textViewTime);
        textViewBaseText = (TextView) view.findViewById(R.id.textViewBaseText);
        imageViewArrow = (ImageView) view.findViewById(R.id.imageViewArrow);
        grayBaseLine = view.findViewById(R.id.grayBaseLine);
    }

    public ImageView getImageViewArrow() {
        return imageViewArrow;
    }

    public View getGrayBaseLine() {
        return grayBaseLine;
    }

    /** Fills the row from the entry: readings joined by ", ", then the unit. */
    public void setCommonView(IndividualTrackerLogModel model, BaseActivity activity) {
        textViewTitle.setText(model.getTrackerName() != null ? model.getTrackerName() : (model.getTitle() != null ? model.getTitle() : ""));
        if (model.getViewType() == 3) {
            // a day header: the monitoring log's "day", or the day of the tracker log's first entry under it
            textViewTitle.setText(model.getTypeThreeDateString() != null ? model.getTypeThreeDateString() : Utils.getDateFromMilliSeconds(model.getRecordedDate(), "dd MMM yyyy"));
        }
        List<String> readings = new ArrayList<>();
        for (String value : new String[]{model.getData(), model.getDataTwo(), model.getDataThree(), model.getDataFour(), model.getDataFive()}) {
            if (value != null && !value.trim().isEmpty()) {
                readings.add(value.trim());
            }
        }
        setReadings(readings, model);
        String time = model.getRecordedTimeTimezone() != null ? model.getRecordedTimeTimezone() : model.getRecordedTime();
        textViewTime.setText(time == null ? "" : time);
        textViewBaseText.setText(model.getCreatorName() == null && model.getDateCreated() == null ? "" : model.getPostedInfo(activity));
        setIndicator(model.getTakenFrom());
    }

    /** The row's reading: the readings joined by ", ", then the unit. */
    protected void setReadings(List<String> readings, IndividualTrackerLogModel model) {
        String unit = model.getDataUnit() == null || !showsUnit ? "" : model.getDataUnit().trim();
        textViewReading.setText(TextUtils.join(", ", readings) + (unit.isEmpty() ? "" : " " + unit));
    }
}
