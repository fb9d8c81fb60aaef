package com.privonex.health.hppatient.managers.notification;

/**
 * Notification constants shared by the screens.
 */
public interface NotificationConstants {
}
