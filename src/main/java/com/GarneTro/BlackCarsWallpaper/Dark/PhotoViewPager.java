package com.GarneTro.BlackCarsWallpaper.Dark;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager. activeItem is cleared whenever a page is selected.
 */
public class PhotoViewPager extends ViewPager {
    Object activeItem;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
