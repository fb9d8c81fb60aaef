package com.privonex.health.hppatient.modules.familyphr;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.familyphr.ui.FamilyAccountActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Family accounts from the home drawer: the signed-in patient's family members are listed. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAccountsTest {

    @Test
    public void familyMembersAreListed() throws Exception {
        TestSession.signIn();
        FamilyAccountActivity page = Robolectric.buildActivity(FamilyAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyAccountActivity.class)).setup().get();
        ListView list = page.findViewById(R.id.listView);
        assertTrue(Waits.until(() -> list.getAdapter().getCount() == 1));
        assertTrue(text(list.getAdapter().getView(0, null, list)).contains("Leo"));
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}
