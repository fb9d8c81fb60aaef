// Stand-in for the OpenTok Android SDK (com.opentok.android), not the real library.
// A plain stand-in that lets the app run without video: it connects, reports its state through
// the listeners, and hands back what the app gives it.
package com.opentok.android;

public class OpentokError {
    public enum Domain {
        SessionErrorDomain,
        PublisherErrorDomain,
        SubscriberErrorDomain
    }

    public enum ErrorCode {
        UnknownError(-1),
        AuthorizationFailure(1004),
        InvalidSessionId(1005),
        ConnectionFailed(1006),
        ConnectionRefused(1023),
        ConnectionDropped(1022),
        SessionDisconnected(1010),
        PublisherUnableToPublish(1500),
        SubscriberInternalError(2000);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getErrorCode() {
            return code;
        }
    }

    private final Domain domain;
    private final ErrorCode errorCode;
    private final String message;

    public OpentokError(Domain domain, ErrorCode errorCode, String message) {
        this.domain = domain;
        this.errorCode = errorCode;
        this.message = message;
    }

    public Domain getErrorDomain() {
        return domain;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
