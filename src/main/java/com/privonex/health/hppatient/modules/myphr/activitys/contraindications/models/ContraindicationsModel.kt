/*
 * Wraps the paged contraindication list with a count; each defaults to null or zero when its key
 * is absent.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.contraindications.models

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

data class ContraindicationsModel(
    @JsonProperty("contraindicationList")
    val contraindicationList: ContraindicationsListModel? = null,
    @JsonProperty("count")
    val count: Int = 0
) : BaseModel()
