/*
 * Sorts specialization items alphabetically by name, ignoring case.
 */
package com.privonex.health.hppatient.dialog;

import java.util.Comparator;

/**
 * Orders specializations by name, ignoring case.
 */
public final class SpecializationNameComparator implements Comparator<DoctorsSpecializationDialog.SpecializationItem> {
    @Override
    public int compare(DoctorsSpecializationDialog.SpecializationItem a, DoctorsSpecializationDialog.SpecializationItem b) {
        // String.valueOf turns a null name into the text "null", so a nameless item sorts as that
        // word and does not throw.
        return String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name));
    }
}
