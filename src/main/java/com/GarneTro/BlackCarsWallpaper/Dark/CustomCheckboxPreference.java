/*
 * A checkbox preference whose title can wrap onto several lines, done by turning off single-line
 * mode on the bound title view; the four constructors only forward to the superclass.
 */
package com.GarneTro.BlackCarsWallpaper.Dark;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCheckboxPreference extends CheckBoxPreference {
    public CustomCheckboxPreference( Context context ) {
        super( context );
    }

    public CustomCheckboxPreference( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public CustomCheckboxPreference( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
    }

    public CustomCheckboxPreference( final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes ) {
        super( context, attrs, defStyleAttr, defStyleRes );
    }

    @Override
    public final void onBindViewHolder( final PreferenceViewHolder holder ) {
        // Runs after the superclass bind, so the title view is already set up and this setting
        // overrides its single-line mode. Bound holders are reused, so the setting is applied
        // again on every bind.
        super.onBindViewHolder( holder );

        final TextView titleTextView = (TextView) holder.findViewById( android.R.id.title );

        // A layout without the standard title id yields null, and then nothing changes.
        if ( titleTextView != null ) {
            titleTextView.setSingleLine( false );
        }
    }
}
