/*
 * Forwards the list layout's empty flag to AppointmentListFragment through a static call. One
 * shared instance therefore serves every list and holds no fragment.
 */
package p2;

import com.privonex.health.hppatient.customview.listview.EmptyCaseListLayout;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;

/**
 * Passes the appointment list's empty state on to the fragment.
 */
public final class EmptyListListener implements EmptyCaseListLayout.ArrayListEmptyListener {
    public static final EmptyListListener INSTANCE = new EmptyListListener();

    private EmptyListListener() {
    }

    @Override
    public final void getIsEmpty(boolean isEmpty) {
        AppointmentListFragment.onEmptyStateChanged(isEmpty);
    }
}
