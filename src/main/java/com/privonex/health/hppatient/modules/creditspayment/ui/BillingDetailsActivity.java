/*
 * Shows one bill, fetched by its invoice UUID each time the screen resumes. onCreate hides the pay
 * button; loadBill requests the bill and parses the "billing" object into the bill field with the
 * app's shared ObjectMapper; showBill then fills the views and shows the pay button only for an
 * unpaid bill. The pay button reads the same bill field, so it can act only after a successful
 * load. The text and amount helpers turn nulls into blanks and zeros for display.
 */
package com.privonex.health.hppatient.modules.creditspayment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.modules.creditspayment.models.BillingInvoiceItems;
import com.privonex.health.hppatient.modules.creditspayment.models.BillingSearchModel.ReportRecord;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew;

import org.json.JSONObject;

import java.util.Locale;

import app.consultation.BackActionBarListener;

/**
 * One bill (extra "invoiceUUID"), read from CC_API_BILL_DETAILS ({"status", "billing": a bill in
 * the shape of ReportRecord}): number, date, service, lines, tax, total and payment status. An
 * unpaid bill (paymentStatus 1) can be paid: "pay" opens the payment screen with the bill.
 */
public class BillingDetailsActivity extends BaseActivity {
    /**
     * Null until a response with a "billing" object is parsed; replaced on every successful
     * reload.
     */
    private ReportRecord bill;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_billing_details;
    }

    @Override
    public String getActivityId() {
        return "BillingDetailsActivity";
    }

    /**
     * The pay button: opens the payment screen for this bill.
     */
    public static void onSelectClick(BillingDetailsActivity activity, View view) {
        // Without a loaded bill the tap does nothing.
        if (activity.bill != null) {
            Intent intent = new Intent(activity, AppPaymentGatewayActivityNew.class);
            intent.putExtra("MODEL", activity.bill);
            activity.startActivity(intent);
        }
    }

    private void setUpActionBar() {
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.bill_details_title).getProgressBar());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        // Hidden until showBill finds the bill unpaid, so there is nothing to pay before a load
        // succeeds.
        findViewById(R.id.btnPay).setVisibility(View.GONE);
        findViewById(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectClick(BillingDetailsActivity.this, view);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume fetches the bill again whenever the screen returns to the front, for
        // example after the payment screen closes, so the status and button follow the latest
        // response.
        loadBill(getIntent().getStringExtra("invoiceUUID"));
    }

    private void loadBill(String invoiceUUID) {
        // A missing or blank UUID sends no request and leaves the screen as onCreate set it.
        if (invoiceUUID == null || invoiceUUID.trim().isEmpty()) {
            return;
        }
        new APIInternetService(ApiConstant.CC_API_BILL_DETAILS + invoiceUUID, false, getProgressViewLayout()).CC_API_GET(this, 1, new APIInternetService.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A response without a "billing" object changes nothing; a parse error is
                    // printed and also leaves the previous bill on screen.
                    if (object.optJSONObject("billing") != null) {
                        bill = AppController.getObjectMapper().readValue(object.optJSONObject("billing").toString(), ReportRecord.class);
                        showBill();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(VolleyError failureResponse) {
            }
        });
    }

    private static String text(Object value) {
        // Null becomes an empty string; any other value is shown as its String.valueOf text.
        return value == null ? "" : String.valueOf(value);
    }

    private static String amount(String currency, Double value) {
        // Two decimals with Locale.ENGLISH keep a dot as decimal separator whatever the device
        // locale. E.g. "USD" and 12.5 give "USD 12.50", a null value gives "USD 0.00", and a null
        // currency leaves "12.50" after the trim.
        return (text(currency) + " " + String.format(Locale.ENGLISH, "%.2f", value == null ? 0.0 : value)).trim();
    }

    private void showBill() {
        ((TextView) findViewById(R.id.tvInvoiceNumber)).setText(text(bill.getInvoiceNumber()));
        ((TextView) findViewById(R.id.tvBillDate)).setText(text(bill.getBillDate()));
        ((TextView) findViewById(R.id.tvService)).setText(text(bill.getServiceTypeDisplayName() != null ? bill.getServiceTypeDisplayName() : bill.getService()));
        // One line per invoice item, "title  amount", with newlines only between lines; e.g. items
        // A at 10 and B at 1.8 give "A  USD 10.00\nB  USD 1.80". A null or empty list leaves the
        // text empty.
        StringBuilder lines = new StringBuilder();
        if (bill.getBillingInvoiceItems() != null) {
            for (BillingInvoiceItems item : bill.getBillingInvoiceItems()) {
                if (lines.length() > 0) {
                    lines.append("\n");
                }
                lines.append(text(item.getTitle())).append("  ").append(amount(bill.getCurrencyCode(), item.getAmount()));
            }
        }
        ((TextView) findViewById(R.id.tvItems)).setText(lines.toString());
        ((TextView) findViewById(R.id.tvTax)).setText(amount(bill.getCurrencyCode(), bill.getTaxAmount()));
        ((TextView) findViewById(R.id.tvTotal)).setText(amount(bill.getCurrencyCode(), bill.getTotalAmount()));
        // Only a payment status of exactly 1 counts as unpaid; null or any other value counts as
        // paid. Checking null first avoids unboxing a null. The server's paymentStatusText, when
        // present, is shown instead of the local paid or unpaid wording.
        boolean unpaid = bill.getPaymentStatus() != null && bill.getPaymentStatus() == 1;
        ((TextView) findViewById(R.id.tvPaymentStatus)).setText(bill.getPaymentStatusText() != null ? bill.getPaymentStatusText()
                : getString(unpaid ? R.string.UnPaid_smallcaps : R.string.bill_paid));
        // Shown only for an unpaid bill, and hidden again if a reload finds the bill paid.
        findViewById(R.id.btnPay).setVisibility(unpaid ? View.VISIBLE : View.GONE);
    }
}
