package com.GarneTro.BlackCarsWallpaper.Dark;

import android.app.Application;

/**
 * The app's Application; FileAssetProvider reaches the app's strings through getInstance().
 */
public class AndromoApplication extends Application {
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
