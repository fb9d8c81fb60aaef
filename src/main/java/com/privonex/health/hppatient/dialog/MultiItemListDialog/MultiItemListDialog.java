/*
 * A titled list dialog whose list content and optional add button come from a DialogAdapter. The
 * constructor only stores the activity, title and adapter; onCreate inflates the layout, binds the
 * views, sets up the add button from the adapter and attaches the adapter's BaseAdapter to the
 * list. updateListViewHeight derives the list height from the row count, and both onCreate and
 * show call it. Add-button clicks go through MultiItemListAddItemClickListener back to the
 * adapter, and the cancel button gets its own listener.
 */
package com.privonex.health.hppatient.dialog.MultiItemListDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;

import listeners.MultiItemListCancelClickListener;

public class MultiItemListDialog extends Dialog {
    public Activity activity;
    public TextViewBase titleLabel;
    public VerticalListView listView;
    public DialogOkCancelTextView cancelButton;
    public String title;
    /**
     * May be null; onCreate then hides both the add button and the list.
     */
    public DialogAdapter adapter;

    public MultiItemListDialog(Activity activity, String title,DialogAdapter adapter)
    {
        super(activity);
        this.activity = activity;
        this.adapter = adapter;
        this.title = title;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_multi_item_list);
        setCancelable(true);
        titleLabel = findViewById(R.id.lblTitle);
        listView  = findViewById(R.id.verticalRecyclerView);
        cancelButton = findViewById(R.id.btnCancel);

        View buttonAdd = findViewById(R.id.btnAddItem);
        // The holder is used only to reach the add button's label and icon views.
        MultiItemListAddViewHolder viewHolder = new MultiItemListAddViewHolder(buttonAdd, null);
        if(adapter != null)
        {
            buttonAdd.setVisibility(adapter.isAddEnabled() ? View.VISIBLE : View.GONE);
            viewHolder.getLblTitle().setText(adapter.getAddButtonLabel());
            viewHolder.getImgIcon().setImageResource(adapter.getAddButtonIcon());
            buttonAdd.setOnClickListener(new MultiItemListAddItemClickListener(this));
        }else
        {
            buttonAdd.setVisibility(View.GONE);
        }
        cancelButton.setTextColor(Utils.getColor(getContext(),R.color.app_label_color));

        if(adapter != null && adapter.getListAdapter() != null)
        {
            listView.setAdapter(adapter.getListAdapter());
            listView.notifyDataSetChanged();
            // Sizing happens here because the first show() runs before onCreate, while listView is
            // still null, so show's own resize has no effect that time.
            updateListViewHeight(adapter.getListAdapter().getCount());
            listView.setVisibility(View.VISIBLE);
        }else
        {
            listView.setVisibility(View.GONE);
        }

        titleLabel.setText(title);
        cancelButton.setOnClickListener(new MultiItemListCancelClickListener(this));
    }

    // Sizes the list to 36dp per row, capped at the adapter's visible item count.
    public final void updateListViewHeight(int rowCount)
    {
        // The default cap of 6 rows applies only when there is no adapter.
        int height = 6;
        if(adapter != null)
        {
            height = adapter.getMaxItemVisible();
        }
        if(rowCount > height)
        {
            rowCount = height;
        }

        // 36dp is converted to pixels for the screen density and truncated; at density 2.0 it is
        // 72px.
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, activity.getResources().getDisplayMetrics());
        // For example, 10 rows with getMaxItemVisible 4 give 4 × 36dp, 2 rows give 72dp, and 0
        // rows give a zero-height list.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowCount*rowHeight);
        // Skipped until onCreate has bound the list view.
        if(listView != null) {
            listView.setLayoutParams(params);
        }
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // Writes straight to titleLabel, which is only assigned in onCreate, so this must be
        // called after the dialog is created. The title field is left unchanged.
        titleLabel.setText(titleId);
    }

    @Override
    public void show()
    {
        // Refreshes the rows and the height on every show, so a reused dialog reflects adapter
        // changes made while it was hidden.
        if(listView != null) {
            listView.notifyDataSetChanged();
        }
        updateListViewHeight(adapter != null && adapter.getListAdapter() != null ? adapter.getListAdapter().getCount() : 0);
        super.show();
    }

    /**
     * Contract the host implements. It supplies the list content, the add button's visibility,
     * label, icon and click action, and the row count at which the list height stops growing.
     */
    public interface DialogAdapter
    {
        BaseAdapter getListAdapter();
        void onAddItemClicked();
        boolean isAddEnabled();
        String getAddButtonLabel();
        int getAddButtonIcon();
        int getMaxItemVisible();
    }
}
