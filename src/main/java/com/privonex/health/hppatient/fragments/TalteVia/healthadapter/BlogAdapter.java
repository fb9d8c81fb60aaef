/*
 * Binds each Blogs model to a recycled row, showing the title as HTML, the author and the date.
 * Each bind sets a click that opens BlogDetailView with the blog's uuid and type. Binding the
 * final row asks BlogFragmentNew for more through loadNextIndex, which gives the tab endless
 * paging.
 */
package com.privonex.health.hppatient.fragments.TalteVia.healthadapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.Blogs;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogDetailView;
import com.privonex.health.hppatient.fragments.TalteVia.ui.fragment.BlogFragmentNew;
import com.privonex.health.hppatient.modules.mytrackers.adapter.ModelListAdapter;

import java.util.ArrayList;

/**
 * Rows of the blog tab: title, author and date of each blog. A row opens the blog's detail; the
 * last row asks the tab for the next page.
 */
public class BlogAdapter extends ModelListAdapter<Blogs> {
    public final BaseActivity activity;
    public final BlogFragmentNew fragment;

    public BlogAdapter(BaseActivity activity, ArrayList<Blogs> blogs, BlogFragmentNew fragment) {
        super(blogs);
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Inflates a new row only when none is recycled; recycled rows already hold the three text
        // views.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_blog_row, parent, false);
        }
        // A row may show a different blog after recycling, so every field and the click handler
        // are set again for this position.
        final Blogs blog = models.get(position);
        ((TextView) view.findViewById(R.id.textViewTitle)).setText(Html.fromHtml(blog.getTitle()));
        ((TextView) view.findViewById(R.id.textViewAuthor)).setText(blog.getAuthor());
        ((TextView) view.findViewById(R.id.textViewDate)).setText(blog.getDateCreated());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), BlogDetailView.class);
                // The detail screen gets the blog's uuid and type under the extras ITEMID and
                // TYPE.
                intent.putExtra("ITEMID", blog.getUuid());
                intent.putExtra("TYPE", blog.getType());
                v.getContext().startActivity(intent);
            }
        });
        // With 20 blogs, binding position 19 calls loadNextIndex(19). This runs on every bind of
        // the final row, including re-binds while scrolling, and not just once per page.
        if (position == models.size() - 1 && fragment != null) {
            fragment.loadNextIndex(position);
        }
        return view;
    }

    public void refreshList() {
        // Callers change the model list in place and then call this to redraw the rows.
        notifyDataSetChanged();
    }
}
