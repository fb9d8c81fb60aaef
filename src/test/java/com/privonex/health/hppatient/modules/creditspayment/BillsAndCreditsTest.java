package com.privonex.health.hppatient.modules.creditspayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.listview.VerticalRecyclerViewWithSwipeRefresh;
import com.privonex.health.hppatient.modules.creditspayment.ui.BillPaymentActivity;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My bills and my payment credits, opened from the home screen's menu (a plain Intent). */
@RunWith(RobolectricTestRunner.class)
public class BillsAndCreditsTest {

    @Before
    public void signIn() {
        TestSession.signIn();
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (shows(list.getAdapter().getView(i, null, list), text)) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static BillPaymentActivity open() {
        return Robolectric.buildActivity(BillPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillPaymentActivity.class)).setup().get();
    }

    @Test
    public void myBillsListTheStoredBill() throws Exception {
        BillPaymentActivity bills = open();
        View root = bills.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shows(root, "INV-0901")));
    }

    @Test
    public void myCreditsListTheStoredCreditPack() throws Exception {
        BillPaymentActivity bills = open();
        ((TabLayout) bills.findViewById(R.id.tabLayout)).getTabAt(1).select();
        View root = bills.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shows(root, "Video consult pack")));
    }

    private static AppPaymentGatewayActivityNew payTheUnpaidBill() throws Exception {
        BillPaymentActivity bills = open();
        View root = bills.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shows(root, "INV-0901")));
        RecyclerView rows = ((VerticalRecyclerViewWithSwipeRefresh) bills.findViewById(R.id.lstLog)).getRecyclerViewCustom();
        rows.getChildAt(0).findViewById(R.id.payNowRelay).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AppPaymentGatewayActivityNew.class, next).setup().get();
    }

    @Test
    public void payNowOpensThePaymentOfTheUnpaidBill() throws Exception {
        AppPaymentGatewayActivityNew payment = payTheUnpaidBill();
        assertEquals("order-901", payment.orderId);
        assertTrue(shows(payment.getWindow().getDecorView(), payment.getString(R.string.coupon_none_applied)));
    }

    @Test
    public void chosenCouponIsAppliedWithTheServersDiscount() throws Exception {
        AppPaymentGatewayActivityNew payment = payTheUnpaidBill();
        payment.findViewById(R.id.btnViewCoupons).performClick();
        Intent coupons = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(payment).receiveResult(coupons, Activity.RESULT_OK,
                new Intent().putExtra("discountCode", "WELCOME10").putExtra("discountId", "1101"));
        TextView info = payment.findViewById(R.id.txtCouponInfo);
        assertTrue(Waits.until(() -> info.getText().toString().contains("USD 5.00") && info.getText().toString().contains("USD 49.50")));
        assertEquals(Collections.singletonList("WELCOME10"), payment.makePaymentModel.discountCodes);
    }
}
