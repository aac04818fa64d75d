/*
 * Lists category pictures from an array of drawable ids, one full-width row of 80 dp each. Every
 * getView call builds a new ImageView whose click listener passes that row's index to the
 * subclass's onItemClick. The subclass maps the index back to its own data.
 */
package com.renlazo.hindilogoart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One category picture a row. A tap reports the index in the array.
 */
public abstract class StickerCategoryAdapter extends BaseAdapter {

    private Context context;
    private int[] items;

    public StickerCategoryAdapter(Context context, int resource, int[] items) {
        this.context = context;
        this.items = items;
    }

    public abstract void onItemClick(int pos);

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int pos) {
        // Returns the drawable id, boxed as an Integer.
        return items[pos];
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ImageView iv = new ImageView(context);
        // 80 dp in whole pixels, for example 240 at density 3.
        int height = (int) (80 * context.getResources().getDisplayMetrics().density);
        iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        // Raw pixels, not dp, so the padding looks thinner on denser screens.
        iv.setPadding(8, 8, 8, 8);
        iv.setImageResource(items[pos]);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is final, so each listener reports the row it was built for.
                onItemClick(pos);
            }
        });
        return iv;
    }
}
