package com.privonex.health.hppatient.modules.ihealth.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every reading read from iHealth, Google Fit or a BLE meter has: its source id, when it was
 * taken, where from, and the tracker it belongs to with its field values.
 */
public abstract class iHealthValue {

    protected String dataID = "";
    protected long mDate;
    protected int takeFrom;
    protected String dataSource = "";
    protected String note = "";

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public void setmDate(long mDate) {
        this.mDate = mDate;
    }

    public void setTakeFrom(int takeFrom) {
        this.takeFrom = takeFrom;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public long getmDate() {
        return mDate;
    }

    /** The tracker id the reading is stored under. */
    protected abstract String trackerId();

    /** The field values, in the order of the tracker's fields. */
    protected abstract Object[][] fields();

    public JSONObject toJSON() throws JSONException {
        JSONArray fields = new JSONArray();
        for (Object[] f : fields()) {
            fields.put(new JSONObject().put("label", f[0]).put("value", f[1] == null ? "" : f[1]));
        }
        return new JSONObject()
                .put("trackerId", trackerId())
                .put("dataId", dataID)
                .put("date", String.valueOf(mDate))
                .put("takenFrom", takeFrom)
                .put("dataSource", dataSource)
                .put("data", new JSONObject().put("fields", fields).put("note", note == null ? "" : note));
    }
}
