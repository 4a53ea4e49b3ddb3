/*
 * Glide module that sets Glide's decode format to PREFER_ARGB_8888, so decoded bitmaps keep full
 * colour depth and an alpha channel. It registers no extra components.
 */
package com.GarneTro.BlackCarsWallpaper.Dark;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
