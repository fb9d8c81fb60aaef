/*
 * Connects the empty appointment list's action button to the fragment. The action code given at
 * construction decides what a click does, and only code 1 is handled.
 */
package p2;

import com.privonex.health.hppatient.customview.listview.EmptyCaseListLayout;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;

/**
 * The empty list's action button: opens the booking of a new appointment (action 1).
 */
public final class ActionButtonListener implements EmptyCaseListLayout.ActionButtonListener {
    public final AppointmentListFragment fragment;
    public final int action;

    public ActionButtonListener(AppointmentListFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onActionButtonClicked() {
        // With any other code the click does nothing.
        if (action == 1) {
            AppointmentListFragment.invokeEmptyListAction(fragment);
        }
    }
}
