/*
 * Holds one contraindication entry, mapped by Jackson from JSON keys of the same names. Every
 * field has a default, so when one of those keys is missing the field keeps null, false or zero.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.contraindications.models

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

data class ContraindicationsContent(
    @JsonProperty("canDelete")
    val canDelete: Boolean = false,
    @JsonProperty("entryKey")
    val entryKey: String? = null,
    @JsonProperty("entryValue")
    val entryValue: String? = null,
    @JsonProperty("historyCount")
    val historyCount: Int = 0,
    @JsonProperty("name")
    val name: String? = null,
    @JsonProperty("status")
    val status: Int = 0,
    @JsonProperty("unreadCount")
    val unreadCount: Int = 0,
    @JsonProperty("uuid")
    val uuid: String? = null
) : BaseModel()
