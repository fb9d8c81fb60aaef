package com.privonex.health.hppatient.modules.videoconsultation.config;

/**
 * The OpenTok session of the video consultation being joined. The list adapters fill the key,
 * session id and token from the server's session response before opening the call screen.
 */
public class OpenTokConfig {
    public static String API_KEY = "";
    public static String SESSION_ID = "";
    public static String TOKEN = "";
    /**
     * Version of the participant JSON sent in session signals.
     */
    public static final String SIGNAL_VERSION = "1";
}
