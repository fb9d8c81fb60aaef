/*
 * Builds a screen's title bar in code as one horizontal LinearLayout. It is installed as the
 * custom view of the activity's support action bar or, when there is none, above the content by
 * attachAboveContent. Button clicks go to each listener slot that is set, and menu and search
 * events also go to the current fragment when it implements OnActionBarClickListener. Search works
 * as a mode: openSearch swaps the title for the search field, closeSearch swaps back and clears
 * the text, and the back button closes search before it reports any back click.
 */
package com.privonex.health.hppatient.customview.actionbar;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownDialog;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

/**
 * The screens' title bar, set as the custom view of the activity's support action bar: a left
 * button (back or drawer), the title (or a drop-down of items), a search button that opens a
 * search field, two right buttons (menu item and main menu, with a notification badge) and a
 * small progress spinner that screens show while loading.
 */
public class CustomActionBar {

    /**
     * Tag on the wrapper made by attachAboveContent, so a later bar on the same screen finds the
     * wrapper and swaps its bar in instead of wrapping the content again.
     */
    public static final String WRAPPER_TAG = "CustomActionBarWrapper";

    public final Activity activity;
    public final LinearLayout barView;
    public final RipplesButton rippleBack;
    public final TextViewBase actionBarTitleText;
    public final TextViewBase dropDown;
    public final EditText searchEditText;
    public final RipplesButton rippleSearch;
    public final RipplesButton rippleMenuItem;
    public final RipplesButton rippleMenu;
    /**
     * Notification badge, hidden until setNotification gets a count other than null, empty or "0".
     */
    public final TextViewBase notfy;
    public final TextViewBase resetText;
    public final ProgressBar progressBar;

    /**
     * Each listener slot is independent and may be null; a click notifies every slot that is set.
     */
    public OnActionBarClickListener onActionBarClickListener;
    public OnActionBarListener onActionBarListener;
    /**
     * Hears only search opening and closing; the submitted text goes to onSearchClickListenet and
     * the other slots.
     */
    public SearchClickListener searchClickListener;
    public OnSearchClickListenet onSearchClickListenet;
    /**
     * Set by setFragmentIcons; it never receives back clicks.
     */
    public Fragment fragment;
    public boolean tab;
    public boolean serviceTab;
    public boolean familyAccount;
    /**
     * True from openSearch until closeSearch; the back button and closeSearch both branch on it.
     */
    public boolean searchMode;

    public CustomActionBar(Activity activity) {
        this.activity = activity;
        barView = new LinearLayout(activity);
        barView.setOrientation(LinearLayout.HORIZONTAL);
        barView.setGravity(Gravity.CENTER_VERTICAL);

        rippleBack = new RipplesButton(activity);
        actionBarTitleText = new TextViewBase(activity);
        actionBarTitleText.setSingleLine(true);
        actionBarTitleText.setEllipsize(TextUtils.TruncateAt.END);
        actionBarTitleText.setTextColor(Color.WHITE);
        actionBarTitleText.setTextSize(18);
        dropDown = new TextViewBase(activity);
        dropDown.setTextColor(Color.WHITE);
        dropDown.setVisibility(View.GONE);
        searchEditText = new EditText(activity);
        searchEditText.setSingleLine(true);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setVisibility(View.GONE);
        rippleSearch = new RipplesButton(activity);
        rippleMenuItem = new RipplesButton(activity);
        rippleMenu = new RipplesButton(activity);
        notfy = new TextViewBase(activity);
        notfy.setTextColor(Color.WHITE);
        notfy.setVisibility(View.GONE);
        resetText = new TextViewBase(activity);
        resetText.setTextColor(Color.WHITE);
        resetText.setVisibility(View.GONE);
        // The small spinner style is chosen through the defStyleAttr argument; the spinner stays
        // GONE until a screen shows it.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);

        // The addView order fixes the left-to-right order: back, the title area, spinner, search,
        // menu item, main menu, badge, reset text.
        barView.addView(rippleBack, wrap());
        // Title, drop-down and search field each have zero width and weight 1. GONE children take
        // no space, so the visible one fills the room between the left button and the right-hand
        // controls.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        barView.addView(actionBarTitleText, titleParams);
        barView.addView(dropDown, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        barView.addView(searchEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        barView.addView(progressBar, wrap());
        barView.addView(rippleSearch, wrap());
        barView.addView(rippleMenuItem, wrap());
        barView.addView(rippleMenu, wrap());
        barView.addView(notfy, wrap());
        barView.addView(resetText, wrap());

        rippleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While searching, back only closes the search field, and no listener gets a back
                // click; a second tap then reports back.
                if (searchMode) {
                    closeSearch();
                    return;
                }
                if (onActionBarClickListener != null) {
                    onActionBarClickListener.onBackButtonCLick();
                }
                // If both back slots are set, both are called, onActionBarClickListener first.
                if (onActionBarListener != null) {
                    onActionBarListener.onBackClick();
                }
            }
        });
        rippleSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        rippleMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionBarClickListener != null) {
                    onActionBarClickListener.onMenuItemButtnCalick();
                }
                // The fragment is called in addition to the listener slot, so a fragment also set
                // as onActionBarClickListener gets the click twice.
                if (fragment instanceof OnActionBarClickListener) {
                    ((OnActionBarClickListener) fragment).onMenuItemButtnCalick();
                }
                if (onActionBarListener != null) {
                    // The menu item reports position 3 to onRightClick, and the main menu reports
                    // 4.
                    onActionBarListener.onRightClick(3);
                }
            }
        });
        rippleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionBarClickListener != null) {
                    onActionBarClickListener.onMenuMainButtonClick();
                }
                if (fragment instanceof OnActionBarClickListener) {
                    ((OnActionBarClickListener) fragment).onMenuMainButtonClick();
                }
                if (onActionBarListener != null) {
                    onActionBarListener.onRightClick(4);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action triggers the search, not only IME_ACTION_SEARCH, and the text
                // is sent untrimmed, even when it is empty.
                String text = searchEditText.getText().toString();
                if (onActionBarClickListener != null) {
                    onActionBarClickListener.onSearchButtonClick(text);
                }
                if (fragment instanceof OnActionBarClickListener) {
                    ((OnActionBarClickListener) fragment).onSearchButtonClick(text);
                }
                if (onSearchClickListenet != null) {
                    onSearchClickListenet.onSearch(text);
                }
                // Returning true consumes the action, so the keyboard's default handling does not
                // run as well.
                return true;
            }
        });

        // With a support action bar present, its own title, home icon and up arrow are turned off
        // so only barView shows, stretched to fill the bar.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayShowHomeEnabled(false);
            bar.setDisplayHomeAsUpEnabled(false);
            bar.setDisplayShowCustomEnabled(true);
            bar.setCustomView(barView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Reached with a NoActionBar theme or with an activity that is not an
            // AppCompatActivity.
            attachAboveContent();
        }
    }

    /**
     * Without a window action bar (NoActionBar theme) a Toolbar is put above the screen's content
     * (the content is wrapped in a vertical layout whose first child is the Toolbar) and made the
     * activity's support action bar, showing this bar as its custom view. Later bars of the same
     * screen then find that action bar and take the place of the earlier one.
     */
    private void attachAboveContent() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Before setContentView the content has no child; the bar is then not attached anywhere
        // and stays off screen.
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        TypedValue value = new TypedValue();
        // 56 dp in pixels: at density 3.0 the bar is 168 px tall.
        int height = (int) (56 * activity.getResources().getDisplayMetrics().density);
        View first = content.getChildAt(0);
        // This path serves a plain Activity, whose wrapper holds the previous bar directly at
        // index 0; the old bar is removed, and the new one takes its place at the same height.
        if (WRAPPER_TAG.equals(first.getTag())) {
            ViewGroup existing = (ViewGroup) first;
            existing.removeViewAt(0);
            // If the theme has no colorPrimary, the bar keeps no background of its own.
            if (activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)) {
                barView.setBackgroundColor(value.data);
            }
            existing.addView(barView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return;
        }
        // A view can have only one parent, so the screen's root is detached before it goes into
        // the wrapper below the bar, with weight 1 to fill the rest of the height.
        content.removeView(first);
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setTag(WRAPPER_TAG);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        View top = barView;
        if (activity instanceof AppCompatActivity) {
            // An AppCompatActivity gets a Toolbar with zero content insets, so barView, set later
            // as its custom view, starts at the left edge. Other activities get barView itself as
            // the top view.
            top = new Toolbar(activity);
            ((Toolbar) top).setContentInsetsAbsolute(0, 0);
        }
        if (activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)) {
            top.setBackgroundColor(value.data);
        }
        wrapper.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        wrapper.addView(first, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (top instanceof Toolbar) {
            AppCompatActivity compatActivity = (AppCompatActivity) activity;
            // After this call getSupportActionBar() is non-null, so later bars on this screen take
            // the constructor's first branch and replace this custom view.
            compatActivity.setSupportActionBar((Toolbar) top);
            ActionBar bar = compatActivity.getSupportActionBar();
            if (bar != null) {
                bar.setDisplayShowTitleEnabled(false);
                bar.setDisplayShowCustomEnabled(true);
                bar.setCustomView(barView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static void setIcon(RipplesButton button, int icon) {
        // A non-zero icon also re-shows a button hidden by an earlier 0.
        if (icon == 0) {
            button.setVisibility(View.GONE);
        } else {
            button.setRippleImage(icon);
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the four icons: left (back or drawer), search, menu item and main menu. 0 hides that
     * button.
     */
    public void setIcons(int backIcon, int searchIcon, int menuItemIcon, int menuMainIcon) {
        setIcon(rippleBack, backIcon);
        setIcon(rippleSearch, searchIcon);
        setIcon(rippleMenuItem, menuItemIcon);
        setIcon(rippleMenu, menuMainIcon);
    }

    public void setActionBarTitle(int titleRes) {
        actionBarTitleText.setText(titleRes);
    }

    public void setActionBarTitle(String title) {
        actionBarTitleText.setText(title);
    }

    public void setActionBarTitleText(String title) {
        actionBarTitleText.setText(title);
    }

    public TextViewBase getActionBarTitleText() {
        return actionBarTitleText;
    }

    /**
     * The spinner screens show (VISIBLE) while a request runs.
     */
    public View getProgressBar() {
        return progressBar;
    }

    /**
     * Null for an activity that is not an AppCompatActivity, and also when no support action bar
     * could be set, for example when the content was still empty.
     */
    public ActionBar getActionBar() {
        if (activity instanceof AppCompatActivity) {
            return ((AppCompatActivity) activity).getSupportActionBar();
        }
        return null;
    }

    public TextViewBase getDropDown() {
        return dropDown;
    }

    /**
     * These overloads, like the two setOnSearchClickListenet ones, pick the slot by argument type;
     * a bare null argument is ambiguous and needs a cast, and each call replaces the earlier
     * listener in that slot.
     */
    public void setOnActionListener(OnActionBarClickListener listener) {
        this.onActionBarClickListener = listener;
    }

    public void setOnActionListener(OnActionBarListener listener) {
        this.onActionBarListener = listener;
    }

    public void setOnSearchClickListenet(SearchClickListener listener) {
        this.searchClickListener = listener;
    }

    public void setOnSearchClickListenet(OnSearchClickListenet listener) {
        this.onSearchClickListenet = listener;
    }

    /**
     * Shows the items as a drop-down in place of the title; the first item is shown at first, and
     * a pick shows the item and calls the listener.
     */
    public void setOnToolBarDropDownActionListener(final ArrayList<DropDownModel> items, final ToolBarDropDownActionListener listener) {
        // closeSearch and setTab make the title visible again but leave the drop-down visible too.
        dropDown.setVisibility(View.VISIBLE);
        actionBarTitleText.setVisibility(View.GONE);
        // An empty list keeps the drop-down's current text.
        if (!items.isEmpty()) {
            dropDown.setText(items.get(0).getText());
        }
        dropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog over the captured items list, so changes the caller
                // makes to that list show on the next tap.
                new DropDownDialog(activity, items, new DropDownDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked(DropDownModel item) {
                        dropDown.setText(item.getText());
                        // The listener must not be null, or a pick throws; negativeClicked changes
                        // nothing.
                        listener.onDropDownItemSelected(item);
                    }

                    @Override
                    public void negativeClicked() {
                    }
                }).show();
            }
        });
    }

    /**
     * Sets the count on the notification badge; "0" or empty hides it.
     */
    public void setNotification(String count, Activity home) {
        // The count is compared as text, so "00" or " 0" still shows the badge.
        if (count == null || count.isEmpty() || "0".equals(count)) {
            notfy.setVisibility(View.GONE);
        } else {
            notfy.setText(count);
            notfy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the bar as the home screen's tab bar: the title shows, the search field and reset
     * text are closed.
     */
    public void setTab() {
        tab = true;
        serviceTab = false;
        // closeSearch does nothing unless search is open, so setTab reports searchBackClicked only
        // when it really closes a search.
        closeSearch();
        resetText.setVisibility(View.GONE);
        actionBarTitleText.setVisibility(View.VISIBLE);
    }

    public void setServiceTab(boolean serviceTab) {
        this.serviceTab = serviceTab;
    }

    /**
     * Marks that the screen belongs to the family-account feature (the bar stays the same).
     */
    public void setFamilyAccount() {
        familyAccount = true;
    }

    /**
     * The home screen's current tab fragment; it also gets the menu and search clicks when it
     * implements OnActionBarClickListener.
     */
    public void setFragmentIcons(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows a text button (e.g. "Reset") at the right end and returns it.
     */
    public View setReset(String text) {
        // The view is returned so the caller can attach a click listener; this class sets none on
        // it.
        resetText.setText(text);
        resetText.setVisibility(View.VISIBLE);
        return resetText;
    }

    public void openSearch() {
        // There is no guard here: a second call while already searching fires searchInitialClicked
        // again.
        searchMode = true;
        actionBarTitleText.setVisibility(View.GONE);
        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        if (searchClickListener != null) {
            searchClickListener.searchInitialClicked();
        }
    }

    public void closeSearch() {
        // This guard makes closeSearch safe to call at any time and reports searchBackClicked at
        // most once per open.
        if (!searchMode) {
            return;
        }
        searchMode = false;
        // The text is cleared so the next openSearch starts with an empty field.
        searchEditText.setText("");
        searchEditText.setVisibility(View.GONE);
        actionBarTitleText.setVisibility(View.VISIBLE);
        if (searchClickListener != null) {
            searchClickListener.searchBackClicked();
        }
    }

    public interface OnActionBarClickListener {
        void onBackButtonCLick();

        void onMenuItemButtnCalick();

        void onMenuMainButtonClick();

        void onSearchButtonClick(String text);
    }

    public interface OnActionBarListener {
        void onBackClick();

        void onRightClick(int position);
    }

    public interface SearchClickListener {
        void searchInitialClicked();

        void searchBackClicked();
    }

    public interface OnSearchClickListenet {
        void onSearch(String searchKey);
    }

    public interface ToolBarDropDownActionListener {
        void onDropDownItemSelected(DropDownModel item);
    }
}
