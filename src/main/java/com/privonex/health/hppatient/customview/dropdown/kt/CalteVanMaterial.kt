/*
 * Builds a labelled drop-down input from a Material text input layout, an AutoCompleteTextView, an
 * info text and an optional icon, all configured from CalteVan XML attributes when the view is
 * constructed. Both constructors run initView, which inflates the layout, applies the attributes
 * and installs one internal text watcher. That watcher clears any error set through setError as
 * soon as the text changes. It forwards every event to the single external TextWatcher stored by
 * addTextChangedListener. dropItemClickListener fills the suggestions and maps a clicked item back
 * to its model.
 */
package com.privonex.health.hppatient.customview.dropdown.kt

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.android.material.textfield.TextInputLayout
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.customview.textview.TextViewBase
import com.privonex.health.hppatient.managers.utils.Utils
import com.privonex.health.hppatient.managers.utils.print
import com.privonex.health.hppatient.models.DropDownModel

class CalteVanMaterial: RelativeLayout {

        companion object{
            const val DEFAULT_VALUE = 0
        }
        var mContext: Context? = null
        var v: View? = null
        var counterEnabled = false
        var counterMax = 0
        var requestFocus = false
        var icon: ImageView? = null
        var iconValue = false
        var dropdown_iconvalue_visible = false
        var outline_iconvalue_image = R.drawable.empty_1
        /**
         * Null until setMandatory or setActive is called. This class only stores and returns these
         * flags.
         */
        var mandatory: Boolean? = null
        var active: Boolean? = null

        var layClick: RelativeLayout? = null
        var line_starticon: Drawable? = null

        var appCompatEditTextValue: AutoCompleteTextView? = null

        // Ignores null so an existing view is never cleared
        var appCompatEditText: AutoCompleteTextView?
            get() = appCompatEditTextValue
            set(value) {
                if (value != null) appCompatEditTextValue = value
            }

        var textInputLayoutValue: TextInputLayout? = null

        // Ignores null so an existing layout is never cleared
        var textInputLayout: TextInputLayout?
            get() = textInputLayoutValue
            set(value) {
                if (value != null) textInputLayoutValue = value
            }
        var infoTextView: TextViewBase? = null

        /**
         * The one external watcher that the internal watcher forwards to. While it is null, events
         * are not forwarded.
         */
        var textWatcher: TextWatcher? = null
        var textSize : Float = 1f
        var textPaddingRight : Float = 1f
        var infoTextSize = 1
        var infoText: String? = ""
        var inputType: String? = "text"


        constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
            initView(context, attrs)
        }
        constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
            initView(context, attrs)
        }

        fun initView(context: Context, attrs: AttributeSet) {
            mContext = context
            v = LayoutInflater.from(context).inflate(R.layout.custom_line_dropdown_new, this)
            // The typed array is recycled in the finally below, which runs even when a step in the
            // try throws.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalteVan)
            appCompatEditText = findViewById<View>(R.id.floating_ext_app_comp_edit_id) as AutoCompleteTextView
            textInputLayout = findViewById<View>(R.id.floating_ext_text_input_layout) as TextInputLayout
            infoTextView = findViewById(R.id.infoTextView)
            layClick = findViewById(R.id.layClick)
            icon = findViewById<View>(R.id.img_icon) as ImageView

            try {
                infoText = typedArray.getString(R.styleable.CalteVan_infoText)
                typedArray.getString(R.styleable.CalteVan_label)
                textSize = typedArray.getDimension(R.styleable.CalteVan_textSize,16f * resources.displayMetrics.density)
                textPaddingRight = typedArray.getDimension(R.styleable.CalteVan_textPaddingRight,0f)
                infoTextSize = typedArray.getInteger(R.styleable.CalteVan_infoTextSize, 16)
                counterEnabled = typedArray.getBoolean(R.styleable.CalteVan_counterEnabled, false)
                counterMax = typedArray.getInteger(R.styleable.CalteVan_counterMax, 0)
                requestFocus = typedArray.getBoolean(R.styleable.CalteVan_requestFocus, false)
                iconValue = typedArray.getBoolean(R.styleable.CalteVan_iconvalue, false)
                dropdown_iconvalue_visible = typedArray.getBoolean(R.styleable.CalteVan_iconvalue_visible, false)
                // Falls back to the empty_1 drawable when the attribute is absent.
                outline_iconvalue_image = typedArray.getResourceId(R.styleable.CalteVan_outline_iconvalue_image, R.drawable.empty_1)
                line_starticon = typedArray.getDrawable(R.styleable.CalteVan_line_starticon);
                textInputLayout!!.setStartIconDrawable(line_starticon);

                if (requestFocus) {
                    appCompatEditText!!.requestFocus()
                }

                if (iconValue) {
                    icon!!.visibility = View.VISIBLE
                    icon!!.setBackgroundResource(outline_iconvalue_image)
                }

                // This is checked after iconValue, so when both attributes are true the icon ends
                // up GONE.
                if (dropdown_iconvalue_visible) {
                    icon!!.visibility = View.GONE
                }

                // infoText is null when the attribute is missing, which leaves the layout without
                // a hint.
                textInputLayout!!.hint = infoText
                textInputLayout!!.counterMaxLength = counterMax
                textInputLayout!!.isCounterEnabled = counterEnabled
                // getDimension returns pixels, and the float setTextSize reads the value as sp. At
                // density 3, 48px becomes 16 (truncated) and is applied as 16sp. The default is
                // scaled by density first, so it comes out as 16.
                val textSizeInt = (textSize / resources.displayMetrics.density).toInt()
                appCompatEditText!!.setTextSize(textSizeInt.toFloat())

                // toInt truncates, so 12.7px of extra padding adds 12 to the existing right
                // padding.
                val textPaddingRightInt = textPaddingRight.toInt()
                appCompatEditText!!.setPadding(appCompatEditText!!.paddingLeft, appCompatEditText!!.paddingTop, appCompatEditText!!.paddingRight+textPaddingRightInt, appCompatEditText!!.paddingBottom)

                val builder = Typeface.createFromAsset(context.assets, context.resources.getString(R.string.app_font_path))
                textInputLayout!!.setTypeface(builder)
                appCompatEditText!!.setTypeface(builder)
                // setFilters replaces every filter, so this 100-character cap stays in place
                // unless the finally block swaps it for the counter limit.
                val newFilter: InputFilter = InputFilter.LengthFilter(100)
                appCompatEditText!!.setFilters(arrayOf(newFilter))

            } finally {
                // Only an enabled counter with a positive maximum changes the length. With
                // counterMax 20 the field allows 20 characters, while counterMax 0 keeps the cap
                // of 100.
                if (counterEnabled) {
                    if (counterMax > 0) {
                        val newFilter: InputFilter = InputFilter.LengthFilter(counterMax)
                        appCompatEditText!!.setFilters(arrayOf(newFilter))
                    }
                }
                typedArray.recycle()
            }

            // The watcher is registered only here. addTextChangedListener in this class just swaps
            // the forwarding target and does not register another watcher on the edit text.
            appCompatEditText!!.addTextChangedListener(object : android.text.TextWatcher{
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    if(textWatcher!=null) textWatcher!!.beforeTextChanged(s,start,count,after)
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    print.v("VALUE", "02Jan2016  count ${count}")
                    // count is the number of characters just inserted, so pure deletions skip the
                    // tint but still reach afterTextChanged.
                    if (count > 0) {
                        // While text is being entered, the field background is tinted with the
                        // secondary label colour.
                        appCompatEditText!!.background.setColorFilter(Utils.getColor(context, R.color.app_label_color_secondary), PorterDuff.Mode.SRC_ATOP)
                        textInputLayout!!.error = ""
                        print.v("VALUE", "02Jan2016  setError empty ")
                    }
                    if(textWatcher!=null) textWatcher!!.onTextChanged(s,start,before,count)
                }

                override fun afterTextChanged(s: Editable) {
                    // This runs on every change, including setText and deletions, so an error
                    // shown by setError lasts only until the text next changes.
                    textInputLayout!!.setError("")
                    if(textWatcher!=null) textWatcher!!.afterTextChanged(s)
                }

            })
        }

        /**
         * Replaces any earlier watcher. Passing null stops forwarding.
         */
        fun addTextChangedListener(textWatcher: TextWatcher?) {
            this.textWatcher = textWatcher
        }

        fun isActive(): Boolean? = active

        fun setActive(z: Boolean) {
            active = z
        }

        fun isMandatory(): Boolean? = mandatory

        fun setMandatory(z: Boolean) {
            mandatory = z
        }

        interface TextWatcher{
            fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            fun afterTextChanged(s: Editable?)
        }

        interface DropClickListener {
            fun DropItemSelected(model: DropDownModel?)
        }

        fun dropItemClickListener(
            dropDownModels: ArrayList<DropDownModel>,
            dropClickListener: DropClickListener
        ) {
            // list and shownModels stay parallel, so the label at index i belongs to the model at
            // index i of shownModels.
            val list = ArrayList<String>()
            val shownModels = ArrayList<DropDownModel>()
            for (model in dropDownModels)
                // Null entries get no label, and a click reports the model whose item was clicked.
                model?.let { list.add(model.text); shownModels.add(model) }
            val adapter = ArrayAdapter(context, R.layout.exposed_dropdown_item, list)
            appCompatEditText!!.setAdapter(adapter)
            // The clicked label is read from the adapter at the given position, then matched
            // against list by identity. For models [A, null, B] the labels are [A.text, B.text],
            // so picking B's label finds index 1 and reports B. If no label matches, null is
            // reported.
            appCompatEditText!!.setOnItemClickListener { parent, _, position, _ ->
                val index = list.indexOfFirst { it === parent.getItemAtPosition(position) }
                dropClickListener.DropItemSelected(if (index >= 0) shownModels[index] else null)
            }
        }
        fun getEditText() = appCompatEditText

        fun setText(text : String? ) {
            appCompatEditText!!.setText(text)
        }
        /**
         * This never returns null despite the nullable type: an empty field gives an empty string.
         */
        fun getText(): String? = appCompatEditText!!.text.toString()

        /**
         * Sets a gray close end icon that empties the field. The resulting text change also clears
         * any error.
         */
        fun setClose(activity: Activity) {

            textInputLayout!!.setEndIconDrawable(R.drawable.close_icon_gray)
            textInputLayout!!.setEndIconOnClickListener { appCompatEditText!!.setText("") }

        }

        /**
         * Enables error display and removes the error icon before setting the message. The
         * internal watcher clears the message on the next edit.
         */
        fun setError(text: CharSequence?) {
            textInputLayout!!.isErrorEnabled = true
            textInputLayout!!.errorIconDrawable = null
            textInputLayout!!.error = text
        }

        /**
         * Shows the info text in app_label_color. Nothing in this class hides it again.
         */
        fun setInfo(infoMessage: CharSequence?) {
            infoTextView!!.text = infoMessage
            infoTextView!!.setTextColor(resources.getColor(R.color.app_label_color,null))
            infoTextView!!.visibility = View.VISIBLE
        }

}
