/*
 * Click handler that opens HPListTypeList with the TYPE extra set to VIDEO_CONSULTATION, started
 * via Utils.startActivityWithDelay, with no analytics entry logged.
 */
package app.consultation;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.fragments.ConsultationsFragment;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;

public final class VideoConsultationTypeClickListener implements View.OnClickListener {

    public final ConsultationsFragment fragment;

    public VideoConsultationTypeClickListener(ConsultationsFragment consultationsFragment) {
        fragment = consultationsFragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), HPListTypeList.class);
        // Opens the same screen as the physical and questions type listeners, and only this TYPE
        // value sets it apart.
        intent.putExtra("TYPE", "VIDEO_CONSULTATION");
        Utils.startActivityWithDelay((BaseActivity) fragment.getActivity(), intent);
    }
}
