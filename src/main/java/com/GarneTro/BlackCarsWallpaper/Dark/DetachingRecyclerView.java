/*
 * A RecyclerView that lets go of its adapter once it is detached from the window.
 */
package com.GarneTro.BlackCarsWallpaper.Dark;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView( final Context context ) {
        super( context );
    }

    public DetachingRecyclerView( final Context context, final AttributeSet attrs ) {
        super( context, attrs );
    }

    public DetachingRecyclerView( final Context context, final AttributeSet attrs, final int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Passing true removes and recycles the views it still holds, so none of them stay bound
        // to the old adapter.
        swapAdapter( null, true );
    }
}
