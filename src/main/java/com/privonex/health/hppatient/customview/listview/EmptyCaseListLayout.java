package com.privonex.health.hppatient.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;

/**
 * Base of the app's list views: the list sits in a pull-to-refresh layout, and when the list has
 * no more than minCount items an empty-case panel shows instead (image, title, description and
 * an action button such as "Book an appointment").
 */
public abstract class EmptyCaseListLayout extends LinearLayout {

    public SwipeRefreshLayout swipeContainer;
    public LinearLayout emptyLayout;
    public ImageView imageViewListViewEmpty;
    public MediumTextView textViewEmptyTitle;
    public SmallTextView textViewEmptyDescription;
    public RipplesButton doActionButtonVList;
    public ActionButtonListener actionButtonListener;
    public ArrayListEmptyListener arrayListEmptyListener;
    public int minCount = 0;

    public EmptyCaseListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeContainer = new SwipeRefreshLayout(context);
        swipeContainer.setEnabled(false);
        swipeContainer.addView(createListView(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyLayout.setVisibility(GONE);
        imageViewListViewEmpty = new ImageView(context);
        emptyLayout.addView(imageViewListViewEmpty, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewEmptyTitle = new MediumTextView(context);
        textViewEmptyTitle.setGravity(Gravity.CENTER);
        emptyLayout.addView(textViewEmptyTitle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewEmptyDescription = new SmallTextView(context);
        textViewEmptyDescription.setGravity(Gravity.CENTER);
        emptyLayout.addView(textViewEmptyDescription, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        doActionButtonVList = new RipplesButton(context);
        emptyLayout.addView(doActionButtonVList, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(emptyLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        doActionButtonVList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionButtonListener != null) {
                    actionButtonListener.onActionButtonClicked();
                }
            }
        });
    }

    /**
     * The list view this layout shows (ListView or RecyclerView).
     */
    protected abstract View createListView(Context context);

    /**
     * Number of items in the list's adapter (0 without an adapter).
     */
    protected abstract int getItemCount();

    /**
     * Shows the list, or the empty-case panel when the list has no more than minCount items,
     * and tells the empty listener.
     */
    public void updateEmptyState() {
        boolean empty = getItemCount() <= minCount;
        swipeContainer.setVisibility(empty ? GONE : VISIBLE);
        emptyLayout.setVisibility(empty ? VISIBLE : GONE);
        if (arrayListEmptyListener != null) {
            arrayListEmptyListener.getIsEmpty(empty);
        }
    }

    /**
     * Title, description and button text of the empty case (string ids; 0 leaves a text empty).
     */
    public void setInfoText(int[] texts) {
        setInfoText(texts.length > 0 ? texts[0] : 0, texts.length > 1 ? texts[1] : 0, texts.length > 2 ? texts[2] : 0);
    }

    public void setInfoText(String[] texts) {
        textViewEmptyTitle.setText(texts.length > 0 ? texts[0] : "");
        textViewEmptyDescription.setText(texts.length > 1 ? texts[1] : "");
        doActionButtonVList.setText(texts.length > 2 ? texts[2] : "");
    }

    public void setInfoText(int title, int description, int buttonText) {
        textViewEmptyTitle.setText(title == 0 ? "" : getContext().getString(title));
        textViewEmptyDescription.setText(description == 0 ? "" : getContext().getString(description));
        doActionButtonVList.setText(buttonText == 0 ? "" : getContext().getString(buttonText));
    }

    public void setEmptyCaseImage(int image) {
        imageViewListViewEmpty.setImageResource(image);
    }

    public ImageView getImageViewListViewEmpty() {
        return imageViewListViewEmpty;
    }

    public RipplesButton getDoActionButtonVList() {
        return doActionButtonVList;
    }

    public void setActionButtonClickListener(ActionButtonListener listener) {
        this.actionButtonListener = listener;
    }

    public void setIsEmptyListener(ArrayListEmptyListener listener) {
        this.arrayListEmptyListener = listener;
    }

    /**
     * The list counts as empty while it has no more than this many items.
     */
    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    /**
     * Shows (true) or stops (false) the pull-to-refresh spinner.
     */
    public void refresh(boolean refreshing) {
        swipeContainer.setRefreshing(refreshing);
    }

    /**
     * Turns pull-to-refresh on or off.
     */
    public void refreshEnable(boolean enable) {
        swipeContainer.setEnabled(enable);
    }

    /**
     * The pull-to-refresh layout, to set its OnRefreshListener.
     */
    public SwipeRefreshLayout refreshList() {
        return swipeContainer;
    }

    public SwipeRefreshLayout getSwipeRL() {
        return swipeContainer;
    }

    public interface ActionButtonListener {
        void onActionButtonClicked();
    }

    public interface ArrayListEmptyListener {
        void getIsEmpty(boolean isEmpty);
    }
}
