/*
 * Copies a notification model's page count into the home screen's currentPageId; nothing else on
 * the screen changes here.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.notification.NotificationManager;

public class HomeNotificationHandler implements NotificationManager.NotificationHandler {

    public final ContinuousCareHome home;

    public HomeNotificationHandler(ContinuousCareHome home) {
        this.home = home;
    }

    @Override
    public void notificationHandlerCallBack(NotificationManager.NotificationModel notofyModel) {
        home.currentPageId = notofyModel.getPageCount();
    }
}
