/*
 * Turns Google Fit read responses into the app's BulkTrackerEntryData records.
 * parseGoogleFitHistoryData sends each data point, by its data type name, to a matching get…
 * builder that copies the timestamp and field values into a model object. parseGoogleFitSleep
 * walks sleep sessions, matches each segment type against the SleepSegments string array, records
 * segments as JSON through segment(), totals awake and out-of-bed time, and then builds one Sleep
 * per session with getSleep. Both parse methods append to the same list field. The jsonArray field
 * is state shared between parseGoogleFitSleep and segment().
 */
package com.privonex.health.hppatient.modules.googlefit;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.fitness.result.SessionReadResponse;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.googlefit.action.GoogleFitActions;
import com.privonex.health.hppatient.modules.googlefit.model.CaloriesBurned;
import com.privonex.health.hppatient.modules.googlefit.model.Menstruation;
import com.privonex.health.hppatient.modules.googlefit.model.Sleep;
import com.privonex.health.hppatient.modules.googlefit.model.Steps;
import com.privonex.health.hppatient.modules.ihealth.model.BloodGlucose;
import com.privonex.health.hppatient.modules.ihealth.model.BloodPressure;
import com.privonex.health.hppatient.modules.ihealth.model.BodyFat;
import com.privonex.health.hppatient.modules.ihealth.model.BulkTrackerEntryData;
import com.privonex.health.hppatient.modules.ihealth.model.Height;
import com.privonex.health.hppatient.modules.ihealth.model.Pulse;
import com.privonex.health.hppatient.modules.ihealth.model.SpO2;
import com.privonex.health.hppatient.modules.ihealth.model.Temp;
import com.privonex.health.hppatient.modules.ihealth.model.Weight;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleFitDataParser {
    /**
     * Supplies the string-array resources that give sleep segment labels and menstrual bleeding
     * levels.
     */
    public Activity activity;
    /**
     * Shared output list. Both parse methods append to it and return this same instance, and
     * nothing here clears it, so a later parse call also returns the entries from earlier calls.
     */
    public List<BulkTrackerEntryData> bulkTrackerEntryData = new ArrayList<>();
    /**
     * Segment array for the sleep session being parsed. parseGoogleFitSleep replaces it for each
     * session and segment() appends to it, so segment() depends on it having been set first.
     */
    public JSONArray jsonArray;
    public JSONObject jsonObject;
    public GoogleFitActions googleFitActions;
    public int sleepStatus= 0;


    public GoogleFitDataParser(Activity activity, GoogleFitActions googleFitActions) {
        this.activity = activity;
        this.googleFitActions= googleFitActions;
    }

    public List<BulkTrackerEntryData> getBulkTrackerEntryData() {
        return bulkTrackerEntryData;
    }

    /**
     * Logs every data point with its type, its start and end times as local time strings, and each
     * field value. For points whose source app package name contains "sleep", duration fields are
     * also logged in hours.
     */
    private static void dumpDataSet(DataSet dataSet) {

        DateFormat dateFormat = DateFormat.getTimeInstance();

        for (DataPoint dp : dataSet.getDataPoints()) {
            print.i(AppController.TAG, "Data point:");
            print.i(AppController.TAG, "\tType: " + dp.getDataType().getName());
            print.i(AppController.TAG, "\tStart: " + dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
            print.i(AppController.TAG, "\tEnd: " + dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)));
            for (Field field : dp.getDataType().getFields()) {
                if (dp.getOriginalDataSource().getAppPackageName().toString().contains("sleep") && field.getName().contains("duration")) {
                    // The factor 2.778e-7 treats the value as milliseconds and gives hours, and
                    // the ×10, round, ÷10 steps keep one decimal. For example, 27,000,000 ×
                    // 2.778e-7 × 10 ≈ 75.006, which rounds to 75 and becomes 7.5 h.
                    float d = (float) (Math.round(dp.getValue(field).asInt() * 2.778 * 0.0000001 * 10) / 10.0);
                    print.i(AppController.TAG, "\tField: Sleep duration in h " + (d));
                }
                print.i(AppController.TAG, "\tField: " + field.getName() + " Value: " + dp.getValue(field));
            }
        }
    }


    /**
     * Loops over every data set and data point of a history read and adds one entry per recognised
     * point, keeping the response's order. The same shared list is returned.
     */
    public List<BulkTrackerEntryData> parseGoogleFitHistoryData(Object response) {

        sleepStatus=0;

        // Any other kind of response is skipped, and the list comes back unchanged.
        if (response instanceof DataReadResponse) {
            List<DataSet> dataSets = ((DataReadResponse) response).getDataSets();
            for (DataSet dataSet : dataSets) {
                List<DataPoint> dataPoints = dataSet.getDataPoints();
                for (DataPoint dataPoint : dataPoints) {

                    print.i("GFI", "\tType: " + dataPoint.getDataType().getName());
                    // Dispatches on the Google Fit data type name. A type with no case below adds
                    // nothing.
                    switch (dataPoint.getDataType().getName()) {
                        case "com.google.heart_rate.bpm": {
                            Pulse pulse = getPulse(dataPoint);
                            bulkTrackerEntryData.add(new BulkTrackerEntryData(pulse));
                            break;
                        }

                        case "com.google.menstruation": {
                            Menstruation menstruation = getMenstruation(dataPoint);
                            bulkTrackerEntryData.add(new BulkTrackerEntryData(menstruation));
                            break;
                        }
                        case "com.google.height":{
                            Height height = getHeight(dataPoint);
                            bulkTrackerEntryData.add(new BulkTrackerEntryData(height));
                            break;
                        }
                        case "com.google.weight":{
                            Weight weight = getWeight(dataPoint);
                            bulkTrackerEntryData.add(new BulkTrackerEntryData(weight));
                            break;
                        }case "com.google.step_count.delta":{
                            Steps step = getStepCountDelta(dataPoint);
                            bulkTrackerEntryData.add(new BulkTrackerEntryData(step));
                            break;
                        }case "com.google.body.fat.percentage":{
                            BodyFat fatpercent = getBodyFatPercentage(dataPoint);
                            bulkTrackerEntryData.add(new BulkTrackerEntryData(fatpercent));

                            break;
                        }case "com.google.body.temperature":{
                            Temp temp = getTemp(dataPoint);
                            bulkTrackerEntryData.add(new BulkTrackerEntryData(temp));

                            break;
                        }case "com.google.calories.expended":{
                            // The builder runs twice, once to test the value and once to keep it.
                            // Because getCaloriesExpended stores readings under 1 as 0, a reading
                            // of 0.6 is dropped, while 12.2 is kept as 13.
                            if(getCaloriesExpended(dataPoint).getCaloriesExpended() != 0) {
                                CaloriesBurned caloriesBurned = getCaloriesExpended(dataPoint);
                                bulkTrackerEntryData.add(new BulkTrackerEntryData(caloriesBurned));
                            }
                            break;
                        }case "com.google.oxygen_saturation":{
                            SpO2 spo2 = getSpO2(dataPoint);
                            bulkTrackerEntryData.add(new BulkTrackerEntryData(spo2));
                            break;
                        }case "com.google.blood_glucose":{
                            BloodGlucose bloodGlucose = getBloodGlucose(dataPoint);
                            bulkTrackerEntryData.add(new BulkTrackerEntryData(bloodGlucose));

                            break;
                        }case "com.google.blood_pressure":{
                            BloodPressure bloodPressure = getBloodPressure(dataPoint);
                            bulkTrackerEntryData.add(new BulkTrackerEntryData(bloodPressure));

                            break;
                        }

                    }
                }
            }
        }

        return bulkTrackerEntryData;
    }



    /**
     * Builds one Sleep entry per session in the response. Segment points go into that session's
     * JSON array, except out-of-bed points, which only add to a time total.
     */
    public List<BulkTrackerEntryData> parseGoogleFitSleep(SessionReadResponse response) {
        // Indexed by the raw segment type, so a type outside 0 to 6 throws. This label is used
        // only in the log when no SleepSegments entry matches.
        String[] status = {"Unused", "Awake (during sleep)", "Sleep", "Out-of-bed", "Light sleep", "Deep sleep", "REM sleep"};


        for (Session session : response.getSessions()) {
            // A new array for each session, so segments from one session never reach another
            // session's Sleep.
            jsonArray = new JSONArray();
            long sleepStart = session.getStartTime(TimeUnit.MILLISECONDS);
            long sleepEnd = session.getEndTime(TimeUnit.MILLISECONDS);
            Log.i("GFI", "Sleep between" + sleepStart + " and " + sleepEnd);
            // Both totals restart at zero for each session.
            long awakeSeconds = 0;
            long outofbed=0;

            for (DataSet dataSet : response.getDataSet(session)) {

                for (DataPoint dp : dataSet.getDataPoints()) {
                    int j = dp.getValue(Field.FIELD_SLEEP_SEGMENT_TYPE).asInt();
                    String seg = status[j];
                    long start = dp.getStartTime(TimeUnit.MILLISECONDS);
                    long end = dp.getEndTime(TimeUnit.MILLISECONDS);


                    // Each entry is "label,value,segmentType"
                    String[] SleepSegment = activity.getResources().getStringArray(R.array.SleepSegments);
                    for (int index = 0; index < SleepSegment.length; index++) {
                        String[] segArray = SleepSegment[index].split(",");
                        String stringValue = segArray[2];
                        // Matches on the entry's third part. An entry "A,B,4" matches j == 4,
                        // which gives label A and value B.
                        if (stringValue.equals("" + j)) {
                            seg = SleepSegment[index].split(",")[0];
                            String duration = SleepSegment[index].split(",")[1];

                            // Awake time (type 1) is added to its total. Because the else below
                            // only tests for type 3, it is also recorded as a segment.
                            if (stringValue.equals("1")) {
                                long dur=Utils.getTotalSeconds(start,end);
                                // Each awake segment adds to the session total, and the same
                                // holds for out-of-bed below.
                                awakeSeconds += Long.valueOf(dur);
                            }

                            // Out-of-bed time (type 3) goes only into its total and never into the
                            // segment array.
                            if (stringValue.equals("3")) {
                                long dur=Utils.getTotalSeconds(start,end);
                                outofbed += Long.valueOf(dur);
                            }
                            else {
                            segment(seg, duration, "" + Utils.getTotalSeconds(start, end), "" + start, "" + end);
                            }
                            // Stops at the first matching entry. If no entry matches, the point
                            // adds neither a segment nor any time to a total.
                            break;
                        }
                    }
                    Log.i("GFI", "\t* Type " + seg + " between " + start + " and " + end);
                }
            }

            // Built only after all of the session's data sets are read, so the totals and segments
            // are complete.
            Sleep sleep = getSleep(sleepStart, sleepEnd, jsonArray, awakeSeconds,outofbed);
            bulkTrackerEntryData.add(new BulkTrackerEntryData(sleep));
        }
        return bulkTrackerEntryData;
    }


    /**
     * Missing meal fields leave both meal strings at "0". Both strings then go to
     * Utils.parserMealSituation to form the dinner situation. The ID is the millisecond timestamp
     * with "3" appended, so timestamp 1000 gives "10003".
     */
    public BloodGlucose getBloodGlucose(DataPoint dataPoint) {
        String mealSituation="0";
        String  GlucoseRelationToMeal="0";
        BloodGlucose ble = new BloodGlucose();
        ble.setDataID(dataPoint.getTimestamp(TimeUnit.MILLISECONDS) + "3");
        double bloodGlucoseLevel=0;
        ble.setmDate(dataPoint.getTimestamp(TimeUnit.MILLISECONDS));
        ble.setTakeFrom(9);

       for(Field field:dataPoint.getDataType().getFields()) {
        System.out.println(field.getName() + " 16o52022");
            switch (field.getName()) {
                case "blood_glucose_level":{
                    // The level is parsed from the value's text form and passed to Utils.tomgDl
                    // with 1 before it is stored.
                    bloodGlucoseLevel= Double.valueOf(dataPoint.getValue(field).toString());
                    ble.setBg(Utils.tomgDl(bloodGlucoseLevel,1));
                    break;
                }
                case "meal_type":{
                    mealSituation=dataPoint.getValue(field).toString();
                    System.out.println(dataPoint.getValue(field).toString()+" FIELD_MEAL_TYPE");
                    break;
                }
                case "temporal_relation_to_meal":{
                    GlucoseRelationToMeal=dataPoint.getValue(field).toString();
                    System.out.println(dataPoint.getValue(field).toString()+" FIELD_GLUCOSE_RELATION_MEAL");
                    break;
                }
            }
        }
       String mealSitulation = Utils.parserMealSituation(mealSituation,GlucoseRelationToMeal);
       System.out.println(mealSitulation+"  "+ble.getBg()+" mealSituation");
        ble.setDinnerSituation(mealSitulation);
        ble.setDataSource("Lab Test");
        return ble;
    }

    /**
     * Stores the int steps field as the delta. If the point has no steps field, setStepCountDelta
     * is never called. The ID is the timestamp plus "72".
     */
    public Steps getStepCountDelta(DataPoint dataPoint){
        Steps s=new Steps();
        s.setDataID(dataPoint.getTimestamp(TimeUnit.MILLISECONDS) + "72");
        s.setmDate(dataPoint.getTimestamp(TimeUnit.MILLISECONDS));
        s.setTakeFrom(9);

        for(Field field:dataPoint.getDataType().getFields()) {
            switch (field.getName()) {
                case "steps": {
                    s.setStepCountDelta(dataPoint.getValue(field).asInt());
                    break;
                }
            }
        }
        s.setDataSource("Lab Test");
        return s;
    }

    /**
     * HP receives the systolic value and LP the diastolic value, both as text. The ID is the
     * timestamp plus "1".
     */
    public BloodPressure getBloodPressure(DataPoint dataPoint) {
        BloodPressure bp = new BloodPressure();
        bp.setDataID(dataPoint.getTimestamp(TimeUnit.MILLISECONDS) + "1");
        for(Field field:dataPoint.getDataType().getFields()) {
            switch (field.getName()) {
                case "blood_pressure_systolic":{
                        System.out.println(dataPoint.getValue(field).toString()+" FIELD_BLOOD_PRESSURE_SYSTOLIC");

                    // Strips only a trailing ".0": "120.0" becomes "120", while "120.5" stays as
                    // it is.
                    bp.setHP(dataPoint.getValue(field).toString().replaceAll("\\.0$",""));
                    break;
                }
                case "blood_pressure_diastolic":{
                    System.out.println(dataPoint.getValue(field).toString()+" FIELD_BLOOD_PRESSURE_SYSTOLIC");
                    bp.setLP(dataPoint.getValue(field).toString().replaceAll("\\.0$",""));
                    break;
                }
            }
        }
        bp.setTakeFrom(9);
        bp.setmDate(dataPoint.getTimestamp(TimeUnit.MILLISECONDS));
        bp.setDataSource("Lab Test");
        return bp;
    }

    /**
     * Stores the percentage as the text of the field value. The ID is the timestamp plus "74".
     */
    public BodyFat getBodyFatPercentage(DataPoint dataPoint) {
        BodyFat bf = new BodyFat();
        bf.setDataID(dataPoint.getTimestamp(TimeUnit.MILLISECONDS) + "74");
        bf.setmDate(dataPoint.getTimestamp(TimeUnit.MILLISECONDS));
        bf.setTakeFrom(9);
        for(Field field:dataPoint.getDataType().getFields()){
            switch (field.getName()){
                case "percentage":{
                    bf.setFatValue(String.valueOf(dataPoint.getValue(field)));
                }
            }
        }
        bf.setDataSource("Lab Test");
        return bf;
    }

    /**
     * Reads the calories field as a float. The ID is the timestamp plus "78".
     */
    public CaloriesBurned getCaloriesExpended(DataPoint dataPoint) {
        CaloriesBurned calbur = new CaloriesBurned();
        calbur.setDataID(dataPoint.getTimestamp(TimeUnit.MILLISECONDS) + "78");
        calbur.setmDate(dataPoint.getTimestamp(TimeUnit.MILLISECONDS));
        calbur.setTakeFrom(9);
        for(Field field:dataPoint.getDataType().getFields()){
            switch (field.getName()){
                case "calories":{
                         // values below 1 are stored as 0, others rounded up
                         calbur.setCaloriesExpended(dataPoint.getValue(field).asFloat() >= 1 ? Math.ceil(dataPoint.getValue(field).asFloat()) : 0);
                         break;
                }
            }
        }
        calbur.setDataSource("Lab Test");
        return calbur;
    }

    /**
     * Stores the heart rate as the text of the bpm value. The ID is the timestamp plus "8".
     */
    public Pulse getPulse(DataPoint dataPoint) {
        Pulse pulse = new Pulse();
        pulse.setDataID(dataPoint.getTimestamp(TimeUnit.MILLISECONDS) + "8");
        pulse.setmDate(dataPoint.getTimestamp(TimeUnit.MILLISECONDS));
        pulse.setTakeFrom(9);
        for(Field field:dataPoint.getDataType().getFields()){
            switch (field.getName()){
                case "bpm":{
                    pulse.setHR(dataPoint.getValue(field).toString());
                    break;
                }
            }
        }
        pulse.setDataSource("Lab Test");
        return pulse;
    }

    /**
     * Parses the height value to a double from its text form. The ID is the timestamp plus "45".
     */
    public Height getHeight(DataPoint dataPoint) {
        Height height = new Height();
        height.setDataID(dataPoint.getTimestamp(TimeUnit.MILLISECONDS) + "45");
        height.setmDate(dataPoint.getTimestamp(TimeUnit.MILLISECONDS));
        height.setTakeFrom(9);
        for(Field field:dataPoint.getDataType().getFields()){
            switch (field.getName()){
                case "height":{
                    height.setHeightValue(Double.valueOf(dataPoint.getValue(field).toString()));
                    break;
                }
            }

        }
        height.setDataSource("Lab Test");
        return height;
    }

    /**
     * Maps the menstrual flow value to an entry of the BleedingLevel array;
     * the level stays "-1" when no known flow value is found.
     */
    public Menstruation getMenstruation(DataPoint dataPoint) {
        Menstruation menstruation = new Menstruation();
        menstruation.setDataID(dataPoint.getTimestamp(TimeUnit.MILLISECONDS) + "75");
        menstruation.setmDate(dataPoint.getTimestamp(TimeUnit.MILLISECONDS));
        menstruation.setTakeFrom(9);
        String bleedingLevel_ = "-1";
        // Each BleedingLevel entry is comma-separated, and its second part becomes the stored
        // level.
        String[] BleedingLevel = activity.getResources().getStringArray(R.array.BleedingLevel);

        for(Field field:dataPoint.getDataType().getFields()){
            switch (field.getName()){
                case "menstrual_flow":{
                    int value = 0;
                    Log.v(dataPoint.getValue(field) + "","linktop");
                    // Compares the flow as text. "1" selects entry 5, and "2", "3" and "4" select
                    // the entry with that same index.
                    switch (dataPoint.getValue(field) + "") {
                        case "1":
                            value = 5;
                            bleedingLevel_ = BleedingLevel[value].split(",")[1];
                            break;
                        case "2":
                            value = 2;
                            bleedingLevel_ = BleedingLevel[value].split(",")[1];
                            break;
                        case "3":
                            value = 3;
                            bleedingLevel_ = BleedingLevel[value].split(",")[1];
                            break;
                        case "4":
                            value = 4;
                            bleedingLevel_ = BleedingLevel[value].split(",")[1];
                            break;
                    }
                    break;
                }
            }
        }

        menstruation.setBleedingLevel(bleedingLevel_);
        menstruation.setDataSource("Lab Test");
        return menstruation;
    }

    /**
     * Packs the session bounds, the segment array and both time totals into a Sleep. mDate equals
     * the start time, and the ID is the start time with "5" appended.
     */
    public Sleep getSleep(long sleepStart, long sleepEnd, JSONArray jsonArray, long awakeSeconds, long outOfbedSeconds) {
        Sleep sleep = new Sleep();
        sleep.setDataID(sleepStart + "5");
        sleep.setmStartDate(sleepStart);
        sleep.setmEndDate(sleepEnd);
        sleep.setTakeFrom(9);
        sleep.setmDate(sleepStart);
        sleep.setSegments(jsonArray);
        sleep.setAwakeSeconds(awakeSeconds);
        sleep.setOutofbed(outOfbedSeconds);
        sleep.setDataSource("Lab Test");
        return sleep;
    }

    /**
     * Parses the temperature to a double. The measurement time is the same millisecond timestamp
     * as text, and the ID is the timestamp plus "43".
     */
    public Temp getTemp(DataPoint dataPoint) {
        Temp temp = new Temp();
        temp.setDataID(dataPoint.getTimestamp(TimeUnit.MILLISECONDS) + "43");
        temp.setmDate(dataPoint.getTimestamp(TimeUnit.MILLISECONDS));
        temp.setTakeFrom(9);
        for(Field field:dataPoint.getDataType().getFields()){
            switch (field.getName()){
                case "body_temperature":{
                    temp.setResult(Double.valueOf(dataPoint.getValue(field).toString()));
                    break;
                }
            }
        }
        temp.setMeasurement_time("" + dataPoint.getTimestamp(TimeUnit.MILLISECONDS));
        temp.setDataSource("Lab Test");
        return temp;
    }

    /**
     * Parses the weight value to a double from its text form. The ID is the timestamp plus "2".
     */
    public Weight getWeight(DataPoint dataPoint) {
        Weight weight = new Weight();
        weight.setDataID(dataPoint.getTimestamp(TimeUnit.MILLISECONDS) + "2");
        weight.setmDate(dataPoint.getTimestamp(TimeUnit.MILLISECONDS));
        weight.setTakeFrom(9);
        for(Field field:dataPoint.getDataType().getFields()){
            switch (field.getName()){
                case "weight":{
                    weight.setWeightValue(Double.valueOf(dataPoint.getValue(field).toString()));
                    break;
                }
            }
        }
        weight.setDataSource("Lab Test");
        return weight;
    }

    /**
     * Stores the saturation as the value's text, and the measurement time as the timestamp text.
     * The ID is the timestamp plus "15".
     */
    public SpO2 getSpO2(DataPoint dataPoint) {
        SpO2 sp = new SpO2();
        sp.setDataID(dataPoint.getTimestamp(TimeUnit.MILLISECONDS) + "15");
        sp.setmDate(dataPoint.getTimestamp(TimeUnit.MILLISECONDS));
        sp.setMeasurement_time(dataPoint.getTimestamp(TimeUnit.MILLISECONDS) + "");
        sp.setTakeFrom(9);
        for(Field field:dataPoint.getDataType().getFields()){
            switch (field.getName()){
                case "oxygen_saturation":{
                    sp.setBO(dataPoint.getValue(field).toString());
                    break;
                }
            }
        }
        sp.setDataSource("Lab Test");
        return sp;
    }


    /**
     * Appends one JSON object for a sleep segment to the current session's jsonArray. Label and
     * name both get the title, and value gets the second part of the matched SleepSegments entry.
     * Duration, start and end are stored as strings.
     */
    public void segment(String sleeptitle, String sleepDesc, String duration, String start, String end) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("label", sleeptitle);
            jsonObject.put("name", sleeptitle);
            jsonObject.put("value", sleepDesc);
            jsonObject.put("duration", duration);
            jsonObject.put("startTime", start);
            jsonObject.put("endTime", end);
            // The object is appended only after every put succeeds, so a JSONException drops the
            // whole segment instead of adding a partial one.
            jsonArray.put(jsonObject);
        } catch (JSONException e) {

        }

    }
}
