/*
 * Maps one question JSON object onto a new AskQuestionModel whose view type is always 1. Each
 * field is copied only when its key is present, so absent keys leave the model's defaults. The
 * nested organization and assignedTo objects supply the logo, organization id and doctor name.
 * Because assignedTo is read last, its profileImg replaces the organization logo whenever
 * assignedTo passes its check.
 */
package com.privonex.health.hppatient.modules.askquestions.questions_utils;

import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsUtils {

    /**
     * jsonObject must not be null, because toString is called on it first. A single object is read
     * per call despite the method name.
     */
    public static AskQuestionModel getQuestionsFromArray(JSONObject jsonObject) {
        print.v("QuestionsUtils", "16Jul2015 " + jsonObject.toString());
        AskQuestionModel askQuestionModel = new AskQuestionModel();
        askQuestionModel.setViewType(1);
        // These string fields are guarded only by has(). The boolean, int and nested fields below
        // also go through Utils.checkHasOrNull.
        if (jsonObject.has("id")) {
            askQuestionModel.setId(jsonObject.optString("id"));
        }
        if (jsonObject.has("title")) {
            askQuestionModel.setTitle(jsonObject.optString("title"));
        }
        if (jsonObject.has("questionStatus")) {
            askQuestionModel.setStatus(jsonObject.optString("questionStatus"));
        }
        if (jsonObject.has("questionStatusName")) {
            askQuestionModel.setQuestionStatusName(jsonObject.optString("questionStatusName"));
        }
        if (jsonObject.has("questionStatusPatientDisplay")) {
            askQuestionModel.setQuestionStatusPatientDisplay(jsonObject.optString("questionStatusPatientDisplay"));
        }
        // Android's optBoolean gives false for anything other than a boolean or a true/false
        // string. For example, thankDoctor:1 stores false.
        if (jsonObject.has("thankDoctor") && Utils.checkHasOrNull(jsonObject, "thankDoctor")) {
            askQuestionModel.setThankDoctor(jsonObject.optBoolean("thankDoctor"));
        }
        if (jsonObject.has("questionType") && Utils.checkHasOrNull(jsonObject, "questionType")) {
            // optInt converts numbers and numeric strings and truncates fractions, so 2.7 and "2"
            // both store 2. Text that cannot be parsed stores 0.
            askQuestionModel.setQuestionType(jsonObject.optInt("questionType"));
        }
        if (jsonObject.has("approvedStatus") && Utils.checkHasOrNull(jsonObject, "approvedStatus")) {
            askQuestionModel.setApprovedStatus(jsonObject.optInt("approvedStatus"));
        }
        if (jsonObject.has("patientMonitorTeam") && Utils.checkHasOrNull(jsonObject, "patientMonitorTeam")) {
            // getJSONObject throws when patientMonitorTeam is not an object. The exception is only
            // printed and the team name stays unset.
            try {
                askQuestionModel.setPatientMonitorTeamName(jsonObject.getJSONObject("patientMonitorTeam").optString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has("isOverDue")) {
            askQuestionModel.setIsOverDue(jsonObject.optBoolean("isOverDue"));
        }
        if (jsonObject.has("dateCreatedTimezone")) {
            askQuestionModel.setDateCreatedTimezone(jsonObject.optString("dateCreatedTimezone"));
        }
        if (jsonObject.has("dateCreatedTimezoneLocale")) {
            askQuestionModel.setDateCreatedTimezoneLocale(jsonObject.optString("dateCreatedTimezoneLocale"));
        }
        print.v("VALUE", "16Jul2015 " + " before if");
        if (jsonObject.has("organization")) {
            print.v("VALUE", "16Jul2015 " + " has organization");
            JSONObject orgJsonobj = null;
            try {
                // A value that is not an object makes getJSONObject throw, which leaves orgJsonobj
                // null so the logo and id are skipped.
                orgJsonobj = jsonObject.getJSONObject("organization");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (orgJsonobj != null) {
                askQuestionModel.setLogoUrl(orgJsonobj.optString("logo"));
                askQuestionModel.setOrganizationId(orgJsonobj.optString("id"));
            }
            print.v("VALUE", "16Jul2015 " + " askQuestionModels.add(askQuestionModel)");
        }
        if (Utils.checkHasOrNull(jsonObject, "assignedTo")) {
            try {
                JSONObject jsonApiDoctor = jsonObject.optJSONObject("assignedTo");
                // optJSONObject returns null for a value that is not an object. The empty object
                // put in its place makes each optString below return an empty string, which clears
                // the name, doctor name and logo.
                if (jsonApiDoctor == null) {
                    jsonApiDoctor = new JSONObject();
                }
                askQuestionModel.setAssignedToName(jsonApiDoctor.optString("name"));
                askQuestionModel.setDrName(jsonApiDoctor.optString("name"));
                // Overwrites the organization logo set above, so a question with an assigned
                // doctor shows the doctor's profile image.
                askQuestionModel.setLogoUrl(jsonApiDoctor.optString("profileImg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        print.v("VALUE", "16Jul2015 " + " last in method");
        // The model is returned even when no keys matched, with only its view type set.
        return askQuestionModel;

    }
}
