/*
 * Carries a goal's name, description and proposed achievement date as plain strings that Jackson
 * fills from the summary's goals array. The date stays as sent, so showing it needs no parsing,
 * and any absent property leaves its field null.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hppatient.controller.BaseModel;

/**
 * A goal set in a consultation note.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Goals extends BaseModel {
    private String name;
    private String description;
    private String proposedAchievementDateTxt;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProposedAchievementDateTxt() {
        return proposedAchievementDateTxt;
    }

    public void setProposedAchievementDateTxt(String proposedAchievementDateTxt) {
        this.proposedAchievementDateTxt = proposedAchievementDateTxt;
    }

}
