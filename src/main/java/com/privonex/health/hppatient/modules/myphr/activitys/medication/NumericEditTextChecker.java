/*
 * Reports whether a NumericEditText is empty or holds only whitespace, trimming its text before
 * checking.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medication;

import com.privonex.health.hppatient.customview.edittext.NumericEditText;

public final class NumericEditTextChecker {

    public static boolean isEditTextBlank(NumericEditText ed) {
        return ed.getText().toString().trim().isEmpty();
    }

}
