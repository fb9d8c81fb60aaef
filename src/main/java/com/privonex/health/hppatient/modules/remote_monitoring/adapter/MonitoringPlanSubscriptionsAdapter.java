/*
 * Binds each InvoiceModel to the invoice row layout, reusing convertView when given. A row shows
 * the invoice date, then either the free label or the currency with a two-decimal amount, and an
 * unpaid label when payment status is 1 on a paid-for invoice.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.ModelListAdapter;
import com.privonex.health.hppatient.modules.remote_monitoring.model.InvoiceModel;

import java.util.List;

/**
 * Earlier invoices of a subscription: date, amount (or "free") and whether it is unpaid.
 */
public class MonitoringPlanSubscriptionsAdapter extends ModelListAdapter<InvoiceModel> {
    /**
     * Used only to resolve the unpaid label string.
     */
    private final Fragment fragment;

    public MonitoringPlanSubscriptionsAdapter(Fragment fragment, List<InvoiceModel> invoices) {
        super(invoices);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_monitoring_plan_invoice, parent, false);
        }
        InvoiceModel invoice = models.get(position);
        TextView lblInvoiceDate = convertView.findViewById(R.id.lblInvoiceDate);
        TextView lblInvoiceAmount = convertView.findViewById(R.id.lblInvoiceAmount);
        TextView lblInvoiceStatus = convertView.findViewById(R.id.lblInvoiceStatus);
        // Every label is set on each bind, null giving "", so a recycled row never shows the
        // previous invoice's values.
        lblInvoiceDate.setText(invoice.getInvoiceDate() == null ? "" : invoice.getInvoiceDate());
        // A null isFree counts as not free.
        boolean free = invoice.getIsFree() != null && invoice.getIsFree();
        if (free) {
            lblInvoiceAmount.setText(R.string.monitoring_plan_detail_subscription_detail_plan_info_free);
        } else if (invoice.getTotalAmount() != null) {
            String currency = invoice.getCurrencyCode() == null ? "" : invoice.getCurrencyCode().trim();
            // Example: currency " USD" and amount 12.5 give "USD 12.50"; with no currency, "
            // 12.50" trims to "12.50". Utils.locale chooses the decimal separator.
            lblInvoiceAmount.setText((currency + " " + String.format(Utils.locale, "%.02f", invoice.getTotalAmount())).trim());
        } else {
            // Cleared, so a recycled row drops the previous amount when this invoice has neither a
            // free flag nor a total.
            lblInvoiceAmount.setText("");
        }
        // Only a non-free invoice whose paymentStatus equals 1 is marked; a null or any other
        // value leaves the status blank.
        boolean unpaid = !free && invoice.getPaymentStatus() != null && invoice.getPaymentStatus() == 1;
        lblInvoiceStatus.setText(unpaid ? fragment.getString(R.string.UnPaid_smallcaps) : "");
        return convertView;
    }
}
