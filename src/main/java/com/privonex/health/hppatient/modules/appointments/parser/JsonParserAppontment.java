/*
 * Turns JSON text from appointment-related responses into BranchModel, ConsultationTimingsModel,
 * ServicesModel, EmployeeModel and DoctorOrOrganizationModel objects, or into plain strings and
 * lists. Every public method takes the raw response string, parses it afresh with org.json and
 * walks a fixed set of keys such as serviceOfferings, branches, timings, slots,
 * serviceOfferingConfigs, consultation and doctors. The class holds no fields, so calls share no
 * state and may come in any order. The practice-location methods chain: they read branch ids from
 * serviceOfferings, may check them with checkIfBranchHasTimings, fill details from the top-level
 * branches array through getPracticeLocationDetails, and that method asks getUnavailableDays for
 * exclusion dates. Most parse failures are printed and swallowed, so callers get empty lists,
 * null, empty or blank strings; parseNote is the only method that declares JSONException.
 */
package com.privonex.health.hppatient.modules.appointments.parser;

import android.app.Activity;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.BranchModel;
import com.privonex.health.hppatient.models.ConsultationTimingsModel;
import com.privonex.health.hppatient.models.DoctorOrOrganizationModel;
import com.privonex.health.hppatient.models.EmployeeModel;
import com.privonex.health.hppatient.models.ServicesModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class has no fields, so each result depends only on the arguments
 * passed in.
 */
public class JsonParserAppontment implements JSONConstant {


    /**
     * Collects the branch details of every branch listed under any service offering.
     *
     * @param response
     * @return
     */

    public static ArrayList<BranchModel> getFullparsePracticeLocation(String response, Activity activity) {

        // Result order follows serviceOfferings, then each offering's branches. A branch listed
        // under two offerings is added twice, and each copy carries the id of the offering it was
        // listed under as serviceId.
        ArrayList<BranchModel> branchModels = new ArrayList<>();
        BranchModel branchModel = null;
        JSONObject jsonObject = null;
        JSONArray jsonArray;
        print.e("responseFromLive", response);

        // A malformed response is only printed here, which leaves jsonObject null for the check
        // below.
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (Utils.checkHasOrNull(jsonObject, "serviceOfferings")) {
            jsonArray = jsonObject.optJSONArray("serviceOfferings");
            if (jsonArray.length() > 0) {
                for (int z = 0; z < jsonArray.length(); z++) {
                    JSONObject jsonObjectservice = null;
                    try {
                        // If this element is not an object, the exception is printed and
                        // jsonObjectservice stays null when it reaches the id check.
                        jsonObjectservice = jsonArray.getJSONObject(z);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The offering id is captured so that every branch found under it can be
                    // tagged with the service it was listed for; an offering that fails the id
                    // check contributes no branches.
                    if (Utils.checkHasOrNull(jsonObjectservice, "id")) {
                        String sevId = jsonObjectservice.optString("id");

                        if (Utils.checkHasOrNull(jsonObjectservice, "branches")) {
                            JSONArray jsonArrayBranches = jsonObjectservice.optJSONArray("branches");
                            if (jsonArrayBranches.length() > 0) {
                                for (int i = 0; i < jsonArrayBranches.length(); i++) {
                                    JSONObject jsonObjectInteair = null;
                                    try {
                                        jsonObjectInteair = jsonArrayBranches.getJSONObject(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // This try covers a branch id that has no entry in the
                                    // top-level branches array. In that case
                                    // getPracticeLocationDetails returns null, the getId call in
                                    // the log line throws NullPointerException, and the catch
                                    // skips the branch instead of adding null.
                                    try {
                                        if (Utils.checkHasOrNull(jsonObjectInteair, "branchId")) {
                                            branchModel = new BranchModel();
                                            branchModel.setId(jsonObjectInteair.optString("branchId"));
                                            // The model built just above only carries the id
                                            // forward. It is replaced by a fully populated model,
                                            // and getting that model means parsing the whole
                                            // response again for this one branch.
                                            branchModel = getPracticeLocationDetails(branchModel.getId(), response, sevId, activity);
                                            print.v("VALUE", "BranchModel" + branchModel.getId() + "branchModelJson" + branchModel.getName());
                                            branchModels.add(branchModel);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        // Empty when no listed branch resolves to an entry in the top-level branches array.
        return branchModels;
    }

    /**
     * Finds the top-level branches entry whose id equals the argument and builds a BranchModel
     * from it, tagged with sevId. The loop does not stop at a match, so with duplicate ids the
     * last entry wins. If nothing matches, null is returned. Each call parses the full response
     * once here and again inside getUnavailableDays.
     */
    private static BranchModel getPracticeLocationDetails(String id, String response, String sevId, Activity activity) {

        BranchModel model = null;
        JSONObject jsonObject = null;
        JSONArray jsonArray;

        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (Utils.checkHasOrNull(jsonObject, "branches")) {
            jsonArray = jsonObject.optJSONArray("branches");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObjectCategory = jsonArray.getJSONObject(i);
                        if (Utils.checkHasOrNull(jsonObjectCategory, "id")) {

                            // The comparison uses the string form of the stored id, so a numeric
                            // id such as 12 matches the argument "12".
                            if (id.equals(jsonObjectCategory.optString("id"))) {
                                model = new BranchModel();
                                model.setId(jsonObjectCategory.optString("id"));
                                model.setServiceId(sevId);

                                if (Utils.checkHasOrNull(jsonObjectCategory, "name")) {
                                    model.setName(jsonObjectCategory.optString("name"));

                                }

                                if (Utils.checkHasOrNull(jsonObjectCategory, "address")) {
                                    model.setAddress(jsonObjectCategory.optString("address"));

                                }

                                if (Utils.checkHasOrNull(jsonObjectCategory, "zip")) {
                                    model.setZip(jsonObjectCategory.optString("zip"));

                                }

                                if (Utils.checkHasOrNull(jsonObjectCategory, "city")) {
                                    model.setCity(jsonObjectCategory.optString("city"));

                                }

                                if (Utils.checkHasOrNull(jsonObjectCategory, "state")) {
                                    model.setState(jsonObjectCategory.optString("state"));

                                }

                                if (Utils.checkHasOrNull(jsonObjectCategory, "country")) {
                                    model.setCountry(jsonObjectCategory.optString("country"));

                                }

                                if (Utils.checkHasOrNull(jsonObjectCategory, "locationMapUrl")) {
                                    model.setLocationMapUrl(jsonObjectCategory.optString("locationMapUrl"));

                                }

                                // optDouble gives NaN when the value cannot be read as a number. A
                                // latitude of "abc" therefore becomes NaN, while "12.5" becomes
                                // 12.5.
                                if (Utils.checkHasOrNull(jsonObjectCategory, "latitude")) {
                                    model.setLatitude(jsonObjectCategory.optDouble("latitude"));

                                }

                                if (Utils.checkHasOrNull(jsonObjectCategory, "longitude")) {
                                    model.setLongitude(jsonObjectCategory.optDouble("longitude"));

                                }
                                // The unavailable dates are looked up by the same id that matched
                                // here. They come back as a readable list, or as an empty string.
                                model.setUnavailable(getUnavailableDays(response, id, activity));

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return model;
    }


    /**
     * Checks whether the timings of the given branch contain a slot offering the given service.
     *
     * @param jsonString
     * @return
     */
    private static boolean checkIfBranchHasTimings(String branchId, String sevId, String jsonString) {
        // result is never set to true. A match returns true directly, and every other exit returns
        // this false.
        boolean result = false;
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.checkHasOrNull(jsonObject, "timings")) {
            if (jsonObject != null)
                jsonArray = jsonObject.optJSONArray("timings");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObjectTime = jsonArray.getJSONObject(i);

                        // Only timing entries for the requested branch are examined. The branchId
                        // is compared in its string form via optString.
                        if (Utils.checkHasOrNull(jsonObjectTime, "branchId") && branchId.equals(jsonObjectTime.optString("branchId"))) {

                            if (Utils.checkHasOrNull(jsonObjectTime, "slots")) {

                                JSONArray jsonArraySlots = jsonObjectTime.optJSONArray("slots");
                                // isNull(0) is true both for an empty slots array and for a null
                                // first element. Either case ends the whole search with false,
                                // without looking at later timing entries.
                                if (jsonArraySlots.isNull(0)) {
                                    return result;
                                } else {
                                    for (int j = 0; j < jsonArraySlots.length(); j++) {
                                        // getJSONObject and getJSONArray throw when a slot is not
                                        // an object or has no serviceOfferingIds. The catch below
                                        // then moves on to the next timing entry and abandons the
                                        // remaining slots of this one.
                                        JSONObject jsonObjectslots = jsonArraySlots.getJSONObject(j);

                                        JSONArray jsonArrayServiceOfferingIds = jsonObjectslots.getJSONArray("serviceOfferingIds");
                                        for (int k = 0; k < jsonArrayServiceOfferingIds.length(); k++) {
                                            Object serviceId = jsonArrayServiceOfferingIds.get(k);
                                            // The raw array element is compared with equals, so it
                                            // matches only a String equal to sevId. A numeric id 7
                                            // in the response does not match "7".
                                            if (serviceId.equals(sevId)) {
                                                return true;
                                            }
                                        }
                                    }

                                }
                            } else {
                                // A matching branch entry without slots ends the search with
                                // false, even when a later entry for the same branch has slots.
                                return result;
                            }


                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached when no timing entry matched the branch, or when the matching entries had no
        // slot naming sevId.
        return result;
    }


    /**
     * Collects the details of the branches of the given service that have timings for it.
     *
     * @param jsonString
     * @return
     */
    public static ArrayList<BranchModel> parsePracticeLocation(String jsonString, String sevId, Activity activity) {
        // Unlike getFullparsePracticeLocation, this walks only the offering whose id equals sevId.
        // A branch is kept only if checkIfBranchHasTimings finds a slot for that service.
        ArrayList<BranchModel> branchModels = new ArrayList<>();
        BranchModel branchModel = null;
        JSONObject jsonObject = null;
        JSONArray jsonArray;

        print.e("responseFromLive", jsonString);

        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (Utils.checkHasOrNull(jsonObject, "serviceOfferings")) {
            jsonArray = jsonObject.optJSONArray("serviceOfferings");
            if (jsonArray.length() > 0) {
                for (int z = 0; z < jsonArray.length(); z++) {
                    JSONObject jsonObjectservice = null;
                    try {
                        jsonObjectservice = jsonArray.getJSONObject(z);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // opt returns the raw value, so the offering id must be a String equal to
                    // sevId. An offering whose id is numeric in the response never matches.
                    if (Utils.checkHasOrNull(jsonObjectservice, "id") && sevId.equals(jsonObjectservice.opt("id"))) {
                        if (Utils.checkHasOrNull(jsonObjectservice, "branches")) {
                            JSONArray jsonArrayBranches = jsonObjectservice.optJSONArray("branches");
                            if (jsonArrayBranches.length() > 0) {
                                for (int i = 0; i < jsonArrayBranches.length(); i++) {
                                    JSONObject jsonObjectInteair = null;
                                    try {
                                        jsonObjectInteair = jsonArrayBranches.getJSONObject(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Before any details are read, each candidate branch
                                        // causes checkIfBranchHasTimings to parse the whole of
                                        // jsonString again.
                                        if (Utils.checkHasOrNull(jsonObjectInteair, "branchId") && checkIfBranchHasTimings(jsonObjectInteair.optString("branchId"), sevId, jsonString)) {
                                            branchModel = new BranchModel();
                                            branchModel.setId(jsonObjectInteair.optString("branchId"));
                                            // An empty string is passed as the service id, so
                                            // models from this method have serviceId "" rather
                                            // than sevId.
                                            branchModel = getPracticeLocationDetails(branchModel.getId(), jsonString, "", activity);
                                            print.v("VALUE", "BranchModel" + branchModel.getId() + "branchModelJson" + branchModel.getName());
                                            branchModels.add(branchModel);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Contains only fully populated branches that have timings for sevId.
        return branchModels;
    }

    /**
     * @param jsonString
     * This Method is used to parse the Timings based on requirements
     * @return
     */
    public static ArrayList<ConsultationTimingsModel> parseConsultationTimings(String jsonString, String sevi, String branchId) {
        // Produces one model per slot for each matching id. A slot that lists the same service
        // twice in serviceOfferingIds yields two identical models. Order follows timings, then
        // slots.
        ArrayList<ConsultationTimingsModel> consultationTimingsModels = new ArrayList<>();
        JSONObject jsonObject = null;
        JSONArray jsonArray;

        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the top-level timings array is consulted; serviceOfferings and branches play no
        // part here.
        if (Utils.checkHasOrNull(jsonObject, "timings")) {
            jsonArray = jsonObject.optJSONArray("timings");
            if (jsonArray.length() > 0) {
                for (int z = 0; z < jsonArray.length(); z++) {
                    JSONObject jsonObjectTimings = null;
                    try {
                        jsonObjectTimings = jsonArray.getJSONObject(z);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // opt returns the raw value, so branchId must be stored as a String to match.
                    // A timing entry with a numeric branchId is never selected.
                    if (Utils.checkHasOrNull(jsonObjectTimings, "branchId") && branchId.equals(jsonObjectTimings.opt("branchId"))) {
                        if (Utils.checkHasOrNull(jsonObjectTimings, "slots")) {
                            JSONArray jsonArraySlots = jsonObjectTimings.optJSONArray("slots");
                            if (jsonArraySlots.length() > 0) {
                                for (int i = 0; i < jsonArraySlots.length(); i++) {
                                    JSONObject jsonObjectslots = null;
                                    try {
                                        // A non-object slot leaves jsonObjectslots null. It is
                                        // still printed and is then passed to the
                                        // serviceOfferingIds check.
                                        jsonObjectslots = jsonArraySlots.getJSONObject(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    print.v("VALUE", "SlotsFound" + jsonObjectslots);
                                    // A slot without serviceOfferingIds is skipped even though it
                                    // belongs to the branch.
                                    if (Utils.checkHasOrNull(jsonObjectslots, "serviceOfferingIds")) {
                                        JSONArray jsonArrayServiceOfferingIds = jsonObjectslots.optJSONArray("serviceOfferingIds");
                                        for (int k = 0; k < jsonArrayServiceOfferingIds.length(); k++) {
                                            // Here the service ids are compared as strings via
                                            // optString. A numeric id 7 therefore matches sevi
                                            // "7", unlike the raw comparison in
                                            // checkIfBranchHasTimings.
                                            if (sevi.equals(jsonArrayServiceOfferingIds.optString(k))) {
                                                print.v("VALUE", "jsonArrayServiceOfferingIdsFound" + jsonArrayServiceOfferingIds.optString(k));
                                                ConsultationTimingsModel consultationTimingsModel = new ConsultationTimingsModel();
                                                if (Utils.checkHasOrNull(jsonObjectslots, "dayOfWeek")) {
                                                    consultationTimingsModel.setDayOfWeek(jsonObjectslots.optString("dayOfWeek"));
                                                    print.v("VALUE", "dayOfWeek" + jsonObjectslots.optString("dayOfWeek"));
                                                }
                                                if (Utils.checkHasOrNull(jsonObjectslots, "startTime")) {
                                                    // startTime and endTime are read with optLong, which
                                                    // gives 0 for a value that cannot be read as a
                                                    // number. A key that fails its check leaves that
                                                    // field unset.
                                                    consultationTimingsModel.setStartTime(jsonObjectslots.optLong("startTime"));
                                                }
                                                if (Utils.checkHasOrNull(jsonObjectslots, "endTime")) {
                                                    consultationTimingsModel.setEndTime(jsonObjectslots.optLong("endTime"));
                                                }
                                                consultationTimingsModels.add(consultationTimingsModel);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

            }
        }
        print.v("VALUE", "consultationTimingsModels" + consultationTimingsModels);
        // Empty when the branch has no slot naming sevi.
        return consultationTimingsModels;
    }


    /**
     * Parses the service offerings of the given offerings type.
     *
     * @param response
     * @return
     */

    public static ArrayList<ServicesModel> parseServicesList(String response, String offeringsType) {
        // Keeps only offerings whose offeringsType equals the argument, in response order.
        ArrayList<ServicesModel> servicesModels = new ArrayList<>();
        ServicesModel servicesModel = null;
        JSONObject jsonObject = null;
        JSONArray jsonArrayServiceOfferings;

        print.v("VALUE", "responseFromLive" + response);
        // The outer try catches any Exception. A failure on one offering, such as a non-object
        // element, ends the loop and returns the models gathered before it.
        try {
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            print.v("VALUE", "jsonObject" + jsonObject);
            if (Utils.checkHasOrNull(jsonObject, "serviceOfferings")) {
                jsonArrayServiceOfferings = jsonObject.optJSONArray("serviceOfferings");
                print.v("VALUE", "jsonArrayServiceOfferings" + jsonArrayServiceOfferings);
                if (jsonArrayServiceOfferings.length() > 0) {
                    for (int z = 0; z < jsonArrayServiceOfferings.length(); z++) {
                        JSONObject jsonObjectServiceOffering = jsonArrayServiceOfferings.getJSONObject(z);
                        print.v("VALUE", "jsonObjectServiceOffering" + jsonObjectServiceOffering);
                        // The type comparison is exact and case-sensitive, so an offeringsType of
                        // "TypeA" does not match the argument "typea".
                        if (Utils.checkHasOrNull(jsonObjectServiceOffering, "offeringsType") && offeringsType.equals(jsonObjectServiceOffering.optString("offeringsType"))) {

                            servicesModel = new ServicesModel();
                            if (Utils.checkHasOrNull(jsonObjectServiceOffering, "id")) {
                                servicesModel.setId(jsonObjectServiceOffering.optString("id"));
                                print.v("VALUE", "jsonObjectServiceOffering_id" + jsonObjectServiceOffering.optString("id"));
                            }
                            // branchId serves as the id only when id fails its check. When both
                            // keys are present, id wins and branchId is ignored.
                            if (Utils.checkHasOrNull(jsonObjectServiceOffering, "branchId") && !Utils.checkHasOrNull(jsonObjectServiceOffering, "id")) {
                                servicesModel.setId(jsonObjectServiceOffering.optString("branchId"));
                                print.v("VALUE", "jsonObjectServiceOffering_branchId" + jsonObjectServiceOffering.optString("branchId"));
                            }

                            if (Utils.checkHasOrNull(jsonObjectServiceOffering, "offeringsType")) {
                                servicesModel.setOfferingsType(jsonObjectServiceOffering.optString("offeringsType"));

                            }
                            if (Utils.checkHasOrNull(jsonObjectServiceOffering, "name")) {
                                servicesModel.setName(jsonObjectServiceOffering.optString("name"));

                            }

                            // A duration that cannot be read as a number becomes 0 through
                            // optLong.
                            if (Utils.checkHasOrNull(jsonObjectServiceOffering, "scheduledDurationInMins")) {
                                servicesModel.setScheduledDurationInMins(jsonObjectServiceOffering.optLong("scheduledDurationInMins"));

                            }
                            // The model is added even when id or name fails its check, so entries
                            // can have unset fields.
                            servicesModels.add(servicesModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        print.v("VALUE", "ServicesModels" + servicesModels);
        return servicesModels;
    }


    /**
     * Returns the currency code of the given branch of the given service, or an empty string.
     *
     * @param response
     * @return
     */

    public static String parseCurrencyCodeNew(String response, String id, String sevId) {
        // Starts as an empty string, which is returned when no offering or branch matches. The
        // loops do not stop early, so the last matching branch entry supplies the value.
        String cost = "";
        JSONObject jsonObject = null;
        JSONArray jsonArray;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.checkHasOrNull(jsonObject, "serviceOfferings")) {
            jsonArray = jsonObject.optJSONArray("serviceOfferings");
            if (jsonArray.length() > 0) {
                for (int z = 0; z < jsonArray.length(); z++) {
                    JSONObject jsonObjectservice = null;
                    try {
                        jsonObjectservice = jsonArray.getJSONObject(z);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // As in the other offering lookups, the raw id must be a String equal to
                    // sevId.
                    if (Utils.checkHasOrNull(jsonObjectservice, "id") && sevId.equals(jsonObjectservice.opt("id"))) {
                        if (Utils.checkHasOrNull(jsonObjectservice, "branches")) {
                            JSONArray jsonArrayBranches = jsonObjectservice.optJSONArray("branches");
                            if (jsonArrayBranches.length() > 0) {
                                for (int i = 0; i < jsonArrayBranches.length(); i++) {
                                    JSONObject jsonObjectInteair = null;
                                    try {
                                        jsonObjectInteair = jsonArrayBranches.getJSONObject(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (Utils.checkHasOrNull(jsonObjectInteair, "branchId") && id.equals(jsonObjectInteair.optString("branchId"))) {
                                        // optString yields an empty string when the matching
                                        // branch has no currencyCode, and that replaces any
                                        // earlier match.
                                        cost = jsonObjectInteair.optString("currencyCode");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return cost;
    }


    /**
     * @param response
     * @param sevId
     * @param id
     * @return
     */
    public static String parseCost(String response, String sevId, String id) {
        // The argument order differs from parseCurrencyCodeNew: here sevId comes before the branch
        // id. The method returns null when nothing matches, and an empty string when the matching
        // branch has no cost.
        String cost = null;
        JSONObject jsonObject = null;
        JSONArray jsonArray;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.checkHasOrNull(jsonObject, "serviceOfferings")) {
            jsonArray = jsonObject.optJSONArray("serviceOfferings");
            if (jsonArray.length() > 0) {
                for (int z = 0; z < jsonArray.length(); z++) {
                    JSONObject jsonObjectservice = null;
                    try {
                        jsonObjectservice = jsonArray.getJSONObject(z);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (Utils.checkHasOrNull(jsonObjectservice, "id") && sevId.equals(jsonObjectservice.opt("id"))) {
                        if (Utils.checkHasOrNull(jsonObjectservice, "branches")) {
                            JSONArray jsonArrayBranches = jsonObjectservice.optJSONArray("branches");
                            if (jsonArrayBranches.length() > 0) {
                                for (int i = 0; i < jsonArrayBranches.length(); i++) {
                                    JSONObject jsonObjectInteair = null;
                                    try {
                                        jsonObjectInteair = jsonArrayBranches.getJSONObject(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (Utils.checkHasOrNull(jsonObjectInteair, "branchId") && id.equals(jsonObjectInteair.optString("branchId"))) {
                                        // optString turns a numeric cost such as 250 into "250".
                                        // The last matching branch entry wins.
                                        cost = jsonObjectInteair.optString("cost");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return cost;
    }


    /**
     * Returns the instructions of the service offering config of the given type.
     *
     * @param response
     * @return
     */
    public static String parseNote(String response, String noteType) throws JSONException {

        // Scans serviceOfferingConfigs for entries whose type equals noteType. It returns the
        // instructions of the last such entry that has them, or null.
        print.v("VALUE", "responseFromLiveparseNote" + noteType);
        String noteStr = null;
        JSONObject jsonObject = null;
        JSONArray jsonArray;

        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (Utils.checkHasOrNull(jsonObject, "serviceOfferingConfigs")) {
            jsonArray = jsonObject.optJSONArray("serviceOfferingConfigs");
            print.v("VALUE", "jsonArraySeerviceOfferingConfig" + jsonArray);
            if (jsonArray.length() > 0) {
                JSONObject jsonObjectCategory = null;
                String typeStrings = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        jsonObjectCategory = jsonArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (Utils.checkHasOrNull(jsonObjectCategory, "type")) {

                        try {
                            typeStrings = jsonObjectCategory.getString("type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Matching is exact on the type string. When several configs share a type,
                        // a later one overwrites noteStr.
                        if (typeStrings.equals(noteType)) {
                            if (Utils.checkHasOrNull(jsonObjectCategory, "properties")) {
                                JSONObject jsonObjectProperties = null;
                                try {
                                    jsonObjectProperties = jsonObjectCategory.getJSONObject("properties");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (Utils.checkHasOrNull(jsonObjectProperties, "instructions")) {
                                    // getString is not wrapped in a try, so any JSONException it
                                    // raises leaves the method through its throws clause.
                                    noteStr = jsonObjectProperties.getString("instructions");

                                }
                            }
                        }
                    }
                }
            }
        }
        return noteStr;
    }

    /**
     * Parses the details of an employee.
     *
     * @param response
     * @return
     */

    public static EmployeeModel parseEmployeeDetails(String response) {
        // The model is created before parsing, so even a malformed response returns an
        // EmployeeModel, with only the fields whose keys pass their checks set.
        EmployeeModel employeeModel = new EmployeeModel();
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (Utils.checkHasOrNull(jsonObject, "id")) {
            employeeModel.setId(jsonObject.optString("id"));

        }
        if (Utils.checkHasOrNull(jsonObject, "uuid")) {
            employeeModel.setUuid(jsonObject.optString("uuid"));
        }
        if (Utils.checkHasOrNull(jsonObject, "firstName")) {
            employeeModel.setFirstName(jsonObject.optString("firstName"));
        }
        if (Utils.checkHasOrNull(jsonObject, "lastName")) {
            employeeModel.setLastName(jsonObject.optString("lastName"));
        }
        if (Utils.checkHasOrNull(jsonObject, "honorific")) {
            employeeModel.setHonorific(jsonObject.optString("honorific"));
        }
        if (Utils.checkHasOrNull(jsonObject, "designation")) {
            employeeModel.setDesignation(jsonObject.optString("designation"));
        }
        if (Utils.checkHasOrNull(jsonObject, "profileIcon")) {
            employeeModel.setProfileIcon(jsonObject.optString("profileIcon"));
        }
        // Joins the academic entries into one string. For example, [{qualification "Q1",
        // specializationName "S1"}, {qualification "Q2"}] gives "Q1(S1)" after the first entry and
        // "Q1(S1) ,Q2" after the second.
        if (Utils.checkHasOrNull(jsonObject, "acadamics")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("acadamics");
                // An empty array explicitly stores an empty string.
                if (jsonArray.length() == 0)
                    employeeModel.setAcadamics("");
                else {
                    String acadamicsStr = "";
                    for (int u = 0; u < jsonArray.length(); u++) {
                        JSONObject jsonObjecAca = jsonArray.getJSONObject(u);
                        // A space followed by a comma goes before every entry except the first.
                        if (u != 0) {
                            acadamicsStr = acadamicsStr + " ,";
                        }
                        if (Utils.checkHasOrNull(jsonObjecAca, "qualification")) {
                            acadamicsStr = acadamicsStr + jsonObjecAca.optString("qualification");
                        }
                        // The specialization is appended in parentheses directly after the
                        // qualification, with no space.
                        if (Utils.checkHasOrNull(jsonObjecAca, "specializationName")) {
                            acadamicsStr = acadamicsStr + "(" + jsonObjecAca.optString("specializationName") + ")";
                        }

                        // The setter runs after every element, so if a later element throws, the
                        // string built so far stays on the model. The empty catch below hides that
                        // failure.
                        employeeModel.setAcadamics(acadamicsStr);
                    }
                }


            } catch (JSONException e) {

            }

        }
        return employeeModel;
    }

    /**
     * Parses the consultations of an individual doctor.
     *
     * @param response
     * @return
     */
    public static ArrayList<DoctorOrOrganizationModel> parseIndividual(String response) {
        // Nothing is parsed unless status passes its check and is true. Each consultation entry
        // becomes one model, and it is added even when most of its keys are absent.
        ArrayList<DoctorOrOrganizationModel> doctorOrOrganizationModels = new ArrayList<>();
        DoctorOrOrganizationModel doctorOrOrganizationModel;
        try {
            // Any JSONException inside, such as a consultation element or location that is not an
            // object, ends parsing and returns the models already collected.
            JSONObject jsonObjectParent = new JSONObject(response);
            if (Utils.checkHasOrNull(jsonObjectParent, "status") && jsonObjectParent.optBoolean("status")) {
                if (Utils.checkHasOrNull(jsonObjectParent, "consultation")) {
                    JSONArray jsonArray = jsonObjectParent.optJSONArray("consultation");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            doctorOrOrganizationModel = new DoctorOrOrganizationModel();
                            if (Utils.checkHasOrNull(jsonObject, "id"))
                                doctorOrOrganizationModel.setConsultationId(jsonObject.optString("id"));

                            // optInt gives 0 when appointmentSlot cannot be read as a number.
                            if (Utils.checkHasOrNull(jsonObject, "appointmentSlot"))
                                doctorOrOrganizationModel.setAppointmentSlot(jsonObject.optInt("appointmentSlot"));

                            if (Utils.checkHasOrNull(jsonObject, "organizationName"))
                                doctorOrOrganizationModel.setName(jsonObject.optString("organizationName"));

                            if (Utils.checkHasOrNull(jsonObject, "isAppointmentOnCallOnly"))
                                doctorOrOrganizationModel.setIsAppointmentOnCallOnly(jsonObject.optBoolean("isAppointmentOnCallOnly"));

                            if (Utils.checkHasOrNull(jsonObject, "designation"))
                                doctorOrOrganizationModel.setDesignation(jsonObject.optString("designation"));
                            if (Utils.checkHasOrNull(jsonObject, "contactNumber"))
                                doctorOrOrganizationModel.setContactNumber(jsonObject.optString("contactNumber"));

                            if (Utils.checkHasOrNull(jsonObject, "timings")) {
                                // timings is kept as raw JSON text via optString for parsing
                                // elsewhere, so an array value is stored as its JSON string.
                                doctorOrOrganizationModel.setTimeingResp(jsonObject.optString("timings"));
                            }


                            // getJSONObject throws when location is not an object, and that aborts
                            // the whole parse.
                            if (Utils.checkHasOrNull(jsonObject, "location")) {
                                JSONObject jsonObjectLocation = jsonObject.getJSONObject("location");
                                if (Utils.checkHasOrNull(jsonObjectLocation, "address"))
                                    doctorOrOrganizationModel.setAddress(jsonObjectLocation.optString("address"));

                                if (Utils.checkHasOrNull(jsonObjectLocation, "city"))
                                    doctorOrOrganizationModel.setCity(jsonObjectLocation.optString("city"));

                                if (Utils.checkHasOrNull(jsonObjectLocation, "countryName"))
                                    doctorOrOrganizationModel.setCountryName(jsonObjectLocation.optString("countryName"));


                                if (Utils.checkHasOrNull(jsonObjectLocation, "stateName"))
                                    doctorOrOrganizationModel.setStateName(jsonObjectLocation.optString("stateName"));

                                if (Utils.checkHasOrNull(jsonObjectLocation, "street"))
                                    doctorOrOrganizationModel.setStreet(jsonObjectLocation.optString("street"));

                                if (Utils.checkHasOrNull(jsonObjectLocation, "zip"))
                                    doctorOrOrganizationModel.setZip(jsonObjectLocation.optString("zip"));


                                if (Utils.checkHasOrNull(jsonObjectLocation, "latLong")) {
                                    JSONObject jsonObjectLocationLatLog = jsonObjectLocation.getJSONObject("latLong");

                                    if (Utils.checkHasOrNull(jsonObjectLocationLatLog, "latitude")) {

                                        try {
                                            Double.parseDouble(jsonObjectLocationLatLog.optString("latitude"));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (Utils.checkHasOrNull(jsonObjectLocationLatLog, "longitude")) {

                                        try {
                                            Double.parseDouble(jsonObjectLocationLatLog.optString("longitude"));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                            }
                            doctorOrOrganizationModels.add(doctorOrOrganizationModel);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Empty when status is absent or false, or when parsing failed before the first
        // consultation.
        return doctorOrOrganizationModels;
    }


    /**
     * Parses the doctors of an organization; each gets the organization's location.
     *
     * @param response
     * @return
     */
    public static ArrayList<DoctorOrOrganizationModel> parseOrganization(String response) {
        // The organization's location is read once and copied onto every doctor. The
        // organization-wide slot size, on-call flag and contact number are copied onto every
        // doctor as well.
        ArrayList<DoctorOrOrganizationModel> doctorOrOrganizationModels = new ArrayList<>();
        DoctorOrOrganizationModel doctorOrOrganizationModel;

        try {
            JSONObject jsonObjectParent = new JSONObject(response);
            if (Utils.checkHasOrNull(jsonObjectParent, "status") && jsonObjectParent.optBoolean("status")) {

                // These default to empty strings, so doctors still get non-null address parts when
                // the organization or its location is absent.
                String OragnizationAddress = "";
                String OragnizationCity = "";
                String OragnizationCountryName = "";
                String OragnizationStateName = "";
                String OragnizationStreet = "";
                String OragnizationZip = "";

                if (Utils.checkHasOrNull(jsonObjectParent, "organization")) {
                    JSONObject jsonObjectOrganization = jsonObjectParent.getJSONObject("organization");

                    if (Utils.checkHasOrNull(jsonObjectOrganization, "timings")) {
                        String jsonResponseTimings = jsonObjectOrganization.optString("timings");
                    }

                    if (Utils.checkHasOrNull(jsonObjectOrganization, "location")) {
                        JSONObject jsonObjectLocation = jsonObjectOrganization.getJSONObject("location");
                        if (Utils.checkHasOrNull(jsonObjectLocation, "address"))
                            OragnizationAddress = jsonObjectLocation.optString("address");

                        if (Utils.checkHasOrNull(jsonObjectLocation, "city"))
                            OragnizationCity = jsonObjectLocation.optString("city");

                        if (Utils.checkHasOrNull(jsonObjectLocation, "countryName"))
                            OragnizationCountryName = jsonObjectLocation.optString("countryName");

                        if (Utils.checkHasOrNull(jsonObjectLocation, "stateName"))
                            OragnizationStateName = jsonObjectLocation.optString("stateName");


                        if (Utils.checkHasOrNull(jsonObjectLocation, "street"))
                            OragnizationStreet = jsonObjectLocation.optString("street");

                        if (Utils.checkHasOrNull(jsonObjectLocation, "zip"))
                            OragnizationZip = jsonObjectLocation.optString("zip");

                        if (Utils.checkHasOrNull(jsonObjectLocation, "latLong")) {
                            JSONObject jsonObjectLocationLatLog = jsonObjectLocation.getJSONObject("latLong");

                            if (Utils.checkHasOrNull(jsonObjectLocationLatLog, "latitude")) {

                                try {
                                    Double.parseDouble(jsonObjectLocationLatLog.optString("latitude"));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Utils.checkHasOrNull(jsonObjectLocationLatLog, "longitude")) {

                                try {
                                    Double.parseDouble(jsonObjectLocationLatLog.optString("longitude"));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }
                }
                // appointmentSlot defaults to 5 only when appointmentConfiguration fails its
                // check. If the configuration exists without a readable appointmentSlot, optInt
                // gives 0 and every doctor gets 0.
                int appointmentSlot = 5;
                if (Utils.checkHasOrNull(jsonObjectParent, "appointmentConfiguration")) {
                    JSONObject jsonObjectAppointmentConfig = jsonObjectParent.getJSONObject("appointmentConfiguration");
                    appointmentSlot = jsonObjectAppointmentConfig.optInt("appointmentSlot");
                }

                // Each doctor entry becomes one model. A non-object entry throws and ends the
                // loop, keeping the doctors read before it.
                if (Utils.checkHasOrNull(jsonObjectParent, "doctors")) {
                    JSONArray jsonArray = jsonObjectParent.optJSONArray("doctors");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            doctorOrOrganizationModel = new DoctorOrOrganizationModel();
                            doctorOrOrganizationModel.setAppointmentSlot(appointmentSlot);


                            // These values come from the parent response, not from the doctor
                            // entry, so every doctor in the list gets the same ones.
                            if (Utils.checkHasOrNull(jsonObjectParent, "isAppointmentOnCallOnly"))
                                doctorOrOrganizationModel.setIsAppointmentOnCallOnly(jsonObjectParent.optBoolean("isAppointmentOnCallOnly"));

                            if (Utils.checkHasOrNull(jsonObjectParent, "orgContactNumber"))
                                doctorOrOrganizationModel.setContactNumber(jsonObjectParent.optString("orgContactNumber"));

                            // The doctor's id is stored as employeeId, whereas parseIndividual
                            // stores its id as consultationId.
                            if (Utils.checkHasOrNull(jsonObject, "id"))
                                doctorOrOrganizationModel.setEmployeeId(jsonObject.optString("id"));

                            if (Utils.checkHasOrNull(jsonObject, "name"))
                                doctorOrOrganizationModel.setName(jsonObject.optString("name"));

                            if (Utils.checkHasOrNull(jsonObject, "profileImg"))
                                doctorOrOrganizationModel.setProfileIcon(jsonObject.optString("profileImg"));

                            if (Utils.checkHasOrNull(jsonObject, "timings")) {
                                // Doctor timings are kept as raw JSON text.
                                String jsonNewResponseEmployeeTimings = jsonObject.optString("timings");
                                doctorOrOrganizationModel.setTimeingResp(jsonNewResponseEmployeeTimings);

                            }

                            if (Utils.checkHasOrNull(jsonObject, "designation"))
                                doctorOrOrganizationModel.setDesignation(jsonObject.optString("designation"));

                            if (Utils.checkHasOrNull(jsonObject, "qualifications"))
                                doctorOrOrganizationModel.setQualifications(jsonObject.optString("qualifications"));
                            // Address parts come from the organization, so all doctors share them;
                            // no location is read from the doctor entry.
                            doctorOrOrganizationModel.setAddress(OragnizationAddress);
                            doctorOrOrganizationModel.setCity(OragnizationCity);
                            doctorOrOrganizationModel.setCountryName(OragnizationCountryName);
                            doctorOrOrganizationModel.setStateName(OragnizationStateName);
                            doctorOrOrganizationModel.setStreet(OragnizationStreet);
                            doctorOrOrganizationModel.setZip(OragnizationZip);

                            doctorOrOrganizationModels.add(doctorOrOrganizationModel);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Empty when status is absent or false, or when parsing failed before the first doctor.
        return doctorOrOrganizationModels;
    }


    /**
     * Reads the array stored under the selectedDate key as integers, in order. An element that
     * getInt cannot convert is printed and skipped, so the rest still load. When the key fails its
     * check, the list stays empty.
     */
    public static ArrayList<Integer> parseTimeSlots(String response, String selectedDate) {
        print.v("VALUE", "SELECTEDDate" + selectedDate);
        JSONObject jsonObjectParent = null;
        ArrayList<Integer> timeSlots = new ArrayList<Integer>();
        timeSlots.clear();
        try {
            jsonObjectParent = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        // The date string is used directly as a key, so it must match the key text in the response
        // exactly.
        if (Utils.checkHasOrNull(jsonObjectParent, selectedDate)) {
            JSONArray jsonArrayBranches = jsonObjectParent.optJSONArray(selectedDate);
            print.v("VALUE", "branchesAPI" + jsonArrayBranches);
            if (jsonArrayBranches.length() > 0) {

                for (int i = 0; i < jsonArrayBranches.length(); i++) {
                    try {
                        // getInt accepts numbers and numeric strings and truncates a double, so
                        // 9.5 becomes 9.
                        int time = jsonArrayBranches.getInt(i);
                        timeSlots.add(time);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            }
        }
        print.v("VALUE", "timeSlots" + timeSlots);
        return timeSlots;

    }

    /**
     * Lists the EXCLUSION slots of the branch's timing entries as readable dates. Any
     * JSONException makes the whole call return an empty string, not a partial list.
     */
    public static String getUnavailableDays(String jsonData, String branchId, Activity activity) {
        String unavailableDateStr = "";
        print.v(branchId, " 666666666666666666 1");
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // The response is read only when it passes the status check. After that, timings,
            // branchId and slots are required, and a missing one returns "" through the catch.
            if (Utils.checkHasOrNull(jsonObject, "status")) {
                JSONArray array = jsonObject.getJSONArray("timings");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // A timing entry without branchId makes getString throw, which also ends the
                    // call with "".
                    if (branchId.equals(object.getString("branchId"))) {
                        JSONArray slotsArray = object.getJSONArray("slots");
                        for (int j = 0; j < slotsArray.length(); j++) {
                            JSONObject slotsObject = slotsArray.getJSONObject(j);
                            // Every slot of the branch must carry type, because getString throws
                            // on a missing key and discards all dates gathered so far. Only
                            // EXCLUSION slots contribute.
                            if (slotsObject.getString("type").equals("EXCLUSION")) {

                                if (!unavailableDateStr.equals("")) {
                                    unavailableDateStr = unavailableDateStr + ", ";
                                }

                                // For EXCLUSION slots with start/end X/X and Y/Z, the result is
                                // "X, Y <to> Z", where <to> is the R.string.app_text_to text from
                                // the activity's resources; equal dates appear only once.
                                unavailableDateStr = unavailableDateStr + slotsObject.getString("startDate");
                                if (!slotsObject.getString("startDate").equals(slotsObject.getString("endDate"))) {
                                    // activity is used only here, so it is dereferenced only when
                                    // a slot's start and end dates differ.
                                    unavailableDateStr = unavailableDateStr + " " + activity.getResources().getString(R.string.app_text_to) + " " + slotsObject.getString("endDate");
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        print.v(unavailableDateStr, " 666666666666666666 2");
        // An empty string means the branch has no EXCLUSION slot, or that some required key was
        // missing.
        return unavailableDateStr;
    }

    /**
     * Returns the serviceOfferingId values, not names, of every branch entry that matches branchId
     * across all offerings, duplicates included.
     */
    public static ArrayList<String> getServiceName(String jsonData, String branchId) {
        ArrayList<String> serviceIds = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // getJSONArray throws when serviceOfferings is absent or is not an array, and the list
            // then comes back empty.
            JSONArray array = jsonObject.getJSONArray("serviceOfferings");
            for (int a = 0; a < array.length(); a++) {
                JSONObject object = array.getJSONObject(a);

                // Every offering must have a branches array. The first offering without one
                // throws, and the empty catch returns the ids gathered so far.
                JSONArray branchArray = object.getJSONArray("branches");
                for (int b = 0; b < branchArray.length(); b++) {
                    JSONObject branchObject = branchArray.getJSONObject(b);
                    if (branchId.equals(branchObject.optString("branchId"))) {
                        // optString gives an empty string when the branch entry has no
                        // serviceOfferingId, so "" can appear in the list.
                        serviceIds.add(branchObject.optString("serviceOfferingId"));
                    }
                }
            }

        } catch (JSONException e) {
        }
        return serviceIds;
    }

    /**
     * Reads currencyCode from the top-level branches entry with the given id, whereas
     * parseCurrencyCodeNew reads it from a service offering's branch list. The loop does not stop
     * at a match, so the last match wins.
     */
    public static String parseCurrencyCode(String jsonResponse, String id) {
        String currencyCode = null;
        JSONObject object = null;
        try {
            object = new JSONObject(jsonResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This lookup is keyed by id, like getPracticeLocationDetails, rather than by the branchId
        // used inside offerings.
        if (Utils.checkHasOrNull(object, "branches")) {
            JSONArray branches = object.optJSONArray("branches");
            if (branches.length() > 0) {
                for (int c = 0; c < branches.length(); c++) {
                    JSONObject object1 = null;
                    try {
                        object1 = branches.getJSONObject(c);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Utils.checkHasOrNull(object1, "id")) {
                        if (id.equals(object1.optString("id"))) {
                            try {
                                // getString throws when the matching branch has no currencyCode.
                                // The exception is printed and currencyCode keeps its earlier
                                // value.
                                currencyCode = object1.getString("currencyCode");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
        }
        // A missing code becomes a single space rather than null, so callers always receive a
        // non-null string; parseCurrencyCodeNew uses an empty string in the same case.
        if (currencyCode == null) {
            currencyCode = " ";
        }
        return currencyCode;
    }
}
