/*
 * Lays out a single-line coupon code field, which takes the remaining width, beside an Apply link.
 * A tap on the link is handled by a CouponApplyClickListener built with this layout and the
 * context. validateCode and the stored DiscountCouponApplyListener are the members this class
 * exposes for checking a code and passing it on.
 */
package com.privonex.health.hppatient.customview.discountcouponview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;

import app.discountcoupon.CouponApplyClickListener;

/**
 * Discount coupon field with an Apply link: an empty code shows an error, a code is handed to the
 * DiscountCouponApplyListener.
 */
public class DiscountCouponLayout extends LinearLayout {

    public EditText couponCodeEditText;
    public LinkTypeText applyButton;
    public DiscountCouponApplyListener discountCouponApplyListener;

    public DiscountCouponLayout(Context context) {
        this(context, null);
    }

    public DiscountCouponLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        couponCodeEditText = new EditText(context);
        couponCodeEditText.setSingleLine(true);
        couponCodeEditText.setHint(R.string.widgets_coupon_code);
        // A width of 0 with weight 1 lets the field fill whatever width the wrapped link leaves.
        addView(couponCodeEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        applyButton = new LinkTypeText(context);
        applyButton.setText(R.string.widgets_apply);
        addView(applyButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyButton.setOnClickListener(new CouponApplyClickListener(this, context));
    }

    /**
     * The listener is stored as given, null included, and each call replaces the one before.
     */
    public void setDiscountCouponApplyListener(DiscountCouponApplyListener listener) {
        this.discountCouponApplyListener = listener;
    }

    /**
     * true for a non-empty code; else shows an error on the field.
     */
    public boolean validateCode(String code) {
        // Both null and "" fail this check; a code of only spaces such as " " passes because it is
        // not empty.
        if (code == null || code.isEmpty()) {
            couponCodeEditText.setError(getContext().getString(R.string.widgets_coupon_empty));
            return false;
        }
        // A valid code clears any message left by an earlier failed check.
        couponCodeEditText.setError(null);
        return true;
    }

    public interface DiscountCouponApplyListener {
        void applyDiscountCoupon(String code);
    }
}
