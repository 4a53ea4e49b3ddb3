package com.GarneTro.BlackCarsWallpaper.Dark;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ads. Every call leaves the
 * ad container empty and out of sight.
 */
public final class AdManager {
    private AdManager() {
    }

    public static void init() {
    }

    public static void loadAd(Activity activity, LinearLayout container) {
        hide(container);
    }

    public static void loadBanner(Activity activity, LinearLayout container, AndromoActivity.AdConfig.AdType type) {
        hide(container);
    }

    public static void showBanner(Activity activity, LinearLayout container) {
        hide(container);
    }

    private static void hide(LinearLayout container) {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
