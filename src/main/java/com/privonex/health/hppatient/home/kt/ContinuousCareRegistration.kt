/*
 * Collects a patient sign-up over two pages of one layout and posts it for the organisation passed
 * in the intent. onCreate reads the organisation extras, wires a listener object to every field
 * and button, then starts two separate requests: the organisation's terms and its welcome message.
 * Each set…Validation method checks one field, writes or clears that field's error and returns the
 * result; setNextValidation runs the page-one checks before swapping to page two, and
 * setAllValidation runs the page-two checks when the terms box is ticked. submitRegistration posts
 * parallel key and value arrays and, on success, returns to the login screen. Country picks come
 * back through onFilterSelected once setFilter has registered this screen with BaseActivity.
 */
package com.privonex.health.hppatient.home.kt

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.registration.listeners.*
import clicks.ActionClickListener as CalendarClickListener
import com.android.volley.VolleyError
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.appconstant.ApiConstant
import com.privonex.health.hppatient.controller.BaseActivity
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView
import com.privonex.health.hppatient.customview.textview.LinkTypeText
import com.privonex.health.hppatient.home.listener.FilterListener
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField
import com.privonex.health.hppatient.home.models.kt.SignUpValidationModel
import com.privonex.health.hppatient.managers.internet.APIInternetService
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse
import com.privonex.health.hppatient.managers.preference.AppPreference
import com.privonex.health.hppatient.managers.utils.Utils
import com.privonex.health.hppatient.models.DropDownModel
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Registers a new patient with the organisation chosen on ChooseNewAccountActivity (extras "id"
 * and "uuid"). Page one: name, e-mail, phone, birth date, sex and password; page two: address,
 * record numbers and identity / insurance documents, and the organisation's terms.
 */
class ContinuousCareRegistration : BaseActivity(), FilterListener {

    /**
     * Lets listener lambdas, such as the official-ID attach button, pass this screen where a
     * BaseActivity is wanted; every read returns this same activity.
     */
    val activity: BaseActivity get() = this

    /**
     * Both stay empty when the intent lacks the extra. organizationId is appended to the terms
     * URL, organizationUuid to the settings URL, and both are posted on submit.
     */
    var organizationId: String = ""
    var organizationUuid: String = ""

    lateinit var layoutFirst: View
    lateinit var layoutSecond: View
    lateinit var btnNext: View
    lateinit var btnSubmit: View
    /**
     * Its click returns to page one, and showFirstPage tints its background with themeColor.
     */
    lateinit var realNumber2: View
    lateinit var viewIdetify: View
    lateinit var info_password: View
    lateinit var infoAvoidZero: View
    lateinit var checkBox: CheckBox

    lateinit var edt_first_name: TextInputLayout
    lateinit var edt_last_name: TextInputLayout
    lateinit var edt_email: TextInputLayout
    lateinit var edt_phone: TextInputLayout
    lateinit var txt_phone_code: TextView
    lateinit var edt_password: TextInputEditText
    lateinit var til_password: TextInputLayout
    lateinit var edt_dob: TextInputLayout
    lateinit var edt_sex: TextInputLayout
    lateinit var edt_organization: TextInputLayout
    lateinit var edt_mrn: TextInputLayout
    lateinit var edt_nh_id: TextInputLayout
    lateinit var edt_official_id: TextInputLayout
    lateinit var edt_address_line1: TextInputLayout
    lateinit var edt_address_line2: TextInputLayout
    lateinit var edt_city: TextInputLayout
    lateinit var edt_state: TextInputLayout
    lateinit var edt_zipcode: TextInputLayout
    lateinit var edt_country: TextInputLayout
    lateinit var edt_provider_name: TextInputLayout
    lateinit var edt_provider_number: TextInputLayout

    lateinit var nhIdFileUploadView: CentralFileUploadView
    lateinit var officialFileUploadView: CentralFileUploadView
    lateinit var insuranceFileUploadView: CentralFileUploadView

    /** The hint view a posted WorkRunnable(this, 3) shows. */
    var passwordInfoView: View? = null

    /**
     * Set to "IDENTIFICATION_IMAGE" by the official-ID attach button before its chooser opens. The
     * three attachment UUIDs start empty and are posted with whatever value they hold at submit.
     */
    var uploadContextType: String = ""
    var officialIdAttachmentUuid: String = ""
    var nhIdAttachmentUuid: String = ""
    var insuranceAttachmentUuid: String = ""

    /**
     * True while page two is showing; onBackPressed reads it to step back a page instead of
     * closing the screen.
     */
    var isSecondPage = false
    /** Set while the password field shows its strength hint. */
    var checkBoxAttach = false
    /**
     * Set only after a live terms response whose status is true; a failed load leaves it false and
     * termsAndConditions empty.
     */
    var isTermsLoaded = false
    var termsAndConditions: String = ""
    /**
     * Both hold the button_enabled colour once initViews has run; showFirstPage skips its tinting
     * while themeColor is null.
     */
    var themeColor: Int? = null
    var btnTintColor: Int? = null
    /** Birth date as sent to the server, yyyy-MM-dd. */
    var dateOfBirth: String = ""
    /**
     * Calling code without the plus sign, e.g. "44"; shown in txt_phone_code with "+" put back,
     * and posted as phoneCode.
     */
    var selectedPhoneCode: String = ""
    /**
     * Guards submitRegistration against a second post while one is in flight; both response
     * callbacks clear it.
     */
    var submitting = false

    override fun getLayoutResourceId(): Int = R.layout.activity_continuous_care_registration

    override fun getActivityId(): String = "ContinuousCareRegistration"

    /**
     * The extras are read before the two requests start, because both request URLs are built from
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        organizationId = intent.getStringExtra("id") ?: ""
        organizationUuid = intent.getStringExtra("uuid") ?: ""
        initViews()
        loadTerms()
        loadRegistrationSettings()
    }

    private fun initViews() {
        layoutFirst = findViewById(R.id.layoutFirst)
        layoutSecond = findViewById(R.id.layoutSecond)
        btnNext = findViewById(R.id.btnNext)
        btnSubmit = findViewById(R.id.btnSubmit)
        realNumber2 = findViewById(R.id.realNumber2)
        viewIdetify = findViewById(R.id.viewIdetify)
        info_password = findViewById(R.id.info_password)
        infoAvoidZero = findViewById(R.id.infoAvoidZero)
        checkBox = findViewById(R.id.checkBox)
        edt_first_name = findViewById(R.id.edt_first_name)
        edt_last_name = findViewById(R.id.edt_last_name)
        edt_email = findViewById(R.id.edt_email)
        edt_phone = findViewById(R.id.edt_phone)
        txt_phone_code = findViewById(R.id.txt_phone_code)
        edt_password = findViewById(R.id.edt_password)
        til_password = findViewById(R.id.til_password)
        edt_dob = findViewById(R.id.edt_dob)
        edt_sex = findViewById(R.id.edt_sex)
        edt_organization = findViewById(R.id.edt_organization)
        edt_mrn = findViewById(R.id.edt_mrn)
        edt_nh_id = findViewById(R.id.edt_nh_id)
        edt_official_id = findViewById(R.id.edt_official_id)
        edt_address_line1 = findViewById(R.id.edt_address_line1)
        edt_address_line2 = findViewById(R.id.edt_address_line2)
        edt_city = findViewById(R.id.edt_city)
        edt_state = findViewById(R.id.edt_state)
        edt_zipcode = findViewById(R.id.edt_zipcode)
        edt_country = findViewById(R.id.edt_country)
        edt_provider_name = findViewById(R.id.edt_provider_name)
        edt_provider_number = findViewById(R.id.edt_provider_number)
        nhIdFileUploadView = findViewById(R.id.nhIdFileUploadView)
        officialFileUploadView = findViewById(R.id.officialFileUploadView)
        insuranceFileUploadView = findViewById(R.id.insuranceFileUploadView)
        // From here both fields refer to the same view.
        passwordInfoView = info_password
        // The calling code of the user's country, stored by VPlistValidation before the organisations open.
        selectedPhoneCode = AppPreference.getCallingCode(this).removePrefix("+")
        // The plus was removed above, so a stored "+44" and a stored "44" both display as "+44",
        // never "++44".
        txt_phone_code.text = "+$selectedPhoneCode"

        // Resolved once here; showFirstPage, called at the end of initViews, relies on it already
        // being set.
        themeColor = ContextCompat.getColor(this, R.color.button_enabled)
        btnTintColor = themeColor

        // Each editText!! requires the TextInputLayout in the layout to hold an EditText, or
        // initViews throws before the screen is usable.
        edt_first_name.editText!!.onFocusChangeListener = FirstNameFocusListener(this)
        edt_first_name.editText!!.setOnEditorActionListener(FirstNameEditorActionListener(this))
        edt_last_name.editText!!.onFocusChangeListener = LastNameFocusListener(this)
        edt_last_name.editText!!.setOnEditorActionListener(LastNameEditorActionListener(this))
        edt_email.editText!!.onFocusChangeListener = EmailFocusListener(this)
        edt_email.editText!!.setOnEditorActionListener(EmailEditorActionListener(this))
        edt_phone.editText!!.onFocusChangeListener = PhoneFocusListener(this)
        edt_phone.editText!!.setOnEditorActionListener(PhoneEditorActionListener(this))
        txt_phone_code.setOnClickListener(CountryPickerClickListener(this))
        edt_password.onFocusChangeListener = PasswordFocusListener(this)
        edt_password.setOnEditorActionListener(PasswordEditorActionListener(this))
        edt_dob.editText!!.setOnClickListener(CalendarClickListener(this, 1))
        // The cast below requires edt_sex to hold an AutoCompleteTextView. The choices come from
        // registration_sex_list, and submit posts the chosen text upper-cased.
        val sexes = resources.getStringArray(R.array.registration_sex_list)
        (edt_sex.editText as AutoCompleteTextView).setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, sexes))
        edt_sex.editText!!.setOnEditorActionListener(SexEditorListener(this))
        edt_organization.editText!!.onFocusChangeListener = OrganizationFocusListener(this)
        edt_organization.editText!!.setOnEditorActionListener(OrganizationEditorActionListener(this))
        edt_mrn.editText!!.onFocusChangeListener = MrnFocusListener(this)
        edt_mrn.editText!!.setOnEditorActionListener(MrnEditorActionListener(this))
        edt_nh_id.editText!!.onFocusChangeListener = NhIdFocusListener(this)
        edt_nh_id.editText!!.setOnEditorActionListener(NhIdEditorActionListener(this))
        edt_official_id.editText!!.onFocusChangeListener = OfficialIdFocusListener(this)
        edt_official_id.editText!!.setOnEditorActionListener(OfficialIdEditorActionListener(this))
        edt_address_line1.editText!!.onFocusChangeListener = AddressLine1FocusListener(this)
        edt_address_line1.editText!!.setOnEditorActionListener(AddressLine1EditorListener(this))
        edt_address_line2.editText!!.onFocusChangeListener = AddressLine2FocusListener(this)
        edt_address_line2.editText!!.setOnEditorActionListener(AddressLine2EditorListener(this))
        edt_city.editText!!.onFocusChangeListener = CityFocusListener(this)
        edt_city.editText!!.setOnEditorActionListener(CityEditorListener(this))
        edt_state.editText!!.onFocusChangeListener = StateFocusListener(this)
        edt_zipcode.editText!!.onFocusChangeListener = ZipcodeFocusListener(this)
        edt_zipcode.editText!!.setOnEditorActionListener(ZipcodeEditorListener(this))
        edt_country.editText!!.setOnClickListener(AddressCountryPickerClickListener(this, Utils.getPhoneCallCountry(this)))
        edt_provider_name.editText!!.onFocusChangeListener = ProviderNameFocusListener(this)
        edt_provider_name.editText!!.setOnEditorActionListener(ProviderNameEditorListener(this))
        edt_provider_number.editText!!.onFocusChangeListener = ProviderNumberFocusListener(this)
        edt_provider_number.editText!!.setOnEditorActionListener(ProviderNumberEditorListener(this))

        findViewById<View>(R.id.btnNhIdAttach).setOnClickListener(ActionClickListener(this, 0))
        // The dispatchers that also serve this screen (PrimaryClickDispatcher / SecondaryClickDispatcher
        // / ClickDispatchListener, selector 1 / 1 / 0) cannot be built against the served YouTube
        // player library, so the same steps are wired here directly.
        findViewById<View>(R.id.btnOfficialIdAttach).setOnClickListener {
            // The view gets its context type before the chooser opens, and the field keeps the
            // same value for later reads.
            uploadContextType = "IDENTIFICATION_IMAGE"
            officialFileUploadView.contextType(uploadContextType)
            officialFileUploadView.showImageChooseDialog(activity)
        }
        findViewById<View>(R.id.btnInsuranceAttach).setOnClickListener(AttachOrResetClickListener(this, 0))
        // Next advances only when every page-one check passes; realNumber2 undoes it.
        btnNext.setOnClickListener { setNextValidation() }
        realNumber2.setOnClickListener { showFirstPage() }
        checkBox.setOnCheckedChangeListener(AllValidationCheckListener(this))
        findViewById<LinkTypeText>(R.id.txt_terms).setOnClickListener(RegistrationCallbacks(this))
        findViewById<LinkTypeText>(R.id.txt_login).setOnClickListener(ActivityClickListener(this, 0))
        btnSubmit.setOnClickListener(SubmitClickListener(this))
        // The screen always starts on page one, whatever visibility the layout declares.
        showFirstPage()
    }

    /** Back from the second page to the first, with the theme colours applied again. */
    private fun showFirstPage() {
        isSecondPage = false
        layoutFirst.visibility = View.VISIBLE
        layoutSecond.visibility = View.GONE
        // realNumber2 may have no background drawable, in which case only viewIdetify is coloured.
        themeColor?.let { color ->
            realNumber2.background?.setTint(color)
            viewIdetify.setBackgroundColor(color)
        }
    }

    /** The terms of the organisation, shown on request from the second page. */
    private fun loadTerms() {
        // Only the live answer is used: the cache callback is empty, so the terms never come from
        // a cached copy, and an error leaves the fields untouched. The query is appended as given,
        // e.g. base URL + "organizationId=12".
        FetchCachedResponse(this, ApiConstant.GETTERMSANDCONDITIONFORORGANIZATION + "organizationId=" + organizationId, false, null)
            .getCachedResponse(false, 1, object : FetchCachedResponse.FindCachedResponse {
                override fun responseFromCache(response: String?) {}

                override fun responseFromLive(response: String?) {
                    try {
                        // A null response becomes an empty string, which JSONObject rejects; the
                        // catch turns that into a no-op.
                        val json = JSONObject(response ?: "")
                        if (json.optBoolean("status")) {
                            termsAndConditions = json.optString("terms")
                            isTermsLoaded = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun responseFromLiveError(response: String?) {}
            })
    }

    /** The organisation's registration settings; a welcome message is shown before the form. */
    private fun loadRegistrationSettings() {
        // Failure is ignored, so the form stays usable with no welcome dialog.
        APIInternetService(ApiConstant.GET_CHECK_PERMISSION_REGISTRATION + organizationUuid, false, null)
            .CC_API_GET(this, 0, object : APIInternetService.ResponseListener {
                override fun responseSuccess(successResponse: String?) {
                    try {
                        val json = JSONObject(successResponse ?: "")
                        val model = SignUpValidationModel(json.optString("welcomeMessageHeading"), json.optString("welcomeMessage"))
                        // isFinishing keeps the dialog off a screen that is already closing, e.g.
                        // when the user left during the request.
                        if (model.welcomeMessage.isNotEmpty() && !isFinishing) {
                            InstructionsDialog.display(supportFragmentManager, model, 1, this@ContinuousCareRegistration)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun responseFailure(failureResponse: VolleyError?) {}
            })
    }

    /**
     * Gives an empty sequence when the layout has no EditText or no text, so the validators never
     * see null.
     */
    fun getText(field: TextInputLayout): CharSequence = field.editText?.text?.toString() ?: ""

    /**
     * Whitespace counts as empty: "  " trims to "" and gets the mandatory error. A passing field
     * has its error cleared, so a check run again after a correction removes the old message.
     */
    private fun required(field: TextInputLayout): Boolean {
        val empty = getText(field).trim().isEmpty()
        field.error = if (empty) getString(R.string.error_mandatory_field_missing) else null
        return !empty
    }

    /**
     * Empty is allowed; only the trimmed length counts. A 21-character zipcode fails its limit of
     * 20, while an empty one passes.
     */
    private fun optional(field: TextInputLayout, maxLength: Int): Boolean {
        val tooLong = getText(field).trim().length > maxLength
        field.error = if (tooLong) getString(R.string.registration_field_too_long) else null
        return !tooLong
    }

    fun setFirstNameValidation(): Boolean = required(edt_first_name)

    fun setLastNameValidation(): Boolean = required(edt_last_name)

    /** Mode 1 checks the format; the server refuses an address already registered. */
    fun setEmailValidation(mode: Int): Boolean {
        // An empty field keeps the mandatory error; the format error replaces it only once the
        // field has text.
        if (!required(edt_email)) return false
        // The trimmed text is matched, so surrounding spaces don't fail the pattern, and submit
        // sends the trimmed form too.
        val valid = Patterns.EMAIL_ADDRESS.matcher(getText(edt_email).trim()).matches()
        edt_email.error = if (valid) null else getString(R.string.error_text_email_error)
        return valid
    }

    /** Digits only, without a leading zero (the country code goes in front). */
    fun setPhoneValidation(mode: Int): Boolean {
        if (!required(edt_phone)) return false
        val phone = getText(edt_phone).trim().toString()
        // All three rules must hold: "123456" passes, "012345" fails on the leading zero, "12345"
        // is too short, and "12 345" fails on the inner space.
        val valid = phone.all { it.isDigit() } && !phone.startsWith("0") && phone.length in 6..15
        edt_phone.error = if (valid) null else getString(R.string.registration_phone_invalid)
        return valid
    }

    /** At least 8 characters, with a letter and a digit. */
    fun setPasswordValidation(): Boolean {
        // Read untrimmed, so spaces count toward the 8 characters and are posted as typed.
        // "abcdefg1" passes and "abcdefgh" fails for lack of a digit; the error shows on
        // til_password.
        val password = edt_password.text.toString()
        val valid = password.length >= 8 && password.any { it.isLetter() } && password.any { it.isDigit() }
        til_password.error = if (valid) null else getString(R.string.registration_password_rule)
        return valid
    }

    /**
     * Any non-blank text passes, whether or not it came from the dropdown list.
     */
    fun setSexValidation(): Boolean = required(edt_sex)

    /**
     * From here on each check is optional(...): empty passes and only the trimmed length is
     * capped, from 20 characters for the zipcode up to 200 for each address line.
     */
    fun setOrgnizationValidation(mode: Int): Boolean = optional(edt_organization, 100)

    fun setMRNValidation(): Boolean = optional(edt_mrn, 50)

    fun setNH_IDValidation(): Boolean = optional(edt_nh_id, 50)

    fun setOFFICIAL_IDValidation(): Boolean = optional(edt_official_id, 50)

    fun setAddress_line1Validation(): Boolean = optional(edt_address_line1, 200)

    fun setAddress_line2Validation(): Boolean = optional(edt_address_line2, 200)

    fun setCityValidation(): Boolean = optional(edt_city, 100)

    fun setStateValidation(): Boolean = optional(edt_state, 100)

    fun setZipcodeValidation(): Boolean = optional(edt_zipcode, 20)

    fun seteProvider_nameValidation(): Boolean = optional(edt_provider_name, 100)

    fun setProvider_numberValidation(): Boolean = optional(edt_provider_number, 50)

    private fun setDobValidation(): Boolean {
        // Checks dateOfBirth, not the visible text, so the field passes only once selectCalender
        // has stored a date.
        val valid = dateOfBirth.isNotEmpty()
        edt_dob.error = if (valid) null else getString(R.string.error_mandatory_field_missing)
        return valid
    }

    /** Page one must be complete before page two opens. */
    fun setNextValidation() {
        // listOf evaluates every check before all{} looks at them, so every invalid field shows
        // its error at once; chaining with && would stop at the first failure.
        val checks = listOf(setFirstNameValidation(), setLastNameValidation(), setEmailValidation(1),
            setPhoneValidation(1), setDobValidation(), setSexValidation(), setPasswordValidation())
        // The page-one fields keep their values while hidden, so going back to page one loses
        // nothing.
        if (checks.all { it }) {
            isSecondPage = true
            layoutFirst.visibility = View.GONE
            layoutSecond.visibility = View.VISIBLE
        }
    }

    /** Run when the terms box is ticked: the second page must be valid, else the box clears. */
    fun setAllValidation() {
        // The same run-every-check pattern as setNextValidation. Every field here is optional, so
        // an untouched page two passes and only an over-long entry unticks the box.
        val checks = listOf(setOrgnizationValidation(1), setMRNValidation(), setNH_IDValidation(), setOFFICIAL_IDValidation(),
            setAddress_line1Validation(), setAddress_line2Validation(), setCityValidation(), setStateValidation(),
            setZipcodeValidation(), seteProvider_nameValidation(), setProvider_numberValidation())
        if (!checks.all { it }) {
            // Unticking is what blocks submitRegistration, which checks nothing but the box.
            checkBox.isChecked = false
        }
    }

    /** Birth date from a date picker; the future is not offered. */
    fun selectCalender() {
        // MaterialDatePicker reports the picked day as UTC midnight in milliseconds.
        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(R.string.registration_date_of_birth)
            .build()
        picker.addOnPositiveButtonClickListener(PositiveButtonClickForwarder { selection ->
            val millis = selection as Long
            // Today's midnight is never later than now, so today is accepted; a rejected pick
            // leaves any earlier dateOfBirth in place.
            if (millis > System.currentTimeMillis()) {
                edt_dob.error = getString(R.string.registration_dob_future)
            } else {
                // Both formats use UTC to match the picker's value; in a local zone west of UTC
                // that midnight would fall on the previous day. Picking 1 March 1990 gives
                // "1990-03-01" for the server and "01 Mar 1990" on screen, with Locale.ENGLISH
                // keeping the month name in English.
                val server = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
                val shown = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
                dateOfBirth = server.format(Date(millis))
                edt_dob.editText!!.setText(shown.format(Date(millis)))
                edt_dob.error = null
            }
        })
        picker.show(supportFragmentManager, "DOB")
    }

    /** This screen hears the country pickers' choice. */
    fun setFilter() {
        // FilterListActivity hands its pick to whatever BaseActivity.getFilter returns, so this
        // must run before that screen opens if the pick is to reach onFilterSelected.
        BaseActivity.setFilter(this)
    }

    override fun onFilterSelected(tag: String, selected: ArrayList<DropDownModel>) {
        // Only the first item is read; an empty selection changes nothing.
        if (selected.isEmpty()) return
        val choice = selected[0]
        // Tags other than these two are ignored. For "REGISTRATION", "United Kingdom (+44)"
        // becomes "United Kingdom"; text without " (+" is kept whole.
        if (tag == "REGISTRATION_COUNTRY") {
            // The object is "callingCode,iso" (Utils.getPhoneCallCountry), e.g. "44,GB".
            selectedPhoneCode = choice.getObject().toString().split(",")[0]
            txt_phone_code.text = "+$selectedPhoneCode"
        } else if (tag == "REGISTRATION") {
            // The item reads "name (+callingCode)"; the country is its name.
            edt_country.editText!!.setText(choice.getText().substringBefore(" (+"))
        }
    }

    /** Sends the whole form; the terms must be accepted. */
    fun submitRegistration() {
        // Field rules are not run again here; the box is the gate, and setAllValidation unticks it
        // when a page-two field fails. The box is checked before the submitting guard is set, so a
        // refused tap does not lock out later ones.
        if (!checkBox.isChecked) {
            Utils.showToast(this, getString(R.string.terms_and_condition_dialog_desc))
            return
        }
        if (submitting) return
        submitting = true
        // keys and values are parallel arrays of 28 entries paired by index, so a new field must
        // go in at the same position in both. isAgreedtoterms is always "1" because only a ticked
        // box gets here, and gender is upper-cased, e.g. "Female" to "FEMALE".
        val keys = arrayOf("organizationId", "organizationUuid", "firstName", "lastName", "email", "phoneCode", "phone",
            "password", "dateOfBirth", "gender", "organization", "mrn", "nhId", "nhIdAttachmentUuid", "officialId",
            "officialIdAttachmentUuid", "addressLine1", "addressLine2", "city", "state", "zipcode", "country",
            "insuranceProviderName", "insuranceProviderNumber", "insuranceAttachmentUuid", "isAgreedtoterms",
            "deviceType", "appVersion")
        val values = arrayOf<Any>(organizationId, organizationUuid, getText(edt_first_name).trim().toString(),
            getText(edt_last_name).trim().toString(), getText(edt_email).trim().toString(), selectedPhoneCode,
            getText(edt_phone).trim().toString(), edt_password.text.toString(), dateOfBirth,
            getText(edt_sex).trim().toString().uppercase(Locale.ENGLISH), getText(edt_organization).trim().toString(),
            getText(edt_mrn).trim().toString(), getText(edt_nh_id).trim().toString(), nhIdAttachmentUuid,
            getText(edt_official_id).trim().toString(), officialIdAttachmentUuid, getText(edt_address_line1).trim().toString(),
            getText(edt_address_line2).trim().toString(), getText(edt_city).trim().toString(), getText(edt_state).trim().toString(),
            getText(edt_zipcode).trim().toString(), getText(edt_country).trim().toString(),
            getText(edt_provider_name).trim().toString(), getText(edt_provider_number).trim().toString(),
            insuranceAttachmentUuid, "1", ApiConstant.DEVICE_TYPE, Utils.getAppVersionName(this))
        APIInternetService(ApiConstant.CC_REGISTER_PATIENT, false, null)
            .CC_API_POST(this, keys, values, 0, object : APIInternetService.ResponseListener {
                override fun responseSuccess(successResponse: String?) {
                    // The flag is cleared first, then the login screen is brought up with
                    // CLEAR_TOP and this screen finishes.
                    submitting = false
                    Utils.showToast(this@ContinuousCareRegistration, getString(R.string.registration_success))
                    val intent = Intent(this@ContinuousCareRegistration, LoginPageWithSingleField::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                }

                override fun responseFailure(failureResponse: VolleyError?) {
                    submitting = false
                    // The error body is decoded as text and its "message" shown, e.g.
                    // {"message":"Email already registered"} is shown as that sentence. A body
                    // that is empty, not JSON or without the key gives "" and falls back to
                    // Utils.setErrorMessage.
                    val body = failureResponse?.networkResponse?.data?.let { String(it) } ?: ""
                    val message = try { JSONObject(body).optString("message") } catch (e: Exception) { "" }
                    if (message.isNotEmpty()) {
                        Utils.showToast(this@ContinuousCareRegistration, message)
                    } else {
                        Utils.setErrorMessage(failureResponse, this@ContinuousCareRegistration)
                    }
                }
            })
    }

    override fun onBackPressed() {
        // On page two, Back returns to page one instead of leaving the screen.
        if (isSecondPage) {
            showFirstPage()
        } else {
            super.onBackPressed()
        }
    }
}
