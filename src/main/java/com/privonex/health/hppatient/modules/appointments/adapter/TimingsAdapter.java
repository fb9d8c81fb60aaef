/*
 * Shows the day's time slots in a RecyclerView and tracks one selected slot. The caller loads
 * slots with setUpdatedTime or empties the view with clearAdater. A tap records that slot as
 * selected, redraws every row so only that slot shows as selected, and passes it to the
 * TimingSelectionInterface. Slot values are minutes from midnight, turned into clock text by
 * format.
 */
package com.privonex.health.hppatient.modules.appointments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The free time slots of the chosen day, as the server computes them (each slot is its start in
 * minutes from midnight). Tapping a slot selects it and hands it to the booking screen.
 */
public class TimingsAdapter extends RecyclerView.Adapter<TimingsAdapter.SlotHolder> {

    public interface TimingSelectionInterface {
        void onTimeSelected(Integer time);
    }

    private final TimingSelectionInterface timingSelectionInterface;
    private final List<Integer> timeSlots = new ArrayList<>();
    /**
     * Null means nothing is selected. The comparison uses equals, so the slot stays selected after
     * setUpdatedTime if the same minute value appears in the new list.
     */
    private Integer selectedTime;

    public TimingsAdapter(TimingSelectionInterface timingSelectionInterface) {
        this.timingSelectionInterface = timingSelectionInterface;
    }

    /** Drops every slot and the selection. */
    public void clearAdater() {
        timeSlots.clear();
        selectedTime = null;
        notifyDataSetChanged();
    }

    public void setUpdatedTime(List<Integer> slots) {
        timeSlots.clear();
        // A null list leaves the adapter empty; unlike clearAdater, this keeps the selection.
        if (slots != null) timeSlots.addAll(slots);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SlotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_timing_slot, parent, false);
        return new SlotHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SlotHolder holder, int position) {
        // Each slot must be non-null, because format takes an int and unboxing a null Integer
        // throws.
        final Integer slot = timeSlots.get(position);
        holder.textViewSlot.setText(format(slot));
        holder.textViewSlot.setSelected(slot.equals(selectedTime));
        holder.itemView.setOnClickListener(v -> {
            selectedTime = slot;
            // Redraws all rows so the previous selection loses its highlight before the callback
            // runs.
            notifyDataSetChanged();
            if (timingSelectionInterface != null) timingSelectionInterface.onTimeSelected(slot);
        });
    }

    @Override
    public int getItemCount() {
        return timeSlots.size();
    }

    /** 545 gives "09:05 AM", 720 "12:00 PM". */
    private static String format(int minutesOfDay) {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        // UTC puts the Date exactly minutesOfDay after the epoch with no zone shift. 0 gives 12:00
        // AM and 1439 gives 11:59 PM, while values of 1440 or more wrap, so 1500 gives 01:00 AM.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(minutesOfDay * 60000L));
    }

    static class SlotHolder extends RecyclerView.ViewHolder {
        final TextView textViewSlot;

        SlotHolder(View itemView) {
            super(itemView);
            textViewSlot = itemView.findViewById(R.id.textViewSlot);
        }
    }
}
