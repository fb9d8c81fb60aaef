/*
 * A RelativeLayout row, a label plus an icon, that flips between two texts and two icons when
 * either part is tapped, and shows or hides a separately supplied view to match. initView reads
 * the two texts, the text size and the two icons from XML attributes, starts in the collapsed
 * state and wires both taps to action. A caller hands over the target with showView. Until then,
 * toggling changes only the label and the icon.
 */
package com.privonex.health.hppatient.customview.viewhide

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.customview.textview.TextViewBase

class ViewHideDown : RelativeLayout {
    var view: View? = null
    var mContext: Context? = null
    var v: View? = null
    var viewText: String? = ""
    var hideText: String? = ""
    /**
     * True while expanded. It starts false, matching the collapsed text and icon that initView
     * applies.
     */
    var isView: Boolean = false

    private var collapsedIcon: Drawable? = null
    private var expandedIcon: Drawable? = null
    var textSize = 1f


    var textPaddingRight = 1f
    var infoTextSize = 1
    var inputType: String? = "text"

    var textLabel: TextViewBase? = null
    var imgAction: ImageView? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }


    fun initView(context: Context, attrs: AttributeSet?) {

        mContext = context
        // Inflating with this as the root attaches the layout's children directly, so the
        // findViewById calls below find textLabel and imgAction on this view.
        v = LayoutInflater.from(context).inflate(R.layout.custom_viewhide_layout, this)
        val a: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ViewHideDown)

        textLabel = findViewById<TextViewBase>(R.id.textLabel)
        imgAction = findViewById<ImageView>(R.id.imgAction)

        try {
            viewText = a.getString(R.styleable.ViewHideDown_viewHideViewText)
            hideText = a.getString(R.styleable.ViewHideDown_viewHideHideText)
            // getDimension returns pixels. The fallback is 10sp converted with the display
            // metrics, so a scaled density of 2 gives 20px. That is why the label's size is set
            // with COMPLEX_UNIT_PX.
            textSize = a.getDimension(
                R.styleable.ViewHideDown_viewHideTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, context.resources.displayMetrics)
            )
            collapsedIcon = a.getDrawable(R.styleable.ViewHideDown_viewHideCollapsedIcon)
            expandedIcon = a.getDrawable(R.styleable.ViewHideDown_viewHideExpandedIcon)
            val myTypeFace = Typeface.createFromAsset(
                context.getAssets(),
                context.getResources().getString(R.string.app_font_path)
            )

            textLabel!!.setTypeface(myTypeFace)
            textLabel!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            textLabel!!.setText(viewText)
            imgAction!!.setBackground(collapsedIcon)

            // Listeners are attached only after the label and the icon hold their initial state.
            setAction()

        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute or loading
            // the font throws.
            a.recycle()
        }

    }

    // Toggles between the shown and the hidden state of the attached view.
    fun action() {
        if (isView) {
            isView = false
            textLabel!!.setText(viewText)
            imgAction!!.setBackground(collapsedIcon)
        } else {
            isView = true
            textLabel!!.setText(this.hideText)
            imgAction!!.setBackground(expandedIcon)
        }

        // Runs after isView has flipped, so the target's visibility follows the new state.
        visibleView(isView)
    }

    fun setAction() {
        imgAction!!.setOnClickListener {
            action()
        }
        textLabel!!.setOnClickListener {
            action()
        }

    }


    /**
     * Only stores the reference. The target keeps its current visibility until the next toggle.
     */
    fun showView(viewValue: View) {
        view = viewValue
    }

    /**
     * Does nothing while no target is set. Collapsing uses GONE, so the hidden view takes no
     * layout space.
     */
    fun visibleView(expanded: Boolean) {
        if (view != null) {
            var visibility: Int
            if (expanded) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            view!!.visibility = visibility
        }

    }


}
