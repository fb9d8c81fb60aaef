/*
 * Builds a labelled text field as a compound RelativeLayout that inflates its own layout holding a
 * Material TextInputLayout, its TextInputEditText, an icon and an info line. Both constructors run
 * initView, which reads the LineEditText styleable attributes and applies them: icons, input type,
 * hint, counter, font and length limit. It then installs one internal listener that clears the
 * error on edits and forwards every event to the single optional TextWatcher held in textWatcher.
 * After construction, setClose and setPassword can reconfigure the end icon, and setInfo and
 * setError show messages below the field.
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
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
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

class LineEditTextExtMaterial : RelativeLayout {

    var mContext: Context? = null
    var v: View? = null
    /**
     * Holds a pixel value from getDimension. The default is 16dp already multiplied by the screen
     * density.
     */
    var textSize: Float = 1f
    var textPaddingRight: Float = 1f
    var infoTextSize: Int = 1
    var infoText: String? = ""
    var inputType: String? = "text"
    var counterEnabled: Boolean = false
    var counterMax: Int = 0
    var requestFocus: Boolean = false
    var icon: ImageView? = null
    var iconValue: Boolean = false
    /**
     * A drawable resource id that becomes the icon's background only when iconValue is true.
     */
    var outline_iconvalue_image: Int = R.drawable.empty_1
    /**
     * When true this hides the icon even if iconValue showed it, because it is checked second.
     */
    var dropdown_iconvalue_visible: Boolean = false

    var labelMenu: String? = null

    var appCompatEditTextValue: TextInputEditText? = null
    var textInputLayoutValue: TextInputLayout? = null
    var infoTextView: TextViewBase? = null
    var layModule: LinearLayout? = null
    /**
     * Only one external listener is kept. addTextChangedListener replaces it, and null removes it.
     */
    var textWatcher: TextWatcher? = null

    /**
     * Only the XML constructors exist, so the view can only be built with a non-null AttributeSet,
     * normally from layout inflation.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context, attrs)
    }

    val label: String?
        get() = labelMenu

    fun setLabel(label: String) {
        labelMenu = label
    }

    // Null values are ignored so the inflated view is never cleared
    var appCompatEditText: TextInputEditText?
        get() = appCompatEditTextValue
        set(appCompatEditText) {
            if (appCompatEditText != null) {
                appCompatEditTextValue = appCompatEditText
            }
        }

    // Null values are ignored so the inflated view is never cleared
    var textInputLayout: TextInputLayout?
        get() = textInputLayoutValue
        set(textInputLayout) {
            if (textInputLayout != null) {
                textInputLayoutValue = textInputLayout
            }
        }

    val editText: TextInputEditText?
        get() = appCompatEditText

    private fun initView(context: Context, attrs: AttributeSet) {

        mContext = context
        val li = LayoutInflater.from(context)
        // Passing this as root attaches the inflated children to this layout. Every findViewById
        // below depends on that happening first.
        v = li.inflate(R.layout.custom_line_textbox_new, this)

        val a = context.obtainStyledAttributes(attrs, R.styleable.LineEditText)
        // Both casts throw if the layout lacks these ids or holds other view types. The results
        // are never null, so the null-ignoring setters always store them.
        appCompatEditText = findViewById<View>(R.id.floating_ext_app_comp_edit_id) as TextInputEditText
        textInputLayout = findViewById<View>(R.id.floating_ext_text_input_layout) as TextInputLayout

        infoTextView = findViewById(R.id.infoTextView)
        layModule = findViewById(R.id.layModule)
        // layClick, line_starticon and line_endicon are declared further down with null
        // initializers. They still keep the values set here because property initializers run
        // before the constructor body calls initView.
        layClick = findViewById(R.id.layClick)

        icon = findViewById<View>(R.id.img_icon) as ImageView
        //read the values from the attrs
        try {

            infoText = a.getString(R.styleable.LineEditText_infoText)
            labelMenu = a.getString(R.styleable.LineEditText_label)
            // With density 2.0 and no attribute, the default is 16 × 2 = 32 pixels.
            textSize = a.getDimension(R.styleable.LineEditText_textSize, 16f * resources.displayMetrics.density)
            textPaddingRight =
                a.getDimension(R.styleable.LineEditText_textPaddingRight, 0f)
            infoTextSize = a.getInteger(R.styleable.LineEditText_infoTextSize, 16)
            inputType = a.getString(R.styleable.LineEditText_inputType)
            counterEnabled = a.getBoolean(R.styleable.LineEditText_counterEnabled, false)
            counterMax = a.getInteger(R.styleable.LineEditText_counterMax, 0)
            requestFocus = a.getBoolean(R.styleable.LineEditText_requestFocus, false)
            iconValue = a.getBoolean(R.styleable.LineEditText_iconvalue, false)
            dropdown_iconvalue_visible = a.getBoolean(R.styleable.LineEditText_iconvalue_visible, false)
            outline_iconvalue_image = a.getResourceId(
                R.styleable.LineEditText_outline_iconvalue_image,
                R.drawable.empty_1
            )

            line_starticon = a.getDrawable(R.styleable.LineEditText_line_starticon)
            line_endicon = a.getDrawable(R.styleable.LineEditText_line_endicon)

            textInputLayout!!.startIconDrawable = line_starticon
            textInputLayout!!.endIconDrawable = line_endicon
            // The custom end icon mode makes the layout show the drawable read from the attributes
            // as its end icon.
            textInputLayout!!.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)

            //use the input type to set the edittext type
            print.v("09Feb2017", "09Feb2017 " + inputType)
            // A missing inputType attribute leaves inputType null, which falls to the else branch
            // and gives plain text.
            when (inputType) {
                "number" -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_NUMBER
                "numberDecimal" -> appCompatEditText!!.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL

                "numberSigned" -> appCompatEditText!!.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED

                "phone" -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_PHONE
                "textCapSentences" -> appCompatEditText!!.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

                "textMultiLine" -> {
                    appCompatEditText!!.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
                    // Single-line mode must be turned off, or the multi-line input flag would not
                    // let the text wrap over several lines.
                    appCompatEditText!!.isSingleLine = false
                    appCompatEditText!!.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
                }

                "textCapWords" -> appCompatEditText!!.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS

                "textPassword" -> appCompatEditText!!.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                "text" -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_TEXT
                else -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_TEXT
            }

            if (requestFocus) {
                appCompatEditText!!.requestFocus()
            }

            if (iconValue) {
                icon!!.visibility = View.VISIBLE
                icon!!.setBackgroundResource(outline_iconvalue_image)
            }
            if (dropdown_iconvalue_visible) {
                icon!!.visibility = View.GONE
            }

            //set the hint
            textInputLayout!!.hint = infoText
            textInputLayout!!.counterMaxLength = counterMax
            textInputLayout!!.isCounterEnabled = counterEnabled
            //set the text size
            val pxVal = (textSize / resources.displayMetrics.density).toInt()
            appCompatEditText!!.textSize = pxVal.toFloat()

            // createFromAsset throws if the asset path is missing. The finally block still runs
            // its filter step and recycles the array before the exception leaves the constructor.
            val textOverView = Typeface.createFromAsset(
                context.assets,
                context.resources.getString(R.string.app_font_path)
            )
            textInputLayout!!.typeface = textOverView
            appCompatEditText!!.setTypeface(textOverView)

            //set the edittext filter
            appCompatEditText!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
        } finally {
            // The counter limit replaces the 100-character cap only when the counter is on and
            // counterMax is positive. With counterMax 50 the field accepts 50 characters, but with
            // the counter on and counterMax 0 the 100 cap stays.
            if (counterEnabled && counterMax > 0) {
                appCompatEditText!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(counterMax))
            }

            //allways be sure to call recycle
            a.recycle()
        }

        appCompatEditText!!.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                textWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                print.v("VALUE", "02Jan2016  count $count")
                // count is the number of characters inserted, so a pure deletion (count 0) skips
                // the tint and this error reset.
                if (count > 0) {
                    appCompatEditText!!.background.setColorFilter(
                        Utils.getColor(this@LineEditTextExtMaterial.context, R.color.app_label_color_secondary),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    textInputLayout!!.error = ""
                    print.v("VALUE", "02Jan2016  setError empty ")
                }
                textWatcher?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable) {
                // Runs after every change, deletions included, so any message from setError lasts
                // only until the next edit.
                textInputLayout!!.error = ""
                textWatcher?.afterTextChanged(s)
            }

        })

    }

    fun addTextChangedListener(watcher: TextWatcher?) {
        this.textWatcher = watcher
    }

    var mandatory: Boolean? = false

    /**
     * mandatory and active are only stored and returned here, and nothing in this class reads
     * them.
     */
    fun isMandatory(): Boolean? = mandatory

    fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
    }

    /**
     * The getter returns the edit text's current content as a String. Both accessors throw if the
     * edit text was never found.
     */
    var text: String?
        get() = appCompatEditText!!.getText().toString()
        set(text) {
            appCompatEditText!!.setText(text)
        }

    var active: Boolean? = false

    fun isActive(): Boolean? = active

    fun setActive(active: Boolean) {
        this.active = active
    }

    /**
     * Mirrors the platform TextWatcher with nullable parameters. The internal listener in initView
     * calls these three methods in the same order the platform does.
     */
    interface TextWatcher {
        fun afterTextChanged(p0: Editable?)
        fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int)
        fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int)
    }

    private var enabled: Boolean? = true

    var line_starticon: Drawable? = null

    var line_endicon: Drawable? = null
    var layClick: RelativeLayout? = null

    var endIconTint: Int? = null

    /**
     * The end icon clears the text on click. That setText("") also fires afterTextChanged, which
     * clears any error shown.
     */
    fun setClose() {
        textInputLayout!!.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
        textInputLayout!!.setEndIconDrawable(R.drawable.ic_close_black_24dp)

        textInputLayout!!.setEndIconOnClickListener(View.OnClickListener {
            appCompatEditText!!.setText("")
        })
    }

    fun setPassword(activity: Activity) {
        // The click listener set below replaces the toggle mode's own click handling, so showing
        // and hiding the password is done in that listener.
        textInputLayout!!.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE)
        textInputLayout!!.setEndIconDrawable(R.drawable.create_accnt_hide_password)
        // Throws if the layout has no attached edit text. Here it is the same edit text that was
        // inflated in initView.
        val editText = textInputLayout!!.editText!!

        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        textInputLayout!!.setEndIconOnClickListener {
            val passwordText = textInputLayout!!.editText!!
            // Compares against the shared PasswordTransformationMethod instance. A match means the
            // text is masked, so this click reveals it and swaps the icon.
            if (passwordText.transformationMethod
                    .equals(PasswordTransformationMethod.getInstance())
            ) {
                textInputLayout!!.setEndIconDrawable(R.drawable.create_accnt_show_password)
                passwordText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                textInputLayout!!.setEndIconDrawable(R.drawable.create_accnt_hide_password)
                passwordText.transformationMethod = PasswordTransformationMethod.getInstance()
                // After re-masking, focus is cleared and the keyboard is hidden, posted through
                // the activity's UI thread.
                activity.runOnUiThread(Runnable {
                    passwordText.clearFocus()
                    Utils.hideKeyboardFrom(
                        activity,
                        textInputLayout!!
                    )
                })
            }
        }
    }


    /**
     * The info line is made visible only here, and is recoloured each time this is called.
     */
    fun setInfo(string: CharSequence?) {
        infoTextView!!.setText(string)
        infoTextView!!.setTextColor(
            resources.getColor(
                R.color.app_label_color,
                null
            )
        )
        infoTextView!!.visibility = View.VISIBLE
    }

    /**
     * The error icon is removed so that only the message shows. The internal listener clears the
     * message on the next text change.
     */
    fun setError(string: CharSequence?) {
        textInputLayout!!.isErrorEnabled = true
        textInputLayout!!.setErrorIconDrawable(null)
        textInputLayout!!.error = string
    }
}
