/*
 * Holds one billing search payload as an immutable Kotlin data class whose constructor properties
 * Jackson binds by the key in each @JsonProperty, so renaming a property leaves its JSON key
 * unchanged. Search fields such as dates, ids and payment status sit beside paging numbers and a
 * list of ReportRecords in the same object.
 */
package com.privonex.health.hppatient.modules.creditspayment.models.BillingSearchModel

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel
import com.privonex.health.hppatient.modules.creditspayment.models.ReportRecords

/**
 * Every field has a default, so the class can be built with no arguments; count is the only
 * non-nullable field, and max, offset, totalRecords and status default to 0 or false instead of
 * null.
 */
data class BillingSearch(

	@JsonProperty("billId")
	val billId: String? = null,

	@JsonProperty("count")
	val count: Int = 0,

	@JsonProperty("departmentId")
	val departmentId: String? = null,

	@JsonProperty("fromDate")
	val fromDate: String? = null,

	@JsonProperty("locationId")
	val locationId: String? = null,

	@JsonProperty("max")
	val max: Int? = 0,

	@JsonProperty("offset")
	val offset: Int? = 0,

	@JsonProperty("organizationId")
	val organizationId: String? = null,

	@JsonProperty("patientId")
	val patientId: String? = null,

	@JsonProperty("patientName")
	val patientName: String? = null,

	@JsonProperty("patientUuid")
	val patientUuid: String? = null,

	@JsonProperty("paymentStatus")
	val paymentStatus: String? = null,

	@JsonProperty("providerId")
	val providerId: String? = null,

	@JsonProperty("reportRecords")
	val reportRecords: List<ReportRecords>? = null,

	@JsonProperty("service")
	val service: String? = null,

	@JsonProperty("status")
	val status: Boolean? = false,

	@JsonProperty("toDate")
	val toDate: String? = null,

	@JsonProperty("totalRecords")
	val totalRecords: Int? = 0,

	@JsonProperty("transactionId")
	val transactionId: String? = null
): BaseModel()
