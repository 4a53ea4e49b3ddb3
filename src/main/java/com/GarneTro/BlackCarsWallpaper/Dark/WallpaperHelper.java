package com.GarneTro.BlackCarsWallpaper.Dark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * How a wallpaper is set when no app takes the "set as" chooser.
 */
final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Read only below API 9: the copy-and-"set as" path is not required there.
     */
    static boolean isSetAsRequired() {
        return false;
    }

    /**
     * Read only below API 9: WallpaperManager.setStream is there.
     */
    static boolean supportsStreamSet() {
        return true;
    }

    /**
     * True when an app on the device picks wallpapers (ACTION_SET_WALLPAPER): showFallback opens it
     * instead of the photo being set directly.
     */
    static boolean hasFallback() {
        Context context = AndromoApplication.getInstance();
        return context != null
                && new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(context.getPackageManager()) != null;
    }

    static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
