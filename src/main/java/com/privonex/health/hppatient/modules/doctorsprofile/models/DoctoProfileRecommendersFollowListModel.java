package com.privonex.health.hppatient.modules.doctorsprofile.models;

import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.models.TalteViaFollowinModel;

/**
 * A person who follows or recommends a doctor's network profile: name, qualification, picture,
 * node, type (a care provider or another member) and whether the user follows it.
 */
public class DoctoProfileRecommendersFollowListModel extends TalteViaFollowinModel {
}
