package com.privonex.health.hppatient.modules.hplist.model;

import java.io.Serializable;

/**
 * A service a care provider offers at a practice location, as listed on the timings screen.
 */
public class ServiceOfferingModel implements Serializable {
}
