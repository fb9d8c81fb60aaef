/*
 * Form for editing the patient's profile. onCreate wires the gender, date-of-birth and save views
 * to the static handlers, then fills the fields from the "USER" JSON when that extra is present.
 * Gender is shown lower-cased and passed through Utils.capitalizeFirstLetter, and it is sent
 * upper-cased. The date of birth is held in dateOfBirth as yyyy-MM-dd and only displayed as dd MMM
 * yyyy, so the picker and save both work from that field. save requires non-empty trimmed first
 * and last names, posts to SAVE_PROFILE, and finishes with RESULT_OK only when the live reply has
 * "status" true.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.health_profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.consultation.BackActionBarListener;

/**
 * Edits the patient's profile given as the "USER" extra (the profile JSON): first and last name
 * (required), gender, date of birth and e-mail, shown as the profile page words them and saved with
 * SAVE_PROFILE in the forms sign-up sends (gender in capitals, date yyyy-MM-dd). A save that the
 * server accepts ends the page with RESULT_OK.
 */
public class MyHealthProfileDetailEditPage extends BaseActivity {
    private EditText editTextFirstName, editTextLastName, editTextEmail;
    private TextView textViewGender, textViewDateOfBirth;
    /** The date of birth as the server keeps it, yyyy-MM-dd. */
    private String dateOfBirth = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_health_profile_edit;
    }

    @Override
    public String getActivityId() {
        return "MyHealthProfileDetailEditPage";
    }

    /**
     * The save button.
     */
    public static void handleClick(MyHealthProfileDetailEditPage page, View v) {
        page.save();
    }

    /**
     * The date-of-birth field: picks the date.
     */
    public static void onActionClick(MyHealthProfileDetailEditPage page, View v) {
        page.pickDateOfBirth();
    }

    /**
     * The gender field: picks the gender.
     */
    public static void onSelectClick(MyHealthProfileDetailEditPage page, View v) {
        page.pickGender();
    }

    private void setUpActionBar() {
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.phr_edit_profile_title).getProgressBar());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        editTextFirstName = findViewById(R.id.editTextFirstName);
        editTextLastName = findViewById(R.id.editTextLastName);
        editTextEmail = findViewById(R.id.editTextEmail);
        textViewGender = findViewById(R.id.textViewGender);
        textViewDateOfBirth = findViewById(R.id.textViewDateOfBirth);
        // The listeners route through the static handlers above, passing this page explicitly.
        textViewGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectClick(MyHealthProfileDetailEditPage.this, v);
            }
        });
        textViewDateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClick(MyHealthProfileDetailEditPage.this, v);
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(MyHealthProfileDetailEditPage.this, v);
            }
        });
        // Without the extra the form stays blank and the gender and date start empty.
        String user = getIntent().getStringExtra("USER");
        if (user != null) {
            try {
                JSONObject info = new JSONObject(user);
                editTextFirstName.setText(info.optString("firstName"));
                editTextLastName.setText(info.optString("lastName"));
                editTextEmail.setText(info.optString("email"));
                // optString returns "" for a missing key, so lower-casing is safe from null. For
                // example, "MALE" becomes "male" before Utils.capitalizeFirstLetter is applied.
                textViewGender.setText(Utils.capitalizeFirstLetter(info.optString("gender").toLowerCase(Locale.ENGLISH)));
                dateOfBirth = info.optString("dateOfBirth");
                textViewDateOfBirth.setText(Utils.formatDate(dateOfBirth, "dd MMM yyyy", "yyyy-MM-dd"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void pickGender() {
        final String[] genders = getResources().getStringArray(R.array.phr_profile_genders);
        new AlertDialog.Builder(this).setItems(genders, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen array text becomes the field's text, and save upper-cases it. For
                // example, "Female" is sent as "FEMALE".
                textViewGender.setText(genders[which]);
            }
        }).show();
    }

    private void pickDateOfBirth() {
        Calendar calendar = Calendar.getInstance();
        // When no stored date can be read, the picker opens thirty years before today.
        calendar.add(Calendar.YEAR, -30);
        Date stored = Utils.convertDate(dateOfBirth, "yyyy-MM-dd");
        // A stored date that Utils.convertDate can read replaces the default, so the picker opens
        // on the saved birthday.
        if (stored != null) {
            calendar.setTime(stored);
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence month + 1. For example, year 1990, month
                // 4, day 7 becomes "1990-05-07".
                dateOfBirth = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                textViewDateOfBirth.setText(Utils.formatDate(dateOfBirth, "dd MMM yyyy", "yyyy-MM-dd"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void save() {
        String firstName = editTextFirstName.getText().toString().trim();
        String lastName = editTextLastName.getText().toString().trim();
        // Both names are checked after trimming, so spaces alone are refused.
        if (firstName.isEmpty() || lastName.isEmpty()) {
            Utils.showToast(this, getString(R.string.phr_profile_name_empty));
            return;
        }
        // keys and values are parallel: position i of keys names position i of values, and the
        // auth token from AppPreference travels as the last pair.
        String[] keys = {"firstName", "lastName", "gender", "dateOfBirth", "email", "token"};
        // If gender was never picked or loaded, an empty string is sent; the e-mail is sent
        // trimmed and may be empty.
        String[] values = {firstName, lastName, textViewGender.getText().toString().toUpperCase(Locale.ENGLISH), dateOfBirth,
                editTextEmail.getText().toString().trim(), AppPreference.getAuthToken(this)};
        new FetchCachedResponse(this, ApiConstant.SAVE_PROFILE, false, getProgressViewLayout()).postResponse(keys, values, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                try {
                    // The reply must parse and carry "status" true; anything else, including
                    // unparsable text, falls through to the failure toast.
                    if (new JSONObject(response).optBoolean("status")) {
                        setResult(RESULT_OK);
                        finish();
                        // The return skips the failure toast after a successful save.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.showToast(MyHealthProfileDetailEditPage.this, getString(R.string.phr_entry_save_failed));
            }

            @Override
            public void responseFromLiveError(String error) {
                Utils.showToast(MyHealthProfileDetailEditPage.this, getString(R.string.phr_entry_save_failed));
            }
        });
    }
}
