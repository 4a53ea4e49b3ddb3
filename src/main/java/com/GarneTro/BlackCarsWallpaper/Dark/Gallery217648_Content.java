/*
 * Shows the gallery's bundled asset photos in a swipeable pager, one PhotoViewerFragment per entry
 * of the Gallery217648_photo_files array, and lets the user share the current photo or set it as
 * wallpaper. Sharing copies the asset into private storage and offers a file-provider URI through
 * a chooser. Setting the wallpaper first checks the write-storage permission, then either streams
 * the asset straight to WallpaperManager or copies it into the public Pictures directory,
 * registers it with MediaStore and offers an attach-data chooser. Caption visibility is shared
 * state: it is saved across recreation, handed to new fragments and pushed to live ones through
 * the adapter's weak references. The wallpaper-changed receiver is registered in onCreate and
 * unregistered in onDestroy, and it shows a success toast only while wallpaperPending is set.
 */
package com.GarneTro.BlackCarsWallpaper.Dark;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery217648_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares one ad configuration; isAdsEnabled queries
     * it under the key "none".
     */
    private static AndromoActivity.AdConfig adConfig = new AndromoActivity.AdConfig();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager on the page given by the "index_position" intent extra
     * instead of page 0.
     */
    private boolean honorIntentIndex = true;
    /**
     * Evaluated once when the activity is constructed; it hides the wallpaper menu entries and
     * gates both wallpaper paths.
     */
    private boolean wallpaperSupported = !PermissionHelper.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsAvailable = true;
    private final BroadcastReceiver setWallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before WallpaperManager.setStream and cleared on failure or by WallpaperSetReceiver
     * after its toast, so only changes made through the direct stream path produce the success
     * message.
     */
    private boolean wallpaperPending = false;
    /**
     * Only a starting value; onCreate overwrites it from the saved state or from
     * captionsAvailable.
     */
    private boolean captionsVisible = captionsAvailable;
    private ImageLoader imageLoader = null;
    private int permissionRequestCode;

    @Override
    protected final boolean isAdsEnabled() {
        return adConfig.isEnabled(this, "none");
    }

    @Override
    protected final boolean isBackEnabled() {
        return true;
    }

    @Override
    protected final int getActivityTheme() {
        // Unpinned detail themes are swapped for their pinned counterparts; any other theme passes
        // through unchanged.
        int theme = super.getActivityTheme();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery217648_activity_title);
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.photo_main);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initActivity();

        // A recreated activity keeps the user's caption choice; a saved state without the key
        // falls back to visible.
        if (bundle != null) {
            captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAvailable;
        }

        imageLoader = ImageLoader.getInstance(this);

        // The receiver is registered in onCreate and unregistered in onDestroy, so it lives
        // exactly as long as the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(setWallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages; at a density of 2.0 this gives 32.0,
        // cast to 32 px.
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16,
                getResources().getDisplayMetrics()
        );
        pager.setPageMargin((int) px);
        pager.setAdapter(pagerAdapter);
        // The listener is attached before the jump below, so that jump is reported to
        // onPageSelected, which applies the caption state to the starting page.
        pager.setOnPageChangeListener(this);

        if (honorIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            // -1 means either no extras or no index, and the pager then stays on page 0.
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        // refreshAds repeats this call so the banner can be reloaded later into the same
        // container.
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdType.BANNER);
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(setWallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdType.BANNER);
    }

    /**
     * Returns null when sharing is off, the position has no asset, or reading or copying the asset
     * throws, because the catch block swallows the exception. The copy is named from the current
     * time in milliseconds plus the asset's extension, so an asset ending ".png" becomes
     * "<millis>.png" in getFilesDir().
     */
    private Intent createShareIntent(int position) {
        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                String ext = assetPath.substring(assetPath.lastIndexOf("."));
                String filename = System.currentTimeMillis() + ext;

                // The asset is copied to private storage so it can be shared through the file provider
                File file = new File(getFilesDir(), filename);
                try {
                    InputStream inputStream = getAssets().open(assetPath);
                    byte[] buf = new byte[1024];
                    int len;
                    FileOutputStream outputStream = new FileOutputStream(file);
                    while ((len = inputStream.read(buf, 0, buf.length)) > 0) {
                        outputStream.write(buf, 0, len);
                    }
                    outputStream.close();
                    inputStream.close();

                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // The read grant lets the receiving app open the content URI without needing
                    // any storage permission of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                    return intent;
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    /**
     * Passes null through when no share intent could be built, so both callers check for null
     * before calling startActivity.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent intent = createShareIntent(position);
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Maps a pager position to its asset path. For example, position 0 with a first array entry of
     * "car.jpg" gives "Gallery217648/gallery_0/car.jpg". Out-of-range positions return "", which
     * every caller treats as having no photo.
     */
    private String getPhotoAssetPath(int position) {
        String[] files = getResources().getStringArray(R.array.Gallery217648_photo_files);
        if (position >= 0 && position < files.length) {
            String filename = files[position];
            if (filename != "") {
                return "Gallery217648/gallery_0/" + files[position];
            }
        }

        return "";
    }

    /**
     * instantiateItem hands back the adapter's fragment for that position, creating it if needed.
     * The range check lets callers pass position + 1 on the last page without effect.
     */
    private void setFragmentCaptions(int position, boolean captionsVisible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, animate);
            }
        }
    }

    /**
     * During a swipe, position is the left-hand page and position + 1 is the one sliding in.
     * Swiping from page 3 to page 4 updates pages 3 and 4, so neither shows a stale caption state.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setFragmentCaptions(position, captionsVisible, false);
        setFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's activeItem reference on every page change before the new page
        // receives the caption state.
        pager.activeItem = null;
        setFragmentCaptions(position, captionsVisible, false);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Features that are switched off have their inflated items removed; the share action is
        // not part of the inflated menu and is added below only when sharing is enabled.
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                // Keeps share as a toolbar icon rather than letting it fall into the overflow
                // menu.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;
            case R.id.captions:
                // The flag is flipped first, so the current page animates to the new state while
                // other live pages switch without animation in the loop below.
                captionsVisible = !captionsVisible;
                int position = pager.getCurrentItem();
                setFragmentCaptions(position, captionsVisible, true);

                // Only fragments that are still alive are updated; the others pick up the state when created
                for (int index = 0; index < pagerAdapter.getCount(); index++) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(index);
                    // Pages never created have no map entry, and destroyed pages hold a cleared
                    // reference; both yield null and are skipped.
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (index != position && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setAsWallpaper() {
        // Both request paths use code 2, which onRequestPermissionsResult matches to run
        // setWallpaper once permission is granted.
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // True only after an earlier denial; the dialog explains the need first and requests
            // the permission only if the user taps OK.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery217648_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // With the permission already held, the wallpaper is set at once for the page
            // currently shown.
            setWallpaper(pager.getCurrentItem());
        }
    }

    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        // One listener serves both buttons, which is why the caller checks for BUTTON_POSITIVE.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // grantResults can be empty if the permission prompt was interrupted; a denial or
                // an empty result leaves the wallpaper unchanged without any message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Entries are added only for enabled features, so with both disabled the menu shows just
        // its header.
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperSupported) {
            // Group ids, not item ids, pick the action in onContextItemSelected: Menu.FIRST is
            // wallpaper, Menu.FIRST + 2 is share.
            menu.add(Menu.FIRST, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(Menu.FIRST + 2, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        int position = pager.getCurrentItem();
        // Actions are chosen by group id to match onCreateContextMenu; the Menu.FIRST + 1 group is
        // consumed and does nothing, and unknown groups go to the superclass.
        if (position != -1) {
            switch (item.getGroupId()) {
                case Menu.FIRST:
                    if (wallpaperSupported) {
                        setAsWallpaper();
                    }
                    break;
                case Menu.FIRST + 1:

                    break;
                case Menu.FIRST + 2:
                    if (shareEnabled) {
                        Intent intent = createShareChooser(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    /**
     * The direct stream path is taken only on versions below Gingerbread when WallpaperHelper
     * reports no stream-set support; every other case goes through the chooser in
     * setWallpaperViaIntent. The pending flag is set before setStream so the wallpaper-changed
     * broadcast that follows triggers the success toast.
     */
    private void setWallpaper(int position) {
        if (wallpaperSupported) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsStreamSet()) {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream photoStream = getResources().getAssets().open(assetPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(photoStream);
                        photoStream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaIntent(position);
            }
        }
    }

    /**
     * Copies the asset to public storage, resolves a MediaStore content URI for the copy and
     * offers it to any app that accepts ACTION_ATTACH_DATA. If no app can handle the chooser, it
     * shows WallpaperHelper's fallback when there is one, or else sets the wallpaper directly from
     * the asset stream.
     */
    private void setWallpaperViaIntent(int position) {
        if (wallpaperSupported) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                Uri tempUri = createWallpaperUri(position, wallpaperSupported);
                Uri wallpaperUri = findOrInsertMediaUri(this, new File(tempUri.getPath()));
                if (wallpaperUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(wallpaperUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The receiving app needs read access to the content URI it gets; the write
                    // grant is passed along as well.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Lets the chooser start its target as a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream photoStream = getResources().getAssets().open(assetPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(photoStream);
                                        photoStream.close();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up an existing MediaStore image row whose _data column equals the file's absolute
     * path; a match with _ID 42 gives EXTERNAL_CONTENT_URI with "42" appended. Otherwise it
     * inserts a new row for the file if the file exists, and returns null if the file is missing,
     * for example after a failed copy deleted it.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        String[] columns = {MediaStore.Images.ImageColumns._ID};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "_data=? ", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        }
        if (cursor != null) {
            cursor.close();
        }

        if (file.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.ImageColumns.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }

        return null;
    }

    private Uri createWallpaperUri(int position, boolean fileWallpaper) {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                // For "Gallery217648/gallery_0/car.jpg" the last segment is "car.jpg" and the
                // extension is ".jpg", dot included.
                String tempFilename = uri.getLastPathSegment();
                String tempFileext = tempFilename.substring(tempFilename.lastIndexOf("."));

                String filename = tempFilename;
                String fileext = tempFileext;
                // Wallpaper copies always use the base name "wallpaper" with the asset's
                // extension, so repeated saves become wallpaper.jpg, wallpaper1.jpg and so on,
                // never overwriting earlier ones.
                if (fileWallpaper) {
                    filename = "wallpaper";
                    if (tempFilename == null || "".equals(tempFilename)) {
                        fileext = ".jpg";
                    }
                } else {
                    if (tempFilename == null || "".equals(tempFilename)) {
                        filename = "image";
                        fileext = ".jpg";
                    }
                }

                File root;
                // From Froyo on, the public Pictures directory comes from the API; older versions
                // build the same path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Cars Wallpaper");
                } else {
                    root = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Cars Wallpaper");
                }

                // Creates the app's subfolder and any missing parents the first time a wallpaper
                // is saved.
                if (!root.exists()) {
                    root.mkdirs();
                }

                String filepath = root.getAbsolutePath();
                if (filepath != null) {
                    filepath = uniqueFileUri(filepath, filename, fileext);
                }

                Uri fileUri = null;
                File fileWallpaperFile = null;
                if (filepath != null) {
                    fileUri = Uri.parse(filepath);
                    if (fileUri != null) {
                        fileWallpaperFile = new File(fileUri.getPath());
                    }
                }

                if (fileWallpaperFile != null) {
                    try {
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(assetFd, fileWallpaperFile);
                        // Asks the media scanner to index the copy. Because the scan is
                        // asynchronous, findOrInsertMediaUri may not find the row yet and then
                        // inserts one itself.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No partial copy is left for the MediaStore lookup to offer.
                        fileWallpaperFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                // The URI is returned even when the copy failed; the file has then been deleted,
                // so findOrInsertMediaUri finds nothing and the intent path stops.
                return fileUri;
            }
        }

        return null;
    }

    // Appends a counter to the name until no file with that name exists in the directory
    private static String uniqueFileUri(String dir, String filename, String ext) {
        String testName = filename + ext;
        int inc = 0;
        File testFile = new File(dir, testName);
        while (testFile.exists()) {
            testName = filename + (++inc) + ext;
            testFile = new File(dir, testName);
        }

        return "file://" + dir + File.separator + testName;
    }

    /**
     * Copies the asset through buffered streams in 8 KB chunks until read returns -1. Failures are
     * logged and rethrown, so createWallpaperUri can delete the partial file and show the failure
     * toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buf = new byte[8192];

            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));

            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The input stream is closed first; the streams are closed in this finally block
            // whether the copy succeeded or threw.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under "CaptionState", the key that both onCreate and onRestoreInstanceState
            // read back with a default of true.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Same key and default as in onCreate; it is set before the superclass restores the
            // rest of the saved state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Supplies one PhotoViewerFragment per photo asset, and the page count is the length of the
     * files array. fragmentRefs maps positions to weak references, so the caption toggle can reach
     * live fragments without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Gallery217648_photo_files).length;
        }

        /**
         * The files, titles and captions arrays are indexed by the same position, so titles and
         * captions must be at least as long as files. Each new fragment receives the caption state
         * current at its creation, which is how pages created after a toggle pick up the change.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] files = res.getStringArray(R.array.Gallery217648_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery217648_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery217648_photo_captions);

                if (files != null && titles != null && captions != null) {
                    String filename = files[position];
                    String title = titles[position];
                    String caption = captions[position];
                    return PhotoViewerFragment.newInstance("Gallery217648/gallery_0/" + filename, title, caption, captionsVisible, imageLoader);
                }
            }

            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The reference is cleared but the map entry is kept, so later lookups for this
            // position return null through ref.get().
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Called both by the pager and by setFragmentCaptions; any older reference for this
            // position is cleared before it is replaced by one to the returned fragment.
            final Object ret = super.instantiateItem(container, position);
            if (ret != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment) ret;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return ret;
        }
    }

    /**
     * Receives ACTION_WALLPAPER_CHANGED for as long as the activity is registered, but reacts only
     * when wallpaperPending was set by this activity. It then clears the flag, so later wallpaper
     * changes stay silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
