package com.privonex.health.hppatient.modules.mytrackers;

/**
 * Tracker helpers handed out by TrackerUtils.getTrackerHelper().
 */
public interface TrackerHelper {
}
