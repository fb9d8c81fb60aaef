/*
 * Turns one tracker log entry from the server into an IndividualTrackerLogModel for the trackers
 * log list. The static builder reads the entry's common fields first, then review comments, then
 * attachments, and finally a display section chosen by entry type, tracker name or tracker type
 * code. That last section either hands the model to a LogListObjectCreater builder or fills the
 * data text, unit and view type itself. The tracker definitions, unit definitions and a
 * unit-choice string derived from the caller's per-tracker integers feed that final stage.
 * Failures in the common, attachment or display stages give a null result, while a failure among
 * review comments is only logged.
 */
package com.privonex.health.hppatient.modules.mytrackers.parser;

import com.privonex.health.hppatient.appconstant.AddTrackerConstant;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.TrackerConstants;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.models.ReviewComments;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Generate model of Trackers Log.
 *
 */
public class TrackerLog implements TrackerConstants,AddTrackerConstant {

    /**
     * Runs four try blocks in a fixed order, and the order matters: the attachment URLs and the
     * per-type builders read the id and tracker name set in the first block. When the first or
     * third block throws, the method returns null at once. When the fourth block throws, it sets
     * the model to null. When the second block throws, only the review comments are lost. Each
     * integer parameter is a per-tracker choice that becomes a string key into unitDefs. For
     * example, weight = 1 makes the weight key "1".
     */
    public static IndividualTrackerLogModel createIndividualTrackerLogModel(BaseActivity baseActivity,
                                                                            JSONObject itemEntry, JSONObject trackerDefs, JSONObject unitDefs, String value, int height, int weight,
                                                                            int waist, int temperature, int bloodsugar, int cholesterol,
                                                                            int bloodKetone, int urineGlucose, int calories_burned,
                                                                            int chest_circu, int hip_circu, int glutathione,
                                                                            int lactate_cartilage, int food, int metabolic_rate, int metabolic_consumption) {

        // Declared outside the try so that the later blocks and the final return can still reach
        // the model after the first block finishes.
        IndividualTrackerLogModel model = null;
        try {
            model = new IndividualTrackerLogModel();

            // Only seven of the integer choices are kept on the model. The others, such as
            // cholesterol or food, only feed the choice of value below.
            model.setHeight(height);
            model.setWeight(weight);
            model.setWaist(waist);
            model.setTemperature(temperature);
            model.setBloodsugar(bloodsugar);
            model.setBloodKeton(bloodKetone);
            model.setUrineGlucose(urineGlucose);

            // A fixed placeholder title. Nothing in this method replaces it.
            model.setTitle("Title");

            if (Utils.checkHasOrNull(itemEntry, "itemEntryType"))
                model.setItemEntryType(itemEntry.optString("itemEntryType"));

            // Swaps the caller's value for the integer that matches the tracker name, compared
            // without case. A name not in the list gives an empty string, which the unit lookups
            // below read as "no choice made". For example, trackerName "Blood Sugar" with
            // bloodsugar = 2 gives value "2". Note that "Lactate Capillary" reads the
            // lactate_cartilage parameter.
            if (Utils.checkHasOrNull(itemEntry, "trackerName")) {

                String name = itemEntry.optString("trackerName");
                String type = itemEntry.optString("trackerType");
                model.setTrackerType(type);
                if (name.equalsIgnoreCase("height"))
                    value = height + "";
                else if (name.equalsIgnoreCase("weight"))
                    value = weight + "";
                else if (name.equalsIgnoreCase("Waist Measurement"))
                    value = waist + "";
                else if (name.equalsIgnoreCase("temperature"))
                    value = temperature + "";
                else if (name.equalsIgnoreCase("Blood Sugar"))
                    value = bloodsugar + "";
                else if (name.equalsIgnoreCase("cholesterol"))
                    value = cholesterol + "";
                else if (name.equalsIgnoreCase("Urine Glucose"))
                    value = urineGlucose + "";
                else if (name.equalsIgnoreCase("Blood Ketone"))
                    value = bloodKetone + "";
                else if (name.equalsIgnoreCase("Calories Burned"))
                    value = calories_burned + "";
                else if (name.equalsIgnoreCase("Chest Circumference"))
                    value = chest_circu + "";
                else if (name.equalsIgnoreCase("Hip Circumference"))
                    value = hip_circu + "";
                else if (name.equalsIgnoreCase("Glutathione"))
                    value = glutathione + "";
                else if (name.equalsIgnoreCase("Lactate Capillary"))
                    value = lactate_cartilage + "";
                else if (name.equalsIgnoreCase("Food"))
                    value = food + "";
                else if (name.equalsIgnoreCase("Metabolic Rate"))
                    value = metabolic_rate + "";
                else if (name.equalsIgnoreCase("Metabolic Consumption"))
                    value = metabolic_consumption + "";
                else
                    value = "";

                // Debug log of the tracker type only. It has no effect on the model.
                print.v("VALUE", "22Feb2015 3 Name " + type);
            }
            // Resolves the list icon from the tracker name through TrackerUtils, using the
            // activity as context.
            if (Utils.checkHasOrNull(itemEntry, "trackerName")) {
                model.setTrackerTypeImageRes(TrackerUtils.getTrackerIcon(itemEntry.optString("trackerName"), baseActivity));
            }

            // Keeps the whole raw entry JSON as text on the model, so that later screens can read
            // fields this method does not copy.
            if (itemEntry != null && itemEntry.toString().length() != 0) {
                model.setEntrieItemResponse(itemEntry.toString());
            }

            // Must run before the attachment blocks, because attachment URLs embed model.getId()
            // as the entry id.
            if (Utils.checkHasOrNull(itemEntry, "id"))
                model.setId(itemEntry.optString("id"));

            if (Utils.checkHasOrNull(itemEntry, "trackerType"))
                model.setTrackerType(itemEntry.optString("trackerType"));

            if (Utils.checkHasOrNull(itemEntry, "trackerName"))
                model.setTrackerName(itemEntry.optString("trackerName"));

            if (Utils.checkHasOrNull(itemEntry, "trackableId"))
                model.setTrackableId(itemEntry.optString("trackableId"));

            if (Utils.checkHasOrNull(itemEntry, "trackerId"))
                model.setTrackerId(itemEntry.optString("trackerId"));

            // Both this check and the later one with an explicit false default write the same
            // flag. The later write is the value that remains.
            if (Utils.checkHasOrNull(itemEntry, "hasAttachment"))
                model.setHasAttachment(itemEntry.optBoolean("hasAttachment"));

            if (Utils.checkHasOrNull(itemEntry, "noteEntryType"))
                model.setNoteEntryType(itemEntry.optString("noteEntryType"));


            if (Utils.checkHasOrNull(itemEntry, "recordedDate"))
                model.setRecordedDate(itemEntry.optString("recordedDate"));

            if (Utils.checkHasOrNull(itemEntry, "recordedTime"))
                model.setRecordedTime(itemEntry.optString("recordedTime"));

            if (Utils.checkHasOrNull(itemEntry, "recordedDateTimezone"))
                model.setRecordedDateTimezone(itemEntry.optString("recordedDateTimezone"));

            if (Utils.checkHasOrNull(itemEntry, "recordedTimeTimezone"))
                model.setRecordedTimeTimezone(itemEntry.optString("recordedTimeTimezone"));

            // The explicit defaults only apply when the key exists but cannot be converted.
            // Missing keys skip the setter entirely and leave the model's own defaults.
            if (Utils.checkHasOrNull(itemEntry, "isValueBreached"))
                model.setValueBreached(itemEntry.optBoolean("isValueBreached", false));

            if (Utils.checkHasOrNull(itemEntry, "viewStatus"))
                model.setViewStatus(itemEntry.optInt("viewStatus", 0));

            if (Utils.checkHasOrNull(itemEntry, "canDelete"))
                model.setCanDelete(itemEntry.optBoolean("canDelete", false));

            if (Utils.checkHasOrNull(itemEntry, "canEdit"))
                model.setCanEdit(itemEntry.optBoolean("canEdit", false));

            if (Utils.checkHasOrNull(itemEntry, "hasAttachment"))
                model.setHasAttachment(itemEntry.optBoolean("hasAttachment", false));


            if (Utils.checkHasOrNull(itemEntry, "dateCreated"))
                model.setDateCreated(itemEntry.optString("dateCreated"));

            // The server's dateCreatedTimezone value is stored through setAddedDate, not through a
            // timezone setter.
            if (Utils.checkHasOrNull(itemEntry, "dateCreatedTimezone"))
                model.setAddedDate(itemEntry.optString("dateCreatedTimezone"));

            if (Utils.checkHasOrNull(itemEntry, "timezone"))
                model.setTimezone(itemEntry.optString("timezone"));

            // Copies the creator's user id and display name. Several display branches below set
            // the creator name again from the same object.
            if (Utils.checkHasOrNull(itemEntry, "creator")) {
                JSONObject creator = itemEntry.optJSONObject("creator");
                if (Utils.checkHasOrNull(creator, "userId"))
                    model.setUserId(creator.optString("userId"));
                if (Utils.checkHasOrNull(creator, "name"))
                    model.setCreatorName(creator.optString("name"));
            }


            if (Utils.checkHasOrNull(itemEntry, "lastUpdated"))
                model.setLastUpdated(itemEntry.optString("lastUpdated"));

            // Only a "data" value that is a JSON object can carry the note. optJSONObject returns
            // null for a plain string, and the null check skips it.
            if (Utils.checkHasOrNull(itemEntry, "data")) {
                JSONObject attribute = itemEntry.optJSONObject("data");
                if (attribute != null) {
                    if (Utils.checkHasOrNull(attribute, "note")) {
                        model.setDataNoteCommentFromDr(attribute.optString("note"));
                    }
                }
            }

            // The last field of the common section. Any exception up to here returns null before
            // review comments are parsed.
            if (Utils.checkHasOrNull(itemEntry, "takenFrom"))
                model.setTakenFrom(itemEntry.optInt("takenFrom"));


        } catch (Exception e) {
            // The first block failing means the base model is unusable, so the method returns null
            // rather than a half-built model.
            e.printStackTrace();
            return null;
        }
        // Review comments are optional. This block's catch only logs, so a malformed comment list
        // leaves the model without comments but still returned.
        try {


            if (Utils.checkHasOrNull(itemEntry, "reviewComments")) {
                ArrayList<ReviewComments> reviewCommentses = new ArrayList<ReviewComments>();

                // getJSONArray throws if "reviewComments" is not an array or a listed item is not
                // an object. That jumps to the catch and skips setReviewCommentses entirely, so no
                // partial list is stored.
                JSONArray array = itemEntry.getJSONArray("reviewComments");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject reviewEntry = array.getJSONObject(j);
                    ReviewComments reviewEntryObject = new ReviewComments();

                    // The numeric id is read with optInt and turned back into text, so a
                    // non-numeric id becomes "0".
                    if (Utils.checkHasOrNull(reviewEntry, "id"))
                        reviewEntryObject.setId(reviewEntry.optInt("id") + "");

                    if (Utils.checkHasOrNull(reviewEntry, "dateCreated"))
                        reviewEntryObject.setDateCreated(reviewEntry.optString("dateCreated"));

                    if (Utils.checkHasOrNull(reviewEntry, "msg"))
                        reviewEntryObject.setMsg(reviewEntry.optString("msg"));

                    // The team member's name, icon and id are copied onto the comment itself. The
                    // nested object is not kept.
                    if (Utils.checkHasOrNull(reviewEntry, "patientMonitorTeamMember")) {
                        JSONObject empObject = reviewEntry.optJSONObject("patientMonitorTeamMember");

                        if (Utils.checkHasOrNull(empObject, "employeeName"))
                            reviewEntryObject.setEmployeeName(empObject.optString("employeeName"));

                        if (Utils.checkHasOrNull(empObject, "profileIcon"))
                            reviewEntryObject.setProfileIcon(empObject.optString("profileIcon"));

                        if (Utils.checkHasOrNull(empObject, "id"))
                            reviewEntryObject.setEmployId(empObject.optString("id"));

                    }

                    // Each element gives exactly one comment, even when none of its keys are
                    // present, so list positions follow the JSON array.
                    reviewCommentses.add(reviewEntryObject);

                }

                // Set only once the whole loop has finished.
                model.setReviewCommentses(reviewCommentses);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds the default attachment list for every entry type. Some display branches below
        // rebuild and replace it.
        try {
            ArrayList<Attachments> attachments;
            print.v("VALUE", "22Dec2017  above checkHasOrNull attachments ");
            // optJSONArray yields null when "attachments" is not an array. The length call then
            // throws, and this block's catch makes the whole method return null.
            if (Utils.checkHasOrNull(itemEntry, "attachments")) {
                print.v("VALUE", "22Dec2017  checkHasOrNull attachments ");
                JSONArray attachmentsArray = itemEntry.optJSONArray("attachments");
                attachments = new ArrayList<Attachments>();
                // An empty array still stores an empty list, not null, because the list is created
                // before this check.
                if (attachmentsArray.length() > 0) {

                    for (int i = 0; i < attachmentsArray.length(); i++) {
                        JSONObject attachmentObj = attachmentsArray.optJSONObject(i);

                        Attachments attachment = new Attachments();
                        attachment.setId(attachmentObj.optString("id"));
                        attachment.setTitle(attachmentObj.optString("title"));
                        attachment.setAttachmentLink(attachmentObj.optString("trackerLink"));
                        // Entries with a trackerLink get their URL from Utils.attachmentLink,
                        // using the link, the model's entry id, the attachment id and the
                        // "TRACKER" tag. Other entries get a query string appended to
                        // GET_PHR_ITEM_ENTRY_ATTACHMENT, carrying the stored auth token, the
                        // attachment id and the model id. A model id that was never set shows up
                        // as null text in that URL.
                        String url = Utils.checkHasOrNull(attachmentObj, "trackerLink") ? Utils.attachmentLink(baseActivity, attachmentObj.optString("trackerLink"), model.getId(), attachmentObj.optString("id"), "TRACKER") : ApiConstant.GET_PHR_ITEM_ENTRY_ATTACHMENT + "&token=" + AppPreference.getAuthToken(baseActivity) + "&attachmentId=" + attachmentObj.optString("id") + "&phrItemEntryId=" + model.getId();
                        attachment.setUrl(url);
                        attachments.add(attachment);

                    }

                }
                print.v("VALUE", "22Dec2017  setAttachments ");
                // Stored even when empty, so callers can tell "attachments key present" from
                // "absent" by null versus empty list.
                model.setAttachments(attachments);

            }
        } catch (Exception ex) {
            // An attachment failure discards the model, unlike a review comment failure.
            ex.printStackTrace();
            return null;
        }
        try {
            // Only tracker log entries ("itemEntryType" equal to "1", with a tracker name) get
            // tracker-specific rendering. Entries of any other type fall through to the note
            // handling at the end. Note that model.getTrackerName() is safe here because the same
            // key set it in the first block.
            if (Utils.checkHasOrNull(itemEntry, "trackerName") &&
                    (Utils.checkHasOrNull(itemEntry, "itemEntryType") && "1".equalsIgnoreCase(itemEntry.optString("itemEntryType")))) {

                // Name-based choices are checked before the type-code lookup, so these trackers
                // never need an entry in trackerDefs.
                if (model.getTrackerName().equalsIgnoreCase("Menstrual Cycle")) {
                    model = LogListObjectCreater.getMenstrualCycleObject(baseActivity, model, itemEntry, unitDefs, trackerDefs, value);
                } else if (model.getTrackerName().equalsIgnoreCase("Activity Level")) {
                    model = LogListObjectCreater.getSingleTypeObject(baseActivity, model, itemEntry, unitDefs, trackerDefs, value);
                } else if (model.getTrackerName().equalsIgnoreCase("Lactate Capillary")
                        || model.getTrackerName().equalsIgnoreCase("Respiratory Quotient")
                        || model.getTrackerName().equalsIgnoreCase("Body Fat")
                        || model.getTrackerName().equalsIgnoreCase("Food")
                        || model.getTrackerName().equalsIgnoreCase("Glutathione")
                        || model.getTrackerName().equalsIgnoreCase("Metabolic Consumption")
                        || model.getTrackerName().equalsIgnoreCase("Metabolic Rate")) {
                    // Each LogListObjectCreater builder returns the model to use from here on. It
                    // receives the resolved value, not the caller's original one.
                    model = LogListObjectCreater.getCommonObject(baseActivity, model, itemEntry, unitDefs, trackerDefs, value);
                } else if (model.getTrackerName().equalsIgnoreCase("Lean Body Mass")
                        || model.getTrackerName().equalsIgnoreCase("Water")
                        || model.getTrackerName().equalsIgnoreCase("Muscle")
                        || model.getTrackerName().equalsIgnoreCase("Calories Burned")
                        || model.getTrackerName().equalsIgnoreCase("Chest Circumference")
                        || model.getTrackerName().equalsIgnoreCase("Hip Circumference")
                        || model.getTrackerName().equalsIgnoreCase("Lean Muscle Mass")
                        || model.getTrackerName().equalsIgnoreCase("Steps")) {
                    // Handles these trackers inline: every non-empty field value is joined with
                    // ":", and the unit is resolved once per field. Then this branch rebuilds the
                    // attachment list.
                    if (Utils.checkHasOrNull(itemEntry, "data")) {
                        String fieldValue = "";
                        JSONObject dataObj = itemEntry.optJSONObject("data");

                        if (dataObj != null) {
                            // View type 1 is chosen only when "data" is a JSON object. A plain
                            // string "data" takes the else branch and view type 2.
                            model.setViewType(1);
                            if (Utils.checkHasOrNull(dataObj, "fields")) {
                                JSONArray fieldArray = dataObj.optJSONArray("fields");
                                // A field whose value is empty adds nothing to the text. Its unit
                                // lookup still runs, though.
                                for (int i = 0; i < fieldArray.length(); i++) {
                                    JSONObject fieldObj = fieldArray.optJSONObject(i);
                                    // Each value goes through Utils.getTracker before being added.
                                    // For example, fields "72" and "" give "72:" before the
                                    // trailing colon is cut.
                                    if ((fieldObj.optString("value").length()) > 0)
                                        try {
                                            fieldValue = fieldValue + Utils.getTracker(baseActivity, fieldObj.optString("value")) + ":";
                                        } catch (Exception ex) {
                                            fieldValue = fieldValue + Utils.getTracker(baseActivity, fieldObj.optString("value")) + ":";
                                        }

                                    print.v("VALUE", "22Feb2015 b JSON TYPE " + value);
                                    print.v("VALUE", "22Feb2015 b JSON LABEL 2:" + fieldObj.optString("label").toLowerCase().replaceAll(" ", "_"));
                                    print.v("VALUE", "22Feb2015 b JSON Object " + unitDefs.toString());
                                    print.v("VALUE", "22Feb2015 b JSON Object selected" + unitDefs.optJSONObject(Utils.formatlabels(fieldObj.optString("label")).toLowerCase().replaceAll(" ", "_")));

                                    // Unit lookup failures are ignored and leave the previous unit in place
                                    try {
                                        // Unit priority is: the unitDefs entry keyed by the
                                        // tracker name, lowercased with spaces turned into
                                        // underscores, then by value; else the first field's own
                                        // unit; else the bundled definitions. For example, "Hip
                                        // Circumference" with hip_circu = 2 reads
                                        // unitDefs["hip_circumference"]["2"].
                                        if (value.length() > 0) {
                                            model.setDataUnit(Utils.getTracker(baseActivity, unitDefs.optJSONObject(model.getTrackerName().toLowerCase().replaceAll(" ", "_")).optString(value)));
                                        } else if (!fieldArray.optJSONObject(0).optString("unit").trim().isEmpty()) {
                                            model.setDataUnit(Utils.getTracker(baseActivity, fieldArray.optJSONObject(0).optString("unit")));
                                        } else {
                                            // Fall back to the bundled tracker definitions
                                            String trackerKey = model.getTrackerName().replace(" ", "");
                                            // Parses the bundled definitions text on each call and
                                            // looks up the tracker name with spaces removed. For
                                            // example, "Lean Body Mass" becomes "LeanBodyMass".
                                            // This unit is used as stored, without going through
                                            // Utils.getTracker.
                                            JSONObject defaultTracker = new JSONObject(JsonString.sendJson).optJSONObject(trackerKey);
                                            model.setDataUnit(defaultTracker.optJSONArray("fields").getJSONObject(0).getString("unit"));
                                        }
                                    } catch (Exception ex) {
                                    }
                                }

                                // The Steps tracker always shows the unit "steps", whatever the
                                // lookups above produced.
                                if (model.getTrackerName().equalsIgnoreCase("Steps"))
                                    model.setDataUnit("steps");

                                // Cuts the trailing ":" separator. If every field value was empty,
                                // the text is empty, substring(0, -1) throws, and the outer catch
                                // makes the result null.
                                model.setData(fieldValue.substring(0, (fieldValue.length() - 1)));
                                // Clears the second data line so that an earlier value cannot show
                                // for these single-value trackers.
                                model.setDataTwo("");
                            }
                        } else {
                            // "data" is not a JSON object here, so its text form is shown as the
                            // data, with view type 2.
                            if (Utils.checkHasOrNull(itemEntry, "data"))
                                model.setData(itemEntry.optString("data"));

                            if (Utils.checkHasOrNull(itemEntry, "creator")) {
                                JSONObject creatorObj = itemEntry.optJSONObject("creator");
                                if (Utils.checkHasOrNull(creatorObj, "name"))
                                    model.setCreatorName(creatorObj.optString("name"));
                            }

                            // View type 2 marks a plain text entry, the same value the note branch
                            // below uses.
                            model.setViewType(2);
                        }
                    }

                    // Replaces the list from the attachment block with one built the same way.
                    // URLs still embed model.getId().
                    if (Utils.checkHasOrNull(itemEntry, "attachments")) {
                        JSONArray attachmentsArray = itemEntry.optJSONArray("attachments");
                        ArrayList<Attachments> attachments = new ArrayList<Attachments>();
                        if (attachmentsArray.length() > 0) {

                            for (int i = 0; i < attachmentsArray.length(); i++) {
                                JSONObject attachmentObj = attachmentsArray.optJSONObject(i);

                                Attachments attachment = new Attachments();
                                attachment.setId(attachmentObj.optString("id"));
                                attachment.setTitle(attachmentObj.optString("title"));
                                attachment.setAttachmentLink(attachmentObj.optString("trackerLink"));
                                // Uses the same URL rule as the attachment block above: the
                                // trackerLink path when present, otherwise the query built from
                                // the token, attachment id and entry id.
                                String url = Utils.checkHasOrNull(attachmentObj, "trackerLink") ? Utils.attachmentLink(baseActivity, attachmentObj.optString("trackerLink"), model.getId(), attachmentObj.optString("id"), "TRACKER") : ApiConstant.GET_PHR_ITEM_ENTRY_ATTACHMENT + "&token=" + AppPreference.getAuthToken(baseActivity) + "&attachmentId=" + attachmentObj.optString("id") + "&phrItemEntryId=" + model.getId();
                                attachment.setUrl(url);
                                attachments.add(attachment);

                            }

                        }

                        // An exception in this loop reaches the outer catch, so the whole result
                        // becomes null, not just the attachments.
                        model.setAttachments(attachments);

                    }
                } else {

                    // From here, the choice is made by the "type" code in trackerDefs under the
                    // exact tracker name. A name missing from trackerDefs makes optJSONObject
                    // return null, the chained optString throws, and the result becomes null. Each
                    // code is compared as a string, so "4" and "04" differ.
                    if (trackerDefs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("26")) {
                        model = LogListObjectCreater.getPainObject(baseActivity, model, itemEntry, unitDefs, trackerDefs, value);
                    } else if (trackerDefs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("25")) {
                        model = LogListObjectCreater.getThyroidObject(baseActivity, model, itemEntry, unitDefs, trackerDefs, value);

                    } else if (trackerDefs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("24")) {
                        model = LogListObjectCreater.getCholesterolObject(baseActivity, model, itemEntry, unitDefs, trackerDefs, value);

                    } else if (trackerDefs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("23")) {
                        model = LogListObjectCreater.getCreatinineObject(baseActivity, model, itemEntry, unitDefs, trackerDefs, value);

                    } else if (trackerDefs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("22")) {
                        // Every builder in this chain takes the model and returns the one to keep.
                        // Builders that do not set attachments leave the list from the attachment
                        // block.
                        model = LogListObjectCreater.getSleepObject(baseActivity, model, itemEntry, unitDefs, trackerDefs, value);

                    } else if (trackerDefs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("21")) {
                        model = LogListObjectCreater.getExerciseObject(baseActivity, model, itemEntry, unitDefs, trackerDefs, value);

                    } else if (trackerDefs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("20")) {
                        model = LogListObjectCreater.getPulseObject(baseActivity, model, itemEntry, unitDefs, trackerDefs, value);

                    } else if (trackerDefs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("4")) {
                        model = LogListObjectCreater.getBloodSugerObject(baseActivity, model, itemEntry, unitDefs, trackerDefs, value);

                    } else if (trackerDefs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("50")) {
                        model = LogListObjectCreater.getMoodObject(baseActivity, model, itemEntry, unitDefs, trackerDefs, value);

                    } else if (trackerDefs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("2")) {
                        // Debug log marking that this branch was taken.
                        print.v("VALUE", "22112017  in 2 ");
                        if (Utils.checkHasOrNull(itemEntry, "data")) {
                            String fieldValue = "";
                            JSONObject dataObj = itemEntry.optJSONObject("data");
                            if (dataObj != null) {
                                model.setViewType(1);
                                if (Utils.checkHasOrNull(dataObj, "fields")) {
                                    JSONArray fieldArray = dataObj.optJSONArray("fields");
                                    // Joins non-empty values with "/". For example, field values
                                    // that convert to 120 and 80 give "120/80/", cut to "120/80"
                                    // below.
                                    for (int i = 0; i < fieldArray.length(); i++) {
                                        JSONObject fieldObj = fieldArray.optJSONObject(i);
                                        if ((fieldObj.optString("value").length()) > 0)
                                            try {
                                                // If stringFromLocale throws, the raw value is used,
                                                // so one bad field does not lose the entry.
                                                fieldValue = fieldValue + Utils.stringFromLocale(baseActivity, fieldObj.optString("value")) + "/";
                                            } catch (Exception ex) {
                                                fieldValue = fieldValue + fieldObj.optString("value") + "/";
                                            }

                                        print.v("VALUE", "22Feb2015 a JSON TYPE " + value);
                                        print.v("VALUE", "22Feb2015 a JSON LABEL " + fieldObj.optString("label").toLowerCase().replaceAll(" ", "_"));
                                        print.v("VALUE", "22Feb2015 a JSON Object " + unitDefs.toString());
                                        print.v("VALUE", "22Feb2015 a JSON Object selected" + unitDefs.optJSONObject(fieldObj.optString("label").toLowerCase().replaceAll(" ", "_")));
                                        // The unit is looked up per field, keyed by that field's
                                        // label (lowercased, spaces turned into underscores) and
                                        // then by value. The last field processed sets the unit
                                        // that remains. With no value chosen, the first field's
                                        // unit from trackerDefs is used. That unit comes from the
                                        // definitions, not from the entry.
                                        if (value.length() > 0)
                                            model.setDataUnit(Utils.getTracker(baseActivity, unitDefs.optJSONObject(fieldObj.optString("label").toLowerCase().replaceAll(" ", "_")).optString(value)));
                                        else
                                            model.setDataUnit(Utils.getTracker(baseActivity, trackerDefs.optJSONObject(itemEntry.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit")));

                                    }

                                    // Has the same empty-text rule as the other branches: with no
                                    // non-empty values, substring throws and the result becomes
                                    // null.
                                    model.setData(fieldValue.substring(0, (fieldValue.length() - 1)));
                                }
                            } else {
                                if (Utils.checkHasOrNull(itemEntry, "data"))
                                    model.setData(itemEntry.optString("data"));

                                if (Utils.checkHasOrNull(itemEntry, "creator")) {
                                    JSONObject creatorObj = itemEntry.optJSONObject("creator");
                                    if (Utils.checkHasOrNull(creatorObj, "name"))
                                        model.setCreatorName(creatorObj.optString("name"));
                                }

                                model.setViewType(2);
                            }
                        }

                    } else if (trackerDefs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("1")) {

                        // Joins values with ":". Each value goes through getTracker and then
                        // stringFromLocale, and the raw value is used if either call throws.
                        if (Utils.checkHasOrNull(itemEntry, "data")) {
                            String fieldValue = "";
                            JSONObject dataObj = itemEntry.optJSONObject("data");
                            if (dataObj != null) {
                                model.setViewType(1);
                                if (Utils.checkHasOrNull(dataObj, "fields")) {
                                    JSONArray fieldArray = dataObj.optJSONArray("fields");
                                    for (int i = 0; i < fieldArray.length(); i++) {
                                        JSONObject fieldObj = fieldArray.optJSONObject(i);
                                        if ((fieldObj.optString("value").length()) > 0)
                                            try {
                                                // Converting in two steps means the locale change
                                                // applies to the already mapped text.
                                                fieldValue = fieldValue + Utils.stringFromLocale(baseActivity, Utils.getTracker(baseActivity, fieldObj.optString("value"))) + ":";
                                            } catch (Exception ex) {
                                                fieldValue = fieldValue + fieldObj.optString("value") + ":";
                                            }

                                        print.v("VALUE", "22Feb2015 b JSON TYPE " + value);
                                        print.v("VALUE", "22Feb2015 b JSON LABEL 3:" + fieldObj.optString("label").toLowerCase().replaceAll(" ", "_"));
                                        print.v("VALUE", "22Feb2015 b JSON Object " + unitDefs.toString());
                                        print.v("VALUE", "22Feb2015 b JSON Object selected" + unitDefs.optJSONObject(fieldObj.optString("label").toLowerCase().replaceAll(" ", "_")));
                                        // With a chosen value, the unit is looked up by field
                                        // label first. If that lookup throws because the label key
                                        // is missing, it falls back to the tracker-name key.
                                        if (value.length() <= 0) {
                                            model.setDataUnit(Utils.getTracker(baseActivity, trackerDefs.optJSONObject(itemEntry.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit")));
                                        } else {
                                            try {
                                                model.setDataUnit(Utils.getTracker(baseActivity, unitDefs.optJSONObject(fieldObj.optString("label").toLowerCase().replaceAll(" ", "_")).optString(value)));
                                            } catch (Exception ex) {
                                                model.setDataUnit(Utils.getTracker(baseActivity, unitDefs.optJSONObject(model.getTrackerName().toLowerCase().replaceAll(" ", "_")).optString(value)));
                                            }
                                        }

                                        // Runs after the lookups, so a non-blank unit on the
                                        // entry's first field always wins for this tracker type.
                                        if (!fieldArray.optJSONObject(0).optString("unit").trim().isEmpty())
                                            model.setDataUnit(Utils.getTracker(baseActivity, fieldArray.optJSONObject(0).optString("unit")));

                                    }

                                    // Removes the trailing ":". It is only reached when "fields"
                                    // is present.
                                    model.setData(fieldValue.substring(0, (fieldValue.length() - 1)));
                                }
                            } else {
                                if (Utils.checkHasOrNull(itemEntry, "data"))
                                    model.setData(itemEntry.optString("data"));

                                if (Utils.checkHasOrNull(itemEntry, "creator")) {
                                    JSONObject creatorObj = itemEntry.optJSONObject("creator");
                                    if (Utils.checkHasOrNull(creatorObj, "name"))
                                        model.setCreatorName(creatorObj.optString("name"));
                                }

                                model.setViewType(2);
                            }
                        }

                        // This tracker type also rebuilds its attachment list, replacing the one
                        // set earlier.
                        if (Utils.checkHasOrNull(itemEntry, "attachments")) {
                            JSONArray attachmentsArray = itemEntry.optJSONArray("attachments");
                            ArrayList<Attachments> attachments = new ArrayList<Attachments>();
                            if (attachmentsArray.length() > 0) {

                                for (int i = 0; i < attachmentsArray.length(); i++) {
                                    JSONObject attachmentObj = attachmentsArray.optJSONObject(i);

                                    Attachments attachment = new Attachments();
                                    attachment.setId(attachmentObj.optString("id"));
                                    attachment.setTitle(attachmentObj.optString("title"));
                                    attachment.setAttachmentLink(attachmentObj.optString("trackerLink"));
                                    String url = Utils.checkHasOrNull(attachmentObj, "trackerLink") ? Utils.attachmentLink(baseActivity, attachmentObj.optString("trackerLink"), model.getId(), attachmentObj.optString("id"), "TRACKER") : ApiConstant.GET_PHR_ITEM_ENTRY_ATTACHMENT + "&token=" + AppPreference.getAuthToken(baseActivity) + "&attachmentId=" + attachmentObj.optString("id") + "&phrItemEntryId=" + model.getId();
                                    attachment.setUrl(url);
                                    attachments.add(attachment);

                                }

                            }

                            model.setAttachments(attachments);

                        }

                    } else if (trackerDefs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("53")) {
                        print.v("VALUE", "22112017  in 53");
                        // Wrapped on its own so that a builder failure sets the model to null. The
                        // attachment step below then uses that null model.
                        try {
                            model = LogListObjectCreater.getUrineGlucoseOrKetoneObject(baseActivity, model, itemEntry, unitDefs, trackerDefs, value);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // With a null model, the attachment loop's model.getId() or
                            // setAttachments throws, and the outer catch keeps the result null.
                            model = null;
                        }

                        // Rebuilds the attachments after the builder, so the builder's own list,
                        // if any, is replaced.
                        if (Utils.checkHasOrNull(itemEntry, "attachments")) {
                            JSONArray attachmentsArray = itemEntry.optJSONArray("attachments");
                            ArrayList<Attachments> attachments = new ArrayList<Attachments>();
                            if (attachmentsArray.length() > 0) {

                                for (int i = 0; i < attachmentsArray.length(); i++) {
                                    JSONObject attachmentObj = attachmentsArray.optJSONObject(i);

                                    Attachments attachment = new Attachments();
                                    attachment.setId(attachmentObj.optString("id"));
                                    attachment.setTitle(attachmentObj.optString("title"));
                                    attachment.setAttachmentLink(attachmentObj.optString("trackerLink"));
                                    String url = Utils.checkHasOrNull(attachmentObj, "trackerLink") ? Utils.attachmentLink(baseActivity, attachmentObj.optString("trackerLink"), model.getId(), attachmentObj.optString("id"), "TRACKER") : ApiConstant.GET_PHR_ITEM_ENTRY_ATTACHMENT + "&token=" + AppPreference.getAuthToken(baseActivity) + "&attachmentId=" + attachmentObj.optString("id") + "&phrItemEntryId=" + model.getId();
                                    attachment.setUrl(url);
                                    attachments.add(attachment);

                                }

                            }

                            model.setAttachments(attachments);

                        }
                    } else if (trackerDefs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("52")) {
                        // These two builders take a different set of arguments from the others.
                        // The ECG one reads only the model, the entry and the activity.
                        model = LogListObjectCreater.getPhysicalTrackerObject(model, itemEntry, unitDefs, trackerDefs, value);
                    } else if (trackerDefs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("54")) {
                        // This builder gets no unit definitions or value, so any unit it sets
                        // comes from the entry itself.
                        model = LogListObjectCreater.getNewEcgTrackerObject(model, itemEntry, baseActivity);
                    } else if (trackerDefs.optJSONObject(model.getTrackerName()).optString("type").equalsIgnoreCase("55")) {
                        model = LogListObjectCreater.getUrineOutputOrThirstObject(baseActivity, model, itemEntry, unitDefs, trackerDefs, value);
                    } else {
                        // The catch-all for unknown type codes shows each field as "label : value"
                        // on its own line, with view type 15.
                        if (Utils.checkHasOrNull(itemEntry, "data")) {
                            String fieldValue = "";
                            JSONObject dataObj = itemEntry.optJSONObject("data");
                            if (dataObj != null) {
                                // View type 15 is set before the fields are checked, so an object
                                // "data" without "fields" still gets it, with no data text.
                                model.setViewType(15);
                                if (Utils.checkHasOrNull(dataObj, "fields")) {
                                    JSONArray fieldArray = dataObj.optJSONArray("fields");
                                    for (int i = 0; i < fieldArray.length(); i++) {
                                        JSONObject fieldObj = fieldArray.optJSONObject(i);
                                        if ((fieldObj.optString("value").length()) > 0)
                                            try {
                                                // For example, fields Systolic/120 and Diastolic/80
                                                // give "Systolic : 120\nDiastolic : 80\n", and the
                                                // final newline is cut below.
                                                fieldValue = fieldValue + fieldObj.optString("label") + " : " +
                                                        Utils.stringFromLocale(baseActivity, fieldObj.optString("value")) + "\n";
                                            } catch (Exception ex) {
                                                fieldValue = fieldValue + fieldObj.optString("label") + " : " +
                                                        fieldObj.optString("value") + "\n";
                                            }

                                        print.v("VALUE", "22Feb2015 b JSON TYPE " + value);
                                        print.v("VALUE", "22Feb2015 b JSON LABEL 4:" + fieldObj.optString("label").toLowerCase().replaceAll(" ", "_"));
                                        print.v("VALUE", "22Feb2015 b JSON Object " + unitDefs.toString());
                                        print.v("VALUE", "22Feb2015 b JSON Object selected" + unitDefs.optJSONObject(fieldObj.optString("label").toLowerCase().replaceAll(" ", "_")));
                                        // Uses the same unit rule as the "2" branch: a per-label
                                        // unitDefs lookup when a value was chosen, else the first
                                        // field unit from trackerDefs. The last field processed
                                        // wins.
                                        if (value.length() > 0)
                                            model.setDataUnit(Utils.getTracker(baseActivity, unitDefs.optJSONObject(fieldObj.optString("label").toLowerCase().replaceAll(" ", "_")).optString(value)));
                                        else
                                            model.setDataUnit(Utils.getTracker(baseActivity, trackerDefs.optJSONObject(itemEntry.optString("trackerName")).optJSONArray("fields").optJSONObject(0).optString("unit")));

                                    }

                                    // Cuts the single trailing newline character.
                                    model.setData(fieldValue.substring(0, (fieldValue.length() - 1)));
                                }
                            } else {
                                if (Utils.checkHasOrNull(itemEntry, "data"))
                                    model.setData(itemEntry.optString("data"));

                                if (Utils.checkHasOrNull(itemEntry, "creator")) {
                                    JSONObject creatorObj = itemEntry.optJSONObject("creator");
                                    if (Utils.checkHasOrNull(creatorObj, "name"))
                                        model.setCreatorName(creatorObj.optString("name"));
                                }

                                model.setViewType(2);
                            }
                        }
                    }

                }
            } else if (Utils.checkHasOrNull(itemEntry, "itemEntryType")) {

                // Handles note entries. Only note types "2", "3" and "4" set any display data.
                // Other note types keep just the common fields, with no view type set here.
                if ("2".equalsIgnoreCase(itemEntry.optString("itemEntryType"))) {
                    if (Utils.checkHasOrNull(itemEntry, "noteEntryType")) {
                        // Note type "2" shows the note text as a plain entry, view type 2.
                        if ("2".equalsIgnoreCase(itemEntry.optString("noteEntryType"))) {
                            if (Utils.checkHasOrNull(itemEntry, "note"))
                                model.setData(itemEntry.optString("note"));

                            if (Utils.checkHasOrNull(itemEntry, "creator")) {
                                JSONObject creatorObj = itemEntry.optJSONObject("creator");
                                if (Utils.checkHasOrNull(creatorObj, "name"))
                                    model.setCreatorName(creatorObj.optString("name"));
                            }
                            model.setViewType(2);

                        } else if ("3".equalsIgnoreCase(itemEntry.optString("noteEntryType"))
                                || "4".equalsIgnoreCase(itemEntry.optString("noteEntryType"))) {
                            // Note types "3" and "4" share one layout, view type 30. Their text
                            // comes from the top-level "note" key, not from "data".
                            if (Utils.checkHasOrNull(itemEntry, "note"))
                                model.setData(itemEntry.optString("note"));

                            if (Utils.checkHasOrNull(itemEntry, "creator")) {
                                JSONObject creatorObj = itemEntry.optJSONObject("creator");
                                if (Utils.checkHasOrNull(creatorObj, "name"))
                                    model.setCreatorName(creatorObj.optString("name"));
                            }
                            // The same note text and creator name as above, shown with view type
                            // 30.
                            model.setViewType(30);
                        }
                    }

                } else if ("18".equalsIgnoreCase(itemEntry.optString("itemEntryType"))) {
                    // Entry type "18" shows its note text with view type 31, whatever its
                    // noteEntryType is.
                    if (Utils.checkHasOrNull(itemEntry, "note"))
                        model.setData(itemEntry.optString("note"));

                    if (Utils.checkHasOrNull(itemEntry, "creator")) {
                        JSONObject creatorObj = itemEntry.optJSONObject("creator");
                        if (Utils.checkHasOrNull(creatorObj, "name"))
                            model.setCreatorName(creatorObj.optString("name"));
                    }
                    // Any other entry type, including "1" without a tracker name, gets no view
                    // type and keeps only the common fields.
                    model.setViewType(31);

                }
            }


        } catch (Exception e) {
            // Any failure in type-specific rendering discards the whole model, so callers must
            // handle a null result.
            e.printStackTrace();
            model = null;
        }
        // Gives the same result as returning the model directly: null from any failure path,
        // otherwise the built model.
        return (model != null) ? model : null;
    }


}
