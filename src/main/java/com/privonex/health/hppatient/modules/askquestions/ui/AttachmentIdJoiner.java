package com.privonex.health.hppatient.modules.askquestions.ui;

import com.privonex.health.hppatient.models.AttachImageModel;

/**
 * Builds the comma separated attachment id list sent with a question or a tracker entry: each
 * call appends one attachment's id and the separator to the ids joined so far, e.g. "12," then
 * "12,34,".
 */
public final class AttachmentIdJoiner {

    private AttachmentIdJoiner() {
    }

    public static String joinAttachmentId(AttachImageModel model, StringBuilder joined, String separator) {
        return joined.append(model.getAttachmentId()).append(separator).toString();
    }

    public static String joinId(AttachImageModel model, StringBuilder joined, String separator) {
        return joinAttachmentId(model, joined, separator);
    }

    public static String appendId(AttachImageModel model, StringBuilder joined, String separator) {
        return joinAttachmentId(model, joined, separator);
    }
}
