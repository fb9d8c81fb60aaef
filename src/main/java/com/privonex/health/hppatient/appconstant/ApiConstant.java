/*
 * Holds the app's server endpoint URLs as mutable static strings, plus a few fixed request
 * parameter names and values. Four base URLs and two endpoints are read from string resources
 * through AppController's context when the class first loads. Nearly every other endpoint field
 * stays null until cloudUrl runs. cloudUrl sets the server roots, shaping them according to the
 * isStaging flag, and then rebuilds each endpoint from one of those roots and a fixed path. It
 * therefore has to run before any of those fields is read, and again whenever the roots change.
 * Many paths end in '?' or '=', which leaves the query value to be added after the stored string.
 */
package com.privonex.health.hppatient.appconstant;

import util.StringConcat;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;

import app.url.TextUtils2;

/**
 * app constants.
 */

@SuppressWarnings("ALL")
public class ApiConstant {

    /**
     * Read from the app's string resources when the class is first loaded, through the context
     * returned by AppController.getAppContext(). If that call gives null, the chained
     * getResources() throws, static initialization fails, and the class cannot be used at all.
     * cloudUrl overwrites this value, so the resource value only holds until that call.
     */
    public static String BASE_URL = AppController.getAppContext().getResources().getString(R.string.BASE_URL);
    /**
     * Second app root, used only by PROCESS_PAYPAL_PAYMENT_FROM_SDK and RAZOR_RESPONSE. After
     * cloudUrl it equals BASE_URL when isStaging is not "1". When isStaging is "1" it differs from
     * BASE_URL only in taking the '/app/' suffix instead of '/api/'.
     */
    public static String BASE_URL2 = AppController.getAppContext().getResources().getString(R.string.BASE_URL2);
    /**
     * Root for the 'c/api', 'api/v4', 'i-api' and other CC endpoints. It must stay above
     * PATIENT_VALIDATION_WITH_MOBILE_NUMBER_LOGIN. Static fields initialize top to bottom, so
     * moving this line below its user would make that endpoint start from null.
     */
    public static String BASE_URL_CC_API = AppController.getAppContext().getResources().getString(R.string.BASE_URL_CC_API);
    /**
     * Root for the payment portal, the device help pages and the ICD-11 condition search. cloudUrl
     * replaces it with operation_api_url, adding a trailing '/' in the staging case.
     */
    public static String OPERATIONS_BASE_URL = AppController.getAppContext().getResources().getString(R.string.OPERATIONS_BASE_URL);

    /**
     * Built once at class load from the resource value of BASE_URL_CC_API. cloudUrl never
     * reassigns this field, so it keeps that first root even after cloudUrl moves BASE_URL_CC_API
     * elsewhere. Compare PATIENT_VALIDATION_WITH_MOBILE_NUMBER, which cloudUrl rebuilds, on
     * BASE_URL, with the 'usersClientApi/' prefix.
     */
    public static String PATIENT_VALIDATION_WITH_MOBILE_NUMBER_LOGIN = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API,"c/api/v1/patient/patientValidationWithUserName");

    /**
     * Fixed literal root that no method here changes. cloudUrl uses it only to build SOCKET_URL,
     * so the socket address does not follow the roots passed to cloudUrl.
     */
    public static String BASE_URL_LOCAL = "https://192.168.0.187:8084/";
    /**
     * Read from resources at class load and never reassigned by cloudUrl. Every endpoint built on
     * it therefore keeps this root, whatever cloudUrl is given. These are the timeline, following,
     * followers, recommended and recommenders lists, comments on an item, and the node lookup.
     * Endpoints built on BASE_URL move with cloudUrl instead.
     */
    public static String BASE_URL_HEALTH = AppController.getAppContext().getResources().getString(R.string.BASE_URL_HEALTH);




    /**
     * Like every endpoint field here declared without an initializer, this is null until cloudUrl
     * assigns it. Code that reads it before that call gets null rather than a URL.
     */
    public static String GET_NEW_EMPLOYEE_SEARCH;

    /**
     * Assigned in cloudUrl from BASE_URL_LOCAL, not from any of the roots passed in, so repeated
     * cloudUrl calls always give it the same value.
     */
    public static String SOCKET_URL;
    /**
     * Built at class load from the resource value of BASE_URL, which is declared above and so is
     * already set. cloudUrl does not rebuild this field, so it keeps the resource-based root after
     * the bases change. The trailing '?' leaves the query string to be appended.
     */
    public static String IN_IT_NATIVE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "initNative?");

    /**
     * LOGIN and LOGIN_WITH_PASS_OR_OTP both end in 'patientLogin?' but sit under different
     * prefixes, 'auth/' and 'usersClientApi/'. They are distinct server paths, and swapping the
     * fields changes which handler a sign-in reaches.
     */
    public static String LOGIN;
    public static String LOGIN_WITH_PASS_OR_OTP;
    public static String PATIENT_VALIDATION_WITH_MOBILE_NUMBER;
    public static String PATIENT_CLAIM_ACCOUNT_WITH_MOBILE_NUMBER;
    public static String RESEND_VERIFY_PHONE_OTP;
    /**
     * Initialized at its declaration rather than in cloudUrl, so rebuilding the endpoints leaves
     * whatever it holds untouched.
     */
    public static String OTP = "";
    public static String PATIENTVALIDATEOTP;
    public static String GETTERMSANDCONDITIONFORORGANIZATION;

    /**
     * LOG_OUT is built on BASE_URL under 'auth/'. IS_PHONE_AVAILABLE and IS_EMAIL_VALID end with a
     * parameter name and '=', so the phone or email text goes directly after the stored string.
     */
    public static String LOG_OUT;
    public static String IS_PHONE_AVAILABLE;
    public static String IS_EMAIL_VALID;
    public static String GET_USER_INFO;
    public static String CHANGE_EMAIL;
    public static String CHANGE_EMAIL_WITH_PASSWORD;
    public static String CHANGE_PHONE;
    public static String UPDATE_PASSWORD_USING_TOKEN;
    /**
     * This group uses the 'userClientApi/' prefix, while the login group above uses
     * 'usersClientApi/'. RESEND_VERIFICATION_NO and RESEND_VERIFY_PHONE_OTP share the same method
     * name under the two different prefixes, and each field is used exactly as written.
     */
    public static String FORGOTPASSWORD;
    public static String SIGNUP;
    public static String SIGNUPV2;
    public static String VERIFYPHONE;
    public static String VERIFYPHONEV2;
    public static String RESEND_VERIFICATION_NO;
    public static String MERGE_WITH_EXISTING_USER;
    public static String START_AS_FRESH_USER;

    /**
     * VIDEO_CONSULTATION_LIST already carries isPastAndPresent=true and ends with
     * 'timezoneOffset=', so the caller supplies only the offset value. VIDEO_DOWNLOAD_FILE
     * likewise ends with 'appointmentId='.
     */
    public static String VIDEO_CONSULTATION_LIST;
    public static String VIDEO_DOWNLOAD_FILE;
    public static String GET_LOG_CONSULTATIONS_LIST;

    public static String GETLOGCONSULTATIONSUMMARY;

    /**
     * LOGCONSULTATIONSUMMARYPDF and LOG_CONSULTATION_SUMMARYPDFLINK are built from the same base
     * and path. The only difference is the trailing '/' on the second, which leaves further path
     * text to be appended after the slash.
     */
    public static String LOGCONSULTATIONSUMMARYPDF;

    public static String LOG_CONSULTATION_SUMMARYPDFLINK;

    /**
     * VIDEO_CONFIRM_APPOINTMENT and APPOINTMENT_CONFIRM_APPOINTMENT are built from identical base
     * and path, so after each cloudUrl call they hold the same URL. RESCHEDULE_APPOINTMENT and
     * RESCHEDULE_APPOINTMENT_UPDATED differ only in the 'adminServicesClientApi/' versus
     * 'servicesClientApi/' prefix.
     */
    public static String VIDEO_CONFIRM_APPOINTMENT;
    public static String VIDEO_VIDEO_CONSULTATION_SESSION;
    public static String VIDEO_STOP_VIDEO_SESSION;
    public static String VIDEO_IS_VIDEO_SESSION_ENDED;
    public static String VIDEO_LIVE_VIDEO_SESSION;
    public static String VIDEO_STARTVIDEOSESSION;
    public static String VIDEO_ALERTREMOTEPARTY;
    public static String VIDEO_VIDEO_APPOINTMENT_TIMINGS;
    public static String VIDEO_ADD_APPOINTMENT;
    public static String VIDEO_GET_ALL_APPOINTMENTS_FOR_EMPLOYEE_ON_REQUESTED_SLOT;
    public static String RESCHEDULE_APPOINTMENT;
    public static String RESCHEDULE_APPOINTMENT_UPDATED;
    public static String CANCEL_APPOINTMENT;
    public static String APPOINTMENT_THANK_DOCTOR;
    public static String APPOINTMENT_CONFIRM_APPOINTMENT;
    public static String CC_DOWNLOADDICOMIMAGEFORFRAME;
    /**
     * The question and answer endpoints all use BASE_URL. ASK_QUESTION_UPLOAD_ATTACHMENT and the
     * doctor list and invite fields sit under 'patients/' rather than 'questionClientApi/'.
     * ASK_QUESTION_GET_DOCTORS_LIST points at 'getOrganizationsList', while the _NEW variant
     * points at 'getDoctorsList'.
     */
    public static String QUESTIONS_LIST;
    public static String GET_ALL_APPOINTMENTS;
    public static String RECOMMEND_DOCTOR_SAVEUSERTESTIMONY;
    public static String ASK_QUESTION_SEND_REMINDER;
    public static String ASK_QUESTION_THANK_DOCTOR;
    public static String ASK_QUESTION_GET_QUESTION_DETAILS;
    public static String ASK_QUESTION_ADD_FOLLOWUP_QUESTION;
    public static String ASK_QUESTION_UPLOAD_ATTACHMENT;
    public static String ASK_QUESTION_ADDQUESTION;
    public static String ASK_QUESTION_ADD_CENTRAL_SITE_QUESTION;
    public static String ASK_QUESTION_DISCARD_DRAFT_QUESTION_ASKED_BY_USER;
    public static String ASK_QUESTION_GET_DRAFT_QUESTION_ASKED_BY_USER;
    public static String GET_DOCTORS_JSON_IN_CENTRAL_QA_PANEL;
    public static String ASK_QUESTION_GET_QUESTION_ATTACHMENT;
    public static String ASK_QUESTION_ORGANIZATION_PROFILE_ADVANCED;
    public static String ASK_QUESTION_GET_DOCTORS_LIST;
    public static String ASK_QUESTION_GET_DOCTORS_LIST_NEW;
    public static String ASK_QUESTION_INVITE_DOCTOR;
    /**
     * In this booking group, EMPLOYEE_LIST, GET_EMPLOYEE_DETAILS_FOR_BOOKING and
     * GET_TIMESLOT_FOR_DATE are built on BASE_URL_CC_API. The others use BASE_URL, so the two sets
     * move independently when cloudUrl gets different app and CC roots.
     */
    public static String GET_DETAILS_FOR_ORG_APPOINTMENT_VIEW;
    public static String GET_CONSULTATIONS_LIST_FOR_DOCTOR;
    public static String BOOK_APPOINTMENT;
    public static String EMPLOYEE_LIST;
    public static String GET_EMPLOYEE_DETAILS_FOR_BOOKING;
    public static String GET_TIMESLOT_FOR_DATE;
    /**
     * Built from the same base and path as VIDEO_VIDEO_APPOINTMENT_TIMINGS, so the two fields
     * always hold equal strings.
     */
    public static String GET_VIDEO_APPOINTMENT_TIMINGS;
    public static String GET_GET_PROFILE_FROM_PATIENT;
    public static String GET_PROFILE_USING_NODE_ID_ORORAGNAIZATION;
    public static String GET_CENTRAL_SITE_QUESTION_CONFIGS;
    /**
     * Reads in this social group are built on BASE_URL_HEALTH, which cloudUrl does not change.
     * Writes and item actions such as like, view, share, follow and recommend are built on
     * BASE_URL. Reading a feed and acting on it can therefore reach different roots.
     */
    public static String GETTIMELINE;
    public static String GETCOMBINEDLISTOFPOSTSANDTIPS;
    public static String GET_USER_TIME_LINE_WITH_COUNT;
    public static String GET_FOLLOWING_LIST;
    public static String GET_RECOMMENDED_LIST;
    public static String GET_FOLLOWERS_LIST;
    public static String GET_RECOMMENDERS_LIST;
    public static String COMMENTSON_ITEM;
    public static String GET_USER_TIME_LINE_ITEM_WITH_PROFILE;
    public static String GET_PROFILEINFO;
    public static String LIKEITEM;
    public static String UNLIKEITEM;
    public static String VIEWITEM;
    public static String SHARE_ITEM;
    public static String FOLLOW_NODE;
    public static String UN_FOLLOW_NODE;
    public static String RECOMMEND_NODE;
    public static String GET_COMMENTSON_ITEM;
    public static String GET_NODE_BY_NODEID;
    /**
     * MAKE_VIDEO_PAYMENT, MAKE_PAYMENT and MAKE_QUESTION_PAYMENT end with an id parameter and '='.
     * APP_PAYMENT_PORTAL and APP_PAYMENT_REDIRECT_URL are the only payment fields built on
     * OPERATIONS_BASE_URL.
     */
    public static String MAKE_VIDEO_PAYMENT;
    public static String MAKE_PAYMENT;
    public static String MAKE_QUESTION_PAYMENT;
    public static String MAKE_CENTRAL_QUESTION_PAYMENT;
    public static String APP_PAYMENT_PORTAL;
    public static String APP_PAYMENT_REDIRECT_URL;
    public static String PATIENTCLIENTAPI_GET_ORGANIZATION_COUNT;
    /**
     * ADD_DEVICE_FOR_USER_WITH_UUID and ADD_DEVICE_FOR_PATIENT_URL are separate 'patients/' paths.
     * The unit and notification settings fields sit directly under BASE_URL with no client-API
     * prefix.
     */
    public static String ADD_DEVICE_FOR_USER_WITH_UUID;
    public static String ADD_DEVICE_FOR_PATIENT_URL;
    public static String GET_UNIT_SETTINGS_USING_TOKEN;
    public static String SET_UNIT_SETTINGS_USING_TOKEN;
    public static String GET_USER_NOTIFICATION_SETTINGS;
    public static String SET_USER_NOTIFICATION_SETTINGS;
    public static String GET_HEALTH_JOURNAL_SETTINGS;
    public static String UPDATE_HEALTH_JOURNAL_SETTINGS;
    /**
     * Built on BASE_URL2, not BASE_URL, so its root takes the '/app/' suffix when isStaging is
     * "1".
     */
    public static String PROCESS_PAYPAL_PAYMENT_FROM_SDK;
    /**
     * Tracker endpoints under 'monitorClientApi/' on BASE_URL, except GET_TRACKERENTRYSTREAMS,
     * which uses 'doctorsClientApi/'. GET_PATIENT_DASHBOARD and GET_PATIENT_DASHBOARD_TRACKERS end
     * with 'token=', so the token is appended straight after. The two graph fields end with
     * 'trackerId=' and 'trackableId=' respectively.
     */
    public static String GET_ALL_TRACKABLES;
    public static String GET_TRACKERS;
    public static String GET_TRACKER_ENTRY;
    public static String GET_ENTRIES_FOR_TRACKABLE;
    public static String GET_PATIENT_DASHBOARD;
    public static String GET_PATIENT_DASHBOARD_TRACKERS;
    public static String GET_ALL_TRACKER_ENTRIESLOG;
    public static String GET_TRACKERENTRYSTREAMS;
    public static String GET_TRACKER_ENTRIES_STREAMS;
    public static String ADD_TRACKER_ENTRY;
    public static String UPDATE_TRACKER_ENTRY;
    public static String DELETE_TRACKER_ENTRY;
    public static String SET_DEFAULT_TRACKERS;
    public static String GET_TRACKER_ENTRIES_FOR_GRAPH;
    public static String GET_TRACKER_ENTRIES_FOR_GRAPH_USING_TRACKABLE;
    public static String GET_TRACKER_DETAILS;
    public static String SET_PATIENT_PUSH_STATUS;
    public static String GET_PATIENT_PUSH_STATUS;
    /**
     * In the health record group, GET_MEDICALTEST and GET_MEDICAL_TEST share a method name but use
     * the 'patients/' and 'patientsClientApi/' prefixes. GET_PROFILEINFO and GET_PROFILE_INFO are
     * the reverse pair. All of these are built on BASE_URL.
     */
    public static String GET_PHR_HISTORY_LIST;
    public static String GET_ALLERGY;
    public static String GETALLHEALTHCONDITION;
    public static String GET_HEALTH_CONDITION;
    public static String GET_VACCINATION;
    public static String GET_PROCEDURE;
    public static String GET_ALL_REVIEW_NOTES;
    public static String GET_MEDICALTEST;
    public static String GET_EMERGENCYNUMBER;
    public static String GET_MEDICAL_TEST;
    public static String GET_MEDICATION;
    public static String SAVE_ALLERGY;
    public static String SAVE_PRESCRIPTION;
    public static String SAVE_VACCINATION;
    public static String GET_COUNTRIES;
    public static String GET_STATES_IN_COUNTRY;
    public static String GET_CITIESINSTATE;
    public static String SAVE_EMERGENCY_NUMBER;
    public static String SAVE_PROCEDURE;
    public static String SAVE_MEDICALTEST;
    public static String SAVE_ILLNESS;
    public static String GET_PROFILE_INFO;
    public static String SAVE_PROFILE;
    /**
     * DELETE_PHR_ITEM stops at '?', while DELETE_PHR below adds 'phrItemId=' to the same path.
     * Callers of the two fields supply different query text.
     */
    public static String DELETE_PHR_ITEM;
    public static String CREATE_ATTACHEMENT_FOR_MEDICALTEST;
    public static String UPLOAD_ATTACHMENT_AVATAR;
    public static String GET_PHR_ITEM_ENTRY_ATTACHMENT;
    public static String GET_ATTACHEMENT_IDETIFIER;
    public static String GET_ATTACHEMENT_SIGNUP_IDETIFIER;
    public static String SAVE_AVATAR;
    public static String ADD_MIX_PANEL_EVENT;
    public static String CLEAR_USER_UNREAD_COUNT;
    public static String GET_ALL_ORGANIZATIONS_FOR_HEALTH_CONDITION_AND_LOCATION_OF_PATIENTS;
    public static String GET_ALL_CONTINUOUS_CARE_PACKAGES_INFO_FOR_USER;
    /**
     * Built on BASE_URL2, like PROCESS_PAYPAL_PAYMENT_FROM_SDK, and is the only other field that
     * depends on that root.
     */
    public static String RAZOR_RESPONSE;
    public static String GET_COMMENTS_ATTACHMENT;
    public static String GET_TRACKER_TEMPLATE;
    /**
     * Serves both as an endpoint and as the prefix of the four journal fields after it. In
     * cloudUrl it must be assigned before them, or they would be built from null or from the
     * previous call's value.
     */
    public static String HEALTH_JOURNAL;
    public static String GET_HEALTH_JOURNAL;
    public static String ADD_HEALTH_JOURNAL;
    public static String EDIT_HEALTH_JOURNAL;
    public static String DELETE_HEALTH_JOURNAL;
    /**
     * On BASE_URL_CC_API under 'api/v4/', unlike the per-entry tracker fields, which use BASE_URL.
     */
    public static String BULK_TRACKER_ENTRY;
    public static String GET_ALL_CONTINUOUSCARE_PACKAGES_FOR_USER;
    public static String GET_PACKAGE_DETAILS_FOR_USER;
    public static String GET_ORGANIZATION_CONTACTS;


    /*ihealth*/
    public static String IHEALTH_BASE_URL;
    /**
     * IHEALTH_AUTH_URL and IHEALTH_USER_DATA_URL are built from IHEALTH_BASE_URL. cloudUrl sets
     * that base to a fixed literal just before them, regardless of its arguments.
     */
    public static String IHEALTH_AUTH_URL;
    public static String IHEALTH_USER_DATA_URL;

    /**
     * Both NETWORK_ fields are fixed literals that already include their whole query string.
     * cloudUrl assigns them as written, and no base URL affects them.
     */
    public static String NETWORK_PROFILE_INFO;
    public static String NETWORK_STREAMS_VIEWITEM;
    public static String GET_PATIENT_HOSPITALIZATION;
    public static String SAVE_HOSPITAL;


    /**
     * OMRON_HELP_PAGE and DNURSE_HELP_PAGE are built on OPERATIONS_BASE_URL under 's/', as are
     * HELP_VELTEREN and HELP_YANO further down.
     */
    public static String OMRON_HELP_PAGE;
    public static String DNURSE_HELP_PAGE;
    public static String GET_METADATA;

    /**
     * In the billing group, POST_PAYMENT_BILLING and CONFIRM_PAYMENT use BASE_URL.
     * AVAILABLE_CREDITS, ORGANIZATIONLIST and BILLINGADDRESS use BASE_URL_CC_API. CONFIRM_PAYMENT
     * ends with 'serviceId='.
     */
    public static String DELETE_PHR;
    public static String POST_PAYMENT_BILLING;
    public static String AVAILABLE_CREDITS;
    public static String ORGANIZATIONLIST;
    public static String BILLINGADDRESS;
    public static String CONFIRM_PAYMENT;

    /**
     * The in-app notification fields all sit under 'api/v4/inapp/notification' on BASE_URL_CC_API.
     * INAPPREAD ends in '/' so more path text follows, while INAPPREADALL ends in a fixed 'all'
     * segment. INAPPLANGUAGE uses 'api/v2/user/'.
     */
    public static String INAPPLIST;
    public static String INAPPREAD;
    public static String INAPPREADALL;
    public static String INAPPUNREAD;
    public static String INAPPLANGUAGE;
    public static String GET_INSURANCE;
    public static String POST_INSURANCEADD;
    public static String POST_INSURANCEDELETE;
    public static String GET_PHR_PRESCRIPTION;
    public static String CLEAR_PATIENT_UNREAD_COUNT;
    public static String FAMILY_ACCOUNT;
    public static String API_LAB_DETAIL;
    /**
     * API_BASE_HELP holds a relative path beginning with '/', with no scheme or host.
     * API_FAMILYPHR_HELP and ACCUMETER_HELP are built from it and are relative as well, so a host
     * must be put in front before use.
     */
    public static String API_BASE_HELP;
    public static String API_FAMILYPHR_HELP;
    /**
     * Holds only the scheme text; cloudUrl sets it to a literal, independent of the roots.
     */
    public static String HTTPS;
    public static String API_BASE_QUESTIONS;
    /**
     * GET_APP_FEATURE already includes its component=ANY query. POST_DELETE_ACCOUNT and
     * POST_DELETE_SEND_REMINDER sit under 'c/api/v1/patient/' on BASE_URL_CC_API.
     */
    public static String GET_APP_FEATURE;
    public static String POST_DELETE_ACCOUNT;
    public static String POST_DELETE_SEND_REMINDER;
    /**
     * GET_TRACKER_LIST carries a fixed 'true' path segment before its '?'. GET_TRACKER_IS_ACTIVE
     * ends with 'id='. Both are on BASE_URL_CC_API under 'i-api'.
     */
    public static String GET_TRACKER_LIST;
    public static String GET_TRACKER_IS_ACTIVE;
    public static String ACCUMETER_HELP;
    public static String CREATE_FEEDBACK;
    public static String GET_PHR_LIST;
    /**
     * Unlike most fields, these two are made with String.replace and '+' on BASE_URL_CC_API rather
     * than with TextUtils2.appendString. The worked example is at their assignment in cloudUrl.
     */
    public static String GET_BLOG_API;
    public static String GET_BLOG_DETAIL_API;
    /**
     * The two-factor and terms endpoints, GET_QR_CODE, GET_VALIDATE, PUT_ACCEPT and PUT_RESET_2FA,
     * all sit under 'i-api/v1.0/' on BASE_URL_CC_API.
     */
    public static String GET_QR_CODE;
    public static String GET_VALIDATE;
    public static String PUT_ACCEPT;
    public static String PUT_RESET_2FA;
    public static String GET_VELTEREN_LICENCE;
    public static String HELP_VELTEREN;
    public static String HELP_YANO;
    public static String POST_BILLING_SEARCH;
    public static String PUT_MAKE_PAYMENT_BILLING;
    public static String GET_PHONE_CALLING_CODE;

    /**
     * Ends with 'paymentFrequency=', so the frequency value is appended straight after the stored
     * string.
     */
    public static String RM_SUBSCRIPTION_PAYMENT_FREQUENCY;

    /**
     * Built on BASE_URL with a trailing '/', leaving more path text to follow.
     */
    public static String BILLING_PDF_LINK;

    /**
     * The feedback endpoints sit under 'i-api/v1.0/employeeInteraction/' on BASE_URL_CC_API.
     * GET_FEEDBACK_DETAILS and GET_FEEDBACK_ALREADY end in '/' so more path text follows.
     */
    public static String PUT_UPDATE_FEEDBACK;
    public static String GET_FEEDBACK_DETAILS;
    public static String POST_APPOINTMENT_SUBMIT_FEEDBACK;
    public static String POST_SUBMIT_FEEDBACK;
    public static String GET_FEEDBACK_ALREADY;
    public static String POST_TESTIMONY;

    /**
     * GET_SOCIAL_HISTORY uses 'social-history' while PUT_SOCIAL_HISTORY uses 'socialHistory'. The
     * family history pair likewise splits into 'family-history/list' and 'familyHistory'. Each
     * field's path is used exactly as written.
     */
    public static String GET_SOCIAL_HISTORY;
    public static String PUT_SOCIAL_HISTORY;
    public static String GET_FAMILY_MEDICAL_HISTORY;
    public static String CUD_FAMILY_MEDICAL_HISTORY;
    public static String GET_CHECK_PERMISSION_REGISTRATION;
    public static String GET_CONTRAINDICATIONS;
    public static String CUD_CONTRAINDICATIONS;

    /**
     * POST_SERVICE_LIST ends in '/'. The branch and department lists sit directly on
     * BASE_URL_CC_API without an 'i-api' prefix.
     */
    public static String POST_SERVICE_LIST;
    public static String GET_SERVICE_TAB_STATUS;
    public static String GET_SERVICE_TIMESLOT;
    public static String GET_SERVICES_BRANCH_LIST;
    public static String GET_SERVICES_DEPARTMENTS_LIST;
    public static String GET_CLIENT_ORGANIZATION;
    public static String GET_CLIENT_ORGANIZATION_VALIDATE;
 
    /**
     * Built from BASE_URL, not BASE_URL_CC_API, using String.replace. The worked example is at its
     * assignment in cloudUrl.
     */
    public static String CC_REGISTER_PATIENT;
    public static String GET_CONTACT_FOR_USER;
    public static String GET_ORGANIZATION_DETAILS;
    /**
     * Holds a relative path with an 'organizationId=' query, not tied to any base set in this
     * class.
     */
    public static String GET_ORGANIZATION_BUSINESS;

    public static String GET_HEALTH_CONDITION_ICD11;
    /**
     * Holds a relative path ending in 'orgUUID='. cloudUrl sets it as a literal, so no root
     * affects it.
     */
    public static String GET_QUESTIONNAIRE;


    /**
     * The final PARAM_ constants are fixed parameter and header names. The values sent with them,
     * such as APPCATEGORY, DEVICE_TYPE, DEVICE_NAME and API_VERSION, are non-final. Any code can
     * reassign those values at runtime, and cloudUrl does not reset them.
     */
    public static final String PARAM_LANGUAGE = "lang";
    public static final String PARAM_APP_ID = "appId";
    public static String APPCATEGORY = "android";
    public static final String PARAM_AGENT = "User-agent";
    public static String DEVICE_TYPE = "1";
    public static String DEVICE_NAME = "Android";
    public static String API_VERSION = "1";
    public static final String PARAM_SOURCE_TYPE = "sourceType";
    public static final String PARAM_CUSTOM_APP_ID = "customAppId";
    /**
     * The fixed value paired with PARAM_SOURCE_TYPE. It is final, unlike DEVICE_TYPE above.
     */
    public static final String PARAM_SOURCE_TYPE_ANDROID_PAT = "5";
    /**
     * Each of these constants holds its own name as its value, so the two tokens are distinct and
     * compare by content.
     */
    public static final String SCROLLTO_RIGHT = "SCROLLTO_RIGHT";
    public static final String SCROLLTO_LEFT = "SCROLLTO_LEFT";

    /**
     * The discount endpoints sit under 'i-api/v1.0/administration/billing/discount' on
     * BASE_URL_CC_API. The coupon list adds 'search/byUser' to that same path.
     */
    public static String PUT_VALIDATE_DISCOUNT_AND_APPLY;
    public static String GET_COUPON_LIST;

    /**
     * CC_API_BILL_DETAILS and CC_API_MAKE_PAYMENT end in '/'. CC_API_MAKE_PAYMENT_RM_FREQUENCY
     * uses the v2.0 path without a query, unlike RM_SUBSCRIPTION_PAYMENT_FREQUENCY, which is v1.0
     * and ends with 'paymentFrequency='.
     */
    public static String CC_API_BILL_DETAILS;
    public static String CC_API_MAKE_PAYMENT;
    public static String CC_API_MAKE_PAYMENT_RM_FREQUENCY;

    /**
     * UPLOAD_ATTACHMENT_CC sits directly under 'resource/', while the _WITHOUT_TOKEN variant uses
     * an 'i-api/v1.0/' patient path ending in '/'.
     */
    public static String UPLOAD_ATTACHMENT_CC;
    public static String UPLOAD_ATTACHMENT_CC_WITHOUT_TOKEN;
    public static String GET_EMPLOYEE_DETAILS;


    /**
     * Tags whose values equal their names, so each is a distinct string key.
     */
    public static final String CLINIC_SERVICES_LIST_API_TAG = "CLINIC_SERVICES_LIST_API_TAG";
    public static final String VIDEO_SERVICES_LIST_API_TAG = "VIDEO_SERVICES_LIST_API_TAG";


    /**
     * Sets the base URLs (with "/api/", "/app/" and "/" suffixes when isStaging is "1")
     * and rebuilds every endpoint URL from them.
     */
    public static void cloudUrl(String app_api_url, String cc_api_url, String operation_api_url, String isStaging) {

        // isStaging must not be null, because equals is called on it and a null would throw before
        // any field changes. Only the exact string "1" takes this branch; "true", "01" or " 1"
        // fall to the else branch. With roots A, C and O, this branch gives BASE_URL "A/api/",
        // BASE_URL2 "A/app/", BASE_URL_CC_API "C/" and OPERATIONS_BASE_URL "O/".
        if (isStaging.equals("1")) {
            BASE_URL = StringConcat.concat(app_api_url, "/api/");
            BASE_URL2 = StringConcat.concat(app_api_url, "/app/");
            BASE_URL_CC_API = StringConcat.concat(cc_api_url, "/");
            OPERATIONS_BASE_URL = StringConcat.concat(operation_api_url, "/");
        }else {
            // Here the roots are used exactly as passed, and BASE_URL and BASE_URL2 both become
            // app_api_url, so the BASE_URL2 endpoints share BASE_URL's root. The paths below start
            // without a slash, so each root needs its own trailing separator.
            BASE_URL = app_api_url;
            BASE_URL2 = app_api_url;
            BASE_URL_CC_API = cc_api_url;
            OPERATIONS_BASE_URL = operation_api_url;
        }

        // Every assignment from here on reads the bases just set, so they must stay after the
        // if/else. Each call gets a fresh StringBuilder, so no builder is shared between fields. A
        // second cloudUrl call overwrites every field assigned below.
        SOCKET_URL = TextUtils2.appendString(new StringBuilder(), BASE_URL_LOCAL, "communicate");
        // The auth, account and registration endpoints from here to START_AS_FRESH_USER are all
        // built on BASE_URL. Most end with '?' to take a query string, while change and register
        // paths have none.
        LOGIN = TextUtils2.appendString(new StringBuilder(), BASE_URL, "auth/patientLogin?");
        LOGIN_WITH_PASS_OR_OTP = TextUtils2.appendString(new StringBuilder(), BASE_URL, "usersClientApi/patientLogin?");
        PATIENT_VALIDATION_WITH_MOBILE_NUMBER = TextUtils2.appendString(new StringBuilder(), BASE_URL, "usersClientApi/patientValidationWithUserName?");
        PATIENT_CLAIM_ACCOUNT_WITH_MOBILE_NUMBER = TextUtils2.appendString(new StringBuilder(), BASE_URL, "usersClientApi/patientClaimAccountWithUserName?");
        RESEND_VERIFY_PHONE_OTP = TextUtils2.appendString(new StringBuilder(), BASE_URL, "usersClientApi/resendVerifyPhoneOTP?");
        PATIENTVALIDATEOTP = TextUtils2.appendString(new StringBuilder(), BASE_URL, "usersClientApi/patientValidateOtp?");
        GETTERMSANDCONDITIONFORORGANIZATION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "usersClientApi/getTermsAndConditionForOrganization?");
        LOG_OUT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "auth/signout?");
        IS_PHONE_AVAILABLE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "isPhoneAvailable?phone=");
        IS_EMAIL_VALID = TextUtils2.appendString(new StringBuilder(), BASE_URL, "isEmailValid?emailId=");
        GET_USER_INFO = TextUtils2.appendString(new StringBuilder(), BASE_URL, "usersClientApi/getUserInfo");
        CHANGE_EMAIL = TextUtils2.appendString(new StringBuilder(), BASE_URL, "userClientApi/changeEmail");
        CHANGE_EMAIL_WITH_PASSWORD = TextUtils2.appendString(new StringBuilder(), BASE_URL, "userClientApi/changeEmailWithPassword");
        CHANGE_PHONE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "userClientApi/changePhone");
        UPDATE_PASSWORD_USING_TOKEN = TextUtils2.appendString(new StringBuilder(), BASE_URL, "auth/updatePasswordUsingToken");
        FORGOTPASSWORD = TextUtils2.appendString(new StringBuilder(), BASE_URL, "userClientApi/forgotPassword?");
        SIGNUP = TextUtils2.appendString(new StringBuilder(), BASE_URL, "userClientApi/register");
        SIGNUPV2 = TextUtils2.appendString(new StringBuilder(), BASE_URL, "userClientApi/registerV2");
        VERIFYPHONE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "userClientApi/verifyPhone");
        VERIFYPHONEV2 = TextUtils2.appendString(new StringBuilder(), BASE_URL, "userClientApi/verifyPhoneV2");
        RESEND_VERIFICATION_NO = TextUtils2.appendString(new StringBuilder(), BASE_URL, "userClientApi/resendVerifyPhoneOTP?");
        MERGE_WITH_EXISTING_USER = TextUtils2.appendString(new StringBuilder(), BASE_URL, "userClientApi/mergeWithExistingUser");
        START_AS_FRESH_USER = TextUtils2.appendString(new StringBuilder(), BASE_URL, "userClientApi/startAsFreshUser");

        // This group of video consultation, appointment and question endpoints is built on
        // BASE_URL. Fields ending in 'appointmentId=' expect the id to be appended directly.
        VIDEO_CONSULTATION_LIST = TextUtils2.appendString(new StringBuilder(), BASE_URL, "servicesClientApi/getAllVideoAppointments?isPastAndPresent=true&timezoneOffset=");
        VIDEO_DOWNLOAD_FILE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "videoConsultationClientApi/concludedSummaryPdfLink?appointmentId=");
        GET_LOG_CONSULTATIONS_LIST= TextUtils2.appendString(new StringBuilder(), BASE_URL, "logConsultationClientApi/getLogConsultationsList?");
        GETLOGCONSULTATIONSUMMARY= TextUtils2.appendString(new StringBuilder(), BASE_URL, "logConsultationClientApi/getLogConsultationSummary?");
        LOGCONSULTATIONSUMMARYPDF= TextUtils2.appendString(new StringBuilder(), BASE_URL, "logConsultationClientApi/logConsultationSummaryPdfLink");
        LOG_CONSULTATION_SUMMARYPDFLINK= TextUtils2.appendString(new StringBuilder(), BASE_URL, "logConsultationClientApi/logConsultationSummaryPdfLink/");
        VIDEO_CONFIRM_APPOINTMENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "adminServicesClientApi/confirmAppointment?appointmentId=");
        VIDEO_VIDEO_CONSULTATION_SESSION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "videoConsultationClientApi/getVideoConsultationSession?appointmentId=");
        VIDEO_STOP_VIDEO_SESSION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "videoConsultationClientApi/endVideoSession?appointmentId=");
        VIDEO_IS_VIDEO_SESSION_ENDED = TextUtils2.appendString(new StringBuilder(), BASE_URL, "videoConsultationClientApi/isVideoSessionEnded?appointmentId=");
        VIDEO_LIVE_VIDEO_SESSION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "videoConsultationClientApi/liveVideoSession?appointmentId=");
        VIDEO_STARTVIDEOSESSION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "videoConsultationClientApi/startVideoSession?appointmentId=");
        VIDEO_ALERTREMOTEPARTY = TextUtils2.appendString(new StringBuilder(), BASE_URL, "videoConsultationClientApi/alertRemoteParty?appointmentId=");
        VIDEO_VIDEO_APPOINTMENT_TIMINGS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "videoConsultationClientApi/getVideoAppointmentTimings?");
        VIDEO_ADD_APPOINTMENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "appointmentClientApi/addAppointment");
        VIDEO_GET_ALL_APPOINTMENTS_FOR_EMPLOYEE_ON_REQUESTED_SLOT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "drprofile/getAllAppointmentsForEmployeeOnRequestedSlot?");
        RESCHEDULE_APPOINTMENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "adminServicesClientApi/rescheduleAppointment?");
        RESCHEDULE_APPOINTMENT_UPDATED = TextUtils2.appendString(new StringBuilder(), BASE_URL, "servicesClientApi/rescheduleAppointment?");
        CANCEL_APPOINTMENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "adminServicesClientApi/cancelAppointment?appointmentId=");
        APPOINTMENT_THANK_DOCTOR = TextUtils2.appendString(new StringBuilder(), BASE_URL, "adminServicesClientApi/thankDoctor?");
        APPOINTMENT_CONFIRM_APPOINTMENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "adminServicesClientApi/confirmAppointment?appointmentId=");
        CC_DOWNLOADDICOMIMAGEFORFRAME = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patientsClientApi/downloadDicomImageForFrame?");
        QUESTIONS_LIST = TextUtils2.appendString(new StringBuilder(), BASE_URL, "questionClientApi/getAllAskedQuestions?");
        GET_ALL_APPOINTMENTS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "servicesClientApi/getAllAppointments?");
        RECOMMEND_DOCTOR_SAVEUSERTESTIMONY = TextUtils2.appendString(new StringBuilder(), BASE_URL, "questionClientApi/saveUserTestimony?");
        ASK_QUESTION_SEND_REMINDER = TextUtils2.appendString(new StringBuilder(), BASE_URL, "questionClientApi/sendReminder?");
        ASK_QUESTION_THANK_DOCTOR = TextUtils2.appendString(new StringBuilder(), BASE_URL, "questionClientApi/thankDoctor?");
        ASK_QUESTION_GET_QUESTION_DETAILS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "questionClientApi/getQuestionDetails?");
        ASK_QUESTION_ADD_FOLLOWUP_QUESTION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "questionClientApi/addFollowupQuestion");
        ASK_QUESTION_UPLOAD_ATTACHMENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/uploadAttachment?");
        ASK_QUESTION_ADDQUESTION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "questionClientApi/addQuestion");
        ASK_QUESTION_ADD_CENTRAL_SITE_QUESTION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "questionClientApi/addCentralSiteQuestion");
        ASK_QUESTION_DISCARD_DRAFT_QUESTION_ASKED_BY_USER = TextUtils2.appendString(new StringBuilder(), BASE_URL, "questionClientApi/discardDraftQuestionAskedByUser?");
        ASK_QUESTION_GET_DRAFT_QUESTION_ASKED_BY_USER = TextUtils2.appendString(new StringBuilder(), BASE_URL, "questionClientApi/getDraftQuestionAskedByUser?");
        GET_DOCTORS_JSON_IN_CENTRAL_QA_PANEL = TextUtils2.appendString(new StringBuilder(), BASE_URL, "search/getDoctorsJSONInCentralQAPanel");
        ASK_QUESTION_GET_QUESTION_ATTACHMENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "questionClientApi/getQuestionAttachment?");
        ASK_QUESTION_ORGANIZATION_PROFILE_ADVANCED = TextUtils2.appendString(new StringBuilder(), BASE_URL, "search/organizationProfileAdvanced?");
        ASK_QUESTION_GET_DOCTORS_LIST = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getOrganizationsList?");
        ASK_QUESTION_GET_DOCTORS_LIST_NEW = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getDoctorsList?");
        ASK_QUESTION_INVITE_DOCTOR = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/inviteDoctor?");
        GET_DETAILS_FOR_ORG_APPOINTMENT_VIEW = TextUtils2.appendString(new StringBuilder(), BASE_URL, "appointmentClientApi/getDetailsForOrgAppointmentView?");
        GET_CONSULTATIONS_LIST_FOR_DOCTOR = TextUtils2.appendString(new StringBuilder(), BASE_URL, "appointmentClientApi/getConsultationsListForDoctor?");
        BOOK_APPOINTMENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "servicesClientApi/bookAppointment?");
        // These three booking fields read BASE_URL_CC_API rather than BASE_URL.
        // GET_EMPLOYEE_DETAILS_FOR_BOOKING ends at 'employee/' so the employee identifier follows
        // as a path segment.
        EMPLOYEE_LIST = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "employee/search?");
        GET_EMPLOYEE_DETAILS_FOR_BOOKING = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "employee/");
        GET_TIMESLOT_FOR_DATE = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "appointments/getAvailableSlots?");
        GET_VIDEO_APPOINTMENT_TIMINGS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "videoConsultationClientApi/getVideoAppointmentTimings?");
        GET_GET_PROFILE_FROM_PATIENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "drprofile/getProfileFromPatient?");
        GET_PROFILE_USING_NODE_ID_ORORAGNAIZATION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "drprofile/getProfileUsingNodeIdOrOragnaization?");
        // Ends in '/' rather than '?', so the next piece is path text, not a query.
        GET_CENTRAL_SITE_QUESTION_CONFIGS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "questionClientApi/getCentralSiteQuestionConfigs/");
        // Built on BASE_URL_HEALTH, which this method never reassigns, so its value depends only
        // on the resource read at class load.
        GETTIMELINE = TextUtils2.appendString(new StringBuilder(), BASE_URL_HEALTH, "getTimelineWithCount/");
        GETCOMBINEDLISTOFPOSTSANDTIPS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "alreNoClientApi/getCombinedListOfPostsAndTips?");
        GET_USER_TIME_LINE_WITH_COUNT = TextUtils2.appendString(new StringBuilder(), BASE_URL_HEALTH, "getUserTimelineWithCount/");
        GET_FOLLOWING_LIST = TextUtils2.appendString(new StringBuilder(), BASE_URL_HEALTH, "getFollowingList/");
        GET_RECOMMENDED_LIST = TextUtils2.appendString(new StringBuilder(), BASE_URL_HEALTH, "getRecommendedList/");
        GET_FOLLOWERS_LIST = TextUtils2.appendString(new StringBuilder(), BASE_URL_HEALTH, "getFollowersList/");
        GET_RECOMMENDERS_LIST = TextUtils2.appendString(new StringBuilder(), BASE_URL_HEALTH, "getRecommendersList/");
        COMMENTSON_ITEM = TextUtils2.appendString(new StringBuilder(), BASE_URL, "alreNoClientApi/commentsOnItem");
        GET_USER_TIME_LINE_ITEM_WITH_PROFILE = TextUtils2.appendString(new StringBuilder(), BASE_URL_HEALTH, "getUserTimelineItemWithProfile/");
        GET_PROFILEINFO = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patientsClientApi/getProfileInfo?");
        LIKEITEM = TextUtils2.appendString(new StringBuilder(), BASE_URL, "alreNoClientApi/likeItem/?");
        UNLIKEITEM = TextUtils2.appendString(new StringBuilder(), BASE_URL, "alreNoClientApi/unlikeItem/?");
        VIEWITEM = TextUtils2.appendString(new StringBuilder(), BASE_URL, "alreNoClientApi/viewItem/?");
        SHARE_ITEM = TextUtils2.appendString(new StringBuilder(), BASE_URL, "alreNoClientApi/shareItem?");
        FOLLOW_NODE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "alreNoClientApi/followNode?");
        UN_FOLLOW_NODE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "alreNoClientApi/unFollowNode?");
        RECOMMEND_NODE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "alreNoClientApi/recommendNode?");
        GET_COMMENTSON_ITEM = TextUtils2.appendString(new StringBuilder(), BASE_URL_HEALTH, "getCommentsOnItem/");
        GET_NODE_BY_NODEID = TextUtils2.appendString(new StringBuilder(), BASE_URL_HEALTH, "getNodeByNodeId/");
        MAKE_VIDEO_PAYMENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/makeVideoPayment?appointmentId=");
        MAKE_PAYMENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "servicesClientApi/makePayment?appointmentId=");
        MAKE_QUESTION_PAYMENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/makeQuestionPayment?id=");
        MAKE_CENTRAL_QUESTION_PAYMENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/makeCentralQuestionPayment?");
        // Built on OPERATIONS_BASE_URL, so it moves with operation_api_url rather than
        // app_api_url.
        APP_PAYMENT_PORTAL = TextUtils2.appendString(new StringBuilder(), OPERATIONS_BASE_URL, "app/payment?");
        // The '%s' stays in the stored string as a placeholder; nothing here fills it.
        APP_PAYMENT_REDIRECT_URL = TextUtils2.appendString(new StringBuilder(), OPERATIONS_BASE_URL, "app/%s/");
        PATIENTCLIENTAPI_GET_ORGANIZATION_COUNT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patientsClientApi/getOrganizationsCount?");
        ADD_DEVICE_FOR_USER_WITH_UUID = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/addDeviceForUserWithUUID");
        ADD_DEVICE_FOR_PATIENT_URL = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/addDeviceForPatient");
        GET_UNIT_SETTINGS_USING_TOKEN = TextUtils2.appendString(new StringBuilder(), BASE_URL, "getUnitSettingsUsingToken?");
        SET_UNIT_SETTINGS_USING_TOKEN = TextUtils2.appendString(new StringBuilder(), BASE_URL, "setUnitSettingsUsingToken?");
        GET_USER_NOTIFICATION_SETTINGS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "getUserNotificationSettings?");
        SET_USER_NOTIFICATION_SETTINGS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "setUserNotificationSettings?");
        GET_HEALTH_JOURNAL_SETTINGS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "dailyLogsClientApi/getHealthJournalSettings?");
        UPDATE_HEALTH_JOURNAL_SETTINGS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "dailyLogsClientApi/updateHealthJournalSettings?");
        // The only use of BASE_URL2 apart from RAZOR_RESPONSE.
        PROCESS_PAYPAL_PAYMENT_FROM_SDK = TextUtils2.appendString(new StringBuilder(), BASE_URL2, "response/processPaypalPaymentFromSDK?");
        GET_ALL_TRACKABLES = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/getAllTrackables?");
        GET_TRACKERS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/getTrackers?");
        GET_TRACKER_ENTRY = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/getTrackerEntry?");
        GET_ENTRIES_FOR_TRACKABLE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/getEntriesForTrackable?");
        GET_PATIENT_DASHBOARD = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/getPatientDashboard?token=");
        GET_PATIENT_DASHBOARD_TRACKERS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/getPatientDashboardTrackers?token=");
        GET_ALL_TRACKER_ENTRIESLOG = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/getTrackerEntries?");
        GET_TRACKERENTRYSTREAMS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "doctorsClientApi/getTrackerEntryStreams?");
        GET_TRACKER_ENTRIES_STREAMS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/getTrackerEntriesStreams?");
        ADD_TRACKER_ENTRY = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/addTrackerEntry?");
        UPDATE_TRACKER_ENTRY = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/updateTrackerEntry?");
        DELETE_TRACKER_ENTRY = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/deleteTrackerEntry?");
        SET_DEFAULT_TRACKERS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/setDefaultTrackers?");
        GET_TRACKER_ENTRIES_FOR_GRAPH = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/getTrackerEntriesForGraph?trackerId=");
        GET_TRACKER_ENTRIES_FOR_GRAPH_USING_TRACKABLE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/getTrackerEntriesForGraphUsingTrackable?trackableId=");
        GET_TRACKER_DETAILS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/getTrackerDetails?");
        SET_PATIENT_PUSH_STATUS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/setPatientPushStatus?");
        GET_PATIENT_PUSH_STATUS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getPatientPushStatus?");
        GET_PHR_HISTORY_LIST = TextUtils2.appendString(new StringBuilder(), BASE_URL, "doctorsClientApi/getHistoryForPHRItem?");
        GET_ALLERGY = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getAllergy?");
        GETALLHEALTHCONDITION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getAllHealthCondition?");
        GET_HEALTH_CONDITION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getHealthCondition?");
        GET_VACCINATION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getVaccination?");
        GET_PROCEDURE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getProcedure?");
        GET_ALL_REVIEW_NOTES = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getAllReviewNotes?");
        GET_MEDICALTEST = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getMedicalTest?");
        GET_EMERGENCYNUMBER = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getEmergencyNumber?");
        GET_MEDICAL_TEST = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patientsClientApi/getMedicalTest?");
        GET_MEDICATION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getMedication?");
        SAVE_ALLERGY = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/saveAllergy?");
        SAVE_PRESCRIPTION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/savePrescription?");
        SAVE_VACCINATION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/saveVaccination?");
        GET_COUNTRIES = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getCountries?");
        GET_STATES_IN_COUNTRY = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getStatesInCountry?");
        GET_CITIESINSTATE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getCitiesInState?");
        SAVE_EMERGENCY_NUMBER = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/saveEmergencyNumber?");
        SAVE_PROCEDURE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/saveProcedure?");
        SAVE_MEDICALTEST = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/saveMedicalTest?");
        SAVE_ILLNESS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/saveIllness?");
        GET_PROFILE_INFO = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getProfileInfo?");
        SAVE_PROFILE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/saveProfile?");
        DELETE_PHR_ITEM = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/deletePHRItem?");
        CREATE_ATTACHEMENT_FOR_MEDICALTEST = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/createAttachementForMedicalTest?");
        UPLOAD_ATTACHMENT_AVATAR = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/uploadAttachmentAvatar?");
        GET_PHR_ITEM_ENTRY_ATTACHMENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getPHRItemEntryAttachment?");
        GET_ATTACHEMENT_IDETIFIER = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/uploadIdentificationImage?");
        GET_ATTACHEMENT_SIGNUP_IDETIFIER = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/uploadIdentificationImageForSignUp?");
        SAVE_AVATAR = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/saveAvatar?");
        ADD_MIX_PANEL_EVENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "streams/addMixPanelEvent?");
        CLEAR_USER_UNREAD_COUNT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/clearUserUnreadCount?");
        GET_ALL_ORGANIZATIONS_FOR_HEALTH_CONDITION_AND_LOCATION_OF_PATIENTS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "drprofile/getAllOrganizationsForHealthConditionAndLocationOfPatients?");
        GET_ALL_CONTINUOUS_CARE_PACKAGES_INFO_FOR_USER = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/getAllContinuousCarePackagesInfoForUser?");
        RAZOR_RESPONSE = TextUtils2.appendString(new StringBuilder(), BASE_URL2, "razorResponse/mobile?");
        GET_COMMENTS_ATTACHMENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/getCommentsAttachment?");
        GET_TRACKER_TEMPLATE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "clientApi/getTrackerTemplate?");
        // Must be assigned before the four journal fields that follow, because they are built from
        // its current value. Moving this line after them would build them from the previous call's
        // value, or from null on the first call.
        HEALTH_JOURNAL = TextUtils2.appendString(new StringBuilder(), BASE_URL, "dailyLogsClientApi/");
        GET_HEALTH_JOURNAL = TextUtils2.appendString(new StringBuilder(), HEALTH_JOURNAL, "getAllDailyLogs?");
        ADD_HEALTH_JOURNAL = TextUtils2.appendString(new StringBuilder(), HEALTH_JOURNAL, "addDailyLogs?");
        EDIT_HEALTH_JOURNAL = TextUtils2.appendString(new StringBuilder(), HEALTH_JOURNAL, "saveEditedDailyLogs?");
        DELETE_HEALTH_JOURNAL = TextUtils2.appendString(new StringBuilder(), HEALTH_JOURNAL, "deleteDailyLog?");
        // Uses BASE_URL_CC_API under 'api/v4/', while the single-entry tracker fields above use
        // BASE_URL.
        BULK_TRACKER_ENTRY = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "api/v4/tracker/addBulkTrackerEntry");
        GET_ALL_CONTINUOUSCARE_PACKAGES_FOR_USER = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/getAllContinuousCarePackagesForUser?");
        GET_PACKAGE_DETAILS_FOR_USER = TextUtils2.appendString(new StringBuilder(), BASE_URL, "monitorClientApi/getPackageDetailsForUser?");
        GET_ORGANIZATION_CONTACTS = TextUtils2.appendString(new StringBuilder(), BASE_URL, "organizationClientApi/getOrganizationContacts?");
        // Set to a fixed literal on every call, just before the two fields built from it. Those
        // two fields would read the previous value, or null on the first call, if this line moved
        // below them.
        IHEALTH_BASE_URL = "https://api.ihealthlabs.com:8443/openapiv2/";
        IHEALTH_AUTH_URL = TextUtils2.appendString(new StringBuilder(), IHEALTH_BASE_URL, "OAuthv2/userauthorization?");
        IHEALTH_USER_DATA_URL = TextUtils2.appendString(new StringBuilder(), IHEALTH_BASE_URL, "user/");
        // Both NETWORK_ fields are complete literal URLs, with their query values built in. They
        // are not derived from any root and are identical after every call.
        NETWORK_PROFILE_INFO = "https://m.patientportal.example/api/patients/getProfileInfo?timezoneOffset=-330&ts=1431406573466";
        NETWORK_STREAMS_VIEWITEM = "https://m.patientportal.example/api/streams/viewItem/?nodeId=80a4b872-819a-4134-ad5a-91d5f90967a6&itemId=bbf6ba3c-a2be-4ae0-bce9-5dbc7777c155&timezoneOffset=-330&ts=1440062591778";
        GET_PATIENT_HOSPITALIZATION = TextUtils2.appendString(new StringBuilder(), BASE_URL, "doctorsClientApi/getPatientHospitalization?");
        SAVE_HOSPITAL = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patientsClientApi/saveHospitalization?");
        OMRON_HELP_PAGE = TextUtils2.appendString(new StringBuilder(),OPERATIONS_BASE_URL,"s/omron-help-page");
        DNURSE_HELP_PAGE = TextUtils2.appendString(new StringBuilder(),OPERATIONS_BASE_URL,"s/dnurse-help-page");
        // GET_METADATA ends in '/', so the metadata key follows as a path segment.
        GET_METADATA = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "metaData/");

        // Same path as DELETE_PHR_ITEM, with 'phrItemId=' already added.
        DELETE_PHR = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patients/deletePHRItem?phrItemId=");
        POST_PAYMENT_BILLING = TextUtils2.appendString(new StringBuilder(), BASE_URL, "servicesClientApi/saveAddress");
        AVAILABLE_CREDITS = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "consultationCredit/availableCredits/");
        ORGANIZATIONLIST = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "organization/list?");
        BILLINGADDRESS = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "billingInvoice/address?");
        CONFIRM_PAYMENT = TextUtils2.appendString(new StringBuilder(), BASE_URL, "servicesClientApi/confirmOrderWithCredit?serviceId=");

        // The in-app notification fields share one 'api/v4/inapp/notification' prefix on
        // BASE_URL_CC_API. INAPPREAD ends in '/' for the id to follow.
        INAPPLIST = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "api/v4/inapp/notification");
        INAPPREAD = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "api/v4/inapp/notification/read/");
        INAPPREADALL = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "api/v4/inapp/notification/read/all");
        INAPPUNREAD = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "api/v4/inapp/notification/unreadCount");
        INAPPLANGUAGE = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "api/v2/user/languageCode/");
        GET_INSURANCE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patientsClientApi/getMedicalInsurance?");
        POST_INSURANCEADD = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patientsClientApi/saveMedicalInsurence");
        POST_INSURANCEDELETE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "patientsClientApi/deleteInsuranceItem/");
        GET_PHR_PRESCRIPTION = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "c/api/prescription/searchList?");
        CLEAR_PATIENT_UNREAD_COUNT = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "readstates/user/clear?");
        FAMILY_ACCOUNT = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "api/relatedUser/");
        API_LAB_DETAIL = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "api/medical/lab/order/list?");
        // Set before API_FAMILYPHR_HELP and ACCUMETER_HELP, which are both built from it. It is
        // relative, so they are relative too.
        API_BASE_HELP = "/app/help/";
        API_FAMILYPHR_HELP = TextUtils2.appendString(new StringBuilder(), API_BASE_HELP, "family_account");
        HTTPS = "https://";
        // Ends in '/', so a consultation path or id follows as a path segment.
        API_BASE_QUESTIONS = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "c/api/v1/serviceOffering/textConsultation/");
        GET_APP_FEATURE = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "api/appFeature/vp/list?component=ANY");
        POST_DELETE_ACCOUNT = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "c/api/v1/patient/deleteAccount");
        POST_DELETE_SEND_REMINDER = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "c/api/v1/patient/sendDeleteAccountReminder");

        GET_TRACKER_LIST = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/clinical/healthTrackers/trackables/true?");
        GET_TRACKER_IS_ACTIVE = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/clinical/healthTrackers/isTrackerActive?id=");
        ACCUMETER_HELP = TextUtils2.appendString(new StringBuilder(), API_BASE_HELP, "devices/accumeter");
        CREATE_FEEDBACK = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/employeeInteraction/rating");
        GET_NEW_EMPLOYEE_SEARCH = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "i-api/v1.0/administration/employee/search");
        GET_PHR_LIST = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/administration/appInterfaceConfig/getConfig/");
        // String.replace removes every literal "api/" in BASE_URL_CC_API, not just the first. With
        // root "C/api/" this becomes "C/" + "i-api/v1.0/blog/list/" = "C/i-api/v1.0/blog/list/". A
        // root without "api/" is left unchanged. A null BASE_URL_CC_API, possible when cc_api_url
        // is null in the else branch, throws here.
        GET_BLOG_API = BASE_URL_CC_API.replace("api/", "") + "i-api/v1.0/blog/list/";
        // Same rule as the line above: "C/api/" gives "C/i-api/v1.0/blog/". The trailing '/'
        // leaves the blog id to follow.
        GET_BLOG_DETAIL_API = BASE_URL_CC_API.replace("api/", "") + "i-api/v1.0/blog/";
        GET_QR_CODE = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/auth/2fa/qrcode");
        GET_VALIDATE = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/auth/2fa/validate");
        PUT_ACCEPT = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/patient/accept-terms");
        PUT_RESET_2FA = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/auth/2fa/account/reset");
        GET_VELTEREN_LICENCE = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/customApp/");

        HELP_VELTEREN = TextUtils2.appendString(new StringBuilder(), OPERATIONS_BASE_URL, "s/velteren-help-page");
        HELP_YANO = TextUtils2.appendString(new StringBuilder(), OPERATIONS_BASE_URL, "s/yano-glucometer-help-page");

        POST_BILLING_SEARCH = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v2.0/reports/patient/billing/search");
        PUT_MAKE_PAYMENT_BILLING = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/billing/makePayment");
        GET_PHONE_CALLING_CODE = TextUtils2.appendString(new StringBuilder(), BASE_URL, "clientApi/getPhoneCodeList");

        RM_SUBSCRIPTION_PAYMENT_FREQUENCY = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/billing/temporarySubscription/rmSubscription?paymentFrequency=");
        BILLING_PDF_LINK = TextUtils2.appendString(new StringBuilder(), BASE_URL, "billingClientApi/myBillPdfLink/");

        PUT_UPDATE_FEEDBACK = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/employeeInteraction/rating/update");
        GET_FEEDBACK_DETAILS = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/employeeInteraction/rating/details/");
        POST_APPOINTMENT_SUBMIT_FEEDBACK = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/employeeInteraction/rating/request");
        POST_SUBMIT_FEEDBACK = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/employeeInteraction/rating/request/organization");
        GET_FEEDBACK_ALREADY = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/employeeInteraction/ratings/customer/");
        POST_TESTIMONY = TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/testimony/search");
        GET_SOCIAL_HISTORY = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "i-api/v1.0/clinical/social-history");
        PUT_SOCIAL_HISTORY =TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/clinical/socialHistory");
        GET_FAMILY_MEDICAL_HISTORY =TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/clinical/family-history/list");
        CUD_FAMILY_MEDICAL_HISTORY =TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/clinical/familyHistory");
        GET_CHECK_PERMISSION_REGISTRATION =TextUtils2.appendString(new StringBuilder(), BASE_URL_CC_API, "i-api/v1.0/administration/patient/registration/settings/organization/");
        GET_CONTRAINDICATIONS = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "i-api/v1.0/clinical/contraindications/list");
        CUD_CONTRAINDICATIONS = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "i-api/v1.0/clinical/contraindication");


        POST_SERVICE_LIST = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "i-api/v1.0/administration/serviceOffering/search/");
        GET_SERVICE_TIMESLOT = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "i-api/v1.0/workflow/appointments/getAvailableSlots/forService");
        GET_SERVICES_BRANCH_LIST = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "branch/listByOrganization/");
        GET_SERVICES_DEPARTMENTS_LIST = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "department/listByOrganization/");
        GET_CLIENT_ORGANIZATION = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "i-api/v1.0/patient/clientOrganization/list");
        GET_CLIENT_ORGANIZATION_VALIDATE = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "i-api/v1.0/administration/clientOrganization/validate");
        // Here the replace runs on BASE_URL, not BASE_URL_CC_API. In the staging case "A/api/"
        // becomes "A/" + "i-api/v1.1/patient/signup" = "A/i-api/v1.1/patient/signup". In the else
        // branch any "api/" inside app_api_url is stripped the same way.
        CC_REGISTER_PATIENT = BASE_URL.replace("api/", "") + "i-api/v1.1/patient/signup";
        GET_CONTACT_FOR_USER = TextUtils2.appendString(new StringBuilder(),BASE_URL, "userClientApi/getContactForUser?");
        GET_ORGANIZATION_DETAILS = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "i-api/v1.0/organization/details/");
        // A relative path with an 'organizationId=' query, assigned as a literal and tied to no
        // root set here.
        GET_ORGANIZATION_BUSINESS = "/i-api/home/v1/pp-settings/business-contact?organizationId=";
        // Built on OPERATIONS_BASE_URL under 'n-api/'. It ends with 'term=', so the search text is
        // appended directly.
        GET_HEALTH_CONDITION_ICD11 = TextUtils2.appendString(new StringBuilder(),OPERATIONS_BASE_URL, "n-api/v1/organization/getMedicalConditionsICD11?term=");

        PUT_VALIDATE_DISCOUNT_AND_APPLY = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "i-api/v1.0/administration/billing/discount");
        GET_COUPON_LIST = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "i-api/v1.0/administration/billing/discount/search/byUser");

        CC_API_BILL_DETAILS = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "i-api/v2.0/billing/getPatientBilling/");
        CC_API_MAKE_PAYMENT = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "i-api/v1.0/billing/makePayment/");
        CC_API_MAKE_PAYMENT_RM_FREQUENCY = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "i-api/v2.0/billing/temporarySubscription/rmSubscription");

        // UPLOAD_ATTACHMENT_CC has no 'i-api' prefix, while the _WITHOUT_TOKEN upload and
        // GET_EMPLOYEE_DETAILS do. Both of the latter end in '/'.
        UPLOAD_ATTACHMENT_CC = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "resource/s3/upload");
        UPLOAD_ATTACHMENT_CC_WITHOUT_TOKEN = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API, "i-api/v1.0/resource/s3/patient/upload/");
        GET_EMPLOYEE_DETAILS = TextUtils2.appendString(new StringBuilder(),BASE_URL_CC_API,"i-api/v1.0/administration/employee/");
        // A relative path ending in 'orgUUID=', assigned as a literal. It is the last field this
        // method sets.
        GET_QUESTIONNAIRE ="/c/questionnaire/webview?orgUUID=";
     

    }
}
