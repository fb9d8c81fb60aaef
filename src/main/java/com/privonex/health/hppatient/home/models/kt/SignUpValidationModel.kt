package com.privonex.health.hppatient.home.models.kt

import java.io.Serializable

/**
 * An organisation's registration settings: the welcome heading and message shown before a
 * patient registers with it.
 */
data class SignUpValidationModel(
    val welcomeMessageHeading: String = "",
    val welcomeMessage: String = ""
) : Serializable
