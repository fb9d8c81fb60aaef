/*
 * Binds each CommentsListModel to a row, showing the commenter's name, the comment text and its
 * created time. It relies on ModelListAdapter for the model list and the count.
 */
package com.privonex.health.hppatient.fragments.TalteVia.healthadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.CommentsListModel;
import com.privonex.health.hppatient.modules.mytrackers.adapter.ModelListAdapter;

import java.util.ArrayList;

/**
 * Rows of the comments on an item: the writer's name, the comment and its time.
 */
public class CommentsListAdapter extends ModelListAdapter<CommentsListModel> {
    public final BaseActivity activity;

    public CommentsListAdapter(BaseActivity activity, ListView listView, ArrayList<CommentsListModel> comments) {
        super(comments);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflates from the activity's context and only when no recycled row is offered.
            view = LayoutInflater.from(activity).inflate(R.layout.adapter_health_networks_comment_row, parent, false);
        }
        // Each bind rewrites all three texts, so a recycled row never keeps an earlier comment's
        // values.
        CommentsListModel comment = models.get(position);
        ((TextView) view.findViewById(R.id.textViewName)).setText(comment.getName());
        ((TextView) view.findViewById(R.id.textViewCommentDet)).setText(comment.getComment());
        ((TextView) view.findViewById(R.id.textViewCommentTime)).setText(comment.getCreated());
        return view;
    }
}
