package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.models;

import com.privonex.health.hppatient.modules.remote_monitoring.model.GetAllContinuousCarePackagesForUserResponseModel;

/**
 * Answer of getAllContinuousCarePackagesInfoForUser: the user's plan subscriptions with their
 * trackables.
 */
public class PackagesInfoForUser extends GetAllContinuousCarePackagesForUserResponseModel {
}
