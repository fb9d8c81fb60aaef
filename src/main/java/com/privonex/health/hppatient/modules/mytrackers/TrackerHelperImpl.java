package com.privonex.health.hppatient.modules.mytrackers;

/**
 * The default TrackerHelper.
 */
public class TrackerHelperImpl implements TrackerHelper {
}
