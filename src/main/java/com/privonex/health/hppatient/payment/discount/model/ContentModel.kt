package com.privonex.health.hppatient.payment.discount.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

/**
 * One discount coupon of the coupon list (its id is the BaseModel id): its code, title and description (per language), the
 * discount (a percentage, or a fixed amount per currency) with its cap, validity end
 * (milliseconds) and status ("ACTIVE" or "EXPIRED").
 */
data class ContentModel(
    @JsonProperty("discountCode") val discountCode: String? = null,
    @JsonProperty("status") val status: String? = null,
    @JsonProperty("title") val title: LanguageValues = LanguageValues(),
    @JsonProperty("description") val description: LanguageValues = LanguageValues(),
    @JsonProperty("discountValuePercentage") val discountValuePercentage: String = "0",
    @JsonProperty("discountFixedAmount") val discountFixedAmount: String = "0",
    @JsonProperty("discountMaxAmount") val discountMaxAmount: String = "0",
    @JsonProperty("currencyCode") val currencyCode: String? = null,
    @JsonProperty("discountCurrencyValue") val discountCurrencyValue: CurrencyValues = CurrencyValues(),
    @JsonProperty("discountCurrencyMaxValue") val discountCurrencyMaxValue: CurrencyValues = CurrencyValues(),
    @JsonProperty("endDateTime") val endDateTime: Long = 0,
    @JsonProperty("logoResourceUrl") val logoResourceUrl: String? = null
) : BaseModel()

/**
 * A text in several languages.
 */
data class LanguageValues(
    @JsonProperty("languageValueMappings") val languageValueMappings: List<LanguageValueMapping>? = null
) : BaseModel()

data class LanguageValueMapping(
    @JsonProperty("languageCode") val languageCode: String? = null,
    @JsonProperty("value") val value: String? = null
) : BaseModel()

/**
 * An amount in several currencies.
 */
data class CurrencyValues(
    @JsonProperty("currencyValueMappings") val currencyValueMappings: List<CurrencyValueMapping>? = emptyList()
) : BaseModel()

data class CurrencyValueMapping(
    @JsonProperty("currencyCode") val currencyCode: String? = null,
    @JsonProperty("value") val value: String? = null
) : BaseModel()
