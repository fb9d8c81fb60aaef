/*
 * Two static helpers for building tracker log data: one puts a new empty list into a map under a
 * key, the other appends a model's recorded date and a separator to a builder.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class TrackerLogHelpers {

    /**
     * Any list already stored under the key is replaced. The caller fills the returned list, and
     * the map holds that same list.
     */
    public static ArrayList createListForKey(final LinkedHashMap mapObj, final Object key) {

        final ArrayList itemsList = new ArrayList();
        mapObj.put(key, itemsList);
        return itemsList;
    }

    public static void appendRecordedDate(final IndividualTrackerLogModel model, final StringBuilder recordedDate, final String separator) {
        recordedDate.append(model.getRecordedDateTimezone());
        recordedDate.append(separator);
    }
}
