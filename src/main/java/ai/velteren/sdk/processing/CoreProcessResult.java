package ai.velteren.sdk.processing;

import android.graphics.Rect;

/**
 * What the core found in one frame: the measured region, or null.
 */
public final class CoreProcessResult {
    public final Rect roi;

    public CoreProcessResult(Rect roi) {
        this.roi = roi;
    }
}
