/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package app.signup.callbacks;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // Do nothing.
    }
}
