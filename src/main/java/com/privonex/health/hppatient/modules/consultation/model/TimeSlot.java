/*
 * Describes one day's schedule entry as a Jackson-mapped model: the day, whether it is a working
 * day, and the list of Time entries for that day. Unknown JSON properties are ignored, and null or
 * empty values are omitted on write.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.util.List;


@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TimeSlot extends BaseModel {

	private List<Time> timeSlot;
	private String day;
	private Boolean isWorking;


	@Override
	public String toString() {
		// String concatenation renders a null flag or list as "null", and a non-null list through
		// its own toString.
		return "ClassPojo [isWorking = " + isWorking + ", day = " + day + ", timeSlot = " + timeSlot + "]";
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public Boolean getIsWorking() {
		return isWorking;
	}

	public void setIsWorking(Boolean isWorking) {
		this.isWorking = isWorking;
	}

	public List<Time> getTimeSlot() {
		return timeSlot;
	}

	public void setTimeSlot(List<Time> timeSlot) {
		this.timeSlot = timeSlot;
	}
}
