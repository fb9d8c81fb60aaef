/*
 * Holds one listener in a public field. setListener replaces it and removeListener clears it, and
 * both are final, so subclasses only read the field.
 */
package app.url;

import ai.velteren.sdk.ppg_data.ppg_device.PPGDeviceListener;
import ai.velteren.sdk.ppg_data.ppg_device.PPGSignalDevice;

public abstract class PPGSignalDeviceBase implements PPGSignalDevice {
	public PPGDeviceListener listener;

	@Override
	public final void setListener(PPGDeviceListener listener) {
		this.listener = listener;
	}

	@Override
	public final void removeListener() {
		this.listener = null;
	}
}
