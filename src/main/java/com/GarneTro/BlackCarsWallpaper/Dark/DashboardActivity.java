/*
 * Base class for dashboard screens. On create, it either hides the action bar or finds this
 * activity's index in getActivityClasses(). It then shows a banner if the subclass asks for one,
 * and initialises AdManager. The subclasses decide through shouldHideActionBar and showsAds. The
 * options menu adds an always-visible share action, and other items go to ColumnCalculator before
 * the superclass. The onStart, onStop, onPause, onResume and onBackPressed overrides only forward
 * to super.
 */
package com.GarneTro.BlackCarsWallpaper.Dark;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends AndromoRecyclerActivity {

    private ImageView backgroundImage;
    /**
     * Index of this activity in getActivityClasses(), or -1 when unknown. Package-private, and
     * filled in only when the action bar is shown and the value is still -1.
     */
    int currentPosition = -1;

    @Override
    public void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        if ( shouldHideActionBar() ) {
            final ActionBar actionBar = getSupportActionBar();
            if ( actionBar != null ) {
                actionBar.hide();
            }
        } else {
            if ( this.currentPosition == -1 ) {
                // Identify the current activity.
                final String[] activityClasses = getActivityClasses();
                int currentPos = -1;
                final String activityName = getClass().getName();
                // Entries in getActivityClasses() are relative to the package name. An activity
                // outside that package never matches and keeps -1.
                final String prefix = getPackageName() + ".";

                final int count = activityClasses.length;
                for ( int i = 0; i < count; i++ ) {
                    // Example: with package com.x, the entry "Home" matches the class com.x.Home
                    // and gives its index.
                    if ( activityName.equals( prefix + activityClasses[i] ) ) {
                        currentPos = i;
                        break;
                    }
                }
                this.currentPosition = currentPos;
            }
        }

        if ( showsAds() ) {
            // The banner is placed in the contentAdLayout view of the subclass's layout, before
            // AdManager.init() is called.
            AdManager.showBanner( this, (LinearLayout) findViewById( R.id.contentAdLayout ) );
        }

        AdManager.init();
    }

    /**
     * A true result skips the position lookup entirely.
     */
    protected abstract boolean shouldHideActionBar();

    protected abstract boolean showsAds();

    @Override
    public void onDestroy() {
        super.onDestroy();

        if ( this.backgroundImage != null ) {
            this.backgroundImage.setImageDrawable( null );
            this.backgroundImage.setBackgroundDrawable( null );
            this.backgroundImage = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressWarnings( "ConstantConditions" )
    @Override
    public boolean onCreateOptionsMenu( final Menu menu ) {
        final MenuInflater menuInflater = getMenuInflater();
        if ( menuInflater != null ) {
            menuInflater.inflate( R.menu.dashboard_options_menu, menu );
        }

        // Added in code after the XML menu is inflated. Its id R.id.share is the case that
        // onOptionsItemSelected matches to start the share intent.
        MenuItem shareMenuItem = menu.add( 0, R.id.share, 0, R.string.options_menu_share );
        if ( shareMenuItem != null ) {
            shareMenuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
            shareMenuItem.setIcon( R.drawable.ic_share_black_24dp );
        }

        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public boolean onOptionsItemSelected( final MenuItem item ) {
        switch ( item.getItemId() ) {
            case R.id.share:
                startActivity( PermissionHelper.createShareIntent( this ) );
                return true;
            default:
                // ColumnCalculator gets the first chance at the item; super sees it only when that
                // call returns false.
                return ColumnCalculator.handleOptionsItem( this, item ) || super.onOptionsItemSelected( item );
        }
    }
}
