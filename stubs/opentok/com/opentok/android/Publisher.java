// Stand-in for the OpenTok Android SDK (com.opentok.android), not the real library.
// A plain stand-in that lets the app run without video: it connects, reports its state through
// the listeners, and hands back what the app gives it.
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {
    public enum CameraCaptureResolution {
        LOW,
        MEDIUM,
        HIGH
    }

    public enum CameraCaptureFrameRate {
        FPS_30,
        FPS_15,
        FPS_7,
        FPS_1
    }

    public static class Builder {
        private final Context context;
        private String name;
        private CameraCaptureResolution resolution = CameraCaptureResolution.MEDIUM;
        private CameraCaptureFrameRate frameRate = CameraCaptureFrameRate.FPS_30;
        private boolean subscriberAudioFallbackEnabled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder resolution(CameraCaptureResolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder frameRate(CameraCaptureFrameRate frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder subscriberAudioFallbackEnabled(boolean enabled) {
            this.subscriberAudioFallbackEnabled = enabled;
            return this;
        }

        public Publisher build() {
            return new Publisher(context, name);
        }
    }

    private boolean frontCamera = true;

    protected Publisher(Context context, String name) {
        super(context, name);
    }

    /** Switches between the front and back camera. */
    public void swapCamera() {
        frontCamera = !frontCamera;
    }

    /** The SDK's posted camera task: takes the camera of this index (0 the front one). */
    public static void E(Publisher publisher, int cameraIndex) {
        publisher.frontCamera = cameraIndex == 0;
    }
}
