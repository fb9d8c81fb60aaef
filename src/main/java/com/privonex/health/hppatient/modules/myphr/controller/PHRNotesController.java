package com.privonex.health.hppatient.modules.myphr.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the notes of a health-record item inside noteBase (a ViewGroup), one row each with its
 * date. The server keeps the notes as a JSON array of {"note", "dateCreated"} objects; any other
 * non-blank text is shown as one note. With no notes noteBase is hidden.
 */
public class PHRNotesController {

    private final View noteBase;

    public PHRNotesController(View noteBase) {
        this.noteBase = noteBase;
    }

    public void parseNotesJson(String notes) {
        if (!(noteBase instanceof ViewGroup)) {
            return;
        }
        ViewGroup base = (ViewGroup) noteBase;
        base.removeAllViews();
        if (notes == null || notes.trim().isEmpty() || notes.trim().equals("[]") || notes.trim().equals("null")) {
            noteBase.setVisibility(View.GONE);
            return;
        }
        try {
            JSONArray array = new JSONArray(notes.trim());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    addNote(base, "", array.optString(i));
                } else {
                    String date = object.has("dateCreated") && !object.isNull("dateCreated")
                            ? Utils.getDateFromMilliSeconds(object.optString("dateCreated"), "dd MMM yyyy") : "";
                    addNote(base, date, object.optString("note", object.optString("notes")));
                }
            }
        } catch (Exception e) {
            addNote(base, "", notes.trim());
        }
        noteBase.setVisibility(base.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void addNote(ViewGroup base, String date, String text) {
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        View row = LayoutInflater.from(base.getContext()).inflate(R.layout.view_phr_history_base_default_item, base, false);
        ((TextView) row.findViewById(R.id.lblDate)).setText(date);
        ((TextView) row.findViewById(R.id.lblHistory)).setText(text.trim());
        base.addView(row);
    }
}
