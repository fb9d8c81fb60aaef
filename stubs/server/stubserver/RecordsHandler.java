/*
 * Registers the health-record, monitoring, billing, coupon and profile routes on the router. Most
 * handlers resolve the caller through request.patient() and match the Store rows they read or
 * change to that patient by patientId. The PHR lists and saves go through phrItems, which copies
 * each posted field to its stored name, logs every changed value to phrHistory through history and
 * appends the note through addNote, and a RowView then shapes each row for the reply. A bill's
 * discount, tax and total change only through applyCoupon, and orderDetails and withCoupon read
 * what it stored, so a coupon has to be applied before those replies show a discount.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import stubserver.Router.Reply;

/**
 * What the health record, payment and remote-monitoring parts call: allergies (list, save, delete,
 * history), insurances, the monitoring plans the patient subscribes to, bills (search, detail,
 * pay), consultation credits, discount coupons (list, apply: the discount is computed here), condition names (ICD-11) by term,
 * social history, family history, contraindications, review notes, prescriptions, the profile
 * (read, save), the billing address (validated), countries, the payment step and the questionnaire page. Every answer is
 * read from or written to the store. No payment is taken here: a bill stays unpaid.
 */
public final class RecordsHandler implements Part {
    /** A bill's day (billDate), as its details and its PDF show it. */
    static final DateTimeFormatter BILL_DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    /** A date of birth in the forms the app posts it: yyyy-MM-dd (profile, sign-up), dd-MM-yyyy (family member), dd MMM yyyy (sign-up form). */
    private static final DateTimeFormatter BIRTH_DAY = DateTimeFormatter.ofPattern("[uuuu-MM-dd][dd-MM-uuuu][dd MMM uuuu]", Locale.ENGLISH);

    @Override
    public void register(Router router, Store store) {
        // ---- allergies ----
        router.get("/api/patients/getAllergy", request -> {
            String patientId = request.patient().optString("id");
            return Reply.ok(new JSONObject().put("status", true).put("allergies", rowsOf(store, "allergies", "patientId", patientId)));
        });
        router.post("/api/patients/saveAllergy", request -> {
            String patientId = request.patient().optString("id");
            String name = request.param("name").trim();
            if (name.isEmpty()) {
                return Reply.error(400, "NAME_REQUIRED", "The name of the allergy is required.");
            }
            String id = request.param("allergyId");
            JSONObject row = id.isEmpty() || id.equals("0") ? null : store.find("allergies", "allergyId", id);
            boolean added = row == null;
            if (row == null) {
                row = new JSONObject().put("allergyId", store.newId()).put("patientId", patientId).put("canDelete", true)
                        .put("notes", new JSONArray()).put("medications", new JSONArray());
                store.insert("allergies", row);
            } else if (!patientId.equals(row.optString("patientId"))) {
                return Reply.error(404, "NOT_FOUND", "No such allergy.");
            }
            for (String field : new String[]{"name", "triggeredBy", "reaction", "howOftenItOccur", "diagnosedDate", "diagnosedMonth", "diagnosedYear"}) {
                String old = row.optString(field);
                String value = field.endsWith("Month") ? monthName(request.param(field)) : request.param(field);
                if (!added && !old.equals(value)) {
                    history(store, row.optString("allergyId"), field, old, value);
                }
                row.put(field, value);
            }
            addNote(row, request.param("notes"));
            if (added) {
                history(store, row.optString("allergyId"), "name", "", name);
            }
            return Reply.ok(new JSONObject().put("status", true).put("allergies", row));
        });
        // ---- the other PHR items: list and save, all alike (posted name -> stored name) ----
        // (a posted month number, here and for allergies, is kept by its short name, as the lists read it)
        // A health condition's status is posted as the form's code (1 Active, 2 Inactive, 3 Resolved) and answered by its name.
        phrItems(router, store, "/api/patients/getHealthCondition", "/api/patients/saveIllness", "illness", "illness", "illnessId",
                new String[][]{{"name"}, {"diagnosedDate"}, {"diagnosedMonth"}, {"diagnosedYear"}, {"illnessStatus"}, {"treatedBy"}},
                row -> {
                    String[] names = {"", "Active", "Inactive", "Resolved"};
                    int code = number(row.optString("illnessStatus"), 0);
                    return new JSONObject(row.toString()).put("illnessStatus", code >= 1 && code <= 3 ? names[code] : row.optString("illnessStatus"));
                });
        // The condition names a typed term finds (ICD-11 codes and names), for the condition form's suggestions.
        router.get("/ops/n-api/v1/organization/getMedicalConditionsICD11", request -> {
            request.patient();
            JSONArray found = new JSONArray(), conditions = store.table("medicalConditions");
            String term = request.param("term").trim().toLowerCase(Locale.ENGLISH);
            for (int i = 0; i < conditions.length(); i++) {
                JSONObject condition = conditions.getJSONObject(i);
                if (condition.optString("name").toLowerCase(Locale.ENGLISH).contains(term)) {
                    found.put(condition);
                }
            }
            return Reply.ok(new JSONObject().put("status", "success").put("result", found));
        });
        phrItems(router, store, "/api/patients/getProcedure", "/api/patients/saveProcedure", "procedures", "procedures", "procedureId",
                new String[][]{{"name"}, {"implants"}, {"doneBy"}, {"proceduresDate"}, {"proceduresMonth"}, {"proceduresYear"}});
        // A vaccination's disease is posted as name and the vaccine as vaccName; answered as diseaseName and name, dated dd/MM/yyyy,
        // with its last note as text.
        phrItems(router, store, "/api/patients/getVaccination", "/api/patients/saveVaccination", "vaccination", "vaccination", "vaccinationId",
                new String[][]{{"name", "diseaseName"}, {"details"}, {"vaccinationDateText", "vaccinatedDate"}, {"lotNumber", "lot"}, {"vaccName", "name"}},
                row -> new JSONObject(row.toString()).put("vaccinatedDate", slashDate(row.optString("vaccinatedDate"))).put("notes", lastNote(row)));
        // A medical report is answered with its date as dd/MM/yyyy, its attachments and its last note as text.
        RowView report = row -> new JSONObject(row.toString()).put("testTakenDate", slashDate(row.optString("testTakenDate")))
                .put("attachments", attachments(store, row.optString("testAttachmentId")))
                .putOpt("dicomImageFiles", dicomImageFiles(store, row.optString("testAttachmentId")))
                .put("notes", lastNote(row));
        phrItems(router, store, "/api/patients/getMedicalTest", "/api/patients/saveMedicalTest", "medicalTest", "medicalTest", "medicalTestId",
                new String[][]{{"name"}, {"testTakenDateMs", "testTakenDate"}, {"testResults"}, {"prescribedBy"}, {"testCentre"},
                        {"testAttachmentId"}}, report);
        router.get("/api/patientsClientApi/getMedicalTest", request -> {
            JSONObject row = store.find("medicalTest", "medicalTestId", request.param("medicalTestId"));
            JSONObject answer = new JSONObject().put("status", true);
            // A report that is gone (or another patient's) is answered without medicalTest.
            if (row != null && request.patient().optString("id").equals(row.optString("patientId"))) {
                answer.put("medicalTest", report.of(row));
            }
            return Reply.ok(answer);
        });
        // A report's DICOM images. The stand-in does not decode DICOM (that is a renderer's work): a seeded DICOM attachment
        // keeps the frames a DICOM server rendered from it ("frames", small PNGs in base64); a DICOM file uploaded through the
        // app has none and is answered a plain placeholder image (the seed's dicomPlaceholder) as its one frame.
        router.get("/user/viewDicomImage", request -> {
            String patientId = request.patient().optString("id");
            JSONObject file = store.find("attachments", "id", request.param("attachmentId"));
            if (file == null || !patientId.equals(file.optString("patientId"))) {
                return Reply.error(404, "NOT_FOUND", "No such attachment.");
            }
            return frame(frames(store, file), 0);
        });
        router.get("/api/patientsClientApi/downloadDicomImageForFrame", request -> {
            String patientId = request.patient().optString("id");
            JSONObject row = store.find("medicalTest", "medicalTestId", request.param("itemId"));
            JSONObject file = store.find("attachments", "id", request.param("attachmentId"));
            JSONArray frames = file == null ? null : frames(store, file);
            int frame = number(request.param("frame"), -1);
            if (row == null || file == null || !patientId.equals(row.optString("patientId"))
                    || !("," + row.optString("testAttachmentId").replace(" ", "") + ",").contains("," + file.optString("id") + ",")
                    || frame < 0 || frame >= frames.length()) {
                return Reply.error(404, "NOT_FOUND", "No such frame.");
            }
            return frame(frames, frame);
        });
        // A medication is answered with its dates as dd/MM/yyyy and its status: Past once its end
        // date is over (unless long term), else Ongoing.
        phrItems(router, store, "/api/patients/getMedication", "/api/patients/savePrescription", "medication", "medication", "medicationId",
                new String[][]{{"name"}, {"dosageForm"}, {"dosageQuantity"}, {"dosageStrength"}, {"dosageStrengthString"}, {"dosageWhenTaken"},
                        {"dosageTaken"}, {"expectedSideEffects"}, {"frequency"}, {"howTaken"}, {"longTerm", "isLongTerm"}, {"prescribedBy"},
                        {"prescribedFor"}, {"startDateTxt", "startDate"}, {"endDateTxt", "endDate"}}, row -> {
                    String end = slashDate(row.optString("endDate"));
                    boolean past = !row.optBoolean("isLongTerm") && !end.isEmpty() && daysOf(end) < daysOf(new java.text.SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new java.util.Date()));
                    return new JSONObject(row.toString()).put("startDate", slashDate(row.optString("startDate"))).put("endDate", end)
                            .put("medicationStatus", past ? "Past" : "Ongoing");
                });
        // Emergency contacts: numbers as [{numberType 1 office, 2 home, 3 mobile, number, phoneCallingCode}], the address as location,
        // the last note as text.
        RowView contact = row -> new JSONObject(row.toString()).put("notes", lastNote(row));
        router.get("/api/patients/getEmergencyNumber", request -> Reply.ok(new JSONObject().put("status", true)
                .put("numbers", shown(rowsOf(store, "emergencyContacts", "patientId", request.patient().optString("id")), contact))));
        router.post("/api/patients/saveEmergencyNumber", request -> {
            String patientId = request.patient().optString("id");
            if (request.param("name").trim().isEmpty()) {
                return Reply.error(400, "NAME_REQUIRED", "The name is required.");
            }
            String id = request.param("emergencyContactId");
            JSONObject row = id.isEmpty() ? null : store.find("emergencyContacts", "emergencyContactId", id);
            if (row == null || !patientId.equals(row.optString("patientId"))) {
                row = store.insert("emergencyContacts", new JSONObject().put("emergencyContactId", store.newId())
                        .put("patientId", patientId).put("canDelete", true).put("notes", new JSONArray()));
            }
            JSONArray numbers = new JSONArray();
            String[][] kinds = {{"workPhone", "workPhonePhoneCode", "1"}, {"phone", "phonePhoneCode", "2"}, {"mobile", "mobilePhoneCode", "3"}};
            for (String[] kind : kinds) {
                if (!request.param(kind[0]).trim().isEmpty()) {
                    numbers.put(new JSONObject().put("numberType", Integer.parseInt(kind[2])).put("number", request.param(kind[0]).trim())
                            .put("phoneCallingCode", request.param(kind[1])));
                }
            }
            JSONObject location = new JSONObject();
            for (String field : new String[]{"address", "street", "zip", "city", "stateName", "countryName"}) {
                location.put(field, request.param(field));
            }
            row.put("name", request.param("name").trim()).put("relation", request.param("relation"))
                    .put("contactNumbers", numbers).put("location", location);
            addNote(row, request.param("notes"));
            return Reply.ok(new JSONObject().put("status", true).put("numbers", contact.of(row)));
        });

        // Hospitalizations: the list, or one by hospitalizationId; a save needs the hospital and the dates
        // (posted as dd-MM-yy, kept as dd/MM/yyyy as the app reads them); each is answered with its attachments.
        RowView stay = row -> new JSONObject(row.toString()).put("attachments", attachments(store, row.optString("attachmentId")));
        router.get("/api/doctorsClientApi/getPatientHospitalization", request -> {
            String patientId = request.patient().optString("id");
            String id = request.param("hospitalizationId");
            if (!id.isEmpty()) {
                JSONObject row = store.find("hospitalizations", "hospitalizationId", id);
                if (row == null || !patientId.equals(row.optString("patientId"))) {
                    return Reply.error(404, "NOT_FOUND", "No such hospitalization.");
                }
                return Reply.ok(new JSONObject().put("status", true).put("hospitalization", stay.of(row)));
            }
            return Reply.ok(new JSONObject().put("status", true).put("hospitalization", shown(rowsOf(store, "hospitalizations", "patientId", patientId), stay)));
        });
        router.post("/api/patientsClientApi/saveHospitalization", request -> {
            String patientId = request.patient().optString("id");
            if (request.param("hospitalName").trim().isEmpty() || request.param("startDateMs").trim().isEmpty()) {
                return Reply.error(400, "FIELDS_REQUIRED", "The hospital and the admission date are required.");
            }
            String id = request.param("hospitalizationId");
            JSONObject row = id.isEmpty() || id.equals("0") ? null : store.find("hospitalizations", "hospitalizationId", id);
            if (row == null || !patientId.equals(row.optString("patientId"))) {
                row = store.insert("hospitalizations", new JSONObject().put("hospitalizationId", store.newId())
                        .put("patientId", patientId).put("canDelete", true).put("historyCount", 0));
            } else {
                row.put("historyCount", row.optInt("historyCount") + 1);
            }
            row.put("hospitalName", request.param("hospitalName").trim()).put("doctorName", request.param("doctorName"))
                    .put("reason", request.param("reason")).put("startDate", slashDate(request.param("startDateMs"))).put("endDate", slashDate(request.param("endDateMs")))
                    .put("attachmentId", request.param("attachmentId"));
            return Reply.ok(new JSONObject().put("status", true).put("hospitalization", stay.of(row)));
        });
        router.get("/api/patients/deletePHRItem", request -> {
            String patientId = request.patient().optString("id");
            String id = request.param("phrItemId");
            for (String[] table : PHR_TABLES) {
                JSONObject row = store.find(table[0], table[1], id);
                if (row != null && patientId.equals(row.optString("patientId"))) {
                    if (!row.optBoolean("canDelete", true)) {
                        return Reply.error(403, "CANNOT_DELETE", "This item cannot be deleted.");
                    }
                    store.remove(table[0], table[1], id);
                    return Reply.ok(new JSONObject().put("status", true));
                }
            }
            return Reply.error(404, "NOT_FOUND", "No such item.");
        });
        router.get("/api/doctorsClientApi/getHistoryForPHRItem", request -> {
            request.patient();
            JSONArray events = rowsOf(store, "phrHistory", "itemId", request.param("itemId"));
            return Reply.ok(new JSONObject().put("status", true)
                    .put("history", new JSONArray().put(new JSONObject().put("events", events))));
        });

        // ---- insurances ----
        router.get("/api/patientsClientApi/getMedicalInsurance", request -> {
            String patientId = request.patient().optString("id");
            return Reply.ok(new JSONObject().put("status", true).put("insurances", rowsOf(store, "insurances", "patientId", patientId)));
        });
        router.post("/api/patientsClientApi/saveMedicalInsurence", request -> {
            String patientId = request.patient().optString("id");
            String provider = request.param("provider").trim();
            String policy = request.param("policyNumber").trim();
            if (provider.isEmpty() || policy.isEmpty()) {
                return Reply.error(400, "FIELDS_REQUIRED", "Provider and policy number are required.");
            }
            String id = request.param("insurenceId");
            JSONObject row = id.isEmpty() ? null : store.find("insurances", "id", id);
            if (row == null || !patientId.equals(row.optString("patientId"))) {
                row = store.insert("insurances", new JSONObject().put("id", store.newId()).put("patientId", patientId));
            }
            row.put("provider", provider).put("policyNumber", policy);
            return Reply.ok(new JSONObject().put("status", true).put("insurance", row));
        });
        router.get("/api/patientsClientApi/deleteInsuranceItem/{id}", request -> {
            String patientId = request.patient().optString("id");
            JSONObject row = store.find("insurances", "id", request.param("id"));
            if (row == null || !patientId.equals(row.optString("patientId"))) {
                return Reply.error(404, "NOT_FOUND", "No such insurance.");
            }
            store.remove("insurances", "id", request.param("id"));
            return Reply.ok(new JSONObject().put("status", true));
        });

        // ---- remote monitoring plans ----
        router.get("/api/monitorClientApi/getAllContinuousCarePackagesInfoForUser", request ->
                Reply.ok(new JSONObject().put("status", true).put("ccPackageSubscriptionList", subscriptions(store, request.patient()))));
        router.get("/api/monitorClientApi/getAllContinuousCarePackagesForUser", request ->
                Reply.ok(new JSONObject().put("status", true).put("ccPackageSubscriptionList", subscriptions(store, request.patient()))));
        router.get("/api/monitorClientApi/getPackageDetailsForUser", request -> {
            JSONArray list = subscriptions(store, request.patient());
            for (int i = 0; i < list.length(); i++) {
                JSONObject subscription = list.getJSONObject(i);
                JSONObject ccPackage = subscription.optJSONObject("continuousCarePackage");
                if (ccPackage != null && ccPackage.optString("ccPackageId").equals(request.param("packageId"))) {
                    JSONObject detail = new JSONObject(ccPackage.toString());
                    JSONObject sub = new JSONObject(subscription.toString());
                    sub.remove("continuousCarePackage");
                    detail.put("subscription", sub).put("trackables", sub.optJSONArray("trackables"));
                    return Reply.ok(new JSONObject().put("status", true).put("ccPackage", detail));
                }
            }
            return Reply.error(404, "NOT_FOUND", "No such plan.");
        });
        // A plan's monitoring log: the patient's entries of the plan's trackers (item entries of type 1,
        // tracker readings), newest first, by day.
        router.get("/api/doctorsClientApi/getTrackerEntryStreams", request -> {
            JSONObject patient = request.patient();
            JSONObject subscription = null;
            for (int i = 0; i < store.table("ccSubscriptions").length(); i++) {
                JSONObject row = store.table("ccSubscriptions").getJSONObject(i);
                if (row.optString("patientId").equals(patient.optString("id")) && row.optString("ccPackageId").equals(request.param("packageId"))) {
                    subscription = row;
                }
            }
            if (subscription == null) {
                return Reply.error(404, "NOT_FOUND", "No such plan.");
            }
            List<String> trackableIds = new ArrayList<>();
            JSONArray trackables = subscription.optJSONArray("trackables");
            for (int i = 0; trackables != null && i < trackables.length(); i++) {
                trackableIds.add(trackables.getJSONObject(i).getJSONObject("trackable").optString("id"));
            }
            List<JSONObject> rows = TrackersHandler.entries(store, patient, null);
            rows.removeIf(row -> !trackableIds.contains(row.optString("trackableId")));
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            JSONArray days = new JSONArray();
            JSONObject day = null;
            for (int i = 0; i < rows.size() && i < number(request.param("max"), 24); i++) {
                String date = dayFormat.format(new Date(Long.parseLong(rows.get(i).optString("date"))));
                if (day == null || !day.optString("day").equals(date)) {
                    days.put(day = new JSONObject().put("day", date).put("value", new JSONArray()));
                }
                day.getJSONArray("value").put(new JSONObject().put("viewStatus", 0).put("isValueBreached", false)
                        .put("personalHealthRecordItemEntry", TrackersHandler.entryJson(store, patient, rows.get(i))));
            }
            return Reply.ok(new JSONObject().put("status", true).put("count", rows.size()).put("entries", days)
                    .put("userSettings", TrackersHandler.userSettings(store, patient)));
        });

        // ---- bills and credits ----
        router.post("/cc/i-api/v2.0/reports/patient/billing/search", request -> {
            String patientId = request.patient().optString("id");
            String service = request.param("service");
            int paymentStatus = number(request.param("paymentStatus"), 0);
            int offset = number(request.param("offset"), 0);
            int max = number(request.param("max"), 10);
            List<JSONObject> found = new ArrayList<>();
            JSONArray bills = store.table("bills");
            for (int i = 0; i < bills.length(); i++) {
                JSONObject bill = bills.getJSONObject(i);
                if (!patientId.equals(bill.optString("patientId"))) {
                    continue;
                }
                if (!service.isEmpty() && !service.equalsIgnoreCase("all") && !service.equalsIgnoreCase(bill.optString("serviceType"))) {
                    continue;
                }
                if (paymentStatus != 0 && paymentStatus != bill.optInt("paymentStatus")) {
                    continue;
                }
                found.add(bill);
            }
            JSONArray page = new JSONArray();
            for (int i = offset; i < found.size() && i < offset + max; i++) {
                // The list shows the bill's day (billDate) from a time: noon UTC, the same day in the patient's zone.
                long time = LocalDate.parse(found.get(i).optString("billDate"), BILL_DAY).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
                page.put(new JSONObject(found.get(i).toString()).put("billTimestamp", time));
            }
            return Reply.ok(new JSONObject().put("status", true).put("count", found.size()).put("totalRecords", found.size())
                    .put("offset", offset).put("max", max).put("reportRecords", page));
        });
        router.get("/cc/i-api/v2.0/billing/getPatientBilling/{uuid}", request -> {
            JSONObject bill = ownBill(store, request.patient(), "uuid", request.param("uuid"));
            if (bill == null) {
                return Reply.error(404, "NOT_FOUND", "No such bill.");
            }
            return Reply.ok(new JSONObject().put("status", true).put("billing", bill));
        });
        // "View bill": the stored bill as a one-page PDF, for the app's PDF viewer.
        router.get("/api/billingClientApi/myBillPdfLink/{id}", request -> {
            JSONObject bill = ownBill(store, request.patient(), "id", request.param("id"));
            if (bill == null) {
                return Reply.error(404, "NOT_FOUND", "No such bill.");
            }
            return Reply.file("application/pdf", CareHandler.onePagePdf(billLines(request.patient(), bill)));
        });
        // The payment screen asks for the order of a bill: its amounts (after an applied coupon), status and coupon.
        router.put("/cc/i-api/v1.0/billing/makePayment", request -> {
            JSONObject bill = ownBill(store, request.patient(), "id", request.param("invoiceId"));
            if (bill == null) {
                return Reply.error(404, "NOT_FOUND", "No such bill.");
            }
            JSONObject invoice = new JSONObject().put("orderId", bill.optString("orderId"))
                    .put("billingInvoiceId", bill.optString("uuid")).put("currenyCode", bill.optString("currencyCode"))
                    .put("baseAmount", bill.optDouble("charge")).put("taxAmount", bill.optDouble("taxAmount")).put("taxRate", bill.optDouble("taxRate", 0))
                    .put("discountAmount", bill.optDouble("discountAmount", 0.0))
                    .put("totalAmount", bill.optDouble("totalAmount"))
                    .put("paymentStatus", bill.optInt("paymentStatus")).put("locationId", bill.optInt("branchId"));
            JSONObject reply = new JSONObject().put("status", 1).put("serviceType", bill.optString("serviceType"))
                    .put("serviceTypeDisplayName", bill.optString("serviceTypeDisplayName")).put("temporaryInvoice", invoice);
            // A plan's bill: the plan's pricing and the frequency now chosen, to choose again before paying.
            JSONObject subscription = store.find("ccSubscriptions", "id", bill.optString("subscriptionId"));
            JSONObject ccPackage = subscription == null ? null : store.find("ccPackages", "ccPackageId", subscription.optString("ccPackageId"));
            if (ccPackage != null) {
                reply.put("paymentFrequency", bill.optString("paymentFrequency", subscription.optString("paymentFrequency"))).put("consultationServiceName", ccPackage.optString("name"))
                        .put("continuousCarePackagePricing", ccPackage.optJSONObject("pricing"));
            }
            return Reply.ok(withCoupon(bill, reply));
        });
        // A plan's subscription payment: the plan's pricing and the order for the chosen frequency.
        router.put("/cc/i-api/v1.0/billing/temporarySubscription/rmSubscription", request -> {
            JSONArray list = subscriptions(store, request.patient());
            if (list.length() == 0) {
                return Reply.error(404, "NOT_FOUND", "No plan to pay for.");
            }
            // The plan of the patient's unpaid plan bill, else the first plan.
            JSONObject bill = null;
            JSONArray bills = rowsOf(store, "bills", "patientId", request.patient().optString("id"));
            for (int i = 0; i < bills.length() && bill == null; i++) {
                if ("RMSUBSCRIPTION".equals(bills.getJSONObject(i).optString("serviceType")) && bills.getJSONObject(i).optInt("paymentStatus") == 1) {
                    bill = bills.getJSONObject(i);
                }
            }
            JSONObject subscription = store.find("ccSubscriptions", "id", bill != null ? bill.optString("subscriptionId") : list.getJSONObject(0).optString("id"));
            JSONObject ccPackage = subscription == null ? null : store.find("ccPackages", "ccPackageId", subscription.optString("ccPackageId"));
            JSONObject pricing = ccPackage == null ? null : ccPackage.optJSONObject("pricing");
            if (pricing == null) {
                return Reply.error(404, "NOT_FOUND", "The plan has no pricing.");
            }
            String frequency = request.param("paymentFrequency").isEmpty() ? "MONTHLY" : request.param("paymentFrequency").toUpperCase(Locale.ENGLISH);
            String key = frequency.toLowerCase(Locale.ENGLISH).replace("_", "");
            if (!pricing.optBoolean(key + "Allowed")) {
                return Reply.error(400, "FREQUENCY_NOT_ALLOWED", "This payment frequency is not offered.");
            }
            double fees = pricing.optDouble(key + "Fees", 0);
            double total = fees + pricing.optDouble("startUpFees", 0);
            // The bill (not the plan, until it is paid) keeps the chosen frequency and its price, after the coupon applied to it.
            if (bill != null) {
                bill.put("charge", total).put("totalAmount", total).put("taxAmount", 0.0).put("paymentFrequency", frequency);
                if (bill.has("discountCode")) {
                    applyCoupon(bill, store.find("coupons", "id", bill.optString("discountId")));
                }
            }
            JSONObject invoice = new JSONObject().put("currenyCode", pricing.optString("currencyName")).put("currentCodeEnum", pricing.optString("currencyName"))
                    .put("baseAmount", fees).put("startUpFees", pricing.optDouble("startUpFees", 0)).put("taxRate", 0.0).put("taxAmount", 0.0)
                    .put("totalAmount", bill != null ? bill.optDouble("totalAmount") : total).put("paymentStatus", 1);
            return Reply.ok(withCoupon(bill, new JSONObject().put("status", 1).put("serviceType", "RMSUBSCRIPTION").put("paymentFrequency", frequency)
                    .put("continuousCarePackagePricing", pricing).put("temporaryInvoice", invoice)));
        });
        router.get("/cc/consultationCredit/availableCredits/{uuid}", request -> {
            JSONObject patient = request.patient();
            if (!patient.optString("uuid").equals(request.param("uuid"))) {
                return Reply.error(403, "FORBIDDEN", "Not your credits.");
            }
            int offset = number(request.param("offset"), 0);
            int limit = number(request.param("limit"), 10);
            JSONArray all = rowsOf(store, "consultationCredits", "patientUuid", patient.optString("uuid"));
            JSONArray page = new JSONArray();
            double[] active = new double[3];
            double[] archived = new double[3];
            for (int i = 0; i < all.length(); i++) {
                JSONObject credit = all.getJSONObject(i);
                double[] sum = "ACTIVE".equals(credit.optString("status")) ? active : archived;
                sum[0] += credit.optDouble("credits", 0);
                sum[1] += credit.optDouble("usedCredits", 0);
                sum[2] += credit.optDouble("credits", 0) - credit.optDouble("usedCredits", 0);
                if (i >= offset && i < offset + limit) {
                    page.put(credit);
                }
            }
            JSONArray summary = new JSONArray()
                    .put(new JSONObject().put("status", "ACTIVE").put("totalCredits", active[0]).put("creditsUsed", active[1]).put("creditsRemaining", active[2]))
                    .put(new JSONObject().put("status", "ARCHIVED").put("totalCredits", archived[0]).put("creditsUsed", archived[1]).put("creditsRemaining", archived[2]));
            return Reply.ok(new JSONObject().put("credits", page).put("summary", summary));
        });

        // ---- discount coupons ----
        router.get("/cc/i-api/v1.0/administration/billing/discount/search/byUser", request -> {
            request.patient();
            int offset = number(request.param("offset"), 0);
            int max = number(request.param("max"), 10);
            JSONArray all = store.table("coupons");
            JSONArray page = new JSONArray();
            for (int i = offset; i < all.length() && i < offset + max; i++) {
                page.put(all.getJSONObject(i));
            }
            return Reply.ok(new JSONObject().put("content", page).put("totalElements", all.length()));
        });
        router.put("/cc/i-api/v1.0/administration/billing/discount", request -> {
            JSONObject bill = ownBill(store, request.patient(), "orderId", request.param("orderId"));
            JSONObject coupon = store.find("coupons", "discountCode", request.param("discountCode").trim().toUpperCase(Locale.ENGLISH));
            if (bill == null) {
                return Reply.ok(new JSONObject().put("status", false).put("message", "No such order."));
            }
            if (coupon == null || !"ACTIVE".equals(coupon.optString("status"))) {
                return Reply.ok(new JSONObject().put("status", false).put("message", "This coupon is not valid."));
            }
            applyCoupon(bill, coupon);
            return Reply.ok(new JSONObject().put("status", true).put("orderDetails", orderDetails(bill)));
        });

        // ---- social history, family history, contraindications ----
        router.get("/cc/i-api/v1.0/clinical/social-history", request ->
                Reply.ok(new JSONObject().put("socialHistory", rowsOf(store, "socialHistory", "patientId", request.patient().optString("id")))));
        router.put("/cc/i-api/v1.0/clinical/socialHistory", request -> {
            String patientId = request.patient().optString("id");
            JSONArray pairs = request.json.optJSONArray("socialHistory");
            for (int i = 0; pairs != null && i < pairs.length(); i++) {
                JSONObject pair = pairs.getJSONObject(i);
                JSONObject row = null;
                JSONArray rows = store.table("socialHistory");
                for (int j = 0; j < rows.length(); j++) {
                    JSONObject candidate = rows.getJSONObject(j);
                    if (patientId.equals(candidate.optString("patientId")) && pair.optString("name").equals(candidate.optString("name"))) {
                        row = candidate;
                    }
                }
                if (row == null) {
                    row = store.insert("socialHistory", new JSONObject().put("patientId", patientId).put("name", pair.optString("name")));
                }
                row.put("value", pair.optString("value"));
            }
            return Reply.ok(new JSONObject().put("status", true));
        });
        registerEntries(router, store, "/cc/i-api/v1.0/clinical/family-history/list", "/cc/i-api/v1.0/clinical/familyHistory",
                "familyHistory", "familyHistoryList");
        registerEntries(router, store, "/cc/i-api/v1.0/clinical/contraindications/list", "/cc/i-api/v1.0/clinical/contraindication",
                "contraindications", "contraindicationList");

        // ---- billing address, countries, payment step ----
        router.get("/cc/billingInvoice/address", request -> {
            JSONObject patient = request.patient();
            JSONObject address = store.find("billingAddresses", "patientId", patient.optString("id"));
            if (address == null) {
                address = new JSONObject().put("firstName", patient.optString("firstName")).put("lastName", patient.optString("lastName"))
                        .put("email", patient.optString("username")).put("phoneNumber", patient.optString("phone"));
            }
            return Reply.ok(address);
        });
        router.post("/api/servicesClientApi/saveAddress", request -> {
            JSONObject patient = request.patient();
            JSONArray errors = new JSONArray();
            for (String[] field : new String[][]{{"address", "Enter the address."}, {"stateName", "Enter the state."},
                    {"countryName", "Choose the country."}, {"zip", "Enter the postal code."}}) {
                if (request.param(field[0]).trim().isEmpty()) {
                    errors.put(new JSONObject().put("field", field[0]).put("message", field[1]));
                }
            }
            if (!request.param("zip").trim().isEmpty() && !request.param("zip").trim().matches("[A-Za-z0-9 -]{3,10}")) {
                errors.put(new JSONObject().put("field", "zip").put("message", "The postal code is not valid."));
            }
            if (errors.length() > 0) {
                return Reply.ok(new JSONObject().put("errors", errors));
            }
            store.remove("billingAddresses", "patientId", patient.optString("id"));
            String[] names = request.param("name").trim().split(" ", 2);
            JSONObject address = new JSONObject().put("patientId", patient.optString("id")).put("firstName", names[0])
                    .put("lastName", names.length > 1 ? names[1] : "").put("email", request.param("email"))
                    .put("phoneCallingCode", request.param("phoneCallingCode")).put("phoneNumber", request.param("phone"));
            for (String field : new String[]{"address", "street", "city", "stateName", "countryName", "countryId", "zip"}) {
                address.put(field, request.param(field));
            }
            store.insert("billingAddresses", address);
            return Reply.ok(new JSONObject().put("status", true));
        });
        router.get("/api/patients/getCountries", request -> Reply.ok(new JSONObject().put("status", true).put("countries", store.table("countries"))));
        // The billing service's page: no payment is taken, the order stays unpaid.
        router.get("/api/servicesClientApi/confirmOrderWithCredit", request -> {
            request.patient();
            return Reply.ok(new JSONObject().put("status", true).put("postUrl", "http://127.0.0.1:" + StubServer.PORT
                    + "/ops/app/payment/result?serviceId=" + request.param("serviceId") + "&serviceType=" + request.param("serviceType")));
        });
        router.get("/ops/app/payment", request -> Reply.ok(unpaid()));
        router.get("/ops/app/payment/result", request -> Reply.ok(unpaid()));

        // ---- review notes, prescriptions, profile ----
        router.get("/api/patients/getAllReviewNotes", request -> Reply.ok(new JSONObject().put("status", true)
                .put("reviewNotes", rowsOf(store, "reviewNotes", "patientId", request.patient().optString("id")))));
        router.get("/cc/c/api/prescription/searchList", request -> Reply.ok(new JSONObject()
                .put("content", rowsOf(store, "prescriptions", "patientId", request.patient().optString("id")))));
        router.get("/api/patients/getProfileInfo", request -> {
            JSONObject patient = request.patient();
            JSONObject info = new JSONObject().put("firstName", patient.optString("firstName")).put("lastName", patient.optString("lastName"))
                    .put("email", patient.optString("email", patient.optString("username"))).put("gender", patient.optString("gender"))
                    .put("dateOfBirth", patient.optString("dateOfBirth"))
                    // The My Health header reads the patient's picture and health record, its date of birth as the profile page shows it.
                    .put("profileIcon", patient.optString("profileIcon")).put("personalHealthRecord", new JSONObject().put("gender", patient.optString("gender"))
                            .put("dateOfBirth", patient.optString("dateOfBirth").isEmpty() ? "" : LocalDate.parse(patient.optString("dateOfBirth"), BIRTH_DAY).format(BILL_DAY)))
                    .put("contactNumbers", new JSONArray().put(new JSONObject().put("title", "Mobile").put("number", patient.optString("phone"))
                            .put("phoneCallingCode", AccountsHandler.callingCode(patient))));
            JSONObject address = store.find("billingAddresses", "patientId", patient.optString("id"));
            if (address != null) {
                info.put("userLocation", new JSONObject().put("address", address.optString("address")).put("street", address.optString("street"))
                        .put("city", address.optString("city")).put("stateName", address.optString("stateName"))
                        .put("countryName", address.optString("countryName")).put("zip", address.optString("zip")));
            }
            // The home screen's dashboard reads the full name and the patient part (uuid, id number, phone).
            info.put("fullName", (patient.optString("firstName") + " " + patient.optString("lastName")).trim())
                    .put("username", patient.optString("username"));
            // ... and the organisation's name and patient portal (host of the questionnaire and about pages).
            JSONObject organization = store.find("organizations", "id", patient.optString("organizationId"));
            return Reply.ok(new JSONObject().put("status", true).put("profileInfo", info)
                    .put("patient", new JSONObject().put("uuid", patient.optString("uuid")).put("phone", patient.optString("phone"))
                            .put("patientIdentificationNumber", patient.optString("patientIdentificationNumber", patient.optString("id"))))
                    .put("organization", new JSONObject().put("name", organization == null ? "" : organization.optString("name"))
                            .put("patientPortal", organization == null ? "" : organization.optString("patientPortal")))
                    .put("userSettings", TrackersHandler.userSettings(store, patient)));
        });
        router.post("/api/patients/saveProfile", request -> {
            JSONObject patient = request.patient();
            String firstName = request.param("firstName").trim();
            String lastName = request.param("lastName").trim();
            if (firstName.isEmpty() || lastName.isEmpty()) {
                return Reply.error(400, "NAME_REQUIRED", "First and last name are required.");
            }
            patient.put("firstName", firstName).put("lastName", lastName);
            for (String field : new String[]{"gender", "dateOfBirth", "email"}) {
                patient.put(field, request.param(field));
            }
            return Reply.ok(new JSONObject().put("status", true));
        });

        // ---- the organisation's questionnaire page (patient portal), for the patient the token names ----
        router.get("/c/questionnaire/webview", request -> {
            JSONObject patient = request.patient();
            JSONObject questionnaire = store.find("questionnaires", "organizationUuid", request.param("orgUUID"));
            if (questionnaire == null) return Reply.error(404, "NOT_FOUND", "No such questionnaire");
            StringBuilder page = new StringBuilder("<p>For " + patient.optString("firstName") + " " + patient.optString("lastName") + "</p><ol>");
            JSONArray questions = questionnaire.getJSONArray("questions");
            for (int i = 0; i < questions.length(); i++) page.append("<li>").append(questions.getString(i)).append("</li>");
            return Reply.page(questionnaire.optString("title"), page.append("</ol>").toString());
        });
    }

    /** The PHR tables and the id field of each, for deletePHRItem. */
    private static final String[][] PHR_TABLES = {{"allergies", "allergyId"}, {"illness", "illnessId"}, {"procedures", "procedureId"},
            {"vaccination", "vaccinationId"}, {"medicalTest", "medicalTestId"}, {"medication", "medicationId"},
            {"emergencyContacts", "emergencyContactId"}, {"hospitalizations", "hospitalizationId"}};

    /**
     * A PHR item type: the list answers {status, listKey: rows}; a save (name required) adds a row
     * or changes the patient's row with the posted id, copying the fields (posted name, stored
     * name), records each change in the item's history and adds the posted note ("notes" or
     * "note") to its notes.
     */
    private static void phrItems(Router router, Store store, String listPath, String savePath, String table, String listKey,
                                 String idKey, String[][] fields) {
        phrItems(router, store, listPath, savePath, table, listKey, idKey, fields, row -> row);
    }

    /** How a stored row is answered. */
    private interface RowView {
        JSONObject of(JSONObject row) throws Exception;
    }

    private static void phrItems(Router router, Store store, String listPath, String savePath, String table, String listKey,
                                 String idKey, String[][] fields, RowView view) {
        router.get(listPath, request -> Reply.ok(new JSONObject().put("status", true)
                .put(listKey, shown(rowsOf(store, table, "patientId", request.patient().optString("id")), view))));
        router.post(savePath, request -> {
            String patientId = request.patient().optString("id");
            if (request.param("name").trim().isEmpty()) {
                return Reply.error(400, "NAME_REQUIRED", "The name is required.");
            }
            String id = request.param(idKey);
            JSONObject row = id.isEmpty() || id.equals("0") ? null : store.find(table, idKey, id);
            boolean added = row == null;
            if (row == null) {
                row = store.insert(table, new JSONObject().put(idKey, store.newId()).put("patientId", patientId).put("canDelete", true)
                        .put("notes", new JSONArray()).put("medications", new JSONArray()));
            } else if (!patientId.equals(row.optString("patientId"))) {
                return Reply.error(404, "NOT_FOUND", "No such item.");
            }
            for (String[] field : fields) {
                String stored = field.length > 1 ? field[1] : field[0];
                String value = stored.endsWith("Month") ? monthName(request.param(field[0])) : request.param(field[0]);
                if (!added && !row.optString(stored).equals(value)) {
                    history(store, row.optString(idKey), stored, row.optString(stored), value);
                }
                row.put(stored, value);
            }
            if (added) {
                history(store, row.optString(idKey), "name", "", request.param("name").trim());
            }
            addNote(row, request.param("notes").isEmpty() ? request.param("note") : request.param("notes"));
            return Reply.ok(new JSONObject().put("status", true).put(listKey, view.of(row)));
        });
    }

    private static void registerEntries(Router router, Store store, String listPath, String addPath, String table, String listKey) {
        router.get(listPath, request -> {
            JSONArray rows = rowsOf(store, table, "patientId", request.patient().optString("id"));
            JSONObject page = new JSONObject().put("content", rows).put("first", true).put("last", true).put("number", 0)
                    .put("numberOfElements", rows.length()).put("size", rows.length()).put("totalElements", rows.length()).put("totalPages", 1);
            return Reply.ok(new JSONObject().put("count", rows.length()).put(listKey, page));
        });
        router.post(addPath, request -> {
            String patientId = request.patient().optString("id");
            String name = request.param("name").trim();
            if (name.isEmpty()) {
                return Reply.error(400, "NAME_REQUIRED", "A name is required.");
            }
            JSONObject row = new JSONObject().put("uuid", store.newId()).put("patientId", patientId).put("name", name)
                    .put("entryKey", name).put("entryValue", request.param("entryValue").trim()).put("canDelete", true).put("status", 1);
            store.insert(table, row);
            return Reply.ok(new JSONObject().put("status", true).put("entry", row));
        });
    }

    private static JSONObject unpaid() throws Exception {
        return new JSONObject().put("status", false).put("paymentStatus", "UNPAID")
                .put("message", "The billing service took no payment; the order stays unpaid.");
    }

    private static JSONArray rowsOf(Store store, String table, String field, String value) {
        return new JSONArray(store.findAll(table, field, value));
    }

    /** The rows as they are answered. */
    private static JSONArray shown(JSONArray rows, RowView view) throws Exception {
        JSONArray shown = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            shown.put(view.of(rows.getJSONObject(i)));
        }
        return shown;
    }

    private static JSONArray subscriptions(Store store, JSONObject patient) throws Exception {
        JSONArray rows = rowsOf(store, "ccSubscriptions", "patientId", patient.optString("id"));
        JSONArray list = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject subscription = new JSONObject(rows.getJSONObject(i).toString());
            JSONObject ccPackage = store.find("ccPackages", "ccPackageId", subscription.optString("ccPackageId"));
            // A subscription whose plan is gone comes without its package.
            if (ccPackage == null) {
                list.put(subscription);
                continue;
            }
            JSONArray invoices = subscription.optJSONArray("invoices");
            if (invoices != null && invoices.length() > 0) {
                subscription.put("lastInvoice", invoices.get(invoices.length() - 1));
            }
            list.put(subscription.put("continuousCarePackage", new JSONObject(ccPackage.toString())));
        }
        return list;
    }

    /** The lines of a bill's PDF: its number, date, services, amounts and status. */
    private static List<String> billLines(JSONObject patient, JSONObject bill) {
        String currency = bill.optString("currencyCode");
        List<String> lines = new ArrayList<>();
        lines.add("Bill " + bill.optString("invoiceNumber"));
        lines.add("Date: " + bill.optString("billDate"));
        lines.add("Patient: " + (patient.optString("firstName") + " " + patient.optString("lastName")).trim());
        lines.add("Service: " + bill.optString("serviceTypeDisplayName") + " - " + bill.optString("consultationServiceName")
                + " @ " + bill.optString("branchName"));
        JSONArray items = bill.optJSONArray("billingInvoiceItems") == null ? new JSONArray() : bill.optJSONArray("billingInvoiceItems");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            lines.add("Item: " + item.optString("title") + " x " + item.optInt("quantity") + ": " + amount(currency, item.optDouble("amount")));
        }
        lines.add("Charge: " + amount(currency, bill.optDouble("charge", 0)));
        lines.add("Tax (" + bill.optDouble("taxRate", 0) + "%): " + amount(currency, bill.optDouble("taxAmount", 0)));
        lines.add("Discount: " + amount(currency, bill.optDouble("discountAmount", 0)));
        lines.add("Total: " + amount(currency, bill.optDouble("totalAmount", 0)));
        lines.add("Status: " + bill.optString("paymentStatusText"));
        return lines;
    }

    private static String amount(String currency, double value) {
        return String.format(Locale.ENGLISH, "%s %.2f", currency, value);
    }

    /** The amounts of the bill's order after its coupon (the code, its discount, the tax, the amount to pay), as the payment screen reads them. */
    private static JSONObject orderDetails(JSONObject bill) throws Exception {
        double base = bill.optDouble("charge"), discount = bill.optDouble("discountAmount", 0);
        return new JSONObject().put("status", 1).put("currency", bill.optString("currencyCode"))
                .put("discountCode", bill.optString("discountCode")).put("discountId", bill.optString("discountId")).put("baseAmount", base)
                .put("amountWithoutTaxBeforeApplyingDiscount", base).put("discountValuePercentage", bill.optDouble("discountValuePercentage", 0))
                .put("discountAmountFromCode", discount).put("totalDiscountAmount", discount)
                .put("amountAfterApplyingDiscountCode", base - discount).put("tax", bill.optDouble("taxAmount")).put("taxRate", (int) bill.optDouble("taxRate", 0))
                .put("totalAmount", bill.optDouble("totalAmount"));
    }

    /** Applies the coupon to the bill's charge: its discount (capped, at most the charge), the tax after it and the amount to pay. */
    private static void applyCoupon(JSONObject bill, JSONObject coupon) throws Exception {
        double base = bill.optDouble("charge");
        double percentage = number(coupon.optString("discountValuePercentage"), 0);
        double discount = percentage > 0 ? base * percentage / 100.0 : Double.parseDouble(coupon.optString("discountFixedAmount", "0"));
        double cap = Double.parseDouble(coupon.optString("discountMaxAmount", "0"));
        if (cap > 0 && discount > cap) {
            discount = cap;
        }
        discount = Math.min(Math.round(discount * 100) / 100.0, base);
        double taxRate = bill.optDouble("taxRate", 0);
        double afterDiscount = base - discount;
        double tax = Math.round(afterDiscount * taxRate) / 100.0;
        double total = Math.round((afterDiscount + tax) * 100) / 100.0;
        bill.put("discountCode", coupon.optString("discountCode")).put("discountId", coupon.optString("id")).put("discountAmount", discount)
                .put("discountValuePercentage", percentage).put("taxAmount", tax).put("totalAmount", total);
    }

    /** A payment reply that names the coupon already applied to the bill's order, when it has one. */
    static JSONObject withCoupon(JSONObject bill, JSONObject reply) throws Exception {
        return bill == null || !bill.has("discountCode") ? reply : reply.put("discountApplied", true).put("orderAmountDetails", orderDetails(bill));
    }

    private static JSONObject ownBill(Store store, JSONObject patient, String field, String value) {
        JSONObject bill = store.find("bills", field, value);
        return bill != null && patient.optString("id").equals(bill.optString("patientId")) ? bill : null;
    }

    private static void history(Store store, String itemId, String property, String oldValue, String newValue) throws Exception {
        store.insert("phrHistory", new JSONObject().put("itemId", itemId).put("propertyName", property)
                .put("oldValue", oldValue).put("newValue", newValue).put("dateCreated", System.currentTimeMillis()));
    }

    /** A new note is added to the item's notes, kept as a JSON array of {note, dateCreated}. */
    private static void addNote(JSONObject row, String note) throws Exception {
        JSONArray notes = row.optJSONArray("notes");
        if (notes == null) {
            notes = new JSONArray();
        }
        if (note != null && !note.trim().isEmpty() && !note.trim().equals(lastNote(row))) { // an unchanged note is not a new one
            notes.put(new JSONObject().put("note", note.trim()).put("dateCreated", System.currentTimeMillis()));
        }
        row.put("notes", notes);
    }

    /**
     * A date as the app reads it, dd/MM/yyyy: posted as dd-MM-yyyy or dd-MM-yy, or as milliseconds;
     * other text as it is.
     */
    private static String slashDate(String text) {
        String[] parts = text.trim().split("-");
        if (parts.length == 3) {
            return String.format(Locale.US, "%02d/%02d/%s", number(parts[0], 0), number(parts[1], 0),
                    parts[2].length() == 2 ? "20" + parts[2] : parts[2]);
        }
        if (text.matches("\\d{9,}")) {
            return new java.text.SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new java.util.Date(Long.parseLong(text)));
        }
        return text;
    }

    /** A posted month (01-12) as the short English name the lists read ("Mar"); other text as it is. */
    private static String monthName(String month) {
        int number = number(month, 0);
        return number >= 1 && number <= 12 ? new java.text.DateFormatSymbols(Locale.ENGLISH).getShortMonths()[number - 1] : month;
    }

    /** A dd/MM/yyyy date as a number that orders the days. */
    private static int daysOf(String date) {
        String[] parts = date.split("/");
        return parts.length == 3 ? number(parts[2], 0) * 10000 + number(parts[1], 0) * 100 + number(parts[0], 0) : 0;
    }

    /** The uploaded files with the given comma-separated ids, as [{id, title, attachmentLink}]. */
    private static JSONArray attachments(Store store, String ids) throws Exception {
        JSONArray list = new JSONArray();
        for (String id : ids.split(",")) {
            JSONObject file = store.find("attachments", "id", id.trim());
            if (file != null) {
                list.put(new JSONObject().put("id", file.optString("id")).put("title", file.optString("fileName"))
                        .put("attachmentLink", file.optString("url")));
            }
        }
        return list;
    }

    /** The DICOM files (titles ending ".DCM") among the attachments with the given ids, as [{id, totalFrames}]; null when none. */
    private static JSONArray dicomImageFiles(Store store, String ids) throws Exception {
        JSONArray list = new JSONArray();
        for (String id : ids.split(",")) {
            JSONObject file = store.find("attachments", "id", id.trim());
            if (file != null && file.optString("fileName").toUpperCase(Locale.ENGLISH).endsWith(".DCM")) {
                list.put(new JSONObject().put("id", file.optString("id")).put("totalFrames", frames(store, file).length()));
            }
        }
        return list.length() == 0 ? null : list;
    }

    /** Frame n of a DICOM attachment's rendered frames, as the PNG it is. */
    private static Reply frame(JSONArray frames, int n) throws Exception {
        return Reply.file("image/png", java.util.Base64.getDecoder().decode(frames.getString(n)));
    }

    /** A DICOM attachment's rendered frames (base64 PNGs), or the placeholder alone for one that has none. */
    private static JSONArray frames(Store store, JSONObject file) {
        JSONArray frames = file.optJSONArray("frames");
        return frames != null && frames.length() > 0 ? frames : new JSONArray().put(store.object("dicomPlaceholder").optString("file"));
    }

    private static String lastNote(JSONObject row) {
        JSONArray notes = row.optJSONArray("notes");
        return notes == null || notes.length() == 0 ? "" : notes.optJSONObject(notes.length() - 1).optString("note");
    }

    private static int number(String text, int fallback) {
        try {
            return (int) Double.parseDouble(text);
        } catch (Exception e) {
            return fallback;
        }
    }
}
