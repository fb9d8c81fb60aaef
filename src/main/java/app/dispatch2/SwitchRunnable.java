/*
 * Runs one of five actions on a target object, chosen by an int code fixed at construction. Code 0
 * calls stopMeasurement on an AbstractSession, as AbstractSession.stop uses it, and code 1 calls
 * refresh(true) on a DateTimeOkClickListener. Codes 2, 3 and any other value pass the target to
 * static methods of their classes. A target of the wrong type throws ClassCastException.
 */
package app.dispatch2;

import app.checkbox.DateTimeOkClickListener;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailPage;
import com.privonex.health.hppatient.modules.videoconsultation.ui.AdvancedAudioDevice;
import com.opentok.android.SubscriberKit;

public final class SwitchRunnable implements Runnable {
    
    public final int action;
    
    public final Object target;
    
    public final void run() {
        switch (action) {
            case 0:
                ((AbstractSession) (target)).stopMeasurement();
                break;
            case 1:
                ((DateTimeOkClickListener) (target)).refresh(true);
                break;
            case 2:
                MyHealthProfileDetailPage.runDeferred((MyHealthProfileDetailPage) (target));
                break;
            case 3:
                AdvancedAudioDevice.runDeferred((AdvancedAudioDevice) (target));
                break;
            default:
                SubscriberKit.C((SubscriberKit) (target));
                break;
        }
    }
    
    public SwitchRunnable(Object object, int field) {
        action = field;
        target = object;
    }
}
