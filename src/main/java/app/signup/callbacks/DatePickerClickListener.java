/*
 * Opens a date picker dialog from the sign-up screen and writes the saved date into the screen's
 * date field. When the picked date lies in the future, the field is marked invalid with an error
 * message.
 */
package app.signup.callbacks;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;
import com.privonex.health.hppatient.managers.utils.Utils;

public class DatePickerClickListener implements View.OnClickListener {

    public final ContinuousCareSignUpMoreField signUpField;

    public DatePickerClickListener(ContinuousCareSignUpMoreField signUpField) {
        this.signUpField = signUpField;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new DatePickerDialog(signUpField, false, new DatePickerDialog.OnSaveListener() {

            @Override
            public void saveClicked(String displayDate, String saveDate) {
                // saveDate comes in as dd-MM-yyyy and is shown as dd MMM yyyy, which puts the
                // short month name between the day and the year. The same saveDate is then checked
                // against today, and a future date sets the field's validation result to false
                // with the future-date error text.
                signUpField.dateField.setText(Utils.formatDate(saveDate, "dd MMM yyyy", "dd-MM-yyyy"));
                //check if date selected is future date
                if (Utils.checkIsFutureDate(saveDate, "dd-MM-yyyy"))
                    signUpField.dateField.setValidateResult(false, signUpField.getString(R.string.error_text_future_date));
            }

        });
        // The transparent background lets only the dialog's own layout show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

}
