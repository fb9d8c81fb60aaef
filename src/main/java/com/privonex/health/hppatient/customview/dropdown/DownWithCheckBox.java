/*
 * Keeps the multi-choice selection as a set of item indexes and shows it as chips. setTypeDropDown
 * has to run first: it stores the items, empties the selection and wires the tap. The dialog edits
 * its own copy of the check flags, and only OK rewrites the selection and rebuilds the chips
 * through refreshChips. Each chip's id is its item index, which is what removeSelectedItem parses
 * back. getSelected walks the same set, so the joined labels follow the chip order.
 */
package com.privonex.health.hppatient.customview.dropdown;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

import java.util.LinkedHashSet;

import app.dropdown.chip.ChipRemoveClickListener;

/**
 * Multi-choice drop-down: a tap opens a list with check boxes; each chosen item shows as a chip
 * that can be removed. Items are "label" or "label,value" strings; getSelected joins the chosen
 * labels with commas.
 */
public class DownWithCheckBox extends LinearLayout {

    public TextViewBase selectView;
    public ChipGroup chipGroup;
    /**
     * Starts empty, so refreshChips and getSelected do nothing before setTypeDropDown.
     */
    public String[] items = new String[0];
    /**
     * Holds each index at most once and iterates in insertion order. OK adds indexes in ascending
     * order, so checking item 2 and then item 0 still gives the order 0, 2.
     */
    public final LinkedHashSet<Integer> selected = new LinkedHashSet<>();

    public DownWithCheckBox(Context context) {
        this(context, null);
    }

    public DownWithCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selectView = new TextViewBase(context);
        selectView.setText("Select");
        addView(selectView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chipGroup = new ChipGroup(context);
        addView(chipGroup, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Takes the text before the first comma, so "Fever,12" gives "Fever" and an item with no comma
     * is its own label.
     */
    public static String labelOf(String item) {
        return item.split(",")[0];
    }

    /**
     * Sets the items and lets a tap open the multi-choice list.
     */
    public void setTypeDropDown(final Activity activity, final String[] dropDownItems) {
        items = dropDownItems;
        // Old indexes would point into the new array, and one past its end would make refreshChips
        // throw.
        selected.clear();
        refreshChips();
        selectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built fresh on each tap from the current selection, so changes made in a
                // cancelled dialog are not kept.
                final boolean[] checked = new boolean[items.length];
                String[] labels = new String[items.length];
                for (int i = 0; i < items.length; i++) {
                    labels[i] = labelOf(items[i]);
                    checked[i] = selected.contains(i);
                }
                new AlertDialog.Builder(activity)
                        .setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Only the local flags change; the selection and chips stay as
                                // they were until OK.
                                checked[which] = isChecked;
                            }
                        })
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Rebuilt from the flags, so items unchecked in the dialog drop
                                // out.
                                selected.clear();
                                for (int i = 0; i < checked.length; i++) {
                                    if (checked[i]) {
                                        selected.add(i);
                                    }
                                }
                                refreshChips();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }

    public void refreshChips() {
        // All chips are removed and recreated, so the chips always match the set.
        chipGroup.removeAllViews();
        for (Integer index : selected) {
            Chip chip = new Chip(getContext());
            chip.setId(index);
            chip.setText(labelOf(items[index]));
            chip.setCloseIconVisible(true);
            chip.setOnCloseIconClickListener(new ChipRemoveClickListener(this));
            chipGroup.addView(chip);
        }
    }

    /**
     * Removes the chosen item whose index is given as text (the chip's id).
     */
    public void removeSelectedItem(String index) {
        try {
            selected.remove(Integer.parseInt(index));
        } catch (NumberFormatException ignored) {
            return;
        }
        // Also runs when the index was not chosen; the chips then come out unchanged.
        refreshChips();
    }

    public String getSelected() {
        StringBuilder builder = new StringBuilder();
        for (Integer index : selected) {
            // A comma goes before every label but the first, so chosen items "A" and "C,5" give
            // "A,C".
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(labelOf(items[index]));
        }
        return builder.toString();
    }
}
