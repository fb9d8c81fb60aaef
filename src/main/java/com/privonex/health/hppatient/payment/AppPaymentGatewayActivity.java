/*
 * Runs one payment screen. onCreate reads the serialized "MODEL" extra and, by its runtime type
 * (question, appointment, list entry, care package or billing report), fills the summary labels
 * and starts the matching server fetch. Replies go to handlePaymentResponse,
 * populateServiceDetails or populateSubscriptionDetails, which replace the shared paymentData and
 * switch layouts on or off. getProfileInfo and getCountryList fill the billing address card, and
 * validate posts the edited address. The payment itself runs in an embedded web view whose clients
 * watch page URLs to change the title, show the continue button or end the activity.
 */
package com.privonex.health.hppatient.payment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.CalteVanView;
import com.privonex.health.hppatient.customview.dropdown.materialdropdown.MaterialDownView;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.customview.webview.AdvancedWebView;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;
import com.privonex.health.hppatient.modules.creditspayment.adapter.RMPlansAdapter;
import com.privonex.health.hppatient.modules.creditspayment.models.BillingSearchModel.ReportRecord;
import com.privonex.health.hppatient.modules.creditspayment.models.MakePaymentModel.ContinuousCarePackagePricing;
import com.privonex.health.hppatient.modules.creditspayment.models.MakePaymentModel.MakePayment;
import com.privonex.health.hppatient.modules.creditspayment.models.PaymentFrequency;
import com.privonex.health.hppatient.modules.creditspayment.ui.BillPaymentActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.LogBuilderHelper;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;

import logging.DebugLogger;
import app.ui.helpers.InputLogUtils;
import app.ui.helpers.UiHelper;
import app.payment.BillingEditClickListener;
import app.payment.ConfirmViewClickListener;
import app.payment.DropDownCodeListener;
import app.payment.FinishClickListener;
import app.payment.PayClickListener;
import app.payment.PaymentBackBarListener;
import app.payment.PaymentFrequencyListener;
import app.payment.PaymentQuestionListener;
import app.payment.PaymentResponseHandler;
import app.payment.PrivacyPolicyClickListener;
import app.payment.ScrollToPositionRunnable;
import app.payment.ValidateBillingClickListener;
import app.payment.ValidateClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPaymentGatewayActivity extends BaseActivity implements AdvancedWebView.Listener {

    public static final int placeholderCode = 0;
    public RelativeLayout payLayout, billLayout;
    public RelativeLayout availableLayout, taxLayout;
    public RelativeLayout serviceCardLayout, totalAmountLayout;
    /**
     * Set to this instance at the start of init; the anonymous callbacks and the static helpers
     * reach the activity through it, so it is null until init has run.
     */
    public AppPaymentGatewayActivity thisActivity;
    public AdvancedWebView paymentWebView;
    public TextViewBase serviceLabel, taxValueLabel,
            dateTimeLabel,
            creditLabel,
            availableLabel,
            applyCreditsLabel,
            totalAmountLabel,
            appointmentTaxLabel,
            continueLabel,
            requestLabel,
            requestSubLabel,
            serviceChargeLabel,
            taxDetailsLabel,
            taxPercentageLabel,
            subscriptionAmountLabel,
            termsLabel,rmTotalAmountLabel,
            subscriptionNameLabel,
            setUpFeeLabel, subscriptionCostTitleLabel;
    public TextViewBase amountExclTaxLabel, totalInclTaxLabel, taxAmountLabel, kindlyPayLabel, taxRateLabel;
    public ConstraintLayout billingServiceLayout, rmSubscriptionLayout;
    public LinearLayout subscriptionAmountLayout, setUpFeeLayout, planDetailsLayout, taxPercentageLayout;
    public RipplesButton confirmButton;
    public RecyclerView planRecyclerView;
    public RMPlansAdapter planAdapter;
    public AppointmentsModel appointmentModel;
    public AskQuestionModel questionModel;
    public ListModel listModel;
    /**
     * Starts as an empty MakePayment and is replaced wholesale by every successful parse in
     * makeBillPaymentApiCall and callPaymentFrequency, so readers always see the latest server
     * invoice.
     */
    public MakePayment paymentData = new MakePayment();
    /**
     * Cleared and rebuilt by the RMSUBSCRIPTION case of populateServiceDetails, in the fixed order
     * monthly, quarterly, half-yearly, yearly, holding only the allowed frequencies; the plan
     * adapter is built on this same list object.
     */
    public ArrayList<PaymentFrequency> frequencyList = new ArrayList<>();
    /**
     * Set by modifyList. populateSubscriptionDetails reads its display text for the cost title,
     * and a null value there stops that method before any row is filled.
     */
    public PaymentFrequency selectedFrequency;
    /**
     * Position in frequencyList of the entry whose key matches the reply's paymentFrequency; it
     * keeps its old value, 0 at first, when no allowed entry matches.
     */
    public int selectedFrequencyIndex = 0;
    /**
     * referenceId and serviceType are set only in the question and appointment branches of
     * onCreate and are read by getConfirmview. countryId starts empty and is filled from the
     * profile reply before validate sends it. paymentType is formatted into the redirect URL.
     */
    public String countryName, countryId = "", referenceId, serviceType, paymentType;

    public View continueButton;
    public RipplesButton saveButton;
    public CalteVanView mobileCodeDropDown;
    public TextViewBase phoneCodeLabel;
    public MaterialDownView countryDropDown;
    public FloatingMultiLineEditTextExt emailEdit;
    public FloatingEditTextExt userNameEdit, phoneEdit, addressLineTwoEdit, addressLineOneEdit,pinCodeEdit,stateEdit,cityEdit;
    public ReportRecord mReportRecord;
    public CCPackageModel packageRecord;
    public ImageView editIcon;
    public TextViewBase emailLabel, nameLabel, countryLabel, addressLineOneLabel, addressLineTwoLabel, cityLabel, stateLabel, phoneLabel, errorLabel,pinCodeLabel;
    public RelativeLayout paymentLayout;
    public CardView serviceCardView;
    public RelativeLayout billingCard;

    /**
     * Index order is relied on: populateServiceDetails tags monthly with [0], quarterly [1],
     * half-yearly [2] and yearly [3], and compares each key case-insensitively with the reply's
     * paymentFrequency.
     */
    public String[] frequencyKeys =
            {"MONTHLY",
                    "QUARTERLY",
                    "HALFYEARLY",
                    "YEARLY"};

    /**
     * Shows the web view and opens the payment portal with the auth token added as a query value.
     * Only the base constant is logged, so the token stays out of the log. Loading is left to
     * Utils.restrictedUrl rather than calling loadUrl directly.
     */
    public static void loadPaymentWebView(AppPaymentGatewayActivity appPaymentGatewayActivity) {
        appPaymentGatewayActivity.paymentWebView.setVisibility(View.VISIBLE);
        String urlTxt = ApiConstant.APP_PAYMENT_PORTAL + "token=" + AppPreference.getAuthToken(appPaymentGatewayActivity);
        InputLogUtils.logMessage("Web URL: ", ApiConstant.APP_PAYMENT_PORTAL, "AppPaymentGatewayActivity");
        Utils.restrictedUrl(urlTxt, appPaymentGatewayActivity.paymentWebView, appPaymentGatewayActivity.thisActivity);
    }

    /**
     * Child web view created by onCreateWindow for pop-ups. It stays null until the first pop-up
     * opens, which is why onPageStarted wraps the call that hides it in a try block.
     */
    public WebView newWindowWebView;
    public CustomActionBar actionBar;

    /**
     * The AdvancedWebView.Listener callbacks here do nothing; progress and flow are handled by the
     * WebViewClient installed in init.
     */
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    public void onExternalPageRequest(String url) {

    }

    /**
     * Declared final, so subclasses cannot change resume handling; it only defers to BaseActivity.
     */
    @Override
    public final void onResume() {
        super.onResume();

    }

    /**
     * The layout whose ids init looks up with findViewById right after super.onCreate.
     */
    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_app_payment_gateway;
    }

    @Override
    public final String getActivityId() {
        return "AppPaymentGatewayActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.payment_activity_title);
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setOnActionListener(new PaymentBackBarListener(this));
        // The same serializable is read again in each branch and cast to that branch's concrete
        // type; the instanceof chain decides which single branch runs.
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("MODEL") != null) {
            BaseModel model = (BaseModel) getIntent().getExtras().getSerializable("MODEL");
            int continueText;
            // Question flow: the question id and the device time-zone offset form the payment URL.
            // The token is added only to the fetched copy, so the logged URL carries no token, and
            // PaymentQuestionListener takes the reply.
            if (model instanceof AskQuestionModel) {
                paymentType = "question";
                continueText = R.string.payment_gateway_continue_button_question;
                String id = model.getId();
                String paymentUrl = ApiConstant.MAKE_QUESTION_PAYMENT + id + "&timezoneOffset=" + Utils.getTimeZone();
                String url = paymentUrl + "&token=" + AppPreference.getAuthToken(this);
                print.v("AppPaymentGatewayActivity", "Question Payment URL: " + paymentUrl);
                new FetchCachedResponse(this, url, false, progressViewLayout)
                        .getCachedResponse(false, 1, new PaymentQuestionListener(this));
                questionModel = (AskQuestionModel) getIntent().getExtras().getSerializable("MODEL");
                String title = questionModel.getTitle();
                serviceLabel.setText(thisActivity.getResources().getString(R.string.ask_question_ask_a_doctor));
                // An empty title hides the date-time label; any other title, even one made only of
                // spaces, is shown as is.
                if (title.equals("") && title.trim().isEmpty()) {
                    dateTimeLabel.setVisibility(View.GONE);
                } else {
                    dateTimeLabel.setText(title);
                }
                // serviceType and referenceId become the query values of the confirm-payment URL
                // built in getConfirmview.
                serviceType = "questions";
                referenceId = questionModel.getId();
                print.d("AppPaymentGatewayActivity", "Redirect URL " + String.format(ApiConstant.APP_PAYMENT_REDIRECT_URL, paymentType));
                continueLabel.setText(continueText);
            } else if (model instanceof AppointmentsModel) {
                String appointmentUuid = getIntent().getExtras().getString("APPOINTMENT_UUID");
                paymentType = "appointmnts";
                loadAppointmentPayment(appointmentUuid);
                appointmentModel = (AppointmentsModel) getIntent().getExtras().getSerializable("MODEL");
                try {
                    // Both values are normalised: the requested date is reparsed into "dd MMM
                    // yyyy", and the requested time, a millisecond count held as text, becomes
                    // clock text and then "hh:mm a". Any failure, such as non-numeric time or a
                    // null field, drops to the plain fallback below.
                    String date = Utils.formatDateEnglishto(appointmentModel.getRequestedDate().trim(), "dd MMM yyyy", "dd MMM yyyy");
                    String time = Utils.formatDateEnglishto(Utils.getTimeFromMiliC(Long.parseLong(appointmentModel.getRequestedTime())), "hh:mm a", "hh:mm a");
                    String timeZone = appointmentModel.getTimezone().trim().isEmpty() ? "" : appointmentModel.getTimezone().trim();
                    dateTimeLabel.setText(thisActivity.getResources().getString(R.string.at1) + " " + date + " " + time + ", " + timeZone);
                    dateTimeLabel.setSingleLine(false);
                } catch (Exception e) {
                    // The fallback keeps the raw date and runs the time through fallbackTime, so a
                    // non-numeric time is shown as it was received instead of failing a second
                    // time.
                    dateTimeLabel.setText(thisActivity.getResources().getString(R.string.at1) + " " + TextUtils.concat(appointmentModel.getRequestedDate().trim(), " ", fallbackTime(appointmentModel.getRequestedTime()), ", "
                            , (appointmentModel.getTimezone().trim().isEmpty() ? "" : appointmentModel.getTimezone().trim())));
                }
                String serviceData = "";
                // Builds the service line as the service name, then the duration and the minutes
                // string inside spaced brackets. A missing model, a null name or a blank name
                // leave it empty, which hides the label below.
                if (appointmentModel.getServicesModel() != null && appointmentModel.getServicesModel().getName() != null && !appointmentModel.getServicesModel().getName().trim().isEmpty()) {
                    serviceData = appointmentModel.getServicesModel().getName() + " ( " + appointmentModel.getServicesModel().getScheduledDurationInMins() + thisActivity.getResources().getString(R.string.mins) + " )";
                }
                if (serviceData.equals("") && serviceData.trim().isEmpty()) {
                    serviceLabel.setVisibility(View.GONE);
                } else {
                    serviceLabel.setText(serviceData);
                }
                serviceType = "appointments";
                referenceId = appointmentModel.getId();
                continueText = R.string.payment_gateway_continue_button_video_appointment;
                print.d("AppPaymentGatewayActivity", "Redirect URL " + String.format(ApiConstant.APP_PAYMENT_REDIRECT_URL, paymentType));
                continueLabel.setText(continueText);
            } else if (model instanceof ListModel) {
                String appointmentUuid = getIntent().getExtras().getString("APPOINTMENT_UUID");
                paymentType = "appointmnts";
                loadAppointmentPayment(appointmentUuid);
                listModel = (ListModel) getIntent().getExtras().getSerializable("MODEL");
                try {
                    String date = Utils.formatDateEnglishto(listModel.getDateString().split(",")[0], "dd MMM yyyy", "dd MMM yyyy");
                    String time = Utils.formatDateEnglishto(Utils.getTimeFromMiliC(Long.parseLong(listModel.getConsuTime())), "hh:mm a", "hh:mm a");
                    String timeZone = listModel.getTimezone().trim().isEmpty() ? "" : listModel.getTimezone().trim();
                    dateTimeLabel.setText(thisActivity.getResources().getString(R.string.at1) + " " + date + " " + time + ", " + timeZone);
                    dateTimeLabel.setSingleLine(false);
                } catch (Exception e) {
                    // This fallback has no leading "at" text, and it adds ", " before the time
                    // zone only when the zone is non-empty.
                    dateTimeLabel.setText(TextUtils.concat(listModel.getDateString().split(",")[0], " ", Utils.getTimeFromMiliC(Long.parseLong(listModel.getConsuTime()))
                            , (listModel.getTimezone().trim().isEmpty() ? "" : ", " + listModel.getTimezone().trim())));
                }
                String serviceData = "";
                if (listModel.getServicesModel() != null && listModel.getServicesModel().getName() != null && !listModel.getServicesModel().getName().trim().isEmpty()) {
                    serviceData = listModel.getServicesModel().getName() + " ( " + listModel.getServicesModel().getScheduledDurationInMins() + thisActivity.getResources().getString(R.string.mins) + " )";
                }
                if (serviceData.equals("") && serviceData.trim().isEmpty()) {
                    serviceLabel.setVisibility(View.GONE);
                } else {
                    serviceLabel.setText(serviceData);
                }
                serviceType = "appointments";
                referenceId = listModel.getId();
                continueText = R.string.payment_gateway_continue_button_video_appointment;
                print.d("AppPaymentGatewayActivity", "Redirect URL " + String.format(ApiConstant.APP_PAYMENT_REDIRECT_URL, paymentType));
                continueLabel.setText(continueText);
            } else if (model instanceof CCPackageModel) {
                continueText = R.string.Subscription_Details;
                packageRecord = (CCPackageModel) getIntent().getExtras().getSerializable("MODEL");
                getCountryList();
                getProfileInfo();
                billingCard.setVisibility(View.VISIBLE);
                requestLabel.setText(getResources().getString(R.string.subscription_payment));
                requestSubLabel.setText(getResources().getString(R.string.subscription_des));
                serviceChargeLabel.setText(getResources().getString(R.string.setup_fee));
                confirmButton.setText(getResources().getString(R.string.confirm_subscription));
                serviceLabel.setText(packageRecord.getName());
                creditLabel.setText("USD 10");
                totalAmountLabel.setText("USD 20");
                applyCreditsLabel.setVisibility(View.GONE);
                dateTimeLabel.setText(getIntent().getStringExtra("paymentFrequency"));
                print.d("AppPaymentGatewayActivity", "Redirect URL " + String.format(ApiConstant.APP_PAYMENT_REDIRECT_URL, paymentType));
                continueLabel.setText(continueText);
            } else if (model instanceof ReportRecord) {
                continueText = R.string.view_bills;
                mReportRecord = (ReportRecord) getIntent().getExtras().getSerializable("MODEL");
                serviceCardLayout.setVisibility(View.VISIBLE);
                String recordServiceType = mReportRecord.getServiceType();
                // Subscription reports find their own views here; populateSubscriptionDetails,
                // populateServiceDetails and callPaymentFrequency use these views, so those
                // methods only work after this branch has run.
                if (recordServiceType.equals("RMSUBSCRIPTION")) {
                    rmSubscriptionLayout.setVisibility(View.VISIBLE);
                    ImageView rmIcon = (ImageViewBase) findViewById(R.id.ivIconRM);
                    // A failure while tinting the icon is ignored so that it cannot stop the rest
                    // of the setup.
                    try {
                        rmIcon.setColorFilter(getResources().getColor(R.color.app_label_color));
                    } catch (Exception e) {
                    }
                    subscriptionNameLabel = findViewById(R.id.tvSubscriptionName);
                    rmTotalAmountLabel = findViewById(R.id.tvTotalAmount);
                    setUpFeeLabel = findViewById(R.id.tvSetUpFee);
                    taxPercentageLabel = findViewById(R.id.tvTaxPercentage);
                    TextViewBase subscriptionTitleLabel = findViewById(R.id.subscriptionName);
                    subscriptionAmountLabel = findViewById(R.id.subscriptionAmount);
                    termsLabel = findViewById(R.id.info);
                    // The terms text is a string resource rendered as HTML, and tapping it is
                    // handled by PrivacyPolicyClickListener.
                    termsLabel.setText(Html.fromHtml(thisActivity.getResources().getString(R.string.subscription_terms)));
                    subscriptionCostTitleLabel = findViewById(R.id.tvSubscriptionCostTitle);
                    TextViewBase totalAmountTitleLabel = findViewById(R.id.tvTotalAmountTitle);
                    TextViewBase totalInclTaxTitleLabel = findViewById(R.id.tvTotalInclTaxTitle);
                    setUpFeeLayout = findViewById(R.id.layouttvSetUpFee);
                    taxPercentageLayout = findViewById(R.id.layouttvTaxPercentage);
                    planDetailsLayout = findViewById(R.id.planDetails);
                    totalAmountLayout = findViewById(R.id.layouttvTotalAmount);
                    subscriptionAmountLayout = findViewById(R.id.layoutsubscriptionAmountTiTle);
                    termsLabel.setOnClickListener(new PrivacyPolicyClickListener(this));
                    planRecyclerView = findViewById(R.id.subscriptionRecyclerView);
                    billingServiceLayout.setVisibility(View.GONE);
                    serviceCardView.setVisibility(View.GONE);
                    requestLabel.setText(thisActivity.getText(R.string.subscription_payment));
                    requestSubLabel.setText(thisActivity.getText(R.string.payment_subscription_des));
                } else if (recordServiceType.equals("BILLING")) {
                    ImageView billIcon = (ImageViewBase) findViewById(R.id.ivIcon1);
                    try {
                        billIcon.setColorFilter(getResources().getColor(R.color.app_label_color));
                    } catch (Exception e) {
                    }
                    amountExclTaxLabel = findViewById(R.id.tvAmountExclTax);
                    totalInclTaxLabel = findViewById(R.id.tvTotalInclTax);
                    kindlyPayLabel = findViewById(R.id.tvKindlyPayAmount);
                    TextViewBase serviceNameLabel = findViewById(R.id.serviceName);
                    taxAmountLabel = findViewById(R.id.tvServiceBillTaxAmount);
                    taxRateLabel = findViewById(R.id.tvServiceBillTaxRate);
                    rmSubscriptionLayout.setVisibility(View.GONE);
                    billingServiceLayout.setVisibility(View.VISIBLE);
                    serviceCardView.setVisibility(View.GONE);
                    requestLabel.setVisibility(View.GONE);
                    requestSubLabel.setVisibility(View.GONE);
                    amountExclTaxLabel.setText("");
                    totalInclTaxLabel.setText("");
                    kindlyPayLabel.setText("");
                } else {
                    rmSubscriptionLayout.setVisibility(View.GONE);
                    billingServiceLayout.setVisibility(View.GONE);
                    serviceCardView.setVisibility(View.VISIBLE);
                }
                // Every report type fetches its invoice and the billing address, and its confirm
                // button goes to PayClickListener; the card-specific labels are filled only when
                // the invoice reply arrives.
                makeBillPaymentApiCall();
                getCountryList();
                getProfileInfo();
                confirmButton.setOnClickListener(new PayClickListener(this));
                print.d("AppPaymentGatewayActivity", "Redirect URL " + String.format(ApiConstant.APP_PAYMENT_REDIRECT_URL, paymentType));
                continueLabel.setText(continueText);
            }
        }
        // Attached for every model type. Continue ends the flow, the edit icon opens the address
        // editor and save validates the edited address.
        continueButton.setOnClickListener(new FinishClickListener(this));
        editIcon.setOnClickListener(new BillingEditClickListener(this));
        saveButton.setOnClickListener(new ValidateBillingClickListener(this));
    }

    /**
     * The requested time as clock text, or the raw value when it is not a number.
     */
    private static CharSequence fallbackTime(String requestedTime) {
        try {
            return Utils.getTimeFromMiliC(Long.parseLong(requestedTime));
        } catch (NumberFormatException e) {
            return requestedTime;
        }
    }

    /**
     * Must run before any other member is used. It assigns thisActivity first, looks up every
     * view, seeds the phone-code drop-down with the device country's calling code, and installs
     * the web view's page and pop-up clients.
     */
    public final void init() {
        payLayout = findViewById(R.id.layPay);
        billLayout = findViewById(R.id.layBill);
        // Set before getCurrentActivity below and before any callback can read it.
        thisActivity = AppPaymentGatewayActivity.this;
        stateEdit = findViewById(R.id.editStateEditText);
        cityEdit = findViewById(R.id.editCityEditText);
        pinCodeEdit = findViewById(R.id.editTextPinCode);
        mobileCodeDropDown = findViewById(R.id.editTextMobileCode);
        phoneEdit = findViewById(R.id.editTextMobileNo);
        CalteVanView contry = findViewById(R.id.dropCountry);
        countryDropDown = findViewById(R.id.dropNewCountry);
        userNameEdit = findViewById(R.id.editTextUserName);
        addressLineOneEdit = findViewById(R.id.editTextAddressLineOne);
        addressLineTwoEdit = findViewById(R.id.editTextAddressLineTwo);
        emailEdit = findViewById(R.id.editTextEmail);
        saveButton = findViewById(R.id.saveButton);

        confirmButton = findViewById(R.id.saveProcssed);


        pinCodeLabel = findViewById(R.id.textTextPinCode);
        stateLabel = findViewById(R.id.textStateEditText);
        cityLabel = findViewById(R.id.textCityEditText);
        addressLineOneLabel = findViewById(R.id.textTextAddressLineOne);
        addressLineTwoLabel = findViewById(R.id.textTextAddressLineTwo);
        emailLabel = findViewById(R.id.textTextEmail);
        nameLabel = findViewById(R.id.textTextName);
        countryLabel = findViewById(R.id.textCountry);
        paymentLayout = findViewById(R.id.layPayment);
        phoneLabel = findViewById(R.id.textTextPhone);
        phoneCodeLabel = findViewById(R.id.textTextPhoneCode);
        serviceLabel = findViewById(R.id.textService);
        dateTimeLabel = findViewById(R.id.textDateTime);
        creditLabel = findViewById(R.id.textCredit);
        availableLabel = findViewById(R.id.textAvailable);
        applyCreditsLabel = findViewById(R.id.apply_credits);
        availableLayout = findViewById(R.id.relAvailable);
        totalAmountLabel = findViewById(R.id.textTotalAmount);
        errorLabel = findViewById(R.id.txterror);


        editIcon = findViewById(R.id.imgEdit);
        paymentWebView = findViewById(R.id.webView);
        paymentWebView.getCurrentActivity(thisActivity);

        continueLabel = findViewById(R.id.lblContinue);
        continueButton = findViewById(R.id.btnContinue);
        billingCard = findViewById(R.id.card_billing);
        serviceCardLayout = findViewById(R.id.card_service);
        requestSubLabel = findViewById(R.id.textRequest1);
        requestLabel = findViewById(R.id.textRequest);
        serviceChargeLabel = findViewById(R.id.textServiceCharge);
        taxDetailsLabel = findViewById(R.id.taxDetails);
        // The calling-code choices and the default code both come from Utils; DropDownCodeListener
        // is given the drop-down itself so it can write the chosen code back into it.
        ArrayList<DropDownModel> phoneCodeList = Utils.getPhoneCallCountry(AppPaymentGatewayActivity.this);
        mobileCodeDropDown.setText(Utils.getCountryPhoneCode(AppPaymentGatewayActivity.this));
        mobileCodeDropDown.setOnItemSelectedListener(this, phoneCodeList, new DropDownCodeListener(mobileCodeDropDown));

        serviceCardView = findViewById(R.id.card_view);
        billingServiceLayout = findViewById(R.id.billing_service_layout);
        rmSubscriptionLayout = findViewById(R.id.rm_subscription_layout);

        appointmentTaxLabel = findViewById(R.id.appointment_tax);
        taxLayout = findViewById(R.id.relTax);
        taxValueLabel = findViewById(R.id.textTaxValue);
        // Hidden until loadPaymentWebView or a successful getConfirmview reply shows it;
        // enableSupports then prepares it for JavaScript pages and pop-ups.
        paymentWebView.setVisibility(View.GONE);
        enableSupports(paymentWebView.getSettings());
        paymentWebView.setWebViewClient(new WebViewClient() {

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                DebugLogger.log("28072015  URL onLoadResource ", url, "LOG");
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
                DebugLogger.log("28072015  URL onReceivedLoginRequest ", args, "LOG");
            }

            // Every navigation goes through Utils.restrictedUrl, and returning true stops the web
            // view from loading the URL itself, so restrictedUrl decides what actually loads.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                InputLogUtils.logMessage("shouldOverrideUrlLoading url=", url, "AppPaymentGatewayActivity");
                Utils.restrictedUrl(url, view, thisActivity);

                return true;
            }

            // Watches each page start to follow the flow. A URL containing paymentSuccess,
            // paymentFailed or summary shows the continue button, sets the title by
            // confirmationMode (1 gives the confirmation title, anything else the summary title)
            // and hides any pop-up. A URL containing payment/close counts as cancellation and ends
            // the activity through onPaymentError.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                InputLogUtils.logMessage("onPageStarted url=", url, "AppPaymentGatewayActivity");
                super.onPageStarted(view, url, favicon);
                getProgressViewLayout().setVisibility(View.VISIBLE);
                AppPaymentGatewayActivity activity = AppPaymentGatewayActivity.this;
                print.d("AppPaymentGatewayActivity", "Override Url: " + url);
                String redirectUrl = String.format(ApiConstant.APP_PAYMENT_REDIRECT_URL, paymentType);
                // Result and summary pages end the payment flow in the web view
                boolean condition = url.contains("paymentSuccess") || url.contains("paymentFailed") || url.contains("summary");
                boolean closeCondition = url.contains("payment/close");
                print.d("AppPaymentGatewayActivity", "condition: " + condition);
                print.d("AppPaymentGatewayActivity", "closeCondition: " + closeCondition);
                if (condition) {
                    if (confirmationMode == 1) {
                        actionBar.setActionBarTitle(R.string.payment_confirmation);

                    } else {
                        actionBar.setActionBarTitle(R.string.payment_activity_payment_summary_title);

                    }
                    continueButton.setVisibility(View.VISIBLE);

                    // newWindowWebView is null when no pop-up was ever opened, so the hide is
                    // wrapped to avoid ending the callback.
                    try {
                        newWindowWebView.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                } else {
                    if (closeCondition) {
                        activity.onPaymentError(0, "Payment Cancelled");
                    }
                }
            }

            // The progress view shown in onPageStarted is hidden on both finish and error, so a
            // failed load does not leave it spinning.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getProgressViewLayout().setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                getProgressViewLayout().setVisibility(View.GONE);
            }
        });

        paymentWebView.setWebChromeClient(new WebChromeClient() {
            // Pop-up windows opened by the payment page are shown in a child web view
            public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                newWindowWebView = new WebView(AppPaymentGatewayActivity.this);
                newWindowWebView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));

                // Applies the settings to the child's WebSettings; the listener, cookie and
                // mixed-content calls inside enableSupports still target paymentWebView, not the
                // child.
                enableSupports(newWindowWebView.getSettings());
                view.addView(newWindowWebView);

                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWindowWebView);
                resultMsg.sendToTarget();

                newWindowWebView.setWebViewClient(new WebViewClient() {
                    // Pop-up navigation is routed through Utils.restrictedUrl in the same way as
                    // the main view.
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Utils.restrictedUrl(url, view, thisActivity);
                        return true;
                    }

                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        InputLogUtils.logMessage("onPageStarted url=", url, "AppPaymentGatewayActivity");
                        super.onPageStarted(view, url, favicon);
                        getProgressViewLayout().setVisibility(View.VISIBLE);
                    }

                    // When the child's page title contains the fixed in-progress text, the child
                    // is hidden so the main view shows again. A null title throws inside the try
                    // and is ignored.
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        print.d("AppPaymentGatewayActivity", "onPageFinished url= newWebView" + view.getTitle());
                        getProgressViewLayout().setVisibility(View.GONE);
                        try {
                            if (view.getTitle().contains("Razorpay - Payment in progress")) {
                                newWindowWebView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }

                    }
                });
                newWindowWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onCloseWindow(WebView window) {
                        super.onCloseWindow(window);
                        view.removeView(window);
                        window.destroy();
                    }
                });

                return true;
            }
        });
    }

    /** The coupon already applied to the order, as a payment reply names it; this page shows none (AppPaymentGatewayActivityNew does). */
    public void showAppliedCoupon(JSONObject reply) {
    }

    /**
     * Asks the server to confirm the order from referenceId and serviceType; no token is added to
     * this URL. A live reply with status true loads its postUrl into the web view and switches
     * from the billing form to the pay layout. Cached replies are only logged and errors are
     * ignored, and a missing postUrl throws JSONException, which is caught.
     */
    public void getConfirmview() {
        String url = ApiConstant.CONFIRM_PAYMENT + referenceId + "&serviceType=" + serviceType;
        FetchCachedResponse cachedResponse = new FetchCachedResponse(AppPaymentGatewayActivity.this, url, false, getProgressViewLayout());
        print.v("LOG", "08Dec2015  url " + url);

        cachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String response) {
                print.v("LOG", "29Jun2015 responseFromLive " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        boolean status = jsonObject.optBoolean("status");
                        if (status) {
                            paymentWebView.loadUrl(jsonObject.getString("postUrl"));
                            payLayout.setVisibility(View.VISIBLE);
                            paymentWebView.setVisibility(View.VISIBLE);
                            paymentLayout.setVisibility(View.GONE);
                            actionBar.setActionBarTitle(R.string.payment_confirmation);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String response) {

            }

            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("21Oct2015 responseFromCache ", response, "LOG");

            }
        });

    }

    /**
     * The error label is cleared first. With backStep 0 the flow ends through finishActivity; with
     * any other value the billing editor closes, the payment layout and title come back, and
     * backStep returns to 0.
     */
    @Override
    public void onBackPressed() {
        errorLabel.setVisibility(View.GONE);
        if (backStep == 0) {
            finishActivity();
        } else {
            actionBar.setActionBarTitle(R.string.payment_activity_title);
            backStep = 0;
            billLayout.setVisibility(View.GONE);
            paymentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any failure or cancellation ends the same way as a finished payment, through finishActivity;
     * the code is only logged.
     */
    public void onPaymentError(int someInteger, String someString) {
        print.d("AppPaymentGatewayActivity", "onPaymentError code" + someInteger + " response " + someString);
        finishActivity();
    }

    /**
     * The first five calls always configure paymentWebView, whichever settings object is passed;
     * only the WebSettings calls apply to the view the settings belong to. Multiple windows
     * together with script-opened windows are what let onCreateWindow run.
     */
    public final void enableSupports(WebSettings webSettings) {
        paymentWebView.setListener(this, this);
        paymentWebView.setGeolocationEnabled(false);
        paymentWebView.setMixedContentAllowed(true);
        paymentWebView.setCookiesEnabled(true);
        paymentWebView.setThirdPartyCookiesEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
    }

    public void onPageStarted(String url, Bitmap favicon) {

    }

    public void onPageFinished(String url) {

    }

    /**
     * Ends the flow. When the continue label reads view_bills, which only the billing-report
     * branch sets, BillPaymentActivity is started with clear-top and clear-task flags. Otherwise
     * an empty intent is returned as RESULT_OK and the activity finishes, so a cancelled payment
     * that comes through onPaymentError also reports RESULT_OK.
     */
    public final void finishActivity() {
        if (continueLabel.getText().equals(getResources().getString(R.string.view_bills))) {
            Intent intent = new Intent(AppPaymentGatewayActivity.this, BillPaymentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            setResult(RESULT_OK, new Intent());
            AppPaymentGatewayActivity.this.finish();
        }
    }

    /**
     * Raw address and city from the profile reply. setBasicEdiitDetails refills the editors from
     * these rather than from the labels, which may end in ", ". Only getProfileInfo sets them.
     */
    public String addressText, cityText;

    /**
     * Fetches the invoice for one frequency key, sent in the URL, with placeholder single-entry
     * field arrays. On success paymentData is replaced; status 1 refreshes the subscription rows
     * and the coupon hook, and any other status shows a toast. A parse failure or a network
     * failure hides the plan details. planDetailsLayout exists only after the RMSUBSCRIPTION
     * branch of onCreate.
     */
    public void callPaymentFrequency(String paymentFrequency, final boolean showProgress) {
        try {
            String fldName[] = {""};
            Object fldValues[] = {""};
            String url = ApiConstant.RM_SUBSCRIPTION_PAYMENT_FREQUENCY + paymentFrequency;
            print.v("RM_SUBSCRIPTION_PAYMENT_FREQUENCY", "url" + url);
            APIInternetService iService = new APIInternetService(url, showProgress, progressViewLayout);
            iService.CC_API_PUT(thisActivity, fldName, fldValues, 1, new APIInternetService.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    print.v("RM_SUBSCRIPTION_PAYMENT_FREQUENCY", "successResponse" + successResponse);
                    try {

                        planDetailsLayout.setVisibility(View.VISIBLE);
                        paymentData = AppController.getObjectMapper().readValue(successResponse, MakePayment.class);
                        if(paymentData.getStatus()==1){
                            populateSubscriptionDetails(AppPaymentGatewayActivity.this);
                            thisActivity.showAppliedCoupon(new JSONObject(successResponse));
                        }
                        else{
                            Toast.makeText(thisActivity, thisActivity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        planDetailsLayout.setVisibility(View.GONE);
                        print.v("RM_SUBSCRIPTION_PAYMENT_FREQUENCY", "Exception: " + e);
                    }
                }

                @Override
                public void responseFailure(VolleyError failureResponse) {
                    // The error body is logged when the server sent one, otherwise the error
                    // itself; Utils.setErrorMessage then shows the message.
                    print.v("RM_SUBSCRIPTION_PAYMENT_FREQUENCY", "failureResponse: " + (failureResponse.networkResponse != null
                            ? new String(failureResponse.networkResponse.data) : String.valueOf(failureResponse)));
                    Utils.setErrorMessage(failureResponse, thisActivity);
                    planDetailsLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            print.v("RM_SUBSCRIPTION_PAYMENT_FREQUENCY", "Exception" + e.getMessage());
        }
    }

    /**
     * Fills the subscription rows from paymentData's temporary invoice, showing each row only when
     * its amount is positive. Example: a tax rate of 5.0 shows "5.0%", since Double.toString is
     * used. The body runs inside one try with an empty catch, so a null selectedFrequency or
     * invoice stops the remaining rows without any message.
     */
    public static void populateSubscriptionDetails(AppPaymentGatewayActivity activity) {
        try {
            if (activity.selectedFrequency.getFrequency() != null) {
                String title = activity.getResources().getString(R.string.subscription_cost) + " (" + activity.selectedFrequency.getFrequency() + ")";
                activity.subscriptionCostTitleLabel.setText(title);
            }
            // The set-up fee row shows the currency code, a space, and the fee through
            // Utils.insert2DecimalPlace only for fees above zero; zero hides it.
            if(activity.paymentData.getTemporaryInvoice().getStartUpFees()>0.0){
                activity.setUpFeeLayout.setVisibility(View.VISIBLE);
                String amount = activity.paymentData.getTemporaryInvoice().getCurrentCodeEnum() + " " + Utils.insert2DecimalPlace(activity.paymentData.getTemporaryInvoice().getStartUpFees());
                activity.setUpFeeLabel.setText(amount);
            }else {
                activity.setUpFeeLayout.setVisibility(View.GONE);
            }
            String taxPercentage = "";
            if (activity.paymentData.getTemporaryInvoice().getTaxRate() > 0.0) {
                activity.taxPercentageLayout.setVisibility(View.VISIBLE);
                taxPercentage = activity.paymentData.getTemporaryInvoice().getTaxRate().toString();
                activity.taxPercentageLabel.setText(taxPercentage + "%");
            } else {
                activity.taxPercentageLayout.setVisibility(View.GONE);
            }

            int endIndex = taxPercentage.length();
            SpannableString taxSpannableString = new SpannableString(taxPercentage);
            taxSpannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The total row needs a non-null total, a non-null currency code and a total above
            // zero. Its text starts with a space, and the tax note shows the rate, or "0%" when
            // the rate is not positive.
            if (activity.paymentData.getTemporaryInvoice().getTotalAmount() != null &&
                    activity.paymentData.getTemporaryInvoice().getCurrentCodeEnum() != null &&
                    activity.paymentData.getTemporaryInvoice().getTotalAmount() > 0.0) {
                activity.totalAmountLayout.setVisibility(View.VISIBLE);
                String payMent = " " + activity.paymentData.getTemporaryInvoice().getCurrentCodeEnum() + " "
                        + Utils.insert2DecimalPlace(activity.paymentData.getTemporaryInvoice().getTotalAmount());
                String congratulationsTaxInfo;
                if(activity.paymentData.getTemporaryInvoice().getTaxRate()>0.0) {
                    congratulationsTaxInfo = activity.getString(R.string.payment_inclusive, activity.paymentData.getTemporaryInvoice().getTaxRate().toString() + "%");
                }
                else {
                    congratulationsTaxInfo = activity.getString(R.string.payment_inclusive, "0%");
                }
                activity.taxDetailsLabel.setText(congratulationsTaxInfo);
                activity.rmTotalAmountLabel.setText(payMent);
            } else {
                activity.totalAmountLayout.setVisibility(View.GONE);
            }

            // The base subscription cost follows the same rule: shown only when non-null and above
            // zero, otherwise its layout is hidden.
            if (activity.paymentData.getTemporaryInvoice().getBaseAmount() != null && activity.paymentData.getTemporaryInvoice().getBaseAmount() > 0.0) {
                activity.subscriptionAmountLayout.setVisibility(View.VISIBLE);
                String amount = activity.paymentData.getTemporaryInvoice().getCurrentCodeEnum()+" "+
                        Utils.insert2DecimalPlace(activity.paymentData.getTemporaryInvoice().getBaseAmount());
                activity.subscriptionAmountLabel.setText(amount);
            } else {
                activity.subscriptionAmountLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads the saved billing address into both the summary labels and the editors. The live and
     * cached replies share one handler, so the fields can be filled twice, first from cache and
     * then from the server. Only the base URL is logged, keeping the token out of the log.
     */
    public void getProfileInfo() {
        String url = ApiConstant.BILLINGADDRESS + "&token=" + AppPreference.getAuthToken(AppPaymentGatewayActivity.this);
        FetchCachedResponse cachedResponse = new FetchCachedResponse(AppPaymentGatewayActivity.this, url, false, getProgressViewLayout());
        print.v("LOG", "08Dec2015  url " + ApiConstant.BILLINGADDRESS);

        cachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String response) {
                print.v("LOG", "29Jun2015 responseFromLive " + response);

                handleResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {

            }

            @Override
            public void responseFromCache(String response) {
                print.v("LOG", "21Oct2015 responseFromCache " + response);

                handleResponse(response);
            }

            // Keys are read in a fixed order that the separators depend on: street before address,
            // state before city, and zip before country, because each later label adds ", " or " -
            // " only when the earlier label is non-empty.
            public void handleResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (Utils.checkHasOrNull(jsonObject, "firstName")) {
                        nameLabel.setText(jsonObject.optString("firstName"));
                        userNameEdit.setText(jsonObject.optString("firstName"));
                    }
                    // The last name is appended to whatever the name label already holds, and the
                    // editor is then copied from the label, so a lone last name gets a leading
                    // space.
                    if (Utils.checkHasOrNull(jsonObject, "lastName")) {
                        nameLabel.setText(nameLabel.getText().toString() + " " + jsonObject.optString("lastName"));
                        userNameEdit.setText(nameLabel.getText().toString());
                    }
                    if (Utils.checkHasOrNull(jsonObject, "email")) {
                        emailLabel.setText(jsonObject.optString("email"));
                        emailEdit.setText(jsonObject.optString("email"));
                        emailLabel.setVisibility(View.VISIBLE);
                    }
                    if (Utils.checkHasOrNull(jsonObject, "phoneNumber")) {


                        phoneEdit.setText(Utils.removeWhitespace(jsonObject.optString("phoneNumber")));
                        // The calling code falls back to the device's code when it is absent,
                        // empty or the text "null", which optString returns for JSON null; the
                        // same test is repeated for the label.
                        mobileCodeDropDown.setText(jsonObject.optString("phoneCallingCode") != null && jsonObject.optString("phoneCallingCode").length() != 0 && !jsonObject.optString("phoneCallingCode").equalsIgnoreCase("null")
                                ? Utils.removeWhitespace(jsonObject.optString("phoneCallingCode")) : Utils.getCountryPhoneCode(thisActivity));
                        phoneCodeLabel.setText(jsonObject.optString("phoneCallingCode") != null && jsonObject.optString("phoneCallingCode").length() != 0 && !jsonObject.optString("phoneCallingCode").equalsIgnoreCase("null")
                                ? Utils.removeWhitespace(jsonObject.optString("phoneCallingCode")) : Utils.getCountryPhoneCode(thisActivity));
                        phoneLabel.setText(Utils.removeWhitespace(jsonObject.optString("phoneNumber")));
                        phoneLabel.setVisibility(View.VISIBLE);
                        phoneCodeLabel.setVisibility(View.VISIBLE);
                    } else {
                        phoneLabel.setVisibility(View.GONE);
                    }
                    // Each address key is gated through Utils.checkHasOrNullVisible, which is
                    // given the label too. The editors remove every "null" substring, so a value
                    // that contains that word loses it as well.
                    if (Utils.checkHasOrNullVisible(jsonObject, "stateName", stateLabel)) {
                        stateLabel.setText(jsonObject.optString("stateName"));
                        stateEdit.setText(jsonObject.optString("stateName").replace("null", ""));
                    }
                    if (Utils.checkHasOrNullVisible(jsonObject, "zip", pinCodeLabel)) {
                        pinCodeLabel.setText(jsonObject.optString("zip"));
                        pinCodeEdit.setText(jsonObject.optString("zip").replace("null", ""));
                    }
                    if (Utils.checkHasOrNullVisible(jsonObject, "street", addressLineTwoLabel)) {
                        addressLineTwoLabel.setText(jsonObject.optString("street"));
                        addressLineTwoEdit.setText(jsonObject.optString("street").replace("null", ""));
                    }
                    if (Utils.checkHasOrNullVisible(jsonObject, "address", addressLineOneLabel)) {
                        addressText = jsonObject.optString("address");
                        addressLineOneEdit.setText((addressText).replace("null", ""));
                        if (!addressLineTwoLabel.getText().equals("")) {
                            addressLineOneLabel.setText(addressText + ", ");
                        } else {
                            addressLineOneLabel.setText(addressText);
                        }
                    }
                    if (Utils.checkHasOrNullVisible(jsonObject, "city", cityLabel)) {
                        cityText = jsonObject.optString("city");
                        cityEdit.setText(jsonObject.optString("city").replace("null", ""));
                        if (!stateLabel.getText().equals("")) {
                            cityLabel.setText(cityText + ", ");
                        } else {
                            cityLabel.setText(cityText);
                        }

                    }

                    // An empty country name hides the label; otherwise it gets " - " when a pin
                    // code is shown. countryId is kept for the body that validate posts.
                    if (Utils.checkHasOrNullVisible(jsonObject, "countryName", countryLabel)) {
                        countryName = jsonObject.optString("countryName");
                        if (TextUtils.isEmpty(countryName)) {
                            countryLabel.setVisibility(View.GONE);
                        } else {
                            countryLabel.setVisibility(View.VISIBLE);
                            if (!pinCodeLabel.getText().equals("")) {
                                countryLabel.setText(countryName+ " - ");
                            } else {
                                countryLabel.setText(countryName);
                            }
                        }
                        countryDropDown.setText(jsonObject.optString("countryName").replace("null", ""));
                        countryId = jsonObject.optString("countryId");


                    }

                    // Utils.checkNull is run last on the composed country text together with its
                    // label.
                    Utils.checkNull(countryLabel.getText().toString(), countryLabel);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the country list for the billing drop-down. Each entry keeps the server id as its
     * object and the name as its text. A non-empty list is attached with
     * BillingCountrySelectedListener, and an empty list leaves the fixed text "Country". Both live
     * and cached replies are handled.
     */
    public void getCountryList() {
        String url = ApiConstant.GET_COUNTRIES + "&token=" + AppPreference.getAuthToken(AppPaymentGatewayActivity.this);
        FetchCachedResponse cachedResponse = new FetchCachedResponse(AppPaymentGatewayActivity.this, url, false, getProgressViewLayout());
        print.v("LOG", "08Dec2015  url " + ApiConstant.GET_COUNTRIES);

        cachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String response) {
                print.v("LOG", "29Jun2015 responseFromLive " + response);

                handleResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {

            }

            @Override
            public void responseFromCache(String response) {
                print.v("LOG", "21Oct2015 responseFromCache " + response);

                handleResponse(response);
            }

            public void handleResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        boolean status = jsonObject.optBoolean("status");
                        if (status) {
                            ArrayList<DropDownModel> list = new ArrayList<DropDownModel>();
                            JSONArray jsonArray = jsonObject.optJSONArray("countries");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                DropDownModel model = new DropDownModel();
                                model.setObject(obj.optString("id"));
                                model.setText(obj.optString("name"));
                                list.add(model);

                            }

                            if (list.size() > 0) {
                                countryDropDown.setOnItemSelectedListener(AppPaymentGatewayActivity.this, list, new BillingCountrySelectedListener(AppPaymentGatewayActivity.this));
                            } else {
                                countryDropDown.setText("Country");
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the appointment invoice from the uuid, the time-zone offset and the token. Only live
     * replies are handled, passed to handlePaymentResponse; cached replies and errors are ignored.
     * The logged URL leaves out the token.
     */
    public final void loadAppointmentPayment(String appointmentUuid) {
        String paymentUrl = ApiConstant.MAKE_PAYMENT + appointmentUuid + "&timezoneOffset=" + Utils.getTimeZone();
        String url = paymentUrl + "&token=" + AppPreference.getAuthToken(this);
        FetchCachedResponse cachedResponse = new FetchCachedResponse(this, url, false, progressViewLayout);
        print.v("AppPaymentGatewayActivity", "Video Payment URL: " + paymentUrl);
        cachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("Video Payment Response: ", response, "AppPaymentGatewayActivity");
                handlePaymentResponse(AppPaymentGatewayActivity.this, response);
            }

            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }

    /**
     * Copies the trimmed editor values into the summary labels using the same separator rules as
     * getProfileInfo. The pin, state and line-two labels are set before the checks that read them,
     * so the ", " and " - " separators reflect the new values. The phone is copied only when
     * non-empty, and each label is then passed to Utils.checkNull.
     */
    public void setBasicDetails() {
        pinCodeLabel.setText(pinCodeEdit.getText().trim());
        stateLabel.setText(stateEdit.getText().trim());
        addressLineTwoLabel.setText(addressLineTwoEdit.getText().trim());
        nameLabel.setText(userNameEdit.getText().trim());
        emailLabel.setText(emailEdit.getText().trim());
        if (!addressLineTwoLabel.getText().equals("")) {
            addressLineOneLabel.setText(addressLineOneEdit.getText().trim() + ", ");
        } else {
            addressLineOneLabel.setText(addressLineOneEdit.getText().trim());
        }
        if (!stateLabel.getText().equals("")) {
            cityLabel.setText(cityEdit.getText().trim() + ", ");
        } else {
            cityLabel.setText(cityEdit.getText().trim());
        }
        if (!pinCodeLabel.getText().equals("")) {
            countryLabel.setText(countryDropDown.getText() + " - ");
        } else {
            countryLabel.setText(countryDropDown.getText());
        }


        if (!phoneEdit.getText().equals("")) {
            phoneLabel.setText(phoneEdit.getText());
            phoneCodeLabel.setText(mobileCodeDropDown.getText().trim());
        }
        Utils.checkNull(pinCodeLabel.getText().toString(), pinCodeLabel);
        Utils.checkNull(stateLabel.getText().toString(), stateLabel);
        Utils.checkNull(cityLabel.getText().toString(), cityLabel);
        Utils.checkNull(addressLineOneLabel.getText().toString(), addressLineOneLabel);
        Utils.checkNull(addressLineTwoLabel.getText().toString(), addressLineTwoLabel);
        Utils.checkNull(countryLabel.getText().toString(), countryLabel);
        Utils.checkNull(phoneLabel.getText().toString(), phoneLabel);
        Utils.checkNull(phoneCodeLabel.getText().toString(), phoneCodeLabel);

    }

    /**
     * Opposite direction to setBasicDetails: fills the editors from the labels, except city and
     * address, which come from cityText and addressText so that no trailing ", " is carried back.
     * The country is restored from countryName only while the country label is non-empty.
     */
    public void setBasicEdiitDetails() {

        pinCodeEdit.setText(pinCodeLabel.getText().toString().trim());
        stateEdit.setText(stateLabel.getText().toString().trim());
        cityEdit.setText(cityText);
        addressLineOneEdit.setText(addressText);
        userNameEdit.setText(nameLabel.getText().toString().trim());
        addressLineTwoEdit.setText(addressLineTwoLabel.getText().toString().trim());
        emailEdit.setText(emailLabel.getText().toString().trim());
        if (!countryLabel.getText().toString().equals("")) {
            countryDropDown.setText(countryName);
        }

        if (!phoneLabel.getText().equals(""))
            phoneEdit.setText(phoneLabel.getText().toString());

    }

    /**
     * Requests the invoice for the report in mReportRecord, sending the organization uuid, the
     * invoice id, the service type and a mobile flag. On status 1 it shows the billing card, fills
     * the service details and runs the coupon hook; any other status shows a toast. mReportRecord
     * must be set first, since a null record throws before the request and the error is only
     * logged.
     */
    public void makeBillPaymentApiCall() {
        try {
            String fldName[] = {"organizationId", "invoiceId", "billingServiceType", "paymentFromMobile"};
            // The four values line up by position with the four names above; both arrays must stay
            // the same length and order.
            Object fldValues[] = {AppPreference.getOrganizationUUId(thisActivity), mReportRecord.getId(), mReportRecord.getServiceType(), true};
            String url = ApiConstant.PUT_MAKE_PAYMENT_BILLING;
            print.v("MAKE_PAYMENT_BILLING", "url" + url);
            // true asks for progress, but no progress view is passed here, unlike
            // callPaymentFrequency.
            APIInternetService iService = new APIInternetService(url, true, null);
            iService.CC_API_PUT(thisActivity, fldName, fldValues, 1, new APIInternetService.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    print.v("MAKE_PAYMENT_BILLING", "successResponse" + successResponse);
                    try {
                        paymentData = AppController.getObjectMapper().readValue(successResponse, MakePayment.class);
                        if(paymentData.getStatus()==1) {
                            billingCard.setVisibility(View.VISIBLE);
                            populateServiceDetails(AppPaymentGatewayActivity.this);
                            thisActivity.showAppliedCoupon(new JSONObject(successResponse));
                            // The bill's branch, which the coupons of the page are asked for.
                            if (thisActivity instanceof AppPaymentGatewayActivityNew)
                                ((AppPaymentGatewayActivityNew) thisActivity).branchId = String.valueOf(paymentData.getTemporaryInvoice().getLocationId());
                        }
                        else{
                            Toast.makeText(thisActivity, thisActivity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        print.v("MAKE_PAYMENT_BILLING", "Exception: " + e);
                    }
                }

                @Override
                public void responseFailure(VolleyError failureResponse) {
                    print.v("MAKE_PAYMENT_BILLING", "failureResponse: " + (failureResponse.networkResponse != null
                            ? new String(failureResponse.networkResponse.data) : String.valueOf(failureResponse)));
                    Utils.setErrorMessage(failureResponse, thisActivity);

                }
            });
        } catch (Exception e) {
            print.v("MAKE_PAYMENT_BILLING", "Exception" + e.getMessage());
        }
    }

    /**
     * The note above the bill, "Please pay <currency amount> immediately", the amount coloured.
     */
    public static void showKindlyPay(AppPaymentGatewayActivity activity, String currencyCode, double amount) {
        // payMent is padded with a space on both sides so the coloured span covers the code and
        // the amount with their spaces. Example: if kindly_make_payment is 20 characters and
        // payMent is 11, the span runs from 20 to 31 in the combined text.
        String payMent = " " + currencyCode + " " + Utils.insert2DecimalPlace(amount) + " ";
        String init = activity.getString(R.string.kindly_make_payment) + payMent
                + activity.getString(R.string.immediately);
        SpannableString spannableString = new SpannableString(init);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.app_title_bar_color));
        spannableString.setSpan(foregroundColorSpan, activity.getString(R.string.kindly_make_payment).length(), activity.getString(R.string.kindly_make_payment).length() + payMent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.kindlyPayLabel.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Fills the report card by service type. RMSUBSCRIPTION builds the plan list and asks for the
     * current frequency's invoice, BILLING fills the tax rows from the temporary invoice, and
     * QUESTION, APPOINTMENT and VIDEO fill the generic card from the report itself. Any other type
     * changes nothing.
     */
    public static void populateServiceDetails(AppPaymentGatewayActivity activity) {
        switch (activity.mReportRecord.getServiceType()) {
            case "RMSUBSCRIPTION":
                activity.confirmButton.setText(activity.getResources().getString(R.string.confirm_subscription));
                activity.frequencyList.clear();
                if (activity.paymentData.getContinuousCarePackagePricing() != null) {
                    ContinuousCarePackagePricing pricing = activity.paymentData.getContinuousCarePackagePricing();
                    PaymentFrequency paymentFrequency = new PaymentFrequency();

                    // Each allowed frequency becomes one list entry. When it matches the reply's
                    // current key, selectedFrequencyIndex takes the list size before the add,
                    // which is the position this entry is about to get. Example: monthly not
                    // allowed, quarterly allowed, half-yearly allowed and current gives index 1.
                    if (pricing.getMonthlyAllowed()) {
                        PaymentFrequency monthly = new PaymentFrequency();
                        monthly.setFrequency(activity.getResources().getString(R.string.frequency_monthly));
                        monthly.setAllowed(pricing.getMonthlyAllowed());
                        monthly.setFees(pricing.getMonthlyFees());
                        monthly.setCurrencyName(pricing.getCurrencyName());
                        monthly.setFrequencyKey(activity.frequencyKeys[0]);
                        if (activity.paymentData.getPaymentFrequency().equalsIgnoreCase(activity.frequencyKeys[0])){
                            monthly.setSelectedInList(true);
                            activity.selectedFrequencyIndex = activity.frequencyList.size();
                            // modifyList runs before this entry is added, so it clears the flags
                            // of the entries already listed and records selectedFrequency; the new
                            // entry keeps its own flag set above. If planAdapter is still null,
                            // modifyList's try ends early after selectedFrequency is already set.
                            activity.modifyList(monthly);
                        }
                        activity.frequencyList.add(monthly);
                    }

                    if (pricing.getQuarterlyAllowed()) {
                        PaymentFrequency quarterly = new PaymentFrequency();
                        quarterly.setFrequency(activity.getResources().getString(R.string.frequency_quarterly));
                        quarterly.setAllowed(pricing.getQuarterlyAllowed());
                        quarterly.setFees(pricing.getQuarterlyFees());
                        quarterly.setCurrencyName(pricing.getCurrencyName());
                        quarterly.setFrequencyKey(activity.frequencyKeys[1]);
                        if (activity.paymentData.getPaymentFrequency().equalsIgnoreCase(activity.frequencyKeys[1])){
                            quarterly.setSelectedInList(true);
                            activity.selectedFrequencyIndex = activity.frequencyList.size();
                            activity.modifyList(quarterly);
                        }
                        activity.frequencyList.add(quarterly);
                    }

                    if (pricing.getHalfyearlyAllowed()) {
                        PaymentFrequency halfYearly = new PaymentFrequency();
                        halfYearly.setFrequency(activity.getResources().getString(R.string.frequency_halfyearly));
                        halfYearly.setAllowed(pricing.getHalfyearlyAllowed());
                        halfYearly.setFees(pricing.getHalfyearlyFees());
                        halfYearly.setCurrencyName(pricing.getCurrencyName());
                        halfYearly.setFrequencyKey(activity.frequencyKeys[2]);
                        if (activity.paymentData.getPaymentFrequency().equalsIgnoreCase(activity.frequencyKeys[2])) {
                            halfYearly.setSelectedInList(true);
                            activity.selectedFrequencyIndex = activity.frequencyList.size();
                            activity.modifyList(halfYearly);
                        }
                        activity.frequencyList.add(halfYearly);
                    }

                    if (pricing.getYearlyAllowed()) {
                        PaymentFrequency yearly = new PaymentFrequency();
                        yearly.setFrequency(activity.getResources().getString(R.string.frequency_yearly));
                        yearly.setAllowed(pricing.getYearlyAllowed());
                        yearly.setFees(pricing.getYearlyFees());
                        yearly.setCurrencyName(pricing.getCurrencyName());
                        yearly.setFrequencyKey(activity.frequencyKeys[3]);
                        if (activity.paymentData.getPaymentFrequency().equalsIgnoreCase(activity.frequencyKeys[3])){
                            yearly.setSelectedInList(true);
                            activity.selectedFrequencyIndex = activity.frequencyList.size();
                            activity.modifyList(yearly);
                        }
                        activity.frequencyList.add(yearly);
                    }
                }
                activity.subscriptionNameLabel.setText(activity.paymentData.getConsultationServiceName());
                // A new adapter over the same frequencyList is set into a two-column grid. The
                // current frequency's invoice is then requested, the list is scrolled by
                // ScrollToPositionRunnable after 500 ms, and PaymentFrequencyListener handles taps
                // on plans.
                activity.planAdapter = new RMPlansAdapter(activity, activity.frequencyList);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
                activity.planRecyclerView.setLayoutManager(mLayoutManager);
                activity.planRecyclerView.setAdapter(activity.planAdapter);
                activity.callPaymentFrequency(activity.paymentData.getPaymentFrequency(),true);
                activity.planRecyclerView.postDelayed(new ScrollToPositionRunnable(activity), 500);
                activity.planAdapter.childClickListener(new PaymentFrequencyListener(activity));

                return;
            case "BILLING":
                // Amounts come from the temporary invoice but the currency from the report record.
                // The tax rate label is filled only for a non-null rate, and a missing tax amount
                // or currency shows the zero_amount string instead.
                activity.amountExclTaxLabel.setText("" + activity.mReportRecord.getCurrencyCode() + " " +Utils.insert2DecimalPlace(activity.paymentData.getTemporaryInvoice().getBaseAmount()));
                if(activity.paymentData.getTemporaryInvoice().getTaxRate()!= null){
                    activity.taxRateLabel.setText(activity.getString(R.string.tax_rate_in_brackets, activity.paymentData.getTemporaryInvoice().getTaxRate().toString()));
                }
                if (activity.paymentData.getTemporaryInvoice().getTaxAmount() != null && activity.mReportRecord.getCurrencyCode() != null) {
                    activity.taxAmountLabel.setText("" + activity.mReportRecord.getCurrencyCode() + " " + Utils.insert2DecimalPlace(activity.paymentData.getTemporaryInvoice().getTaxAmount()));
                } else {
                    activity.taxAmountLabel.setText(activity.getString(R.string.zero_amount));
                }
                activity.totalInclTaxLabel.setText("" + activity.mReportRecord.getCurrencyCode() + " " + Utils.insert2DecimalPlace(activity.paymentData.getTemporaryInvoice().getTotalAmount()));
                // The kindly-pay note uses the same total as the total label, so the two always
                // match.
                showKindlyPay(activity, activity.mReportRecord.getCurrencyCode(), activity.paymentData.getTemporaryInvoice().getTotalAmount());
                return;
            case "QUESTION":
            case "APPOINTMENT":
            // QUESTION, APPOINTMENT and VIDEO share this layout. Dashes in the service date-time
            // text are shown as spaces.
            case "VIDEO":
                try {
                    String appointmentDateTime = activity.mReportRecord.getServiceDateTime().replace("-", " ");
                    activity.dateTimeLabel.setText(appointmentDateTime);
                    activity.dateTimeLabel.setSingleLine(false);
                } catch (Exception e) {

                }
                // The generic card reads the report record, not paymentData: the total as
                // received, the charge with two decimals through String.format in the default
                // locale, and the credits with the credits word.
                activity.totalAmountLabel.setText(activity.mReportRecord.getCurrencyCode() + " " + activity.mReportRecord.getTotalAmount());
                activity.creditLabel.setText(activity.mReportRecord.getCurrencyCode() + " " + String.format("%.2f", activity.mReportRecord.getCharge()));
                activity.availableLabel.setText(activity.mReportRecord.getCreditAmount() + " " + activity.thisActivity.getResources().getString(R.string.credits));
                // No credits hides both the credit row and the apply-credits text; any other
                // amount, including a negative one, shows them.
                if (activity.mReportRecord.getCreditAmount() == 0.0) {
                    activity.availableLayout.setVisibility(View.GONE);
                    activity.applyCreditsLabel.setVisibility(View.GONE);
                } else {
                    activity.availableLayout.setVisibility(View.VISIBLE);
                    activity.applyCreditsLabel.setVisibility(View.VISIBLE);
                }

                String service = activity.mReportRecord.getService();
                if (service.equals("") && service.trim().isEmpty()) {
                    activity.serviceLabel.setVisibility(View.GONE);
                } else {
                    activity.serviceLabel.setText(service);

                }

                // The tax rows stay visible in both cases; only the rate text differs, and a rate
                // of zero or less prints "0%".
                if (activity.mReportRecord.getTaxRate() > 0.0) {
                    activity.appointmentTaxLabel.setVisibility(View.VISIBLE);
                    activity.taxLayout.setVisibility(View.VISIBLE);
                    activity.appointmentTaxLabel.setText(activity.getString(R.string.payment_inclusive, activity.mReportRecord.getTaxRate().toString() + "%"));
                    activity.taxValueLabel.setText(activity.mReportRecord.getCurrencyCode() + " " + Utils.insert2DecimalPlace(activity.mReportRecord.getTaxAmount()));
                } else {
                    activity.appointmentTaxLabel.setVisibility(View.VISIBLE);
                    activity.taxLayout.setVisibility(View.VISIBLE);
                    activity.appointmentTaxLabel.setText(activity.getString(R.string.payment_inclusive, "0%"));
                    activity.taxValueLabel.setText(activity.mReportRecord.getCurrencyCode() + " " + Utils.insert2DecimalPlace(activity.mReportRecord.getTaxAmount()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps server field errors onto the billing inputs. The first entry whose field is one of the
     * nine known names marks its input with the message, shows the error label, makes the input
     * focusable and stops the loop, so only one error shows at a time. Unknown fields are skipped,
     * and entries without a field or message are passed over through the catch.
     */
    public void validation(JSONArray errorArray) {
        for (int i = 0; i < errorArray.length(); i++) {
            try {
                JSONObject jsonObject = errorArray.getJSONObject(i);
                String field = jsonObject.getString("field");
                String message = jsonObject.getString("message");

                if (field.equals("stateName")) {

                    stateEdit.setValidateResult(false,message);
                    errorLabel.setVisibility(View.VISIBLE);
                    stateEdit.setFocusable(true);
                    break;
                } else if (field.equals("address")) {
                    addressLineOneEdit.setValidateResult(false,message);
                    errorLabel.setVisibility(View.VISIBLE);
                    addressLineOneEdit.setFocusable(true);
                    break;
                } else if (field.equals("zip")) {
                    pinCodeEdit.setValidateResult(false,message);

                    errorLabel.setVisibility(View.VISIBLE);
                    pinCodeEdit.setFocusable(true);
                    break;

                } else if (field.equals("countryName")) {
                    countryDropDown.setError(message);
                    errorLabel.setVisibility(View.VISIBLE);

                    countryDropDown.setFocusable(true);
                    break;
                } else if (field.equals("phone")) {

                    phoneEdit.setValidateResult(false,message);
                    errorLabel.setVisibility(View.VISIBLE);
                    phoneEdit.setFocusable(true);
                    break;


                } else if (field.equals("city")) {
                    cityEdit.setValidateResult(false,message);

                    errorLabel.setVisibility(View.VISIBLE);
                    cityEdit.setFocusable(true);
                    break;
                } else if (field.equals("street")) {

                    addressLineTwoEdit.setValidateResult(false,message);

                    errorLabel.setVisibility(View.VISIBLE);
                    addressLineTwoEdit.setFocusable(true);
                    break;

                } else if (field.equals("email")) {
                    emailEdit.setError(message);
                    errorLabel.setVisibility(View.VISIBLE);

                    emailEdit.setFocusable(true);
                    break;

                } else if (field.equals("name")) {

                    userNameEdit.setValidateResult(false,message);
                    errorLabel.setVisibility(View.VISIBLE);

                    userNameEdit.setFocusable(true);
                    break;
                }
            } catch (JSONException e) {
                continue;
            }
        }
    }

    /**
     * 1 makes onPageStarted use the confirmation title on result pages; any other value uses the
     * summary title.
     */
    public int confirmationMode = 0;

    /**
     * 0 means back ends the flow; any other value means back closes the billing editor first, as
     * onBackPressed does.
     */
    public int backStep = 0;

    /**
     * Commits the edited address to the summary labels through setBasicDetails, then closes the
     * editor and restores the payment layout, its title and backStep 0.
     */
    public void setBilling() {
        setBasicDetails();
        backStep = 0;
        paymentLayout.setVisibility(View.VISIBLE);
        actionBar.setActionBarTitle(R.string.payment_activity_title);
        billLayout.setVisibility(View.GONE);

    }

    /**
     * Hides the keyboard and clears the old error first. A non-empty email of four characters or
     * fewer stops here with an error. Otherwise the fifteen-field billing body is posted, and
     * PaymentResponseHandler takes the reply together with the step value.
     */
    public final void validate(final int step) {

        Utils.hideSoftKeyboard(AppPaymentGatewayActivity.this);
        errorLabel.setVisibility(View.GONE);

        if (!Utils.textIsEmpty(emailEdit.getEditText())) {

            if (emailEdit.getText().length() <= 4) {
                emailEdit.setError(getResources().getString(R.string.email_expected_range));
                return;
            }
        }




        final FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AppPaymentGatewayActivity.this, ApiConstant.POST_PAYMENT_BILLING, false, progressViewLayout);

        // Names and values are parallel arrays matched by position; stateId and cityId are always
        // sent as "-1", and countryId comes from the profile reply or the country drop-down.
        String[] fieldNames = new String[]{"name", "phoneCallingCode", "phone", "email", "address", "street", "city", "stateName", "countryName", "countryId", "stateId", "cityId", "zip", "organizationId", "token"};

        String[] fieldValues = new String[]{userNameEdit.getText().toString(), mobileCodeDropDown.getText(), phoneEdit.getText().toString(), emailEdit.getText().toString(),
                addressLineOneEdit.getText().toString(), addressLineTwoEdit.getText().toString(),
                cityEdit.getText().toString(), stateEdit.getText().toString(), countryDropDown.getText(), countryId, "-1", "-1", pinCodeEdit.getText().toString(), AppPreference.getOrganizationId(AppPaymentGatewayActivity.this), AppPreference.getAuthToken(AppPaymentGatewayActivity.this)};

        int count = 0;
        // The loop advances by whatever LogBuilderHelper.logAndAdvance returns, so that value must
        // grow on each pass or the loop never ends.
        while (count < fieldNames.length) {
            // The auth token is not written to the log
            String loggedValue = "token".equals(fieldNames[count]) ? "***" : fieldValues[count];
            count = LogBuilderHelper.logAndAdvance(new StringBuilder("23Jan2015 Name ").append(fieldNames[count]).append(" VAlue "), loggedValue, "LOG", count, 1);
        }

        fetchCachedResponse.postResponse(fieldNames, fieldValues, 1, new PaymentResponseHandler(this, step));
    }

    /**
     * Skipped once the activity is destroyed, since a dialog cannot be attached then. The four
     * labels and four colours pair by position, with the third label empty. OK finishes the flow
     * through finishActivity, the other button does nothing, and the dialog can be cancelled.
     */
    public void showDialogPaymentError(String error) {

        if (isDestroyed()) {
            return;
        }

        String[] labels = new String[]{
                getString(R.string.pay_result_fail_title),
                error,
                "",
                getString(R.string.pay_result_fail_buton_ok)};
        int[] colors = new int[]{
                Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color_secondary),
                Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color)};
        FourViewCustomDialog customDialog = new FourViewCustomDialog(this, labels, colors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                finishActivity();
            }

            @Override
            public void negativeClicked() {

            }
        });
        customDialog.setCancelable(true);
        UiHelper.showColoredDialog(Color.TRANSPARENT, customDialog.getWindow(), customDialog);


    }

    /**
     * Also skipped after destruction. No click listener is passed, the window is made transparent
     * when it exists, and back-press cancelling is turned off right after show.
     */
    public void showDialogPaymentSuccess() {

        if (isDestroyed()) {
            return;
        }

        String[] labels = new String[]{
                getString(R.string.pay_result_succuse_title),
                getString(R.string.pay_result_succuse_det, getString(R.string.app_name_cc)),
                "",
                getString(R.string.pay_result_succuse_buton_ok)};
        int[] colors = new int[]{
                Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color_secondary),
                Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color)};
        FourViewCustomDialog customDialog = new FourViewCustomDialog(this,labels, colors, null);
        if (customDialog.getWindow() != null) {
            app.window.UiHelper.setWindowColor(Color.TRANSPARENT, customDialog.getWindow());
        }
        customDialog.show();
        customDialog.setCancelable(false);


    }

    /**
     * Records the chosen plan first, then marks only entries whose display frequency text matches
     * it and refreshes the adapter. A null adapter or null frequency text ends the try silently,
     * but selectedFrequency has already been set by then.
     */
    public void modifyList(PaymentFrequency paymentFrequency) {
        try {
            selectedFrequency = paymentFrequency;

            for (PaymentFrequency paymentFrequency1 : frequencyList) {
                if (paymentFrequency1.getFrequency().equals(paymentFrequency.getFrequency())) {
                    paymentFrequency1.setSelectedInList(true);
                }else{
                    paymentFrequency1.setSelectedInList(false);
                }
            }
            planAdapter.notifyDataSetChanged();
        }catch (Exception e){

        }
    }

    /**
     * Reads the status of an appointment or question payment reply. FREE shows a toast and ends
     * the flow, PAID fills the amounts from paymentinvoice and picks the next step, and
     * ALREDYPAID, spelled that way in the reply, only shows a toast; any other status does
     * nothing. A missing paymentinvoice throws JSONException, which is caught, leaving the labels
     * unchanged.
     */
    public static void handlePaymentResponse(AppPaymentGatewayActivity activity, String response) {
        try {
            JSONObject mainJson = new JSONObject(response);
            String status = mainJson.optString("status");
            if ("FREE".equalsIgnoreCase(status)) {
                Utils.showToast(activity, activity.getString(R.string.payment_gateway_free_server));
                activity.finishActivity();
                return;
            }
            if ("PAID".equalsIgnoreCase(status)) {
                JSONObject jsonObject = mainJson.getJSONObject("paymentinvoice");
                String currencyCode = "";
                if (Utils.checkHasOrNull(jsonObject, "currencyCode")) {
                    currencyCode = jsonObject.optString("currencyCode");
                }
                // The order being paid and its branch, which a coupon chosen on the page applies to.
                if (activity instanceof AppPaymentGatewayActivityNew) {
                    AppPaymentGatewayActivityNew page = (AppPaymentGatewayActivityNew) activity;
                    page.orderId = page.makePaymentModel.orderId = jsonObject.optString("orderId");
                    page.branchId = jsonObject.optString("locationId");
                    page.currencyCode = currencyCode;
                }
                // The total is shown as received, but the base amount goes through %.2f; a failure
                // while formatting the base amount is ignored.
                if (Utils.checkHasOrNull(jsonObject, "totalAmount"))
                    activity.totalAmountLabel.setText("" + currencyCode + " " + jsonObject.optString("totalAmount"));
                activity.showAppliedCoupon(mainJson);
                try {
                    if (Utils.checkHasOrNull(jsonObject, "baseAmount"))
                        activity.creditLabel.setText("" + currencyCode + " " + String.format("%.2f", jsonObject.optDouble("baseAmount")));

                } catch (Exception e) {

                }
                if (Utils.checkHasOrNull(jsonObject, "totalCreditAmount"))
                    activity.availableLabel.setText(jsonObject.optString("totalCreditAmount") + " " + activity.thisActivity.getResources().getString(R.string.credits));
                // Credits are compared as text, so only exactly "0" hides the credit rows; "0.0"
                // still shows them.
                if (jsonObject.optString("totalCreditAmount").equals("0")) {
                    activity.availableLayout.setVisibility(View.GONE);
                    activity.applyCreditsLabel.setVisibility(View.GONE);
                } else {
                    activity.availableLayout.setVisibility(View.VISIBLE);
                    activity.applyCreditsLabel.setVisibility(View.VISIBLE);
                }
                // The billing card is used when credits are "0" or the total is not "0". Only
                // non-zero credits with a total of exactly "0" skip billing and confirm the order
                // directly. Example: credits "50" and total "120" give billing, while credits "50"
                // and total "0" give confirm order.
                if (jsonObject.optString("totalCreditAmount").equals("0") || !jsonObject.optString("totalAmount").equals("0")) {
                    activity.getCountryList();
                    activity.getProfileInfo();
                    activity.billingCard.setVisibility(View.VISIBLE);
                    activity.confirmButton.setOnClickListener(new ValidateClickListener(activity));
                } else {
                    activity.billingCard.setVisibility(View.GONE);
                    activity.confirmButton.setText(activity.getResources().getString(R.string.confirmorder));
                    activity.confirmButton.setOnClickListener(new ConfirmViewClickListener(activity));

                }
            } else if ("ALREDYPAID".equalsIgnoreCase(status)) {
                Utils.showToast(activity, activity.getString(R.string.app_payment_already_done));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
