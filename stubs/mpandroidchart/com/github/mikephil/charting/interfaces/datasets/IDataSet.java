package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil), not the real library:  a labelled series of entries.
 */
public interface IDataSet<T extends Entry> {

    String getLabel();

    List<T> getEntries();

    int getColor(int index);
}
