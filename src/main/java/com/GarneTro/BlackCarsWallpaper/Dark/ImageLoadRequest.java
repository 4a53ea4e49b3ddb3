package com.GarneTro.BlackCarsWallpaper.Dark;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * One view waiting for one asset photo. The view's tag holds the path while it waits; a view that
 * was rebound to another photo in the meantime is left alone.
 */
public final class ImageLoadRequest {
    private final ImageView view;
    private final String assetPath;

    public ImageLoadRequest(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    void onLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
