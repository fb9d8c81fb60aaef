package com.privonex.health.hppatient.home.models.kt

/**
 * The organisation's business details shown on the about page: name, address, e-mail, phone and
 * website, under "result".
 */
data class BusinessDetailsModel(
    val status: Boolean = false,
    val result: BusinessDetails = BusinessDetails()
) {
    data class BusinessDetails(
        val businessName: String? = null,
        val businessAddress: String? = null,
        val businessStreet: String? = null,
        val businessCity: String? = null,
        val businessStateName: String? = null,
        val businessCountryName: String? = null,
        val businessZip: String? = null,
        val businessEmail: String? = null,
        val businessPhoneCode: String? = null,
        val businessPhone: String? = null,
        val businessWebsiteAddress: String? = null
    )
}
