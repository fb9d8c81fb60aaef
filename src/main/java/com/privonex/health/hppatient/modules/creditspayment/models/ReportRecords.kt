package com.privonex.health.hppatient.modules.creditspayment.models

import com.privonex.health.hppatient.modules.creditspayment.models.BillingSearchModel.ReportRecord

/**
 * One bill of the patient's billing search (reportRecords), under the name the bill list uses: the
 * same type the payment screen takes as its "MODEL" (ReportRecord).
 */
typealias ReportRecords = ReportRecord
