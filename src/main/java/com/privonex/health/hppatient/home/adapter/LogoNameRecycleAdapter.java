/*
 * Generic RecyclerView adapter that shows rows from adapter_choose_account_item, each with a logo
 * image and a name. Subclasses supply the name and logo of an item and decide what choosing a row
 * does. Binding a row sets the name and then either loads the logo with Glide or clears the image.
 * It then attaches an ItemClickListener, which reads the row's position at tap time and passes it
 * to onItemChosen.
 */
package com.privonex.health.hppatient.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;

import java.util.List;

/**
 * Rows showing an organisation's logo and name (adapter_choose_account_item). Subclasses say where
 * the name and logo of an item come from and what a tap on a row does.
 */
public abstract class LogoNameRecycleAdapter<T> extends RecyclerView.Adapter<LogoNameRecycleAdapter.ItemHolder> {

    public final BaseActivity host;
    /**
     * The list is held as given, and positions passed to onItemChosen index into it.
     */
    public final List<T> items;

    protected LogoNameRecycleAdapter(BaseActivity host, List<T> items) {
        this.host = host;
        this.items = items;
    }

    /**
     * The returned text is set on the row as it is.
     */
    protected abstract String nameOf(T item);

    /**
     * A null or blank result leaves the row without a logo.
     */
    protected abstract String logoOf(T item);

    protected abstract void onItemChosen(int position);

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_choose_account_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        T item = items.get(position);
        holder.nameText.setText(nameOf(item));
        String logo = logoOf(item);
        // A logo that is only whitespace counts as missing.
        if (logo != null && !logo.trim().isEmpty()) {
            Glide.with(host).load(logo).into(holder.logoImage);
        } else {
            // Clearing drops any image or pending load left from an earlier item when a row is
            // reused.
            Glide.with(host).clear(holder.logoImage);
        }
        // A new listener is set on each bind and replaces the listener from the row's earlier use.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Holds the two views of a row, found once when the row is created.
     */
    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView logoImage;
        public final TextView nameText;

        public ItemHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView) itemView.findViewById(R.id.imageViewLogo);
            nameText = (TextView) itemView.findViewById(R.id.textViewName);
        }
    }

    public static final class ItemClickListener implements View.OnClickListener {
        public final LogoNameRecycleAdapter<?> adapter;
        public final ItemHolder holder;

        public ItemClickListener(LogoNameRecycleAdapter<?> adapter, ItemHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it reflects moves or removals since the row
            // was bound.
            int position = holder.getAdapterPosition();
            // A row that is being removed has no position, and a tap on it is ignored.
            if (position != RecyclerView.NO_POSITION) {
                adapter.onItemChosen(position);
            }
        }
    }
}
