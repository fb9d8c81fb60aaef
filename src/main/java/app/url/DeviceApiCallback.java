/*
 * Polar API callback that overrides nothing, so every event keeps PolarBleApiCallback's inherited
 * behaviour.
 */
package app.url;

import com.polar.sdk.api.PolarBleApiCallback;

public final class DeviceApiCallback extends PolarBleApiCallback {
}
