/*
 * Runs the authenticator step of a login. onCreate reads the login answer, sets up the action bar,
 * binds the two step layouts and hands this activity to the click listeners on the copy, close,
 * next, verify and reset views. loadQrCode then shows the code-entry step by default and, when the
 * server sends a key, fills the key text and QR image and switches to the setup step. qrBitmap
 * renders the server's uri into a square bitmap.
 */
package com.privonex.health.hppatient.two_fa;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import org.json.JSONObject;

import app.twofa.listeners.ActionBarListener;
import app.twofa.listeners.CloseActivityClickListener;
import app.twofa.listeners.CopyCodeClickListener;
import app.twofa.listeners.ResetDialogClickListener;
import app.twofa.listeners.SearchListener;
import app.twofa.listeners.SwitchViewsClickListener;
import app.twofa.listeners.VerifyCodeClickListener;

/**
 * Two-factor step of a login (opened with the login answer as the "USERAUTH" extra). An account
 * whose authenticator is not set up yet first sees the QR code and key to add to an
 * authenticator app (first step); then the six-digit code is entered and checked (second step).
 */
public class TwoFactorAuthentication extends BaseActivity {

    public TwoFactorAuthentication activity;
    /**
     * Login answer from the USERAUTH extra; loadQrCode reads its auth token at once, so the extra
     * must be present.
     */
    public PatientLogin session;

    /**
     * loadQrCode always sets both step layouts, leaving exactly one of them visible.
     */
    public View firstStepLayout;
    public View secondStepLayout;
    /**
     * Shows the secret key sent by the server.
     */
    public TextViewBase copyableText;
    public EditText codeInput;
    public ImageViewBase cancelIcon;
    public CardView resetAction;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_two_factor_authentication;
    }

    @Override
    public String getActivityId() {
        return "TwoFactorAuthentication";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        session = (PatientLogin) getIntent().getSerializableExtra("USERAUTH");
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        // The action bar's progress bar becomes the one the request in loadQrCode shows.
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setActionBarTitle(R.string.two_factor_authentication);
        actionBar.setOnActionListener(new ActionBarListener(this));
        actionBar.setOnSearchClickListenet(new SearchListener());

        firstStepLayout = findViewById(R.id.layoutFirstStep);
        secondStepLayout = findViewById(R.id.layoutSecondStep);
        copyableText = (TextViewBase) findViewById(R.id.textSecretKey);
        codeInput = (EditText) findViewById(R.id.editTextCode);
        findViewById(R.id.iconCopy).setOnClickListener(new CopyCodeClickListener(this));
        findViewById(R.id.iconClose).setOnClickListener(new CloseActivityClickListener(this));
        ((RipplesButton) findViewById(R.id.buttonNext)).setOnClickListener(new SwitchViewsClickListener(this));
        ((RipplesButton) findViewById(R.id.buttonVerify)).setOnClickListener(new VerifyCodeClickListener(this));
        ((LinkTypeText) findViewById(R.id.textReset)).setOnClickListener(new ResetDialogClickListener(this));
        // Runs last, after the layouts and key text are bound, since it and its callback use them.
        loadQrCode();
    }

    /**
     * Asks the server for the account's authenticator key. The login token is lent to the request
     * alone: it is not kept, so the user stays signed out until the code is verified.
     */
    public final void loadQrCode() {
        // Defaults to the code-entry step, so an account already set up, a failed call or an
        // unreadable answer all land there.
        firstStepLayout.setVisibility(View.GONE);
        secondStepLayout.setVisibility(View.VISIBLE);
        // The login token is stored only long enough for the request to be made.
        AppPreference.setAuthToken(session.getAuthToken(), this);
        new APIInternetService(ApiConstant.GET_QR_CODE, false, getProgressViewLayout())
                .CC_API_GET(this, 0, new APIInternetService.ResponseListener() {
                    @Override
                    public void responseSuccess(String successResponse) {
                        try {
                            JSONObject json = new JSONObject(successResponse);
                            // An authenticator already set up sends no key: straight to the code.
                            if (json.optBoolean("status") && !json.optString("secret").isEmpty()) {
                                copyableText.setText(json.optString("secret"));
                                ((ImageView) findViewById(R.id.imageQrCode)).setImageBitmap(qrBitmap(json.optString("uri"), 400));
                                firstStepLayout.setVisibility(View.VISIBLE);
                                secondStepLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed call leaves the code-entry step showing.
                    @Override
                    public void responseFailure(VolleyError failureResponse) {
                    }
                });
        // Cleared right after the request is started rather than in a callback, so the stored
        // token is empty again on every path, failure included.
        AppPreference.setAuthToken("", this);
    }

    /** Draws text as a black-on-white QR code. */
    public static Bitmap qrBitmap(String text, int size) throws Exception {
        // For the 400 used here the matrix is 400 by 400, one cell per bitmap pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // Set cells are black and the rest white; at size 400 this is 160,000 setPixel
                // calls.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
