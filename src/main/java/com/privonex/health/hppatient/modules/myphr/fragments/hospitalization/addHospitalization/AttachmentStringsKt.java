/*
 * Static string and range helpers; the interactor uses appendAttachmentId to grow its
 * comma-separated attachment list.
 */
package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization;

import com.privonex.health.hppatient.models.AttachImageModel;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class AttachmentStringsKt {
    /**
     * Appends the prefix and then the model's attachment id, and returns the builder's whole text:
     * builder "5" with "," and id 9 gives "5,9".
     */
    public static final String appendAttachmentId(StringBuilder sb, String prefix, AttachImageModel it) {
        sb.append(prefix);
        sb.append(it.getAttachmentId());
        return sb.toString();
    }

    public static IntIterator rangeIterator(int start, int endInclusive) {
        return new IntRange(start, endInclusive).iterator();
    }

    public static void appendAll(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }
}
