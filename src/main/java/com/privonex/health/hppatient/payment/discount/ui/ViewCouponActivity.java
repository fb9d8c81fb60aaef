/*
 * Lists the coupons that can be applied to one order and returns the one picked. onCreate reads
 * the order, branch, currency and already-applied coupon from the intent, hands the shared coupons
 * list to the adapter and loads offset 0. The adapter then reports indexes through
 * onLoadNextIndex, which calls loadCoupons for further pages while the server's total allows. Each
 * answer clears or extends the list, refreshes the adapter and toggles the empty label, and
 * applyCouponCode closes the screen with the result.
 */
package com.privonex.health.hppatient.payment.discount.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.JsonNode;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.payment.discount.adapter.JalveTraAdapter;
import com.privonex.health.hppatient.payment.discount.model.ContentModel;

import java.util.ArrayList;

import app.consultation.BackActionBarListener;

/**
 * The discount coupons the user may apply to an order (extras "branchId", "orderId",
 * "discountID" the coupon already applied, "currencyCode"), from GET_COUPON_LIST ({"content":
 * [coupons], "totalElements"}), ten a page. Tapping "apply" on a coupon ends the screen with
 * RESULT_OK and the coupon's "discountCode" and "discountId".
 */
public class ViewCouponActivity extends BaseActivity {
    /**
     * Page size sent as max; the offset is whatever index the adapter reports.
     */
    private static final int PAGE = 10;
    /**
     * Owned here and shared with the adapter, which sees each change once notifyDataSetChanged
     * runs.
     */
    private final ArrayList<ContentModel> coupons = new ArrayList<>();
    private JalveTraAdapter adapter;
    private String branchId, orderId, currencyCode;
    /**
     * Stays -1 until the first answer, so any index may load before the size is known.
     */
    private int total = -1;
    /**
     * True while a request is out; both callbacks reset it.
     */
    private boolean loading;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_view_coupon;
    }

    @Override
    public String getActivityId() {
        return "ViewCouponActivity";
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Hands the chosen coupon back to the payment screen.
     */
    public void applyCouponCode(ContentModel coupon) {
        // Returns the coupon's code and its BaseModel id to the calling screen.
        Intent data = new Intent();
        data.putExtra("discountCode", coupon.getDiscountCode());
        data.putExtra("discountId", coupon.getId());
        setResult(RESULT_OK, data);
        finish();
    }

    private void setUpActionBar() {
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.coupons_title).getProgressBar());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        branchId = getIntent().getStringExtra("branchId");
        orderId = getIntent().getStringExtra("orderId");
        currencyCode = getIntent().getStringExtra("currencyCode");
        String discountId = getIntent().getStringExtra("discountID");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A missing applied coupon is passed as an empty string, never null.
        adapter = new JalveTraAdapter(this, coupons, discountId == null ? "" : discountId);
        adapter.setLinstner(new JalveTraAdapter.LoadNextIndexListner() {
            @Override
            public void onLoadNextIndex(int index) {
                // For example, with total 23, index 20 loads the next page, while index 23 or 30
                // loads nothing.
                if (total < 0 || index < total) {
                    loadCoupons(index);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        loadCoupons(0);
    }

    private void loadCoupons(final int offset) {
        // A call made while a page is loading is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        // Absent ids are sent as empty parameters.
        String url = ApiConstant.GET_COUPON_LIST + "?orderId=" + (orderId == null ? "" : orderId) + "&branchId=" + (branchId == null ? "" : branchId)
                + "&offset=" + offset + "&max=" + PAGE;
        new APIInternetService(url, false, getProgressViewLayout()).CC_API_GET(this, 1, new APIInternetService.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                loading = false;
                try {
                    JsonNode root = AppController.getObjectMapper().readTree(response);
                    // A missing count reads as 0, which stops all later paging.
                    total = root.path("totalElements").asInt(0);
                    // The first page replaces the list; later pages append to it.
                    if (offset == 0) {
                        coupons.clear();
                    }
                    for (JsonNode node : root.path("content")) {
                        coupons.add(AppController.getObjectMapper().treeToValue(node, ContentModel.class));
                    }
                } catch (Exception e) {
                    // A parse error keeps the coupons added before it, and the list is still
                    // refreshed below.
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                findViewById(R.id.lblEmpty).setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void responseFailure(VolleyError failureResponse) {
                loading = false;
                // A failure keeps the list and total as they were.
                findViewById(R.id.lblEmpty).setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
