package com.GarneTro.BlackCarsWallpaper.Dark;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide setup for this app's image decoding.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder) {
        // ARGB_8888 takes 4 bytes per pixel, so a 1080×1920 image needs about 8.3 MB.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
