/*
 * Marks a session that lets the caller turn the torch on and off.
 */
package ai.velteren.sdk.session;

import ai.velteren.sdk.api.session.Session;

public interface DeveloperSession extends Session {
    void startTorch();

    void stopTorch();
}
