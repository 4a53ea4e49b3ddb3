/*
 * Sizes an ImageView from its drawable's intrinsic proportions, optionally capped by a fraction of
 * a chosen ancestor's size. The constructor reads the XML attributes once into final fields.
 * onMeasure then takes the incoming spec sizes minus padding as a content box and may shrink that
 * box to the ancestor cap. It then passes exact specs to the ImageView measurement for whichever
 * axes the adjust flags let it derive from the drawable.
 */
package com.GarneTro.BlackCarsWallpaper.Dark;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    /**
     * Resource id of the ancestor whose size caps the content box; -1 turns the cap off.
     */
    private final int parentId;
    /**
     * Multiplies the ancestor's width before padding is subtracted; the cap is skipped when both
     * ratios are 1.0, even with an ancestor id set.
     */
    private final double widthRatio;
    private final double heightRatio;
    /**
     * Width only: height follows from the available width. Height only: width follows from the
     * height. Both: the drawable is scaled to fit inside the box.
     */
    private final boolean matchWidth;
    private final boolean matchHeight;

    public AspectRatioImageView( final Context context,
                                 final AttributeSet attrs,
                                 final int defStyleAttr ) {
        super( context, attrs, defStyleAttr );

        final TypedArray styledAttributes = context.obtainStyledAttributes( attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0 );

        // adjustAspect holds the adjust-bounds flags: bit 1 = width, bit 2 = height
        this.matchWidth = (styledAttributes.getInt( R.styleable.AspectRatioImageView_adjustAspect, 0 ) & 1) == 1;
        // Example: an adjustAspect of 3 sets both flags, 1 sets only matchWidth and 2 sets only
        // matchHeight.
        this.matchHeight = (styledAttributes.getInt( R.styleable.AspectRatioImageView_adjustAspect, 0 ) & 2) == 2;
        // Missing values give -1 (no ancestor cap) and 1.0.
        this.parentId = styledAttributes.getResourceId( R.styleable.AspectRatioImageView_aspectParent, -1 );
        this.widthRatio = styledAttributes.getFloat( R.styleable.AspectRatioImageView_aspectWidthRatio, 1.0f );
        this.heightRatio = styledAttributes.getFloat( R.styleable.AspectRatioImageView_aspectHeightRatio, 1.0f );
        styledAttributes.recycle();
    }

    /**
     * Passes a defStyleAttr of 0, so no default style attribute is consulted.
     */
    public AspectRatioImageView( final Context context, final AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    @Override
    protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec ) {
        // The spec mode is not looked at; only the size counts, whatever the mode.
        final int widthSize = MeasureSpec.getSize( widthMeasureSpec );
        final int heightSize = MeasureSpec.getSize( heightMeasureSpec );
        final int paddingX = getPaddingLeft() + getPaddingRight();
        final int paddingY = getPaddingTop() + getPaddingBottom();
        double maxWidth = widthSize - paddingX;
        double maxHeight = heightSize - paddingY;

        if ( this.parentId != -1 && (this.widthRatio != 1.0f || this.heightRatio != 1.0f) ) {
            // Climbs the parent chain and stops at the first ancestor with the id; if none
            // matches, the box stays as it is.
            for ( View parent = ((View) getParent()); parent != null; parent = ((View) parent.getParent()) ) {
                if ( parent.getId() == this.parentId ) {
                    final ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                    if ( layoutParams != null ) {
                        // Uses a fixed positive layout width if there is one, otherwise the
                        // ancestor's last measured width. Example: 1000 px × ratio 0.5 − padding
                        // 20 gives a 480 px cap.
                        final double parentWidth = (layoutParams.width > 0 ? layoutParams.width : parent.getMeasuredWidth()) * this.widthRatio - paddingX;
                        final double parentHeight = (layoutParams.height > 0 ? layoutParams.height : parent.getMeasuredHeight()) * this.heightRatio - paddingY;

                        // The cap applies only when positive and smaller, so it can shrink the box
                        // but never grow it.
                        if ( parentWidth > 0 && maxWidth > parentWidth ) {
                            maxWidth = parentWidth;
                        }
                        if ( parentHeight > 0 && maxHeight > parentHeight ) {
                            maxHeight = parentHeight;
                        }
                    }
                    break;
                }
            }
        }

        final Drawable d = getDrawable();

        if ( d != null ) {
            if ( this.matchWidth && this.matchHeight ) {
                final double intrinsicWidth = d.getIntrinsicWidth();
                final double intrinsicHeight = d.getIntrinsicHeight();

                if ( intrinsicWidth > 0 && intrinsicHeight > 0 ) {
                    // The smaller ratio wins, so the image fits on both axes. Example: a 400×400
                    // box and a 200×100 drawable give scale min(2, 4) = 2, so 400×200 plus
                    // padding, rounded by adding 0.5 before truncating.
                    final double scale = Math.min( Math.abs( maxWidth / intrinsicWidth ), Math.abs( maxHeight / intrinsicHeight ) );
                    super.onMeasure( MeasureSpec.makeMeasureSpec( paddingX + (int) ((intrinsicWidth * scale) + 0.5f), MeasureSpec.EXACTLY ),
                                     MeasureSpec.makeMeasureSpec( paddingY + (int) ((intrinsicHeight * scale) + 0.5f), MeasureSpec.EXACTLY ) );
                } else {
                    // A drawable with no intrinsic size (such as a ColorDrawable, which reports
                    // -1) is measured the normal way.
                    super.onMeasure( widthMeasureSpec, heightMeasureSpec );
                }
            } else if ( this.matchWidth ) {
                final double intrinsicWidth = d.getIntrinsicWidth();

                if ( intrinsicWidth > 0 ) {
                    final double intrinsicHeight = d.getIntrinsicHeight();
                    // Width keeps its incoming spec; height is forced to box width × intrinsic
                    // height / intrinsic width. Example: a 300 px box and a 600×400 drawable give
                    // 200 plus vertical padding.
                    super.onMeasure( widthMeasureSpec,
                                     MeasureSpec.makeMeasureSpec( paddingY + (int) ((maxWidth * intrinsicHeight / intrinsicWidth) + 0.5f), MeasureSpec.EXACTLY ) );
                } else {
                    super.onMeasure( widthMeasureSpec, heightMeasureSpec );
                }
            } else if ( this.matchHeight ) {
                final double intrinsicHeight = d.getIntrinsicHeight();

                if ( intrinsicHeight > 0 ) {
                    final double intrinsicWidth = d.getIntrinsicWidth();
                    // Mirrors the width case: width is forced to box height × intrinsic width /
                    // intrinsic height, and height keeps its spec.
                    super.onMeasure( MeasureSpec.makeMeasureSpec( paddingX + (int) ((maxHeight * intrinsicWidth / intrinsicHeight) + 0.5f), MeasureSpec.EXACTLY ),
                                     heightMeasureSpec );
                } else {
                    super.onMeasure( widthMeasureSpec, heightMeasureSpec );
                }
            } else {
                // With no adjust flag, or no drawable at all, measuring is left entirely to
                // ImageView.
                super.onMeasure( widthMeasureSpec, heightMeasureSpec );
            }
        } else {
            super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        }
    }
}
