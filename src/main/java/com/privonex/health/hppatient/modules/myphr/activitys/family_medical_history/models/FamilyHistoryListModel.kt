/*
 * Holds one page of family history entries read from JSON: a list of ContentModel items plus
 * paging fields placing that page within the full result.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.family_medical_history.models

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

/**
 * content may be null, and sort is typed Any? so its JSON shape stays untyped; numberOfElements
 * sizes this page, totalElements the whole result.
 */
data class FamilyHistoryListModel(@JsonProperty("content") val content: List<ContentModel>? = null,
                                  @JsonProperty("first") val first: Boolean = false,
                                  @JsonProperty("last") val last: Boolean = false,
                                  @JsonProperty("number") val number: Int = 0,
                                  @JsonProperty("numberOfElements") val numberOfElements: Int = 0,
                                  @JsonProperty("size") val size: Int = 0,
                                  @JsonProperty("sort") val sort: Any? = null,
                                  @JsonProperty("totalElements") val totalElements: Int = 0,
                                  @JsonProperty("totalPages") val totalPages: Int = 0
                                  ) : BaseModel()
