/*
 * Click handler on the consultations fragment that logs one type/value analytics entry through
 * setMixPanelEntry, then opens VideoConsultationListActivity via Utils.startActivityWithDelay.
 */
package app.consultation;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.fragments.ConsultationsFragment;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;

public final class VideoConsultationTabClickListener implements View.OnClickListener{

    public final ConsultationsFragment fragment;

    public VideoConsultationTabClickListener(ConsultationsFragment consultationsFragment) {
        fragment = consultationsFragment;
    }

    @Override
    public final void onClick(View v) {

        // The fragment must be attached to a BaseActivity, because getActivity() is cast and used,
        // so a detached fragment or a different host activity makes the click throw.
        String entryObjects[][] = {{"type", fragment.getResources().getString(R.string.Clicked_Video_from_Consultation_Tab)}};

        ((BaseActivity) fragment.getActivity()).setMixPanelEntry(entryObjects);

        Intent mIntent = new Intent(fragment.getActivity(), VideoConsultationListActivity.class);
        Utils.startActivityWithDelay((BaseActivity) fragment.getActivity(), mIntent);

    }
}
