/*
 * Opens a date picker on each click of the date field and writes the saved date into the screen's
 * dateField.
 */
package app.signup.callbacks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;
import com.privonex.health.hppatient.managers.utils.Utils;

public final class MoreFieldDatePickerClickListener implements View.OnClickListener {
    public final ContinuousCareSignUpMoreFieldNew moreFieldScreen;

    public MoreFieldDatePickerClickListener(ContinuousCareSignUpMoreFieldNew moreFieldScreen) {
        this.moreFieldScreen = moreFieldScreen;
    }
    @Override
    public void onClick(View view) {
        DatePickerDialog selectDateDialog = new DatePickerDialog(moreFieldScreen,false, new DatePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String day, String date) {
                // The dialog hands back date as dd-MM-yyyy and it is shown as dd MMM yyyy, so
                // 05-03-1990 becomes 05 Mar 1990.
                moreFieldScreen.dateField.setText(Utils.formatDate(date, "dd MMM yyyy", "dd-MM-yyyy"));
                // A future date is still shown, but the field is marked invalid with the
                // future-date message; any other date leaves the field's result as it was.
                if(Utils.checkIsFutureDate(date,"dd-MM-yyyy")){
                    moreFieldScreen.dateField.setValidateResult(false, moreFieldScreen.getString(R.string.error_text_future_date));
                }
            }
        });

        // The window background is made transparent before show, so only the dialog's own layout
        // is drawn.
        selectDateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        selectDateDialog.show();
    }
}
