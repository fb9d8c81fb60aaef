/*
 * Shows a full-screen dialog with a heading and an HTML welcome message taken from a
 * SignUpValidationModel. It also shows either a continue and go-back pair or a single close
 * button. Callers use display(), which shows the fragment and then stores the model, the button
 * mode and the activity in static fields. onCreateView reads those fields when it builds the view,
 * and onStart stretches the window to the whole screen and sets its animation. Because the inputs
 * live in static fields, each display() call replaces them for any instance that builds its view
 * afterwards.
 */
package com.privonex.health.hppatient.home.kt;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.home.models.kt.SignUpValidationModel;
import com.privonex.health.hppatient.managers.utils.Utils;

import app.registration.listeners.GoBackClickListener;
import app.registration.listeners.CloseClickListener;

public class InstructionsDialog extends DialogFragment {

    public static final String TAG = "InstructionsDialog" ;

    public static Activity activityMain;
    public static String message;
    public TextViewBase headerText, descriptionText;
    public RelativeLayout continueButton;
    public ImageView closeButton, goBackButton;
    /**
     * Button mode read in onCreateView: 1 gives the continue and go-back buttons, and any other
     * value gives only the close button.
     */
    public static int tag;

    public static SignUpValidationModel signUpValidationModel;


    /**
     * show() only commits a fragment transaction and the view is built later, so the static fields
     * set just after it are in place when onCreateView reads them.
     */
    public static InstructionsDialog display(FragmentManager fragmentManager,SignUpValidationModel value,
                                                   int tagValue , BaseActivity basactivityMain){
        InstructionsDialog instructionsDialog = new InstructionsDialog();
        instructionsDialog.show(fragmentManager,TAG);
        activityMain = basactivityMain;
        signUpValidationModel = value;
        tag = tagValue;
        return instructionsDialog;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set this as our style.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_instruction, container, false);
        descriptionText = view.findViewById(R.id.textViewDescription);
        continueButton = view.findViewById(R.id.btnContinue);
        goBackButton = view.findViewById(R.id.btnGoBack);
        closeButton = view.findViewById(R.id.btnClose);
        headerText = view.findViewById(R.id.textHeader);
        // Mode 1 hides the close button with GONE. The other mode hides go-back with INVISIBLE, so
        // it keeps its layout space, while continue is GONE. Whichever of continue or close is
        // shown gets a CloseClickListener bound to this dialog.
        if (tag == 1) {
            continueButton.setVisibility(View.VISIBLE);
            goBackButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            continueButton.setOnClickListener(new CloseClickListener(this));
            goBackButton.setOnClickListener(new GoBackClickListener());
        } else {
            closeButton.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.GONE);
            goBackButton.setVisibility(View.INVISIBLE);
            closeButton.setOnClickListener(new CloseClickListener(this));
        }

        // The welcome message goes through Utils.replaceUnwantedHtml before Html.fromHtml turns
        // its markup into styled text.
        String description = Utils.replaceUnwantedHtml(signUpValidationModel.getWelcomeMessage());
        SpannableString messageSpan = new SpannableString(Html.fromHtml(description));
        // One AbsoluteSizeSpan covers the whole message from index 0 to its length, setting its
        // size to the list_row_3_text dimension in pixels, truncated to an int.
        messageSpan.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.list_row_3_text)), 0, messageSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // TextUtils.concat copies spans into its result, so joining two empty strings with
        // messageSpan keeps the size span.
        CharSequence finalText = TextUtils.concat("", "", messageSpan);
        descriptionText.setText(finalText);
        headerText.setText(signUpValidationModel.getWelcomeMessageHeading());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() can return null, so the window is only sized and animated when a dialog
        // exists.
        if (dialog != null) {
            // Fill the whole screen.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            // Set animation style.
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
