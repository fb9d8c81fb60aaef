/*
 * Handles a pick from one drop-down view on the sign-up screen. It shows the chosen item's text in
 * that view and stores the item's attached value on the screen as selectedItemValue.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.customview.dropdown.CalteVanView;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;
import com.privonex.health.hppatient.models.DropDownModel;

public class DropDownSelectListener implements CalteVanView.OnItemSelectedListener {

    public final  ContinuousCareSignUpMoreField signUpField;

    public final CalteVanView dropDownView;

    public DropDownSelectListener(ContinuousCareSignUpMoreField signUpField, CalteVanView dropDownView) {
        this.signUpField = signUpField;
        this.dropDownView = dropDownView;
    }

    @Override
    public void OnItemSelected(DropDownModel model) {
        dropDownView.setText(model.getText());
        // The model's object is cast to String, so each item given to this drop-down must carry a
        // String or null; any other type throws ClassCastException.
        signUpField.selectedItemValue = (String) model.getObject();
    }
}
