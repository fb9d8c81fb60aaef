/*
 * Compound input field that inflates a layout holding a Material TextInputLayout with a
 * TextInputEditText, an info text view and an icon, then configures them from LineEditText XML
 * attributes. Both constructors run init, which finds the child views, reads the attributes, maps
 * the inputType string to Android input flags, and applies hint, counter, length filter, text size
 * and an asset font. It also attaches one internal text listener that clears the error on edits
 * and forwards each callback to the single TextWatcher registered through addTextChangedListener.
 * Afterwards setClose, setPassword, setError and setInfo reconfigure the end icon, error line and
 * info text; most accessors dereference the children with !!, so they rely on init having found
 * them.
 */
package com.privonex.health.hppatient.customview.edittext.kt

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.customview.textview.TextViewBase
import com.privonex.health.hppatient.managers.utils.Utils
import com.privonex.health.hppatient.managers.utils.print

/**
 * Extends RelativeLayout so the custom_line_textbox layout can be inflated straight into this view
 * as its parent.
 */
class LineEditTextExt : RelativeLayout {

    companion object {

        /**
         * Default for counterMax; with 0 the counter-based length filter in init's finally block
         * is never applied.
         */
        const val DEFAULT_FLAG = 0
    }

    private var mContext: Context? = null

    var v: View? = null

    private var enabled: Boolean? = true

    var textSize = 1f

    var textPaddingRight = 1f

    var infoTextSize = 1

    var infoText: String? = ""

    var inputType: String? = "text"

    var counterEnabled = false

    var counterMax = 0

    var requestFocus = false

    var icon: ImageView? = null

    var iconValue = false

    /**
     * Used when the outline_iconvalue_image attribute is absent, and as the icon background when
     * iconValue is true.
     */
    var outline_iconvalue_image = R.drawable.empty_1

    var dropdown_iconvalue_visible = false

    private var mandatory: Boolean? = false

    private var active: Boolean? = false

    var line_starticon: Drawable? = null
    var line_endicon: Drawable? = null
    var layClick: RelativeLayout? = null
    var endIconTint: Int? = null

    private var label: String? = null

    private var appCompatEditText: TextInputEditText? = null

    private var textInputLayout: TextInputLayout? = null

    var infoTextView: TextViewBase? = null

    var layModule: LinearLayout? = null

    /**
     * The one external listener that the internal watcher forwards to; while null, forwarded
     * callbacks are dropped.
     */
    var textWatcher: TextWatcher? = null


    constructor(context: Context,
                attrs: AttributeSet)
            : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context,
                attrs: AttributeSet,
                defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Must run before any accessor, since every getter below returns the children and values this
     * method looks up.
     */
    fun init(context: Context, attrs: AttributeSet) {

        this.mContext = context
        // Passing this as root attaches the inflated views to this layout, so the findViewById
        // calls below search them.
        v = LayoutInflater.from(context)
            .inflate(R.layout.custom_line_textbox,this)

        // The TypedArray must be recycled; the finally block does so even if reading or applying a
        // value throws.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.LineEditText)

        setAppCompatEditText(findViewById<View>(R.id.floating_ext_app_comp_edit_id) as TextInputEditText)

        setTextInputLayout(findViewById<View>(R.id.floating_ext_text_input_layout) as TextInputLayout)

        infoTextView = findViewById(R.id.infoTextView)

        layModule = findViewById(R.id.layModule)
        layClick = findViewById(R.id.layClick)

        icon = findViewById<View>(R.id.img_icon) as ImageView

        try {
            with(attributes) {
                infoText = getString(R.styleable.LineEditText_infoText)
                label = getString(R.styleable.LineEditText_label)
                textSize = getDimension(R.styleable.LineEditText_textSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics))

                textPaddingRight = getDimension(R.styleable.LineEditText_textPaddingRight,0f)

                infoTextSize = getInteger(R.styleable.LineEditText_infoTextSize, 16)

                // getString gives null when the attribute is absent, replacing the "text" default;
                // the when below then takes its else branch.
                inputType = getString(R.styleable.LineEditText_inputType)
                counterEnabled = getBoolean(
                    R.styleable.LineEditText_counterEnabled, false)

                counterMax = getInteger(R.styleable.LineEditText_counterMax, DEFAULT_FLAG)

                requestFocus = getBoolean(R.styleable.LineEditText_requestFocus, false)

                iconValue = getBoolean(R.styleable.LineEditText_iconvalue, false)

                dropdown_iconvalue_visible = getBoolean(R.styleable.LineEditText_iconvalue_visible, false)

                outline_iconvalue_image = getResourceId(R.styleable.LineEditText_outline_iconvalue_image,
                    R.drawable.empty_1)

                    // Either drawable is null when its attribute is missing, and the layout then
                    // shows no icon in that slot.
                    line_starticon = getDrawable(R.styleable.LineEditText_line_starticon)
                    line_endicon = getDrawable(R.styleable.LineEditText_line_endicon)

                getTextInputLayout()!!.startIconDrawable = line_starticon
                getTextInputLayout()!!.endIconDrawable = line_endicon
                // Custom mode shows endIconDrawable with no built-in action; setClose and
                // setPassword later switch mode, drawable and click handler.
                getTextInputLayout()!!.endIconMode = TextInputLayout.END_ICON_CUSTOM

                print.v("09Feb2017","09Feb2017 " + inputType)

                // Maps the attribute string to input flags; unknown strings and null both fall to
                // plain TYPE_CLASS_TEXT.
                when ( inputType ) {

                    "number" ->
                        getAppCompatEditText()!!.inputType = InputType.TYPE_CLASS_NUMBER

                    "phone" ->
                        getAppCompatEditText()!!.inputType = InputType.TYPE_CLASS_PHONE

                    "numberDecimal" ->
                        getAppCompatEditText()!!.inputType = InputType.TYPE_CLASS_NUMBER or
                                InputType.TYPE_NUMBER_FLAG_SIGNED or
                                InputType.TYPE_NUMBER_FLAG_DECIMAL

                    "numberSigned" ->
                        getAppCompatEditText()!!.inputType = InputType.TYPE_CLASS_NUMBER or
                                InputType.TYPE_NUMBER_FLAG_SIGNED

                    "text" ->
                        getAppCompatEditText()!!.inputType = InputType.TYPE_CLASS_TEXT

                    "textCapSentences" ->
                        getAppCompatEditText()!!.inputType = InputType.TYPE_CLASS_TEXT or
                                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

                    "textCapWords" ->
                        getAppCompatEditText()!!.inputType = InputType.TYPE_CLASS_TEXT or
                                InputType.TYPE_TEXT_FLAG_CAP_WORDS

                    "textPassword" ->
                        getAppCompatEditText()!!.inputType = InputType.TYPE_CLASS_TEXT or
                                InputType.TYPE_TEXT_VARIATION_PASSWORD

                    "textMultiLine" -> {
                        // Multi-line entry: setSingleLine(false) lets the text wrap, and
                        // IME_FLAG_NO_ENTER_ACTION stops the keyboard from replacing Enter with an
                        // action, so Enter can insert a newline.
                        getAppCompatEditText()!!.inputType =
                            InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE or
                                    InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE or
                                    InputType.TYPE_CLASS_TEXT or
                                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

                        getAppCompatEditText()!!.setSingleLine(false)

                        getAppCompatEditText()!!.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
                    }

                    else ->
                        getAppCompatEditText()!!.inputType = InputType.TYPE_CLASS_TEXT
                }

                if ( requestFocus ) {

                    getAppCompatEditText()!!.requestFocus()
                }

                if ( iconValue ) {

                    icon!!.visibility = View.VISIBLE

                    icon!!.setBackgroundResource(outline_iconvalue_image)
                }

                // Checked after iconValue, so when both flags are true the icon ends up hidden.
                if ( dropdown_iconvalue_visible ) {

                    icon!!.visibility = View.GONE
                }

                getTextInputLayout()!!.hint = infoText

                getTextInputLayout()!!.counterMaxLength = counterMax

                getTextInputLayout()!!.isCounterEnabled = counterEnabled

                // textSize is read in pixels; convert back before applying
                var sizeInSP = (textSize / resources.displayMetrics.scaledDensity).toInt()

                // The one-argument setTextSize takes sp, so the pixel size is divided by
                // scaledDensity and the fraction dropped: the 16sp default at scaledDensity 2.0
                // reads as 32px and gives 16; 21px at 2.0 gives 10.5, truncated to 10.
                getAppCompatEditText()!!.setTextSize(sizeInSP.toFloat())

                val textTypeface = Typeface.createFromAsset(
                    context.assets,
                    context.resources.getString(R.string.app_font_path)
                )

                getTextInputLayout()!!.typeface = textTypeface
                getAppCompatEditText()!!.typeface = textTypeface

                // Default cap of 100 characters; assigning filters replaces every filter already
                // on the field.
                getAppCompatEditText()!!.filters = arrayOf(InputFilter.LengthFilter(100))
            }
        } finally {

            // A configured counter limit replaces the default length filter
            if ( counterEnabled && counterMax > 0 ) {
                // For example counterEnabled true with counterMax 20 leaves a 20-character filter,
                // while counterEnabled false with counterMax 20 keeps the 100 cap.
                getAppCompatEditText()!!.filters =
                    arrayOf(InputFilter.LengthFilter(counterMax))
            }

            attributes.recycle()
        }

        // Fully qualified because the nested TextWatcher interface below shadows the Android name
        // inside this class.
        getAppCompatEditText()!!.addTextChangedListener(object: android.text.TextWatcher{
            override fun afterTextChanged(s: Editable) {

                // Runs after every change, including setText calls such as the clear icon's, so
                // any error set by setError disappears on the next edit.
                getTextInputLayout()!!.error = ""

                textWatcher?.afterTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {

                textWatcher?.beforeTextChanged(s, p1, p2, p3)
            }

            override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {

                print.v("VALUE","02Jan2016  count "+ p3)

                // The fourth argument is the count of characters inserted; a pure deletion gives 0
                // and leaves the tint unchanged, though afterTextChanged still clears the error.
                if ( p3 > 0 ) {
                    // Tints the edit text's own background drawable in SRC_ATOP mode, so the
                    // colour covers the drawable's opaque pixels; the !! requires the field to
                    // have a background.
                    getAppCompatEditText()!!.background!!.setColorFilter(
                        Utils.getColor(context, R.color.app_label_color_secondary)
                        , PorterDuff.Mode.SRC_ATOP)

                    getTextInputLayout()!!.error = ""

                    print.v("VALUE","02Jan2016  setError empty ")
                }

                // Forwarded only after the internal tint and error handling, so the external
                // listener sees the updated state.
                textWatcher?.onTextChanged(s, p1, p2, p3)
            }
        })
    }

    /**
     * Stores a single listener; a second call replaces the first rather than adding to it.
     */
    fun addTextChangedListener(text: TextWatcher?) {

        this.textWatcher = text
    }

    /**
     * getActive and isActive return the same field; neither is read anywhere else in this class.
     */
    fun getActive(): Boolean? {
        return active
    }

    /**
     * Getter & Setters for ``active``
     */
    fun isActive(): Boolean? {
        return active
    }

    /**
     * Two overloads, one for nullable and one for plain Boolean, both writing the same field.
     */
    fun setActive(active: Boolean?) {
        this.active = active
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun getAppCompatEditText(): TextInputEditText? {
        return appCompatEditText
    }

    /**
     * A null argument is ignored and the current edit text kept, unlike setAppCompatEditTextValue,
     * which stores null as given.
     */
    fun setAppCompatEditText(appCompatEditText: TextInputEditText?) {

        if ( appCompatEditText != null ) {

            this.appCompatEditText = appCompatEditText;
        }
    }

    fun getAppCompatEditTextValue(): TextInputEditText? {
        return appCompatEditText
    }

    /**
     * Stores null too, after which getText, setText and most other methods reach a !! on a null
     * reference and throw.
     */
    fun setAppCompatEditTextValue(appCompatEditText: TextInputEditText?) {
        this.appCompatEditText = appCompatEditText
    }

    fun getEditText(): TextInputEditText? {
        return getAppCompatEditText()
    }

    fun getLabel(): String? {
        return label
    }

    fun getLabelMenu(): String? {
        return label
    }

    /**
     * getLabel and getLabelMenu read the same field, and both setters overwrite it; init sets it
     * from the label attribute.
     */
    fun setLabel(label: String) {
        this.label = label
    }

    fun setLabelMenu(label: String?) {
        this.label = label
    }

    fun getMContext(): Context? {
        return mContext;
    }

    fun setMContext(context: Context?) {
        this.mContext = context;
    }

    fun getMandatory(): Boolean? {
        return mandatory;
    }

    /**
     * Getter & Setters for ``mandatory``
     */
    fun isMandatory(): Boolean? {
        return mandatory;
    }

    fun setMandatory(mandatory: Boolean?) {
        this.mandatory = mandatory;
    }

    fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory;
    }

    /**
     * Converts the editable content to a String, giving an empty string for an empty field.
     */
    fun getText(): String? {
        return getAppCompatEditText()!!.text.toString()
    }

    fun setText(text: String?) {
        getAppCompatEditText()!!.setText(text)
    }

    fun getTextInputLayout(): TextInputLayout? {
        return textInputLayout
    }

    /**
     * Same null-ignoring rule as setAppCompatEditText; setTextInputLayoutValue stores null as
     * given.
     */
    fun setTextInputLayout(textInputLayout: TextInputLayout?) {

        if ( textInputLayout != null ) {

            this.textInputLayout = textInputLayout
        }
    }

    fun getTextInputLayoutValue(): TextInputLayout? {
        return textInputLayout
    }

    fun setTextInputLayoutValue(textInputLayout: TextInputLayout?) {
        this.textInputLayout = textInputLayout
    }

    /**
     * Turns the end icon into a close button whose click empties the field through
     * ClearIconClickListener.
     */
    fun setClose() {

        getTextInputLayout()!!.endIconMode = TextInputLayout.END_ICON_CUSTOM
        getTextInputLayout()!!.setEndIconDrawable(R.drawable.ic_close_black_24dp)

        getTextInputLayout()!!.setEndIconOnClickListener(ClearIconClickListener(this))
    }

    /**
     * Enables the error line and removes its icon so only the message shows; the watcher's
     * afterTextChanged clears it on the next edit.
     */
    fun setError(error: CharSequence?) {

        getTextInputLayout()!!.isErrorEnabled = true
        getTextInputLayout()!!.setErrorIconDrawable(null)

        getTextInputLayout()!!.error = error
    }

    /**
     * Shows the info view in app_label_color; nothing here hides it again.
     */
    fun setInfo(info: CharSequence?) {

        infoTextView!!.text = info
        infoTextView!!.setTextColor(resources.getColor(R.color.app_label_color, null))
        infoTextView!!.visibility = View.VISIBLE
    }

    /**
     * Starts with the password masked and the hide icon shown; the activity is kept so the toggle
     * can change its window flags.
     */
    fun setPassword(activity: Activity) {

        getTextInputLayout()!!.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        getTextInputLayout()!!.setEndIconDrawable(R.drawable.create_accnt_hide_password)

        getTextInputLayout()!!.editText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        getTextInputLayout()!!.setEndIconOnClickListener(
            PasswordToggleClickListener(
                this,
                activity
            ))
    }

    /**
     * Holds a reference to its owning field so a click can reach the edit text.
     */
    private class ClearIconClickListener(mEditTextExt: LineEditTextExt) : View.OnClickListener {
        private var mEditTextExt: LineEditTextExt? = null

        init {
            this.mEditTextExt = mEditTextExt
        }

        override fun onClick(p0: View?) {
            // setText("") fires the internal watcher, so the error is cleared and the external
            // listener is notified of the change.
            mEditTextExt!!.getEditText()!!.setText("")
        }
    }

    /**
     * Switches between masked and visible password on each click, swapping the end icon and the
     * window's FLAG_SECURE.
     */
    private class PasswordToggleClickListener(lineEditTextExt: LineEditTextExt, activity: Activity) : View.OnClickListener {
        private var lineEditTextExt: LineEditTextExt? = null
        private var activity: Activity? = null

        private var isVisible: Boolean = false

        init {
            this.lineEditTextExt = lineEditTextExt
            this.activity = activity

            // true matches the masked state that setPassword sets up, so the first click reveals
            // the text.
            this.isVisible = true
        }

        override fun onClick(p0: View?) {

            if (isVisible) {
                isVisible = false

                // While the password is visible, FLAG_SECURE keeps the window out of screenshots
                // and non-secure displays; the other branch clears it when the text is masked
                // again.
                activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

                lineEditTextExt!!.getTextInputLayout()!!.editText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                lineEditTextExt!!.getTextInputLayout()!!.setEndIconDrawable(R.drawable.create_accnt_show_password)

            } else {

                isVisible = true

                activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

                lineEditTextExt!!.getTextInputLayout()!!.editText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                lineEditTextExt!!.getTextInputLayout()!!.setEndIconDrawable(R.drawable.create_accnt_hide_password)

            }
        }
    }
    /**
     * Receives the calls forwarded by the internal watcher, with the same arguments Android
     * passes, typed as nullable.
     */
    interface TextWatcher {
        fun afterTextChanged(s: Editable?)

        fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int)

        fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int)
    }
}
