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
import com.privonex.health.hppatient.home.login_flow.ChooseAccountActivity;
import com.privonex.health.hppatient.home.models.signup_models.User;

import java.util.List;

/**
 * Rows of the account chooser: one per account found for the login, showing its organisation's
 * logo and name. A tap continues the login with that account (ChooseAccountActivity.chooseVP).
 */
public class ChooseRecycleAdapter extends RecyclerView.Adapter<ChooseRecycleAdapter.AccountHolder> {

    public final ChooseAccountActivity activity;
    public final List<User> users;

    public ChooseRecycleAdapter(ChooseAccountActivity activity, List<User> users) {
        this.activity = activity;
        this.users = users;
    }

    @NonNull
    @Override
    public AccountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AccountHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_choose_account_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AccountHolder holder, int position) {
        User user = users.get(position);
        String name = "";
        String logo = null;
        if (user.getOrganization() != null) {
            name = user.getOrganization().getName();
            logo = user.getOrganization().getLogo();
        }
        holder.nameText.setText(name);
        if (logo != null && !logo.trim().isEmpty()) {
            Glide.with(activity).load(logo).into(holder.logoImage);
        }
        holder.itemView.setOnClickListener(new AccountClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public static final class AccountHolder extends RecyclerView.ViewHolder {
        public final ImageView logoImage;
        public final TextView nameText;

        public AccountHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView) itemView.findViewById(R.id.imageViewLogo);
            nameText = (TextView) itemView.findViewById(R.id.textViewName);
        }
    }

    public static final class AccountClickListener implements View.OnClickListener {
        public final ChooseRecycleAdapter adapter;
        public final AccountHolder holder;

        public AccountClickListener(ChooseRecycleAdapter adapter, AccountHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                adapter.activity.chooseVP(position);
            }
        }
    }
}
