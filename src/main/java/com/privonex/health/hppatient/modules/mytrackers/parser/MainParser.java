/*
 * Turns tracker JSON from the server into models for a log list and for graphs. parseLogResp reads
 * the user's unit settings and the trackable id to choose a unit code, builds one log model per
 * entry through TrackerLog, and stores a nutrition-plan URL for Food entries via getNutritionPlan.
 * It then calls sortAndINsertDateTitle, which orders the list newest first and inserts a day
 * header before each new day. parseGraphValus2 builds one series per field position across all
 * entries. parseGraphValusSleep builds a single sleep-duration series, with setSleepFields
 * computing the duration from start and end fields. Both return a GraphData with the series sorted
 * by SortGraphReadingValue, the reading date range, the largest reading count and the largest Y
 * value.
 */
package com.privonex.health.hppatient.modules.mytrackers.parser;

import android.app.Activity;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.GraphData;
import com.privonex.health.hppatient.modules.mytrackers.models.GraphValueModel;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the constant TAG the class keeps no state between calls. The two comparators are
 * non-static inner classes, so they are created from inside the instance methods.
 */
public class MainParser implements JSONConstant {
    private static final String TAG = "MainParser";

    /**
     * Sorts the list in place and then inserts header rows into that same list, so the caller's
     * list ends up holding both entries and day headers. Example: entries A and B on one day and C
     * on the next give [H1, A, B, H2, C].
     */
    private void sortAndINsertDateTitle(ArrayList<IndividualTrackerLogModel> models) {

        // IgnoreCaseComparator orders by the recordedDate string in descending order, so entries
        // on the same day sit next to each other before grouping.
        Collections.sort(models, new IgnoreCaseComparator());

        // The snapshot keeps the index i pointing at the original entry order while models grows
        // with each inserted header.
        ArrayList<IndividualTrackerLogModel> events = new ArrayList<>();
        events.addAll(models);

        String latest_date = "";
        for (int i = 0; i < events.size(); i++) {
            print.v("VALUE", "27Oct2015 Date 0 : " + events.get(i).getRecordedDate() + " Date " + Utils.getDateFromMilliSeconds(events.get(i).getRecordedDate(), "dd MMM yyyy"));
            // A header is added only when the formatted day label differs from the previous
            // entry's label, so each run of entries on one day gets exactly one header.
            if (!Utils.getDateFromMilliSeconds(events.get(i).getRecordedDate(), "dd MMM yyyy").equalsIgnoreCase(latest_date)) {
                IndividualTrackerLogModel model = new IndividualTrackerLogModel();
                model.setViewType(3);
                // The header copies the entry's recordedDate, so the day label for the header can
                // be formatted from the header itself.
                model.setRecordedDate(events.get(i).getRecordedDate());
                print.v("VALUE", "27Oct2015 Date 1 : " + latest_date + " Date " + Utils.getDateFromMilliSeconds(events.get(i).getRecordedDate(), "dd MMM yyyy"));
                latest_date = Utils.getDateFromMilliSeconds(events.get(i).getRecordedDate(), "dd MMM yyyy");
                print.v("VALUE", "27Oct2015 Date 2 : " + latest_date + " Date ");
                print.v("VALUE", "27Oct2015 Added : position " + i + " , " + Utils.getDateFromMilliSeconds(model.getRecordedDate(), "dd MMM yyyy") + " Date ");
                // models.size() - events.size() is the number of headers inserted so far, so the
                // index points just before entry i. Trace [A, B, C] with C on a new day: i=0
                // inserts at 3-3+0=0, giving [H1, A, B, C]; i=2 inserts at 4-3+2=3, giving [H1, A,
                // B, H2, C].
                models.add(models.size() - events.size() + i, model);
            }

        }
    }

    /**
     * Reads only the first element of itemAttachments. Any exception, such as a missing array or
     * missing id, is swallowed, and the stored nutrition URL is then left as it was.
     */
    public void getNutritionPlan(JSONObject jsonObject, BaseActivity activity) {

        try {
            JSONObject jsonObject1 = jsonObject.getJSONArray("itemAttachments").getJSONObject(0);

            // When foodAttachment is present, the attachment's trackerLink with "/api" removed
            // becomes the path. Otherwise the fixed secureDownload path is used.
            String url = Utils.checkHasOrNull(jsonObject1, "foodAttachment") ? jsonObject1.getString("trackerLink").replace("/api", "") :
                    "secureDownload/foodTrackerPdf";

            String attachmentId = jsonObject1.getString("id");

            // The full URL is the base URL plus the path plus query parameters for the attachment
            // id, the organization UUID, the auth token and sourceType=5, all read from the
            // preferences of the given activity.
            AppPreference.setNutritionUrl(ApiConstant.BASE_URL
                    + url +
                    "?attachmentId=" + attachmentId
                    + "&organizationId=" + AppPreference.getOrganizationUUId(activity)
                    + "&token=" + AppPreference.getAuthToken(activity)
                    + "&sourceType=5", activity);
        } catch (Exception ex) {

        }
    }

    /**
     * Builds one series per field position. The outer loop runs over the field indexes of the
     * first entry, and the inner loop collects field index a from every entry, so each series
     * holds one field's history across entries. JSON parse failures give an empty GraphData
     * stamped with the current time.
     */
    public GraphData parseGraphValus2(String response, Activity activity) {

        ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray = new ArrayList<>();

        // These starting values stay in the result when nothing is counted. The date range is then
        // Long.MAX_VALUE to Long.MIN_VALUE, and maxYValue stays -1.
        float maxYValue = -1;
        int maxYCount = Integer.MIN_VALUE;
        long minReadingDate = Long.MAX_VALUE, maxReadingDate = Long.MIN_VALUE;
        try {
            print.v("VALUE", "01Feb2015  parseGraphValus2");
            JSONArray jsonArray = new JSONArray(response);

            print.v("VALUE", "01Apr2016 response " + response);

            // The number of series comes from the first entry only. If that entry has no
            // data.fields, a JSONException leads to the empty result.
            JSONArray jsonArrayFields = jsonArray.getJSONObject(0).getJSONObject("data").getJSONArray("fields");
            int jsonArrayFieldsSize = jsonArrayFields.length();

            print.v("VALUE", "01Apr2016 jsonArrayFieldsSize " + jsonArrayFieldsSize);

            for (int a = 0; a < jsonArrayFieldsSize; a++) {

                StringBuilder readings = new StringBuilder();
                ArrayList<GraphValueModel> graphVValueModels = new ArrayList<>();

                int readingObjectCount = 0;
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JSONObject dataJSONObject;

                    // An entry is skipped unless it has a data value and that value is a JSON
                    // object.
                    if (Utils.checkHasOrNull(jsonObject, "data")) {
                        if (jsonObject.optJSONObject("data") instanceof JSONObject) {
                            dataJSONObject = jsonObject.optJSONObject("data");
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }

                    try {

                        GraphValueModel graphValueModel = new GraphValueModel();

                        if (Utils.checkHasOrNull(dataJSONObject, "fields")) {
                            // If this entry has fewer fields than index a, the field is null.
                            // Reading from it throws, the catch below logs the error, and the
                            // entry is missing from this series.
                            JSONObject jsonObject1 = dataJSONObject.optJSONArray("fields").optJSONObject(a);

                            graphValueModel.setId(jsonObject1.optString("id"));

                            // The reading is rounded through Utils.RoundOff and the label is
                            // mapped through Utils.getTracker. The dates come from the outer
                            // entry, not from the field. A missing graphDateTime throws and drops
                            // the entry.
                            graphValueModel.setReading(Utils.RoundOff(jsonObject1.optString("value"), activity)).setTrackerEntryNamel(Utils.getTracker(activity, jsonObject1.optString("label").trim()))
                                    .setRecordedDate(jsonObject.optLong("recordedDate")).setRecordedTime(jsonObject.optLong("recordedTime"))
                                    .setGraphDateTime(jsonObject.
                                            getString("graphDateTime"));

                            graphVValueModels.add(graphValueModel);

                            // The comma-joined readings are used only for the debug log after the
                            // loop.
                            readings.append((readings.toString().trim().isEmpty() ? "" : ", ") + graphValueModel.getReading().trim());

                            // A "###" reading is kept in the series but does not count toward the
                            // reading count, the Y maximum or the date range.
                            if (!"###".equalsIgnoreCase(graphValueModel.getReading().trim())) {
                                try {
                                    // An empty reading skips the float parse but still counts as a
                                    // reading and still widens the date range.
                                    if (!graphValueModel.getReading().equalsIgnoreCase("")) {

                                        float y_value = Float.parseFloat(graphValueModel.getReading());

                                        if (y_value > maxYValue) {

                                            maxYValue = y_value;
                                        }
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    // A reading that is not numeric stays in the series, but
                                    // continue skips the count and the date-range update for it.
                                    continue;
                                }

                                long ReadingDate = graphValueModel.getRecordedDate();

                                readingObjectCount++;

                                if (minReadingDate > ReadingDate) {
                                    minReadingDate = ReadingDate;
                                }

                                if (maxReadingDate < ReadingDate) {
                                    maxReadingDate = ReadingDate;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        print.e(TAG, e.getMessage());
                    }
                }
                print.d("Main Parser", (!graphVValueModels.isEmpty()) ? graphVValueModels.get(0).getTrackerEntryNamel() + " - " + readings + " (" + readingObjectCount + ")" : "Empty Field Entries");

                // maxYCount ends as the largest per-field count. Example: with counts 3, 5 and 2
                // for three fields, it becomes 5.
                if (readingObjectCount > maxYCount) {
                    maxYCount = readingObjectCount;
                }

                // Sorts the series by the graphDateTime string in ascending lexical order.
                Collections.sort(graphVValueModels, new SortGraphReadingValue());
                // A series is left out when its first point's tracker name equals the BASALLNSULIN
                // string resource, compared without case.
                if (!graphVValueModels.get(0).getTrackerEntryNamel().equalsIgnoreCase(activity.getResources().getString(R.string.BASALLNSULIN))) {
                    graphValueModelsArray.add(graphVValueModels);
                }

            }

            print.v("VALUE", "01Feb2015 graphValueModelsArray size " + graphValueModelsArray.size());
            print.v("VALUE", "01Feb2015 graphValueModelsArray 0 object size size " + (graphValueModelsArray.isEmpty() ? 0 : graphValueModelsArray.get(0).size()));
        } catch (JSONException e) {
            e.printStackTrace();
            return new GraphData().setGraphValueModelsArray(new ArrayList<ArrayList<GraphValueModel>>()).setMaxReadingDate(System.currentTimeMillis()).setMinReadingDate(System.currentTimeMillis()).setMaxYCount(0).setMaxYValue(0);
        }

        // The result carries every kept series and the extremes gathered across all fields.
        return new GraphData().setGraphValueModelsArray(graphValueModelsArray).setMaxReadingDate(maxReadingDate).setMinReadingDate(minReadingDate).setMaxYCount(maxYCount).setMaxYValue(maxYValue);
    }


    /**
     * Compares the right value against the left, which gives newest-first order when recordedDate
     * strings sort the same way as the dates they encode.
     */
    public class IgnoreCaseComparator implements Comparator<IndividualTrackerLogModel> {
        @Override
        public int compare(IndividualTrackerLogModel leftString, IndividualTrackerLogModel rightString) {
            return rightString.getRecordedDate().compareToIgnoreCase(leftString.getRecordedDate());
        }
    }

    /**
     * Builds at most one series for sleep. Each entry gives one point, taken from the total-sleep
     * field at index 5 when it holds a value, or else computed from the start and end fields by
     * setSleepFields.
     */
    public GraphData parseGraphValusSleep(String response, Activity activity) {

        ArrayList<ArrayList<GraphValueModel>> graphValueModelsArray = null;

        float maxYValue = -1;
        int maxYCount = Integer.MIN_VALUE;
        long minReadingDate = Long.MAX_VALUE, maxReadingDate = Long.MIN_VALUE;
        try {

            print.v("VALUE", "01Feb2015  parseGraphValus2");
            JSONArray jsonArray = new JSONArray(response);

            // Created after the response parses, so a JSONException returns the empty result
            // before this list exists.
            graphValueModelsArray = new ArrayList<>();

            print.v("VALUE", "01Apr2016 response " + response);

            StringBuilder readings = new StringBuilder();
            // Unlike parseGraphValus2, one list and one counter are shared by all entries, because
            // only one value is read from each entry.
            ArrayList<GraphValueModel> graphVValueModels = new ArrayList<>();

            int readingObjectCount = 0;
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONObject dataJSONObject;

                if (Utils.checkHasOrNull(jsonObject, "data")) {

                    // optJSONObject returns null when data is not an object. The field check that
                    // follows then throws, and the silent catch drops the entry.
                    dataJSONObject = jsonObject.optJSONObject("data");
                } else {

                    continue;
                }

                try {

                    GraphValueModel graphValueModel = new GraphValueModel();

                    if (Utils.checkHasOrNull(dataJSONObject, "fields")) {

                        JSONArray jsonArray1 = dataJSONObject.optJSONArray("fields");

                        print.v(jsonArray1.length() + "", "oo90999");
                        JSONObject totalsleep = null;

                        // Index 5 is read only when there are at least six fields. With five or
                        // fewer fields, the duration always comes from the start and end fields.
                        if (jsonArray1.length() > 5) {

                            totalsleep = dataJSONObject.optJSONArray("fields").optJSONObject(5);

                            if (!totalsleep.getString("value").equals("") && !totalsleep.getString("value").equals("")) {
                                graphValueModel.setId(totalsleep.optString("id"));

                                // The stored field value is parsed as a long and formatted by
                                // Utils.getTimeFromMiliSleep. A non-numeric value throws here and
                                // drops the entry.
                                graphValueModel.setReading(Utils.getTimeFromMiliSleep(Long.valueOf(totalsleep.optString("value")), activity, true))
                                        .setTrackerEntryNamel(Utils.getTracker(activity, activity.getResources().getString(R.string.sleepinhours)))
                                        .setRecordedDate(jsonObject.optLong("recordedDate")).setRecordedTime(jsonObject.
                                        optLong("recordedTime"))
                                        .setGraphDateTime(jsonObject.
                                                getString("graphDateTime"));
                            } else {
                                // When the total-sleep value is empty, the duration is computed
                                // from the start and end fields instead.
                                graphValueModel = setSleepFields(jsonArray1, activity, jsonObject);
                            }

                        } else {

                            graphValueModel = setSleepFields(jsonArray1, activity, jsonObject);

                        }


                        // setSleepFields returns null on failure, and then nothing is added. The
                        // next line throws on the null model, and the catch below drops the entry
                        // from the counts as well.
                        if (graphValueModel != null) {
                            graphVValueModels.add(graphValueModel);
                        }

                        readings.append((readings.toString().trim().isEmpty() ? "" : ", ") + graphValueModel.getReading().trim());

                        if (!"###".equalsIgnoreCase(graphValueModel.getReading().trim())) {
                            try {


                                // There is no empty-string check here, so an empty or non-numeric
                                // formatted reading stays in the list but is not counted and does
                                // not widen the date range.
                                float y_value = Float.parseFloat(graphValueModel.getReading());

                                if (y_value > maxYValue) {

                                    maxYValue = y_value;
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                continue;
                            }

                            long ReadingDate = graphValueModel.getRecordedDate();

                            readingObjectCount++;

                            if (minReadingDate > ReadingDate) {
                                minReadingDate = ReadingDate;
                            }

                            if (maxReadingDate < ReadingDate) {
                                maxReadingDate = ReadingDate;
                            }
                        }
                    }
                } catch (Exception e) {
                    // entries that cannot be read are skipped silently
                }
            }

            print.d("Main Parser", (!graphVValueModels.isEmpty()) ? graphVValueModels.get(0).getTrackerEntryNamel() + " - " + readings + " (" + readingObjectCount + ")" : "Empty Field Entries");


            // readingObjectCount is never negative, so this always replaces the Integer.MIN_VALUE
            // starting value with the count.
            maxYCount = (readingObjectCount > maxYCount) ? readingObjectCount : maxYCount;


            Collections.sort(graphVValueModels, new SortGraphReadingValue());
            // The empty check guards get(0). The single series is dropped if it is empty or if its
            // first point is basal insulin.
            if (!graphVValueModels.isEmpty() && !graphVValueModels.get(0).getTrackerEntryNamel().equalsIgnoreCase(activity.getResources().getString(R.string.BASALLNSULIN))) {
                graphValueModelsArray.add(graphVValueModels);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return new GraphData().setGraphValueModelsArray(new ArrayList<ArrayList<GraphValueModel>>()).setMaxReadingDate(System.currentTimeMillis()).setMinReadingDate(System.currentTimeMillis()).setMaxYCount(0).setMaxYValue(0);
        }

        return new GraphData().setGraphValueModelsArray(graphValueModelsArray).setMaxReadingDate(maxReadingDate).setMinReadingDate(minReadingDate).setMaxYCount(maxYCount).setMaxYValue(maxYValue);
    }

    /**
     * Compares graphDateTime strings lexically in ascending order, so points are in time order
     * only when that string format sorts the same way as time.
     */
    public class SortGraphReadingValue implements Comparator<GraphValueModel> {
        @Override
        public int compare(GraphValueModel o1, GraphValueModel o2) {
            return o1.getGraphDateTime().compareTo(o2.getGraphDateTime());
        }
    }

    /**
     * Appends one log model per entry to the caller's list and then sorts the whole list and
     * inserts day headers, so entries the caller added earlier are reordered too. Any exception is
     * only printed, and the list keeps whatever had been added before the failure.
     */
    public void parseLogResp(String response, ArrayList<IndividualTrackerLogModel> model, BaseActivity activity) {

        try {
            JSONObject jsonObjectData = new JSONObject(response);

            if (Utils.checkHasOrNull(jsonObjectData, "entries")) {

                // Each unit code starts at 1 and keeps that value only when the response has no
                // userSettings.
                int height = 1, weight = 1, waist = 1, temperature = 1, bloodsugar = 1, cholesterol = 1, bloodKetone = 1, urineGlucose = 1, calorieUnit = 1, chestUnit = 1, hipUnit = 1,
                        glutathioneUnit = 1, lactateUnit = 1, foodUnit = 1, metabolicRate = 1, metabolicConsumption = 1;

                JSONObject unitJsonObject = new JSONObject(JsonString.unitJson);

                // The tracker template is serialized with the app's object mapper and parsed back,
                // giving a JSONObject that each entry's model builder reads.
                JSONObject mainObject = new JSONObject(AppController.getObjectMapper().writeValueAsString(TrackerUtils.getTrackerTemplate()));

                if (Utils.checkHasOrNull(jsonObjectData, "userSettings")) {
                    try {
                        // The raw settings are saved before they are read. A failure to save is
                        // logged and does not stop the parse.
                        AppPreference.setUserUnitSettings(jsonObjectData.optJSONObject("userSettings").toString(), activity);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    JSONObject userSettings = jsonObjectData.optJSONObject("userSettings");
                    print.v("VALUE", "22Feb2015 1 " + userSettings.toString());

                    // optInt returns 0 for a missing key, so once userSettings is present, any
                    // unit not listed becomes 0 instead of the default 1.
                    height = userSettings.optInt("height");
                    weight = userSettings.optInt("weight");
                    waist = userSettings.optInt("waist");
                    temperature = userSettings.optInt("temperature");
                    bloodsugar = userSettings.optInt("bloodsugar");
                    cholesterol = userSettings.optInt("cholesterol");
                    bloodKetone = userSettings.optInt("bloodKetone");
                    urineGlucose = userSettings.optInt("urineGlucose");
                    calorieUnit = userSettings.optInt("calorieUnit");
                    chestUnit = userSettings.optInt("chestUnit");
                    hipUnit = userSettings.optInt("hipUnit");
                    glutathioneUnit = userSettings.optInt("glutathioneUnit");
                    lactateUnit = userSettings.optInt("lactateUnit");
                    foodUnit = userSettings.optInt("foodUnit");
                    metabolicRate = userSettings.optInt("metabolicRate");
                    metabolicConsumption = userSettings.optInt("metabolicConsumption");

                }

                String type = "";

                if (Utils.checkHasOrNull(jsonObjectData, "trackable")) {

                    // picks the user's unit setting for the tracker type id
                    String typeid = jsonObjectData.optJSONObject("trackable").optString("id", "").trim();
                    // An id without a case leaves type empty, and the entry loop then fills it.
                    // bloodsugar is read above but has no case here, and it is passed to the model
                    // builder separately.
                    switch (typeid) {
                        case "45":
                            type = height + "";
                            break;
                        case "2":
                            type = weight + "";
                            break;
                        case "20":
                            type = waist + "";
                            break;
                        case "43":
                            type = temperature + "";
                            break;
                        case "7":
                            type = cholesterol + "";
                            break;
                        case "53":
                            type = urineGlucose + "";
                            break;
                        case "51":
                            type = bloodKetone + "";
                            break;
                        case "78":
                            type = calorieUnit + "";
                            break;
                        case "79":
                            type = chestUnit + "";
                            break;
                        case "80":
                            type = hipUnit + "";
                            break;
                        case "81":
                            type = glutathioneUnit + "";
                            break;
                        case "83":
                            type = lactateUnit + "";
                            break;
                        case "6":
                            type = foodUnit + "";
                            break;
                        case "86":
                            type = metabolicRate + "";
                            break;
                        case "87":
                            type = metabolicConsumption + "";
                            break;
                    }

                    print.v("VALUE", "22Feb2015 2 type " + type);
                }

                JSONArray jsonArray = jsonObjectData.optJSONArray("entries");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                    // type is filled from Utils.setUnit with the trackerName of the first entry
                    // reached while type is empty. After it becomes non-empty it stays the same
                    // for every later entry.
                    if (type.equals("")) {
                        type = type + Utils.setUnit(activity, jsonObject.optString("trackerName"));
                    }
                    // Only entries whose trackerName is exactly "Food", with matching case, update
                    // the stored nutrition URL. With several Food entries, the last one processed
                    // wins.
                    if (jsonObject.optString("trackerName").equals("Food")) {
                        getNutritionPlan(jsonObject, activity);
                    }

                    // Every unit code is passed along with the resolved type, so the model builder
                    // can convert each entry's values.
                    model.add(TrackerLog.createIndividualTrackerLogModel(activity, jsonObject, mainObject, unitJsonObject, type, height, weight, waist, temperature, bloodsugar, cholesterol,
                            bloodKetone, urineGlucose, calorieUnit, chestUnit, hipUnit, glutathioneUnit, lactateUnit, foodUnit, metabolicRate, metabolicConsumption));
                }
                // Runs once after all entries are added, so headers are computed over the full
                // list.
                sortAndINsertDateTitle(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Computes a sleep duration from four fields: a start date and time in fields 0 and 1, and an
     * end date and time in fields 2 and 3. It returns null if any field is missing or if either
     * timestamp fails both date patterns.
     */
    public GraphValueModel setSleepFields(JSONArray fields, Activity activity, JSONObject jsonObject) {

        try {


            GraphValueModel graphValueModel = new GraphValueModel();

            // The date value and the time value are joined with a space, so the result matches the
            // "dd MMM yyyy HH:mm" and "dd-MM-yyyy HH:mm" patterns below.
            String start_time = fields.getJSONObject(0).getString("value") + " " + fields.getJSONObject(1).getString("value");
            String end_time = fields.getJSONObject(2).getString("value") + " " + fields.getJSONObject(3).getString("value");

            long fromTime = 0, toTime = 0;


            try {
                // The month-name pattern is tried first. The numeric-month pattern is the
                // fallback, and if that also throws, the outer catch returns null.
                fromTime = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(start_time, "dd MMM yyyy HH:mm"));
            } catch (Exception ex) {
                fromTime = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(start_time, "dd-MM-yyyy HH:mm"));
                ex.printStackTrace();
            }

            try {
                toTime = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(end_time, "dd MMM yyyy HH:mm"));
            } catch (Exception ex) {
                ex.printStackTrace();
                toTime = Long.parseLong(Utils.getMiliSecondsFromGivenDateString(end_time, "dd-MM-yyyy HH:mm"));

            }

            // Utils.getTotalSeconds turns the start and end timestamps into the duration that
            // Utils.getTimeFromMiliSleep formats as the reading. The dates and graphDateTime come
            // from the entry, not from the sleep fields.
            graphValueModel.setReading(Utils.getTimeFromMiliSleep(Utils.getTotalSeconds(fromTime, toTime), activity, true)).setTrackerEntryNamel(Utils.getTracker(activity, activity.getResources().getString(R.string.sleepinhours)))
                    .setRecordedDate(jsonObject.optLong("recordedDate")).setRecordedTime(jsonObject.optLong("recordedTime"))
                    .setGraphDateTime(jsonObject.
                            getString("graphDateTime"));
            return graphValueModel;

        } catch (Exception ex) {
            // Any failure, including a missing graphDateTime, gives null, which
            // parseGraphValusSleep must handle.
            return null;
        }

    }

}
