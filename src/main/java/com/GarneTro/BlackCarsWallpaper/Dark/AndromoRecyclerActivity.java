package com.GarneTro.BlackCarsWallpaper.Dark;

/**
 * Base of the screens that list their entries, such as DashboardActivity.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {
}
