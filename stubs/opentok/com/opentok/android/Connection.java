// Stand-in for the OpenTok Android SDK (com.opentok.android), not the real library.
// A plain stand-in that lets the app run without video: it connects, reports its state through
// the listeners, and hands back what the app gives it.
package com.opentok.android;

public class Connection {
    private final String connectionId;
    private final String data;
    private final long creationTime;

    Connection(String connectionId, String data) {
        this.connectionId = connectionId;
        this.data = data;
        this.creationTime = System.currentTimeMillis();
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getData() {
        return data;
    }

    public long getCreationTime() {
        return creationTime;
    }
}
