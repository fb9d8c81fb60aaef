/*
 * Posts a doctor invitation to the invite endpoint and reports the result through an
 * InviteListener. callInviteDr stores the listener in a field that the asynchronous response
 * callbacks read, so a second call on the same instance before the first reply replaces the
 * listener that reply will notify. A live reply is parsed into exactly one of validation error,
 * success or failure; a cached reply is only logged.
 */
package com.privonex.health.hppatient.modules.mydoctor.doaction;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoAction implements JSONConstant {

	public InviteListener inviteListener;

	public void callInviteDr(final BaseActivity activity, final String[] param, final String from, InviteListener inviteListener) {
		this.inviteListener = inviteListener;
		FetchCachedResponse response = new FetchCachedResponse(activity, ApiConstant.ASK_QUESTION_INVITE_DOCTOR, false, activity.getProgressViewLayout());
		// param is matched to these keys by position, so it must hold name, email, phone and token
		// in that order.
		String[] key = { "doctorName", "doctorEmail", "doctorPhone", "token" };

		response.postResponse(key, param, 1, new FetchCachedResponse.FindCachedResponse() {

			@Override
			public void responseFromLive(String liveData) {
				DebugLogger.log("03Aug2015 successResponse ", liveData, "VALUE");
				parseApiResponse(liveData);
			}

			@Override
			public void responseFromLiveError(String liveDataError) {
				DoAction.this.inviteListener.inviteFail();
			}

			@Override
			public void responseFromCache(String cache) {
				// A cached reply reaches no listener method.
				DebugLogger.log("03Aug2015 successResponse ", cache, "VALUE");

			}

			// The analytics entry is recorded whenever status is present, whatever its value.
			// Example: {"status":true,"errors":{"errors":[...]}} goes to inviteValidationError,
			// {"status":true} gives a toast and inviteSuccess, and {"status":false}, a missing
			// status or unparsable text gives inviteFail.
			private void parseApiResponse(String liveData) {

				try {
					JSONObject jsonObject = new JSONObject(liveData);

					if (Utils.checkHasOrNull(jsonObject, "status")) {
						String[][] array = {{
							"type", activity.getResources().getString(R.string.Clicked_Send_Invite_from_Invite_Doctor) }
						};
						activity.setMixPanelEntry(array);
						if (jsonObject.optBoolean("status")) {
							if (Utils.checkHasOrNull(jsonObject, "errors")) {
								// Validation errors are nested: an errors object that holds an
								// errors array.
								JSONArray errorArray = jsonObject.optJSONObject("errors").optJSONArray("errors");
								DoAction.this.inviteListener.inviteValidationError(errorArray);
							} else {
								// from is compared ignoring case; any value other than DIALOG or
								// LIST shows no toast but still calls inviteSuccess.
								if (from.equalsIgnoreCase("DIALOG")) {
									Utils.showToast(activity, activity.getResources().getString(R.string.my_doctor_invite_success));
								} else if (from.equalsIgnoreCase("LIST")) {
									Utils.showToast(activity, activity.getResources().getString(R.string.my_doctor_invite_reminder_sent));
								}
								DoAction.this.inviteListener.inviteSuccess();
							}
						} else {
							DoAction.this.inviteListener.inviteFail();
						}
					} else {
						DoAction.this.inviteListener.inviteFail();
					}
				} catch (JSONException e) {
					DoAction.this.inviteListener.inviteFail();
					e.printStackTrace();
				}

			}

		});

	}

	public interface InviteListener {

		/**
		 * A JSONException thrown here is caught in parseApiResponse, which then also calls
		 * inviteFail.
		 */
		public void inviteValidationError(JSONArray errorArray) throws JSONException;

		public void inviteSuccess();

		public void inviteFail();
	}

}
