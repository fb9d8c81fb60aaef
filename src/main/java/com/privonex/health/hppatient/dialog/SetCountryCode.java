/*
 * Reads the country code entries from a string array resource and shows each one as "+code
 * country" in a list. Taps go to SetCountryCodeItemClickListener together with the raw entries.
 * Labels are built in the same order as the entries, so a tapped position indexes both lists
 * alike.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privonex.health.hppatient.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Choose a telephone country code. Entries are "code,country"; the code (without "+") goes to
 * the listener.
 */
public class SetCountryCode extends Dialog {

    public final Activity activity;
    public final OnBttonClickListener listener;

    public SetCountryCode(Activity activity, OnBttonClickListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_set_country_code);
        // Copied into an ArrayList that the click listener can hold.
        ArrayList<String> countries = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(R.array.country_code_list)));
        ArrayList<String> labels = new ArrayList<>();
        for (String country : countries) {
            // Each entry needs at least one comma, or parts[1] throws. For example, "91,India"
            // becomes the label "+91  India".
            String[] parts = country.split(",");
            labels.add("+" + parts[0] + "  " + parts[1]);
        }
        ListView listView = (ListView) findViewById(R.id.listViewCountryCode);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
        // The raw "code,country" entries are passed, not the labels, so the listener gets the
        // unprefixed code.
        listView.setOnItemClickListener(new SetCountryCodeItemClickListener(this, countries));
    }

    /**
     * Nothing shown in this class calls negativeClicked.
     */
    public interface OnBttonClickListener {
        void positiveClicked(String countryCode);

        void negativeClicked();
    }
}
