package com.privonex.health.hppatient.appconstant;

/**
 * Constants shared by the classes that implement this interface.
 */
public interface AddTrackerConstant {
}
