/*
 * Holds one name/value string pair for Jackson JSON binding, along with a set of string constants
 * for social history entry names. Unknown properties in incoming JSON are skipped and empty fields
 * are left out of output, so a pair with only a name serializes without a value key.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.socialhistory.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Extra keys in the parsed JSON are ignored instead of failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class NameValuePair {
	private String name;
	private String value;
	/**
	 * Fixed lowercase identifiers; none of them is referenced by this class itself.
	 */
	public static final String SOCIAL_HISTORY_GENDER = "gender";
	public static final String SOCIAL_HISTORY_BIRTH_PLACE = "birthplace";
	public static final String SOCIAL_HISTORY_FIRST_LANGUAGE = "languagespoken";
	public static final String SOCIAL_HISTORY_SECOND_LANGUAGE = "secondarylanguagespoken";
	public static final String SOCIAL_HISTORY_MARITAL_STATUS = "maritalstatus";
	public static final String SOCIAL_HISTORY_CHILDREN = "children";
	public static final String SOCIAL_HISTORY_SMOKING = "smoking";
	public static final String SOCIAL_HISTORY_SMOKING_ON = "smokingon";
	public static final String SOCIAL_HISTORY_ALCOHOL_CONSUMPTION = "alcoholconsumption";
	public static final String SOCIAL_HISTORY_ALCOHOL_CONSUMPTION_ON = "alcoholconsumptionon";
	public static final String SOCIAL_HISTORY_SUBSTANCE_USE = "substanceuse";
	public static final String SOCIAL_HISTORY_EXERCISE = "exercise";
	public static final String SOCIAL_HISTORY_GENERAL_DIET = "gendiet";
	public static final String SOCIAL_HISTORY_SEXUALORIENTATION = "sexualorientation";

	public static final String SOCIAL_HISTORY_ETHNICITY = "ethnicity";
	public static final String SOCIAL_HISTORY_OCCUPATION = "occupation";
	public static final String SOCIAL_HISTORY_EDUCATION = "education";
	public static final String SOCIAL_HISTORY_EDUCATION_YEAR = "educationyear";
	public static final String SOCIAL_HISTORY_RELIGION = "religion";
	public static final String SOCIAL_HISTORY_STRESS_FACTOR = "stressfactor";

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
