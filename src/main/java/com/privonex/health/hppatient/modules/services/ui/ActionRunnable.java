/*
 * Defers a call as a Runnable: kind picks the static method that receives target and argument when
 * run is called. Kind 0 calls ServiceOnlyAppointmentsActivity.runAction and every other kind calls
 * Publisher.E, so target must be of the type the kind expects or the cast throws.
 */
package com.privonex.health.hppatient.modules.services.ui;

import com.opentok.android.Publisher;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int argument;

    public ActionRunnable(Object target, int argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ServiceOnlyAppointmentsActivity.runAction((ServiceOnlyAppointmentsActivity) this.target, this.argument);
                return;
            default:
                Publisher.E((Publisher) this.target, this.argument);
                return;
        }
    }
}
