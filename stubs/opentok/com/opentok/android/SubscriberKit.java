// Stand-in for the OpenTok Android SDK (com.opentok.android), not the real library.
// A plain stand-in that lets the app run without video: it connects, reports its state through
// the listeners, and hands back what the app gives it.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class SubscriberKit {
    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);

        void onVideoDisabled(SubscriberKit subscriber, String reason);

        void onVideoEnabled(SubscriberKit subscriber, String reason);

        void onVideoDisableWarning(SubscriberKit subscriber);

        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    private final Stream stream;
    private final BaseVideoRenderer renderer;
    private SubscriberListener subscriberListener;
    private VideoListener videoListener;

    protected SubscriberKit(Context context, Stream stream) {
        this.stream = stream;
        this.renderer = new ViewRenderer(context);
    }

    public Stream getStream() {
        return stream;
    }

    public void setSubscriberListener(SubscriberListener listener) {
        this.subscriberListener = listener;
    }

    SubscriberListener getSubscriberListener() {
        return subscriberListener;
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    VideoListener getVideoListener() {
        return videoListener;
    }

    public View getView() {
        return renderer.getView();
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public void setStyle(String key, String value) {
        renderer.setStyle(key, value);
    }

    /** Reports this subscriber as connected to its listener (the SDK's posted connect task). */
    public static void C(SubscriberKit subscriber) {
        if (subscriber.subscriberListener != null) {
            subscriber.subscriberListener.onConnected(subscriber);
        }
    }

    /** Reports an error of this subscriber to its listener (the SDK's posted error task). */
    public static void e(SubscriberKit subscriber, OpentokError error) {
        if (subscriber.subscriberListener != null) {
            subscriber.subscriberListener.onError(subscriber, error);
        }
    }
}
