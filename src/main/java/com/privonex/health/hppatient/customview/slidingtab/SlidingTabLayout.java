/*
 * Builds a horizontal strip of tab views, one per page of an attached ViewPager, and keeps the
 * strip's scroll position, selection indicator and tab colors and icons in step with the pager.
 * setViewPager inflates each tab, fills its title, icon and notification badge from stored
 * preference data, and adds it to a SlidingTabStrip. The inner PageChangeListener replaces the
 * pager's listener, moves the indicator and scroll position while the user swipes, recolors tabs
 * when a page is selected, and forwards every event to the listener given through
 * setOnPageChangeListener. TabClickListener turns a tap on a tab into a page change, and
 * setViewPager must be called after the pager has its adapter.
 */
package com.privonex.health.hppatient.customview.slidingtab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewTertiary;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * To be used with ViewPager to provide a tab indicator component which gives constant feedback as
 * to the user's scroll progress.
 * <p/>
 * To use the component, add it to your view hierarchy. Then call
 * {@link #setViewPager(ViewPager)} after setting the adapter on your {@link ViewPager}.
 * <p/>
 * The colors can be customized via {@link #setSelectedIndicatorColors(int...)} or via the
 * {@link TabColorizer} interface.
 * <p/>
 * The views used as tabs can be customized by calling {@link #setCustomTabView(int, int)}.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Pager last passed to setViewPager; the click listener and onAttachedToWindow read it, and it
     * may be null.
     */
    public ViewPager viewPager;
    /**
     * Index of the selected page, written by onPageSelected and read by setViewPager to choose
     * each title's text color on the next rebuild.
     */
    public int selectedPosition = 0;
    /**
     * Tab views in page order, index i matching adapter page i and tab strip child i; it is
     * cleared and refilled on each setViewPager call.
     */
    public ArrayList<View> viewArrayList = new ArrayList<>();
    /**
     * Outside listener that receives every pager event after this layout has handled it, since
     * setViewPager takes the pager's own listener slot.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Single child of this scroll view; the tab views are its children and it draws the selection
     * indicator.
     */
    public final SlidingTabStrip tabStrip;
    /**
     * Layout used for each tab when non-zero; zero means the built-in slider item layout is used
     * instead.
     */
    public int tabViewLayoutId;
    public int tabViewTextId;
    /**
     * Screen size in pixels, read once in the constructor and used to size the default tab views.
     */
    public int displayWidth=0,displayHeight=0;

    public interface TabColorizer {

        /**
         * @return the color of the indicator used when {@code position} is selected.
         */
        int getIndicatorColor(int position);

        /**
         * @return the color of the divider drawn to the right of {@code position}.
         */
        int getDividerColor(int position);

    }

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; the tab strip is created before any setViewPager call, so it is
     * never null.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Make sure that the Tab Strips fills this View
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);

        // Converts 24 dp to pixels; at density 2.0 this is 48 px, the gap kept left of the
        // selected tab when scrolling.
        tabScrollOffset = (int) (24 * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Screen size comes from the ContinuousCareHome instance rather than the given context, so
        // that instance must exist before this view is built.
        DisplayManager displayManager = new DisplayManager(ContinuousCareHome.continuousCareHome);
        displayWidth = displayManager.getDisplayWidth();
        displayHeight = displayManager.getDisplayHeight();
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDividerColors(int... colors) {
        this.tabStrip.setDividerColors(colors);
    }

    /**
     * Use this instead of the pager's own setter, because setViewPager replaces whatever listener
     * the pager had.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }


    /**
     * Sets the layout inflated for each tab and the id of the view within it that holds the
     * tab's content.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // Must be set before setViewPager, since the ids are only read while the tabs are being
        // built.
        tabViewLayoutId = layoutResId;
        tabViewTextId = textViewId;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content
     * (number of tabs and tab titles) does not change after this call has been made.
     */
    public void setViewPager(ViewPager viewPager) {
        // Rebuilds from scratch so repeated calls do not stack duplicate tabs.
        tabStrip.removeAllViews();
        viewArrayList.clear();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // Installs the inner listener so swipes drive this layout; outside code is reached
            // through pageChangeListener.
            viewPager.setOnPageChangeListener(new PageChangeListener());
            final PagerAdapter adapter = this.viewPager.getAdapter();
            final TabClickListener tabClickListener = new TabClickListener();

            for (int i = 0; i < adapter.getCount(); i++) {
                RelativeLayout relativeLayout = null;
                // Reserves slot i so the set, get and remove calls below work on index i.
                viewArrayList.add(i,null);
                if (tabViewLayoutId != 0) {
                    // If there is a custom tab view layout id set, inflate it and take the view with the given id
                    View tabView = LayoutInflater.from(getContext())
                            .inflate(tabViewLayoutId,
                                    tabStrip, false);
                    viewArrayList.set(i, tabView);
                    relativeLayout = (RelativeLayout) tabView.findViewById(tabViewTextId);
                }

                // Still null only when no custom layout id is set, so the default slider item
                // layout replaces the placeholder.
                if (viewArrayList.get(i) == null) {
                    viewArrayList.remove(i);
                    viewArrayList.add(i, LayoutInflater.from(getContext()).inflate(R.layout.adapter_home_top_slider_view, null));
                    (viewArrayList.get(i)).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    (viewArrayList.get(i)).getLayoutParams().width=(int)(displayWidth*(0.25));
                    (viewArrayList.get(i)).getLayoutParams().height=(int) (displayHeight*(0.08));
                }

                // With no custom layout, the inflated root itself is used as the container for the
                // lookups below.
                if (null == relativeLayout && viewArrayList.get(i) instanceof RelativeLayout) {
                    relativeLayout = (RelativeLayout) viewArrayList.get(i);
                }
                // These four views are looked up by fixed ids, so any tab layout, custom or
                // default, must contain all of them.
                ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.imageViewSliderImage);
                TextView textView1 = (TextView) relativeLayout.findViewById(R.id.textViewSliderText);
                TextViewTertiary itemNoti = (TextViewTertiary) relativeLayout.findViewById(R.id.textViewNotificationCount);
                RelativeLayout notificationBaseLayout = (RelativeLayout) relativeLayout.findViewById(R.id.notificationBaseLayout);
                CharSequence text = adapter.getPageTitle(i);
                textView1.setText(text);
                JSONObject jsonObject;

                // A non-empty stored notification string selects the badge branch; otherwise only
                // the icon is chosen.
                if(AppPreference.getNotificationJSON(ContinuousCareHome.continuousCareHome).length()>0){

                    try {
                        jsonObject = new JSONObject(AppPreference.getNotificationJSON(ContinuousCareHome.continuousCareHome));

                        print.v("VALUE", "17Dec2015 " + jsonObject.toString());
                        // Pages are told apart by their title text, ignoring case; each known
                        // title has a fixed page index used in the color check.
                        if (text.toString().equalsIgnoreCase("Health Network")) {
                            // This badge comes from its own preference value, not from the parsed
                            // JSON, and is hidden when that value is "0".
                            if (!AppPreference.gethealthNetworkCount(ContinuousCareHome.continuousCareHome).equalsIgnoreCase("0")) {
                                itemNoti.setText(AppPreference.gethealthNetworkCount(ContinuousCareHome.continuousCareHome));
                                notificationBaseLayout.setVisibility(View.VISIBLE);
                            } else
                                notificationBaseLayout.setVisibility(View.INVISIBLE);
                            // Health Network is treated as page 1, matching the index used by
                            // onPageSelected.
                            textView1.setTextColor(selectedPosition == 1 ? Color.parseColor("#0192ff") : Color.parseColor("#a9a9a9"));
                            imageView.setImageResource(R.drawable.sliding_my_health_network_gray);
                        } else if (text.toString().equalsIgnoreCase("My PHR")) {
                            // The badge shows the stored count only when Utils.checkHasOrNull
                            // passes for the key and the text value is not "0"; otherwise the
                            // space stays reserved but invisible.
                            if (Utils.checkHasOrNull(jsonObject,"totalPhrCount")&&  !jsonObject.optString("totalPhrCount") .equalsIgnoreCase("0")) {
                                itemNoti.setText(jsonObject.optString("totalPhrCount"));
                                notificationBaseLayout.setVisibility(View.VISIBLE);
                            } else {
                                notificationBaseLayout.setVisibility(View.INVISIBLE);
                            }

                            // My PHR is treated as page 0.
                            textView1.setTextColor(selectedPosition == 0 ? Color.parseColor("#0192ff") : Color.parseColor("#a9a9a9"));
                            imageView.setImageResource(R.drawable.sliding_my_myphr);
                        } else if (text.toString().equalsIgnoreCase("Consultations")) {
                            if ( (Utils.checkHasOrNull(jsonObject, "totalConsultationCount") && !(jsonObject .optString("totalConsultationCount") .equalsIgnoreCase("0")))) {
                                itemNoti.setText(jsonObject.optString("totalConsultationCount"));
                                notificationBaseLayout.setVisibility(View.VISIBLE);
                            } else
                                notificationBaseLayout.setVisibility(View.INVISIBLE);
                            // Consultations is treated as page 3.
                            textView1.setTextColor(selectedPosition == 3 ? Color.parseColor("#0192ff") : Color.parseColor("#a9a9a9"));
                            imageView.setImageResource(R.drawable.sliding_my_consultations_gray);
                        } else  if(text.toString().equalsIgnoreCase("My Healthcare providers")){
                            if ( Utils.checkHasOrNull(jsonObject, "mydoctors") && !jsonObject.optString("mydoctors").equalsIgnoreCase("0")) {
                                itemNoti.setText(jsonObject.optString("mydoctors"));
                                notificationBaseLayout.setVisibility(View.VISIBLE);
                            } else
                                notificationBaseLayout.setVisibility(View.INVISIBLE);
                            // My Healthcare providers is treated as page 2.
                            textView1.setTextColor(selectedPosition == 2 ? Color.parseColor("#0192ff") : Color.parseColor("#a9a9a9"));
                            imageView.setImageResource(R.drawable.sliding_my_doctors_gray);
                        }else {
                            // Titles that match none of the four known pages get a generic icon
                            // and no badge or color change.
                            imageView.setImageResource(R.drawable.sample_icon);
                        }
                        print.v("VALUE", "02Jul2015 TExt " + adapter.getPageTitle(i));

                        // The click listener is only attached when notification data is stored
                        viewArrayList.get(i).setOnClickListener(tabClickListener);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // Without notification data only the icon is set, using a separate set of
                    // drawables keyed by the same four titles.
                    int i1 = R.drawable.sample_icon;
                    if(adapter.getPageTitle(i).toString().equalsIgnoreCase("Health Network")){
                        i1 = R.drawable.main_menuhealth_network;
                    } else if(adapter.getPageTitle(i).toString().equalsIgnoreCase("My PHR")){
                        i1 = R.drawable.main_men_my_phr;
                    } else if(adapter.getPageTitle(i).toString().equalsIgnoreCase("Consultations"))    {
                        i1 = R.drawable.main_men_my_consultations;
                    }else if(adapter.getPageTitle(i).toString().equalsIgnoreCase("My Healthcare providers"))
                        i1 = R.drawable.main_men_myappointments;
                    imageView.setImageResource(i1);
                }

                // Added even when parsing the stored JSON failed, so strip child i always matches
                // page i.
                tabStrip.addView(viewArrayList.get(i));
            }

        }
    }

    /**
     * Sets the colors to be used for indicating the selected tab.
     *
     * @param colors
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public int tabScrollOffset;

    /**
     * Scrolls so the given tab's left edge plus the pixel offset sits near the left of the visible
     * area; out-of-range indexes do nothing.
     */
    public final void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Example: a tab at left 300 with offset 50 and a 48 px tabScrollOffset scrolls to
            // 302, while the first tab at rest scrolls to its own left edge.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= tabScrollOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Restores the scroll position for the pager's current page when the view is shown again.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Maps a tap on a tab to its page by finding the tab's index among the strip's children.
     */
    public final class TabClickListener implements OnClickListener {
        @Override
        public final void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Compares view identity, so only a tab view that is a direct child of the strip
                // matches; other views are ignored.
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * Receives the pager's events, updates the tabs, then forwards each event to
     * pageChangeListener if one is set.
     */
    public final class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Last state reported by the pager; onPageSelected uses it to decide whether to move the
         * indicator itself.
         */
        public int scrollState;

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            // The strip draws its indicator from these two values, so they are set before
            // invalidate asks for a redraw.
            tabStrip.selectedPosition = position;
            tabStrip.selectionOffset = positionOffset;
            tabStrip.invalidate();

            View selectedChild = tabStrip.getChildAt(position);
            // Turns the swipe fraction into pixels; at offset 0.5 on a 270 px tab the strip
            // scrolls 135 px past that tab's left edge.
            int extraOffset = (selectedChild != null) ? (int) (positionOffset * selectedChild.getWidth()) : 0;

            print.v("VALUE", "21Mar2016 onPageScrolled position " + position);

            scrollToTab(position, extraOffset);


            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
            // Stored before forwarding so the next onPageSelected sees the current state.
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public final void onPageSelected(int position) {


            // Kept so a later setViewPager rebuild colors the titles to match this page.
            selectedPosition = position;

            print.v("VALUE", " 22Mar2016 index " + selectedPosition);
            print.v("VALUE", " 22Mar2016 viewArrayList.size " + viewArrayList.size());

            // Recolors every title, using the selected color only for index i equal to the new
            // page.
            for (int i = 0; i < viewArrayList.size(); i++) {
                print.v("VALUE", " 22Mar2016 value i " + i);
                if (viewArrayList.get(i) != null) {
                    print.v("VALUE", " 22Mar2016 viewArrayList.get(i)!=null  " + i);
                    TextView sliderText = (TextView) viewArrayList.get(i).findViewById(R.id.textViewSliderText);
                    print.v("VALUE", " 22Mar2016 slider Text " + sliderText.getText());
                    sliderText.setTextColor(Color.parseColor(selectedPosition == i ? "#0192ff" : "#a9a9a9"));
                }
            }

            // Icons are swapped by fixed index, so positions 0 to 3 require at least four entries
            // in viewArrayList, in the order My PHR, Health Network, providers, Consultations.
            if(selectedPosition==0) {
                ((ImageView) viewArrayList.get(0).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_myphr);
                ((ImageView) viewArrayList.get(1).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_health_network_gray);
                ((ImageView) viewArrayList.get(2).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_doctors_gray);
                ((ImageView) viewArrayList.get(3).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_consultations_gray);
            } else if(selectedPosition==1) {
                ((ImageView) viewArrayList.get(0).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_myphr_gray);
                ((ImageView) viewArrayList.get(1).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_health_network_blue);
                ((ImageView) viewArrayList.get(2).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_doctors_gray);
                ((ImageView) viewArrayList.get(3).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_consultations_gray);
            }else if(selectedPosition==2) {
                ((ImageView) viewArrayList.get(0).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_myphr_gray);
                ((ImageView) viewArrayList.get(1).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_health_network_gray);
                ((ImageView) viewArrayList.get(2).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_doctors_blue);
                ((ImageView) viewArrayList.get(3).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_consultations_gray);
            }else if(selectedPosition==3) {
                ((ImageView) viewArrayList.get(0).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_myphr_gray);
                ((ImageView) viewArrayList.get(1).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_health_network_gray);
                ((ImageView) viewArrayList.get(2).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_doctors_gray);
                ((ImageView) viewArrayList.get(3).findViewById(R.id.imageViewSliderImage)).setImageResource(R.drawable.sliding_my_consultations_blue);
            }

            print.v("VALUE", "21Mar2016 onPageSelected position " + position);
            // During a drag or settle onPageScrolled already moves the indicator, so it is only
            // reset here when the pager is idle, as with a direct setCurrentItem.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.selectedPosition = position;
                tabStrip.selectionOffset = 0f;
                tabStrip.invalidate();
                scrollToTab(position, 0);
            }

            // Forwarded last, after the tabs reflect the new page.
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }

        }

    }

}
