/*
 * Starts the given intent from the given activity, exactly as it is passed in.
 */
package com.GarneTro.BlackCarsWallpaper.Dark;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
final class Navigator {
    private Navigator() {
    }

    static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
