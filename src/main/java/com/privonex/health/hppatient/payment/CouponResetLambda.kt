package com.privonex.health.hppatient.payment

import kotlinx.coroutines.CoroutineScope

// Coroutine block that removes the applied discount codes and refreshes the coupon section.
class CouponResetLambda(val activity: AppPaymentGatewayActivityNew) : suspend (CoroutineScope) -> Unit {
    /**
     * Codes are cleared first so the coupon refresh that follows sees none.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.makePaymentModel.discountCodes = null
        activity.updateApplyProperty(AppPaymentGatewayActivityNew.ApplyProperty.COUPONS)
    }
}
