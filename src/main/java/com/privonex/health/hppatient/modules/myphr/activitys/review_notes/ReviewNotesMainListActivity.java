/*
 * Lists the review notes doctors wrote for the patient. onCreate binds the adapter to models and
 * calls loadNotes, which feeds both cached and live replies to parse, so a live reply replaces
 * whatever the cache showed. parse builds a new list from "reviewNotes", then copies it into
 * models, hands it to the adapter through setTempArrayList and asks the list view to redraw. A tap
 * calls callDetailView, which shows the note text in a dialog titled with the author's name.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.review_notes;

import android.app.AlertDialog;
import android.os.Bundle;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.myphr.adapters.review_notes.ReviewNotesMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.models.review_notes.ReviewNotesMainListModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.consultation.BackActionBarListener;

/**
 * The review notes doctors wrote for the patient (GET_ALL_REVIEW_NOTES: {"status", "reviewNotes":
 * [{"id", "notes", "dateCreated", "employee": {"name", "avatar"}}]}). A tap shows the whole note.
 */
public class ReviewNotesMainListActivity extends BaseActivity {
    private VerticalListView listView;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private final ArrayList<ReviewNotesMainListModel> models = new ArrayList<>();
    private ReviewNotesMainListAdapter adapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_phr_vertical_list;
    }

    @Override
    public String getActivityId() {
        return "ReviewNotesMainListActivity";
    }

    private void setUpActionBar() {
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.phr_heading_doctor_notes).getProgressBar());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        listView = findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        adapter = new ReviewNotesMainListAdapter(this, models, listView);
        listView.setAdapter(adapter);
        loadNotes();
    }

    private void loadNotes() {
        String url = ApiConstant.GET_ALL_REVIEW_NOTES + "&token=" + AppPreference.getAuthToken(this);
        new FetchCachedResponse(this, url, false, getProgressViewLayout()).getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                parse(response);
            }

            @Override
            public void responseFromLive(String response) {
                parse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
            }
        });
    }

    private void parse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // A reply without "status" true leaves the current list unchanged.
            if (!object.optBoolean("status")) {
                return;
            }
            ArrayList<ReviewNotesMainListModel> notes = new ArrayList<>();
            JSONArray array = object.optJSONArray("reviewNotes");
            for (int i = 0; array != null && i < array.length(); i++) {
                // An element that is not an object makes note null, and the following call stops
                // the whole parse in the catch below, leaving the list unchanged.
                JSONObject note = array.optJSONObject(i);
                ReviewNotesMainListModel model = new ReviewNotesMainListModel();
                model.setId(note.optString("id"));
                model.setText(note.optString("notes"));
                model.setDateCreated(note.optString("dateCreated"));
                JSONObject employee = note.optJSONObject("employee");
                // A note without an "employee" object gets an empty author name and avatar.
                model.setNameEmp(employee == null ? "" : employee.optString("name"));
                model.setResorceUrl(employee == null ? "" : employee.optString("avatar"));
                notes.add(model);
            }
            // The list is swapped only after every note has been parsed, so a failure midway never
            // shows a partial list.
            models.clear();
            models.addAll(notes);
            adapter.setTempArrayList(notes);
            listView.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callDetailView(ReviewNotesMainListModel model, int position) {
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(model.getNameEmp())
                .setMessage(model.getText())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
