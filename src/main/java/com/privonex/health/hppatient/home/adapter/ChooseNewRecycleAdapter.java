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
import com.privonex.health.hppatient.home.login_flow.ChooseNewAccountActivity;
import com.privonex.health.hppatient.home.login_flow.models.Organization;

import java.util.List;

/**
 * Rows of the organisation list shown before registering: logo and name of each organisation. A
 * tap opens the registration for that organisation (ChooseNewAccountActivity.goToRegistration).
 */
public class ChooseNewRecycleAdapter extends RecyclerView.Adapter<ChooseNewRecycleAdapter.OrganizationHolder> {

    public final ChooseNewAccountActivity activity;
    public final List<Organization> organizations;

    public ChooseNewRecycleAdapter(ChooseNewAccountActivity activity, List<Organization> organizations) {
        this.activity = activity;
        this.organizations = organizations;
    }

    @NonNull
    @Override
    public OrganizationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrganizationHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_choose_account_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrganizationHolder holder, int position) {
        Organization organization = organizations.get(position);
        holder.nameText.setText(organization.getName());
        String logo = organization.getLogo();
        if (logo != null && !logo.trim().isEmpty()) {
            Glide.with(activity).load(logo).into(holder.logoImage);
        }
        holder.itemView.setOnClickListener(new OrganizationClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return organizations == null ? 0 : organizations.size();
    }

    public static final class OrganizationHolder extends RecyclerView.ViewHolder {
        public final ImageView logoImage;
        public final TextView nameText;

        public OrganizationHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView) itemView.findViewById(R.id.imageViewLogo);
            nameText = (TextView) itemView.findViewById(R.id.textViewName);
        }
    }

    public static final class OrganizationClickListener implements View.OnClickListener {
        public final ChooseNewRecycleAdapter adapter;
        public final OrganizationHolder holder;

        public OrganizationClickListener(ChooseNewRecycleAdapter adapter, OrganizationHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                adapter.activity.goToRegistration(position);
            }
        }
    }
}
