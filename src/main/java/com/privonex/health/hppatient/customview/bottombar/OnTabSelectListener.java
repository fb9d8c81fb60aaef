package com.privonex.health.hppatient.customview.bottombar;

import androidx.annotation.IdRes;

/**
 * Told the view id of the tab the user (or the code) selected in a BottomBar.
 */
public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
