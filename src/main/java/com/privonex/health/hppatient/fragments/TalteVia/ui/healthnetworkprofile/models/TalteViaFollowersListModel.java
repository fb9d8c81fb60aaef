package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.models;

/**
 * One follower of the user's health network profile: the same fields as a followed node.
 */
public class TalteViaFollowersListModel extends TalteViaFollowinModel {
}
