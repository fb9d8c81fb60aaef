package com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter;

/**
 * Logs a message and starts a builder with the prefix (the ids joined so far), as
 * AskButtonTextHelper.logAndAppend does; AttachmentIdJoiner appends the next id to it.
 */
public final class LogStringHelper {

    private LogStringHelper() {
    }

    public static StringBuilder logAndAppend(String tag, String message, String prefix) {
        return AskButtonTextHelper.logAndAppend(tag, message, prefix);
    }
}
