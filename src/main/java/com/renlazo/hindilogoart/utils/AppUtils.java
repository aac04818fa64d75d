/*
 * Static helpers for the editor. They map a 0–100 slider value onto a range, read view tags as
 * ints, and check whether a reward-locked drawable is currently open. They also resolve an image
 * Uri to a file path, save a bitmap as a PNG into the shared Pictures collection, and open the
 * store app through a market: link. isLocked ties AppConstants.LOCKABLE_ITEMS to the reward time
 * kept by PrefsUtils.
 */
package com.renlazo.hindilogoart.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.renlazo.hindilogoart.R;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, with the L keeping the product in
     * long arithmetic.
     */
    private static final long REWARD_PERIOD = 24L * 60 * 60 * 1000;

    /**
     * Linear map of a percent onto [min, max]; for example, min 2, max 10 and percent 25 give 2 +
     * 8 * 25 / 100 = 4. A percent outside 0–100 lands beyond the ends.
     */
    public static float mapPercent(float min, float max, float percent) {
        return min + (max - min) * percent / 100;
    }

    /** Tags set in layouts are strings, tags set in code may be Integers. */
    public static int getIntTag(View view) {
        // Going through toString handles both kinds of tag; a null tag or non-numeric text throws.
        return Integer.parseInt(view.getTag().toString());
    }

    public static boolean isLocked(Context context, int resId) {
        for (int i = 0; i < AppConstants.LOCKABLE_ITEMS.length; i++) {
            // Only drawables in LOCKABLE_ITEMS can be locked; any other id falls through the scan
            // to false.
            if (AppConstants.LOCKABLE_ITEMS[i] == resId) {
                // With no reward stored, the default 0 makes the elapsed time huge, so the item
                // counts as locked.
                long rewardTime = PrefsUtils.getLong(context, PrefsUtils.REWARD_TIME_KEY, 0);
                // The item is open for exactly REWARD_PERIOD after the stored time: a reward
                // stored 23 hours ago still unlocks, and one stored 24 hours ago locks again.
                return System.currentTimeMillis() - rewardTime >= REWARD_PERIOD;
            }
        }
        return false;
    }

    public static String getPath(Uri uri, Context context) {
        // A file: Uri already carries the path and needs no query.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Otherwise the content provider is asked for the DATA column of the first row; path stays
        // null when no row comes back.
        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /** Digits and underscores only, so the name has no dot before its extension. */
    public static String getTimeStamp() {
        // Millisecond precision keeps two saves in the same second apart; a save at 14:05:09.123
        // ends in _140509_123.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static void saveImage(String folder, String fileName, Bitmap bitmap, Context context, ImageSaveCallback callback) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The file goes under Pictures/<folder> in shared storage.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folder);
        // insert creates the entry first and returns the Uri that the bytes are then written into.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Log.d("DEBUG", "saveImage failed", e);
        }
        // The callback runs even after a write failure, with whatever Uri insert returned.
        callback.onSaved(uri);
    }

    public static void openPlayStore(Context context, boolean rate) {
        Uri uri;
        if (rate) {
            // rate opens this app's own store page; otherwise the link searches for the
            // more_apps_query string.
            uri = Uri.parse("market://details?id=" + context.getPackageName());
        } else {
            uri = Uri.parse("market://search?q=" + context.getString(R.string.more_apps_query));
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
