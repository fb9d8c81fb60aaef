/*
 * Click handler that ignores every click, leaving the view inert.
 */
package dialog;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // No-op.
    }
}
