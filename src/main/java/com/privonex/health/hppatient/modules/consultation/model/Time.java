package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hppatient.controller.BaseModel;

/**
 * One time range of a working day in TimeSlot. Nothing reads its fields yet, so unknown JSON
 * properties are skipped when read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Time extends BaseModel {
}
