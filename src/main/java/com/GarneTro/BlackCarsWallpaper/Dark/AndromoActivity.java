package com.GarneTro.BlackCarsWallpaper.Dark;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the theme, the content view, the title and Up.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract boolean isAdsEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void initContentView();

    protected abstract boolean isBackEnabled();

    protected abstract String getScreenName();

    /**
     * The theme the manifest gives this screen, else the application's.
     */
    protected int getActivityTheme() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getActivityTheme());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the content view and the title, and shows Up when the screen can go back.
     */
    protected void initActivity() {
        initContentView();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isBackEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void refreshAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isBackEnabled()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class AdConfig {
        public enum AdType {
            BANNER
        }

        /**
         * The network "none" means the screen shows no ads.
         */
        public boolean isEnabled(Context context, String network) {
            return !"none".equals(network);
        }
    }
}
