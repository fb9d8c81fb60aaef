/*
 * Drives one tracker log card. The constructor binds the card's views. setTypeZeroView, when its
 * flag is 0, stores the activity and model, parses the model's JSON response into
 * graphValueModelsArray plus reading-date and Y bounds, then picks one display by graph type: an
 * attachment strip, a last-reading label, a pie chart or a line chart. The line and pie builders
 * read those shared fields, so they only see data after setTypeZeroView has filled them. Outside
 * the dashboard, setAction then wires the update link, the dashboard switch, the from/to date
 * pickers, the save and sensor buttons and the two sync buttons, whose listener results show
 * dialogs and ask the host activity to refresh.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import app.window.UiHelper;
import dialogs.DialogHelper;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.AddTrackerConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.appconstant.TrackerConstants;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.chart.MyMarkerView;
import com.privonex.health.hppatient.managers.chart.XAxisDateValueFormatter;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.googlefit.action.GoogleFitActions;
import com.privonex.health.hppatient.modules.googlefit.listener.GooglefitListener;
import com.privonex.health.hppatient.modules.ihealth.action.iHealthActions;
import com.privonex.health.hppatient.modules.ihealth.listener.iHealthListener;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.attachments_adapter.FileAttachmentsAdapter;
import com.privonex.health.hppatient.modules.mytrackers.doaction.DefaultTrackersManagement;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.GraphData;
import com.privonex.health.hppatient.modules.mytrackers.models.GraphValueModel;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.parser.MainParser;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the chart gesture and value-selection listeners so setLineChart and plotPieChart can
 * register this object directly; implementing the three constant interfaces puts their constants
 * in scope unqualified.
 */
public class WraperZero
        implements OnChartGestureListener, OnChartValueSelectedListener, JSONConstant, TrackerConstants, AddTrackerConstant

{
    /**
     * Set by setAction from the model's graph title, then sent as the TYPE extra and in the
     * analytics entry when the update link is clicked.
     */
    public String trackername = "";
    /**
     * Copied in setTypeZeroView. It selects the hour-based Y axis for "5", the parser branch, the
     * iHealth fetch type and the googleFitActions instance, and it is the id passed back through
     * refreshLog and getTrackerEntryGraph.
     */
    public String TRACKER_ID;
    public BaseActivity activity;
    private String TAG = "GraphEntries";
    /**
     * One inner list per plotted series, filled from the parser's GraphData in setTypeZeroView and
     * replaced by an empty list if parsing throws. Its emptiness decides the empty views, whether
     * the pie is drawn and which dialog the dashboard switch opens.
     */
    public ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray = new ArrayList<>();
    /**
     * Read from the first graphEntries object; it sets the initial state of the dashboard switch
     * and is passed to DefaultTrackersManagement on toggle. It stays empty when that key is
     * absent.
     */
    public String trackerType = "";
    /**
     * The wrapper handed to setTypeZeroView; the display switch and the line and pie chart code
     * reach their views through it rather than through this object's own fields.
     */
    public WraperZero wraperZero;
    /**
     * setTypeZeroView does its work only when this is 0.
     */
    public int flag = 0;
    public IndividualTrackerLogModel individualTrackerLogModel;
    public boolean isDashboard;
    /**
     * Starts at 30 but setValue overwrites it with the number of day labels it built, and that
     * count then bounds its label loop.
     */
    public int MAX_X_VALUE = 30;
    public LineChart chartTracker;
    public PieChart pieChartTracker;
    public MediumTextView textViewTitle;
    public MediumTextView trackerUpdateText;
    public SmallTextView textViewLastUpdateDate;
    public SmallTextView textViewCurrentDate;
    public RelativeLayout timeTopLayoutFromDate;
    public RelativeLayout timeTopLayoutToDate;
    public RelativeLayout dateSelectBase;
    public FloatingEditText editTextFromDate;
    public FloatingEditText editTextToDate;
    public Switch switchShowInDBrd;
    public RelativeLayout switchBase;
    public RipplesButton btniHealthSync;
    public SmallTextView txtiHealthLastSynced;
    public SmallTextView txtiHealthLastSyncedText;
    public TextView txtihealthDesc;
    public RelativeLayout iHealthInfo;
    public iHealthActions IHActions;

    public RipplesButton btnReadFromSensors;
    public RelativeLayout unSavedDataInfo;
    public RipplesButton btnSaveData;
    public SmallTextView txtSensorLastSynced;
    public SmallTextView txtSensorLastSyncedText;

    private GoogleFitActions googleFitActions;
    private ImageView icnTracker;
    private RipplesButton btngoogleFitSync;
    private SmallTextView txtgoogleFitLastSynced;
    private RelativeLayout graphLayout1;
    private RelativeLayout googleFitInfo;

    private TextViewBase lblLastReading;
    private TextViewBase emptyText;
    public View lytMonitoredTrackersIndicator;
    private HorizontalListView horizontalImageListView;

    /**
     * Reading date bounds in milliseconds, the Y peak and the largest per-series count, all copied
     * from GraphData. setTypeZeroView resets them to Long.MAX_VALUE, Long.MIN_VALUE,
     * Float.MIN_VALUE and Integer.MIN_VALUE before parsing, and they keep those values if parsing
     * throws.
     */
    private long minReadingDate;
    private long maxReadingDate;
    private float maxYValue;
    private int maxYCount;

    /**
     * Looks up every child view by id once. A view missing from the inflated layout is stored as
     * null, which is why the date fields are null-checked before use. Nothing is drawn until
     * setTypeZeroView runs.
     */
    public WraperZero(View view) {
        setChartTracker((LineChart) view.findViewById(R.id.chartTracker));
        setTextViewTitle((MediumTextView) view.findViewById(R.id.textViewTitle));
        setTextViewLastUpdateDate((SmallTextView) view.findViewById(R.id.textViewLastUpdateDate));
        setTextViewCurrentDate((SmallTextView) view.findViewById(R.id.textViewCurrentDate));
        setTimeTopLayoutFromDate((RelativeLayout) view.findViewById(R.id.timeTopLayoutFromDate));
        setEditTextFromDate((FloatingEditText) view.findViewById(R.id.editTextFromDate));
        setEditTextToDate((FloatingEditText) view.findViewById(R.id.editTextToDate));
        setTimeTopLayoutToDate((RelativeLayout) view.findViewById(R.id.timeTopLayoutToDate));
        setSwitchShowInDBrd((Switch) view.findViewById(R.id.switchShowInDBrd));
        setSwitchBase((RelativeLayout) view.findViewById(R.id.switchBase));
        setDateSelectBase((RelativeLayout) view.findViewById(R.id.dateSelectBase));
        setTrackerUpdateText((MediumTextView) view.findViewById(R.id.trackerUpdateText));
        setPieChartTracker((PieChart) view.findViewById(R.id.pieChartTracker));
        setBtniHealthSync((RipplesButton) view.findViewById(R.id.btniHealthSync));
        setTxtiHealthLastSynced((SmallTextView) view.findViewById(R.id.txtiHealthLastSynced));
        setTxtiHealthLastSyncedText((SmallTextView) view.findViewById(R.id.txtiHealthLastSyncedText));
        setTxtihealthDesc((TextView) view.findViewById(R.id.txtihealthDesc));
        setiHealthInfo((RelativeLayout) view.findViewById(R.id.iHealthInfo));
        setBtnReadFromSensors((RipplesButton) view.findViewById(R.id.btnReadFromSensors));
        setUnSavedDataInfo((RelativeLayout) view.findViewById(R.id.unSavedDataInfo));
        setBtnSaveData((RipplesButton) view.findViewById(R.id.btnSaveData));
        setTxtSensorLastSynced((SmallTextView) view.findViewById(R.id.txtSensorLastSynced));
        setTxtSensorLastSyncedText((SmallTextView) view.findViewById(R.id.txtSensorLastSyncedText));
        // These five views have getters but no setters, so the class itself assigns them only
        // here.
        icnTracker = (ImageView) view.findViewById(R.id.icnTracker);
        lblLastReading = (TextViewBase) view.findViewById(R.id.lblLastReading);
        emptyText = (TextViewBase) view.findViewById(R.id.emptyText);
        horizontalImageListView = (HorizontalListView) view.findViewById(R.id.horizontalImageListView);
        lytMonitoredTrackersIndicator = view.findViewById(R.id.lytMonitoredTrackersIndicator);
        setGoogleFitInfo((RelativeLayout) view.findViewById(R.id.googleFitInfo));
        setBtngoogleFitSync((RipplesButton) view.findViewById(R.id.btngoogleFitSync));
        setTxtgoogleFitLastSynced((SmallTextView) view.findViewById(R.id.txtgoogleFitLastSynced));
        setGraphLayout1((RelativeLayout) view.findViewById(R.id.graphLayout1));
    }

    /*This One Is For Pie Chart.............*/
    private void plotPieChat(PieChart chart, ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray) {


        // Builds one slice per distinct display name. Every GraphValueModel in every series is
        // mapped through Utils.getTracker and setTrackerMoodi18N and counted in hm, and each slice
        // value is that name's share of all entries in percent. Example: four entries, three
        // resolving to one name and one to another, give slices of 75.0 and 25.0.
        ArrayList<PieEntry> yEntrys = new ArrayList<>();
        ArrayList<String> xEntrys = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<Integer>();


        // Maps display name to entry count. Slices are built from its key set, so slice order
        // follows HashMap iteration rather than input order.
        HashMap<String, Integer> hm = new HashMap<String, Integer>();


        int totalAAPressingEntryCount = 0;

        for (ArrayList<GraphValueModel> xis : graphValueModelsArray) {
            for (GraphValueModel i : xis) {

                String trackerName = Utils.getTracker(activity, i.getId().trim());
                trackerName = Utils.setTrackerMoodi18N(activity, trackerName);

                print.v(Utils.getTracker(activity, i.getId().trim()), "09099iiiiii " + i.getId());

                /* Check if name exists in hashmap, which means array already have value, then ++ */
                int count = hm.containsKey(trackerName) ? (int) hm.get(trackerName) : 0;
                hm.put(trackerName, count + 1);

                // Denominator for the percentages; it counts every entry across all series,
                // including ones whose name matches no color below.
                totalAAPressingEntryCount++;
            }
        }

        Set keys = hm.keySet();
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            String key = (String) i.next();

            // The count is cast to float before dividing so the share keeps its fraction: 1 of 3
            // gives 33.333..., shown as 33.3 % by the formatter below. The total is at least 1
            // here because hm gains a key only alongside an increment.
            float number = (float) hm.get(key).intValue() / totalAAPressingEntryCount * 100f;
            yEntrys.add(new PieEntry(number, key));
            xEntrys.add(key);

            // Names matching none of the six legend strings keep the common_tracker color.
            // Matching is case-insensitive against the localized
            // mood_tracker_tracker_graph_legends array, indexed up to 5, so that array needs at
            // least six items or the lookup throws ArrayIndexOutOfBoundsException.
            Integer currentColorSelected = activity.getResources().getColor(R.color.common_tracker);
            String[] arrTrackerType = activity.getResources().getStringArray(R.array.mood_tracker_tracker_graph_legends);
            if (key.equalsIgnoreCase(arrTrackerType[0])) {
                currentColorSelected = activity.getResources().getColor(R.color.Depressed);
            } else if (key.equalsIgnoreCase(arrTrackerType[1])) {
                currentColorSelected = activity.getResources().getColor(R.color.Sad);
            } else if (key.equalsIgnoreCase(arrTrackerType[2])) {
                currentColorSelected = activity.getResources().getColor(R.color.Unhappy);
            } else if (key.equalsIgnoreCase(arrTrackerType[3])) {
                currentColorSelected = activity.getResources().getColor(R.color.Fine);
            } else if (key.equalsIgnoreCase(arrTrackerType[4])) {
                currentColorSelected = activity.getResources().getColor(R.color.Happy);
            } else if (key.equalsIgnoreCase(arrTrackerType[5])) {
                currentColorSelected = activity.getResources().getColor(R.color.Excellent);
            }


            // colors is appended in the same order as yEntrys, so the i-th color paints the i-th
            // slice.
            colors.add(currentColorSelected);


        }

        // The data set gets an empty label; the per-slice names come from each PieEntry.
        PieDataSet dataSet = new PieDataSet(yEntrys, "");

        // Three units of gap between slices and a five unit outward shift for a highlighted slice.
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);


        dataSet.setColors(colors); //ADDING COLORS
        PieData data = new PieData(dataSet); // initialize Pie Data Set
        // Values are printed with one decimal and a percent sign, so 66.666 becomes "66.7 %";
        // grouping separators would only appear from 1,000 upward.
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                DecimalFormat format = new DecimalFormat("###,###,##0.0");
                return format.format(value) + " %";
            }
        });
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        chart.setData(data);
        // Clearing highlights and slice text leaves only the formatted percentages on the slices;
        // invalidate redraws with the new data.
        chart.highlightValues(null);
        chart.setDrawSliceText(false);
        chart.invalidate();
    }

    /**
     * Builds a day-per-label x axis around minReadingDate and maxReadingDate, sets the left axis
     * range, then turns each series into one LineDataSet whose points sit at a day index plus an
     * in-day offset. Called from plotLineChart only with a non-empty list, and it takes its range
     * from the bound fields set in setTypeZeroView rather than from the list it is given.
     */
    private void populateLineChartWithData(String TRACKER_ID, LineChart chart, ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray) {

        ArrayList<String> xValsLabel = new ArrayList<String>();
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        // one day of padding before the first and after the last reading
        long minX = minReadingDate - TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
        long maxX = maxReadingDate + TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
        // Span after padding, truncated to whole days. Example: readings on the 10th and 12th pad
        // to the 9th and 13th, a span of 4.
        long diifDays = TimeUnit.DAYS.convert(maxX - minX, TimeUnit.MILLISECONDS);


        print.d(TAG, "Maximum number of line data " + maxYCount);
        // When a series has more points than days, the range is widened by s days on each side.
        // Example: span 4 and maxYCount 9 give s = 2, so the 7th to the 15th. An odd span adds one
        // more day to maxX through diifDays % 2.
        if (maxYCount > diifDays) {
            long s = (maxYCount - diifDays) / 2;
            long extra = diifDays % 2;
            long extraAdd = 0;
            if (extra != 0) {
                extraAdd = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
            }
            minX -= TimeUnit.MILLISECONDS.convert(s, TimeUnit.DAYS);
            maxX += TimeUnit.MILLISECONDS.convert(s, TimeUnit.DAYS) + extraAdd;
        }
        print.d(TAG, "X axis min " + Utils.getDateFromMilliSeconds(minX + "", "dd MMM yyyy"));
        print.d(TAG, "X axis max " + Utils.getDateFromMilliSeconds(maxX + "", "dd MMM yyyy"));


        // Labels run from the day of minX up to the first day not before maxX, inclusive: the 9th
        // to the 13th gives five labels, one more than the span.
        Date endDate = Utils.getDateFromMili(maxX);
        Calendar dateIncrimentor = Calendar.getInstance();
        dateIncrimentor.setTime(Utils.getDateFromMili(minX));
        Date startDate = dateIncrimentor.getTime();


        // The label is added before the exit check, so at least one label exists even when minX is
        // not before maxX.
        while (true) {
            xValsLabel.add(Utils.convertDateObjectToDateString(startDate, "dd-MMM-yyyy"));
            if (dateIncrimentor.getTime().before(endDate) == false) {
                break;
            }
            dateIncrimentor.add(Calendar.DAY_OF_MONTH, 1);
            startDate = dateIncrimentor.getTime();
        }

        print.d(TAG, "Number of x points " + xValsLabel.size());


        // resetTracking drops any in-progress touch state; a failure is logged and plotting goes
        // on.
        try {
            chart.resetTracking();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Tracker 5 shows its Y axis in hours
            if (TRACKER_ID.equals("5")) {
                // Example: a peak of 9.5 goes through getMaxYValue to 13.3 and ceil 14, so the
                // axis tops at 14. A peak of 5 gives 7, below the floor of 12, so 12 is used.
                double ceil = Math.ceil(getMaxYValue(TRACKER_ID, maxYValue));
                chart.getAxisLeft().setAxisMinimum(0f);

                if (ceil < 12) {
                    chart.getAxisLeft().setAxisMaxValue((float) 12);
                } else {
                    chart.getAxisLeft().setAxisMaxValue((float) (ceil));

                }
                // The formatter labels only whole hours and leaves fractional grid values blank.
                chart.getAxisLeft().setValueFormatter(new ClaimsYAxisValueFormatter());
            } else {

                // Other trackers get a top from getMaxYValue and no minimum here; the minimum of 0
                // is set further down, and only when data sets exist.
                AxisBase leftAxis = chart.getAxisLeft();
                // dynamically calculating max Y level
                float fMax = getMaxYValue(TRACKER_ID, maxYValue);

                print.d(TAG, "Y axis, max value " + fMax);
                leftAxis.setAxisMaxValue(fMax);


            }
        } catch (Exception e) {
            // An axis failure is logged and plotting continues with the data.
            e.printStackTrace();
        }

        ArrayList<Integer> colors = new ArrayList<>();


        for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.MATERIAL_COLORS) colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);


        for (ArrayList<GraphValueModel> graphValueModelsArr1 : graphValueModelsArray) {

            ArrayList<Entry> yValues = new ArrayList<>();

            // entries are filtered by the tracker this view was set up with
            for (GraphValueModel point : graphValueModelsArr1) {

                // Points whose reading is "###", and points Utils.getHideGraph rejects, are
                // skipped. The filter uses the this.TRACKER_ID field, not the TRACKER_ID
                // parameter.
                if (!point.getReading().equalsIgnoreCase("###") && Utils.getHideGraph(point.getTrackerEntryNamel(), this.TRACKER_ID)) {
                    try {
                        // graphDate is attached as the entry's data object; for tracker "5" it
                        // also carries the reading after a comma, for example "10:30 PM,7.5".
                        String graphDate = Utils.getGraphDate(point.getGraphDateTime(), "hh:mm a");
                        if (this.TRACKER_ID.equals("5")) {
                            graphDate = Utils.getGraphDate(point.getGraphDateTime(), "hh:mm a") + "," + point.getReading();
                        }
                        // Empty readings add no point. x is the label index of the reading's day
                        // plus Utils.getXAxisTimeToPercentForGraph for its time, so points on the
                        // same day share one whole-number base. A reading that fails to parse
                        // throws into the empty catch and only that point is dropped.
                        if (!point.getReading().isEmpty()) {
                            yValues.add(new Entry(xValsLabel.indexOf
                                    (Utils.getGraphDate(point.getGraphDateTime(), "dd-MMM-yyyy"))
                                    + Utils.getXAxisTimeToPercentForGraph(point.getGraphDateTime()),
                                    Float.parseFloat(point.getReading()), graphDate));
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // A series with no surviving points adds no data set. Name and color come from the
            // first model, so each inner list is treated as one tracker entry type.
            if (!yValues.isEmpty()) {

                LineDataSet set1 = new LineDataSet(yValues, graphValueModelsArr1.get(0).getTrackerEntryNamel());
                set1.setLineWidth(.9f);
                set1.setCircleSize(3f);

                set1.setDrawCircleHole(false);
                int colorForGraph = Utils.setColorTracker(graphValueModelsArr1.get(0).getTrackerEntryNamel().toString(), activity);
                set1.setColor(colorForGraph);
                set1.setCircleColor(colorForGraph);

                dataSets.add(set1);
            }
        }
        // With no data sets, the x axis is not configured and the chart's earlier data is not
        // replaced.
        if (!dataSets.isEmpty()) {


            // X spans 0 to the label count, so the last day (index size - 1) has a full unit of
            // room for its in-day offset.
            chart.getXAxis().setAxisMinimum(0f);
            chart.getXAxis().setAvoidFirstLastClipping(false);
            // XAxisDateValueFormatter is given the same xValsLabel the entries were indexed
            // against, and only three labels are requested.
            chart.getXAxis().setValueFormatter(new XAxisDateValueFormatter(xValsLabel, chart));
            chart.getXAxis().setLabelCount(3);
            chart.getXAxis().setAxisMaximum(xValsLabel.size());
            // one minute (1/1440 of a day) granularity on the day axis
            chart.getXAxis().setGranularityEnabled(true);
            chart.getXAxis().setGranularity(0.00069444446f);
            chart.getAxisLeft().setAxisMinimum(0);

            // Marker view
            MarkerView mv = new MyMarkerView(activity, R.layout.custom_marker_view, xValsLabel,individualTrackerLogModel.getTrackableId());
            mv.setChartView(chart);
            chart.setMarker(mv);


            LineData data;
            try {
                // Point values are not drawn as text on the line.
                data = new LineData(dataSets);
                data.setDrawValues(false);

                chart.setData(data);
                chart.invalidate();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Returns a new Date that is days after date, using a default-zone Calendar, so month and year
     * boundaries roll over: the 30th of January plus 3 is the 2nd of February.
     */
    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, days); //minus number would decrement the days
        return cal.getTime();
    }

    /**
     * Inner class so it can reach activity for the hour suffix; a new instance is made on each
     * plot for tracker "5".
     */
    public class ClaimsYAxisValueFormatter extends ValueFormatter {

        public ClaimsYAxisValueFormatter() {
        }


        @Override
        public String getAxisLabel(float value, AxisBase axis) {



            // Only whole values get a label: 8.0 gives "8" followed by the hr string, 7.5 gives an
            // empty label.
            if (value == Math.ceil(value)) {
                String result = "";
                result += "" + (int) value;
                return result + activity.getResources().getString(R.string.hr);
            } else {
                return "";
            }


        }
    }

    /**
     * The listed ids get a fixed top of 7 whatever the data. Any other id gets 15 when the peak is
     * 0, otherwise 40% headroom: a peak of 50 gives 70.
     */
    private float getMaxYValue(String TRACKER_ID, float maxYVal) {
        switch (TRACKER_ID) {
            case "56":
            case "57":
            case "58":
            case "60":
            case "61":
            case "62":
            case "63":
            case "65":
            case "66":
            case "67":
            case "68":
            case "69":
                maxYVal = 7f;
                break;
            default:
                if (maxYVal == 0) {
                    maxYVal = 15;
                } else {
                    maxYVal = (float) (maxYVal * 0.4) + maxYVal;
                }
                break;
        }
        return maxYVal;
    }

    /**
     * Sets up the pie chart of this view and plots the graph entries on it.
     */
    private void plotPieChart() {

        // Configures the pie taken from wraperZero, then plots. A plotting failure is only logged,
        // and the animation and legend setup still run.
        final PieChart chart = wraperZero.getPieChartTracker();
        // With percent values on, the chart shows each slice as a share of the total; plotPieChat
        // already supplies shares that sum to 100, so the shown numbers match them.
        chart.setUsePercentValues(true);
        Description desc = new Description();
        desc.setText("");
        chart.setDescription(desc);
        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.TRANSPARENT);

        chart.setTransparentCircleColor(Color.WHITE);

        // Hole radius 58 and translucent ring 51, both as percentages of the pie radius.
        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(51f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);

        // add a selection listener
        chart.setOnChartValueSelectedListener(this);

        chart.setCenterText("");

        try {
            plotPieChat(chart, graphValueModelsArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts a 1500 ms Y animation over the data just set.
        chart.animateY(1500, Easing.EaseInOutQuad);

        // Forty units of right padding leave room for the vertical legend that is placed at the
        // top right below.
        chart.setExtraRightOffset(40f);



        Legend l = chart.getLegend();
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);


    }

    /**
     * clearValues drops the data sets and clear removes the data, so the chart falls back to the
     * no-data text set in setLineChart.
     */
    private void populateLineChartWithEmptyData(LineChart chart) {
        chart.clearValues();
        chart.clear();
        chart.invalidate();
    }




    /**
     * Main setup after construction. Any INTERNAL_FLAG other than 0 leaves everything untouched,
     * including fields from an earlier call. Title, icon and indicator are read through wraper,
     * date fields and empty text through this object's getters, and the charts through wraperZero.
     * Passing this object as wraper keeps all of them on one layout.
     */
    public void setTypeZeroView(WraperZero wraper, IndividualTrackerLogModel individualTrackerLogModel, BaseActivity activity,
                                String TRACKER_ID, boolean isDashboard, int INTERNAL_FLAG) {
        this.flag = INTERNAL_FLAG;
        if (flag == 0) {
            this.wraperZero = wraper;
            this.activity = activity;
            this.individualTrackerLogModel = individualTrackerLogModel;
            this.TRACKER_ID = TRACKER_ID;
            // activity and TRACKER_ID must be set before setGoogleFit, which builds its actions
            // from both.
            this.IHActions = new iHealthActions(activity);

            if (AppPreference.getGoogleFitEnabled(activity)) {

                setGoogleFit();
            }


            this.minReadingDate = Long.MAX_VALUE;
            this.maxReadingDate = Long.MIN_VALUE;
            this.maxYValue = Float.MIN_VALUE;
            this.maxYCount = Integer.MIN_VALUE;

            print.v("VALUE", "30Mar2016 TRACKER_ID " + TRACKER_ID);
            print.v("VALUE", "30Mar2016 getTrackerName " + individualTrackerLogModel.getTrackerName());
            print.v("VALUE", "30Mar2016 getGraphTitle " + individualTrackerLogModel.getGraphTitle());
            String trackerName = "";
            this.isDashboard = isDashboard;


            // Compares the English title against two fixed names; when it matches either one,
            // graphLayout1 is hidden.
            if (Utils.getTrackerEnglish(activity, individualTrackerLogModel.getGraphTitle()).equalsIgnoreCase("Menstrual Cycle")
                    || Utils.getTrackerEnglish(activity, individualTrackerLogModel.getGraphTitle()).equalsIgnoreCase("Activity Level")
                    ) {
                wraper.getGraphLayout1().setVisibility(View.GONE);
            }



            wraper.getIcnTracker().setImageResource(TrackerUtils.getTrackerIcon(individualTrackerLogModel.getGraphTitle(), activity));
            // The indicator is set in both directions, so a view bound again for another model
            // does not keep the earlier state.
            if(individualTrackerLogModel.isMonitored())
                wraper.getLytMonitoredTrackersIndicator().setVisibility(View.VISIBLE);
            else
                wraper.getLytMonitoredTrackersIndicator().setVisibility(View.GONE);

            trackerName = Utils.getTracker(activity, individualTrackerLogModel.getGraphTitle());
            wraper.getTextViewTitle().setText(trackerName);

            wraper.getTextViewCurrentDate().setText(Utils.getDateFromMilliSeconds(
                    Utils.getCurrentDateInMilis(), "dd MMM yyyy"));

            JSONArray jsonEntries = null;

            try {

                // The response is one JSON object. A parse failure, or a JSONException among the
                // steps below, jumps to the outer catch, which leaves later keys unread and
                // graphValueModelsArray as it was.
                JSONObject jobj = new JSONObject(individualTrackerLogModel.getResponse());

                if (Utils.checkHasOrNull(jobj, "graphEntries")) {
                    JSONArray jsonArrayGraphEntries = jobj.optJSONArray("graphEntries");

                    // Only the first graphEntries item is read; an empty array throws at
                    // getJSONObject(0).
                    trackerType = jsonArrayGraphEntries.getJSONObject(0).optString("trackerType");

                }

                if (Utils.checkHasOrNull(jobj, "graphPlotEntries")) {
                    JSONArray jsonArrayGraphEntries = jobj.optJSONArray("graphPlotEntries");


                    try {
                        // Tracker 5 goes through the sleep parser. Both branches copy the same
                        // four bounds from GraphData. A parse failure empties
                        // graphValueModelsArray and keeps the sentinel bounds.
                        if (TRACKER_ID.equals("5")) {
                            GraphData graphData =
                                    new MainParser().parseGraphValusSleep(Utils.getTracker(activity,
                                            jsonArrayGraphEntries.toString()), activity);
                            graphValueModelsArray = graphData.getGraphValueModelsArray();
                            maxReadingDate = graphData.getMaxReadingDate();
                            minReadingDate = graphData.getMinReadingDate();
                            maxYCount = graphData.getMaxYCount();
                            maxYValue = graphData.getMaxYValue();
                        } else {
                            GraphData graphData =
                                    new MainParser().parseGraphValus2(Utils.getTracker(activity,
                                            jsonArrayGraphEntries.toString()), activity);
                            graphValueModelsArray = graphData.getGraphValueModelsArray();
                            maxReadingDate = graphData.getMaxReadingDate();
                            minReadingDate = graphData.getMinReadingDate();
                            maxYCount = graphData.getMaxYCount();
                            maxYValue = graphData.getMaxYValue();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        graphValueModelsArray = new ArrayList<>();
                    }

                    if (graphValueModelsArray != null) {
                        print.v("VALUE", graphValueModelsArray.size() == 0 ? "05Feb2016 Zero" : "05Feb2016 Non Zero");
                    }
                }

                // entries stays null when absent; setAttachments and setLastUpdatedEntry handle
                // null the same way as an empty array.
                if (Utils.checkHasOrNull(jobj, "entries")) {
                    jsonEntries = jobj.optJSONArray("entries");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            print.v(TAG, "24Nov2017 Trackable ID " + individualTrackerLogModel.getTrackableId());

            // An empty graph hides the last-update line. Otherwise only empty date fields are
            // seeded with the reading bounds, so a range the user already picked is kept.
            if (graphValueModelsArray.isEmpty()) {
                getTextViewLastUpdateDate().setVisibility(View.GONE);

            } else {

                if (getEditTextFromDate() != null) {
                    if (getEditTextFromDate().getText().toString().equals("")) {
                        getEditTextFromDate().setText(Utils.getDateFromMilliSeconds("" + minReadingDate ,
                                "dd MMM yyyy"));
                    }
                }
                if (getEditTextToDate() != null) {
                    if (getEditTextToDate().getText().toString().equals("")) {
                        getEditTextToDate().setText(Utils.getDateFromMilliSeconds("" + maxReadingDate,
                                "dd MMM yyyy"));
                    }
                    getTextViewLastUpdateDate().setVisibility(View.VISIBLE);
                    // Written only when the to-date field exists; shows maxReadingDate in dd MMM
                    // yyyy after the format string.
                    getTextViewLastUpdateDate().setText(getLastUpdatedString(individualTrackerLogModel.getTrackableId()) + " " + Utils.getDateFromMilliSeconds(maxReadingDate + "", "dd MMM yyyy"));
                }
              
            }

            // The empty text starts hidden; the attachment, text and pie paths show it again when
            // they have nothing to display.
            getEmptyText().setVisibility(View.GONE);



            // Any other graph type shows a line chart. Each branch shows its own view and hides the
            // other three.
            switch (TrackerUtils.getGraphTypeForTracker(individualTrackerLogModel.getTrackableId())) {
                case TrackerUtils.ATTACHMENT_ONLY_TRACKER:
                    wraperZero.getLblLastReading().setVisibility(View.GONE);
                    wraperZero.getHorizontalImageListView().setVisibility(View.VISIBLE);
                    wraperZero.getChartTracker().setVisibility(View.GONE);
                    wraperZero.getPieChartTracker().setVisibility(View.GONE);
                    // setAttachments may still hide the strip and show the empty text when there
                    // are no entries.
                    setAttachments(individualTrackerLogModel.getTrackableId(), jsonEntries);
                    break;
                case TrackerUtils.TEXT_ONLY_TRACKER:
                    wraperZero.getLblLastReading().setVisibility(View.VISIBLE);
                    wraperZero.getHorizontalImageListView().setVisibility(View.GONE);
                    wraperZero.getChartTracker().setVisibility(View.GONE);
                    wraperZero.getPieChartTracker().setVisibility(View.GONE);
                    setLastUpdatedEntry(individualTrackerLogModel.getTrackableId(), jsonEntries);
                    break;
                case TrackerUtils.PIE_CHART_TRACKER:
                    wraperZero.getLblLastReading().setVisibility(View.GONE);
                    wraperZero.getHorizontalImageListView().setVisibility(View.GONE);
                    wraperZero.getChartTracker().setVisibility(View.GONE);
                    wraperZero.getPieChartTracker().setVisibility(View.VISIBLE);
                    setPieChart();

                    break;
                default:
                    wraperZero.getLblLastReading().setVisibility(View.GONE);
                    wraperZero.getHorizontalImageListView().setVisibility(View.GONE);
                    wraperZero.getChartTracker().setVisibility(View.VISIBLE);
                    wraperZero.getPieChartTracker().setVisibility(View.GONE);
                    setLineChart(individualTrackerLogModel.getTrackableId());
                    break;
            }


            // Click, switch and sync handlers are attached only outside the dashboard.
            if (!isDashboard)
                setAction(activity);
        }
    }

    /**
     * Uses only the first item of entries. Its recordedDateTimezone is shown as the last-update
     * text when present and not blank, and hides that text when blank. When the key is absent, the
     * visibility set earlier in setTypeZeroView stays.
     */
    private void setAttachments(String trackableId, JSONArray jsonEntries) {
        if (jsonEntries != null && jsonEntries.length() > 0) {
            JSONObject jsonObjLatestData = jsonEntries.optJSONObject(0);


            if (Utils.checkHasOrNull(jsonObjLatestData, "recordedDateTimezone")) {
                if (!(jsonObjLatestData.optString("recordedDateTimezone").trim()).isEmpty()) {
                    getTextViewLastUpdateDate().setText(getLastUpdatedString(trackableId) + " " + jsonObjLatestData.optString("recordedDateTimezone"));
                    getTextViewLastUpdateDate().setVisibility(View.VISIBLE);
                } else getTextViewLastUpdateDate().setVisibility(View.GONE);
            }


            ArrayList<Attachments> listdata = new ArrayList<>();
            Attachments modelAttachments = null;
            // Each attachment becomes an Attachments model whose url comes from
            // Utils.attachmentLink with the model id and the "TRACKER" tag. A missing attachments
            // array gives an empty adapter, not the empty text.
            JSONArray arrayAttachments = jsonObjLatestData.optJSONArray("attachments");
            if (arrayAttachments != null)
                for (int i = 0; i < arrayAttachments.length(); i++) {
                    JSONObject jsonObjattachment = arrayAttachments.optJSONObject(i);
                    modelAttachments = new Attachments();
                    modelAttachments.setId(jsonObjattachment.optString("id"));
                    modelAttachments.setTitle(jsonObjattachment.optString("title"));
                    modelAttachments.setAttachmentLink(jsonObjattachment.optString("trackerLink"));
                    // setData is overwritten for each attachment, so after the loop the model
                    // holds the last attachment's title.
                    individualTrackerLogModel.setData(modelAttachments.getTitle());
                    modelAttachments.setUrl(Utils.attachmentLink(activity,
                            jsonObjattachment.optString("trackerLink"),
                            individualTrackerLogModel.getId(),
                            jsonObjattachment.optString("id"), "TRACKER"));

                    listdata.add(modelAttachments);
                }

            FileAttachmentsAdapter adapter = new FileAttachmentsAdapter(activity, getHorizontalImageListView(), listdata);
            getHorizontalImageListView().setAdapter(adapter);
        } else {
            // No entries: the strip is hidden and the empty text shown.
            getHorizontalImageListView().setVisibility(View.GONE);
            getEmptyText().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same first-entry date handling as setAttachments. The reading text comes from
     * TrackerUtils.getMainTextForTrackableId using the entry's data object. Without entries, the
     * reading and the date are hidden and the empty text is shown.
     */
    private void setLastUpdatedEntry(String trackableId, JSONArray jsonEntries) {
        if (jsonEntries != null && jsonEntries.length() > 0) {
            JSONObject jsonObjLatestData = jsonEntries.optJSONObject(0);
            if (Utils.checkHasOrNull(jsonObjLatestData, "recordedDateTimezone")) {
                if (!(jsonObjLatestData.optString("recordedDateTimezone").trim()).isEmpty()) {
                    getTextViewLastUpdateDate().setText(getLastUpdatedString(trackableId) + " " + jsonObjLatestData.optString("recordedDateTimezone"));
                    getTextViewLastUpdateDate().setVisibility(View.VISIBLE);
                } else getTextViewLastUpdateDate().setVisibility(View.GONE);
            }
            CharSequence textForMain = TrackerUtils.getMainTextForTrackableId(trackableId, jsonObjLatestData.optJSONObject("data"), activity);
            getLblLastReading().setText(textForMain);
        } else {
            getLblLastReading().setVisibility(View.GONE);
            getTextViewLastUpdateDate().setVisibility(View.GONE);
            getEmptyText().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each listed id falls through to default, so every id, including the empty string passed by
     * setValue, returns the same format string.
     */
    private String getLastUpdatedString(String trackableId) {
        switch (trackableId) {
            case "5":
            case "6":
            case "21":
            case "48":
            case "49":
            case "70":
            case "85":
            default:
                return activity.getString(R.string.graph_last_updated_date_time_format);
        }
    }

    /**
     * Applies touch, axis and legend setup to the line chart, then plots through plotLineChart. An
     * exception is logged and leaves the chart as configured so far.
     */
    private void setLineChart(String TRACKER_ID2) {
        try {
            LineChart mChart = wraperZero.getChartTracker();
            mChart.setDrawGridBackground(false);

            // no description text
            Description desc = new Description();
            desc.setText("");
            mChart.setDescription(desc);

            // Touch interaction
            // enable scaling and dragging
            mChart.setTouchEnabled(true);
            mChart.setDragEnabled(true);
            mChart.setScaleEnabled(true);
            // With pinch zoom off, the X and Y axes scale separately.
            mChart.setPinchZoom(false);
            // The 2500 ms X animation starts before data is set; plotLineChart sets the data and
            // invalidates afterwards.
            mChart.animateX(2500, Easing.EaseInOutQuart);
            // Shown when plotLineChart clears the chart for an empty list or a plotting failure.
            mChart.setNoDataText(activity.getString(R.string.empty_graph));

            // listner for touch events
            mChart.setOnChartGestureListener(this);
            mChart.setOnChartValueSelectedListener(this);
            mChart.setDrawGridBackground(false);

            mChart.setGridBackgroundColor(Color.parseColor("#ffffff"));
            // xAxis
            XAxis xAxis = mChart.getXAxis();
            xAxis.setAxisLineColor(Color.parseColor("#a1a1a1"));
            xAxis.setTextColor(Color.parseColor("#818181"));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);

            // Y axis setting
            YAxis leftYAxis = mChart.getAxisLeft();
            leftYAxis.setAxisLineColor(Color.parseColor("#a1a1a1"));
            leftYAxis.setGridColor(Color.parseColor("#b0b0b0"));
            leftYAxis.setTextColor(Color.parseColor("#818181"));
            leftYAxis.setDrawGridLines(true);

            // Y right axis setting
            YAxis rightYAxis = mChart.getAxisRight();
            rightYAxis.setDrawGridLines(false);
            rightYAxis.setDrawAxisLine(false);
            // The left axis is the only Y scale, and populateLineChartWithData sets its range.
            rightYAxis.setEnabled(false);
            mChart.setExtraBottomOffset(5f);
            // chart legends
            Legend legends = mChart.getLegend();

            legends.setWordWrapEnabled(true);
            legends.setForm(Legend.LegendForm.CIRCLE);
            legends.setEnabled(true);
            plotLineChart(TRACKER_ID2, mChart, graphValueModelsArray);
            mChart.invalidate();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Without graph data the pie is hidden and the empty text shown instead of drawing an empty
     * pie.
     */
    private void setPieChart() {
        if (graphValueModelsArray.isEmpty()) {
            getEmptyText().setVisibility(View.VISIBLE);
            wraperZero.getPieChartTracker().setVisibility(View.GONE);
        } else {
            plotPieChart();
        }
    }

    /**
     * Shown when the dashboard switch is toggled without graph data. The four strings and colors
     * fill, in order, the title, the message, an empty slot and the button label. The positive
     * callback unchecks the switch, so it ends up off.
     */
    public void showDialogAddLeastOneHealthDataEntry(final Switch switchShowInDBrd) {

        String[] listOfStrings = new String[]
                {
                        activity.getResources().getString(R.string.tracker_shown_on_dash_switch_off_warning_title),
                        activity.getResources().getString(R.string.tracker_Add_least_one_health_data_entry_to_display_graph_on_dashboard),
                        "",
                        activity.getResources().getString(R.string.tracker_shown_on_dash_switch_off_warning_buton_ok)
                };

        int[] colorsArray = new int[]
                {
                        activity.getResources().getColor(R.color.app_label_color),
                        activity.getResources().getColor(R.color.app_label_color_secondary),
                        activity.getResources().getColor(R.color.app_label_color),
                        activity.getResources().getColor(R.color.app_label_color)
                };
        FourViewCustomDialog dialogCustom = new FourViewCustomDialog(activity, listOfStrings, colorsArray, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                switchShowInDBrd.setChecked(false);
            }

            @Override
            public void negativeClicked() {

            }
        });



        DialogHelper.showColoredDialog(Color.TRANSPARENT, dialogCustom.getWindow(), dialogCustom);
    }



    /**
     * Same layout as the previous dialog, with the switch-off warning text. Its positive callback
     * checks the switch again, so confirming leaves it on.
     */
    public void showDialogSorry(final Switch switchShowInDBrd) {

        String[] listOfStrings = new String[]
                {
                        activity.getResources().getString(R.string.tracker_shown_on_dash_switch_off_warning_title),
                        activity.getResources().getString(R.string.tracker_shown_on_dash_switch_off_warning),
                        "",
                        activity.getResources().getString(R.string.tracker_shown_on_dash_switch_off_warning_buton_ok)
                };

        int[] colorsArray = new int[]
                {
                        activity.getResources().getColor(R.color.app_label_color),
                        activity.getResources().getColor(R.color.app_label_color_secondary),
                        activity.getResources().getColor(R.color.app_label_color),
                        activity.getResources().getColor(R.color.app_label_color)
                };
        FourViewCustomDialog dialogCustom = new FourViewCustomDialog(activity, listOfStrings, colorsArray, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                switchShowInDBrd.setChecked(true);
            }

            @Override
            public void negativeClicked() {

            }
        });

        DialogHelper.showColoredDialog(Color.TRANSPARENT, dialogCustom.getWindow(), dialogCustom);
    }


    /**
     * Called only from setTypeZeroView outside the dashboard. The handlers read
     * individualTrackerLogModel, graphValueModelsArray and TRACKER_ID when they fire, so a later
     * setTypeZeroView call changes what they use.
     */
    private void setAction(final BaseActivity activity) {

        this.trackername = Utils.getTracker(activity, individualTrackerLogModel.getGraphTitle());
        getTrackerUpdateText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Analytics records the graph title with a fixed "dashboard" source before the
                // tracker screen built by IntentFactory is started.
                activity.trackWithProperties(AnalyticsEvents.EVENT_ADD_HEALTH_TRACKER_CLICKED)
                        .put(AnalyticsProperties.PROPERTY_TYPE, individualTrackerLogModel.getGraphTitle())
                        .put(AnalyticsProperties.PROPERTY_FROM, "dashboard")
                        .track();

                Intent intent = new IntentFactory(activity).getTrackerIntent(individualTrackerLogModel.getId());
                intent.putExtra("TYPE", trackername);
                intent.putExtra("TRACKER_ID", individualTrackerLogModel.getId());
                intent.putExtra("HAS_ATTACHMENT", individualTrackerLogModel.getHasAttachment());
                activity.startActivity(intent);

                activity.setMixPanelEntry(new String[][]{
                        {"type", activity.getResources().getString(R.string.Clicked_Update_Tracker_Link_from_Graph_Under_PHR_Tab)},
                        {"Tracker Name", trackername}
                });
            }
        });

        // The switch starts checked when trackerType is a default tracker.
        getSwitchShowInDBrd().setChecked(new DefaultTrackersManagement(activity).isDefaultTracker(trackerType));

        getSwitchShowInDBrd().setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(Switch view, final boolean checked) {
                // With graph data the toggle goes to DefaultTrackersManagement, which is handed
                // the switch as well. A null or empty list both lead to the dialog that unchecks
                // it.
                if (graphValueModelsArray != null) {
                    if (graphValueModelsArray.size() != 0)
                        new DefaultTrackersManagement(activity).showDialogEmptyEmailAndMobile(trackerType, trackername, checked, getSwitchShowInDBrd());
                    else
                        showDialogAddLeastOneHealthDataEntry(view);
                } else showDialogAddLeastOneHealthDataEntry(view);
            }
        });

        getTimeTopLayoutFromDate().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.showDateDialog(new BaseActivity.DateSetListiner() {
                    @Override
                    public void onDateReceive(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // The picker's day, month and year are joined with spaces and reformatted
                        // by Utils.formatDate from dd MM yyyy to dd MMM yyyy.
                        String strBfFormat = dayOfMonth + " " + (monthOfYear) + " " + year;
                        String currentDate = Utils.formatDate(strBfFormat, "dd MMM yyyy", "dd MM yyyy");

                        // An empty formatted date or an empty to-date field stops here without a
                        // message. Dates are then compared as millisecond strings parsed to long:
                        // a from-date later than the to-date shows a toast and keeps the old
                        // value, while an equal date is accepted.
                        if (currentDate.length() == 0 || getEditTextToDate().getText().toString().length() == 0) {
                            return;
                        } else if (Long.parseLong(Utils.getMiliSecondsFromGivenDateString(currentDate, "dd MMM yyyy"))
                                > Long.parseLong(Utils.getMiliSecondsFromGivenDateString(getEditTextToDate().getText().toString(), "dd MMM yyyy"))) {
                            Utils.showToast(activity, activity.getResources().getString(R.string.error_text_form_date_greater_than_to_date));
                            return;
                        }


                        getEditTextFromDate().setText(Utils.formatDate(dayOfMonth
                                        + " " + (monthOfYear) + " " + year, "dd MMM yyyy",
                                "dd MM yyyy"));
                        // The new range goes to the host activity as millisecond strings through
                        // getTrackerEntryGraph.
                        getTrackerEntryGraph(
                                Utils.getMiliSecondsFromGivenDateString(getEditTextFromDate()
                                        .getText().toString(), "dd MMM yyyy"),
                                Utils.getMiliSecondsFromGivenDateString(getEditTextToDate()
                                        .getText().toString(), "dd MMM yyyy"));
                    }
                });
            }
        });

        getTimeTopLayoutToDate().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showDateDialog(new BaseActivity.DateSetListiner() {
                    @Override
                    public void onDateReceive(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Mirror of the from-date handler: the picked date is the upper bound and
                        // must not come before the current from-date.
                        String strBfFormat = dayOfMonth + " " + (monthOfYear) + " " + year;
                        String currentDate = Utils.formatDate(strBfFormat, "dd MMM yyyy", "dd MM yyyy");

                        if (getEditTextFromDate().getText().toString().length() == 0 || currentDate.length() == 0) {
                            return;
                        } else if (Long.parseLong(Utils.getMiliSecondsFromGivenDateString(getEditTextFromDate().getText().toString(), "dd MMM yyyy"))
                                > Long.parseLong(Utils.getMiliSecondsFromGivenDateString(currentDate, "dd MMM yyyy"))) {
                            Utils.showToast(activity, activity.getResources().getString(R.string.error_text_form_date_greater_than_to_date));
                            return;
                        }

                        getEditTextToDate().setText(Utils.formatDate(dayOfMonth
                                        + " " + (monthOfYear) + " " + year, "dd MMM yyyy",
                                "dd MM yyyy"));
                        getTrackerEntryGraph(
                                Utils.getMiliSecondsFromGivenDateString(getEditTextFromDate()
                                        .getText().toString(), "dd MMM yyyy"),
                                Utils.getMiliSecondsFromGivenDateString(getEditTextToDate()
                                        .getText().toString(), "dd MMM yyyy"));

                    }
                });
            }
        });

        getBtnSaveData().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save and sensor buttons act only when hosted by
                // IndividualTrackerLogWithGraph; in any other activity a click does nothing.
                if (activity instanceof IndividualTrackerLogWithGraph) {
                    ((IndividualTrackerLogWithGraph) activity).addCachedDataToTheServer();
                }

            }
        });

        getBtnReadFromSensors().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (activity instanceof IndividualTrackerLogWithGraph) {
                    ((IndividualTrackerLogWithGraph) activity).openBleSensorListingPage();
                }
            }
        });

        getBtngoogleFitSync().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // googleFitActions is created only in setGoogleFit, which setTypeZeroView calls
                // when the preference is enabled.
                googleFitActions.accessGoogleFit();
            }
        });

        getBtniHealthSync().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is registered on every click before fetching, so it replaces any
                // earlier one.
                IHActions.setListener(new iHealthListener() {
                    @Override
                    public void onSuccess(String res) {
                        // count is parsed from res, and a non-numeric response leaves it at 0.
                        // Outcomes: "-1" or "0" show the no-data dialog, and "5" shows success and
                        // refreshes the log. A blank response also leaves 0 but fails the
                        // non-empty test, so it takes the success path.
                        int count = 0;
                        try {
                            count = Integer.parseInt(res.trim());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        String ih_lastSynced_unformatted = IHActions.getLastSyncDateAndTime();


                        // IHActions supplies the last sync time as a millisecond string; a blank
                        // value hides the label.
                        if (!ih_lastSynced_unformatted.trim().isEmpty()) {
                            // format date if data exist
                            String ih_lastSynced = Utils.convertDateObjectToDateString(Utils.getDateFromMili(Long.parseLong(ih_lastSynced_unformatted)), "d MMM yyyy, h:mm a");
                            getTxtiHealthLastSynced().setText(ih_lastSynced);

                            getTxtiHealthLastSynced().setVisibility(View.VISIBLE);
                        } else {
                            // show nothing in case no data
                            getTxtiHealthLastSynced().setVisibility(View.GONE);
                        }

                        // no data received: tell the user, otherwise report success and refresh the log
                        if (!res.trim().isEmpty() && (res.trim().equalsIgnoreCase("-1") || count == 0))
                        {
                            showDialogSync(R.string.ihealth_data_sync, R.string.my_devices_sync_dialog_sync_no_data);
                        } else {
                            showDialogSync(R.string.ihealth_data_sync, R.string.my_devices_sync_dialog_sync_success);
                            if (activity instanceof IndividualTrackerLogWithGraph) {
                                ((IndividualTrackerLogWithGraph) activity).refreshLog(TRACKER_ID);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String res) {
                        // "-2", "-8" and "-101" each pick a specific message; any other code keeps
                        // the generic failure text.
                        int msg = R.string.my_devices_sync_dialog_sync_failure;
                        if (res.trim().equalsIgnoreCase("-2"))
                            msg = R.string.my_devices_sync_dialog_sync_failure_internet_connection;
                        else if (res.trim().equalsIgnoreCase("-8"))
                            msg = R.string.my_devices_sync_dialog_sync_failure_internet_timeout_error;
                        else if (res.trim().equalsIgnoreCase("-101"))
                            msg = R.string.my_devices_sync_dialog_sync_failure_partial_success;

                        showDialogSync(R.string.my_devices_sync_dialog_title_ihealth, msg);
                    }
                });

                // The tracker id picks the fetch type: 3 gives 1, 1 gives 3, 15 gives 4, 43 gives
                // 8, and 2, 74 or 20 give 2. Any other id registers the listener but fetches
                // nothing.
                if (TRACKER_ID.equalsIgnoreCase("3"))
                    IHActions.fetchDatafromiHealth(1, true);
                else if (TRACKER_ID.equalsIgnoreCase("1")) {
                    IHActions.fetchDatafromiHealth(3, true);
                } else if (TRACKER_ID.equalsIgnoreCase("15")) {
                    IHActions.fetchDatafromiHealth(4, true);
                } else if (TRACKER_ID.equalsIgnoreCase("43")) {
                    IHActions.fetchDatafromiHealth(8, true);
                } else if (TRACKER_ID.equalsIgnoreCase("2")
                        || TRACKER_ID.equalsIgnoreCase("74")
                        || TRACKER_ID.equalsIgnoreCase("20")) {
                    IHActions.fetchDatafromiHealth(2, true);
                }
            }
        });
    }


    /**
     * Casts activity without a check, so the activity must be an IndividualTrackerLogWithGraph;
     * any other type throws ClassCastException.
     */
    public void getTrackerEntryGraph(String fromDate, String toDate) {
        ((IndividualTrackerLogWithGraph) activity).getTrackerEntryGraph(this.TRACKER_ID, fromDate, toDate);
    }

    /**
     * One-button result dialog for sync outcomes. It holds the title, the message, an empty slot
     * and the OK label, and both callbacks are empty.
     */
    private void showDialogSync(int title, int msg) {
        String[] listOfStrings = new String[]
                {
                        activity.getResources().getString(title),
                        activity.getResources().getString(msg),
                        "",
                        activity.getResources().getString(R.string.my_devices_sync_dialog_ok)
                };

        int[] colorsArray = new int[]
                {
                        activity.getResources().getColor(R.color.app_label_color),
                        activity.getResources().getColor(R.color.app_label_color_secondary),
                        activity.getResources().getColor(R.color.app_label_color),
                        activity.getResources().getColor(R.color.app_label_color)
                };
        FourViewCustomDialog dialogCustom = new FourViewCustomDialog(activity, listOfStrings, colorsArray, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {

            }

            @Override
            public void negativeClicked() {

            }
        });

        UiHelper.setWindowColor(Color.TRANSPARENT, dialogCustom.getWindow());
        // Skipped once the activity is destroyed, so a late sync result does not show a dialog on
        // a dead screen.
        if (!activity.isDestroyed())
            dialogCustom.show();
    }


    /**
     * The selection and gesture callbacks only log or do nothing; setLineChart and plotPieChart
     * register this object for them.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {
        print.i("Nothing selected", "Nothing selected.");
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }


    @Override
    public void onChartLongPressed(MotionEvent me) {
        print.i("LongPress", "Chart longpressed.");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        print.i("DoubleTap", "Chart double-tapped.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        print.i("SingleTap", "Chart single-tapped.");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        print.i("Fling", "Chart flinged. VeloX: "
                + velocityX + ", VeloY: " + velocityY);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        print.i("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        print.i("Translate / Move", "dX: " + dX + ", dY: " + dY);
    }


    /**
     * This is the main method to plot the line chart.
     *
     * @param TRACKER_ID_DATE            String - TRACKER_ID of selected TRACKER_ID
     * @param chartTrackerList LineChart - Line chart view on which chart will be rendered.
     * @param chartDataPlotEntry ArrayList - List of entries which is going be used to plot the chart
     */
    public void plotLineChart(String TRACKER_ID_DATE, LineChart chartTrackerList,
                               ArrayList<ArrayList<GraphValueModel>> chartDataPlotEntry) {
        print.v("VALUE", "19Feb2016  plotLineChart");
        try {

            // An empty list and an exception during plotting both end with a cleared chart showing
            // the no-data text.
            if (!chartDataPlotEntry.isEmpty()) {
                // If graph data is available plot graph otherwise show empty view
                populateLineChartWithData(TRACKER_ID_DATE, chartTrackerList, chartDataPlotEntry);
            } else {
                populateLineChartWithEmptyData(chartTrackerList);
            }

        } catch (Exception e) {
            e.printStackTrace();
            populateLineChartWithEmptyData(chartTrackerList);
        }
    }

    public TextView getTxtihealthDesc() {
        return txtihealthDesc;
    }

    public void setTxtihealthDesc(TextView txtihealthDesc) {
        this.txtihealthDesc = txtihealthDesc;
    }

    public RipplesButton getBtnReadFromSensors() {
        return btnReadFromSensors;
    }

    public void setBtnReadFromSensors(RipplesButton btnReadFromSensors) {
        this.btnReadFromSensors = btnReadFromSensors;
    }

    public RipplesButton getBtnSaveData() {
        return btnSaveData;
    }

    public void setBtnSaveData(RipplesButton btnSaveData) {
        this.btnSaveData = btnSaveData;
    }

    public RelativeLayout getUnSavedDataInfo() {
        return unSavedDataInfo;
    }

    public void setUnSavedDataInfo(RelativeLayout unSavedDataInfo) {
        this.unSavedDataInfo = unSavedDataInfo;
    }

    public SmallTextView getTxtSensorLastSynced() {
        return txtSensorLastSynced;
    }

    public void setTxtSensorLastSynced(SmallTextView txtSensorLastSynced) {
        this.txtSensorLastSynced = txtSensorLastSynced;
    }

    public SmallTextView getTxtSensorLastSyncedText() {
        return txtSensorLastSyncedText;
    }

    public void setTxtSensorLastSyncedText(SmallTextView txtSensorLastSyncedText) {
        this.txtSensorLastSyncedText = txtSensorLastSyncedText;
    }

    public RelativeLayout getiHealthInfo() {
        return iHealthInfo;
    }

    public void setiHealthInfo(RelativeLayout iHealthInfo) {
        this.iHealthInfo = iHealthInfo;
    }

    public RipplesButton getBtniHealthSync() {
        return btniHealthSync;
    }

    public void setBtniHealthSync(RipplesButton btniHealthSync) {
        this.btniHealthSync = btniHealthSync;
    }

    public SmallTextView getTxtiHealthLastSynced() {
        return txtiHealthLastSynced;
    }

    public void setTxtiHealthLastSynced(SmallTextView txtiHealthLastSynced) {
        this.txtiHealthLastSynced = txtiHealthLastSynced;
    }

    public SmallTextView getTxtiHealthLastSyncedText() {
        return txtiHealthLastSyncedText;
    }

    public void setTxtiHealthLastSyncedText(SmallTextView txtiHealthLastSyncedText) {
        this.txtiHealthLastSyncedText = txtiHealthLastSyncedText;
    }

    public LineChart getChartTracker() {
        return chartTracker;
    }

    public void setChartTracker(LineChart chartTracker) {
        this.chartTracker = chartTracker;
    }

    public PieChart getPieChartTracker() {
        return pieChartTracker;
    }

    public void setPieChartTracker(PieChart pieChartTracker) {
        this.pieChartTracker = pieChartTracker;
    }

    public Switch getSwitchShowInDBrd() {
        return switchShowInDBrd;
    }

    public void setSwitchShowInDBrd(Switch switchShowInDBrd) {
        this.switchShowInDBrd = switchShowInDBrd;
    }

    public MediumTextView getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(MediumTextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public MediumTextView getTrackerUpdateText() {
        return trackerUpdateText;
    }

    public void setTrackerUpdateText(MediumTextView trackerUpdateText) {
        this.trackerUpdateText = trackerUpdateText;
    }

    public FloatingEditText getEditTextFromDate() {
        return editTextFromDate;
    }

    public void setEditTextFromDate(FloatingEditText editTextFromDate) {
        this.editTextFromDate = editTextFromDate;
    }

    public FloatingEditText getEditTextToDate() {
        return editTextToDate;
    }

    public void setEditTextToDate(FloatingEditText editTextToDate) {
        this.editTextToDate = editTextToDate;
    }

    public SmallTextView getTextViewCurrentDate() {
        return textViewCurrentDate;
    }

    public void setTextViewCurrentDate(SmallTextView textViewCurrentDate) {
        this.textViewCurrentDate = textViewCurrentDate;
    }

    public RelativeLayout getSwitchBase() {
        return switchBase;
    }


    public void setSwitchBase(RelativeLayout switchBase) {
        this.switchBase = switchBase;
    }

    public SmallTextView getTextViewLastUpdateDate() {
        return textViewLastUpdateDate;
    }

    public void setTextViewLastUpdateDate(SmallTextView textViewLastUpdateDate) {
        this.textViewLastUpdateDate = textViewLastUpdateDate;
    }

    public RelativeLayout getTimeTopLayoutFromDate() {
        return timeTopLayoutFromDate;
    }

    public void setTimeTopLayoutFromDate(RelativeLayout timeTopLayoutFromDate) {
        this.timeTopLayoutFromDate = timeTopLayoutFromDate;
    }

    public RelativeLayout getTimeTopLayoutToDate() {
        return timeTopLayoutToDate;
    }

    public void setTimeTopLayoutToDate(RelativeLayout timeTopLayoutToDate) {
        this.timeTopLayoutToDate = timeTopLayoutToDate;
    }

    public RelativeLayout getDateSelectBase() {
        return dateSelectBase;
    }

    public void setDateSelectBase(RelativeLayout dateSelectBase) {
        this.dateSelectBase = dateSelectBase;
    }

    /**
     * Line plot that takes its range from the data itself: the first and last recorded dates of
     * the first series, with the end moved on by the longest series length plus 10 days. Points
     * sit on whole-day label indexes. Any exception, including one from an empty list, falls back
     * to an empty placeholder chart.
     */
    public void setValue(LineChart chartTrackerList, ArrayList<ArrayList<GraphValueModel>> chartDataPlotEntry) {
        print.v("VALUE", "19Feb2016  setValue");
        try {
            // The range is taken from the first and last entries of the first series, so that
            // series' order decides the span.
            Date dt1 = new Date(chartDataPlotEntry.get(0).get(0).getRecordedDate());
            Date dt2 = new Date(chartDataPlotEntry.get(0).get(chartDataPlotEntry.get(0).size() - 1).getRecordedDate());

            print.v("VALUE", "19Feb2016  From date " + chartDataPlotEntry.get(0).get(0).getRecordedDate());
            print.v("VALUE", "19Feb2016  From date " + chartDataPlotEntry.get(0).get(chartDataPlotEntry.get(0).size() - 1).getRecordedDate());
            print.v("VALUE", "19Feb2016  DiffDate " + (int) ((dt2.getTime() - dt1.getTime()) / (24 * 3600 * 1000)));

            // lstSize ends as the size of the longest series.
            int lstSize = 0;
            for (int i = 0; i < chartDataPlotEntry.size(); i++) {

                for (int j = 0; j < chartDataPlotEntry.get(i).size(); j++) {
                    if (chartDataPlotEntry.get(i).size() > lstSize) {
                        lstSize = chartDataPlotEntry.get(i).size();
                    }
                }
            }

            // Example: a last date of the 5th and a longest series of 4 give an end on the 19th;
            // with a first date of the 1st, the loop below yields 19 day labels.
            Date ed = addDays(dt2, lstSize + 10);

            if (getEditTextFromDate() != null) {
                if (getEditTextFromDate().getText().toString().equals("")) {
                    getEditTextFromDate().setText(Utils.getDateFromMilliSeconds(chartDataPlotEntry.get(0).get(0).getRecordedDate() + "",
                            "dd MMM yyyy"));
                }
            }
            // Empty date fields are seeded from the first series' first and last dates. The
            // last-update text is rewritten only when the to-date field exists.
            if (getEditTextToDate() != null) {
                if (getEditTextToDate().getText().toString().equals("")) {
                    getEditTextToDate().setText(Utils.getDateFromMilliSeconds(chartDataPlotEntry.get(0).get(chartDataPlotEntry.get(0).size() - 1).getRecordedDate() + "",
                            "dd MMM yyyy"));
                }


                getTextViewLastUpdateDate().setText(getLastUpdatedString("") + Utils.getDateFromMilliSeconds(chartDataPlotEntry.get(0).get(chartDataPlotEntry.get(0).size() - 1).getRecordedDate() + "",
                        "dd MMM yyyy"));

            }

            List<Date> dates = new ArrayList<Date>();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt1);
            calendar.add(Calendar.DATE, 0);
            Date startDate = calendar.getTime();
            while (true) {
                dates.add(startDate);
                if (calendar.getTime().before(ed) == false) {
                    break;
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                startDate = calendar.getTime();
            }


            // MAX_X_VALUE becomes the number of day labels and bounds the label loop below.
            MAX_X_VALUE = dates.size();
            print.v("VALUE", "17Nov2015 MAX VALUE " + MAX_X_VALUE);
            int[] set32 = new int[]{
                    ColorTemplate.JOYFUL_COLORS[0],
                    ColorTemplate.JOYFUL_COLORS[1],
                    ColorTemplate.JOYFUL_COLORS[2],
                    ColorTemplate.JOYFUL_COLORS[3],
                    ColorTemplate.JOYFUL_COLORS[4],
                    ColorTemplate.JOYFUL_COLORS[5],
                    ColorTemplate.JOYFUL_COLORS[6],
                    ColorTemplate.JOYFUL_COLORS[7],
                    ColorTemplate.JOYFUL_COLORS[8],
                    ColorTemplate.JOYFUL_COLORS[9],
                    ColorTemplate.JOYFUL_COLORS[10],
                    ColorTemplate.JOYFUL_COLORS[11]
            };


            try {

                chartTrackerList.resetTracking();
            } catch (Exception e) {
                e.printStackTrace();
            }


            ArrayList<String> xVals = new ArrayList<String>();
            for (int i = 0; i < MAX_X_VALUE; i++) {
                xVals.add(Utils.convertDateObjectToDateString(dates.get(i), "dd-MMM-yyyy"));
            }

            ArrayList<ILineDataSet> dataSets1 = new ArrayList<ILineDataSet>();

            // Starts at 1, so readings that are all below 1 still give an axis top of 1.4.
            float max = 1;

            for (int i = 0; i < chartDataPlotEntry.size(); i++) {

                ArrayList<Entry> yVals = new ArrayList<Entry>();
                for (int j = 0; j < chartDataPlotEntry.get(i).size(); j++) {
                    if (!chartDataPlotEntry.get(i).get(j).getReading().equalsIgnoreCase("###")) {
                        try {
                            // A reading that fails to parse skips to the next point through
                            // continue and adds no entry.
                            if (Float.parseFloat(chartDataPlotEntry.get(i).get(j).getReading()) > max)
                                max = Float.parseFloat(chartDataPlotEntry.get(i).get(j).getReading());
                        } catch (Exception e) {
                            continue;
                        }
                        // x is the index of the reading's day in xVals, a whole number, or -1 when
                        // that day is not among the labels.
                        Entry e1 = new Entry(xVals.indexOf(Utils.getDateFromMilliSeconds(chartDataPlotEntry.get(i).get(j).getRecordedDate() + "", "dd-MMM-yyyy")),
                                Float.parseFloat(chartDataPlotEntry.get(i).get(j).getReading()));
                        yVals.add(e1);
                        print.v("VALUE", "16Feb2015 Reading " + chartDataPlotEntry.get(i).get(j).getReading() + " -- Date -- "
                                + Utils.getDateFromMilliSeconds(chartDataPlotEntry.get(i).get(j).getRecordedDate() + "", "dd-MMM-yyyy"));
                    }
                }

                // One data set per inner list, even when all its readings were skipped. The label
                // comes from the first model and the color from set32 by series index.
                LineDataSet set1 = new LineDataSet(yVals, chartDataPlotEntry.get(i).get(0).getTrackerEntryNamel());
                set1.setLineWidth(.9f);
                set1.setCircleSize(3f);
                set1.setColor(set32[i]);//LINE COLOR
                set1.setCircleColor(set32[i]);//CIRCLE COLOR
                dataSets1.add(set1);
            }

            if (xVals.size() < dataSets1.size()) {
                // Pads with copies of the last label: 3 labels and 5 data sets add 4 more, for x
                // from 0 to 3.
                for (int x = 0; x <= dataSets1.size() - xVals.size() + 1; x++) {
                    xVals.add(Utils.convertDateObjectToDateString(dates.get(MAX_X_VALUE - 1),
                            "dd-MMM-yyyy"));
                }

            }

            try {

                YAxis leftAxis = chartTrackerList.getAxisLeft();
                // Forty percent headroom over the largest reading: a peak of 50 gives 70.
                leftAxis.setAxisMaxValue((float) (max + (max * .4)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            print.v("VALUE", "01Feb2015  xVals " + xVals.size());
            print.v("VALUE", "01Feb2015  dataSets " + dataSets1.size());

            try {
                LineData data = new LineData(dataSets1);
                data.setDrawValues(false);

                chartTrackerList.setData(data);
                chartTrackerList.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Fallback: 11 labels from today to today plus 10 days, one empty data set and a Y top
            // of 100. Only NumberFormatException is caught here; other exceptions leave the
            // method.
            e.printStackTrace();


            try {

                Date dt1 = Utils.getDateFromMili(Long.parseLong(Utils.getCurrentDateInMilis()));
                Date ed = addDays(Utils.getDateFromMili(Long.parseLong(Utils.getCurrentDateInMilis())), 10);
                List<Date> dates = new ArrayList<Date>();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dt1);
                calendar.add(Calendar.DATE, 0);
                Date startDate = calendar.getTime();
                while (true) {
                    dates.add(startDate);
                    if (calendar.getTime().before(ed) == false) {
                        break;
                    }
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    startDate = calendar.getTime();
                }
                MAX_X_VALUE = dates.size();
                chartTrackerList.resetTracking();

                int[] set32 = new int[]{ColorTemplate.VORDIPLOM_COLORS[0], ColorTemplate.VORDIPLOM_COLORS[1], ColorTemplate.VORDIPLOM_COLORS[2]};


                ArrayList<String> xVals = new ArrayList<String>();
                for (int i = 0; i < MAX_X_VALUE; i++) {
                    xVals.add(Utils.convertDateObjectToDateString(dates.get(i), "dd-MMM-yyyy"));
                }

                ArrayList<ILineDataSet> dataSets1 = new ArrayList<ILineDataSet>();

                ArrayList<Entry> yVals = new ArrayList<Entry>();
                LineDataSet set1 = new LineDataSet(yVals, "");
                set1.setLineWidth(.9f);
                set1.setCircleSize(3f);
                set1.setColor(set32[0]);
                set1.setCircleColor(set32[0]);
                dataSets1.add(set1);
                chartTrackerList.getAxisLeft().setAxisMaxValue((float) 100);
                LineData data = new LineData(dataSets1);
                chartTrackerList.setData(data);
                chartTrackerList.invalidate();

            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
    }

    /**
     * The views returned by these last getters are bound only in the constructor and have no
     * setters.
     */
    public TextViewBase getLblLastReading() {
        return lblLastReading;
    }

    public TextViewBase getEmptyText() {
        return emptyText;
    }

    public HorizontalListView getHorizontalImageListView() {
        return horizontalImageListView;
    }

    public ImageView getIcnTracker() {
        return icnTracker;
    }

    public View getLytMonitoredTrackersIndicator() {
        return lytMonitoredTrackersIndicator;
    }

    /**
     * Builds googleFitActions for the current TRACKER_ID and attaches a listener, then checks
     * permissions and shows the stored last-sync time. activity and TRACKER_ID must be set first,
     * as setTypeZeroView does.
     */
    public void setGoogleFit() {

        googleFitActions = new GoogleFitActions(this.activity, TRACKER_ID);
        googleFitActions.setListener(new GooglefitListener() {
            @Override
            public void onFailure(String response) {
                showDialogSync(R.string.ihealth_data_sync, R.string.googlefit_sync_dialog_sync_no_data);

            }

            @Override
            public void onSuccess(String response) {

                // CONNECTED needs no action. DATA_RECEIVED refreshes the log when hosted by
                // IndividualTrackerLogWithGraph, shows success and updates the last-sync label.
                // DATA_EMPTY, like onFailure, shows the no-data dialog, and any other response is
                // ignored.
                if (response.equalsIgnoreCase(googleFitActions.CONNECTED)) {
                } else if (response.equalsIgnoreCase(googleFitActions.DATA_RECEIVED)) {
                    if (activity instanceof IndividualTrackerLogWithGraph) {
                        ((IndividualTrackerLogWithGraph) activity).refreshLog(TRACKER_ID);
                    }
                    showDialogSync(R.string.ihealth_data_sync, R.string.google_fit_sync_dialog_sync_success);
                    getTxtgoogleFitLastSynced().setVisibility(View.VISIBLE);
                    // The last-sync value is read again from googleFitActions after the refresh
                    // request and parsed as a millisecond long.
                    String gf_lastSynced = Utils.convertDateObjectToDateString(
                            Utils.getDateFromMili(Long.parseLong(googleFitActions.getLastSyncDateAndTime(TRACKER_ID))), "d MMM yyyy, h:mm a");
                    getTxtgoogleFitLastSynced().setText(gf_lastSynced);

                } else if (response.equalsIgnoreCase(googleFitActions.DATA_EMPTY))
                    showDialogSync(R.string.ihealth_data_sync, R.string.googlefit_sync_dialog_sync_no_data);
            }
        });

        googleFitActions.checkGoogleFitPermissions();

        // The label is made visible even when no sync time is stored; in that case its text is
        // left as it was.
        getTxtgoogleFitLastSynced().setVisibility(View.VISIBLE);

        String unformattedGoogleFitdate = googleFitActions.getLastSyncDateAndTime(TRACKER_ID);
        if (!unformattedGoogleFitdate.equalsIgnoreCase("")) {
            String gf_lastSynced = Utils.convertDateObjectToDateString(
                    Utils.getDateFromMili(Long.parseLong(unformattedGoogleFitdate)), "d MMM yyyy, h:mm a");
            getTxtgoogleFitLastSynced().setText(gf_lastSynced);
        }

    }

    public RipplesButton getBtngoogleFitSync() {
        return btngoogleFitSync;
    }

    public void setBtngoogleFitSync(RipplesButton btngoogleFitSync) {
        this.btngoogleFitSync = btngoogleFitSync;
    }

    public SmallTextView getTxtgoogleFitLastSynced() {
        return txtgoogleFitLastSynced;
    }

    public void setTxtgoogleFitLastSynced(SmallTextView txtgoogleFitLastSynced) {
        this.txtgoogleFitLastSynced = txtgoogleFitLastSynced;
    }

    /**
     * setTypeZeroView hides this layout for the two titles it checks.
     */
    public RelativeLayout getGraphLayout1() {
        return graphLayout1;
    }

    public void setGraphLayout1(RelativeLayout graphLayout1) {
        this.graphLayout1 = graphLayout1;
    }

    public RelativeLayout getGoogleFitInfo() {
        return googleFitInfo;
    }

    public void setGoogleFitInfo(RelativeLayout googleFitInfo) {
        this.googleFitInfo = googleFitInfo;
    }
}
