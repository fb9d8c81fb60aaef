/*
 * Marker for a PPG-device development session; it adds no methods to Session.
 */
package ai.velteren.sdk.session;

import ai.velteren.sdk.api.session.Session;

public interface PPGDeviceDeveloperSession extends Session {
}
