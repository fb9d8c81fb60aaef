// Stand-in for the OpenTok Android SDK (com.opentok.android), not the real library.
// A plain stand-in that lets the app run without video: it connects, reports its state through
// the listeners, and hands back what the app gives it.
package com.opentok.android;

public class Stream {
    public enum StreamVideoType {
        StreamVideoTypeCamera,
        StreamVideoTypeScreen,
        StreamVideoTypeCustom
    }

    private final String streamId;
    private final String name;
    private final Connection connection;
    private final boolean hasAudio;
    private final boolean hasVideo;

    public Stream(String streamId, String name, Connection connection, boolean hasAudio, boolean hasVideo) {
        this.streamId = streamId;
        this.name = name;
        this.connection = connection;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public Connection getConnection() {
        return connection;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }
}
