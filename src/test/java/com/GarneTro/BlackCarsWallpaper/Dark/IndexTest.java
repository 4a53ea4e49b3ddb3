/*
 * Robolectric tests of the photo index, started through the app's launch intent just as a device
 * would start it. Each test gets a fresh activity and its recycler from start(). The tests cover
 * the grid, tapping a photo, the long-press menu's wallpaper and share paths, and the asset
 * content provider. Started screens are checked through getNextStartedActivity, which removes each
 * intent from the queue as it is read. All photos are bound at once, so a child's index is also
 * its photo's index.
 */
package com.GarneTro.BlackCarsWallpaper.Dark;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import host.WallpaperService;

import static com.GarneTro.BlackCarsWallpaper.Dark.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The photo index, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    /**
     * Asset folder of the photos; the names in the index's file array are relative to it.
     */
    private static final String PHOTOS = "Gallery217648/gallery_0/";
    /**
     * Permission to write to storage; the wallpaper tests either grant it or have the app ask for
     * it.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Gallery217648 activity;
    private RecyclerView list;

    @Before
    public void start() {
        // startIndex registers the media store before the launch, so the wallpaper copies below
        // can be indexed.
        activity = startIndex().get();
        list = activity.findViewById(R.id.recycler);
    }

    @Test
    public void startShowsTheTitleAndEachPhotoOnceDecoded() throws Exception {
        assertEquals(activity.getString(R.string.Gallery217648_activity_title), activity.getTitle());
        // 320 px wide: thumbnails of a third of the smaller side, 106 px, rounded up to 4 columns.
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        final String[] photos = activity.getResources().getStringArray(R.array.Gallery217648_photo_index_files);
        // Every photo has a bound child, so child i is photo i below.
        assertEquals(photos.length, list.getChildCount());
        // Runs the main looper while the loader decodes on its own thread, until every thumbnail
        // is set.
        waitFor(() -> {
            for (int i = 0; i < photos.length; i++) {
                ImageView thumbnail = list.getChildAt(i).findViewById(R.id.thumbnail);
                if (thumbnail.getDrawable() == null
                        || thumbnail.getDrawable() != ImageLoader.getInstance(activity).loadBitmap(PHOTOS + photos[i], null)) {
                    return false;
                }
            }
            return true;
        });
        View ads = activity.findViewById(R.id.contentAdLayout);
        // The index shows no ads, so its ad container is gone.
        assertEquals(View.GONE, ads.getVisibility());
    }

    @Test
    public void aThumbnailReboundBeforeItsPhotoArrivesKeepsTheNewerPhoto() {
        // A bare view is enough here; no list is involved.
        ImageView thumbnail = new ImageView(activity);
        ImageLoadRequest request = new ImageLoadRequest(thumbnail, PHOTOS + "car1.jpg");
        // The view is rebound to car2 before car1's photo arrives.
        thumbnail.setTag(PHOTOS + "car2.jpg");
        request.onLoaded(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
        // The late car1 photo is dropped, and the tag still names car2.
        assertNull(thumbnail.getDrawable());
        assertEquals(PHOTOS + "car2.jpg", thumbnail.getTag());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        list.getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery217648_Content.class.getName(), next.getComponent().getClassName());
        // The tapped position reaches the viewer in the extra "index_position".
        assertEquals(2, next.getIntExtra("index_position", -1));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItsMediaUri() throws Exception {
        // Granted up front, so no permission prompt gets in the way.
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Black Cars Wallpaper");
        // Two rounds on the same photo: the second copy gets a new name, wallpaper1.jpg, instead
        // of replacing the first.
        for (String name : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
            longPressChoose(list.getChildAt(1), R.string.photo_context_menu_wallpaper);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent setAs = chosen(chooser);
            assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
            File copy = new File(folder, name);
            // Child 1 holds car2.jpg, and the copy matches that asset byte for byte.
            assertArrayEquals(asset(PHOTOS + "car2.jpg"), read(new FileInputStream(copy)));
            // Looks the copy up in the media store by its file path. The set-as intent must carry
            // that row's content URI, which is the collection URI with the row id appended.
            Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Images.Media._ID}, "_data=?", new String[] {copy.getAbsolutePath()}, null);
            assertTrue(row.moveToFirst());
            assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0)), setAs.getData());
        }
    }

    @Test
    public void setAsWallpaperAsksForStorageFirstAndSetsWhenGranted() {
        // With a rationale required, the app shows its own explanation dialog before asking for
        // the permission.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        longPressChoose(list.getChildAt(0), R.string.photo_context_menu_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog leads to the system permission request.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        // Robolectric also records the request as a started ACTION_REQUEST_PERMISSIONS intent,
        // which is taken off the queue here.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // A denial starts nothing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A grant continues the wallpaper flow, and the set-as chooser is started.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(shadowOf(activity).getNextStartedActivity()).getAction());
    }

    @Test
    public void shareOffersTheAssetThroughTheAssetProvider() {
        // Child 3 holds car4.jpg.
        longPressChoose(list.getChildAt(3), R.string.photo_context_menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chosen(chooser);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Shared as a content URI made of the provider's authority and the asset path, so no file
        // copy is made.
        assertEquals(Uri.parse("content://com.GarneTro.BlackCarsWallpaper.Dark.provider.FileAssetProvider/" + PHOTOS + "car4.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void assetProviderServesASharedPhotoToAnotherApp() throws Exception {
        String base = "content://com.GarneTro.BlackCarsWallpaper.Dark.provider.FileAssetProvider/";
        Uri uri = Uri.parse(base + PHOTOS + "car1.jpg");
        ContentResolver resolver = activity.getContentResolver();
        byte[] photo = asset(PHOTOS + "car1.jpg");
        // One row describes the asset: its display name is the last path segment, its size is the
        // asset's byte length, and its data column holds the bare file name.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("car1.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        assertEquals("car1.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        // Reading through the resolver gives back exactly the asset's bytes.
        assertArrayEquals(photo, read(resolver.openInputStream(uri)));
        assertEquals("image/jpeg", resolver.getType(uri));

        // A path that is no asset: no size in the row, and opening it fails with the app's message.
        Uri missing = Uri.parse(base + PHOTOS + "none.jpg");
        // A column index of -1 means the row has no SIZE column at all.
        assertEquals(-1, resolver.query(missing, null, null, null, null).getColumnIndex(MediaStore.MediaColumns.SIZE));
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message is the app's string formatted with the URI.
            assertEquals(activity.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    @Test
    public void withNoSetAsAppThePhotoIsSetDirectlyAndTheChangeToastsOnce() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // With checkActivities on, starting an intent that no activity resolves fails, as it would
        // on a device with no set-as app.
        shadowOf(activity.getApplication()).checkActivities(true);
        longPressChoose(list.getChildAt(0), R.string.photo_context_menu_wallpaper);
        // The wallpaper manager's shadow records any photo that was set directly.
        WallpaperService wallpaper = Shadow.extract(WallpaperManager.getInstance(activity));
        assertNotNull(wallpaper.getWallpaper());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A later wallpaper-changed broadcast must not show a second toast, so the count stays at
        // 1.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withNoSetAsAppTheWallpaperPickerIsOfferedWhenThereIsOne() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        shadowOf(activity.getApplication()).checkActivities(true);
        // Registers an activity that resolves ACTION_SET_WALLPAPER, so WallpaperHelper.hasFallback
        // returns true.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.picker";
        picker.activityInfo.name = "com.example.picker.Picker";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        longPressChoose(list.getChildAt(0), R.string.photo_context_menu_wallpaper);
        // The picker is started instead, and no wallpaper is set directly.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        WallpaperService wallpaper = Shadow.extract(WallpaperManager.getInstance(activity));
        assertNull(wallpaper.getWallpaper());
    }
}
