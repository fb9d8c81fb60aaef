/*
 * Shows an about screen: a web view with the linkified about text, a four-character code cut from
 * a token resource, the app version, an optional powered-by label, and the organization's business
 * details fetched from the server. onCreate runs init to bind views and fill the static parts,
 * sets up the action bar and its progress view, and then requests the business details. The
 * response is parsed into BusinessDetailsModel and passed to populateBusinessDetails. That method
 * fills the address, phone, email and website rows that init attached click listeners to, and it
 * shows the details block when any of them has text.
 */
package com.privonex.health.hppatient.home.aboutcontinuouscare;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.home.models.kt.BusinessDetailsModel;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import java.util.ArrayList;

import aboutpage.ActionBarListener;
import aboutpage.ContinuousCareWebViewClient;
import aboutpage.EmailClickListener;
import aboutpage.PhoneClickListener;
import aboutpage.WebsiteClickListener;

/**
 * This is about continuous care info details Screen
 */
public class AboutContinuousCare extends BaseActivity {

  /* Variable Declaration */
  public WebView webView;
  public TextViewBase randomCodeText, poweredByText;
  public LinearLayout emailLayout, phoneLayout, websiteLayout;
  public TextViewBase addressText, phoneText, emailText, versionText;
  public TextView vpNameText;
  public LinkTypeText websiteText;
  public LinearLayout businessDetailsLayout;
  /**
   * Settings object of webView, kept after init turns on JavaScript and DOM storage, turns off
   * file access, loads images automatically and uses the default cache mode.
   */
  public WebSettings settings;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    print.v("VALUE", "Error 24Jun2015 onCreate");
    // init must run first, because populateBusinessDetails and the click listeners work on views
    // that init binds.
    init();

    CustomActionBar actionbar = new CustomActionBar(this);
    actionbar.setIcons(R.drawable.logo_back, 0, 0, 0);
    actionbar.setActionBarTitle(R.string.about_us_title_bar_text);
    // The progress view is registered before getORGANIZATION_Details, which passes
    // getProgressViewLayout() to the request.
    setProgressViewLayout(actionbar.getProgressBar());
    actionbar.setOnActionListener(new ActionBarListener(this));
    getORGANIZATION_Details();
  }

  /* Data  initialization */
  public final void init() {
    randomCodeText = (TextViewBase) findViewById(R.id.randomCode);
    webView = (WebView) findViewById(R.id.webView);
    poweredByText = (TextViewBase) findViewById(R.id.Powered_by_ContinuousCare);
    settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setAllowFileAccess(false);
    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.setScrollbarFadingEnabled(true);
    settings.setLoadsImagesAutomatically(true);
    settings.setDomStorageEnabled(true);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    // The page client gets this activity; it is set before any content is loaded so it covers both
    // loads below.
    webView.setWebViewClient(new ContinuousCareWebViewClient(this));

    String strStart_Content = getResources().getString(R.string.about_Continuous_Care);
    // Keeps the last four characters of the token resource: for a 10-character token, substring(6)
    // returns characters 6 to 9. A token shorter than four characters would make substring throw
    // here.
    randomCodeText.setText(getString(R.string.mix_panel_token).substring(
        getString(R.string.mix_panel_token).length() - 4));
    // This first load shows the raw resource text; getHtml, called a few lines below, loads the
    // linkified version over it.
    webView.loadDataWithBaseURL(null, strStart_Content, "text/html", "utf-8", null);
    // The powered-by label is shown only when the feature matrix enables that key; otherwise it is
    // GONE and takes no layout space.
    if (Utils.checkfeatureMatrix("core_settings.provider_patient_poweredby")) {
      poweredByText.setVisibility(View.VISIBLE);
    } else {
      poweredByText.setVisibility(View.GONE);
    }
    getHtml();

    addressText = (TextViewBase) findViewById(R.id.textAddress);
    phoneLayout = (LinearLayout) findViewById(R.id.layPhone);
    emailLayout = (LinearLayout) findViewById(R.id.layEmail);
    versionText = (TextViewBase) findViewById(R.id.versionCode);
    phoneText = (TextViewBase) findViewById(R.id.textPhone);
    emailText = (TextViewBase) findViewById(R.id.textEmail);
    vpNameText = (TextView) findViewById(R.id.textVPName);
    businessDetailsLayout = (LinearLayout) findViewById(R.id.businessDetails);
    versionText.setText("v" + Utils.getAppVersionName(this));
    websiteLayout = (LinearLayout) findViewById(R.id.layWebSite);
    websiteText = (LinkTypeText) findViewById(R.id.textWebSite);
    // Each listener receives this activity; the rows they sit on are made visible only in
    // populateBusinessDetails, once the matching value arrives.
    phoneLayout.setOnClickListener(new PhoneClickListener(this));
		emailLayout.setOnClickListener(new EmailClickListener(this));
		websiteLayout.setOnClickListener(new WebsiteClickListener(this));

  }

  /* Loads the about text into the web view with its links made clickable */
  public void getHtml() {

    // Reads the same about resource that init loaded first, so this version replaces the plain one
    // in the web view.
    String termsHtml = getResources().getString(R.string.about_Continuous_Care);
    ArrayList<String> htmlSpan = new ArrayList<>();
    SpannableString spannable = new SpannableString(termsHtml);
    // Linkify.ALL turns web addresses, email addresses and phone numbers in the text into
    // URLSpans, which Html.toHtml then writes out as anchor tags.
    Linkify.addLinks(spannable, Linkify.ALL);
    htmlSpan.add(Html.toHtml(spannable));
    // A one-item list prints as "[" + html + "]"; the bracket replaces below strip that wrapper,
    // and with it any square brackets inside the text.
    termsHtml = htmlSpan.toString();
    termsHtml = termsHtml.replace("373737;", "");
    termsHtml = termsHtml.replace("[", "");
    termsHtml = termsHtml.replace("]", "");
    // Html.toHtml escapes angle brackets from the source text; turning the entities back lets
    // markup written in the resource render as real tags.
    termsHtml = termsHtml.replace("&lt;", "<");
    termsHtml = termsHtml.replace("&gt;", ">");
		webView.loadDataWithBaseURL("about:blank", termsHtml, "text/html", "utf-8", null);
  }

  /**
   * This is for the get Organization i.e VP Details data
   */

  public void getORGANIZATION_Details() {
    // The URL is the HTTPS prefix, then the patient portal host and the organization UUID from
    // preferences around the business endpoint, so both preferences must be set before this
    // request runs.
    String url =
        ApiConstant.HTTPS + AppPreference.getPatientPortal(this) + ApiConstant.GET_ORGANIZATION_BUSINESS + AppPreference
            .getOrganizationUUId(this);

    new APIInternetService(url,  true, getProgressViewLayout())
        .CC_API_GET(this, 1, new APIInternetService.ResponseListener() {
          @Override public void responseSuccess(String successResponse) {
					              try {

                // The body is mapped with the shared ObjectMapper; a parse error is only printed,
                // and the views stay as init left them.
                BusinessDetailsModel loginpojoObj =
                    AppController.getObjectMapper()
                        .readValue(successResponse, BusinessDetailsModel.class);
                populateBusinessDetails(loginpojoObj);

              } catch (Exception e) {
                e.printStackTrace();
              }
          }

          @Override public void responseFailure(VolleyError failureResponse) {
						// On network or server failure the error goes to Utils.setErrorMessage
						// with this activity, and no views are filled.
						Utils.setErrorMessage(failureResponse,AboutContinuousCare.this);
          }
        });
  }

  /**
   * Populates the business details of the organization
   */

  public final void populateBusinessDetails(BusinessDetailsModel result) {
    // If the model or its result is null, or any step throws, the rest of this try is skipped
    // silently; the visibility check after it still runs on whatever text was already set.
    try {
            

      if (Utils.checkEmptyOrNull(result.getResult().getBusinessName())) {
        vpNameText.setVisibility(View.VISIBLE);
        vpNameText.setText(result.getResult().getBusinessName());
      }
      
      // Each part starts empty, so a field that fails its check adds nothing to the joined
      // address.
      String businessAddress = "";
      String businessStreet = "";
      String businessCity = "";
      String businessStateName = "";
      String businessCountryName = "";
      String businessZip = "";

      String allAddress;
      if (Utils.checkEmptyOrNull(result.getResult().getBusinessAddress())) {
        businessAddress = result.getResult().getBusinessAddress();
      }
      if (Utils.checkEmptyOrNull(result.getResult().getBusinessStreet())) {
        businessStreet = result.getResult().getBusinessStreet();
      }
      // A separator joins street to address only when both checks pass. For example, address "12
      // Main" and street "Suite 4" give "12 Main" then " ,Suite 4" and a newline.
      if (Utils.checkEmptyOrNull(businessAddress) && Utils.checkEmptyOrNull(businessStreet)) {
        businessStreet = " ," + businessStreet + "\n";
      }

      if (Utils.checkEmptyOrNull(result.getResult().getBusinessCity())) {
        businessCity = result.getResult().getBusinessCity();
      }

      if (Utils.checkEmptyOrNull(result.getResult().getBusinessStateName())) {
        businessStateName = result.getResult().getBusinessStateName();
      }

      // Same rule for city and state: "Springfield" and "IL" become "Springfield" then ", IL" and
      // a newline.
      if (Utils.checkEmptyOrNull(businessCity) && Utils.checkEmptyOrNull(businessStateName)) {
        businessStateName = ", " + businessStateName + "\n";
      }


      if (Utils.checkEmptyOrNull(result.getResult().getBusinessCountryName())) {
        businessCountryName = result.getResult().getBusinessCountryName();
      }

      if (Utils.checkEmptyOrNull(result.getResult().getBusinessZip())) {
        businessZip = result.getResult().getBusinessZip();
      }

      // Country and zip get only a comma, with no newline, because they end the address: "US" and
      // "62701" give "US, 62701".
      if (Utils.checkEmptyOrNull(businessCountryName) && Utils.checkEmptyOrNull(businessZip)) {
        businessZip = ", " + businessZip;
      }


      // With all checks passing, the example values above join to "12 Main ,Suite 4", a newline,
      // "Springfield, IL", a newline, then "US, 62701".
      allAddress =
          businessAddress + businessStreet + businessCity + businessStateName + businessCountryName
              + businessZip.trim();

      addressText.setText(allAddress);


      if (Utils.checkEmptyOrNull(result.getResult().getBusinessEmail())) {
        emailLayout.setVisibility(View.VISIBLE);
        emailText.setText(result.getResult().getBusinessEmail());
      }
      if (Utils.checkEmptyOrNull(result.getResult().getBusinessPhone())) {
        phoneLayout.setVisibility(View.VISIBLE);
        // The phone code and number are joined with one space, so "+1" and "5550100" show as "+1
        // 5550100".
        phoneText.setText(result.getResult().getBusinessPhoneCode() + " " + result.getResult()
            .getBusinessPhone());
      }
      if (Utils.checkEmptyOrNull(result.getResult().getBusinessWebsiteAddress())) {
        websiteLayout.setVisibility(View.VISIBLE);
        websiteText.setText(result.getResult().getBusinessWebsiteAddress());
      }
    } catch (Exception e) {

    }


    // Shows the business details only if any of the values is set
    String omAdd = addressText.getText().toString().trim();
    // Texts are trimmed so that values made only of whitespace count as empty; this block can only
    // show the details layout, never hide it.
    String omPhone = phoneText.getText().toString().trim();
    String omMail = emailText.getText().toString().trim();
    String omWeb = websiteText.getText().toString().trim();


    if (!(omAdd.equals("")) || !(omPhone.equals("")) || !(omMail.equals("")) || !(omWeb.equals(""))
        || !(vpNameText.getText().equals(""))) {

      businessDetailsLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override public final int getLayoutResourceId() {
    return R.layout.activity_about_continuous_care;
  }

  @Override public final String getActivityId() {
    return "AboutContinuousCare";
  }

}
