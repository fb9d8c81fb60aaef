/*
 * Connects the ECG screen's custom action bar so the back button finishes the ECG activity. The
 * menu, main-menu and search callbacks do nothing.
 */
package ecg;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.ecg.ECGActivityView;

public class EcgBackButtonListener implements CustomActionBar.OnActionBarClickListener {

    public final ECGActivityView ecgView;

    public EcgBackButtonListener(ECGActivityView ecgView) {
        this.ecgView = ecgView;
    }

    @Override
    public void onBackButtonCLick() {
        ecgView.finish();
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onSearchButtonClick(String s) {

    }

}
