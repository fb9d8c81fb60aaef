/*
 * Registers the account routes on the Router; each handler reads request parameters, reads or
 * changes JSON rows of the Store in place, and answers through Reply.ok (a refusal is status false
 * with an err message) or, for signup and family-account failures, Reply.error. One-time codes
 * live in the otps table, one per patient: a resend replaces the code, a code login or claim
 * deletes it, and a match marks e-mail or phone verified, depending on whether the user name holds
 * an @. account() finds a patient by userId, or else by e-mail or phone digits within the
 * organisation, and loginReply issues a new token.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;

import stubserver.Router.Reply;

/**
 * What the accounts part calls: signing in with the password or a one-time code (sent, checked,
 * used to claim an account or set a new password), accepting the terms, signing out, the
 * organisations and their terms and registration settings, registering a new patient, and the
 * family accounts of the signed-in patient. One-time codes are kept in the "otps" table.
 */
public final class AccountsHandler implements Part {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Router router, Store store) {
        // Send a one-time code to the account (its phone, or its e-mail for e-mail logins).
        router.post("/api/usersClientApi/resendVerifyPhoneOTP", request -> {
            JSONObject patient = account(store, request);
            if (patient == null) {
                return Reply.ok(refusal("No account was found."));
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.remove("otps", "patientId", patient.optString("id"));
            store.insert("otps", new JSONObject().put("patientId", patient.optString("id")).put("otp", code)
                    .put("context", request.param("context")));
            return Reply.ok(new JSONObject().put("status", true));
        });
        router.post("/api/usersClientApi/patientValidateOtp", request -> {
            JSONObject patient = account(store, request);
            boolean valid = patient != null && codeMatches(store, patient, request.param("otp"));
            return Reply.ok(valid ? new JSONObject().put("status", true) : refusal("The code is not correct."));
        });
        // Sign in with the password, or with the code sent before (password left empty).
        router.post("/api/usersClientApi/patientLogin", request -> {
            JSONObject patient = account(store, request);
            if (patient == null) {
                return Reply.ok(refusal("No account was found."));
            }
            String otp = request.param("otp");
            if (!otp.isEmpty()) {
                if (!codeMatches(store, patient, otp)) {
                    return Reply.ok(refusal("The code is not correct."));
                }
                store.remove("otps", "patientId", patient.optString("id"));
                verify(patient, request.param("username"));
            } else if (!patient.optString("password").equals(request.param("password"))) {
                return Reply.ok(refusal("The password is not correct."));
            }
            return Reply.ok(loginReply(store, patient));
        });
        // Claim an account, or set a new password (forgot password): the code, then the password.
        router.post("/api/usersClientApi/patientClaimAccountWithUserName", request -> {
            JSONObject patient = account(store, request);
            if (patient == null) {
                return Reply.ok(refusal("No account was found."));
            }
            if (!codeMatches(store, patient, request.param("otp"))) {
                return Reply.ok(refusal("The code is not correct."));
            }
            String password = request.param("password");
            if (password.length() < 8 || !password.equals(request.param("confirmPassword"))) {
                return Reply.ok(refusal("The passwords do not match or are too short."));
            }
            store.remove("otps", "patientId", patient.optString("id"));
            patient.put("password", password).put("userAccountClaimed", 1);
            verify(patient, request.param("username"));
            return Reply.ok(loginReply(store, patient));
        });
        router.put("/cc/i-api/v1.0/patient/accept-terms", request -> {
            JSONObject patient = request.patient();
            patient.put("isAgreedtoterms", "1");
            return Reply.ok(new JSONObject().put("status", true));
        });
        router.get("/api/auth/signout", request -> {
            store.revokeToken(request.token());
            return Reply.ok(new JSONObject().put("status", true));
        });

        // Organisations one can register with, a page at a time.
        router.get("/cc/organization/list", request -> {
            int offset = number(request.param("offset"), 0);
            int limit = number(request.param("limit"), 10);
            JSONArray organizations = store.table("organizations");
            JSONArray page = new JSONArray();
            for (int i = offset; i < organizations.length() && i < offset + limit; i++) {
                JSONObject organization = organizations.getJSONObject(i);
                page.put(new JSONObject().put("id", organization.optString("id")).put("uuid", organization.optString("uuid"))
                        .put("name", organization.optString("name")).put("logo", organization.optString("logo")));
            }
            return Reply.ok(new JSONObject().put("status", true).put("organizations", page));
        });
        router.get("/api/usersClientApi/getTermsAndConditionForOrganization", request -> {
            JSONObject organization = store.find("organizations", "id", request.param("organizationId"));
            if (organization == null) {
                return Reply.ok(refusal("No such organisation."));
            }
            return Reply.ok(new JSONObject().put("status", true).put("terms", organization.optString("terms")));
        });
        router.get("/cc/i-api/v1.0/administration/patient/registration/settings/organization/{uuid}", request -> {
            JSONObject settings = store.find("registrationSettings", "organizationUuid", request.param("uuid"));
            JSONObject reply = new JSONObject().put("status", true);
            if (settings != null) {
                reply.put("welcomeMessageHeading", settings.optString("welcomeMessageHeading"))
                        .put("welcomeMessage", settings.optString("welcomeMessage"));
            }
            return Reply.ok(reply);
        });
        // Register a new patient; an e-mail address already registered there is refused.
        router.post("/i-api/v1.1/patient/signup", request -> {
            JSONObject organization = store.find("organizations", "id", request.param("organizationId"));
            if (organization == null) {
                return Reply.error(400, "parameter_missing", "No such organisation.");
            }
            String email = request.param("email").trim();
            if (email.isEmpty() || request.param("firstName").isEmpty() || request.param("password").length() < 8) {
                return Reply.error(400, "validation_errors", "Name, e-mail and a password of 8 characters are needed.");
            }
            JSONArray patients = store.table("patients");
            for (int i = 0; i < patients.length(); i++) {
                JSONObject other = patients.getJSONObject(i);
                if (email.equalsIgnoreCase(other.optString("username")) && organization.optString("id").equals(other.optString("organizationId"))) {
                    return Reply.error(409, "email_exists", "This e-mail address is already registered.");
                }
            }
            String id = store.newId();
            JSONObject patient = new JSONObject().put("id", id).put("uuid", "patient-uuid-" + id)
                    .put("organizationId", organization.optString("id")).put("username", email)
                    .put("phone", request.param("phone")).put("phoneCode", digits(request.param("phoneCode"))).put("smsPhone", "")
                    .put("password", request.param("password")).put("firstName", request.param("firstName"))
                    .put("lastName", request.param("lastName")).put("dateOfBirth", request.param("dateOfBirth"))
                    .put("gender", request.param("gender")).put("emailVerified", false).put("phoneVerified", false)
                    .put("userAccountClaimed", 1).put("isAgreedtoterms", request.param("isAgreedtoterms"))
                    .put("patientIdentificationNumber", request.param("mrn").isEmpty() ? id : request.param("mrn"));
            store.insert("patients", patient);
            // The typed address is kept as the patient's address, where the profile and the billing step read it.
            store.insert("billingAddresses", new JSONObject().put("patientId", id).put("firstName", request.param("firstName"))
                    .put("lastName", request.param("lastName")).put("email", email).put("phoneCallingCode", callingCode(patient))
                    .put("phoneNumber", request.param("phone")).put("address", request.param("addressLine1"))
                    .put("street", request.param("addressLine2")).put("city", request.param("city")).put("stateName", request.param("state"))
                    .put("countryName", request.param("country")).put("zip", request.param("zipcode")));
            return Reply.ok(new JSONObject().put("status", true).put("userId", id));
        });

        // Family accounts of the signed-in patient.
        router.get("/cc/api/relatedUser/{organizationUuid}", request -> {
            JSONObject patient = request.patient();
            JSONArray rows = store.table("relatedUsers");
            JSONArray mine = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (patient.optString("uuid").equals(row.optString("ownerUuid"))) {
                    mine.put(familyAccount(store, row));
                }
            }
            return Reply.ok(new JSONObject().put("status", true).put("relatedUsers", mine));
        });
        router.post("/cc/api/relatedUser/{organizationUuid}", request -> {
            JSONObject patient = request.patient();
            if (request.param("firstName").isEmpty() || request.param("lastName").isEmpty() || request.param("relationshipType").isEmpty()) {
                return Reply.error(400, "parameter_missing", "First name, last name and relation are needed.");
            }
            String id = store.newId();
            JSONObject member = new JSONObject().put("id", id).put("uuid", "patient-uuid-" + id)
                    .put("organizationId", patient.optString("organizationId")).put("username", "")
                    .put("firstName", request.param("firstName")).put("lastName", request.param("lastName"))
                    .put("gender", request.param("gender")).put("dateOfBirth", request.param("dateOfBirth"))
                    .put("isAgreedtoterms", "1").put("profileIcon", request.param("profileIcon"));
            store.insert("patients", member);
            JSONObject row = new JSONObject().put("id", id).put("ownerUuid", patient.optString("uuid"))
                    .put("patientId", member.optString("uuid")).put("relationName", request.param("relationshipType"))
                    .put("note", request.param("note")).put("image", request.param("profileIcon")).put("status", "ACTIVE");
            store.insert("relatedUsers", row);
            return Reply.ok(new JSONObject().put("status", true).put("id", id));
        });
        router.put("/cc/api/relatedUser/{organizationUuid}/{id}", request -> {
            JSONObject patient = request.patient();
            JSONObject row = store.find("relatedUsers", "id", request.param("id"));
            if (row == null || !patient.optString("uuid").equals(row.optString("ownerUuid"))) {
                return Reply.error(404, "object_does_not_exist", "No such family account.");
            }
            if (!request.param("relationshipType").isEmpty()) {
                row.put("relationName", request.param("relationshipType"));
            }
            row.put("note", request.param("note"));
            if (!request.param("status").isEmpty()) {
                row.put("status", request.param("status"));
            }
            return Reply.ok(new JSONObject().put("status", true));
        });
        // Two-factor authentication: the authenticator key to set up (CoreHandler checks the codes).
        router.get("/cc/i-api/v1.0/auth/2fa/qrcode", request -> {
            JSONObject patient = request.patient();
            // An authenticator already set up gets no key again: the screen goes straight to the code.
            if (!patient.optString("twoFactorSecret").isEmpty()) {
                return Reply.ok(new JSONObject().put("status", true));
            }
            StringBuilder newSecret = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                newSecret.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt(RANDOM.nextInt(32)));
            }
            patient.put("twoFactorSecret", newSecret.toString());
            String secret = patient.optString("twoFactorSecret");
            String uri = "otpauth://totp/Privonex:" + patient.optString("username") + "?secret=" + secret + "&issuer=Privonex";
            return Reply.ok(new JSONObject().put("status", true).put("secret", secret).put("uri", uri));
        });

        // My account: the signed-in user's e-mail and phone; change phone, e-mail or password.
        router.post("/api/usersClientApi/getUserInfo", request -> {
            JSONObject patient = request.patient();
            JSONObject user = new JSONObject().put("username", patient.optString("username"))
                    .put("phone", patient.optString("phone")).put("phoneCallingCode", callingCode(patient))
                    .put("changeNewEmail", patient.optString("changeNewEmail"));
            return Reply.ok(new JSONObject().put("status", true).put("userAuth", new JSONObject().put("user", user))
                    .put("patient", new JSONObject().put("deleteAccount", patient.optString("deleteAccount", "0"))));
        });
        router.post("/api/userClientApi/changePhone", request -> {
            JSONObject patient = request.patient();
            String phone = digits(request.param("phone"));
            if (phone.length() < 6) {
                return Reply.ok(refusal("Enter a valid mobile number."));
            }
            patient.put("phone", phone).put("phoneCode", digits(request.param("phoneCode"))).put("phoneVerified", false);
            return Reply.ok(new JSONObject().put("status", true));
        });
        // A change of e-mail waits for the new address to be confirmed (changeNewEmail).
        router.post("/api/userClientApi/changeEmail", request -> {
            JSONObject patient = request.patient();
            String email = request.param("newEmail").trim();
            if (!email.contains("@")) {
                return Reply.ok(refusal("Enter a valid e-mail address."));
            }
            patient.put("changeNewEmail", email);
            return Reply.ok(new JSONObject().put("status", true));
        });
        router.post("/api/auth/updatePasswordUsingToken", request -> {
            JSONObject patient = request.patient();
            if (!patient.optString("password").equals(request.param("currentPassword"))) {
                return Reply.ok(refusal("The current password is not correct."));
            }
            if (request.param("newPassword").length() < 8) {
                return Reply.ok(refusal("The new password needs at least 8 characters."));
            }
            patient.put("password", request.param("newPassword"));
            return Reply.ok(new JSONObject().put("status", true));
        });

        // Settings of the signed-in patient (kept on the patient row; defaults from the seed).
        router.get("/api/patients/getPatientPushStatus", request -> {
            JSONObject patient = request.patient();
            return Reply.ok(new JSONObject().put("status", true).put("pushStatus", patient.optString("pushStatus", "1")));
        });
        router.get("/api/patients/setPatientPushStatus", request -> {
            JSONObject patient = request.patient();
            patient.put("pushStatus", Boolean.parseBoolean(request.param("pushStatus")) ? "1" : "0");
            return Reply.ok(new JSONObject().put("status", true).put("pushStatus", patient.optString("pushStatus")));
        });
        router.get("/api/getUserNotificationSettings", request -> {
            JSONObject patient = request.patient();
            String settings = patient.optString("notificationSettings", store.object("defaultNotificationSettings").toString());
            return Reply.ok(new JSONObject().put("status", true)
                    .put("userNotificationSettings", new JSONObject().put("settings", settings)));
        });
        router.post("/api/setUserNotificationSettings", request -> {
            JSONObject patient = request.patient();
            JSONObject settings = new JSONObject(request.param("settings"));
            patient.put("notificationSettings", settings.toString());
            return Reply.ok(new JSONObject().put("status", true));
        });
        router.get("/api/dailyLogsClientApi/getHealthJournalSettings", request -> {
            JSONObject patient = request.patient();
            return Reply.ok(new JSONObject().put("status", true)
                    .put("viewDailyLogFromPatient", patient.optBoolean("viewDailyLogFromPatient", true)));
        });
        router.post("/api/dailyLogsClientApi/updateHealthJournalSettings", request -> {
            JSONObject patient = request.patient();
            patient.put("viewDailyLogFromPatient", Boolean.parseBoolean(request.param("viewDailyLogFromPatient")));
            return Reply.ok(new JSONObject().put("status", true));
        });
        // Change of e-mail confirmed with the password; a wrong password or a taken address is refused.
        router.post("/api/userClientApi/changeEmailWithPassword", request -> {
            JSONObject patient = request.patient();
            String email = request.param("newEmail").trim();
            if (!patient.optString("password").equals(request.param("password"))) {
                return Reply.ok(new JSONObject().put("status", true).put("errCode", "incorrect_password").put("err", "The password is not correct."));
            }
            JSONArray patients = store.table("patients");
            for (int i = 0; i < patients.length(); i++) {
                JSONObject other = patients.getJSONObject(i);
                if (other != patient && email.equalsIgnoreCase(other.optString("username"))
                        && patient.optString("organizationId").equals(other.optString("organizationId"))) {
                    return Reply.ok(new JSONObject().put("status", true).put("errCode", "email_already_exist").put("err", "This e-mail address is already registered."));
                }
            }
            patient.put("username", email).put("emailVerified", false);
            return Reply.ok(new JSONObject().put("status", true).put("errCode", "success").put("msg", "Your e-mail address was changed to " + email + "."));
        });

        // Health journal: the patient's entries and the care team's comments, newest first.
        router.get("/api/dailyLogsClientApi/getAllDailyLogs", request -> {
            JSONObject patient = request.patient();
            JSONArray rows = store.table("healthJournal");
            JSONArray comments = new JSONArray();
            for (int i = rows.length() - 1; i >= 0; i--) {
                JSONObject row = rows.getJSONObject(i);
                if (patient.optString("uuid").equals(row.optString("patientUuid"))) {
                    comments.put(new JSONObject(row.toString()).put("isEditable", "PATIENT".equals(row.optString("userType"))));
                }
            }
            return Reply.ok(new JSONObject().put("status", true)
                    .put("viewDailyLogFromPatient", patient.optBoolean("viewDailyLogFromPatient", true)).put("comments", comments));
        });
        router.post("/api/dailyLogsClientApi/addDailyLogs", request -> {
            JSONObject patient = request.patient();
            String text = request.param("commentText").trim();
            if (text.isEmpty()) {
                return Reply.ok(refusal("The entry is empty."));
            }
            String id = store.newId();
            store.insert("healthJournal", new JSONObject().put("commentId", Long.parseLong(id)).put("threadId", Long.parseLong(id))
                    .put("patientUuid", patient.optString("uuid")).put("userType", "PATIENT").put("commentText", text)
                    .put("dateCreated", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(new java.util.Date()))
                    .put("name", (patient.optString("firstName") + " " + patient.optString("lastName")).trim())
                    .put("attachments", journalFiles(store, request, id)));
            return Reply.ok(new JSONObject().put("status", true).put("commentId", id));
        });
        router.post("/api/dailyLogsClientApi/saveEditedDailyLogs", request -> {
            JSONObject entry = ownEntry(store, request);
            if (entry == null) {
                return Reply.ok(refusal("No such entry."));
            }
            entry.put("commentText", request.param("commentText").trim())
                    .put("attachments", journalFiles(store, request, entry.optString("commentId")));
            return Reply.ok(new JSONObject().put("status", true));
        });
        router.post("/api/dailyLogsClientApi/deleteDailyLog", request -> {
            JSONObject entry = ownEntry(store, request);
            if (entry == null) {
                return Reply.ok(refusal("No such entry."));
            }
            store.remove("healthJournal", "commentId", entry.optString("commentId"));
            return Reply.ok(new JSONObject().put("status", true));
        });
        // An entry's file, for the patient whose journal holds the entry.
        router.get("/api/patients/getCommentsAttachment", request -> {
            JSONObject entry = ownEntry(store, request);
            JSONArray files = entry == null ? new JSONArray() : entry.getJSONArray("attachments");
            for (int i = 0; i < files.length(); i++) {
                if (files.getJSONObject(i).optString("id").equals(request.param("attachmentId"))) {
                    return WidgetsHandler.served(store.find("attachments", "id", request.param("attachmentId")));
                }
            }
            return Reply.error(404, "NOT_FOUND", "No such file");
        });
    }

    /**
     * The uploaded file that an entry's attachmentId names, as the journal lists an entry's files ([] without one);
     * its link is the entry's file address, named after the file so that the gallery tells a PDF.
     */
    private static JSONArray journalFiles(Store store, Request request, String commentId) throws Exception {
        JSONArray files = new JSONArray();
        JSONObject file = store.find("attachments", "id", request.param("attachmentId"));
        if (file != null) {
            files.put(new JSONObject().put("id", file.optString("id")).put("objectId", file.optString("uuid"))
                    .put("attachmentName", file.optString("fileName")).put("title", file.optString("fileName"))
                    .put("userCommentLink", "patients/getCommentsAttachment?commentId=" + commentId
                            + "&fileName=" + java.net.URLEncoder.encode(file.optString("fileName"), "UTF-8")));
        }
        return files;
    }

    /** The signed-in patient's own journal entry named by commentId, or null. */
    private static JSONObject ownEntry(Store store, Request request) throws Exception {
        JSONObject patient = request.patient();
        JSONObject entry = store.find("healthJournal", "commentId", request.param("commentId"));
        if (entry == null || !patient.optString("uuid").equals(entry.optString("patientUuid"))
                || !"PATIENT".equals(entry.optString("userType"))) {
            return null;
        }
        return entry;
    }

    /** The account a request names: by userId, else by user name (e-mail or phone) and organisation. */
    static JSONObject account(Store store, Request request) throws Exception {
        String userId = request.param("userId");
        if (!userId.isEmpty()) {
            return store.find("patients", "id", userId);
        }
        String userName = request.param("username").trim();
        String organizationId = request.param("organizationId");
        JSONArray patients = store.table("patients");
        for (int i = 0; i < patients.length(); i++) {
            JSONObject patient = patients.getJSONObject(i);
            boolean sameName = userName.contains("@") ? userName.equalsIgnoreCase(patient.optString("username"))
                    : !digits(userName).isEmpty() && digits(userName).equals(digits(patient.optString("phone")));
            if (sameName && (organizationId.isEmpty() || organizationId.equals(patient.optString("organizationId")))) {
                return patient;
            }
        }
        return null;
    }

    private static boolean codeMatches(Store store, JSONObject patient, String otp) {
        JSONObject sent = store.find("otps", "patientId", patient.optString("id"));
        return sent != null && !otp.isEmpty() && sent.optString("otp").equals(otp.trim());
    }

    /** A code that reached the user proves the address it was sent to. */
    private static void verify(JSONObject patient, String userName) throws Exception {
        patient.put(userName.contains("@") ? "emailVerified" : "phoneVerified", true);
    }

    /** The login answer the app's PatientLogin reads, with a new token for the patient. */
    static JSONObject loginReply(Store store, JSONObject patient) throws Exception {
        JSONObject organization = store.find("organizations", "id", patient.optString("organizationId"));
        String token = store.issueToken(patient.optString("id"));
        JSONObject user = new JSONObject().put("id", patient.optString("id"))
                .put("fullName", (patient.optString("firstName") + " " + patient.optString("lastName")).trim())
                .put("nodeId", patient.optString("nodeId", patient.optString("id")))
                .put("twoFactorEnabled", patient.optBoolean("twoFactorEnabled"))
                .put("twoFactorReset", patient.optBoolean("twoFactorReset"));
        return new JSONObject().put("status", true).put("authToken", token)
                .put("orgUuid", organization == null ? "" : organization.optString("uuid"))
                .put("organization", organization == null ? new JSONObject() : organization)
                .put("userAuth", new JSONObject().put("user", user))
                .put("patient", new JSONArray().put(new JSONObject().put("uuid", patient.optString("uuid"))
                        .put("isAgreedtoterms", patient.optString("isAgreedtoterms", "1"))));
    }

    private static JSONObject familyAccount(Store store, JSONObject row) throws Exception {
        JSONObject member = store.find("patients", "uuid", row.optString("patientId"));
        if (member == null) {
            // Seeded members live in "familyMembers" until first listed; then they are patients
            // of their own, so their token opens their record.
            member = store.find("familyMembers", "uuid", row.optString("patientId"));
            if (member != null) {
                store.insert("patients", new JSONObject(member.toString()));
            }
        }
        JSONObject account = new JSONObject().put("id", row.optString("id")).put("patientId", row.optString("patientId"))
                .put("relationName", row.optString("relationName")).put("note", row.optString("note"))
                .put("image", row.optString("image")).put("status", row.optString("status"));
        if (member != null) {
            account.put("patientName", (member.optString("firstName") + " " + member.optString("lastName")).trim())
                    .put("firstName", member.optString("firstName")).put("lastName", member.optString("lastName"))
                    .put("gender", member.optString("gender", "NA")).put("dateOfBirth", member.optString("dateOfBirth"))
                    .put("token", store.issueToken(member.optString("id")));
        }
        return account;
    }

    private static JSONObject refusal(String message) throws Exception {
        return new JSONObject().put("status", false).put("err", message);
    }

    /** The patient's calling code as the replies give it, e.g. "+353": kept as digits ("353"), 1 when none is kept. */
    static String callingCode(JSONObject patient) {
        return "+" + patient.optString("phoneCode", "1");
    }

    private static String digits(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
