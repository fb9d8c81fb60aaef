// Stand-in for the OpenTok Android SDK (com.opentok.android), not the real library.
// A plain stand-in that lets the app run without video: it connects, reports its state through
// the listeners, and hands back what the app gives it.
package com.opentok.android;

/** The audio device the SDK would use; here it only has to exist. */
public abstract class BaseAudioDevice {
}
