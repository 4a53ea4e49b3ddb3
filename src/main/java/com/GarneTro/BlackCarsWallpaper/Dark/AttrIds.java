package com.GarneTro.BlackCarsWallpaper.Dark;

/**
 * Attribute sets that the app's views read.
 */
final class AttrIds {
    private AttrIds() {
    }

    static final class Styleables {
        /** 0 adjustAspect, 1 aspectHeightRatio, 2 aspectParent, 3 aspectWidthRatio. */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
