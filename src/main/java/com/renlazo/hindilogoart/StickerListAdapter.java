/*
 * Lays a flat array of sticker drawable ids out in rows of PER_ROW cells: getCount counts rows,
 * and getView fills row r from index r * PER_ROW on. Each filled cell shows its picture, shows the
 * lock mark when AppUtils.isLocked says so, and reports its flat array index to the subclass's
 * onItemClick.
 */
package com.renlazo.hindilogoart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlazo.hindilogoart.utils.AppUtils;

/**
 * The stickers three to a row; a locked one carries the lock mark. A tap reports the index in
 * the array.
 */
public abstract class StickerListAdapter extends BaseAdapter {

    private static final int PER_ROW = 3;
    private Context context;
    private int[] items;

    public StickerListAdapter(Context context, int resource, int[] items) {
        this.context = context;
        this.items = items;
    }

    public abstract void onItemClick(int pos);

    @Override
    public int getCount() {
        // Rounds up: 7 stickers give (7 + 2) / 3 = 3 rows, the last holding one.
        return (items.length + PER_ROW - 1) / PER_ROW;
    }

    @Override
    public Object getItem(int row) {
        // Returns the row index itself, since a row maps to several array entries.
        return row;
    }

    @Override
    public long getItemId(int row) {
        return row;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        // Builds a fresh row and fresh cells on every call.
        LinearLayout rowLayout = new LinearLayout(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = row * PER_ROW; i < (row + 1) * PER_ROW; i++) {
            // Inflating against rowLayout with attachToRoot false gives the cell its LinearLayout
            // params from the XML; addView then attaches it.
            View cell = inflater.inflate(R.layout.sticker_list_item, rowLayout, false);
            rowLayout.addView(cell);
            // Cells past the end keep the last row's cells at the same width.
            if (i >= items.length) {
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            // A final copy is needed for the listener to capture; the loop variable changes.
            final int pos = i;
            ((ImageView) cell.findViewById(R.id.stickerImage)).setImageResource(items[pos]);
            if (AppUtils.isLocked(context, items[pos])) {
                // Only ever made visible here. Cells are newly inflated on each call, so unlocked
                // stickers keep the lock mark's visibility from the layout.
                cell.findViewById(R.id.stickerLock).setVisibility(View.VISIBLE);
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(pos);
                }
            });
        }
        return rowLayout;
    }
}
