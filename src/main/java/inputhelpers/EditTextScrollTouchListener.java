package inputhelpers;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a multi-line edit text scroll its own text: while the finger is down the parent may not
 * take the touch; it may again once the finger is lifted.
 */
public final class EditTextScrollTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getParent() != null) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            v.getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return false;
    }
}
