/*
 * Binds each log entry to a row whose layout and holder are both chosen from the entry's view
 * type. getItemViewType bounds the type, layoutFor picks the layout, newHolder builds the holder
 * kept as the view's tag, and bind calls the holder's setter by the holder's class. The two public
 * constructors set up two hosts: a fragment log with no tracker id, or an activity log for one
 * tracker id with no fragment. An entry's own click listener wins; otherwise, under a
 * MyTrackerDataLog fragment or an IndividualTrackerLogWithGraph activity, rows with an id that are
 * not type 3 open the entry on tap and delete it on long press.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.mytrackers.adapter.ModelListAdapter;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperCommonDetails;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperEight;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperFive;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperForECGGraph;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperFour;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperNine;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperOne;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSeven;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSeventeen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSix;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSixteen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperTen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperThirty;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperThirtySeven;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperThirtyone;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperThirtytwo;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperTwo;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperZero;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WrapperNinteen;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.MyTrackerDataLog;

import java.util.ArrayList;

/**
 * The rows of a tracker log: each entry is drawn by the holder of its view type (0 the graph
 * card, 1-19 the reading rows of the tracker kinds, 18 an ECG, 30-32 notes, missed and offline
 * rows, 36 the ECG wave with its readings on an entry's detail, 37 the fields of a Food or Metabolic entry); other types (date headers, details, history) use the plain reading row. In the log of
 * all entries and in a tracker's log a tap opens an entry and a long press deletes it.
 */
public class IndividualTrackerLogAdapter extends ModelListAdapter<IndividualTrackerLogModel> {

    /**
     * ListView keeps one recycling pool per type, so every value getItemViewType returns must be
     * below this; types 0 to 39 are accepted.
     */
    private static final int TYPE_COUNT = 40;

    private final BaseActivity activity;
    private final Fragment fragment;
    private final ListView listView;
    /**
     * Never null; it is "" in the fragment log and is passed on only to the graph card's holder.
     */
    private final String trackerId;

    public IndividualTrackerLogAdapter(BaseActivity activity, Fragment fragment, ArrayList<IndividualTrackerLogModel> models, ListView listView) {
        // The fragment log has no single tracker, so its tracker id is "".
        this(activity, fragment, models, listView, "");
    }

    public IndividualTrackerLogAdapter(BaseActivity activity, ArrayList<IndividualTrackerLogModel> models, ListView listView, String trackerId) {
        // With no fragment, bind tells the graph card's holder that the log is not
        // fragment-hosted.
        this(activity, null, models, listView, trackerId);
    }

    private IndividualTrackerLogAdapter(BaseActivity activity, Fragment fragment, ArrayList<IndividualTrackerLogModel> models, ListView listView, String trackerId) {
        super(models);
        this.activity = activity;
        this.fragment = fragment;
        this.listView = listView;
        // A null id is stored as "" so the graph card's holder always receives a string.
        this.trackerId = trackerId == null ? "" : trackerId;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range types are treated as 3, the plain header type; for example -1 or 45 become
        // 3. Such a row gets the common layout and holder, and it gets no tap or long press.
        int type = models.get(position).getViewType();
        return type >= 0 && type < TYPE_COUNT ? type : 3;
    }

    /**
     * Types with no case here share tracker_log_row_common; these include 3, 4, 7, 8 and 37. Types
     * 18 and 36 share the ECG layout.
     */
    private int layoutFor(int type) {
        switch (type) {
            case 0:
                return R.layout.tracker_log_row_zero;
            case 1:
                return R.layout.tracker_log_row_one;
            case 2:
                return R.layout.tracker_log_row_two;
            case 5:
                return R.layout.tracker_log_row_five;
            case 6:
                return R.layout.tracker_log_row_six;
            case 9:
                return R.layout.tracker_log_row_nine;
            case 10:
                return R.layout.tracker_log_row_ten;
            case 16:
                return R.layout.tracker_log_row_sixteen;
            case 17:
                return R.layout.tracker_log_row_seventeen;
            case 18:
            case 36:
                return R.layout.tracker_log_row_ecg;
            case 19:
                return R.layout.tracker_log_row_nineteen;
            case 30:
                return R.layout.tracker_log_row_thirty;
            case 31:
                return R.layout.tracker_log_row_thirtyone;
            case 32:
                return R.layout.tracker_log_row_thirtytwo;
            default:
                return R.layout.tracker_log_row_common;
        }
    }

    /**
     * Must agree with layoutFor, since each holder looks up its views in the layout inflated for
     * the same type. Types 4, 7, 8 and 37 get their own holders over the common layout; type 3 and
     * any other type without a case get WraperCommonDetails.
     */
    private Object newHolder(int type, View view) {
        switch (type) {
            case 0:
                return new WraperZero(view);
            case 1:
                return new WraperOne(view);
            case 2:
                return new WraperTwo(view);
            case 4:
                return new WraperFour(view);
            case 5:
                return new WraperFive(view);
            case 6:
                return new WraperSix(view);
            case 7:
                return new WraperSeven(view);
            case 8:
                return new WraperEight(view);
            case 9:
                return new WraperNine(view);
            case 10:
                return new WraperTen(view);
            case 16:
                return new WraperSixteen(view);
            case 17:
                return new WraperSeventeen(view);
            case 18:
            case 36:
                return new WraperForECGGraph(view);
            case 19:
                return new WrapperNinteen(view);
            case 30:
                return new WraperThirty(view);
            case 31:
                return new WraperThirtyone(view);
            case 32:
                return new WraperThirtytwo(view);
            case 37:
                return new WraperThirtySeven(view);
            default:
                return new WraperCommonDetails(view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndividualTrackerLogModel model = models.get(position);
        int type = getItemViewType(position);
        View view = convertView;
        Object holder;
        // ListView offers only a convertView of the same view type, so a tagged view already holds
        // the matching holder. An untagged one is replaced by a fresh inflation.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(activity).inflate(layoutFor(type), parent, false);
            holder = newHolder(type, view);
            view.setTag(holder);
        } else {
            holder = view.getTag();
            // Listeners from the entry this row showed before are cleared. Setting a null listener
            // still marks the view clickable, which is why clickable and long-clickable are reset
            // afterwards, so rows that get no listener below stay inert.
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            view.setClickable(false);
            view.setLongClickable(false);
        }
        // Content is bound before the listeners, whatever the row's host.
        bind(holder, model, position);
        // An entry that carries its own listener gets only that tap handler and no long press.
        if (model.getOnClickListener() != null) {
            view.setOnClickListener(model.getOnClickListener());
        } else if ((fragment instanceof MyTrackerDataLog || activity instanceof IndividualTrackerLogWithGraph) && type != 3 && model.getId() != null) {
            // In the log of all entries and in a tracker's log, a tap opens the entry and a long press deletes it.
            final int row = position;
            // The position is captured at bind time; gotoDetailView and deleteLogEntry receive the
            // row index, not the entry.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment is checked first. The else branch is reached only when the
                    // activity is IndividualTrackerLogWithGraph, which the enclosing condition
                    // guarantees.
                    if (fragment instanceof MyTrackerDataLog) ((MyTrackerDataLog) fragment).gotoDetailView(row);
                    else ((IndividualTrackerLogWithGraph) activity).gotoDetailView(row);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (fragment instanceof MyTrackerDataLog) ((MyTrackerDataLog) fragment).deleteLogEntry(row);
                    else ((IndividualTrackerLogWithGraph) activity).deleteLogEntry(row);
                    // Returning true consumes the long press, so no tap is delivered after the
                    // delete.
                    return true;
                }
            });
        }
        return view;
    }

    /**
     * The instanceof order matters. WraperEight extends WraperThirtySeven, which extends
     * WraperCommonDetails, so subclasses must be tested before their parents. WraperFour and
     * WraperSeven have no branch of their own and fall through to setCommonView, where their own
     * setReadings and showsUnit still apply.
     */
    private void bind(Object holder, IndividualTrackerLogModel model, int position) {
        // The graph card receives the tracker id, whether a fragment hosts the log, and 0.
        if (holder instanceof WraperZero) {
            ((WraperZero) holder).setTypeZeroView((WraperZero) holder, model, activity, trackerId, fragment != null, 0);
        } else if (holder instanceof WraperOne) {
            ((WraperOne) holder).setTypeOneView((WraperOne) holder, model, activity);
        } else if (holder instanceof WraperTwo) {
            ((WraperTwo) holder).setTypeTwoView((WraperTwo) holder, model, activity, position);
        } else if (holder instanceof WraperFive) {
            ((WraperFive) holder).setTypeFiveView((WraperFive) holder, model, activity);
        } else if (holder instanceof WraperSix) {
            ((WraperSix) holder).setTypeSixView((WraperSix) holder, model, activity);
        } else if (holder instanceof WraperNine) {
            ((WraperNine) holder).setTypeNineView((WraperNine) holder, model, activity);
        } else if (holder instanceof WraperTen) {
            ((WraperTen) holder).setTypeTenView((WraperTen) holder, model, activity);
        } else if (holder instanceof WraperSixteen) {
            ((WraperSixteen) holder).setTypeSixteenView((WraperSixteen) holder, model, activity);
        } else if (holder instanceof WraperSeventeen) {
            ((WraperSeventeen) holder).setTypeSeventeenView((WraperSeventeen) holder, model, activity);
        } else if (holder instanceof WraperForECGGraph) {
            // A row without an ECG model leaves the holder's views unbound. The last flag is true
            // only for type 36, the detail wave with readings, and false for 18.
            if (model.getEcgModel() != null) {
                ((WraperForECGGraph) holder).bindViewHolder((WraperForECGGraph) holder, activity, model, model.getViewType() == 36);
            }
        } else if (holder instanceof WrapperNinteen) {
            ((WrapperNinteen) holder).setTypeNinteenView(activity, model);
        } else if (holder instanceof WraperThirty) {
            ((WraperThirty) holder).setTypeThirty((WraperThirty) holder, model, activity);
        } else if (holder instanceof WraperThirtyone) {
            ((WraperThirtyone) holder).setTypeThirtyone((WraperThirtyone) holder, model, activity);
        } else if (holder instanceof WraperThirtytwo) {
            ((WraperThirtytwo) holder).setTypeThirtytwo((WraperThirtytwo) holder, model, activity);
        } else if (holder instanceof WraperEight) {
            ((WraperEight) holder).setTypeEightView(model, activity);
        } else if (holder instanceof WraperThirtySeven) {
            ((WraperThirtySeven) holder).setTypeThirtySevenView(model, activity);
        } else if (holder instanceof WraperCommonDetails) {
            ((WraperCommonDetails) holder).setCommonView(model, activity);
        }
    }
}
