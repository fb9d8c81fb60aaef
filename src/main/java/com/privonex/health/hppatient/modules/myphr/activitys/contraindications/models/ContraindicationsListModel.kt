/*
 * Describes one page of contraindication entries: content carries the entries, while number, size,
 * first, last and the totals describe the page's place in the full result.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.contraindications.models

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

data class ContraindicationsListModel(
    @JsonProperty("content")
    val content: List<ContraindicationsContent>? = null,
    @JsonProperty("first")
    val first: Boolean = false,
    @JsonProperty("last")
    val last: Boolean = false,
    @JsonProperty("number")
    val number: Int = 0,
    @JsonProperty("numberOfElements")
    val numberOfElements: Int = 0,
    @JsonProperty("size")
    val size: Int = 0,
    @JsonProperty("sort")
    val sort: Any? = null,
    @JsonProperty("totalElements")
    val totalElements: Int = 0,
    @JsonProperty("totalPages")
    val totalPages: Int = 0
): BaseModel()
