/*
 * Shows a list of times, each stored as minutes since midnight, as 12-hour text in a grid of rows.
 * getView inflates adapter_service_timings or reuses the given row, then writes the text built by
 * getTime into tvTiming1. Every position reports its own view type, so a reused row always comes
 * from the same position.
 */
package com.privonex.health.hppatient.modules.services.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter
{
    /**
     * The constructor replaces this with the caller's own list, not a copy, so the caller can
     * change that list and then call refreshAdapter to redraw.
     */
    public ArrayList<Integer> timingsList = new ArrayList<Integer>();
    private Context _context;

    public GridAdapter(Context context, ArrayList<Integer> timingsList)
    {
        _context = context;
        this.timingsList = timingsList;
    }

    @Override
    public int getCount()
    {
        return timingsList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return timingsList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        if (view == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.adapter_service_timings, null);
        }

        TextView textView = (TextView) view.findViewById(R.id.tvTiming1);
        textView.setText(getTime(timingsList.get(i)));
        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        // Pairs with getItemViewType returning the position, so each position has its own type;
        // max keeps the count at 1 for an empty list, since the framework rejects a count below 1.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    public void refreshAdapter()
    {
        notifyDataSetChanged();
    }

    // Formats minutes since midnight as "hh:mm AM/PM".
    private String getTime(Integer time)
    {
        String amPm;
        // For 810 the hour is 13, which gives PM; then 13 % 12 = 1 and the minute is 30, so the
        // result is "01:30 PM". For 0 the hour 0 becomes 12, so the result is "12:00 AM".
        int hour = time / 60;
        amPm = hour < 12 ? "AM" : "PM";

        hour = hour % 12;
        if (hour == 0)
            hour = 12;
        int minute = time % 60;
        StringBuilder sb = new StringBuilder();

        sb.append(hour < 10 ? "0" : "").append(hour);
        sb.append(":");
        sb.append(minute < 10 ? "0" : "").append(minute);
        sb.append(" ");
        sb.append(Utils.formatDateEnglishto(amPm,"a","a"));
        return sb.toString();
    }
}
