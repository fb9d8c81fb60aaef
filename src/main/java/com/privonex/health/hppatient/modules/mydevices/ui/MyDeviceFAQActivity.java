/*
 * Shows a help or FAQ web page in a WebView, picking both the page URL and the action bar title
 * from an integer context read from the launching Intent. onCreate runs getExtra first, so context
 * is set before setUpActionBar picks the title and init picks the URL. setUpActionBar must also
 * run before init, because the WebViewClient callbacks toggle progressViewLayout, which the action
 * bar supplies. The client keeps every navigation inside the view and shows the progress indicator
 * from page start until the page finishes or fails.
 */
package com.privonex.health.hppatient.modules.mydevices.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.print;

public class MyDeviceFAQActivity extends BaseActivity {

	/**
	 * Key of the int extra; when it is absent, getInt falls back to CONTEXT_MY_DEVICE_FAQ.
	 */
	public static final String ARGUMENT_CONTEXT = "context";

	/**
	 * Codes a caller passes under ARGUMENT_CONTEXT; each picks a title in getActionBarTitle and a
	 * URL in getHelpURL, and any other value is handled like CONTEXT_MY_DEVICE_FAQ by both
	 * switches.
	 */
	public static final int CONTEXT_MY_DEVICE_FAQ = 157;
	public static final int CONTEXT_OMRON_HELP = 158;
	public static final int CONTEXT_DNURSE_HELP = 159;
	public static final int CONTEXT_BLE_GLUCOMETER_HELP = 160;
	public static final int CONTEXT_VELTEREN_HELP = 161;
	public static final int CONTEXT_YANO_HELP = 162;

	private WebView webMyDeviceFAQ;
	private View progressViewLayout;
	/**
	 * Set once in getExtra and only read afterwards.
	 */
	private int context;

	public WebSettings settings;

	@Override
	public String getActivityId() {
		return "MyDeviceActivityFAQ";
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_my_devices_faq;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getExtra();
		setUpActionBar();
		init();

	}

	/**
	 * Returns a string resource id, not text; the action bar resolves it.
	 */
	private int getActionBarTitle() {

		switch (context) {
			case CONTEXT_OMRON_HELP:
				return R.string.my_devices_faq_context_omron_title_bar_text;
			case CONTEXT_DNURSE_HELP:
				return R.string.my_devices_faq_context_dnurse_title_bar_text;
			case CONTEXT_BLE_GLUCOMETER_HELP:
				return R.string.ble_glucometer_help;
			case CONTEXT_VELTEREN_HELP:
				return R.string.velteren_help;
			case CONTEXT_YANO_HELP:
				return R.string.yano_help;
			case CONTEXT_MY_DEVICE_FAQ:
			default:
				return R.string.my_devices_faq_title_bar_text;
		}

	}

	private void getExtra() {
		// An Intent started without extras returns null from getExtras, so both are checked before
		// reading.
		if (getIntent() != null && getIntent().getExtras() != null) {
			context = getIntent().getExtras().getInt(ARGUMENT_CONTEXT, CONTEXT_MY_DEVICE_FAQ);
		} else {
			context = CONTEXT_MY_DEVICE_FAQ;
		}
		// Runs before setUpActionBar and init, so the stored language code is applied before they
		// read any string resource.
		setLanguage(this, AppPreference.getLanguageCODE(this));
	}

	private void init() {
		webMyDeviceFAQ = (WebView) findViewById(R.id.webMyDeviceFAQ);
		// Settings and the client are installed before loadUrl so the first load already uses
		// them.
		setWebViewSettings();
		webMyDeviceFAQ.getSettings().setJavaScriptEnabled(true);
		webMyDeviceFAQ.loadUrl(getHelpURL());
	}

	private String getHelpURL() {

		switch (context) {
			case CONTEXT_OMRON_HELP:
				return ApiConstant.OMRON_HELP_PAGE;
			case CONTEXT_DNURSE_HELP:
				return ApiConstant.DNURSE_HELP_PAGE;
			case CONTEXT_BLE_GLUCOMETER_HELP:
				// Only this URL is built at runtime, from the HTTPS prefix, the patient portal
				// host kept in preferences and a fixed path; the others are constants.
				return ApiConstant.HTTPS + AppPreference.getPatientPortal(this) + ApiConstant.ACCUMETER_HELP;

			case CONTEXT_VELTEREN_HELP:
				return ApiConstant.HELP_VELTEREN;
			case CONTEXT_YANO_HELP:
				return ApiConstant.HELP_YANO;
			case CONTEXT_MY_DEVICE_FAQ:
			default:
				// The default URL is a string resource, so it can differ per app language.
				return getString(R.string.MY_DEVICES_FAQ);
		}

	}

	private void setWebViewSettings() {
		settings = webMyDeviceFAQ.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		webMyDeviceFAQ.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webMyDeviceFAQ.setScrollbarFadingEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		enableHTML5AppCache();
		webMyDeviceFAQ.setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);

				// Logs every sub-resource the page fetches.
				DebugLogger.log("28072015  URL onLoadResource ", url, "VALUE");

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				DebugLogger.log("28072015  URL onPageStarted ", url, "VALUE");
				// progressViewLayout is assigned in setUpActionBar, which onCreate calls before
				// init, so it is not null here.
				progressViewLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
				super.onReceivedLoginRequest(view, realm, account, args);
				DebugLogger.log("28072015  URL onReceivedLoginRequest ", args, "VALUE");

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressViewLayout.setVisibility(View.GONE);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Hidden on error as well, so a failed load does not leave the indicator showing.
				progressViewLayout.setVisibility(View.GONE);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				print.v("VALUE", "28072015  URL shouldOverrideUrlLoading " + url);

				// A tel: link is neither dialed nor loaded; the current page reloads and returning
				// true consumes the link.
				if (url.startsWith("tel:")) {
					view.reload();
					return true;
				}
				// Every other link loads in this same WebView; true is returned because the load
				// was started here by hand.
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * Uses the settings field, so it only works after setWebViewSettings has assigned it.
	 */
	private void enableHTML5AppCache() {

		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	private void setUpActionBar() {
		CustomActionBar customActionBar = new CustomActionBar(this);
		customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		customActionBar.setActionBarTitle(getActionBarTitle());
		// The same progress view is handed to BaseActivity through setProgressViewLayout.
		progressViewLayout = customActionBar.getProgressBar();
		setProgressViewLayout(progressViewLayout);

		// Only the back button does anything, closing the screen; the other action bar and search
		// callbacks are empty.
		customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

			@Override
			public void onSearchButtonClick(String hintText) {

			}

			@Override
			public void onMenuMainButtonClick() {

			}

			@Override
			public void onMenuItemButtnCalick() {
			}

			@Override
			public void onBackButtonCLick() {
				finish();
			}
		});
		customActionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {

			@Override
			public void searchInitialClicked() {
			}

			@Override
			public void searchBackClicked() {

			}

		});
	}

}
