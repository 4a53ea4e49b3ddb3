package com.GarneTro.BlackCarsWallpaper.Dark;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * On large screens, the requested column count is replaced by the count whose column width comes
 * closest to the screen width divided by the requested count.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Weak so the manager never keeps a detached view alive. Cleared on detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>( null );
    protected int columnCount;

    public ColumnGridLayoutManager( final Context context, final int columnCount ) {
        super( context, columnCount );
    }

    @Override
    public void setSpanCount( final int newCount ) {
        super.setSpanCount( newCount );

        this.columnCount = newCount;
    }

    @Override
    public void onAttachedToWindow( final RecyclerView view ) {
        super.onAttachedToWindow( view );

        this.recyclerViewRef = new WeakReference<>( view );
        // Recomputed on every attach, since the available width can differ between attachments.
        // Applied through super, so the requested count stays what later attachments start from.
        super.setSpanCount( calculateColumnCount( this.columnCount ) );
    }

    @Override
    public void onDetachedFromWindow( final RecyclerView view, final RecyclerView.Recycler recycler ) {
        super.onDetachedFromWindow( view, recycler );

        this.recyclerViewRef = new WeakReference<>( null );
    }

    /**
     * Example: screen 1200 px and 3 requested give a 400 px target. In a 2000 px window, 3 columns
     * are 666 px, 4 are 500 and 5 are 400. At 6 columns (333 px) the deviation grows, so the
     * result is 5.
     */
    protected final int calculateColumnCount( final int userRequestedColumnCount ) {
        // get a reference to our recycler view
        final RecyclerView recyclerView = this.recyclerViewRef.get();

        // initialize the return value to the default
        int calculatedColumnCount = userRequestedColumnCount;

        // make sure we have a recycler view
        if ( recyclerView != null ) {
            // if the width is still zero, recalculate once layout has happened
            if ( recyclerView.getWidth() == 0 ) {
                // A width of 0 means no layout has happened yet. The requested count is returned
                // for now, and the listener recomputes after layout.
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener( new SpanCountLayoutListener( recyclerView ) );
            } else {
                // get the context from the recycler view
                final Context context = recyclerView.getContext();

                // if we have a large screen device, automatically calculate the number of columns to use
                if ( ScreenUtils.isLargeScreen( context ) ) {
                    // get the width of our window
                    final int windowWidth = recyclerView.getWidth();

                    // get the width of the screen
                    final int screenWidth = ScreenUtils.getScreenWidth( context );

                    // calculate what the minimum portrait column width (in pixels) should be
                    final int minimumColumnWidth = screenWidth / userRequestedColumnCount;

                    // setup our initial column deviation
                    int minimumColumnDeviation = Integer.MAX_VALUE;
                    int previousColumnDeviation = Integer.MAX_VALUE;

                    // loop over our maximum columns
                    final int maximumColumns = userRequestedColumnCount + 9;
                    // At most nine extra column counts are tested beyond the requested one.
                    for ( int columnsToTest = userRequestedColumnCount; columnsToTest < maximumColumns; ++columnsToTest ) {
                        // calculate the width of each column
                        final int columnWidth = windowWidth / columnsToTest;

                        // determine the difference between our minimum column width and the column width
                        final int columnDeviation = Math.abs( columnWidth - minimumColumnWidth );

                        // check if the column deviation is less than the minimum so far
                        if ( columnDeviation < minimumColumnDeviation ) {
                            // use this column count
                            calculatedColumnCount = columnsToTest;

                            // update our minimum column deviation
                            minimumColumnDeviation = columnDeviation;
                        } else if ( columnDeviation > previousColumnDeviation ) {
                            // stop once the deviation starts growing again
                            break;
                        }

                        // Each deviation is compared with the one just before it, so equal
                        // neighbours neither win nor stop the search.
                        previousColumnDeviation = columnDeviation;
                    }
                }
            }
        }

        // return the column count
        return calculatedColumnCount;
    }

    /**
     * One-shot listener that reapplies the span count once the recycler view has a width.
     */
    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener( final RecyclerView recyclerView ) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Below API 16, only the deprecated removal method exists.
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) {
                //noinspection deprecation
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener( this );
            } else {
                // Removed before recomputing so it fires once. If the width is still 0,
                // calculateColumnCount registers a fresh listener.
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
            }

            // Through super, as on attach: the requested count is kept.
            ColumnGridLayoutManager.super.setSpanCount( ColumnGridLayoutManager.this.calculateColumnCount( ColumnGridLayoutManager.this.columnCount ) );
        }
    }
}
