/*
 * Copies a drop-down choice into the sign-up screen: the item's text goes to dropDownView and its
 * object to moreFieldScreen.selectedValue.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.customview.dropdown.CalteVanView;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;
import com.privonex.health.hppatient.models.DropDownModel;

    public final class MoreFieldDropDownSelectListener implements CalteVanView.OnItemSelectedListener {
        public final ContinuousCareSignUpMoreFieldNew moreFieldScreen;
        public final CalteVanView dropDownView;

        public MoreFieldDropDownSelectListener(ContinuousCareSignUpMoreFieldNew moreFieldScreen, CalteVanView dropDownView) {
            this.moreFieldScreen = moreFieldScreen;
            this.dropDownView = dropDownView;
        }

        @Override
        public void OnItemSelected(DropDownModel drItem) {
            dropDownView.setText(drItem.getText());
            // The object is cast to String, so an item holding any other type throws
            // ClassCastException here, after the text has already been set.
            moreFieldScreen.selectedValue = (String) drItem.getObject();
        }
    }
