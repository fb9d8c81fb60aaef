/*
 * Registers the care routes, which build replies from the Store's care tables and change rows in
 * place; the own… helpers return a row only when its patientUuid is the signed-in patient's.
 * freeSlots steps through each careTimings row for the provider and branch that lists the day's
 * weekday, in steps of the service length (30 without a service, at least 5), and drops booked
 * slots whose state is not 3 or 5: a 540–660 timing with a 30-minute service gives 540, 570, 600
 * and 630. Booking and rescheduling accept only such a slot, and a priced booking gets an unpaid
 * bill, which counts as paid once its paymentStatus is 2.
 */
package stubserver;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubserver.Router.Reply;

/**
 * What the care part calls: the care providers (search, profile, testimonials, booking data), their services,
 * clinic and video appointments (list, free slots computed from the provider's timings less the
 * booked ones, book, cancel, confirm, reschedule), the video session of an appointment, the
 * consultation notes and their summary PDF, questions to care providers (price, list, ask, details, follow-up, reminder,
 * thanks, the draft), testimonials, and the amount to pay for an appointment or a question. Appointment times are minutes
 * from midnight on a dd-MM-yyyy day.
 */
public final class CareHandler implements Part {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /** When a question or answer was written, as the store keeps it. */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    /** A bill's service time, as the payment screen shows it once its dashes are spaces. */
    private static final DateTimeFormatter BILL_TIME = DateTimeFormatter.ofPattern("dd-MMM-yyyy hh:mm a", java.util.Locale.ENGLISH);

    @Override
    public void register(Router router, Store store) {
        router.get("/api/servicesClientApi/getAllAppointments", request -> {
            JSONObject patient = request.patient();
            List<JSONObject> rows = appointments(store, patient.optString("uuid"), "1");
            int offset = number(request.param("offset"), 0);
            int max = number(request.param("max"), 10);
            JSONArray page = new JSONArray();
            for (int i = offset; i < rows.size() && i < offset + max; i++) page.put(appointmentJson(store, patient, rows.get(i)));
            return Reply.ok(new JSONObject().put("status", true).put("totalCount", rows.size())
                    .put("totalOrgCount", organizationCount(store, patient)).put("appointments", page));
        });
        router.get("/api/servicesClientApi/getAllVideoAppointments", request -> {
            JSONObject patient = request.patient();
            JSONArray upcoming = new JSONArray();
            JSONArray past = new JSONArray();
            List<JSONObject> rows = appointments(store, patient.optString("uuid"), "2");
            for (JSONObject row : rows) {
                JSONObject json = appointmentJson(store, patient, row);
                if (isPast(row)) past.put(json);
                else upcoming.put(json);
            }
            return Reply.ok(new JSONObject().put("status", true).put("totalCount", rows.size())
                    .put("totalOrgCount", organizationCount(store, patient)).put("appointments", upcoming).put("pastAppointments", past));
        });
        router.get("/cc/appointments/getAvailableSlots", request -> {
            request.patient();
            String day = request.param("startDate");
            List<Integer> free = freeSlots(store, request.param("employeeId"), request.param("branchId"),
                    request.param("serviceOfferingId"), day);
            // The booking screen reads the day under "timeSlots", the reschedule dialog
            // (JsonParserAppontment.parseTimeSlots) at the top.
            return Reply.ok(new JSONObject().put("timeSlots", new JSONObject().put(day, new JSONArray(free)))
                    .put(day, new JSONArray(free)));
        });
        router.post("/api/servicesClientApi/bookAppointment", request -> {
            JSONObject patient = request.patient();
            // The booking screen sends the day as dd/MM/yyyy; it is kept as dd-MM-yyyy.
            String day = request.param("appointmentDate").replace('/', '-');
            int minutes = number(request.param("appointmentTime"), -1);
            String employeeId = request.param("employeeId");
            String branchId = request.param("branchId");
            String serviceId = request.param("serviceOfferingId");
            if (!freeSlots(store, employeeId, branchId, serviceId, day).contains(minutes)) {
                return Reply.ok(new JSONObject().put("status", false).put("errCode", 409)
                        .put("err", "This time slot is no longer free").put("message", "This time slot is no longer free"));
            }
            JSONObject row = new JSONObject().put("uuid", "apt-" + store.newId()).put("id", store.newId())
                    .put("patientUuid", patient.optString("uuid")).put("type", "1".equals(request.param("type")) ? "1" : "2")
                    .put("employeeId", employeeId).put("branchId", branchId).put("serviceOfferingId", serviceId)
                    .put("date", day).put("minutes", minutes).put("stateId", "1").put("reason", request.param("reason"))
                    .put("isPast", false).put("payOnline", request.param("payOnline"));
            JSONObject price = price(store, row);
            double cost = price.optDouble("cost", 0);
            if (cost > 0) row.put("billId", newBill(store, patient, row, price));
            // Stored whole, so that no reader meets it without its bill.
            store.insert("careAppointments", row);
            // Paid online when the patient chose to, the service costs something and the organisation takes online payment.
            JSONObject service = store.find("careServices", "id", serviceId);
            boolean paid = "1".equals(row.optString("payOnline")) && cost > 0
                    && paysOnline(store, patient.optString("organizationId"), service == null ? "" : service.optString("offeringsType"));
            return Reply.ok(new JSONObject().put("status", true).put("isAppointmentPaid", paid).put("appointment", appointmentJson(store, patient, row)));
        });
        // The payment screen's amount: the appointment's or question's bill, after its coupon; the patient's credits beside it.
        router.get("/api/servicesClientApi/makePayment", request -> {
            JSONObject patient = request.patient();
            JSONObject row = ownAppointment(store, patient, request.param("appointmentId"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such appointment");
            JSONObject price = price(store, row);
            return paymentReply(store, patient, row, isPaid(store, row), price.optString("cost", "0"), price.optString("currencyCode"));
        });
        router.get("/api/patients/makeQuestionPayment", request -> {
            JSONObject patient = request.patient();
            JSONObject row = ownQuestion(store, patient, request.param("id"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such question");
            JSONObject config = store.find("careQuestionConfigs", "organizationId", row.optString("organizationId"));
            return paymentReply(store, patient, row, !"1".equals(row.optString("questionStatus")), row.optString("fee", "0"), config == null ? "" : config.optString("currencyCode"));
        });
        router.get("/api/adminServicesClientApi/cancelAppointment", request ->
                changeState(store, request, "3", request.param("cancelNote")));
        router.get("/api/adminServicesClientApi/confirmAppointment", request -> changeState(store, request, "2", ""));
        router.get("/api/adminServicesClientApi/thankDoctor", request -> {
            JSONObject row = ownAppointment(store, request.patient(), request.param("appointmentId"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such appointment");
            row.put("thankDoctor", true);
            return Reply.ok(new JSONObject().put("status", true));
        });
        router.post("/api/adminServicesClientApi/rescheduleAppointment", request -> {
            JSONObject patient = request.patient();
            JSONObject row = ownAppointment(store, patient, request.param("appointmentId"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such appointment");
            String day = request.param("scheduleDate").replace('/', '-');
            int minutes = number(request.param("scheduleTime"), -1);
            if (!freeSlots(store, row.optString("employeeId"), row.optString("branchId"), row.optString("serviceOfferingId"), day).contains(minutes)) {
                return Reply.ok(new JSONObject().put("status", false).put("message", "This time slot is no longer free"));
            }
            row.put("date", day).put("minutes", minutes).put("stateId", "4").put("note", request.param("scheduleNote"));
            return Reply.ok(new JSONObject().put("status", true).put("appointment", appointmentJson(store, patient, row)));
        });
        router.get("/api/videoConsultationClientApi/getVideoConsultationSession", request -> {
            JSONObject patient = request.patient();
            JSONObject row = ownAppointment(store, patient, request.param("appointmentId"));
            if (row == null || !"2".equals(row.optString("type"))) return Reply.error(404, "NOT_FOUND", "No such video consultation");
            if (!row.has("sessionId")) row.put("sessionId", "session-" + row.optString("uuid")).put("sessionSeconds", "0");
            JSONObject service = store.find("careServices", "id", row.optString("serviceOfferingId"));
            JSONObject appointment = appointmentJson(store, patient, row)
                    .put("sessionId", row.optString("sessionId"))
                    .put("patientToken", "token-" + row.optString("uuid") + "-" + patient.optString("uuid"))
                    .put("sessionDuration", service == null ? "15" : service.optString("scheduledDurationInMins"))
                    .put("sessionSeconds", row.optString("sessionSeconds"));
            return Reply.ok(new JSONObject().put("status", true).put("key", store.object("careVideoService").optString("apiKey")).put("appointment", appointment));
        });
        router.get("/api/videoConsultationClientApi/liveVideoSession", request -> {
            JSONObject row = ownAppointment(store, request.patient(), request.param("appointmentId"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such video consultation");
            row.put("sessionSeconds", request.param("sessionSeconds"));
            return Reply.ok(new JSONObject().put("status", true));
        });
        router.get("/api/videoConsultationClientApi/endVideoSession", request -> {
            JSONObject row = ownAppointment(store, request.patient(), request.param("appointmentId"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such video consultation");
            row.put("stateId", "8").put("isPast", true);
            return Reply.ok(new JSONObject().put("status", true));
        });

        router.get("/api/videoConsultationClientApi/alertRemoteParty", request -> {
            JSONObject row = ownAppointment(store, request.patient(), request.param("appointmentId"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such video consultation");
            row.put("patientJoined", true);
            return Reply.ok(new JSONObject().put("status", true));
        });

        // A care provider as the booking screens read it: branches, services (with their cost at
        // each branch) and weekly timings (start and end in minutes from midnight, as the timings
        // screen reads them).
        router.get("/cc/employee/{id}", request -> {
            request.patient();
            JSONObject provider = store.find("careProviders", "uuid", request.param("id"));
            if (provider == null) return Reply.error(404, "NOT_FOUND", "No such care provider");
            return Reply.ok(employeeJson(store, provider));
        });
        // A care provider's profile: the booking data plus the profile sections.
        router.get("/cc/i-api/v1.0/administration/employee/{id}", request -> {
            request.patient();
            JSONObject provider = store.find("careProviders", "uuid", request.param("id"));
            if (provider == null) return Reply.error(404, "NOT_FOUND", "No such care provider");
            int testimonials = testimonials(store, provider.optString("uuid"), "APPROVED").size();
            return Reply.ok(employeeJson(store, provider).put("offeringsTypes", list(provider, "offeringsTypes"))
                    .put("knownLanguages", list(provider, "knownLanguages")).put("achievements", new JSONArray())
                    .put("additionalTraining", new JSONArray()).put("workExperience", list(provider, "workExperience"))
                    .put("resources", new JSONArray()).put("employeeDescription", "")
                    .put("totalApprovedTestimonials", String.valueOf(testimonials)));
        });
        // A care provider's testimonials of the asked status (the feedback screen asks for the approved ones), a page at a time.
        router.post("/cc/i-api/v1.0/testimony/search", request -> {
            request.patient();
            int pageSize = number(request.param("pageSize"), 20);
            int pageNo = number(request.param("pageNo"), 0);
            List<JSONObject> found = testimonials(store, request.param("employeeId"), request.param("status"));
            JSONArray content = new JSONArray();
            for (int i = pageNo * pageSize; i < found.size() && i < (pageNo + 1) * pageSize; i++)
                content.put(new JSONObject().put("id", found.get(i).optString("id")).put("content", found.get(i).optString("text")));
            return Reply.ok(new JSONObject().put("content", content).put("totalElements", found.size()));
        });
        // The patient's testimonial for the provider of an own question or appointment, pending until approved.
        router.post("/api/questionClientApi/saveUserTestimony", request -> {
            JSONObject patient = request.patient();
            String text = request.param("testimony").trim();
            if (text.isEmpty()) return Reply.ok(new JSONObject().put("status", false).put("err", "The testimony is empty"));
            JSONObject question = ownQuestion(store, patient, request.param("questionId"));
            JSONObject appointment = ownAppointment(store, patient, request.param("appointmentId"));
            String employeeId = question != null ? question.optString("doctorUuid") : appointment != null ? appointment.optString("employeeId") : "";
            if (employeeId.isEmpty()) return Reply.error(404, "NOT_FOUND", "No such question or appointment");
            store.insert("careTestimonials", new JSONObject().put("id", store.newId()).put("employeeId", employeeId)
                    .put("patientUuid", patient.optString("uuid")).put("status", "PENDING").put("text", text));
            return Reply.ok(new JSONObject().put("status", true));
        });
        // The organisation's active services of one kind, a page at a time, searched by name.
        router.post("/cc/i-api/v1.0/administration/serviceOffering/search/{organizationUuid}", request -> {
            request.patient();
            JSONObject organization = store.find("organizations", "uuid", request.param("organizationUuid"));
            String organizationId = organization == null ? "" : organization.optString("id");
            String key = request.param("searchString").trim().toLowerCase();
            String type = request.param("offeringsType");
            int pageSize = number(request.param("pageSize"), 10);
            int pageNo = number(request.param("pageNo"), 0);
            List<JSONObject> found = new ArrayList<>();
            JSONArray all = store.table("careServices");
            for (int i = 0; i < all.length(); i++) {
                JSONObject service = all.getJSONObject(i);
                if (!service.optString("organizationId").equals(organizationId)) continue;
                if (!type.isEmpty() && !service.optString("offeringsType").equals(type)) continue;
                if (!key.isEmpty() && !service.optString("name").toLowerCase().contains(key)) continue;
                found.add(service);
            }
            JSONArray content = new JSONArray();
            for (int i = pageNo * pageSize; i < found.size() && i < (pageNo + 1) * pageSize; i++) {
                JSONObject service = new JSONObject(found.get(i).toString());
                service.remove("organizationId");
                content.put(service);
            }
            return Reply.ok(new JSONObject().put("content", content).put("totalElements", found.size()));
        });
        router.post("/cc/i-api/v1.0/administration/employee/search", request -> {
            JSONObject patient = request.patient();
            String key = request.param("searchKey").trim().toLowerCase();
            JSONArray departments = array(request.param("departmentIds"));
            JSONArray branches = array(request.param("branchIds"));
            JSONArray types = array(request.param("offeringTypes"));
            JSONArray services = array(request.param("serviceOfferingIds"));
            JSONArray employees = new JSONArray();
            JSONArray providers = store.table("careProviders");
            for (int i = 0; i < providers.length(); i++) {
                JSONObject provider = providers.getJSONObject(i);
                if (!provider.optString("organizationId").equals(patient.optString("organizationId"))) continue;
                if (!key.isEmpty() && !provider.optString("name").toLowerCase().contains(key)) continue;
                // The list's filter: any of the chosen departments, and a practice at any chosen branch.
                JSONArray departmentIds = provider.optJSONArray("departmentIds");
                if (departments.length() > 0 && (departmentIds == null || !anyOf(departments, departmentIds))) continue;
                if (branches.length() > 0 && !anyOf(branches, providerBranches(store, provider.optString("uuid")))) continue;
                if (types.length() > 0 && !anyOf(types, list(provider, "offeringsTypes"))) continue;
                if (services.length() > 0 && !offersAny(store, provider, services)) continue;
                employees.put(new JSONObject().put("uuid", provider.optString("uuid")).put("id", provider.optString("id"))
                        .put("firstName", provider.optString("firstName")).put("lastName", provider.optString("lastName"))
                        .put("honorific", provider.optString("honorific")).put("designation", provider.optString("designation"))
                        .put("profileIcon", provider.optString("profileIcon"))
                        .put("acadamics", new JSONArray().put(new JSONObject().put("qualification", provider.optString("designation"))))
                        .put("employeeOfferings", list(provider, "offeringsTypes").join(",").replace("\"", ""))
                        .put("departmentIds", departmentIds == null ? new JSONArray() : departmentIds));
            }
            // A page of numberOfRows from offset (the list asks for the next page at its end).
            JSONArray page = new JSONArray();
            int offset = number(request.param("offset"), 0);
            for (int i = offset; i < employees.length() && i < offset + number(request.param("numberOfRows"), 10); i++) page.put(employees.get(i));
            return Reply.ok(new JSONObject().put("employees", page).put("totalCount", employees.length()));
        });

        // The patient's consultation notes grouped by day, and the summary of one note.
        router.get("/api/logConsultationClientApi/getLogConsultationsList", request -> {
            JSONObject patient = request.patient();
            int max = number(request.param("max"), 25);
            JSONArray groups = new JSONArray();
            int count = 0;
            JSONArray all = store.table("careEncounters");
            for (int i = all.length() - 1; i >= 0 && count < max; i--) {
                JSONObject row = all.getJSONObject(i);
                if (!row.optString("patientUuid").equals(patient.optString("uuid"))) continue;
                JSONObject group = null;
                for (int g = 0; g < groups.length(); g++) {
                    if (groups.getJSONObject(g).optString("date").equals(row.optString("date"))) group = groups.getJSONObject(g);
                }
                if (group == null) {
                    group = new JSONObject().put("date", row.optString("date")).put("value", new JSONArray());
                    groups.put(group);
                }
                group.getJSONArray("value").put(encounterJson(patient, row));
                count++;
            }
            return Reply.ok(new JSONObject().put("count", count).put("encounters", groups));
        });
        router.get("/api/logConsultationClientApi/getLogConsultationSummary", request -> {
            JSONObject patient = request.patient();
            JSONObject row = ownEncounter(store, patient, request.param("encounterId"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such consultation note");
            JSONObject summary = new JSONObject().put("encounter", encounterJson(patient, row))
                    .put("goals", row.optJSONArray("goals") == null ? new JSONArray() : row.optJSONArray("goals"));
            if (row.has("prescription")) summary.put("prescription", row.getJSONObject("prescription"));
            JSONObject appointment = store.find("careAppointments", "uuid", row.optString("appointmentUuid"));
            if (appointment != null) {
                String millis = String.valueOf(appointment.optLong("minutes") * 60000L);
                summary.put("appointment", new JSONObject().put("id", appointment.optString("id"))
                        .put("state", "4".equals(appointment.optString("stateId")) ? "rescheduled" : "requested")
                        .put("reason", appointment.optString("reason")).put("timezone", "UTC")
                        .put("requestedTime", millis).put("requestedDateStringcc", appointment.optString("date"))
                        .put("scheduledTime", millis).put("scheduledDateStringcc", appointment.optString("date"))
                        .put("organization", organizationJson(store, providerOrganization(store, appointment, patient))));
            }
            return Reply.ok(summary);
        });
        // A consultation note's summary as a PDF made from the note's text, for the app's PDF viewer.
        router.get("/api/logConsultationClientApi/logConsultationSummaryPdfLink/{id}", request -> {
            JSONObject patient = request.patient();
            JSONObject row = ownEncounter(store, patient, request.param("id"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such consultation note");
            return Reply.file("application/pdf", summaryPdf(patient, row));
        });

        router.get("/api/questionClientApi/getAllAskedQuestions", request -> {
            JSONObject patient = request.patient();
            int offset = number(request.param("offset"), 0);
            int max = number(request.param("max"), 10);
            List<JSONObject> rows = questions(store, patient.optString("uuid"));
            // A plan's dashboard asks for the questions of that plan alone.
            rows.removeIf(row -> !request.param("packageId").isEmpty() && !request.param("packageId").equals(row.optString("packageId")));
            JSONArray page = new JSONArray();
            for (int i = offset; i < rows.size() && i < offset + max; i++) page.put(questionJson(store, rows.get(i)));
            return Reply.ok(new JSONObject().put("status", true).put("questions", page).put("totalOrgCount", organizationCount(store, patient)));
        });
        // The patient's draft question (the app names none: it asks for and discards the draft by the token alone).
        router.get("/api/questionClientApi/getDraftQuestionAskedByUser", request -> {
            JSONObject patient = request.patient();
            JSONObject row = draft(store, patient);
            if (row == null) return Reply.error(404, "NOT_FOUND", "No draft question");
            JSONObject content = row.getJSONArray("contents").getJSONObject(0);
            long created = java.time.LocalDateTime.parse(content.optString("dateCreated"), STAMP)
                    .toInstant(java.time.ZoneOffset.UTC).toEpochMilli();
            return Reply.ok(new JSONObject().put("status", true).put("draft", new JSONObject().put("id", content.optString("id"))
                    .put("title", row.optString("title")).put("content", content.optString("content")).put("dateCreated", String.valueOf(created))
                    .put("organizations", new JSONArray().put(organizationJson(store, row.optString("organizationId"))))));
        });
        router.get("/api/questionClientApi/discardDraftQuestionAskedByUser", request -> {
            JSONObject row = draft(store, request.patient());
            if (row == null) return Reply.error(404, "NOT_FOUND", "No draft question");
            store.remove("careQuestions", "id", row.optString("id"));
            return Reply.ok(new JSONObject().put("status", true));
        });
        router.post("/api/questionClientApi/addQuestion", request -> {
            JSONObject patient = request.patient();
            String text = request.param("question").trim();
            if (text.isEmpty()) return Reply.ok(new JSONObject().put("status", false).put("err", "The question is empty"));
            JSONObject content = new JSONObject().put("id", store.newId()).put("content", text)
                    .put("dateCreated", now()).put("attachments", request.param("attachments")).put("answers", new JSONArray());
            // A question with a fee, where the organisation takes online payment, waits for its payment (status 1).
            String fee = questionFee(store, patient.optString("organizationId"), request.param("doctorUuid"));
            boolean pay = Double.parseDouble(fee) > 0 && paysOnline(store, patient.optString("organizationId"), "QUESTIONS");
            JSONObject row = new JSONObject().put("id", store.newId()).put("patientUuid", patient.optString("uuid"))
                    .put("doctorUuid", request.param("doctorUuid")).put("organizationId", patient.optString("organizationId"))
                    .put("title", request.param("title").isEmpty() ? text : request.param("title"))
                    .put("questionStatus", pay ? "1" : "2").put("questionStatusName", pay ? "payment_pending" : "pending")
                    .put("questionStatusPatientDisplay", pay ? "PAYMENT PENDING" : "PENDING").put("draft", false).put("fee", fee)
                    .put("contents", new JSONArray().put(content));
            // Its bill holds the order that the payment page's coupon applies to, as a booked appointment's does.
            JSONObject config = store.find("careQuestionConfigs", "organizationId", patient.optString("organizationId"));
            if (pay) row.put("billId", newBill(store, patient, row, new JSONObject().put("cost", fee).put("currencyCode", config == null ? "" : config.optString("currencyCode"))));
            store.insert("careQuestions", row);
            return Reply.ok(new JSONObject().put("status", true).put("questionAddedMessage", "Your question has been sent")
                    .put("question", questionJson(store, row)));
        });
        router.get("/api/questionClientApi/getQuestionDetails", request -> {
            JSONObject patient = request.patient();
            JSONObject row = ownQuestion(store, patient, request.param("questionId"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such question");
            JSONObject question = questionJson(store, row);
            JSONArray contents = new JSONArray();
            JSONArray stored = row.optJSONArray("contents");
            JSONObject doctor = store.find("careProviders", "uuid", row.optString("doctorUuid"));
            for (int i = 0; stored != null && i < stored.length(); i++) {
                JSONObject c = stored.getJSONObject(i);
                JSONArray answers = new JSONArray();
                JSONArray storedAnswers = c.optJSONArray("answers");
                for (int j = 0; storedAnswers != null && j < storedAnswers.length(); j++) {
                    JSONObject a = storedAnswers.getJSONObject(j);
                    answers.put(new JSONObject().put("id", a.optString("id")).put("content", a.optString("content"))
                            .put("dateCreated", a.optString("dateCreated")).put("dateCreatedTimezone", a.optString("dateCreated"))
                            .put("attachments", new JSONArray())
                            .put("creator", new JSONObject().put("name", doctor == null ? "" : doctor.optString("name"))
                                    .put("profileImg", doctor == null ? "" : doctor.optString("profileIcon"))));
                }
                contents.put(contentJson(store, c).put("answer", answers));
            }
            // The organisation's follow-ups per question, less those asked (every content after the first).
            JSONObject config = store.find("careQuestionConfigs", "organizationId", row.optString("organizationId"));
            int followups = (config == null ? 0 : config.optInt("maxFollowups")) - Math.max(0, contents.length() - 1);
            question.put("questionContents", contents.toString()).put("remainingFollowups", String.valueOf(Math.max(0, followups)));
            return Reply.ok(new JSONObject().put("status", true).put("question", question));
        });
        // The price of a question to a provider: the provider's fee, else the organisation's flat price.
        router.get("/cc/c/api/v1/serviceOffering/textConsultation/{organizationUuid}/employee/{employeeId}", request -> {
            request.patient();
            JSONObject organization = store.find("organizations", "uuid", request.param("organizationUuid"));
            JSONObject config = organization == null ? null : store.find("careQuestionConfigs", "organizationId", organization.optString("id"));
            if (config == null) return Reply.error(404, "NOT_FOUND", "No question settings");
            JSONObject provider = store.find("careProviders", "uuid", request.param("employeeId"));
            JSONArray instances = new JSONArray();
            if (provider != null && provider.has("questionFee")) instances.put(new JSONObject().put("cost", provider.optString("questionFee")));
            return Reply.ok(new JSONObject().put("currencyCode", config.optString("currencyCode")).put("serviceOfferingInstances", instances)
                    .put("config", new JSONObject().put("questionConfig", new JSONObject().put("flatPrice", config.optString("flatPrice"))
                            .put("noteToPatient", config.optString("noteToPatient")))));
        });
        router.get("/api/questionClientApi/sendReminder", request -> {
            JSONObject row = ownQuestion(store, request.patient(), request.param("questionId"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such question");
            row.put("reminders", row.optInt("reminders") + 1).put("isOverDue", false);
            return Reply.ok(new JSONObject().put("status", true));
        });
        router.get("/api/questionClientApi/thankDoctor", request -> {
            JSONObject row = ownQuestion(store, request.patient(), request.param("questionId"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such question");
            row.put("thankDoctor", true);
            return Reply.ok(new JSONObject().put("status", true));
        });
        router.post("/api/questionClientApi/addFollowupQuestion", request -> {
            JSONObject patient = request.patient();
            JSONObject row = ownQuestion(store, patient, request.param("questionId"));
            if (row == null) return Reply.error(404, "NOT_FOUND", "No such question");
            String text = request.param("content").trim();
            if (text.isEmpty()) return Reply.ok(new JSONObject().put("status", false).put("err", "The message is empty"));
            JSONObject content = new JSONObject().put("id", store.newId()).put("content", text)
                    .put("dateCreated", now()).put("attachments", request.param("attachments")).put("answers", new JSONArray());
            row.getJSONArray("contents").put(content);
            if (!"1".equals(row.optString("questionStatus"))) row.put("questionStatus", "2").put("questionStatusName", "pending").put("questionStatusPatientDisplay", "PENDING");
            // The reply as the conversation adds it at once, with the question's new status.
            return Reply.ok(new JSONObject().put("status", true).put("questionContent", contentJson(store, content).put("question", questionJson(store, row))));
        });
    }

    /** A list field of a JSON body ("" or a JSON array). */
    private static JSONArray array(String value) throws Exception {
        return value.startsWith("[") ? new JSONArray(value) : new JSONArray();
    }

    private static boolean anyOf(JSONArray wanted, JSONArray have) {
        for (int i = 0; i < wanted.length(); i++)
            for (int j = 0; j < have.length(); j++)
                if (wanted.optString(i).equals(have.optString(j))) return true;
        return false;
    }

    /** The branches where a care provider has timings. */
    private static JSONArray providerBranches(Store store, String uuid) throws Exception {
        JSONArray branches = new JSONArray();
        for (JSONObject timing : store.findAll("careTimings", "employeeId", uuid)) branches.put(timing.optString("branchId"));
        return branches;
    }

    /** A care provider's testimonials of one status. */
    private static List<JSONObject> testimonials(Store store, String employeeId, String status) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject testimonial : store.findAll("careTestimonials", "employeeId", employeeId))
            if (testimonial.optString("status").equals(status)) found.add(testimonial);
        return found;
    }

    /** Whether a care provider gives any of these services: one of its kinds, at a branch where the provider practises. */
    private static boolean offersAny(Store store, JSONObject provider, JSONArray serviceIds) throws Exception {
        JSONArray practised = providerBranches(store, provider.optString("uuid"));
        for (int i = 0; i < serviceIds.length(); i++) {
            JSONObject service = store.find("careServices", "id", serviceIds.optString(i));
            if (service == null || !anyOf(new JSONArray().put(service.optString("offeringsType")), list(provider, "offeringsTypes"))) continue;
            JSONArray serviceBranches = list(service, "branches");
            JSONArray branches = new JSONArray();
            for (int b = 0; b < serviceBranches.length(); b++) branches.put(serviceBranches.getJSONObject(b).optString("branchId"));
            if (anyOf(branches, practised)) return true;
        }
        return false;
    }

    /** A care provider with its branches, services and weekly timings. */
    private static JSONObject employeeJson(Store store, JSONObject provider) throws Exception {
        String uuid = provider.optString("uuid");
        JSONArray branches = new JSONArray();
        JSONArray timings = new JSONArray();
        JSONArray services = new JSONArray();
        JSONArray allServices = store.table("careServices");
        JSONArray serviceIds = new JSONArray();
        for (int i = 0; i < allServices.length(); i++) {
            JSONObject service = allServices.getJSONObject(i);
            if (!service.optString("organizationId").equals(provider.optString("organizationId"))) continue;
            JSONObject copy = new JSONObject(service.toString());
            copy.remove("organizationId");
            services.put(copy);
            serviceIds.put(service.optString("id"));
        }
        JSONArray allTimings = store.table("careTimings");
        for (int i = 0; i < allTimings.length(); i++) {
            JSONObject timing = allTimings.getJSONObject(i);
            if (!timing.optString("employeeId").equals(uuid)) continue;
            String branchId = timing.optString("branchId");
            JSONObject entry = null;
            for (int t = 0; t < timings.length(); t++) {
                if (timings.getJSONObject(t).optString("branchId").equals(branchId)) entry = timings.getJSONObject(t);
            }
            if (entry == null) {
                entry = new JSONObject().put("branchId", branchId).put("slots", new JSONArray());
                timings.put(entry);
                JSONObject branch = store.find("careBranches", "id", branchId);
                if (branch != null) branches.put(new JSONObject(branch.toString()).put("city", "").put("state", "")
                        .put("country", "").put("zip", ""));
            }
            JSONArray days = timing.optJSONArray("days");
            for (int d = 0; days != null && d < days.length(); d++) {
                entry.getJSONArray("slots").put(new JSONObject().put("dayOfWeek", days.optString(d))
                        .put("startTime", timing.optInt("startMinutes"))
                        .put("endTime", timing.optInt("endMinutes"))
                        .put("serviceOfferingIds", serviceIds));
            }
        }
        JSONObject employee = new JSONObject(provider.toString())
                .put("acadamics", new JSONArray().put(new JSONObject().put("qualification", provider.optString("designation"))))
                .put("branches", branches).put("serviceOfferings", services).put("timings", timings);
        return employee;
    }

    private static Reply changeState(Store store, Request request, String stateId, String note) throws Exception {
        JSONObject patient = request.patient();
        JSONObject row = ownAppointment(store, patient, request.param("appointmentId"));
        if (row == null) return Reply.error(404, "NOT_FOUND", "No such appointment");
        row.put("stateId", stateId).put("note", note);
        return Reply.ok(new JSONObject().put("status", true));
    }

    // The lists send an appointment's uuid, the video session calls its id.
    private static JSONObject ownAppointment(Store store, JSONObject patient, String uuid) {
        JSONObject row = store.find("careAppointments", "uuid", uuid);
        if (row == null) row = store.find("careAppointments", "id", uuid);
        return row != null && row.optString("patientUuid").equals(patient.optString("uuid")) ? row : null;
    }

    private static JSONObject ownQuestion(Store store, JSONObject patient, String id) {
        JSONObject row = store.find("careQuestions", "id", id);
        return row != null && row.optString("patientUuid").equals(patient.optString("uuid")) ? row : null;
    }

    private static JSONObject ownEncounter(Store store, JSONObject patient, String id) {
        JSONObject row = store.find("careEncounters", "id", id);
        return row != null && row.optString("patientUuid").equals(patient.optString("uuid")) ? row : null;
    }

    private static List<JSONObject> appointments(Store store, String patientUuid, String type) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = store.table("careAppointments");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject row = all.getJSONObject(i);
            if (row.optString("patientUuid").equals(patientUuid) && row.optString("type").equals(type)) rows.add(row);
        }
        return rows;
    }

    private static List<JSONObject> questions(Store store, String patientUuid) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = store.table("careQuestions");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject row = all.getJSONObject(i);
            if (row.optString("patientUuid").equals(patientUuid)) rows.add(row);
        }
        return rows;
    }

    private static boolean isPast(JSONObject row) {
        if (row.optBoolean("isPast")) return true;
        try {
            return LocalDate.parse(row.optString("date"), DAY).isBefore(LocalDate.now());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The starts (minutes from midnight) of the service's slots in the provider's working hours at
     * the branch on that day, less the slots already booked and not cancelled; none in the past.
     */
    static List<Integer> freeSlots(Store store, String employeeId, String branchId, String serviceId, String day) throws Exception {
        List<Integer> free = new ArrayList<>();
        LocalDate date;
        try {
            date = LocalDate.parse(day, DAY);
        } catch (Exception e) {
            return free;
        }
        if (date.isBefore(LocalDate.now())) return free;
        JSONObject service = store.find("careServices", "id", serviceId);
        int length = service == null ? 30 : Math.max(5, service.optInt("scheduledDurationInMins", 30));
        DayOfWeek dayOfWeek = date.getDayOfWeek();
        JSONArray timings = store.table("careTimings");
        for (int i = 0; i < timings.length(); i++) {
            JSONObject timing = timings.getJSONObject(i);
            if (!employeeId.isEmpty() && !timing.optString("employeeId").equals(employeeId)) continue;
            if (!branchId.isEmpty() && !timing.optString("branchId").equals(branchId)) continue;
            JSONArray days = timing.optJSONArray("days");
            boolean works = false;
            for (int d = 0; days != null && d < days.length(); d++) works |= dayOfWeek.name().equals(days.optString(d));
            if (!works) continue;
            for (int start = timing.optInt("startMinutes"); start + length <= timing.optInt("endMinutes"); start += length) {
                if (!free.contains(start) && !booked(store, timing.optString("employeeId"), day, start)) free.add(start);
            }
        }
        free.sort(Integer::compare);
        return free;
    }

    private static boolean booked(Store store, String employeeId, String day, int minutes) throws Exception {
        JSONArray all = store.table("careAppointments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            String state = row.optString("stateId");
            if (row.optString("employeeId").equals(employeeId) && row.optString("date").equals(day)
                    && row.optInt("minutes", -1) == minutes && !state.equals("3") && !state.equals("5")) return true;
        }
        return false;
    }

    /** The appointment's day as the lists show and compare it ("...Stringcc": dd MMMM yyyy; "requestedDateString": dd MMM yyyy). */
    private static String shownDay(JSONObject row, String pattern) {
        try {
            return LocalDate.parse(row.optString("date"), DAY).format(DateTimeFormatter.ofPattern(pattern, java.util.Locale.ENGLISH));
        } catch (Exception e) {
            return row.optString("date");
        }
    }

    /** An appointment in the shape the appointment lists read. */
    private static JSONObject appointmentJson(Store store, JSONObject patient, JSONObject row) throws Exception {
        JSONObject doctor = store.find("careProviders", "uuid", row.optString("employeeId"));
        JSONObject branch = store.find("careBranches", "id", row.optString("branchId"));
        JSONObject service = store.find("careServices", "id", row.optString("serviceOfferingId"));
        String millis = String.valueOf(row.optLong("minutes") * 60000L);
        boolean paid = isPaid(store, row);
        JSONObject json = new JSONObject()
                .put("uuid", row.optString("uuid")).put("id", row.optString("id"))
                .put("requestedDateStringcc", shownDay(row, "dd MMMM yyyy")).put("requestedDate", row.optString("date"))
                .put("requestedDateString", shownDay(row, "dd MMM yyyy"))
                .put("requestedTime", millis).put("stateId", row.optString("stateId"))
                .put("patientState", stateName(row.optString("stateId")))
                .put("scheduledDateStringcc", shownDay(row, "dd MMMM yyyy")).put("scheduledTime", millis)
                .put("type", row.optString("type")).put("reason", row.optString("reason"))
                .put("timezone", "UTC").put("payOnline", row.optString("payOnline", "0"))
                .put("assistedTeamUser", row.has("assistedTeamUser") ? row.get("assistedTeamUser") : JSONObject.NULL)
                .put("isPaid", paid).put("paymentStatus", paid ? "2" : row.optString("paymentStatus", "1"))
                .put("isPastAppointment", isPast(row)).put("startTime", startMillis(row))
                // Seconds until the start; the video lists enable "join" inside the start buffer.
                .put("duetime", Math.max(0L, (startMillis(row) - System.currentTimeMillis()) / 1000L))
                .put("patient", new JSONObject().put("id", patient.optInt("id")).put("uuid", patient.optString("uuid")))
                .put("organization", organizationJson(store, providerOrganization(store, row, patient)));
        if (doctor != null) {
            json.put("requestedForEmployee", new JSONObject().put("uuid", doctor.optString("uuid"))
                    .put("name", doctor.optString("name")).put("profileIcon", doctor.optString("profileIcon"))
                    .put("gender", doctor.optString("gender")).put("licenceNumber", doctor.optString("licenceNumber")));
        }
        if (branch != null) json.put("branch", new JSONObject().put("id", branch.optString("id")).put("name", branch.optString("name")));
        // The appointment's bill as the store holds it (the one in the patient's bills); the lists read an
        // invoice on every appointment, so one without a bill has an empty one.
        JSONObject bill = store.find("bills", "id", row.optString("billId"));
        json.put("invoice", bill != null ? bill : new JSONObject());
        if (service != null) {
            JSONObject price = price(store, row);
            String cost = price.optString("cost", "0");
            json.put("consultationFee", Double.parseDouble(cost) == 0 ? "Free" : cost + " " + price.optString("currencyCode"));
            json.put("serviceOffering", new JSONObject().put("id", service.optString("id")).put("name", service.optString("name"))
                    .put("offeringsType", service.optString("offeringsType"))
                    .put("scheduledDurationInMins", service.optLong("scheduledDurationInMins")));
        }
        // The appointment's consultation note (its summary is offered once published) and the patient's rating of the visit.
        JSONObject encounter = store.find("careEncounters", "appointmentUuid", row.optString("uuid"));
        if (encounter != null) json.put("encounter", new JSONObject().put("id", encounter.optString("id")).put("publishStatus", encounter.optString("publishStatus")));
        for (JSONObject feedback : store.findAll("feedbacks", "interactionId", row.optString("uuid"))) {
            if (feedback.optString("customerId").equals(patient.optString("uuid")))
                json.put("employeeInteractionRating", new JSONObject().put("id", feedback.optString("id")).put("rating", feedback.optInt("rating"))
                        .put("feedBackState", feedback.optString("feedBackState")).put("comment", feedback.optString("comment")));
        }
        return json;
    }

    // The state names of the state ids, as the lists colour them (AppointmentUtils).
    private static final String[] STATES = {"", "NEW", "CONFIRMED", "CANCELLED", "RESCHEDULED", "REJECTED", "NEW",
            "IN_PROGRESS", "COMPLETED", "EXPIRED", "CONCLUDED", "CONFIRM_WALKIN"};

    private static String stateName(String stateId) {
        int id = number(stateId, 0);
        return id > 0 && id < STATES.length ? STATES[id] : "NEW";
    }

    static long startMillis(JSONObject row) {
        try {
            return LocalDate.parse(row.optString("date"), DAY).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()
                    + row.optLong("minutes") * 60000L;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The service's price at the appointment's branch (cost, currencyCode; empty when none). */
    private static JSONObject price(Store store, JSONObject row) throws Exception {
        JSONObject service = store.find("careServices", "id", row.optString("serviceOfferingId"));
        JSONArray prices = service == null ? null : service.optJSONArray("branches");
        for (int i = 0; prices != null && i < prices.length(); i++) {
            if (prices.getJSONObject(i).optString("branchId").equals(row.optString("branchId"))) return prices.getJSONObject(i);
        }
        return new JSONObject();
    }

    /** Whether the appointment is paid: its bill's state (a row without a bill keeps its own flag). */
    private static boolean isPaid(Store store, JSONObject row) {
        JSONObject bill = store.find("bills", "id", row.optString("billId"));
        return bill != null ? bill.optInt("paymentStatus") == 2 : row.optBoolean("isPaid");
    }

    /** A booked appointment's or a question's (a row with a fee) bill, unpaid: its price, dated today, the service's name and time; its id. */
    private static String newBill(Store store, JSONObject patient, JSONObject row, JSONObject price) throws Exception {
        JSONObject service = store.find("careServices", "id", row.optString("serviceOfferingId"));
        JSONObject branch = store.find("careBranches", "id", row.optString("branchId"));
        String type = row.has("fee") ? "QUESTION" : "1".equals(row.optString("type")) ? "APPOINTMENT" : "VIDEO";
        String name = service == null ? row.optString("title") : service.optString("name");
        // The appointment's start, or when the question is asked, as the payment screen reads it (dashes for spaces).
        java.time.LocalDateTime time = row.has("fee") ? java.time.LocalDateTime.now() : java.time.LocalDateTime.ofEpochSecond(startMillis(row) / 1000, 0, java.time.ZoneOffset.UTC);
        String id = store.newId();
        store.insert("bills", new JSONObject().put("uuid", "bill-uuid-" + id).put("id", id).put("patientId", patient.optString("id"))
                .put("orderId", "order-" + id).put("invoiceNumber", "INV-" + id).put("billDate", LocalDate.now().format(RecordsHandler.BILL_DAY))
                .put("serviceType", type).put("service", name).put("serviceDateTime", time.format(BILL_TIME))
                .put("serviceTypeDisplayName", type.equals("QUESTION") ? "Question" : type.equals("APPOINTMENT") ? "Clinic consultation" : "Video consultation")
                .put("consultationServiceName", name).put("currencyCode", price.optString("currencyCode"))
                .put("charge", price.optDouble("cost")).put("taxAmount", 0.0).put("taxRate", 0.0).put("totalAmount", price.optDouble("cost"))
                .put("creditAmount", 0.0).put("paymentStatus", 1).put("paymentStatusText", "Unpaid")
                .put("branchId", row.optString("branchId")).put("branchName", branch == null ? "" : branch.optString("name")).put("billingInvoiceItems", new JSONArray()));
        return id;
    }

    /** A question's fee: the provider's own, else the organisation's flat price. */
    private static String questionFee(Store store, String organizationId, String doctorUuid) {
        JSONObject provider = store.find("careProviders", "uuid", doctorUuid);
        JSONObject config = store.find("careQuestionConfigs", "organizationId", organizationId);
        return provider != null && provider.has("questionFee") ? provider.optString("questionFee") : config == null ? "0" : config.optString("flatPrice", "0");
    }

    /** Whether the organisation takes online payment for the kind of service (its meta data's setting; on unless DISABLED). */
    private static boolean paysOnline(Store store, String organizationId, String type) {
        JSONObject organization = store.find("organizations", "id", organizationId);
        JSONObject meta = organization == null ? null : store.find("metaData", "organizationUuid", organization.optString("uuid"));
        JSONArray configs = meta == null ? null : meta.optJSONArray("serviceOfferingConfigs");
        for (int i = 0; configs != null && i < configs.length(); i++) {
            JSONObject config = configs.optJSONObject(i);
            if (type.equals(config.optString("type")) && config.optJSONObject("properties") != null)
                return !"DISABLED".equals(config.optJSONObject("properties").optString("onlinePaymentOptions"));
        }
        return true;
    }

    /**
     * What the payment screen reads: FREE, ALREDYPAID, or PAID with the order of the row's bill, its charge and amount to pay
     * (the fee when there is no bill), the coupon applied to it and the patient's remaining credits.
     */
    private static Reply paymentReply(Store store, JSONObject patient, JSONObject row, boolean paid, String fee, String currency) throws Exception {
        if (Double.parseDouble(fee) <= 0) return Reply.ok(new JSONObject().put("status", "FREE"));
        if (paid) return Reply.ok(new JSONObject().put("status", "ALREDYPAID"));
        int credits = 0;
        for (JSONObject credit : store.findAll("consultationCredits", "patientUuid", patient.optString("uuid")))
            if ("ACTIVE".equals(credit.optString("status"))) credits += credit.optInt("credits") - credit.optInt("usedCredits");
        JSONObject bill = store.find("bills", "id", row.optString("billId"));
        return Reply.ok(RecordsHandler.withCoupon(bill, new JSONObject().put("status", "PAID").put("paymentinvoice", new JSONObject().put("currencyCode", currency)
                .put("orderId", bill == null ? "" : bill.optString("orderId")).put("locationId", bill == null ? "" : bill.optString("branchId"))
                .put("baseAmount", bill == null ? Double.parseDouble(fee) : bill.optDouble("charge"))
                .put("totalAmount", bill == null ? fee : bill.optString("totalAmount")).put("totalCreditAmount", String.valueOf(credits)))));
    }

    /** The id of the organisation of the appointment's provider (the patient's when the provider is gone). */
    private static String providerOrganization(Store store, JSONObject row, JSONObject patient) {
        JSONObject doctor = store.find("careProviders", "uuid", row.optString("employeeId"));
        return doctor != null ? doctor.optString("organizationId") : patient.optString("organizationId");
    }

    /** The organisation with the id, as the lists read it. */
    private static JSONObject organizationJson(Store store, String id) throws Exception {
        JSONObject organization = store.find("organizations", "id", id);
        if (organization == null) organization = new JSONObject();
        return new JSONObject().put("id", id).put("uuid", organization.optString("uuid")).put("name", organization.optString("name"))
                .put("logo", organization.optString("logo"))
                .put("timezone", new JSONObject().put("timezoneCode", "UTC").put("timeDifference", "0").put("name", "UTC"));
    }

    /** A list field of a row (empty when it has none), such as a provider's offeringsTypes. */
    private static JSONArray list(JSONObject row, String field) {
        return row.optJSONArray(field) == null ? new JSONArray() : row.optJSONArray(field);
    }

    /** A question in the shape the question lists read. */
    private static JSONObject questionJson(Store store, JSONObject row) throws Exception {
        JSONObject doctor = store.find("careProviders", "uuid", row.optString("doctorUuid"));
        JSONArray contents = row.optJSONArray("contents");
        String created = contents != null && contents.length() > 0 ? contents.getJSONObject(0).optString("dateCreated") : "";
        JSONObject json = new JSONObject().put("id", row.optString("id")).put("title", row.optString("title"))
                .put("questionStatus", row.optString("questionStatus")).put("questionStatusName", row.optString("questionStatusName"))
                .put("questionStatusPatientDisplay", row.optString("questionStatusPatientDisplay"))
                .put("thankDoctor", row.optBoolean("thankDoctor")).put("questionType", 1).put("approvedStatus", 1)
                .put("isOverDue", row.optBoolean("isOverDue")).put("dateCreatedTimezone", created)
                .put("organization", organizationJson(store, row.optString("organizationId")));
        if (doctor != null) {
            json.put("assignedTo", new JSONObject().put("name", doctor.optString("name")).put("profileImg", doctor.optString("profileIcon")));
            // The question goes to the provider's care team, named after the provider.
            json.put("patientMonitorTeam", new JSONObject().put("name", doctor.optString("name")));
        }
        return json;
    }

    /** A question's message as the conversation reads it: its text, its time and the uploaded files sent with it. */
    private static JSONObject contentJson(Store store, JSONObject content) throws Exception {
        JSONArray files = new JSONArray();
        for (String id : content.optString("attachments").split(",")) {
            JSONObject file = store.find("attachments", "id", id.trim());
            if (file != null) files.put(new JSONObject().put("id", file.optString("id")).put("attachmentName", file.optString("fileName"))
                    .put("questionLink", file.optString("url")));
        }
        return new JSONObject().put("id", content.optString("id")).put("content", content.optString("content"))
                .put("dateCreated", content.optString("dateCreated")).put("dateCreatedTimezone", content.optString("dateCreated"))
                .put("hasAttachments", files.length() > 0).put("attachments", files);
    }

    /** A consultation note in the shape the log reads (the patient's own name added). */
    private static JSONObject encounterJson(JSONObject patient, JSONObject row) throws Exception {
        JSONObject json = new JSONObject(row.toString());
        for (String key : new String[]{"patientUuid", "appointmentUuid", "date", "goals", "prescription"}) json.remove(key);
        json.put("patient", new JSONObject().put("uuid", patient.optString("uuid"))
                .put("fullName", (patient.optString("firstName") + " " + patient.optString("lastName")).trim()));
        return json;
    }

    /** The patient's draft question, or null. */
    private static JSONObject draft(Store store, JSONObject patient) {
        for (JSONObject row : store.findAll("careQuestions", "patientUuid", patient.optString("uuid")))
            if (row.optBoolean("draft")) return row;
        return null;
    }

    /** A consultation note's summary: a one-page PDF of the note's lines. */
    private static byte[] summaryPdf(JSONObject patient, JSONObject row) throws Exception {
        List<String> lines = new ArrayList<>();
        lines.add("Consultation summary");
        lines.add(row.optString("typeTxt") + " @ " + row.optJSONObject("consultation").optString("organizationName"));
        lines.add("Patient: " + (patient.optString("firstName") + " " + patient.optString("lastName")).trim());
        lines.add("Doctor: " + row.optJSONObject("doctor").optString("name"));
        lines.add("Date: " + row.optString("dateCreatedTimezone"));
        lines.add("Reason: " + row.optString("reason"));
        JSONArray goals = list(row, "goals");
        for (int i = 0; i < goals.length(); i++) {
            JSONObject goal = goals.getJSONObject(i);
            lines.add("Goal: " + goal.optString("name") + " - " + goal.optString("description") + " (by " + goal.optString("proposedAchievementDateTxt") + ")");
        }
        JSONArray items = row.has("prescription") ? list(row.getJSONObject("prescription"), "items") : new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            lines.add("Medication: " + item.getJSONObject("medication").optString("name") + ", " + item.optString("dosage") + ", "
                    + item.optString("quantity") + ", " + item.getJSONObject("medication").optString("howTaken"));
        }
        return onePagePdf(lines);
    }

    /** A one-page PDF of the lines (the stand-in's PDF writer: the consultation summary's and the bill's). */
    static byte[] onePagePdf(List<String> lines) throws Exception {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            document.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                text.beginText();
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                text.setLeading(16);
                text.newLineAtOffset(50, 800);
                for (String line : lines) {
                    text.showText(line);
                    text.newLine();
                }
                text.endText();
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    private static String now() {
        return java.time.LocalDateTime.now().format(STAMP);
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The organisations with a care provider the patient can reach (0: the app offers to invite one's own doctor). */
    private static int organizationCount(Store store, JSONObject patient) {
        return store.find("careProviders", "organizationId", patient.optString("organizationId")) == null ? 0 : 1;
    }
}
