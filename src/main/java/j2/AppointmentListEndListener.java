package j2;

import com.privonex.health.hppatient.customview.recyclerview.CustomRecyclerView;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;

/**
 * Loads the next page of appointments when the list is scrolled to its end.
 */
public final class AppointmentListEndListener implements CustomRecyclerView.OnPageEndListner {
    public final AppointmentListFragment fragment;

    public AppointmentListEndListener(AppointmentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEnd() {
        AppointmentListFragment.invokeEndReached(fragment);
    }
}
