/*
 * Shows one remote-monitoring package and the user's subscription to it: the current plan price,
 * status, validity dates, payment method, days left and a list of earlier invoices. Views are
 * looked up once in onCreateView, then onActivityCreated fills them from a package model passed in
 * the arguments, if there is one, and asks the server for fresh details by package id. Each cached
 * or live reply is parsed and passed through the same setValues path, so the screen can be filled
 * more than once. The package model and subscription fields are shared with the renew click
 * handler, which reads them when tapped.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.MonitoringPlanDetailHeader;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.MonitoringPlanSubscriptionsAdapter;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.GetPackageDetailsForUserResponseModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.InvoiceModel;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the fragment arguments and the package-details request supply data; nothing is written
 * back.
 */
public class MonitoringPlanSubscriptionFragment extends Fragment {

    /**
     * Argument key for a Serializable package model; when present, its id wins over the plain id
     * argument.
     */
    public static final String MONITORING_PACKAGE = "1";
    /**
     * Argument key for a package id, used when no package model is passed.
     */
    public static final String MONITORING_PACKAGE_ID = "2";

    private MonitoringPlanDetailHeader header;
    private VerticalListView verticalListView;
    private ImageView imgSubscriptionStatus;
    private TextViewBase lblSubscriptionStatus;
    public DialogOkCancelTextView textRenew;
    private TextViewBase lblTimeToExpire;
    private TextViewBase lblSubscription;
    private TextViewBase lblValidatity;
    private TextViewBase lblPaymentMethod;
    private View lytSubscriptionDetailsBase;
    private View lytCurrentSubscription;
    private View lytPreviousSubscriptions;
    public RelativeLayout relNote;
    public MediumTextViewSecondary note;
    /**
     * Backing list for the invoice adapter; it is created once in init and refilled in place,
     * never replaced.
     */
    private List<InvoiceModel> previousSubscriptions;
    private CCPackageModel packageModel;
    /**
     * Set from the package each time setValues runs; the status text and renew handler read it
     * afterwards.
     */
    public CCPackageSubscriptionModel subscription;


    /**
     * Runs after onCreateView, so every view that init looked up exists before setValues touches
     * it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String ccPackageId = "";

        if (getArguments() != null) {
            // Defaults to an empty string, which makes getPackageDetailsForUser skip the request.
            ccPackageId = getArguments().getSerializable(MONITORING_PACKAGE_ID) != null ? getArguments().getString(MONITORING_PACKAGE_ID) : "";

            if (getArguments().getSerializable(MONITORING_PACKAGE) != null && getArguments().getSerializable(MONITORING_PACKAGE) instanceof CCPackageModel) {
                this.packageModel = (CCPackageModel) getArguments().getSerializable(MONITORING_PACKAGE);
                if (this.packageModel != null) {
                    // The model's own id replaces any id given under MONITORING_PACKAGE_ID.
                    ccPackageId = this.packageModel.getCcPackageId();
                }
            }
        }

        // Draws the passed-in model at once so the screen is not blank while the request runs.
        if (this.packageModel != null) {
            this.setValues(this.packageModel);
        }

        if (ccPackageId != null) {
            this.getPackageDetailsForUser(ccPackageId);
        }
    }

    /**
     * Fills the header and, only when the package has a subscription, every subscription view;
     * without one the subscription sections keep their earlier visibility.
     */
    private void setValues(CCPackageModel packageModel) {
        this.header.bindViewHolder(packageModel);

        if (packageModel.getSubscription() != null) {

            this.subscription = packageModel.getSubscription();
            this.lytCurrentSubscription.setVisibility(View.VISIBLE);

            // Must come after the subscription field is set, because setSubscriptionStatus reads
            // it.
            this.setSubscriptionStatus(this.subscription.getSubscriptionStatus());

            //plan
            StringBuilder planBuilder = new StringBuilder();
            InvoiceModel invoice = this.subscription.getLastInvoice();
            if (invoice != null) {
                // A free invoice shows the free label and no amount; a paid one shows currency
                // code and total.
                if (invoice.getIsFree() != null && invoice.getIsFree()) {
                    planBuilder.append(getString(R.string.monitoring_plan_detail_subscription_detail_plan_info_free));
                } else if (invoice.getTotalAmount() != null) {
                    if (invoice.getCurrencyCode() != null) {
                        if (!invoice.getCurrencyCode().trim().isEmpty()) {
                            planBuilder.append(invoice.getCurrencyCode());
                        }
                    }

                    // A space is added only when the code has more than one character, for example
                    // "USD" gives "USD 10.00".
                    if (planBuilder.toString().trim().length() > 1) {
                        planBuilder.append(" ");
                    }

                    // Always two decimals, for example a total of 10.5 becomes "10.50" before the
                    // locale conversion.
                    String amount = String.format(Utils.locale, "%.02f", invoice.getTotalAmount());
                    amount = Utils.stringFromLocale(this.getActivity(), amount);

                    planBuilder.append(amount);
                }
            }


            //(Monthly)
            String paymentFrequency = "";
            if (this.subscription.getPaymentFrequency() != null && !this.subscription.getPaymentFrequency().trim().isEmpty()) {
                // For example "Monthly" becomes "(Monthly)"; an empty or missing frequency adds
                // nothing.
                paymentFrequency = String.format("(%s)", this.subscription.getPaymentFrequency());
            }

            SpannableString payemntStatus = new SpannableString("");
            // The unpaid label is shown only for a non-free invoice whose payment status text is
            // "1".
            if (invoice != null && !Boolean.TRUE.equals(invoice.getIsFree()) && invoice.getPaymentStatus().toString().equalsIgnoreCase("1")) {
                payemntStatus = new SpannableString("" + this.getString(R.string.UnPaid_smallcaps));
            }

            // Joins status, price and frequency with spaces; the outer trim drops the blanks left
            // by empty parts.
            SpannableString planInfo = new SpannableString(String.format("%s %s %s", payemntStatus, planBuilder.toString().trim(), paymentFrequency).trim());

            if (invoice != null && !Boolean.TRUE.equals(invoice.getIsFree()) && invoice.getPaymentStatus().toString().equalsIgnoreCase("1")) {
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Utils.getColor(this.getActivity(), R.color.color_unpaid));
                // Colours the status and price but not the frequency: with a 6-character label and
                // plan "USD 10.00", the span ends at 6 + 9 + 1 = 16, exactly after "USD 10.00".
                // Math.min keeps the end inside the text.
                planInfo.setSpan(foregroundSpan, 0, Math.min(payemntStatus.length() + planBuilder.length() + 1, planInfo.length()), 0);
            }


            if (!planInfo.toString().trim().isEmpty()) {
                this.lblSubscription.setText(planInfo);
                this.lblSubscription.setVisibility(View.VISIBLE);
            } else {
                this.lblSubscription.setVisibility(View.GONE);
            }

            String lastRenewed = "";
            String nextRenewal = "";
            StringBuilder validityText = new StringBuilder();

            if (this.subscription.getLastRenewed() != null && !this.subscription.getLastRenewed().trim().isEmpty()) {
                lastRenewed = Utils.dateToLocaleDate(this.subscription.getLastRenewed());
                validityText.append(lastRenewed);
            }

            if (this.subscription.getNextRenewal() != null && !this.subscription.getNextRenewal().trim().isEmpty()) {
                nextRenewal = Utils.dateToLocaleDate(this.subscription.getNextRenewal().trim());
                // The dash is added only when both dates exist, giving "start - end"; a lone date
                // is shown on its own.
                if (!lastRenewed.trim().isEmpty() && !this.subscription.getNextRenewal().trim().isEmpty()) {
                    validityText.append(" - ");
                }
                validityText.append(nextRenewal);
            }


            if (!validityText.toString().trim().isEmpty()) {
                this.lblValidatity.setText(validityText.toString());
                this.lblValidatity.setVisibility(View.VISIBLE);
            } else {
                this.lblValidatity.setVisibility(View.GONE);
            }


            if (this.subscription.getPaymentMethod() != null && !this.subscription.getPaymentMethod().trim().isEmpty()) {
                this.lblPaymentMethod.setText(getString(R.string.monitoring_plan_detail_subscription_detail_payment_method_label, this.subscription.getPaymentMethod().trim()));
                this.lblPaymentMethod.setVisibility(View.VISIBLE);
            } else {
                this.lblPaymentMethod.setVisibility(View.GONE);
            }


            // Zero, negative or missing day counts hide the label entirely.
            if (this.subscription.getNoOfDaysRemaining() != null && this.subscription.getNoOfDaysRemaining() > 0) {
                int stringResourceId;
                // Singular versus plural is chosen from the server count, even though the number
                // shown is recomputed below.
                if (this.subscription.getNoOfDaysRemaining() == 1) {
                    stringResourceId = R.string.monitoring_plan_detail_subscription_detail_expires_in_label_singular;
                } else {
                    stringResourceId = R.string.monitoring_plan_detail_subscription_detail_expires_in_label_plural;
                }
                try {
                    //Subtracting current Date from the next Renewal date for the correct No.Of Days to expire
                    int noOfDaysRemaining = Utils.getCountOfDays(Utils.getCurrentDate(), this.subscription.getNextRenewal());
                    this.lblTimeToExpire.setText(getString(stringResourceId, "" + noOfDaysRemaining));
                } catch (Exception e) {
                    this.lblTimeToExpire.setText(getString(stringResourceId, this.subscription.getNoOfDaysRemaining().toString()));
                }
                this.lblTimeToExpire.setVisibility(View.VISIBLE);
            } else {
                this.lblTimeToExpire.setVisibility(View.GONE);
            }


            if (this.subscription.getInvoices() != null && !this.subscription.getInvoices().isEmpty()) {
                this.lytPreviousSubscriptions.setVisibility(View.VISIBLE);
                // Clearing first matters because setValues runs for the argument model, then again
                // for cached and live replies; without it, invoices would be listed repeatedly.
                this.previousSubscriptions.clear();
                this.previousSubscriptions.addAll(this.subscription.getInvoices());

                this.verticalListView.notifyDataSetChanged();
            } else {
                this.lytPreviousSubscriptions.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Does nothing for a null or blank id.
     */
    private void getPackageDetailsForUser(String ccPackageId) {
        if (ccPackageId != null && !ccPackageId.trim().isEmpty()) {
            // The auth token travels as a query parameter in the request URL.
            String url = ApiConstant.GET_PACKAGE_DETAILS_FOR_USER + "&token=" + AppPreference.getAuthToken(this.getActivity()) + "&packageId=" + ccPackageId;
            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this.getActivity(), url, false, ((BaseActivity) this.getActivity()).getProgressViewLayout());
            // the auth token is left out of the logged URL
            print.v("VALUE", "url " + ApiConstant.GET_PACKAGE_DETAILS_FOR_USER + "&packageId=" + ccPackageId);
            // Cached and live replies are handled identically, so the screen may be filled twice
            // in one request.
            fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String s) {
                    DebugLogger.log("responseFromCache ", s, "VALUE");
                    parseResponse(s);
                }

                @Override
                public void responseFromLive(String s) {
                    DebugLogger.log("29Jun2015 responseFromLive ", s, "VALUE");
                    parseResponse(s);
                }

                // Errors are ignored; whatever was last shown stays on screen.
                @Override
                public void responseFromLiveError(String s) {
                }

                private void parseResponse(String response) {
                    try {
                        GetPackageDetailsForUserResponseModel responseModel = AppController.getObjectMapper().readValue(response, GetPackageDetailsForUserResponseModel.class);

                        // The reply may arrive after the activity has gone, so views are only
                        // updated while it is alive and the status flag is true.
                        if (responseModel.getStatus() != null && responseModel.getStatus() && MonitoringPlanSubscriptionFragment.this.getActivity() != null && !MonitoringPlanSubscriptionFragment.this.getActivity().isDestroyed()) {

                            // Replacing the field means the renew button sends the latest package,
                            // not the one from the arguments.
                            packageModel = responseModel.getCcPackage();
                            MonitoringPlanSubscriptionFragment.this.setValues(packageModel);
                        }
                    } catch (IOException e) {
                        // A parse failure leaves the screen unchanged.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Looks up every view once; all later methods rely on these fields being non-null.
     */
    private void init(View view) {
        this.header = new MonitoringPlanDetailHeader(view.findViewById(R.id.lytMonitoringPlanInfo));

        this.verticalListView = view.findViewById(R.id.verticalListView);
        this.imgSubscriptionStatus = view.findViewById(R.id.imgSubscriptionStatus);
        this.lblSubscriptionStatus = view.findViewById(R.id.lblSubscriptionStatus);
        this.textRenew = view.findViewById(R.id.textRenew);
        this.lblTimeToExpire = view.findViewById(R.id.lblTimeToExpire);
        this.lblSubscription = view.findViewById(R.id.lblSubscription);
        this.lblValidatity = view.findViewById(R.id.lblValidatity);
        this.lblPaymentMethod = view.findViewById(R.id.lblPaymentMethod);
        this.lytSubscriptionDetailsBase = view.findViewById(R.id.lytSubscriptionDetailsBase);
        this.lytCurrentSubscription = view.findViewById(R.id.lytCurrentSubscription);
        this.lytPreviousSubscriptions = view.findViewById(R.id.lytPreviousSubscriptions);
        this.relNote = view.findViewById(R.id.relNote);
        this.note = view.findViewById(R.id.note);

        // The adapter gets this list object, and setValues refills it and calls
        // notifyDataSetChanged.
        this.previousSubscriptions = new ArrayList<>();
        this.verticalListView.setAdapter(new MonitoringPlanSubscriptionsAdapter(this, this.previousSubscriptions));

        // Both sections stay hidden until setValues finds a subscription and invoices.
        this.lytCurrentSubscription.setVisibility(View.GONE);
        this.lytPreviousSubscriptions.setVisibility(View.GONE);

        this.verticalListView.notifyDataSetChanged();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitoring_plan_subscription_details, container, false);
        this.init(view);
        return view;
    }


    /**
     * A null status uses INVISIBLE, not GONE, so the details block keeps its space in the layout.
     */
    private void setSubscriptionStatus(final Integer status) {
        if (status == null) {
            this.lytSubscriptionDetailsBase.setVisibility(View.INVISIBLE);
        } else {
            this.lytSubscriptionDetailsBase.setVisibility(View.VISIBLE);

            this.imgSubscriptionStatus.setImageResource(Utils.getSubscriptionImage(status));
            // Reads the subscription field, so it relies on setValues having assigned it first.
            this.lblSubscriptionStatus.setText(Utils.getSubscriptionFormattedStatus(getContext(), status, subscription.getShowExpiry()));

            // Only statuses 8 and 10 build the renew note and set a click handler; no listener is
            // set here for other statuses.
            if (status.equals(8) || status.equals(10)) {
                this.relNote.setVisibility(View.GONE);
                // Joins the two message strings with the trimmed next-renewal date between them.
                this.note.setText(getResources().getString(R.string.renew_msg1) + " . " + subscription.getNextRenewal().trim() + " " + getResources().getString(R.string.renew_msg2));
                this.textRenew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(getActivity(), AppPaymentGatewayActivity.class);
                        // packageModel is read when the button is tapped, so it carries whichever
                        // model was stored last.
                        in.putExtra("MODEL", packageModel);
                        in.putExtra("paymentFrequency",subscription.getPaymentFrequency());
                        startActivity(in);
                    }
                });
            }
        }
    }
}
