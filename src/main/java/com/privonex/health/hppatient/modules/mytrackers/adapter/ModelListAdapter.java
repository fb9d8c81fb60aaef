package com.privonex.health.hppatient.modules.mytrackers.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of models: one row a model, the position as its id.
 */
public abstract class ModelListAdapter<M> extends BaseAdapter {

    protected final List<M> models;

    protected ModelListAdapter(List<M> models) {
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public M getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
