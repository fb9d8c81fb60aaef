/*
 * BaseAdapter over a list of AlreNoModel that the caller passes in. The adapter keeps that
 * reference and reads it on every getCount and getView, so changes to the list show after
 * notifyDataSetChanged. getView fills one row from its model and attaches four listeners, each
 * given this adapter, the model and the row position. The static helpers take the adapter as an
 * explicit argument and reach its activity and models through it. Each network helper builds a
 * fresh DoAction on the activity, registers one response listener and only then starts the
 * request.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.comments.CommentsOnItem;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import app.taltevia.listeners2.DetailOpenListener;
import app.taltevia.listeners2.ItemClickListener;
import app.taltevia.listeners2.LikeClickListener;
import app.taltevia.listeners2.LikeResponseListener;
import app.taltevia.listeners2.LiveResponseLogger;
import app.taltevia.listeners2.ModelClickListener;
import app.taltevia.listeners2.ShareCountListener;

/**
 * Rows of the health network timeline: author, title, snippet and the like / comment / share
 * counters. A row opens the item's detail; like, comment and share act on the item through
 * DoAction and update the row from the server's answer.
 */
public class TalteViaListAdapter extends BaseAdapter {
    public final BaseActivity activity;
    public final ArrayList<AlreNoModel> models;
    public final LayoutInflater inflater;

    public TalteViaListAdapter(BaseActivity activity, ArrayList<AlreNoModel> models) {
        this.activity = activity;
        this.models = models;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is. Every text and listener below is set again on each bind,
        // so nothing from the item the row showed before stays on it.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_health_networks_list_row, parent, false);
        }
        AlreNoModel model = models.get(position);
        ((TextView) view.findViewById(R.id.textViewName)).setText(model.getName());
        ((TextView) view.findViewById(R.id.textViewTitle)).setText(model.getTitle());
        ((TextView) view.findViewById(R.id.textViewSnippet)).setText(model.getPostSnippet());
        TextView like = (TextView) view.findViewById(R.id.textViewLike);
        like.setText(model.getLikeCount());
        // The like label is marked selected when the user already likes the item, so its look
        // follows that state on every bind.
        like.setSelected(model.isItemLikedUser());
        ((TextView) view.findViewById(R.id.textViewComment)).setText(model.getCommentCount());
        ((TextView) view.findViewById(R.id.textViewShare)).setText(model.getShareCount());
        // Listeners are created anew on every bind, so each carries the model and position of the
        // item now shown, not those of the item a recycled row showed earlier.
        view.setOnClickListener(new DetailOpenListener(this, model, position));
        like.setOnClickListener(new LikeClickListener(this, model, position));
        view.findViewById(R.id.textViewComment).setOnClickListener(new ModelClickListener(this, model, position));
        view.findViewById(R.id.textViewShare).setOnClickListener(new ItemClickListener(this, model, position));
        return view;
    }

    /** Tells the user that the item has been disabled on the server. */
    public void showDialogSorry() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.health_networks_dialog_sorry_title)
                .setMessage(R.string.health_networks_dialog_sorry_title_det)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Opens the comments of the item. */
    public static void openModel(TalteViaListAdapter adapter, AlreNoModel model, int position) {
        Intent intent = new Intent(adapter.activity, CommentsOnItem.class);
        intent.putExtra("MODEL", model);
        // POSITION and FROM travel with the model, so the comments screen receives the row index
        // and the "timeline" origin.
        intent.putExtra("POSITION", position);
        intent.putExtra("FROM", "timeline");
        adapter.activity.startActivity(intent);
    }

    /** Shares the item; the row's share count goes up once the server has recorded it. */
    public static void shareItem(TalteViaListAdapter adapter, String itemId, String shareCount, int position) {
        DoAction action = new DoAction(adapter.activity);
        // Registered before doShare so it is in place when the answer arrives. It holds the old
        // share count and the position for the row update.
        action.setOnActionListener(new ShareCountListener(adapter, shareCount, position));
        // models.get(position) must still be the shared item; a position outside the list throws
        // IndexOutOfBoundsException.
        action.doShare(itemId, adapter.models.get(position), "timeline");
    }

    /** Records that the user opened the item. */
    public static void markAsViewed(TalteViaListAdapter adapter, String itemId, int position) {
        DoAction action = new DoAction(adapter.activity);
        // No row update is wired here, since this listener receives neither the adapter nor the
        // position.
        action.setOnActionListener(new LiveResponseLogger());
        action.viewItem(itemId, position);
    }

    /** Likes the item, or unlikes it when the user already likes it. */
    public static void likeItem(TalteViaListAdapter adapter, String itemId, String likeCount, int position, AlreNoModel model) {
        DoAction action = new DoAction(adapter.activity);
        action.setOnActionListener(new LikeResponseListener(adapter, position, likeCount, model));
        // The current liked state goes in as the first argument, so doLike can choose between like
        // and unlike. The listener receives the model and the old count so it can update the row
        // after the answer.
        action.doLike(model.isItemLikedUser(), itemId, likeCount, Utils.getBlogTypeForAnalytics(model), "timeline");
    }
}
