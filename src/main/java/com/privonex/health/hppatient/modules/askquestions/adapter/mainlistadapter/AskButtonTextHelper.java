/*
 * Helpers for the question list buttons: one sets a DialogOkCancelTextView's text from an activity
 * string resource, one passes tag and message to print.v and returns a new StringBuilder holding
 * only the prefix, and the class also serves as a linear Interpolator through the shared instance.
 */
package com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter;

import android.app.Activity;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.managers.utils.print;

public final class AskButtonTextHelper implements Interpolator {


    public static final AskButtonTextHelper instance = new AskButtonTextHelper();


    public static void setTextFromResource(Activity activity, int s, DialogOkCancelTextView textView) {
        textView.setText(activity.getResources().getString(s));

    }


    public static StringBuilder logAndAppend(String tag, String message,String prefix) {
        print.v(tag, message);

        return new StringBuilder().append(prefix);
    }


    @Override
    public float getInterpolation(float v) {
        // Looks up the linear easing curve on every call and returns its value at v.
        return (float) Easing.getInterpolator("linear").get(v);
    }

}
