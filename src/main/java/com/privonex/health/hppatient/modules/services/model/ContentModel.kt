/*
 * Wraps a list of services bound to the JSON key "content". The list defaults to null.
 */
package com.privonex.health.hppatient.modules.services.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

data class ContentModel(
    @JsonProperty("content")
    val content: List<ServicesModel>? = null
) : BaseModel() {

    override fun toString(): String {
        return "ContentModel(content=$content)"
    }
}
