/*
 * An Android screen for adding or editing an emergency contact: name, relation, address, country,
 * notes and up to three phone numbers with calling codes. onCreate builds the views, gives each
 * calling-code picker a default code, loads the country picker from a cached or live fetch, and
 * fills the form when the launching intent carries a "MODEL" extra. Saving validates the fields in
 * a fixed order, then posts parallel key/value arrays with the stored contact id and the auth
 * token. A successful reply finishes with RESULT_OK; otherwise server field errors are shown on
 * the matching inputs.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.myphr.models.emergency_contact.EmergencyContactMainListModel;

import dialogs.TextLengthHelper;
import logging.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddEmergencyContact extends BaseActivity {

	/**
	 * Gate for the save button. validateText sets it false just before posting; a network error or
	 * a false status sets it back to true. After a success it stays false because the activity
	 * finishes.
	 */
	public boolean canSubmit = true;
	/**
	 * Progress view from the action bar, passed to the save request. The country fetch uses
	 * getProgressViewLayout() instead.
	 */
	public View progressViewLayout;
	
	public CustomActionBar actionBar;

	public RipplesButton saveButton;

	public FloatingEditText editTextContactNameContact, editTextRelationship, editTextHomeBuildingStreetName, editTextPinCode,
			editTextAddress, editTextState, editTextCity, editTextMobileNo, editTextHomePhoneNo, editTextOfficePhoneNo;

	/**
	 * The three code pickers show a text such as "+44". dropCountry shows placeholder text until a
	 * country is picked, and validateText tests for that placeholder.
	 */
	public DropDownView editTextMobileCode, editTextHomePhoneCode, editTextOfficePhoneCode,dropCountry;

	public SquareEditTextExt editTextAdditionalNOte;
	
	
	public ScrollView scrolViewBase;

	/**
	 * Empty for a new contact. getExtrasData sets it from the passed model, and
	 * callAddEmergencyCOntact always sends it as the first value.
	 */
	public String emergencyContactId = "";
	/**
	 * Taken from the "MODEL" extra. setDataInModel updates it from the form before it is returned
	 * to the caller.
	 */
	public EmergencyContactMainListModel emergencyContactMainListModel;
	
	@Override
	public String getActivityId() {
		return "AddEmergencyContact";
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_add_emergency_contact;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpActionBar();
		init();
		setAction();
		getCountryList();
		scrolViewToUP();
		setMixPanelEntry(new String[][] {
				{ "type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item) },
				{ "PHR Type", "EmergencyContact" } });
		// Runs last so the prefilled codes and country replace the defaults that init wrote into
		// the same views.
		getExtrasData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setUpActionBar() {
		actionBar = new CustomActionBar(this);
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		actionBar.setActionBarTitle(R.string.add_emergecy_contact_title_bar_text);
	
		progressViewLayout=actionBar.getProgressBar();
		actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

			@Override
			public void onSearchButtonClick(String textSearch) {
			}

			@Override
			public void onMenuMainButtonClick() {

			}

			@Override
			public void onMenuItemButtnCalick() {
				
			}

			@Override
			public void onBackButtonCLick() {
				// Finishing without setResult gives the caller RESULT_CANCELED.
				finish();

			}

		});
		actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {

			@Override
			public void searchInitialClicked() {

			}

			@Override
			public void searchBackClicked() {

			}
		});

	}

	public void init() {
		scrolViewBase=(ScrollView)findViewById(R.id.scrolViewBase);
		scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
		saveButton = (RipplesButton) findViewById(R.id.saveButton);

		editTextContactNameContact = (FloatingEditText) findViewById(R.id.editTextContactNameContact);
		editTextRelationship = (FloatingEditText) findViewById(R.id.editTextRelationship);

		editTextHomeBuildingStreetName = (FloatingEditText) findViewById(R.id.editTextHomeBuildingStreetName);
		editTextPinCode = (FloatingEditText) findViewById(R.id.editTextPinCode);
		editTextAddress = (FloatingEditText) findViewById(R.id.editTextAddress);
		dropCountry=(DropDownView)findViewById(R.id.dropCountry);
		editTextState = (FloatingEditText) findViewById(R.id.editTextState);
		editTextCity = (FloatingEditText) findViewById(R.id.editTextCity);
		// This placeholder is the value validateText compares against to decide that no country
		// was chosen.
		dropCountry.setText(getString(R.string.emergency_contact_Country));

		editTextMobileCode = (DropDownView) findViewById(R.id.editTextMobileCode);
		editTextMobileNo = (FloatingEditText) findViewById(R.id.editTextMobileNo);

		editTextHomePhoneCode = (DropDownView) findViewById(R.id.editTextHomePhoneCode);
		editTextHomePhoneNo = (FloatingEditText) findViewById(R.id.editTextHomePhoneNo);

		editTextOfficePhoneCode = (DropDownView) findViewById(R.id.editTextOfficePhoneCode);
		editTextOfficePhoneNo = (FloatingEditText) findViewById(R.id.editTextOfficePhoneNo);

		editTextAdditionalNOte = (SquareEditTextExt) findViewById(R.id.editTextAdditionalNOte);
		// Each picker gets its own listener and its own list from setCountryCodeValues. All three
		// start with the device's country code.
		setCountryCodeValues(editTextHomePhoneCode);
		setCountryCodeValues(editTextMobileCode);
		setCountryCodeValues(editTextOfficePhoneCode);
	}
	
	public void scrolViewToUP(){
		 // The scroll and focus are posted with a 600 ms delay so they run after the layout has
		 // settled; the immediate scroll in init runs before that.
		 new Handler().postDelayed(new Runnable(){  
		        public void run() {  
		        	scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
		            
		        	findViewById(R.id.editTextContactNameContact).requestFocus();
		        }
		 }, 600L);
	}

	public void setCountryCodeValues(DropDownView PhoneCode) {
		// Each call builds a new list, so the three pickers do not share one list object.
		ArrayList<DropDownModel> dropDownModels = Utils.getPhoneCallCountry(this);
		String countryPhoneCode = Utils.getCountryPhoneCode(this);
		PhoneCode.setText(countryPhoneCode);
		PhoneCode.setOnItemSelectedListener(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
			@Override
			public void OnItemSelected(DropDownModel dropDownModel) {
				// The item's object is a comma-separated string whose first part is the calling
				// code. For example, "44,xx" becomes "+44". A string with no comma is used whole.
				String PhnCdvalue = ((String) dropDownModel.getObject()).split(",")[0];
				PhoneCode.setText("+" + PhnCdvalue);
			}
		});

	}

	public void getCountryList() {
		// The token is joined with "&", so the constant must already hold a query string.
		String url = ApiConstant.GET_COUNTRIES+ "&token="+ AppPreference.getAuthToken(AddEmergencyContact.this);
		FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddEmergencyContact.this, url, false,getProgressViewLayout());
		print.v("VALUE", "08Dec2015  url "+ ApiConstant.GET_COUNTRIES);
		// Both the cached and the live callbacks go to parseResponse, so setValue may run twice,
		// and the later list is the one set last.
		fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromLive(String json) {
				DebugLogger.log("29Jun2015 responseFromLive ", json, "VALUE");
				parseResponse(json);
			}

			@Override
			public void responseFromCache(String json) {
				DebugLogger.log("21Oct2015 responseFromCache ", json, "VALUE");
				parseResponse(json);

			}

			private void parseResponse(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					// Only a present, true "status" fills the picker. Any other reply leaves the
					// placeholder and no item list.
					if ((Utils.checkHasOrNull(jsonObject, "status")) && jsonObject.optBoolean("status")) {
						ArrayList<DropDownModel> values = new ArrayList<>();
						JSONArray jsonArray = jsonObject.optJSONArray("countries");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject1 = jsonArray.getJSONObject(i);
							DropDownModel dropDownModel = new DropDownModel();
							// The id is kept as the item's object, but only the name is shown, and
							// that displayed name is what the save request sends as countryName.
							dropDownModel.setObject(jsonObject1.optString("id"));
							dropDownModel.setText(jsonObject1.optString("name"));
							values.add(dropDownModel);
						}

						if (values.size() > 0) {
							setValue(values);
						} else {
							dropCountry.setText("Country");
						}


					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// A failed country fetch is ignored. The picker keeps whatever it already has.
			@Override
			public void responseFromLiveError(String json) {
			}

			public void setValue(ArrayList<DropDownModel> values) {
				dropCountry.setOnItemSelectedListener(AddEmergencyContact.this, values,
						new DropDownView.OnItemSelectedListener() {
							@Override
							public void OnItemSelected(DropDownModel dropDownModel) {
								dropCountry.setText(dropDownModel.getText());
							}
						});
			}

		});
	}


	private void setAction() {
		saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks a second submission while a save request is still pending.
				if(canSubmit)
				validateText();
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure, marking only that field: name, relation
	 * and address are required, then the country, then pin code and mobile. Home and office
	 * numbers are optional but must pass Utils.validatePhoneNumber when filled in.
	 */
	public void validateText() {


		Utils.hideSoftKeyboard(AddEmergencyContact.this);

		if(TextLengthHelper.getTextLength(editTextContactNameContact)==0){
			editTextContactNameContact.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
			// Scrolls to the top so the field with the error can be seen.
			scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
			return;
		}
		if(TextLengthHelper.getTextLength(editTextRelationship)==0){
			editTextRelationship.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
			scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
			return;
		}
		if(TextLengthHelper.getTextLength(editTextAddress)==0){
			editTextAddress.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
			scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
			return;
		}
		// The comparison ignores case. A picker still showing its placeholder gets a toast,
		// because DropDownView has no setValidateResult here.
		if (dropCountry.getText().equalsIgnoreCase(getString(R.string.emergency_contact_Country))) {
			Utils.showToast(AddEmergencyContact.this, getResources().getString(R.string.error_text_country_name_error));
			return;
		}
		if (editTextPinCode.toString().trim().isEmpty()) {
			editTextPinCode.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
			scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
			return;
		}
		if (editTextMobileNo.toString().trim().isEmpty()) {
			editTextMobileNo.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
			return;
		} else if (!Utils.validatePhoneNumber(editTextMobileNo.toString())) {
			editTextMobileNo.setValidateResult(false, getString(R.string.error_text_mobile_error_length));
			return;
		}

		else if (!(Utils.textIsEmpty(editTextHomePhoneNo))
				&& (!Utils.validatePhoneNumber(editTextHomePhoneNo.toString()))) {
			editTextHomePhoneNo.setValidateResult(false, getString(R.string.error_text_mobile_error_length));
			return;
		} else if (!(Utils.textIsEmpty(editTextOfficePhoneNo))
				&& (!Utils.validatePhoneNumber(editTextOfficePhoneNo.toString()))) {
			editTextOfficePhoneNo.setValidateResult(false, getString(R.string.error_text_mobile_error_length));
			return;
		}
		// Cleared before the request starts so taps during the request do nothing.
		canSubmit=false;
		callAddEmergencyCOntact();

	}

	private void callAddEmergencyCOntact() {
		print.v("VALUE", "Error 08Dec2015 callLogin");
		FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddEmergencyContact.this,
				ApiConstant.SAVE_EMERGENCY_NUMBER, false, progressViewLayout);

		// The key and value arrays are parallel: value[i] is sent under key[i]. Both must keep the
		// same length and order, because the loop below and postResponse pair them by index.
		String[] key = { "emergencyContactId","name", "relation", "mobile", "phone", "workPhone", "mobilePhoneCode",
				"phonePhoneCode", "workPhonePhoneCode", "address", "street", "zip", "city", "stateName", "countryName",
				"notes", "token" };

		// Picker values are sent as displayed text, so a calling code goes out as "+44" and the
		// country as its name. The notes come from SquareEditTextExt.getText() directly.
		String[] value = { emergencyContactId,editTextContactNameContact.getText().toString(),
				editTextRelationship.getText().toString(), editTextMobileNo.getText().toString(),
				editTextHomePhoneNo.getText().toString(), editTextOfficePhoneNo.getText().toString(),
				editTextMobileCode.getText(), editTextHomePhoneCode.getText(), editTextOfficePhoneCode.getText(),
				editTextAddress.getText().toString(), editTextHomeBuildingStreetName.getText().toString(),
				editTextPinCode.getText().toString(), editTextCity.getText().toString(),
				editTextState.getText().toString(), dropCountry.getText(), editTextAdditionalNOte.getText(),
				AppPreference.getAuthToken(AddEmergencyContact.this) };
		
		for(int i=0; i<key.length;i++){
			DebugLogger.log("23Jan2015 Name "+ key[i]+ " VAlue ", value[i], "VALUE");
		}
		fetchCachedResponse.postResponse(key, value, 1, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromLiveError(String json) {
				// A network failure only re-enables saving. No message is shown from this
				// callback.
				canSubmit=true;
			}

			@Override
			public void responseFromLive(String json) {
				DebugLogger.log("23Jan2015 successResponse ", json, "VALUE");
				parseApiResponse(json);
			}

			@Override
			public void responseFromCache(String json) {
				// A cached reply is only logged. Only a live reply can finish the activity or show
				// errors.
				DebugLogger.log("23Jan2015 successResponse ", json, "VALUE");
			}

			private void parseApiResponse(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (Utils.checkHasOrNull(jsonObject, "status")) {
						boolean status = jsonObject.optBoolean("status");
						if (status) {
							// Edit mode is chosen by whether the intent has any extras at all. In
							// that mode the updated model is returned under "MODEL".
							if(getIntent().getExtras()!=null){
								setDataInModel(json);
								Intent intent=new Intent();
								intent.putExtra("MODEL", emergencyContactMainListModel);
								setResult(Activity.RESULT_OK,intent);
							}else {
								Intent intent=new Intent();
								setResult(Activity.RESULT_OK,intent);
							}
							finish();
						} else {
							canSubmit = true;
							// Field errors from msg.errors are mapped only when Utils.setAPIError
							// returns 0.
							if (Utils.setAPIError(jsonObject, AddEmergencyContact.this) == 0) {
								if (jsonObject.has("msg")) {
									JSONObject msgJson = jsonObject.getJSONObject("msg");
									if (msgJson.has("errors")) {
										JSONArray jsonArray = msgJson.getJSONArray("errors");
										validation(jsonArray);
									}
								}

							}
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Walks the server errors until the first one it can place. "street", "city", "stateName" and
	 * "name" mark their input, scroll to the top and stop. "note" marks the notes box and stops
	 * without scrolling. Any other field shows a toast of field and message, then moves on. For
	 * example, [{zip,m1},{city,m2}] toasts "zip m1", then marks the city and stops.
	 */
	public void validation(JSONArray jsonArray) {

		for (int counter = 0; counter < jsonArray.length(); counter++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(counter);
				String field = jsonObject.getString("field");
				String message = jsonObject.getString("message");
				if (field.equals("street")) {
					editTextHomeBuildingStreetName.setValidateResult(false, message);
				} else if (field.equals("city")) {
					editTextCity.setValidateResult(false, message);

				} else if (field.equals("stateName")) {
					editTextState.setValidateResult(false, message);
				} else if (field.equals("name")) {
					editTextContactNameContact.setValidateResult(false, message);
				} else if (field.equals("note")) {
					editTextAdditionalNOte.setError(message);
					return;
				}else {
					Utils.showToast(AddEmergencyContact.this, field +" " + message);
					continue;
				}
				
				scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
				return;

			} catch (JSONException e) {

			}
		}
	}
	
	/*************************************************************************************
	 * 
	 * Following code is for EDIT EMERGENCY CONTACT
	 * 
	 *************************************************************************************/

	private void getExtrasData(){
		// The form is filled only when the intent has a "MODEL" extra. Otherwise it stays in add
		// mode with an empty id.
		if(getIntent().getExtras()!=null){
			if(getIntent().getExtras().getSerializable("MODEL")!=null){
				emergencyContactMainListModel=(EmergencyContactMainListModel)getIntent().getExtras().getSerializable("MODEL");
				emergencyContactId= emergencyContactMainListModel.getId();
				editTextContactNameContact.setText(emergencyContactMainListModel.getText());
				editTextRelationship.setText(emergencyContactMainListModel.getRelation());
				editTextAdditionalNOte.getEditTextCustomSquareExt().setText(emergencyContactMainListModel.getNotes());
				try {
					// The location is a JSON string. Only keys that pass Utils.checkHasOrNull are
					// copied, so missing keys keep the defaults, such as the country placeholder.
					// A location that cannot be parsed skips the phone numbers too, since both
					// share this try.
					JSONObject locationObject = new JSONObject(emergencyContactMainListModel.getLocation());
					if(Utils.checkHasOrNull(locationObject,"street")){
						editTextHomeBuildingStreetName.setText(locationObject.optString("street"));
					}
					if(Utils.checkHasOrNull(locationObject,"zip")){
						editTextPinCode.setText(locationObject.optString("zip"));
					}
					if(Utils.checkHasOrNull(locationObject,"address")){
						editTextAddress.setText(locationObject.optString("address"));
					}
					if(Utils.checkHasOrNull(locationObject,"countryName")){
						dropCountry.setText(locationObject.optString("countryName"));
					}
					if(Utils.checkHasOrNull(locationObject,"stateName")){
						editTextState.setText(locationObject.optString("stateName"));
					}
					if(Utils.checkHasOrNull(locationObject,"city")){
						editTextCity.setText(locationObject.optString("city"));
					}
					
					// Entries with any other numberType are ignored, and a later entry of the same
					// type overwrites an earlier one. Spaces are removed, so "98 76" becomes
					// "9876".
					JSONArray numberArrau= new JSONArray(emergencyContactMainListModel.getContactNumbers());
					for(int i=0; i<numberArrau.length(); i++){
						JSONObject object= numberArrau.getJSONObject(i);
						int numberType=object.optInt("numberType");
						// numberType: 3 = mobile, 2 = home, 1 = office
						if(numberType==3){
							editTextMobileNo.setText(Utils.removeWhitespace(object.optString("number")));
							editTextMobileCode.setText(Utils.removeWhitespace(object.optString("phoneCallingCode")));
						}else if(numberType==2){
							editTextHomePhoneNo.setText(Utils.removeWhitespace(object.optString("number")));
							editTextHomePhoneCode.setText(Utils.removeWhitespace(object.optString("phoneCallingCode")));
						}else if(numberType==1){
							editTextOfficePhoneNo.setText(Utils.removeWhitespace(object.optString("number")));
							editTextOfficePhoneCode.setText(Utils.removeWhitespace(object.optString("phoneCallingCode")));
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Records a second entry, this time with the loaded contact's name as "PHR Item".
				setMixPanelEntry(new String[][] {
					{ "type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item) },
					{ "PHR Type", "EmergencyContact" },{"PHR Item",editTextContactNameContact.getText().toString()}});
			}
		}
	}
	
		
	/**
	 * Writes the current form values into the model before it is returned. The text fields are set
	 * first, so they stay updated even if the JSON steps below fail.
	 */
	private void setDataInModel(String json){
		if(getIntent().getExtras()!=null){
			if(getIntent().getExtras().getSerializable("MODEL")!=null){
				emergencyContactMainListModel=(EmergencyContactMainListModel)getIntent().getExtras().getSerializable("MODEL");
				emergencyContactMainListModel.setText(editTextContactNameContact.getText().toString());
				emergencyContactMainListModel.setRelation(editTextRelationship.getText().toString());
				emergencyContactMainListModel.setNotes(editTextAdditionalNOte.getEditTextCustomSquareExt().getText().toString());
				try {
					JSONObject responseJSONObject=new JSONObject(json);
					// Keys already in the stored location are kept, and only the six address keys
					// are replaced. A stored location that is not valid JSON stops here, and the
					// numbers are left unchanged.
					JSONObject locationObject=new JSONObject(emergencyContactMainListModel.getLocation());
					locationObject.put("street", editTextHomeBuildingStreetName.getText().toString());
					locationObject.put("zip", editTextPinCode.getText().toString());
					locationObject.put("address",editTextAddress.getText().toString());
					locationObject.put("countryName", dropCountry.getText());
					locationObject.put("stateName", editTextState.getText().toString());
					locationObject.put("city", editTextCity.getText().toString());
				 	emergencyContactMainListModel.setLocation(locationObject.toString());
				 	// The phone fields are not copied from the form. The model's numbers change
				 	// only when the save reply has a "numbers" object, taking its "contactNumbers"
				 	// string; otherwise the old numbers stay.
				 	JSONObject numberObject=responseJSONObject.optJSONObject("numbers");
				 	if(numberObject!=null){
				 		emergencyContactMainListModel.setContactNumbers(numberObject.optString("contactNumbers"));
				 	}
				 	
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	}

}
