package host;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the device's wallpaper service behind WallpaperManager: Robolectric 4.18.1's own
 * shadow of it names an Android 16 class and fails to load on SDK 35. It keeps the wallpaper that
 * was set, says whether setting one is allowed, and broadcasts WALLPAPER_CHANGED after a set, as
 * the device does. robolectric.properties registers it.
 */
@Implements(WallpaperManager.class)
public class WallpaperService {
    private Bitmap wallpaper;
    private boolean setAllowed = true;

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
            throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(data);
        if (bitmap == null) {
            throw new IOException("The stream holds no image");
        }
        wallpaper = bitmap;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        return 1;
    }

    @Implementation
    protected boolean isSetWallpaperAllowed() {
        return setAllowed;
    }

    @Implementation
    protected boolean isWallpaperSupported() {
        return true;
    }

    public Bitmap getWallpaper() {
        return wallpaper;
    }

    public void setSetWallpaperAllowed(boolean allowed) {
        setAllowed = allowed;
    }
}
