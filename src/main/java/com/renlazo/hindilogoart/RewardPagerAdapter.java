/*
 * Builds each reward page in code, without a layout file: a centred vertical column holding a row
 * of item pictures and one white caption beneath it. The number of captions fixes the number of
 * pages, and the page index picks which block of LOCKABLE_ITEMS fills the row. instantiateItem
 * attaches the page to the container and returns the view itself as its key, which destroyItem
 * removes and isViewFromObject matches by identity.
 */
package com.renlazo.hindilogoart;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlazo.hindilogoart.utils.AppConstants;

/**
 * Pages of the reward dialog: page p shows LOCKABLE_ITEMS p*3 .. p*3+2 with a line of text.
 */
public class RewardPagerAdapter extends PagerAdapter {

    /**
     * One caption per page; adding a caption adds a page that shows the next three entries of
     * LOCKABLE_ITEMS.
     */
    private static final String[] TEXTS = { "Unlock these Backgrounds for one day", "Unlock these Stickers for one day" };
    private Context context;
    private int screenWidth;
    private int screenHeight;

    public RewardPagerAdapter(Context context, int screenWidth, int screenHeight) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public int getCount() {
        return TEXTS.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout row = new LinearLayout(context);
        // Three pictures across a fifth of the width each, never taller than a fifth of the screen.
        int side = Math.min(screenWidth / 5, screenHeight / 5);
        // The length check leaves a short last row when LOCKABLE_ITEMS runs out, instead of
        // reading past the end of the array.
        for (int i = position * 3; i < position * 3 + 3 && i < AppConstants.LOCKABLE_ITEMS.length; i++) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(AppConstants.LOCKABLE_ITEMS[i]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(side, side);
            // On a 1080 x 1920 screen, side = 216 and each margin is 21, so a full row takes 3 *
            // (216 + 42) = 774 px.
            lp.setMargins(side / 10, side / 10, side / 10, side / 10);
            row.addView(iv, lp);
        }
        page.addView(row);
        TextView tv = new TextView(context);
        tv.setText(TEXTS[position]);
        tv.setTextColor(Color.WHITE);
        page.addView(tv);
        // The pager expects instantiateItem itself to add the page to the container.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
