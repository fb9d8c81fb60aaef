/*
 * Builds both radio groups in onCreate from string arrays, one button per entry, each with a
 * generated id and a tag that the apply button reads back. The service buttons take their text
 * from the array but their tag from serviceKeyList by position; the show buttons use the title as
 * both text and tag and copy it into selectedShow when tapped. Apply and reset both write the bill
 * search preference and finish with RESULT_OK, which makes BillPaymentActivity rebuild its tabs.
 */
package com.privonex.health.hppatient.modules.creditspayment.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import app.consultation.BackActionBarListener;

/**
 * Filter of the bill list: a service (R.array.billing_filter_service, "title,key"; the keys are
 * serviceKeyList) and what to show (R.array.billing_filter_show, "title,paymentStatus"). Apply
 * stores "serviceKey,showTitle" as the bill search filter and ends with RESULT_OK; reset clears
 * the stored filter.
 */
public class FilterPaymentActivity extends BaseActivity {

    /**
     * Service keys of the billing search, in the order of R.array.billing_filter_service.
     */
    public final String[] serviceKeyList = {"all", "APPOINTMENT", "VIDEO", "QUESTION", "BILLING", "RMSUBSCRIPTION"};

    private RadioGroup radioGroupService;
    private RadioGroup radioGroupShow;
    /**
     * "-1" until a show button is tapped, and the value apply stores when none was.
     */
    private String selectedShow = "-1";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_filter_payment;
    }

    @Override
    public String getActivityId() {
        return "FilterPaymentActivity";
    }

    /**
     * The apply button: stores the chosen filter and closes.
     */
    public static void handleClick(FilterPaymentActivity activity, View v) {
        // The service choice is read from the group at apply time, while the show choice is
        // tracked by clicks.
        int checked = activity.radioGroupService.getCheckedRadioButtonId();
        // No service checked gives "-1"; otherwise the button's tag, a key from serviceKeyList.
        // Choosing the second service and no show stores "APPOINTMENT,-1".
        String service = checked == View.NO_ID ? "-1" : (String) activity.findViewById(checked).getTag();
        AppPreference.setBillSearchFilter(activity, service + "," + activity.selectedShow);
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    /**
     * A "show" choice (its tag is the title) was tapped.
     */
    public static void onPaymentFilterClick(FilterPaymentActivity activity, View v) {
        // String.valueOf turns a missing tag into the text "null" rather than failing.
        activity.selectedShow = String.valueOf(v.getTag());
    }

    /**
     * The reset button: forgets the stored filter and closes.
     */
    public static void onFilterClick(FilterPaymentActivity activity, View v) {
        // An empty filter is stored and RESULT_OK is still returned, so the caller rebuilds its
        // tabs as after apply.
        AppPreference.setBillSearchFilter(activity, "");
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    private void setUpActionBar() {
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.my_bills_filter_title).getProgressBar());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        radioGroupService = findViewById(R.id.radioGroupService);
        radioGroupShow = findViewById(R.id.radioGroupShow);
        String[] services = getResources().getStringArray(R.array.billing_filter_service);
        // Stops at the shorter of the two arrays, so an extra title without a key, or an extra key
        // without a title, gets no button and positions stay aligned.
        for (int i = 0; i < services.length && i < serviceKeyList.length; i++) {
            RadioButton button = new RadioButton(this);
            // Generated ids keep each added button distinct, so getCheckedRadioButtonId and
            // findViewById in handleClick resolve to this button.
            button.setId(View.generateViewId());
            // Only the part before the first comma is displayed; the array's own key part is not
            // read, since the tag comes from serviceKeyList.
            button.setText(services[i].split(",")[0]);
            button.setTag(serviceKeyList[i]);
            radioGroupService.addView(button);
        }
        for (String show : getResources().getStringArray(R.array.billing_filter_show)) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(show.split(",")[0]);
            // The title, not the part after the comma, is the tag and therefore what apply stores
            // as the show filter.
            button.setTag(show.split(",")[0]);
            // The group handles checking; this listener records the choice for apply.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPaymentFilterClick(FilterPaymentActivity.this, v);
                }
            });
            radioGroupShow.addView(button);
        }
        findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(FilterPaymentActivity.this, v);
            }
        });
        findViewById(R.id.btnReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterClick(FilterPaymentActivity.this, v);
            }
        });
    }
}
