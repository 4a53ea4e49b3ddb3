/*
 * Subclass of the support FileProvider that adds nothing; all its behaviour comes from the
 * library.
 */
package com.GarneTro.BlackCarsWallpaper.Dark;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
