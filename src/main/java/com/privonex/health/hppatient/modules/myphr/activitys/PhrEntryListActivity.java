/*
 * Base screen for health-record lists of named entries. Each subclass supplies the title, the list
 * and save URLs, the empty-name message and a parser that turns the list response into row texts.
 * onCreate binds an ArrayAdapter to the entries list and loads it from the server. Adding an entry
 * posts the trimmed name as both "name" and "entryValue". On success it clears the input and
 * reloads the whole list, so rows change only through loadEntries.
 */
package com.privonex.health.hppatient.modules.myphr.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.consultation.BackActionBarListener;

/**
 * Shared screen of a health record entry list (contraindications, family medical history): lists the entries from the
 * subclass's GET URL and adds one by name to its CUD URL; an empty name is refused.
 */
public abstract class PhrEntryListActivity extends BaseActivity {
    /**
     * Owned by the adapter, which holds this exact list, so it is cleared and refilled in place
     * rather than replaced.
     */
    private final ArrayList<String> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView lblEmpty;
    private EditText editTextEntry;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_phr_entry_list;
    }

    /** The action bar title. */
    protected abstract int getTitleResId();

    /** The URL the entries are listed from. */
    protected abstract String getListUrl();

    /** The URL an entry is added to. */
    protected abstract String getSaveUrl();

    /** The message shown when the name is empty. */
    protected abstract int getEmptyNameResId();

    /** Reads the list response into row texts (see entryText). */
    protected abstract List<String> readEntries(String response) throws Exception;

    /** One entry's row text: the name and, when it differs, " - " and the value. */
    protected static String entryText(String name, String entryValue) {
        String shownName = name == null ? "" : name;
        // The value is appended only when it differs from the name. For example, ("Asthma",
        // "Asthma") gives "Asthma" and ("Asthma", "mild") gives "Asthma - mild". A null name
        // becomes "", so (null, "x") gives " - x" and (null, null) gives "".
        String value = entryValue == null || entryValue.equals(shownName) ? "" : " - " + entryValue;
        return shownName + value;
    }

    private void setUpActionBar() {
        setProgressViewLayout(BackActionBarListener.setUp(this, getTitleResId()).getProgressBar());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        ListView listView = findViewById(R.id.listView);
        lblEmpty = findViewById(R.id.lblEmpty);
        editTextEntry = findViewById(R.id.editTextEntry);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries);
        listView.setAdapter(adapter);
        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEntry();
            }
        });
        loadEntries();
    }

    public void loadEntries() {
        new APIInternetService(getListUrl(), false, getProgressViewLayout()).CC_API_GET(this, 1, new APIInternetService.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    // Parses into a separate list first, so a parse exception leaves the previous
                    // rows untouched instead of a half-cleared list.
                    List<String> read = readEntries(response);
                    entries.clear();
                    entries.addAll(read);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both a successful parse and a failed one, so the empty label matches
                // whatever entries now holds.
                showEntries();
            }

            @Override
            public void responseFailure(VolleyError failureResponse) {
                // On a failed request the old rows stay and are only redrawn.
                showEntries();
            }
        });
    }

    private void showEntries() {
        adapter.notifyDataSetChanged();
        lblEmpty.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void addEntry() {
        // The input is trimmed, so whitespace-only input counts as empty and is refused with the
        // subclass's message.
        final String name = editTextEntry.getText().toString().trim();
        if (name.isEmpty()) {
            Utils.showToast(this, getString(getEmptyNameResId()));
            return;
        }
        new APIInternetService(getSaveUrl(), false, getProgressViewLayout()).CC_API_POST(this,
                new String[]{"name", "entryValue"}, new Object[]{name, name}, 1, new APIInternetService.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        // The input is cleared only on success; after a failure the typed name
                        // stays so the user can try again.
                        editTextEntry.setText("");
                        loadEntries();
                    }

                    @Override
                    public void responseFailure(VolleyError failureResponse) {
                        Utils.showToast(PhrEntryListActivity.this, getString(R.string.phr_entry_save_failed));
                    }
                });
    }
}
