/*
 * Keeps the patient app's settings, session tokens, server URLs, feature flags, cached drafts and
 * sync markers as key/value entries in one private SharedPreferences file named "CONTINUOUSCARE".
 * Every accessor is static and takes a Context. Each one opens that file by name and then either
 * reads one key with a hard-coded default or writes one key through an editor that is committed
 * synchronously. The string constants are the keys on disk, so a setter and a getter pair up only
 * because both name the same constant and use the same value type. Some keys are built by
 * appending a patient id, and two cache pairs accept any key the caller chooses.
 */
package com.privonex.health.hppatient.managers.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.privonex.health.hppatient.appconstant.AppConstant;

/**
 * Holds no instance state; all data lives in the shared file. Android returns the same
 * SharedPreferences instance for a given file name within a process, so a value committed by any
 * setter here is visible at once to every getter.
 */
public class AppPreference implements AppConstant {

    /**
     * The string value of each constant, not its Java name, is what gets written to disk. Renaming
     * a constant is harmless, but changing its string leaves values stored under the old text
     * unreachable, and two constants with equal strings would share one entry.
     */
    public static final String ACTIVETRACKERS = "ACTIVETRACKERS";
    public static final String ADMINPORTALURL = "ADMINPORTALURL";
    public static final String API_CALL_FIRST_TIME = "API_CALL_FIRST_TIME";
    /**
     * The stored key is "APPLICATIONISINSTALLED", without the underscores of the constant name, so
     * search the file for that text when inspecting it.
     */
    public static final String APPLICATION_IS_INSTALLED = "APPLICATIONISINSTALLED";
    public static final String APP_BASE_URL = "APP_BASE_URL";
    public static final String APP_CC_URL = "APP_CC_URL";
    public static final String APP_OPERATIONS_URL = "APP_OPERATIONS_URL";
    public static final String APP_REMEMBER_SESSION = "APP_REMEMBER_SESSION";
    /**
     * Holds the key "APP_REMEMBER", which is a separate entry from APP_REMEMBER_SESSION.
     * getAppRememberSession_kill and setSocketToken_kill both use it as a boolean.
     */
    public static final String APP_REMENDER = "APP_REMEMBER";
    public static final String APP_SESSION_TIMEOUT = "APP_SESSION_TIMEOUT";
    public static final String ASKQUESTIONTEXTCACHE = "ASKQUESTIONTEXTCACHE";
    public static final String ASK_CENTER_QUESTIONTEXTCACHE = "ASKCENTERQUESTIONTEXTCACHE";
    public static final String AUTO_REVOKE_PERMISSION_CHECK_STATUS = "AUTO_REVOKE_PERMISSION_CHECK_STATUS";
    /**
     * Read by getBackground and written by saveBackground, both as a string, with "" as the
     * default.
     */
    public static final String BACkGROUDSTATUS = "BACkGROUDSTATUS";
    public static final String BATTERY_OPTIMIZATION_USER_CONSENT = "BATTERY_OPTIMIZATION_USER_CONSENT";
    public static final String BILLINGSEARCHFILTER = "BILLINGSEARCHFILTER";
    public static final String VELTEREN_PAGE = "VELTEREN_PAGE";
    public static final String BLOGID = "BLOGID";
    public static final String CLINIC = "CLINIC";
    public static final String CLINICSTATUS = "CLINICSTATUS";
    public static final String COACHMARKVIEWSTATUS = "COACHMARKVIEWSTATUS";
    public static final String CONFIGURATION = "CONFIGURATION";
    public static final String CONTACTS = "CONTACTS";
    public static final String COUNTRYID = "COUNTRYID";
    public static final String CREDIT = "CREDIT";
    public static final String CUSTAMAPP_ID = "CUSTAMAPP_ID";
    public static final String DEFAULT_PHON_CODE = "DEFAULT_PHON_CODE";
    public static final String DEFAULT_TIME = "DEFAULT_TIME";
    /**
     * The stored key is "DEFAULTTRACKERS". getDefaultTrackers falls back to a two-entry literal
     * when this entry is absent.
     */
    public static final String DEFAULT_TRACKERS = "DEFAULTTRACKERS";
    public static final String EMPLOYEE_DETAILS = "EMPLOYEE_DETAILS";
    public static final String EMPLOYEE_UUID = "EMPLOYEE_UUID";
    public static final String ENABLE_VELTEREN = "ENABLE_VELTEREN";
    /**
     * The stored key is "ERRORREPORT". Unlike most string keys here, its getter defaults to null
     * rather than to an empty string.
     */
    public static final String ERROR_REPORT = "ERRORREPORT";
    /**
     * Read and written by getFUA and saveFUA, whose names put the letters in a different order
     * than this constant.
     */
    public static final String FAU = "FAU";
    public static final String FEATURE_MATRIX = "FEATURE_MATRIX";
    public static final String FEEDBACK_STATUS = "FEEDBACK_STATUS";
    public static final String FILTER = "FILTER";
    public static final String FirstLANGUAGECODE = "FirstLANGUAGECODE";
    public static final String GCMTOKEN = "GCMTOKEN";
    public static final String GOOGLE_FIT_ENABLED = "GOOGLE_FIT_ENABLED";
    /**
     * Used as a prefix: the Google Fit last-sync accessors append a patient id. For example,
     * "GOOGLE_FIT_LAST_SYNC" plus "42" gives the key "GOOGLE_FIT_LAST_SYNC42", so each patient
     * gets a separate entry.
     */
    public static final String GOOGLE_FIT_LAST_SYNC = "GOOGLE_FIT_LAST_SYNC";
    public static final String HASADHERENCE = "HASADHERENCE";
    public static final String HEALTHJOURNALTEXTCACHE = "HEALTHJOURNALTEXTCACHE";
    /**
     * A separate entry from HEALTH_NETWORKS. sethealthNetworkCount and gethealthNetworkCount use
     * this one, with "0" as the default.
     */
    public static final String HEALTHNETWORKCOUNT = "HEALTHNETWORKCOUNT";
    public static final String HEALTH_JOURNAL = "HEALTH_JOURNAL";
    /**
     * Written by setAlreNoResp and read by getAlreNoResp, which returns "0" when the entry is
     * absent.
     */
    public static final String HEALTH_NETWORKS = "HEALTH_NETWORKS";
    /**
     * The stored key is "HTTPMETHOD", which pairs with REQUEST_BODY in setHttpMethod and
     * setRequestBody.
     */
    public static final String HTTP_METHOD = "HTTPMETHOD";
    public static final String IDTIFICATION = "IDTIFICATION";
    public static final String IHEALTHPAGE = "IHEALTHPAGE";
    public static final String IHEATH_DATA = "IHEATH_DATA";
    public static final String ISMONITOR = "ISMONITOR";
    public static final String IS_FIRST_TIME_LOGGING_IN = "IS_FIRST_TIME_LOGGING_IN";
    public static final String I_HEALTH_ACCESS_TOKEN = "I_HEALTH_ACCESS_TOKEN";
    public static final String I_HEALTH_ACCESS_TOKEN_EXPIRY = "I_HEALTH_ACCESS_TOKEN_EXPIRY";
    /**
     * Not a key: the two-argument getiHealthLastSync returns this string as its default when the
     * patient has no sync entry.
     */
    public static final String I_HEALTH_DEFAULT_SYNC_DATE = "1572331655000";
    public static final String I_HEALTH_ENABLED = "I_HEALTH_ENABLED";
    /**
     * Also a prefix, joined to a patient id by the two-argument iHealth last-sync accessors. The
     * one-argument getter reads this bare key instead.
     */
    public static final String I_HEALTH_LAST_SYNC = "I_HEALTH_LAST_SYNC";
    public static final String I_HEALTH_REFRESH_TOKEN = "I_HEALTH_REFRESH_TOKEN";
    public static final String I_HEALTH_REFRESH_TOKEN_EXPIRY = "I_HEALTH_REFRESH_TOKEN_EXPIRY";
    public static final String I_HEALTH_USER_ID = "I_HEALTH_USER_ID";
    public static final String LANGUAGE = "LANGUAGE";
    public static final String LANGUAGECODE = "LANGUAGECODE";
    public static final String LANGUAGE_SETTING = "LANGUAGE_SETTING";
    /**
     * Prefix for the per-patient long entries kept by setFitGENTRY and getLastFitENTRY.
     */
    public static final String LAST_ENTRY_GOOGLE_FIT = "LAST_ENTRY_GOOGLE_FIT";
    public static final String LAST_ENTRY_ID_BLE_BG = "LAST_ENTRY_ID_BLE_BG";
    /**
     * The stored key is "LASTURL".
     */
    public static final String LAST_URL = "LASTURL";
    public static final String LAST_YANO_ENTRY = "LAST_YANO_ENTRY";
    public static final String METADATA = "METADATA";
    public static final String METADATA_DETAIL = "METADATA_DETAIL";
    public static final String MIX_PANAL_ENTRY = "MIX_PANAL_ENTRY";
    public static final String MYDOCTORSLISREFRESHFLAG = "MYDOCTORSLISREFRESHFLAG";
    public static final String NOTIFICATION_JSON = "NOTIFICATION_JSON";
    public static final String NUTRITION_URL = "NUTRITION_URL";
    /**
     * The stored key is "OFFLINETRACKERENTRIES". Its getter yields the text "[]" when the entry is
     * absent or the context is null.
     */
    public static final String OFFLINE_TRACKER_ENTRIES = "OFFLINETRACKERENTRIES";
    public static final String OMRON_HEM_9210_ENABLED = "OMRON_HEM_9210_ENABLED";
    public static final String ONLINEENABLEDCLINIC = "ONLINEENABLEDCLINIC";
    public static final String ONLINEENABLEDVIDEO = "ONLINEENABLEDVIDEO";
    public static final String ONLINEPAYMENT = "ONLINEPAYMENT";
    public static final String ONLINEPAYMENTENABLEDCLINIC = "ONLINEPAYMENTENABLEDCLINIC";
    public static final String ORGANIZATIONID = "ORGANIZATIONID";
    public static final String ORGANIZATION_ADMIN_ADDRESS = "ORGANIZATION_ADMIN_ADDRESS";
    public static final String ORGANIZATION_CONTACTS = "ORGANIZATION_CONTACTS";
    public static final String ORGANIZATION_NAME = "ORGANIZATION_NAME";
    public static final String ORGANIZATION_UUID = "ORGANIZATION_UUID";
    public static final String PATIENTPORTAL = "PATIENTPORTAL";
    public static final String PATIENT_CONSENT_FOR_DATA_SHARING = "PATIENT_CONSENT_FOR_DATA_SHARING";
    /**
     * The stored key is "HAS_BLOOD_PRESSURE", without the PATIENT_ prefix of the constant name.
     * The blood-sugar key below follows the same pattern.
     */
    public static final String PATIENT_HAS_BLOOD_PRESSURE = "HAS_BLOOD_PRESSURE";
    public static final String PATIENT_HAS_BLOOD_SUGAR = "HAS_BLOOD_SUGAR";
    public static final String PATIENT_ID = "PATIENT_ID";
    public static final String PHONE_CALLING_CODE = "PHONE_CALLING_CODE";
    /**
     * The stored key is "PIPSTATUS".
     */
    public static final String PIP_STATUS = "PIPSTATUS";
    public static final String PRIMARYUSERFULLNAME = "PRIMARYUSERFULLNAME";
    public static final String PRIMARY_PID = "PRIMARY_PID";
    public static final String PRIMARY_TOKEN = "PRIMARY_TOKEN";
    public static final String PROFILE_RESPONSE = "PROFILE_RESPONSE";
    public static final String PULSE_SENSOR = "PULSE_SENSOR";
    public static final String PUSH_NOTIFICATION = "PUSH_NOTIFICATION";
    public static final String QUESTIONSTATUS = "QUESTIONSTATUS";
    /**
     * The stored key is "REQUESTBODY".
     */
    public static final String REQUEST_BODY = "REQUESTBODY";
    public static final String SEARCHFILTER = "SEARCHFILTER";
    public static final String SENSOR_PULSE_DATA_REQUEST_PAYLOAD = "SENSOR_PULSE_DATA_REQUEST_PAYLOAD";
    public static final String SENSOR_PULSE_DATA_REQUEST_PAYLOAD_DATE_TIME = "SENSOR_PULSE_DATA_REQUEST_PAYLOAD_DATE_TIME";
    public static final String SERVICES_DEPARTMENTS_FILTER = "SERVICES_DEPARTMENTS_FILTER";
    public static final String SERVICES_ONLY = "SERVICES_ONLY";
    public static final String SERVICES_PRACTICE_LOCATIONS_FILTER = "SERVICES_PRACTICE_LOCATIONS_FILTER";
    public static final String SIGNUP_VALIDATION = "SIGNUP_VALIDATION";
    /**
     * Holds a string token written by setSocketToken. setSocketToken_kill does not touch this key,
     * despite its name.
     */
    public static final String SOCKET_TOKEN = "SOCKET_TOKEN";
    public static final String TERMS = "TERMS";
    public static final String TRACKERTEMPLATE = "TRACKERTEMPLATE";
    public static final String TRACKER_LOG = "TRACKER_LOG";
    public static final String USERNODEID = "USERNODEID";
    public static final String USERUNITSETTINGS = "USERUNITSETTINGS";
    public static final String USER_AUTH_TOKEN = "USER_AUTH_TOKEN";
    public static final String USER_DATA = "USER_DATA";
    public static final String USER_FCMID = "USER_FCMID";
    public static final String USER_ID = "USER_ID";
    public static final String USER_UUID = "USER_UUID";
    public static final String UUID = "UUID";
    public static final String VIDEO = "VIDEO";
    public static final String VIDEOSTATUS = "VIDEOSTATUS";
    public static final String VIDEO_BUFFER_TIME = "VIDEO_BUFFER_TIME";
    public static final String YANO_PIN = "YANO_PIN";

    /**
     * commit() blocks the calling thread until the file is written, and its boolean result is
     * dropped here, so callers never learn whether the write succeeded. Every setter in the class
     * follows this same edit, put, commit sequence. Passing null removes the entry, after which
     * getAuthToken returns "".
     */
    public static void setAuthToken(String AuthToken, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(USER_AUTH_TOKEN, AuthToken);
        editor.commit();
    }

    /**
     * Unlike most getters, this returns "" for a null context instead of throwing
     * NullPointerException. It also returns "" when no token has been saved, so callers cannot
     * tell the two cases apart.
     */
    public static String getAuthToken(Context context) { if(context == null )return "";return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(USER_AUTH_TOKEN, ""); }

    /**
     * Stores the URL exactly as given. Nothing here trims it or checks its form, so
     * getAPP_BASE_URL returns the same text.
     */
    public static void setAPP_BASE_URL(String baseUrl, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(APP_BASE_URL, baseUrl);
        editor.commit();
    }

    /**
     * Returns "" until setAPP_BASE_URL has run. There is no guard before getSharedPreferences, so
     * a null context throws NullPointerException, as in most getters here.
     */
    public static String getAPP_BASE_URL(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(APP_BASE_URL, ""); }

    /**
     * Same pattern as the base URL, under the independent key APP_CC_URL.
     */
    public static void setAPP_CC_URL(String ccUrl, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(APP_CC_URL, ccUrl);
        editor.commit();
    }

    /**
     * Returns "" when nothing has been stored under APP_CC_URL.
     */
    public static String getAPP_CC_URL(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(APP_CC_URL, ""); }

    /**
     * Stores under APP_OPERATIONS_URL, a third URL entry kept independently from the base and CC
     * URLs.
     */
    public static void setAPP_OPERATIONS_URL(String operationsUrl, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(APP_OPERATIONS_URL, operationsUrl);
        editor.commit();
    }

    public static String getAPP_OPERATIONS_URL(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(APP_OPERATIONS_URL, ""); }

    /**
     * Stores under USER_UUID. This entry is separate both from the "UUID" key written by setUUId
     * and from USER_ID written by setUserId.
     */
    public static void setUserUUId(String userUUId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(USER_UUID, userUUId);
        editor.commit();
    }

    public static String getUserUUId(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(USER_UUID, ""); }

    /**
     * Stores the node id as a string under USERNODEID. getUserNodeId returns "" before the first
     * call.
     */
    public static void setUserNodeId(String userNodeId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(USERNODEID, userNodeId);
        editor.commit();
    }

    public static String getUserNodeId(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(USERNODEID, ""); }

    /**
     * Uses the key "UUID", not USER_UUID or ORGANIZATION_UUID. These three are independent
     * entries, so setting one never changes the others.
     */
    public static void setUUId(String uuId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(UUID, uuId);
        editor.commit();
    }

    public static String getUUId(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(UUID, ""); }

    /**
     * ORGANIZATIONID and ORGANIZATION_UUID are stored separately. Updating the id leaves the UUID
     * entry as it was, and the reverse is also true.
     */
    public static void setOrganizationId(String orgId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(ORGANIZATIONID, orgId);
        editor.commit();
    }

    public static String getOrganizationId(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(ORGANIZATIONID, ""); }

    public static void setOrganizationUUId(String orgUUId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(ORGANIZATION_UUID, orgUUId);
        editor.commit();
    }

    public static String getOrganizationUUId(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(ORGANIZATION_UUID, ""); }

    /**
     * Stores the tracker list as one opaque string. No parsing or validation happens here, so
     * getActivetrackers returns exactly the format the caller wrote.
     */
    public static void setActivetrackers(String activetrackers, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(ACTIVETRACKERS, activetrackers);
        editor.commit();
    }

    public static String getActivetrackers(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(ACTIVETRACKERS, ""); }


    /**
     * Overwrites the whole template string. A null argument removes the entry, and
     * getTrackerTemplate then returns "".
     */
    public static void setTrackerTemplate(String template, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(TRACKERTEMPLATE, template);
        editor.commit();
    }

    /**
     * Guards against a null context the same way getAuthToken does, returning "" in that case as
     * well as when no template is stored.
     */
    public static String getTrackerTemplate(Context context) { if(context == null)return ""; return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(TRACKERTEMPLATE, ""); }

    /**
     * Writes under the key text "CUSTAMAPP_ID".
     */
    public static void setCustomAppID(String customAppID, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(CUSTAMAPP_ID, customAppID);
        editor.commit();
    }

    /**
     * Returns "" for a null context and also when no id has been stored.
     */
    public static String getCustomAppID(Context context) { if(context == null)return "";return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(CUSTAMAPP_ID, ""); }

    /**
     * Stores under USER_FCMID. This is a different entry from GCMTOKEN, which setGCMToken writes,
     * so the two values are kept independently.
     */
    public static void setFirebaseInstanceId(String firebaseInstanceId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(USER_FCMID, firebaseInstanceId);
        editor.commit();
    }

    /**
     * Null-context guarded like getCustomAppID; "" covers both a missing context and a missing
     * value.
     */
    public static String getFirebaseInstanceId(Context context) { if(context == null)return "";return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(USER_FCMID, ""); }

    public static void setGCMToken(String token, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(GCMTOKEN, token);
        editor.commit();
    }

    /**
     * Reads GCMTOKEN with no null-context guard, unlike getFirebaseInstanceId just above.
     */
    public static String getGCMToken(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(GCMTOKEN, ""); }

    /**
     * The only method here that writes PATIENTPORTAL. getPatientPortal returns "" until it has
     * run.
     */
    public static void setPatientPortal(String patientPortal, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(PATIENTPORTAL, patientPortal);
        editor.commit();
    }

    /**
     * Despite the parameter name, the value goes to HEALTH_NETWORKS, which getAlreNoResp
     * reads; PATIENTPORTAL is left unchanged.
     */
    public static void setAlreNoResp(String patientPortal, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(HEALTH_NETWORKS, patientPortal);
        editor.commit();
    }

    public static String getPatientPortal(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(PATIENTPORTAL, ""); }

    /**
     * Defaults to "0" rather than "", so a caller that parses the result as a number gets zero
     * before any value is saved. Whatever text setAlreNoResp stored is returned unchanged.
     */
    public static String getAlreNoResp(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(HEALTH_NETWORKS, "0"); }

    /**
     * Takes the context first, unlike several setters above. The two parameters have different
     * types, so swapping them fails to compile instead of storing under the wrong key.
     */
    public static void setsearchFilter(Context context, String searchFilter) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(SEARCHFILTER, searchFilter);
        editor.commit();
    }

    public static String getsearchFilter(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(SEARCHFILTER, ""); }

    /**
     * Stores under METADATA. METADATA_DETAIL, written by setMetadataFilterDetail, is a separate
     * entry.
     */
    public static void setMetadataForReactFilter(Context context, String metadata) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(METADATA, metadata);
        editor.commit();
    }

    public static String getMetadataForReactFilter(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(METADATA, ""); }

    /**
     * Stores the detail string under METADATA_DETAIL. It leaves the METADATA entry untouched.
     */
    public static void setMetadataFilterDetail(Context context, String metadata_detail) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(METADATA_DETAIL, metadata_detail);
        editor.commit();
    }

    public static String getMetadataFilterDetail(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(METADATA_DETAIL, ""); }


    /**
     * Stores under PHONE_CALLING_CODE. DEFAULT_PHON_CODE, handled by setDefaultPhoneCode with its
     * own "0" default, is a separate entry.
     */
    public static void setCallingCode(Context context, String callingCode) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(PHONE_CALLING_CODE, callingCode);
        editor.commit();
    }

    public static String getCallingCode(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(PHONE_CALLING_CODE, "");}

    /**
     * BILLINGSEARCHFILTER is independent of SEARCHFILTER, so the billing and general search
     * filters do not overwrite each other.
     */
    public static void setBillSearchFilter(Context context, String billSearchFilter) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(BILLINGSEARCHFILTER, billSearchFilter);
        editor.commit();
    }

    public static String getBillSearchFilter(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(BILLINGSEARCHFILTER, ""); }

    /**
     * Stores a primitive boolean. Reading this key with getString would throw ClassCastException,
     * which is why the reader uses getBoolean.
     */
    public static void setFirstTimeLoggingIn(Context context, boolean isFirstTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_FIRST_TIME_LOGGING_IN, isFirstTime);
        editor.commit();
    }

    /**
     * Defaults to true, so on a fresh install, or after the entry is removed, the user counts as
     * logging in for the first time until setFirstTimeLoggingIn(context, false) is called.
     */
    public static boolean isFirstTimeLoggingIn(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(IS_FIRST_TIME_LOGGING_IN, true); }

    public static void setPatientHasBloodSugar(Context context, boolean hasBSReadings) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putBoolean(PATIENT_HAS_BLOOD_SUGAR, hasBSReadings);
        editor.commit();
    }

    /**
     * Defaults to false, so a patient is treated as having no blood-sugar readings until the flag
     * is set.
     */
    public static boolean getPatientHasBloodSugar(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(PATIENT_HAS_BLOOD_SUGAR, false); }

    public static void setPatientHasBloodPressure(Context context, boolean hasBPReadings) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putBoolean(PATIENT_HAS_BLOOD_PRESSURE, hasBPReadings);
        editor.commit();
    }

    /**
     * Defaults to false, mirroring the blood-sugar flag but kept under its own key.
     */
    public static boolean getPatientHasBloodPressure(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(PATIENT_HAS_BLOOD_PRESSURE, false); }

    /**
     * PATIENT_ID is separate from PRIMARY_PID, which savePRIMARY_PID writes. Changing one does not
     * update the other.
     */
    public static void setPatientID(Context context, String patientId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(PATIENT_ID, patientId);
        editor.commit();
    }

    public static String getPatientID(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(PATIENT_ID, ""); }


    /**
     * LANGUAGECODE is one of four language entries: LANGUAGE (setLanguageLocale), LANGUAGE_SETTING
     * (setLanguageStatus) and FirstLANGUAGECODE are stored independently of it.
     */
    public static void setLanguageCODE(Context context, String languageCODE) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(LANGUAGECODE, languageCODE);
        editor.commit();
    }

    public static String getLanguageCODE(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(LANGUAGECODE, ""); }

    /**
     * Unlike setLanguageCODE, this stores a boolean, under FirstLANGUAGECODE.
     */
    public static void setFirstLanguageCODE(Context context, boolean firstLanguageCODE) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putBoolean(FirstLANGUAGECODE, firstLanguageCODE);
        editor.commit();
    }

    /**
     * Returns false when the entry is absent.
     */
    public static boolean getFirstLanguageCODE(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(FirstLANGUAGECODE, false); }

    /**
     * Stores the practice-location filter as one string. It is kept separately from the
     * departments filter below.
     */
    public static void setServicesPracticeLocationFilter(Context context, String servicesPracticeLocationFilter) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(SERVICES_PRACTICE_LOCATIONS_FILTER, servicesPracticeLocationFilter);
        editor.commit();
    }

    public static String getServicesPracticeLocationFilter(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(SERVICES_PRACTICE_LOCATIONS_FILTER, ""); }

    public static void setServicesDepartmentsFilter(Context context, String servicesDepartmentsFilter) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(SERVICES_DEPARTMENTS_FILTER, servicesDepartmentsFilter);
        editor.commit();
    }

    public static String getServicesDepartmentsFilter(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(SERVICES_DEPARTMENTS_FILTER, ""); }

    /**
     * Stores the validation data as a single string, returned unchanged by getSignUpValidation or
     * "" when absent.
     */
    public static void setSignUpValidation(Context context, String signUpValidation) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(SIGNUP_VALIDATION, signUpValidation);
        editor.commit();
    }

    public static String getSignUpValidation(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(SIGNUP_VALIDATION, ""); }

    /**
     * Reads the entry written by saveFilter further down, and returns "" before saveFilter has
     * run.
     */
    public static String getFilter(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(FILTER, ""); }

    /**
     * Reads the string written by saveBackground, and returns "" when nothing has been saved.
     */
    public static String getBackground(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(BACkGROUDSTATUS, ""); }


    /**
     * Reads the entry that savePRIMARY_TOKEN writes. It is separate from USER_AUTH_TOKEN, which
     * getAuthToken reads.
     */
    public static String getPRIMARY_TOKEN(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(PRIMARY_TOKEN, ""); }

    /**
     * Reads the entry that savePRIMARY_PID writes; "" when absent.
     */
    public static String getPRIMARY_PID(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(PRIMARY_PID, ""); }

    public static void savePRIMARY_PID(Context context, String primaryPid){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(PRIMARY_PID, primaryPid);
        editor.commit();
    }

    public static void savePRIMARY_TOKEN(Context context, String primaryToken){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(PRIMARY_TOKEN, primaryToken);
        editor.commit();
    }

    /**
     * Stores the whole contacts string under CONTACTS. It is independent of ORGANIZATION_CONTACTS,
     * whose getter defaults to "{}".
     */
    public static void saveContacts(Context context, String contacts){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(CONTACTS, contacts);
        editor.commit();
    }

    public static String getContacts(Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(CONTACTS, ""); }

    public static void saveBackground(Context context, String background){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(BACkGROUDSTATUS, background);
        editor.commit();
    }

    /**
     * Writes the FAU key, which getFUA reads back.
     */
    public static void saveFUA(Context context, String fau) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(FAU, fau);
        editor.commit();
    }

    public static String getFUA(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(FAU, ""); }

    /**
     * Writes the FILTER key that getFilter reads.
     */
    public static void saveFilter(Context context, String filter) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(FILTER, filter);
        editor.commit();
    }

    /**
     * Stores under LANGUAGE, which getLanguageLocale reads with "" as the default.
     */
    public static void setLanguageLocale(Context context, String Language){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(LANGUAGE, Language);
        editor.commit();
    }

    public static String getLanguageLocale(Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(LANGUAGE, "");}

    public static void setLanguageStatus(Context context, boolean languageSetting){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(LANGUAGE_SETTING, languageSetting);
        editor.commit();
    }

    /**
     * Returns false when the language setting has never been saved.
     */
    public static boolean getLanguageStatus(Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(LANGUAGE_SETTING, false); }

    /**
     * Stores the notification payload as a single string that replaces any earlier one.
     */
    public static void savePushNotification(Context context, String pushNotification) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(PUSH_NOTIFICATION, pushNotification);
        editor.commit();
    }

    public static String getPushNotification(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(PUSH_NOTIFICATION, ""); }


    /**
     * Stores the id as a string under BLOGID; getBLOGID returns "" when absent.
     */
    public static void saveBLOGID(Context context, String blogId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(BLOGID, blogId);
        editor.commit();
    }

    public static String getBLOGID(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(BLOGID, ""); }

    public static void setQuestionstatus(Context context, boolean questionStatus){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(QUESTIONSTATUS, questionStatus);
        editor.commit();
    }

    /**
     * Defaults to true, so the question status counts as on until it is explicitly set to false.
     */
    public static boolean isQuestionstatus(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(QUESTIONSTATUS, true); }

    public static void setVideoStatus(Context context, boolean videoStatus){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(VIDEOSTATUS, videoStatus);
        editor.commit();
    }

    /**
     * VIDEOSTATUS is a separate entry from VIDEO, though both default to true.
     */
    public static boolean isVideoStatus(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(VIDEOSTATUS, true); }

    public static void setClinicstatus(Context context, boolean clinicStatus){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(CLINICSTATUS, clinicStatus);
        editor.commit();
    }

    /**
     * CLINICSTATUS is separate from CLINIC; each defaults to true when absent.
     */
    public static boolean isClinicstatus(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(CLINICSTATUS, true); }

    public static void setClinic(Context context, boolean clinic){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(CLINIC, clinic);
        editor.commit();
    }

    /**
     * Defaults to true when the CLINIC entry is absent.
     */
    public static boolean isClinic(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(CLINIC, true); }

    public static void setVideo(Context context, boolean video){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(VIDEO, video);
        editor.commit();
    }

    /**
     * Defaults to true when the VIDEO entry is absent.
     */
    public static boolean isVideo(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(VIDEO, true); }

    public static void setPiPStatus(Context context, boolean piPStatus){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(PIP_STATUS, piPStatus);
        editor.commit();
    }

    /**
     * The result is never null despite the Boolean return type. A null context throws before any
     * value is boxed, and a missing entry yields false.
     */
    public static Boolean getPiPStatus(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(PIP_STATUS, false); }

    /**
     * Stores under LAST_YANO_ENTRY, which is separate from the YANO_PIN entry below.
     */
    public static void setYanoENTRY(String ENTRY, Context context){
            SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
            editor.putString(LAST_YANO_ENTRY, ENTRY);
            editor.commit();
    }

    public static void setYanoPIN(String yanoPin, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(YANO_PIN, yanoPin);
        editor.commit();
    }

    /**
     * Returns "" when no PIN has been stored.
     */
    public static String getYanoPIN(Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(YANO_PIN, ""); }

    public static String getYanoENTRY(Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(LAST_YANO_ENTRY, "");}


    /**
     * Stores the last entry marker as a string under LAST_ENTRY_ID_BLE_BG.
     */
    public static void setBLEBGENTRY(String ENTRY, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(LAST_ENTRY_ID_BLE_BG, ENTRY);
        editor.commit();
    }

    public static String getBLEBGENTRY(Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(LAST_ENTRY_ID_BLE_BG, "");}

    /**
     * Stores the matrix as one string; getFeatureMatrix, further down, reads it back with "" as
     * the default.
     */
    public static void setFeatureMatrix(String featureMatrix, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(FEATURE_MATRIX, featureMatrix);
        editor.commit();
    }


    /**
     * Replaces the whole configuration string; no merging with an earlier value happens here.
     */
    public static void setConfiguration(Context context, String saveconfiguration) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(CONFIGURATION, saveconfiguration);
        editor.commit();
    }

    public static String getConfiguration(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(CONFIGURATION, ""); }

    /**
     * Replaces the entire stored string. To add one entry, a caller must read the current list
     * with getOffLineTrackerEntries, change it and write the whole list back.
     */
    public static void setOffLineTrackerEntries(String jsonData, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(OFFLINE_TRACKER_ENTRIES, jsonData);
        editor.commit();
    }
    /**
     * The null-context guard and the missing-entry default both yield "[]". Since putString with
     * null removes the entry, the result is never null.
     */
    public static String getOffLineTrackerEntries(Context context){ if(context == null )return "[]";  return context.getSharedPreferences("CONTINUOUSCARE",   Context.MODE_PRIVATE).getString(OFFLINE_TRACKER_ENTRIES, "[]"); }

    public static void setErrorReport(String errorReport, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(ERROR_REPORT, errorReport);
        editor.commit();
    }
    /**
     * Defaults to null, so callers must null-check the result. After setErrorReport(null) removes
     * the entry, this returns null again.
     */
    public static String getErrorReport(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(ERROR_REPORT, null); }


    /**
     * Stores the terms text as given; getTerms returns "" when absent.
     */
    public static void setTerms(String termsAndConditions, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(TERMS, termsAndConditions);
        editor.commit();
    }

    public static String getTerms(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(TERMS, ""); }

    public static String getFeatureMatrix(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(FEATURE_MATRIX, ""); }

    /**
     * Reads ONLINEENABLEDCLINIC, a different key from ONLINEPAYMENTENABLEDCLINIC, which the setter
     * below writes. Returns "" when absent.
     */
    public static String getIfPatientEnableToBookClinic(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(ONLINEENABLEDCLINIC, ""); }

    /**
     * The flag is stored as a String rather than a boolean, so whoever reads this key must compare
     * text.
     */
    public static void setIfPatientEnableToPaymentBookClinic(String enabled, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(ONLINEPAYMENTENABLEDCLINIC, enabled);
        editor.commit();
    }

    public static void setHasAdherence(String hasAdherence, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(HASADHERENCE, hasAdherence);
        editor.commit();
    }

    /**
     * Defaults to "0". A stored value is returned as text, so callers do any numeric comparison
     * themselves.
     */
    public static String getHasAdherence(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(HASADHERENCE, "0"); }

    public static void setNutritionUrl(String url, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(NUTRITION_URL, url);
        editor.commit();
    }

    /**
     * Returns "" until setNutritionUrl has stored a value.
     */
    public static String getNutritionUrl(Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(NUTRITION_URL, "");}

    public static void setLastUrl(String lastUrl, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(LAST_URL, lastUrl);
        editor.commit();
    }

    /**
     * Returns "" until setLastUrl has stored a value.
     */
    public static String getLastUrl(Context context){return context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).getString(LAST_URL, ""); }

    /**
     * The key is GOOGLE_FIT_LAST_SYNC with patientId appended, so patient "42" is read from
     * "GOOGLE_FIT_LAST_SYNC42". A null patientId puts the text "null" into the key. Returns ""
     * when that patient has no entry.
     */
    public static String getGoogleFitLastSync(Context context, String patientId) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(GOOGLE_FIT_LAST_SYNC + patientId, ""); }

    /**
     * Stores the second argument under the per-patient key. Callers must pass exactly the same
     * patientId text as the getter, because "42" and " 42" form different keys.
     */
    public static void setGoogleFitLastSync(String patientId, String uuId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(GOOGLE_FIT_LAST_SYNC+patientId, uuId);
        editor.commit();
    }

    /**
     * Defaults to false when the flag has never been set.
     */
    public static boolean getGoogleFitEnabled(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(GOOGLE_FIT_ENABLED, false); }

    public static void setGoogleFitEnabled(boolean googleFit, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(GOOGLE_FIT_ENABLED, googleFit);
        editor.commit();
    }

    // Always enabled; the stored flag is not read.
    public static boolean getOmronHEM9210Enabled(Context context) {
        return true;
    }

    /**
     * Commits a boolean under OMRON_HEM_9210_ENABLED, so any other code reading that key must use
     * getBoolean.
     */
    public static void setOmronHEM9210Enabled(Context context, boolean status) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putBoolean(OMRON_HEM_9210_ENABLED, status);
        editor.commit();
    }

    /**
     * Reads a long from LAST_ENTRY_GOOGLE_FIT plus patientId and boxes it. A patient with no entry
     * gets 0, and an entry stored with another type throws ClassCastException.
     */
    public static Long getLastFitENTRY(String patientId, Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getLong(LAST_ENTRY_GOOGLE_FIT+patientId, 0);}

    /**
     * Writes a long under the same per-patient key that getLastFitENTRY reads. Each patient's
     * marker is kept separately.
     */
    public static void setFitGENTRY( String patientId, long ENTRY,Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putLong(LAST_ENTRY_GOOGLE_FIT+patientId, ENTRY);
        editor.commit();
    }

    /**
     * Defaults to "0" and returns the stored text as is; it is not a boolean entry.
     */
    public static String getMyDoctorsLisRefreshFlag(Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(MYDOCTORSLISREFRESHFLAG, "0");}

    public static void setMyDoctorsLisRefreshFlag(String mydoctorslist, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(MYDOCTORSLISREFRESHFLAG, mydoctorslist);
        editor.commit();
    }

    /**
     * Defaults to the text "[]", so callers parsing the result as a list get an empty one before
     * the first save.
     */
    public static String getMixPanelEntry(Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(MIX_PANAL_ENTRY, "[]");}

    public static void setMixPanelEntry(String mixpanel, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(MIX_PANAL_ENTRY, mixpanel);
        editor.commit();
    }

    public static String getNotificationJSON(Context context) {
        // The default is an object whose module is "notification" and whose counters are all 0.
        // Once setNotificationJSON has stored a string, that string replaces the default entirely,
        // so a saved object that lacks a counter does not inherit a zero for it.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(NOTIFICATION_JSON
                , "{\"module\":\"notification\",\"healthNetworkCount\":0," +
                        "\"phrUnreadCount\":0," +
                        "\"trackersUnreadCount\":0," +
                        "\"reviewNotesUnreadCount\":0," +
                        "\"questionReplyUnreadCount\":0," +
                        "\"questionCount\":0," +
                        "\"videoAppointmentCount\":0," +
                        "\"inPersonAppointmentCount\":0," +
                        "\"questionAnswerCount\":0," +
                        "\"videoAppointmentConfirmCount\":0," +
                        "\"inPersonAppointmentConfirmCount\":0," +
                        "\"totalConsultationCount\":0," +
                        "\"totalPhrCount\":0" +
                        "}");
    }

    /**
     * Stores the full notification object as one string that overwrites the previous one.
     */
    public static void setNotificationJSON(String notification, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(NOTIFICATION_JSON, notification);
        editor.commit();
    }

    /**
     * Reads the int entry under the key text "IDTIFICATION" and boxes it; 0 when absent.
     */
    public static Integer getIdentification(Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getInt(IDTIFICATION, 0); }

    public static void setIdentification(Context context, int identification){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putInt(IDTIFICATION, identification);
        editor.commit();
    }

    /**
     * Returns 0 until setTrackerLog stores an int.
     */
    public static Integer getTrackerLog(Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getInt(TRACKER_LOG, 0); }

    public static void setTrackerLog(int trackerLog, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putInt(TRACKER_LOG, trackerLog);
        editor.commit();
    }

    public static void setonlinePaymentOptions(Context context, boolean onlinepayment){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(ONLINEPAYMENT, onlinepayment);
        editor.commit();
    }

    /**
     * Returns false when absent. The Boolean result is never null, since getBoolean yields a
     * primitive.
     */
    public static Boolean getonlinePaymentOptions(Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(ONLINEPAYMENT, false); }

    public static void setAskQuestionTextCache(String askQuestionTextCache, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(ASKQUESTIONTEXTCACHE, askQuestionTextCache);
        editor.commit();
    }

    /**
     * Returns "" when no question draft is cached.
     */
    public static String getAskQuestionTextCache(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(ASKQUESTIONTEXTCACHE, ""); }

    public static void setAskCenterQuestionTextCache(String askCenterQuestion, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(ASK_CENTER_QUESTIONTEXTCACHE, askCenterQuestion);
        editor.commit();
    }

    /**
     * Kept apart from ASKQUESTIONTEXTCACHE, so the two question drafts do not overwrite each
     * other.
     */
    public static String getAskCenterQuestionTextCache(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(ASK_CENTER_QUESTIONTEXTCACHE, ""); }

    /**
     * The value comes first and the key last. The key is any caller-chosen text written into the
     * same "CONTINUOUSCARE" file, so a key such as "TERMS" would overwrite that entry. If the
     * chosen key already holds a boolean, int or long, getVelterenCache throws ClassCastException.
     */
    public static void setVelterenCache(String askQuestionTextCache, Context context, String key){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(key, askQuestionTextCache);
        editor.commit();
    }

    /**
     * Returns "" for a key with no entry. If the key names an entry stored by putBoolean, such as
     * "VIDEO", getString throws ClassCastException.
     */
    public static String getVelterenCache(Context context, String key){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(key, ""); }

    public static void setCacheApiEmployeeDetails(Context context, String employeeDetails){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(EMPLOYEE_DETAILS, employeeDetails);
        editor.commit();
    }

    /**
     * Returns "" until setCacheApiEmployeeDetails has run.
     */
    public static String getCachedApiEmplyeeDetails(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(EMPLOYEE_DETAILS, ""); }

    /**
     * Same shared-namespace rule as setVelterenCache: the key must not match any key named in this
     * class, and the value and key are both String, so their order is not checked.
     */
    public static void setSingleFieldTrackerEntryTextCache(String singleFieldTrackerEntry, Context context, String key){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(key, singleFieldTrackerEntry);
        editor.commit();
    }

    /**
     * Reads the same file with a caller-chosen key, exactly like getVelterenCache. If both caches
     * are given the same key, they read and overwrite the same entry.
     */
    public static String getSingleFieldTrackerEntryTextCache(Context context, String key){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(key, ""); }

    public static void setHealthJournalTextCache(String healthJournalTextCache, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(HEALTHJOURNALTEXTCACHE, healthJournalTextCache);
        editor.commit();
    }

    /**
     * HEALTHJOURNALTEXTCACHE holds text and is separate from the HEALTH_JOURNAL boolean.
     */
    public static String getHealthJournalTextCache(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(HEALTHJOURNALTEXTCACHE, ""); }

    public static void setDefaultTrackers(String trackers, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(DEFAULT_TRACKERS, trackers);
        editor.commit();
    }

    /**
     * The default is a two-entry list literal whose entries have trackableId 0 and trackerTypeName
     * "0", with unquoted property names. It is returned only when DEFAULTTRACKERS is absent.
     */
    public static String getDefaultTrackers(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(DEFAULT_TRACKERS, "[{trackableId:0,trackerTypeName:\"0\"},{trackableId:0,trackerTypeName:\"0\"}]"); }

    public static void setBatteryOptimizationUserConsent(Context context, boolean bool){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(BATTERY_OPTIMIZATION_USER_CONSENT, bool);
        editor.commit();
    }

    /**
     * Returns false until the user's choice is saved. The boxed result is never null.
     */
    public static Boolean getBatteryOptimizationUserConsent(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(BATTERY_OPTIMIZATION_USER_CONSENT, false); }

    public static void setAPICallFirst(Context context, boolean apiCallFirstTime){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(API_CALL_FIRST_TIME, apiCallFirstTime);
        editor.commit();
    }

    /**
     * Defaults to false, so the first call made before any write reads false.
     */
    public static Boolean getAPICallFirst(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(API_CALL_FIRST_TIME, false); }

    public static void setFeedbackStatus(Context context, boolean bool){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(FEEDBACK_STATUS, bool);
        editor.commit();
    }

    /**
     * Returns false when no feedback status has been stored.
     */
    public static boolean getFeedbackStatus(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(FEEDBACK_STATUS, false); }

    public static void setCoachMarkViewStatus(String coachMarkViewStatus, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(COACHMARKVIEWSTATUS, coachMarkViewStatus );
        editor.commit();
    }

    /**
     * Stored as text with a "0" default rather than as a boolean.
     */
    public static String getCoachMarkViewStatus(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(COACHMARKVIEWSTATUS, "0"); }

    public static void setHealthJournal(Context context, boolean bool){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(HEALTH_JOURNAL, bool);
        editor.commit();
    }

    /**
     * Boolean flag under HEALTH_JOURNAL, defaulting to false; it does not read the journal text
     * cache.
     */
    public static boolean getHealthJournal(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(HEALTH_JOURNAL, false); }

    public static void sethealthNetworkCount(String alreNo, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(HEALTHNETWORKCOUNT, alreNo );
        editor.commit();
    }

    /**
     * Returns "0" before sethealthNetworkCount runs. The count is kept as text.
     */
    public static String gethealthNetworkCount(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(HEALTHNETWORKCOUNT, "0"); }

    public static void setOrganizationName(Context context, String organizationName){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(ORGANIZATION_NAME, organizationName );
        editor.commit();
    }

    public static String getOrganizationName(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(ORGANIZATION_NAME, ""); }

    public static void setOrganizationAdminAddress(Context context, String organizationAdminAddress){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(ORGANIZATION_ADMIN_ADDRESS, organizationAdminAddress );
        editor.commit();
    }

    /**
     * Returns "" when no admin address is stored.
     */
    public static String getOrganizationAdminAddress(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(ORGANIZATION_ADMIN_ADDRESS, ""); }

    /**
     * Stores the body text under REQUESTBODY. setHttpMethod keeps the matching method under a
     * separate key, so each must be written for the pair to match.
     */
    public static void setRequestBody(String requestBody, Context context){ SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit(); editor.putString(REQUEST_BODY, requestBody ); editor.commit(); }

    public static String getRequestBody(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(REQUEST_BODY, ""); }

    public static void setHttpMethod(String method, Context context){ SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit(); editor.putString(HTTP_METHOD, method ); editor.commit(); }

    public static String getHttpMethod(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(HTTP_METHOD, ""); }

    /**
     * The flag is stored as a String under CREDIT, and getcreditSystemEnabled returns "" when
     * absent.
     */
    public static void setcreditSystemEnabled(String creditSystemEnabled, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(CREDIT, creditSystemEnabled );
        editor.commit();
    }

    public static String getcreditSystemEnabled(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(CREDIT, ""); }

    /**
     * Defaults to false until setApplicationIsInstalled(true, context) runs.
     */
    public static boolean getApplicationIsInstalled(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(APPLICATION_IS_INSTALLED, false); }

    public static void setApplicationIsInstalled(boolean bool, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(APPLICATION_IS_INSTALLED, bool);
        editor.commit();
    }

    public static void setUserId(String userId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(USER_ID, userId);
        editor.commit();
    }

    /**
     * USER_ID is separate from USER_UUID and UUID; returns "" when absent.
     */
    public static String getUserId(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(USER_ID, ""); }

    public static void setPrimaryUserFullName(String primaryUserFullName, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(PRIMARYUSERFULLNAME, primaryUserFullName);
        editor.commit();
    }

    public static String getPrimaryUserFullName(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(PRIMARYUSERFULLNAME, ""); }

    public static void setSensorPulse(Context context, String pulse){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(PULSE_SENSOR, pulse);
        editor.commit();
    }

    /**
     * Returns "" until setSensorPulse has stored a value.
     */
    public static String getSensorPulse(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(PULSE_SENSOR, "");}

    /**
     * Returns null for a null context. A caller that assigns the result to a boolean then throws
     * NullPointerException on unboxing. With a context, a missing entry gives false.
     */
    public static Boolean getisMonitored(Context context) {
        if(context == null )return null;
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(ISMONITOR, false);
    }

    /**
     * The parameter is named pulse, but it sets the ISMONITOR boolean that getisMonitored reads.
     */
    public static void setisMonitored(boolean pulse, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(ISMONITOR, pulse);
        editor.commit();
    }

    public static void setProfileResponse(Context context, String profileResponse){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(PROFILE_RESPONSE, profileResponse);
        editor.commit();
    }

    /**
     * Returns "" until setProfileResponse has stored the response text.
     */
    public static String getProfileResponse(Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(PROFILE_RESPONSE, ""); }

    /**
     * Writes a long under DEFAULT_TIME, not APP_SESSION_TIMEOUT, so it does not change what
     * getAppSessionTimeoutInMilli returns.
     */
    public static void setsessionTime(long session_timeout, Context context){ SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit(); editor.putLong(DEFAULT_TIME, session_timeout); editor.commit();}

    /**
     * Returns null for a null context and 0L when no time is stored. Callers unboxing to long must
     * handle the null case.
     */
    public static Long getsessionTime(Context context){if(context == null)return null; return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getLong(DEFAULT_TIME, 0);}


    public static void setPatientConsentForDataSharing(Context context, boolean bool) { SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit(); editor.putBoolean(PATIENT_CONSENT_FOR_DATA_SHARING, bool); editor.commit(); }

    /**
     * Defaults to false, so consent counts as not given until it is stored.
     */
    public static Boolean getPatientConsentForDataSharing(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(PATIENT_CONSENT_FOR_DATA_SHARING, false); }

    public static void setOrganizationContacts(Context context, String organizationContacts){ SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit(); editor.putString(ORGANIZATION_CONTACTS, organizationContacts); editor.commit();}

    /**
     * Defaults to "{}", so parsing yields an empty object before any contacts are saved.
     */
    public static String getOrganizationContacts(Context context){ return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(ORGANIZATION_CONTACTS, "{}"); }

    public static void setSensorPulseDataRequestPayload(String pulse, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(SENSOR_PULSE_DATA_REQUEST_PAYLOAD, pulse);
        editor.commit();
    }

    /**
     * Returns "" until setSensorPulseDataRequestPayload has stored a payload.
     */
    public static String getSensorPulseDataRequestPayload(Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(SENSOR_PULSE_DATA_REQUEST_PAYLOAD, ""); }

    public static void setSensorPulseDataRequestPayloadDateTime(String pulseDateTime, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(SENSOR_PULSE_DATA_REQUEST_PAYLOAD_DATE_TIME, pulseDateTime);
        editor.commit();
    }

    /**
     * Kept under its own key beside the payload; the two setters must both run for the stored pair
     * to match.
     */
    public static String getSensorPulseDataRequestPayloadDateTime(Context context){return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(SENSOR_PULSE_DATA_REQUEST_PAYLOAD_DATE_TIME, ""); }

    public static void setServiceOnlyBasedBooking(Context context, boolean bool){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(SERVICES_ONLY, bool);
        editor.commit();
    }

    /**
     * Defaults to false when the booking mode has never been stored.
     */
    public static boolean isServiceOnlyBasedBooking(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(SERVICES_ONLY, false); }

    public static boolean getAppRememberSession(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(APP_REMEMBER_SESSION, false); }

    /**
     * The Boolean argument is unboxed by putBoolean, so passing null throws NullPointerException.
     */
    public static void setAppRememberSession(Boolean SessionValue, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(APP_REMEMBER_SESSION, SessionValue);
        editor.commit();
    }

    /**
     * Reads the "APP_REMEMBER" boolean that setSocketToken_kill writes, not APP_REMEMBER_SESSION.
     */
    public static boolean getAppRememberSession_kill(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(APP_REMENDER, false); }

    public static void setSocketToken_kill(boolean SessionValue, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(APP_REMENDER, SessionValue);
        editor.commit();
    }

    /**
     * Defaults to 1800000 milliseconds, which is thirty minutes. It reads APP_SESSION_TIMEOUT,
     * which none of the setters shown here writes.
     */
    public static long getAppSessionTimeoutInMilli(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getLong(APP_SESSION_TIMEOUT, 1800000L); }

    public static String getUserUnitSettings(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(USERUNITSETTINGS, ""); }

    public static void setUserUnitSettings(String unitSettings, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(USERUNITSETTINGS, unitSettings);
        editor.commit();
    }

    /**
     * Returns "107" as text when no country id is stored.
     */
    public static String getCountryId(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(COUNTRYID, "107"); }

    public static void setCountryId(String countryId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(COUNTRYID, countryId);
        editor.commit();
    }

    /**
     * Returns "" for a null context but "0" when the entry is missing, so callers see different
     * text for the two cases.
     */
    public static String getDefaultPhoneCode(Context context) { if(context == null )return ""; return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(DEFAULT_PHON_CODE, "0"); }

    public static void setDefaultPhoneCode(String defaultCode, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(DEFAULT_PHON_CODE, defaultCode);
        editor.commit();
    }

    /**
     * Takes the context as pContext; otherwise it is the same edit-and-commit pattern as every
     * other setter.
     */
    public static void setAutoRevokePermissionStatus(Context pContext, boolean autoRevokePermission) {
        SharedPreferences.Editor editor = pContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putBoolean(AUTO_REVOKE_PERMISSION_CHECK_STATUS, autoRevokePermission);
        editor.commit();
    }

    /**
     * Defaults to false until the permission check status is saved.
     */
    public static boolean getAutoRevokePermissionStatus(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(AUTO_REVOKE_PERMISSION_CHECK_STATUS, false); }


    /**
     * Defaults to false. No null guard is applied to pContext.
     */
    public static boolean getiHealthEnabled(Context pContext) { return pContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(I_HEALTH_ENABLED, false);}

    public static void setiHealthEnabled(boolean iHealth, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(I_HEALTH_ENABLED, iHealth);
        editor.commit();
    }

    /**
     * Returns "" when no iHealth user id is stored.
     */
    public static String getiHealthUserID(Context pContext) { return pContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(I_HEALTH_USER_ID, "");}

    public static void setiHealthUserID(String iHealthUserID, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(I_HEALTH_USER_ID, iHealthUserID);
        editor.commit();
    }

    /**
     * Expiry values are stored and returned as plain text, with no conversion to a time type.
     */
    public static String getiHealthRefreshTokenExpiry(Context pContext) { return pContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(I_HEALTH_REFRESH_TOKEN_EXPIRY, "");}

    public static void setiHealthRefreshTokenExpiry(String iHealthRefreshTokenExpiry, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(I_HEALTH_REFRESH_TOKEN_EXPIRY, iHealthRefreshTokenExpiry);
        editor.commit();
    }

    /**
     * Returns "" when no refresh token is stored.
     */
    public static String getiHealthRefreshToken(Context pContext) { return pContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(I_HEALTH_REFRESH_TOKEN, "");}

    public static void setiHealthRefreshToken(String refreshToken, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(I_HEALTH_REFRESH_TOKEN, refreshToken);
        editor.commit();
    }

    /**
     * Returns the access-token expiry text, or "" when absent.
     */
    public static String getiHealthAccessTokenExpiry(Context pContext) { return pContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(I_HEALTH_ACCESS_TOKEN_EXPIRY, "");}

    public static void setiHealthAccessTokenExpiry(String accessTokenExpiry, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(I_HEALTH_ACCESS_TOKEN_EXPIRY, accessTokenExpiry);
        editor.commit();
    }

    /**
     * Returns "" when no access token is stored.
     */
    public static String getiHealthAccessToken(Context pContext) { return pContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(I_HEALTH_ACCESS_TOKEN, "");}

    public static void setiHealthAccessToken(String accessToken, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(I_HEALTH_ACCESS_TOKEN, accessToken);
        editor.commit();
    }

    /**
     * Reads I_HEALTH_LAST_SYNC plus patientId. For a patient with no entry it returns
     * I_HEALTH_DEFAULT_SYNC_DATE rather than "".
     */
    public static String getiHealthLastSync(String patientId, Context pContext) { return pContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(I_HEALTH_LAST_SYNC+patientId, I_HEALTH_DEFAULT_SYNC_DATE);}

    /**
     * Writes the per-patient key that the two-argument getter reads, with the value stored as
     * text.
     */
    public static void setiHealthLastSync(String patientId, String iHealth, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(I_HEALTH_LAST_SYNC+patientId, iHealth);
        editor.commit();

    }
    /**
     * Reads the bare I_HEALTH_LAST_SYNC key with a "" default. This is a different entry from the
     * per-patient ones used by the overload above.
     */
    public static String getiHealthLastSync(Context pContext) { return pContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(I_HEALTH_LAST_SYNC, ""); }

    public static void setiHealthPage(int pageNumber, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putInt(IHEALTHPAGE, pageNumber);
        editor.commit();
    }

    /**
     * Returns 0 before setiHealthPage stores a page number.
     */
    public static Integer getiHealthPage(Context pContext) {return pContext.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getInt(IHEALTHPAGE, 0); }

    public static void setSocketToken(String socketToken, Context pContext) {
        SharedPreferences.Editor editor = pContext.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putString(SOCKET_TOKEN, socketToken);
        editor.commit();

    }

    /**
     * Returns "" until setSocketToken stores a token.
     */
    public static String getSocketToken(Context context) { return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(SOCKET_TOKEN, "");  }

    /**
     * Stored with putInt; getVelterenPage reads it with getInt and returns 0 when unset.
     */
    public static void setVelterenPage(int VelterenPage, Context pContext) {
        SharedPreferences.Editor editor = pContext.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putInt(VELTEREN_PAGE, VelterenPage);
        editor.commit();

    }

    public static Integer getVelterenPage(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getInt(VELTEREN_PAGE, 0); }

    public static void setBufferTime(int bufferTime, Context pContext) {
        SharedPreferences.Editor editor = pContext.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putInt(VIDEO_BUFFER_TIME, bufferTime);
        editor.commit();

    }

    /**
     * Returns 0 when no buffer time has been stored.
     */
    public static Integer getBufferTime(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getInt(VIDEO_BUFFER_TIME, 0); }

    /**
     * putBoolean unboxes the argument, so null throws NullPointerException. Despite the parameter
     * name, the value stored is the ENABLE_VELTEREN flag.
     */
    public static void setEnableVelteren(Boolean bufferTime, Context pContext) {
        SharedPreferences.Editor editor = pContext.getSharedPreferences("CONTINUOUSCARE",  Context.MODE_PRIVATE).edit();
        editor.putBoolean(ENABLE_VELTEREN, bufferTime);
        editor.commit();

    }

    /**
     * Defaults to false when the ENABLE_VELTEREN flag is absent.
     */
    public static boolean getEnableVelteren(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean(ENABLE_VELTEREN, false); }

    /**
     * Stores under the key text "IHEATH_DATA".
     */
    public static void setihealthUserdatas(Context context, String userDatas) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        editor.putString(IHEATH_DATA,userDatas);
        editor.commit();
    }

    /**
     * Returns "" until setihealthUserdatas stores the user data string.
     */
    public static String getihealthUserdatas(Context context) {return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(IHEATH_DATA, ""); }

}//End of class
