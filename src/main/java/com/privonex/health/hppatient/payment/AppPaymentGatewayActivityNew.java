/*
 * Adds a coupon flow on top of the parent payment screen. onCreate reads the order from the
 * intent's ReportRecord before the parent sets up, then shows the coupon row and wires the "view
 * coupons" button to ViewCouponActivity. The coupon code that screen returns goes through
 * onActivityResult to applyDiscountCode, and an accepted reply, or a coupon already named by the
 * payment reply, is stored by keepCoupon. updateApplyProperty then redraws from the shared state:
 * makePaymentModel.discountCodes, orderDetailsModel and discountId. A null or empty code list
 * means no coupon, and the redraw clears the other two to match.
 */
package com.privonex.health.hppatient.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.customview.dropdown.materialdropdown.MaterialDownView;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.modules.creditspayment.models.BillingSearchModel.ReportRecord;
import com.privonex.health.hppatient.payment.discount.model.OrderDetails;
import com.privonex.health.hppatient.payment.discount.model.OrderDetailsModel;
import com.privonex.health.hppatient.payment.discount.ui.ViewCouponActivity;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The payment screen with discount coupons: the payment flow of AppPaymentGatewayActivity (the
 * same "MODEL" extras, e.g. a bill of the bill list, a ReportRecord) plus
 * a coupon row. "View coupons" opens ViewCouponActivity for the order; the coupon chosen there is
 * sent to the server (PUT_VALIDATE_DISCOUNT_AND_APPLY), which computes the discounted amounts
 * shown here. The payment itself is left to the billing service, as in the parent screen.
 */
public class AppPaymentGatewayActivityNew extends AppPaymentGatewayActivity {

    /**
     * The parts of the screen that updateApplyProperty redraws.
     */
    public enum ApplyProperty {
        /**
         * The only constant. updateApplyProperty returns at once for any other value, so a new
         * constant needs its own branch there.
         */
        COUPONS
    }

    /**
     * The order as it will be paid: the discount codes applied to it.
     */
    public static class MakePaymentRequest implements Serializable {
        /**
         * Set from orderId in onCreate.
         */
        public String orderId;
        /**
         * Null until keepCoupon sets it to an immutable one-element list, so at most one code is
         * held. Null or empty reads as "no coupon" in updateApplyProperty.
         */
        public List<String> discountCodes;
    }

    public int selectedMode;
    /**
     * These copy references from the parent's fields once, after super.onCreate. A later
     * reassignment of the parent's fields does not reach them.
     */
    public FloatingEditTextExt editTextPinCode;
    public MaterialDownView dropNewCountry;
    public String countryID = "";
    /**
     * Starts as "" and is sent both as the branchId extra to ViewCouponActivity and as the
     * branchId field of the apply request.
     */
    public String branchId = "";
    /**
     * Never null. onCreate turns a missing ReportRecord order id or currency into "".
     */
    public String orderId = "";
    /**
     * The id of the applied coupon. It is passed to ViewCouponActivity under the key "discountID"
     * and reset to "" whenever updateApplyProperty finds no code.
     */
    public String discountId = "";
    public String currencyCode = "";
    /**
     * Marks the coupon screen's result in onActivityResult. Results with any other code are left
     * to the parent.
     */
    public final int couponRequestCode = 1997;
    public final MakePaymentRequest makePaymentModel = new MakePaymentRequest();
    /**
     * The server's amounts for the applied coupon. It is null when no coupon is applied or after
     * updateApplyProperty clears it.
     */
    private OrderDetailsModel orderDetailsModel;
    /**
     * Null until onCreate finds it, so updateApplyProperty does nothing if it runs before then.
     */
    private TextView txtCouponInfo;

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reading the extra first means orderId and currencyCode already hold the order's values
        // while super.onCreate runs. Any model that is not a ReportRecord leaves both as "".
        Serializable model = getIntent().getSerializableExtra("MODEL");
        if (model instanceof ReportRecord) {
            ReportRecord bill = (ReportRecord) model;
            orderId = bill.getOrderId() == null ? "" : bill.getOrderId();
            currencyCode = bill.getCurrencyCode() == null ? "" : bill.getCurrencyCode();
        }
        super.onCreate(savedInstanceState);
        editTextPinCode = pinCodeEdit;
        dropNewCountry = countryDropDown;
        countryID = countryId;
        makePaymentModel.orderId = orderId;
        findViewById(R.id.lytCoupon).setVisibility(View.VISIBLE);
        txtCouponInfo = findViewById(R.id.txtCouponInfo);
        findViewById(R.id.btnViewCoupons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ViewCouponActivity.class);
                intent.putExtra("branchId", branchId);
                intent.putExtra("orderId", orderId);
                intent.putExtra("discountID", discountId);
                intent.putExtra("currencyCode", currencyCode);
                startActivityForResult(intent, couponRequestCode);
            }
        });
        // If showAppliedCoupon kept a coupon while txtCouponInfo was still null, its redraw was
        // skipped, and this call draws it. With no coupon it shows the "none applied" text and
        // clears discountId.
        updateApplyProperty(ApplyProperty.COUPONS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling the parent first keeps its own result handling intact for other request codes.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data changes nothing, so any earlier coupon stays
        // applied.
        if (requestCode == couponRequestCode && resultCode == RESULT_OK && data != null) {
            applyDiscountCode(data.getStringExtra("discountCode"), data.getStringExtra("discountId"));
        }
    }

    /**
     * Asks the server to apply the code to the order; an accepted code is kept with its amounts.
     */
    private void applyDiscountCode(final String code, final String id) {
        // A null or blank code is ignored with no request and no redraw.
        if (code == null || code.trim().isEmpty()) {
            return;
        }
        // The trimmed code is sent with orderId and branchId, and the server works out the
        // discounted amounts.
        new APIInternetService(ApiConstant.PUT_VALIDATE_DISCOUNT_AND_APPLY, false, getProgressViewLayout()).CC_API_PUT(this,
                new String[]{"orderId", "branchId", "discountCode"}, new Object[]{orderId, branchId, code.trim()}, 1,
                new APIInternetService.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        try {
                            OrderDetailsModel result = AppController.getObjectMapper().readValue(response, OrderDetailsModel.class);
                            // Only a reply with a true status replaces the kept coupon. Otherwise
                            // the server's message is shown, or a generic one when the message is
                            // null.
                            if (result.getStatus()) {
                                keepCoupon(result, code.trim(), id);
                            } else {
                                showSnackBarMessage(result.getMessage() == null ? getString(R.string.coupon_not_applied) : result.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An unparsable reply keeps the earlier coupon and shows the generic
                            // message.
                            showSnackBarMessage(getString(R.string.coupon_not_applied));
                        }
                        // Redraws after acceptance, rejection or a parse error alike, so the
                        // coupon text always matches the state kept at that point.
                        updateApplyProperty(ApplyProperty.COUPONS);
                    }

                    @Override
                    public void responseFailure(VolleyError failureResponse) {
                        // On a network error only the message is shown. Nothing is redrawn and the
                        // previous coupon state stays.
                        showSnackBarMessage(getString(R.string.coupon_not_applied));
                    }
                });
    }

    /**
     * The coupon that the order already holds (the page reopened after one was applied), as the
     * payment reply names it: its code and the order's amounts after it.
     */
    @Override
    public void showAppliedCoupon(JSONObject reply) {
        JSONObject amounts = reply.optJSONObject("orderAmountDetails");
        // Keeps nothing unless discountApplied is true and orderAmountDetails is an object.
        // optBoolean gives false for a missing key.
        if (!reply.optBoolean("discountApplied") || amounts == null) {
            return;
        }
        try {
            // The amounts object is mapped to OrderDetails and wrapped with a true status and no
            // message. optString turns a missing code or id into "".
            keepCoupon(new OrderDetailsModel(true, null, AppController.getObjectMapper().readValue(amounts.toString(), OrderDetails.class)),
                    amounts.optString("discountCode"), amounts.optString("discountId"));
        } catch (Exception e) {
            e.printStackTrace();
            // If mapping fails, nothing is kept and nothing is redrawn.
            return;
        }
        updateApplyProperty(ApplyProperty.COUPONS);
    }

    /** Keeps an applied coupon: the order's amounts after it, its id and its code. */
    private void keepCoupon(OrderDetailsModel result, String code, String id) {
        // Each call replaces the previous coupon's amounts, id and code, so only the latest coupon
        // is held.
        orderDetailsModel = result;
        discountId = id == null ? "" : id;
        makePaymentModel.discountCodes = Collections.singletonList(code);
    }

    /**
     * Redraws the given part of the screen from the current order.
     */
    public void updateApplyProperty(ApplyProperty property) {
        // Any property other than COUPONS, or a call made before txtCouponInfo exists, returns
        // without changing anything.
        if (property != ApplyProperty.COUPONS || txtCouponInfo == null) {
            return;
        }
        // With no code, the amounts and id are cleared as well, so a stale orderDetailsModel is
        // never drawn on a later call.
        if (makePaymentModel.discountCodes == null || makePaymentModel.discountCodes.isEmpty()) {
            orderDetailsModel = null;
            discountId = "";
            txtCouponInfo.setText(R.string.coupon_none_applied);
            return;
        }
        // Without order details only the code is shown, and the amount labels keep their earlier
        // text.
        String text = makePaymentModel.discountCodes.get(0);
        if (orderDetailsModel != null && orderDetailsModel.getOrderDetails() != null) {
            // An empty currency from the server falls back to the currencyCode read from the bill.
            String currency = orderDetailsModel.getOrderDetails().getCurrency().isEmpty() ? currencyCode : orderDetailsModel.getOrderDetails().getCurrency();
            // Locale.ENGLISH keeps "." as the decimal separator on any device. For example, "USD"
            // with 45.5 gives "USD 45.50".
            String total = String.format(Locale.ENGLISH, "%s %.2f", currency, orderDetailsModel.getOrderDetails().getTotalAmount());
            // The coupon text receives the code, the formatted discount amount and the formatted
            // total, in that order.
            text = getString(R.string.coupon_applied_amounts, text,
                    String.format(Locale.ENGLISH, "%s %.2f", currency, orderDetailsModel.getOrderDetails().getTotalDiscountAmount()),
                    total);
            // Each of the parent's labels is null-checked because the parent's layout may not
            // contain it.
            if (totalAmountLabel != null) {
                totalAmountLabel.setText(total);
            }
            if (rmTotalAmountLabel != null) {
                rmTotalAmountLabel.setText(total);
            }
            // The tax label and the total-including-tax label are updated under this same check.
            if (kindlyPayLabel != null) {
                showKindlyPay(this, currency, orderDetailsModel.getOrderDetails().getTotalAmount());
                taxAmountLabel.setText(String.format(Locale.ENGLISH, "%s %.2f", currency, orderDetailsModel.getOrderDetails().getTax()));
                totalInclTaxLabel.setText(total);
            }
        }
        txtCouponInfo.setText(text);
    }
}
