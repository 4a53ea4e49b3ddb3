package com.GarneTro.BlackCarsWallpaper.Dark;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MenuItem;

/**
 * Column count of the photo grid, from the display.
 */
final class ColumnCalculator {
    private ColumnCalculator() {
    }

    /**
     * Columns of thumbnails a third of the smaller display side wide, rounded up to fill the width.
     */
    static int calculate(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int thumbnailSize = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels) / 3);
        return (metrics.widthPixels + thumbnailSize - 1) / thumbnailSize;
    }

    /**
     * The dashboard's menu holds no column items, so no item is handled here.
     */
    static boolean handleOptionsItem(Activity activity, MenuItem item) {
        return false;
    }
}
