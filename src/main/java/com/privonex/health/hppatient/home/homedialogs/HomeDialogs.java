/*
 * Builds and shows three confirmation dialogs on the given activity: exit, account verification
 * and logout. Each fills a four-entry string array and a four-entry color array in the same slot
 * order, passes them to FourViewCustomDialog with a button listener, and shows the dialog through
 * UiHelper with a transparent color. On the positive button, exit finishes the activity and logout
 * signs out; account verification leaves both buttons to AccountVerifyClickListener.
 */
package com.privonex.health.hppatient.home.homedialogs;

import android.graphics.Color;
import app.ui.helpers.UiHelper;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.AppConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.utils.Utils;

public class HomeDialogs implements JSONConstant, AppConstant {

    /**
     * Source of resources and the target of finish and signout; it is set once in the constructor
     * and shared with AccountVerifyClickListener.
     */
    public BaseActivity activity;

    public HomeDialogs(BaseActivity baseActivity){
        this.activity = baseActivity;
    }


    /**
     * Showing the exit dialog with two options - Ok or cancel
     */
    public void showDialogExit() {

        // The slots come from the title, subtext, cancel and ok resources in that order; the
        // colors array gives one color for each slot.
        String data[] =
                {activity.getResources().getString(R.string.exit_dialog_title), activity.getResources().getString(R.string.exit_dialog_sub), activity.getResources().getString(R.string.exit_dialog_cancel), activity.getResources()
                        .getString(R.string.exit_dialog_ok)};
        int colors[] =
                {activity.getResources().getColor(R.color.app_label_color),activity.getResources().getColor(R.color.app_label_color_secondary),activity.getResources().getColor( R.color.app_label_color),activity.getResources().getColor( R.color.app_label_color)};
        FourViewCustomDialog dialog =
                new FourViewCustomDialog(activity, data, colors,
                        new FourViewCustomDialog.OnBttonClickListener() {

                            @Override
                            public void positiveClicked() {
                                // OK ends the activity; the cancel handler is empty.
                                activity.finish();

                            }

                            @Override
                            public void negativeClicked() {

                            }
                        });
        UiHelper.showColoredDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
    }



    public void showAccountVerificationDialog(String message, String type, String otp,
                                       String sourceUserId, String destUserId, String userId) {

        String data[] =
                {activity.getResources().getString(R.string.signup_account_verification),message + " " + activity.getResources().getString(R.string.signup_account_verification_text1) + type +
                        "?", activity.getResources().getString(R.string.exit_dialog_cancel), activity.getResources()
                        .getString(R.string.exit_dialog_ok)};
        int colors[] =
                {activity.getResources().getColor( R.color.app_label_color),activity.getResources().getColor( R.color.app_label_color_secondary),activity.getResources().getColor( R.color.app_label_color),activity.getResources().getColor( R.color.app_label_color)};

        FourViewCustomDialog dialog =
                new FourViewCustomDialog(activity, data, colors,new AccountVerifyClickListener(this, sourceUserId, destUserId, userId, otp));
        UiHelper.showColoredDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);

    }




    public void showDialogLogout() {
        String data[] =
                {activity.getResources().getString(R.string.logout_dialog_title), activity.getResources().getString(R.string.logout_dialog_sub), activity.getResources().getString(R.string.logout_dialog_cancel), activity.getResources()
                        .getString(R.string.logout_dialog_ok)};
        int colors[] = {Utils.getColor(activity, R.color.app_label_color), Utils.getColor(activity, R.color.app_label_color_secondary), Utils.getColor(activity, R.color.app_label_color), Utils.getColor(activity, R.color.app_label_color)};

        FourViewCustomDialog dialog =
                new FourViewCustomDialog(activity, data, colors, new FourViewCustomDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {
                        // Skips signing out if the activity was destroyed while the dialog was
                        // open.
                        if (activity !=null && !activity.isDestroyed()) {
                            activity.signout(1899);
                        }
                    }

                    @Override
                    public void negativeClicked() {
                    }
                });
        UiHelper.showColoredDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
    }



}
