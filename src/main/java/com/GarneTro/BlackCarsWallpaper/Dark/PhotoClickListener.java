package com.GarneTro.BlackCarsWallpaper.Dark;

/**
 * Told by the photo index's adapter which photo was tapped.
 */
public interface PhotoClickListener {
    void openPhotoDetail(int photoIndex);
}
