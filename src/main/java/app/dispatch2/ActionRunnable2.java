/*
 * Runs one of five actions on a target object, chosen by an int code fixed at construction. Code 0
 * finishes a MeasurementSession's measurement, but only if it is still PROCESSING, and code 2
 * requests a layout pass on a View. Codes 1, 3 and any other value pass the target to static
 * methods of their classes. The target is cast to the type its code expects, so a mismatched pair
 * throws ClassCastException when run.
 */
package app.dispatch2;

import ai.velteren.sdk.api.session.SessionState;

import android.view.View;

import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.opentok.android.Session;

public final class ActionRunnable2 implements Runnable {
    
    public final int action;
    
    public final Object target;
    
    public final void run() {
        switch (action) {
            case 0:
                MeasurementSession measurementSession = (MeasurementSession) (target);
                if (measurementSession.getState() == SessionState.PROCESSING)
                    measurementSession.finishMeasurement();
                break;
            case 1:
                DelayMetCommandHandler.a((DelayMetCommandHandler) (target));
                break;
            case 2:
                int w0 = BottomAppBar.w0;
                ((View) (target)).requestLayout();
                break;
            case 3:
                BookNewAppointmentUpdated.runDeferred((BookNewAppointmentUpdated) (target));
                break;
            default:
                Session.N((Session) (target));
                break;
        }
    }
    
    public ActionRunnable2(Object object, int field) {
        action = field;
        target = object;
    }
}
