package com.privonex.health.hppatient.fragments.TalteVia.healthadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.CommentsListModel;

import java.util.ArrayList;

/**
 * Rows of the comments on an item: the writer's name, the comment and its time.
 */
public class CommentsListAdapter extends BaseAdapter {
    public final BaseActivity activity;
    public final ArrayList<CommentsListModel> comments;

    public CommentsListAdapter(BaseActivity activity, ListView listView, ArrayList<CommentsListModel> comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.adapter_health_networks_comment_row, parent, false);
        }
        CommentsListModel comment = comments.get(position);
        ((TextView) view.findViewById(R.id.textViewName)).setText(comment.getName());
        ((TextView) view.findViewById(R.id.textViewCommentDet)).setText(comment.getComment());
        ((TextView) view.findViewById(R.id.textViewCommentTime)).setText(comment.getCreated());
        return view;
    }
}
