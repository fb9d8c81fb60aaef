/*
 * A RelativeLayout that inflates an outlined text field and configures its inner
 * TextInputEditText, TextInputLayout, info text and icon from custom XML attributes. Both
 * constructors run initView, which reads the attributes once and applies input type, hint,
 * counter, length filter, text size, padding, font and icon. Every method that touches the inner
 * views uses !!, so it relies on initView having found them. One internal Android TextWatcher
 * clears the error while typing and forwards each callback to the single nested TextWatcher, if
 * one is set.
 */
package com.privonex.health.hppatient.customview.edittext.kt

import listeners.PasswordEndIconClickListener
import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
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

class OutLineEditTextExt : RelativeLayout {

    companion object {
        const val ZERO = 0
    }

    var textSize: Float = 1.0F
    var mContext: Context? = null
    var v: View? = null;
    var textPaddingRight: Float = 1.0F;
    var infoTextSize: Int = 1;
    var infoText: String? = "";
    var inputType: String? = "text";
    var counterEnabled: Boolean = false;
    var counterMax: Int = 0;
    var requestFocus: Boolean = false;
    var iconValue: Boolean = false;
    /**
     * Drawable resource id for the icon. initView replaces it with the attribute value, or with
     * this same drawable when the attribute is absent.
     */
    var outline_iconvalue_image = R.drawable.empty_1;
    var dropdown_iconvalue_visible: Boolean = false
    /**
     * Nullable flags that only isMandatory/setMandatory and isActive/setActive read and write. The
     * setters take a non-null Boolean.
     */
    var mandatory: Boolean? = false;
    var active: Boolean? =  false;
    private var visible: Boolean? = true;

    var infoTextView: TextViewBase? = null;
    private var appCompatEditTextField: TextInputEditText? = null
    private var textInputLayoutField: TextInputLayout? = null
    var layModule: LinearLayout? = null
    var icon: ImageView? = null;


    /**
     * Read-only alias that returns the same edit text as appCompatEditText.
     */
    val editText: TextInputEditText?
        get() = appCompatEditText

    /**
     * The setter ignores null, so this property keeps the last non-null edit text assigned to it.
     */
    var appCompatEditText: TextInputEditText?
        get() = appCompatEditTextField
        set(value) {
            if (value != null) {
                this.appCompatEditTextField = value
            };
        }
    /**
     * Unlike appCompatEditText, this setter also stores null. Any later !! access on the edit text
     * would then throw.
     */
    var appCompatEditTextValue: TextInputEditText?
        get() = appCompatEditTextField
        set(value) {
            this.appCompatEditTextField = value
        };
    /**
     * The setter ignores null, as appCompatEditText does.
     */
    var textInputLayout: TextInputLayout?
        get() = textInputLayoutField
        set(value) {
            if (value != null) {
                this.textInputLayoutField = value
            };
        }
    /**
     * This setter stores null as well, after which the !! calls on the layout would throw.
     */
    var textInputLayoutValue: TextInputLayout?
        get() = textInputLayoutField
        set(value) {
            this.textInputLayoutField = value
        };


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    /**
     * Inflates into this view as the root, so findViewById below finds the layout's children. A
     * missing id or a wrong view type makes the casts throw before any attribute is applied.
     */
    fun initView(context: Context, attrs: AttributeSet) {
        mContext = context
        v = LayoutInflater.from(context).inflate(R.layout.custom_outline_textbox, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.OutLineEditTextExt)
        appCompatEditText = findViewById<View>(R.id.floating_ext_app_comp_edit_id) as TextInputEditText
        textInputLayout = findViewById<View>(R.id.floating_ext_text_input_layout) as TextInputLayout
        infoTextView = findViewById(R.id.infoTextView)
        layModule = findViewById(R.id.layModule)
        icon = findViewById<View>(R.id.img_icon) as ImageView

        try {
            infoText = a.getString(R.styleable.OutLineEditTextExt_infoText)
            a.getString(R.styleable.OutLineEditTextExt_label)
            textSize = a.getDimension(R.styleable.OutLineEditTextExt_textSize, 16F * resources.displayMetrics.density)
            textPaddingRight = a.getDimension(R.styleable.OutLineEditTextExt_textPaddingRight, 0F)
            infoTextSize = a.getInteger(R.styleable.OutLineEditTextExt_infoTextSize, 16)
            inputType = a.getString(R.styleable.OutLineEditTextExt_inputType);

            counterEnabled = a.getBoolean(R.styleable.OutLineEditTextExt_counterEnabled, false)
            counterMax = a.getInteger(R.styleable.OutLineEditTextExt_counterMax, 0)
            requestFocus = a.getBoolean(R.styleable.OutLineEditTextExt_requestFocus, false)
            iconValue = a.getBoolean(R.styleable.OutLineEditTextExt_iconvalue, false)
            dropdown_iconvalue_visible = a.getBoolean(R.styleable.OutLineEditTextExt_iconvalue_visible, false)
            outline_iconvalue_image = a.getResourceId(R.styleable.OutLineEditTextExt_outline_iconvalue_image, R.drawable.empty_1)

            print.v("09Feb2017", "09Feb2017 " + inputType)

            // A null attribute counts as "text", and any unknown string also falls to plain
            // TYPE_CLASS_TEXT. For example, "numberDecimal" accepts both a sign and a decimal
            // point.
            when (inputType ?: "text") {
                "text" -> appCompatEditText!!.setInputType(InputType.TYPE_CLASS_TEXT)
                "number" -> appCompatEditText!!.setInputType(InputType.TYPE_CLASS_NUMBER)
                "numberDecimal" -> appCompatEditText!!.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                "textCapSentences" -> appCompatEditText!!.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                "textCapWords" -> appCompatEditText!!.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                "textMultiLine" -> {
                    appCompatEditText!!.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE)
                    // Turning off single-line mode lets the text wrap across lines. Without the
                    // next flag, the keyboard could show an action key instead of Enter.
                    appCompatEditText!!.setSingleLine(false)
                    appCompatEditText!!.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION)
                }
                "numberSigned" -> appCompatEditText!!.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
                "textPassword" -> appCompatEditText!!.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD);
                else -> appCompatEditText!!.setInputType(InputType.TYPE_CLASS_TEXT)
            }

            if (requestFocus) {
                appCompatEditText!!.requestFocus()
            }
            if (iconValue) {
                icon!!.setVisibility(View.VISIBLE);
                icon!!.setBackgroundResource(outline_iconvalue_image)

            }
            // Checked after iconValue, so if both attributes are true the icon ends up GONE.
            if (dropdown_iconvalue_visible) {
                icon!!.setVisibility(View.GONE);

            }




            // infoText becomes the floating hint. If the attribute was missing it is null, and no
            // hint is shown.
            textInputLayout!!.setHint(infoText);
            // The counter's maximum is set before the counter is switched on. With the default
            // counterMax of 0, the limit comes only from the length filter.
            textInputLayout!!.setCounterMaxLength(counterMax)
            textInputLayout!!.setCounterEnabled(counterEnabled);



            // getDimension returns pixels, while setTextSize takes sp, so the value is divided by
            // density and truncated. For example, 16dp at density 2.0 is 32px, which becomes 16.
            // The unset default is scaled by density first, so it comes out as 16.
            appCompatEditText!!.setTextSize((textSize / resources.displayMetrics.density).toInt().toFloat())
            // Adds textPaddingRight, truncated to whole pixels, to the existing right padding. For
            // example, 12.7px adds 12. The other three sides keep the padding from the layout.
            appCompatEditText!!.setPadding(
                appCompatEditText!!.getPaddingLeft(),
                appCompatEditText!!.getPaddingTop(),
                appCompatEditText!!.getPaddingRight() + textPaddingRight.toInt(),
                appCompatEditText!!.getPaddingBottom())

            // The font path comes from a string resource. createFromAsset throws if that asset is
            // missing, and the finally block still runs in that case.
            val typeface: Typeface = Typeface.createFromAsset(context.getAssets(), context.resources.getString(R.string.app_font_path));

            textInputLayout!!.setTypeface(typeface);
            appCompatEditText!!.setTypeface(typeface);

            // Sets the default limit of 100 characters. The finally block may replace it.
            appCompatEditText!!.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(100)
            )
        } finally {
            // We still need to call this method to recycle the TypedArray object
            // or it can "leak" later.
            if (counterEnabled && (counterMax > 0))
                // When the counter is enabled with a positive maximum, this filter replaces the
                // 100-character limit, so the counter and the cap match. For example, counterMax
                // 50 stops input at 50 characters.
                appCompatEditText!!.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(counterMax)
            )
            // Recycled last, after every read from the TypedArray.
            a.recycle()
        }



        // The listener is added after all attributes are applied, so it sees only later changes,
        // such as those from setText.
        appCompatEditText!!.addTextChangedListener(
            object : android.text.TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Clears the shown error after every edit, including deletions. It leaves
                    // error mode enabled.
                    this@OutLineEditTextExt.textInputLayout!!.setError("")


                    // textWatcher is read when the event fires, so a listener set after initView
                    // still gets callbacks.
                    if (textWatcher != null) {
                        textWatcher!!.afterTextChanged(s)
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    if (textWatcher != null) {
                        textWatcher!!.beforeTextChanged(s, start, count, after)
                    }
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    print.v("VALUE", "02Jan2016  count " + count);
                    // A count above zero means characters were inserted. Only insertions tint the
                    // field background with the secondary label colour and clear the error here.
                    if (count > 0) {
                        this@OutLineEditTextExt.appCompatEditText!!.getBackground().setColorFilter(Utils.getColor(
                            this@OutLineEditTextExt.getContext(), R.color.app_label_color_secondary), PorterDuff.Mode.SRC_ATOP)
                        this@OutLineEditTextExt.textInputLayout!!.setError("")
                        print.v("VALUE", "02Jan2016  setError empty ");
                    }




                    if (textWatcher != null) {
                        textWatcher!!.onTextChanged(s, start, before, count)
                    }

                }
            })

    }

    /**
     * Stores one listener and replaces any earlier one. Passing null stops forwarding, and the
     * internal clearing of the error keeps working.
     */
    public fun addTextChangedListener(listener: TextWatcher?) {
        textWatcher = listener
    }

    fun isActive(): Boolean? {
        return active
    }

    fun setActive(value: Boolean) {
        active = value
    }

    fun isMandatory(): Boolean? {
        return mandatory
    }

    fun setMandatory(value: Boolean) {
        mandatory = value
    }

    /**
     * Enables error mode and then shows the text. The next edit clears it through the internal
     * watcher.
     */
    fun setError(text: CharSequence?) {
        textInputLayout!!.isErrorEnabled = true;
        textInputLayout!!.error = text;
    }

    /**
     * Shows the info text view with the label colour. The themed getColor overload it calls needs
     * API 23 or higher.
     */
    public fun setInfo(text: CharSequence?) {
        var textViewTemp = this.infoTextView
        textViewTemp!!.text = text;
        textViewTemp!!.setTextColor(resources.getColor(R.color.app_label_color, null));
        textViewTemp!!.visibility = View.VISIBLE
    }


    var textWatcher: TextWatcher? = null

    /**
     * Mirrors Android's TextWatcher but with nullable parameters. The internal watcher forwards
     * its three callbacks to these methods.
     */
    interface TextWatcher {
        fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
        fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
        fun afterTextChanged(s: Editable?)

    }


    /**
     * Goes through the inner edit text, so the internal watcher fires and any existing error is
     * cleared.
     */
    public fun setText(text: String?) {
        appCompatEditText!!.setText(text)

    }

    /**
     * Returns the current content as a new String copy, not the live Editable.
     */
    public fun getText() : String? {
       return appCompatEditText!!.getText().toString();
    }

    /**
     * Switches the layout's end icon to a custom drawable and sends its clicks to
     * PasswordEndIconClickListener, built with this view and the activity. The input type is not
     * changed here.
     */
    public fun setPassword(activity:Activity){

        textInputLayout!!.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        textInputLayout!!.setEndIconDrawable(R.drawable.create_user_accnt_hide_password);
        textInputLayout!!.setEndIconOnClickListener(PasswordEndIconClickListener(this,activity));


    }


}
