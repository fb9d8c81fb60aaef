package ai.velteren.sdk.session.dispatcher;

/**
 * The kinds of message a session sends.
 */
public enum SessionMessageType {
    SESSION_STATE,
    ERROR,
    WARNING,
    LICENSE_INFO,
    ENABLED_VITAL_SIGNS,
    MEASUREMENT_START,
    VITAL_SIGN,
    FINAL_RESULTS,
    IMAGE,
    PPG_DEVICE_INFO,
    PPG_DEVICE_BATTERY,
    AMBIENCE_DATA,
    PAI_DATA,
    SNR_DATA
}
