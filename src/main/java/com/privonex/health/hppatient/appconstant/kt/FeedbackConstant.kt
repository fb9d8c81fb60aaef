package com.privonex.health.hppatient.appconstant.kt

/**
 * Constants of the feedback screens.
 */
interface FeedbackConstant {
}
