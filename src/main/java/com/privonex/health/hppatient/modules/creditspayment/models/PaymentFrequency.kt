/*
 * Holds one payment plan's label, key, currency, fee, allowed flag and list selection state.
 */
package com.privonex.health.hppatient.modules.creditspayment.models

data class PaymentFrequency(
    var frequency: String? = null,
    var frequencyKey: String? = null,
    var currencyName: String? = "",
    var fees: Double = 0.0,
    var allowed: Boolean = false,
    var isSelectedInList: Boolean = false
)
