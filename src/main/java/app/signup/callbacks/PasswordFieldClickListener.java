/*
 * Click listener for the password field that only writes a verbose log line on each click and
 * changes nothing else.
 */
package app.signup.callbacks;

import android.view.View;

import com.privonex.health.hppatient.managers.utils.print;

public final class PasswordFieldClickListener implements View.OnClickListener {
    public PasswordFieldClickListener() {
    }
    @Override
    public void onClick(View view) {
        print.v("VALUE", "02Jul2015 editTextPassword onClick");
    }
}
