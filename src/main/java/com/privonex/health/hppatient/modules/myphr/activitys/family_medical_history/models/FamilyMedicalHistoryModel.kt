package com.privonex.health.hppatient.modules.myphr.activitys.family_medical_history.models

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

/*************************************************
 * Family Medical History Model  class
 * Holds the family history count and the paged family history list
 *
 */
data class FamilyMedicalHistoryModel(@JsonProperty("count") val count: Int = 0,
                                     @JsonProperty("familyHistoryList") val familyHistoryList: FamilyHistoryListModel? = null
) : BaseModel()
