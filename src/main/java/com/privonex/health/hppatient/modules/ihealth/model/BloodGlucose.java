package com.privonex.health.hppatient.modules.ihealth.model;

import org.json.JSONObject;

/**
 * A blood-glucose reading (BG in mg/dL) with the meal situation, from iHealth, Google Fit or a
 * BLE meter, stored in the Blood Sugar screen's fields (the meal situation as its reading type).
 */
public class BloodGlucose extends iHealthValue {

    private String bg;
    private String dinnerSituation;

    public BloodGlucose() {
    }

    /**
     * From a meter reading built by the blood-sugar screen: DataID, BG, DinnerSituation, strDate,
     * strTime, Note. unit is 0 for mg/dL and 1 for mmol/L (then BG is converted to mg/dL).
     */
    public BloodGlucose(JSONObject reading, int unit, String dataSource) {
        this.dataID = reading.optString("DataID");
        String value = reading.optString("BG");
        if (unit == 1) {
            try {
                value = String.format(java.util.Locale.ENGLISH, "%.2f", Double.parseDouble(value.replace(',', '.')) * 18.0182);
            } catch (NumberFormatException ignored) {
            }
        }
        this.bg = value;
        this.dinnerSituation = reading.optString("DinnerSituation");
        this.note = reading.optString("Note");
        this.dataSource = dataSource;
        this.takeFrom = 8;
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd/MM/yyyy hh:mm a", java.util.Locale.ENGLISH);
            java.util.Date date = format.parse(reading.optString("strDate") + " " + reading.optString("strTime"));
            this.mDate = date == null ? System.currentTimeMillis() : date.getTime();
        } catch (Exception e) {
            this.mDate = System.currentTimeMillis();
        }
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setDinnerSituation(String dinnerSituation) {
        this.dinnerSituation = dinnerSituation;
    }

    @Override
    protected String trackerId() {
        return "3";
    }

    @Override
    protected Object[][] fields() {
        return new Object[][]{{"Reading Type", dinnerSituation}, {"Blood Sugar", bg}, {"Time", ""}, {"Date", ""}, {"Reading Method", ""},
                {"Insulin", ""}, {"Insulin at", ""}, {"Basal Insulin", ""}};
    }
}
