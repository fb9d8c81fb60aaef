/*
 * Holds one family history entry read from JSON; each field is bound by @JsonProperty to the key
 * of the same name and defaults to false, zero or null.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.family_medical_history.models

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

/**
 * As a data class, equality and copy cover all eight properties, so two entries with the same uuid
 * but different counts are unequal.
 */
data class ContentModel(@JsonProperty("canDelete") val canDelete: Boolean = false,
                        @JsonProperty("entryKey") val entryKey: String? = null,
                        @JsonProperty("entryValue") val entryValue: String? = null,
                        @JsonProperty("historyCount") val historyCount: Int = 0,
                        @JsonProperty("name") val name: String? = null,
                        @JsonProperty("status") val status: Int = 0,
                        @JsonProperty("unreadCount") val unreadCount: Int = 0,
                        @JsonProperty("uuid") val uuid: String? = null
                        ) : BaseModel()
