/*
 * Shows a swipeable gallery of the attachments passed in the launching intent, with a one-row
 * strip of indicator thumbnails kept in step with the pager. mgetIntent fills the attachment list
 * first, then init builds both the pager adapter and the indicator adapter over that same list. A
 * swipe or an indicator click goes through onImageIndicatorClicked, which moves the selected flag
 * between attachments and updates selectedIndex. setActionBarTab then stores the current page's
 * title and url and picks the action bar icons. That stored url is what the download action and
 * the permission callback pass to setFileDownloadListiner, so both rely on setActionBarTab having
 * run for the visible page.
 */
package com.privonex.health.hppatient.gallery;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.click.GalleryDownloadListener;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.progressview.CircularProgress;
import com.privonex.health.hppatient.gallery.utils.imageIndicatorListener;
import com.privonex.health.hppatient.gallery.utils.recyclerViewPagerImageIndicator;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;

import java.util.ArrayList;

public class ContinuousCareGallery extends BaseActivity implements imageIndicatorListener{

    public static final int INITIAL_INDEX = 0;
    /**
     * Reassigned in every instantiateItem call, so it holds the image view of the most recently
     * created page; with an offscreen limit of 3 that can be a neighbour rather than the visible
     * page.
     */
    public CachedImageView currentImageView;
    public ViewPager imagePager;
    public RecyclerView indicatorRecycler;
    /**
     * -1 means nothing is highlighted yet; init sets it to 0 only when the list is non-empty, and
     * onImageIndicatorClicked clears the old flag only once it is no longer -1.
     */
    public int selectedIndex = -1;

    public CustomActionBar actionBar;

    /**
     * Replaced as a whole by mgetIntent; both adapters and the selection flags work on whatever
     * list this field holds.
     */
    public ArrayList<Attachments> attachments = new ArrayList<>();

    /**
     * Title and url of the page last passed to setActionBarTab; url is the target of every
     * download started from this screen.
     */
    public String title = "";
    public String url = "";

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_gallery;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before init, because init decides from the attachment list whether to build the
        // pager and indicators at all.
        mgetIntent();

        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(getIntent().getStringExtra("title"));
        // Hands the action bar's progress bar to the base activity so its progress display appears
        // in the bar.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarListener() {

            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick(int position) {
                // Only the right-hand action at position 4 starts a download; setActionBarTab
                // shows an icon in that slot only for titles without an image extension.
                if(position==4){
                    setFileDownloadListiner(url, ContinuousCareGallery.this, new GalleryDownloadListener(ContinuousCareGallery.this));
                }
            }

            public void onTabClick(int position) {
            }
        });
        actionBar.setOnSearchClickListenet(new CustomActionBar.OnSearchClickListenet() {
            @Override
            public void onSearch(String searchKey) {

            }
        });

        init();
    }

    public final void init(){
        imagePager = (ViewPager) findViewById(R.id.imagePager);
        try {
            // An empty list leaves the screen with no pager adapter and no indicators, and
            // indicatorRecycler stays unassigned.
            if(!attachments.isEmpty()) {
                ImagePagerAdapter adapter = new ImagePagerAdapter();
                imagePager.setAdapter(adapter);
                // Keeps up to three pages on each side of the current one alive, so
                // instantiateItem runs for neighbours before the user reaches them.
                imagePager.setOffscreenPageLimit(3);
                imagePager.setCurrentItem(INITIAL_INDEX);
                indicatorRecycler = (RecyclerView) findViewById(R.id.indicatorRecycler);
                indicatorRecycler.hasFixedSize();
                // A grid with span count 1 in horizontal orientation lays the indicators out as a
                // single scrolling row.
                indicatorRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, LinearLayoutManager.HORIZONTAL, false));
                recyclerViewPagerImageIndicator indicatorAdapter = new recyclerViewPagerImageIndicator(attachments,getApplicationContext(),this);
                indicatorRecycler.setAdapter(indicatorAdapter);
                // The first attachment is flagged before notifyDataSetChanged so the first
                // indicator is drawn highlighted, and selectedIndex becomes 0 so later clicks take
                // the branch that clears the old flag.
                attachments.get(0).setSelected(true);
                selectedIndex = 0;
                indicatorAdapter.notifyDataSetChanged();
                indicatorRecycler.scrollToPosition(0);
                imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Reuses the indicator path so the highlight follows swipes; its
                        // setCurrentItem call targets the page that was just selected.
                        onImageIndicatorClicked(position);
                                setActionBarTab(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                indicatorRecycler.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false leaves every touch to the recycler's own scrolling and
                        // item handling.
                        return false;
                    }
                });

                // The page listener is added after setCurrentItem(0), so page 0's title, url and
                // icons are set explicitly here.
                setActionBarTab(0);
            }
        }catch (Exception e){
        }
    }


    /**
     * Builds one page per attachment and returns the page view itself as the key object, which
     * isViewFromObject compares by identity.
     */
    public final class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return attachments.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final LayoutInflater inflater = (LayoutInflater) container.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the view is attached to the pager by addView below and
            // removed again in destroyItem.
            View view = inflater.inflate(R.layout.picture_browser_pager, null);
            WebView webView = (WebView) view.findViewById(R.id.webView);
            // The page's WebView is kept from loading local files.
            webView.getSettings().setAllowFileAccess(false);
            CircularProgress mCircularProgress =  (CircularProgress)view.findViewById(R.id.mCircularProgress);
            currentImageView = (CachedImageView) view.findViewById(R.id.image);
            currentImageView.setZoom(ContinuousCareGallery.this);
            // Gives each page image a unique transition name, for example position 2 becomes
            // "2picture".
            ViewCompat.setTransitionName(currentImageView, String.valueOf(position) + "picture");
            currentImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Attachments attachments1 = attachments.get(position);
            // The attachment at this position is loaded through the shared helper, which receives
            // the image view, the web view and the progress spinner of the same page.
            Utils.loadUploadedImage(currentImageView, attachments1,webView,mCircularProgress);
            ((ViewPager)container).addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    @Override
    public final String getActivityId() {
        return "ContinuousCareGallery";
    }

    public void mgetIntent(){
        try{
            // getSerializableExtra returns null when the extra is absent, and that null replaces
            // the empty list the field started with.
            attachments = (ArrayList<Attachments>)getIntent().getSerializableExtra("attachments");
        }catch (Exception e){

        }
    }

    @Override
    public void onImageIndicatorClicked(int position) {
        // Example: with item 0 selected, clicking 2 clears the flag on item 0, sets it on item 2,
        // redraws the strip and moves the pager to page 2; while selectedIndex is still -1, only
        // the index is recorded and no flag changes.
        if(selectedIndex != -1) {
            attachments.get(selectedIndex).setSelected(false);
            selectedIndex = position;
            attachments.get(selectedIndex).setSelected(true);
            indicatorRecycler.getAdapter().notifyDataSetChanged();
        }else{
            selectedIndex = position;
        }
        imagePager.setCurrentItem(position);
    }

    public void setActionBarTab(int position){
        title = attachments.get(position).getTitle();
        url = attachments.get(position).getUrl();
        // The match is a case-sensitive substring test, so "scan.png" shows only the back icon
        // while "report.pdf" or "SCAN.PNG" also gets the download icon in the fourth slot.
        if(title.contains(".jpg") || title.contains(".jpeg") || title.contains(".png")){
            actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        }else {
            actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.payment_download_pdf_icon);
        }
    }

    ///////////////////////////////// Download File //////////////////////
    /**
     * Starts the download of the current file once every requested permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        print.e("DOWNLOAD_REQUEST", "PdfViewerActivity - onRequestPermissionsResult");
        // Only request code 1941 is handled; an empty result array, as from a cancelled request,
        // starts nothing.
        if (requestCode == 1941) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                boolean allPermGranted = true;
                // The first result must already be granted, and the loop then requires every other
                // result to be granted too before the download of the stored url begins.
                for (int gResult : grantResults) {
                    print.e("FileUpload", "grantResults: " + gResult);
                    if (gResult == PackageManager.PERMISSION_DENIED) {
                        allPermGranted = false;
                        break;
                    }
                }
                if (allPermGranted) {
                    print.e("FileUpload", "permission OK");
                    setFileDownloadListiner(url, ContinuousCareGallery.this, new GalleryDownloadListener(ContinuousCareGallery.this));
                } else {
                    print.e("FileUpload", "permission denied");
                }
            }
        }
    }
}
