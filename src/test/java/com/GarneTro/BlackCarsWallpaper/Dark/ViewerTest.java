/*
 * Tests the photo viewer Gallery217648_Content under Robolectric. Before each test, a tap on the
 * index's second thumbnail starts the viewer, so it opens at pager position 1. Tests drive the
 * viewer through its options menu (via select), its context menu and its pager. They then check
 * the page views, the started intents, the requested permissions and the media store row. The
 * controller and viewer fields are shared state: a test that recreates or rebuilds the activity
 * must reassign viewer before calling page or select.
 */
package com.GarneTro.BlackCarsWallpaper.Dark;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.FileInputStream;

import host.WallpaperService;

import static com.GarneTro.BlackCarsWallpaper.Dark.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The photo viewer, opened by a tap on the index. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * The permission the wallpaper path checks: one test grants it up front, another has the
     * viewer request it.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Kept so a test can recreate the activity; each recreation yields a new instance, so viewer
     * must be read again afterwards.
     */
    private ActivityController<Gallery217648_Content> controller;
    private Gallery217648_Content viewer;

    @Before
    public void openTheSecondPhotoFromTheIndex() {
        // Child 1 of the recycler is the second thumbnail, which is why the viewer's pager starts
        // at position 1.
        Gallery217648 index = startIndex().get();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1).performClick();
        // The intent the click started is the one the viewer is built from, so it carries the
        // tapped position; setup takes the activity through to resumed.
        controller = Robolectric.buildActivity(Gallery217648_Content.class, shadowOf(index).getNextStartedActivity()).setup();
        viewer = controller.get();
    }

    private View page(int position) {
        // Reads the fragment the adapter keeps for that position; the tests only ask for positions
        // 0 to 2, the pages around the opened position 1.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    /** Picks the item from the options menu that the viewer makes. */
    private void select(int id) {
        // A fresh menu is built on each call, so the items reflect the viewer's current state,
        // such as whether wallpapers are allowed.
        RoboMenu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(id);
        // The assertion fails unless the viewer reports that it handled the item.
        assertTrue(viewer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
        idle();
    }

    @Test
    public void opensAtTheTappedPhotoAndEachPageShowsPhotoTitleAndCaption() throws Exception {
        // The manifest's unpinned theme, swapped for the pinned one.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getActivityTheme());
        PhotoViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // A marker object, so the null check below proves the page change cleared the pager's
        // active item.
        pager.activeItem = new Object();
        pager.arrowScroll(View.FOCUS_RIGHT);
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertNull(pager.activeItem);
        Resources res = viewer.getResources();
        // Positions 1 and 2 are checked: pager position i must show entry i of the titles and
        // captions arrays.
        for (int position = 1; position <= 2; position++) {
            View page = page(position);
            assertEquals(res.getStringArray(R.array.Gallery217648_photo_titles)[position],
                    ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals(res.getStringArray(R.array.Gallery217648_photo_captions)[position],
                    ((TextView) page.findViewById(R.id.caption)).getText().toString());
            ImageView photo = page.findViewById(R.id.photo);
            // The file name at the same index, joined to the gallery folder, gives the asset path;
            // for position 1 this is car2.jpg, the photo the share and wallpaper tests compare
            // against.
            String path = "Gallery217648/gallery_0/" + res.getStringArray(R.array.Gallery217648_photo_files)[position];
            // An identity comparison: this passes only when the view holds the very object that
            // ImageLoader returns for that path.
            waitFor(() -> photo.getDrawable() != null
                    && photo.getDrawable() == ImageLoader.getInstance(viewer).loadBitmap(path, null));
        }
    }

    @Test
    public void captionsToggleOnTheLivePagesAndSurviveRecreation() {
        // The toggle must reach every live page, not only the current one, so pages 0 to 2 are all
        // checked.
        select(R.id.captions);
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.GONE, page(position).findViewById(R.id.captions).getVisibility());
        }
        // The hidden state has to outlive recreation; the second toggle then shows the captions on
        // all three pages again.
        controller.recreate();
        viewer = controller.get();
        assertEquals(View.GONE, page(1).findViewById(R.id.captions).getVisibility());
        select(R.id.captions);
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.VISIBLE, page(position).findViewById(R.id.captions).getVisibility());
        }
    }

    @Test
    public void shareCopiesThePhotoAndSharesItThroughTheFileProvider() throws Exception {
        select(R.id.share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(viewer.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the send intent, which chosen pulls out.
        Intent send = chosen(chooser);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
        // The bytes read back through the provider URI must equal the opened photo's asset.
        assertArrayEquals(asset("Gallery217648/gallery_0/car2.jpg"), read(viewer.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperFromTheMenuAsksThenSetsTheCurrentPhoto() throws Exception {
        // With a rationale due, the menu item first shows a dialog, and its positive button leads
        // on to the permission request.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        select(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        // Robolectric also records the permission request as a started activity; it is consumed
        // here, so the next read returns the set-as chooser.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());
        viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        Intent setAs = chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The viewer's copy of the photo is registered in the media store; its first row must
        // point into the app's folder and hold car2.jpg's bytes.
        Cursor row = viewer.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        assertTrue(row.moveToFirst());
        assertTrue(row.getString(0).endsWith("/Black Cars Wallpaper/wallpaper.jpg"));
        assertArrayEquals(asset("Gallery217648/gallery_0/car2.jpg"), read(new FileInputStream(row.getString(0))));
    }

    @Test
    public void longPressOnThePhotoSetsItAsWallpaper() {
        // Granted in advance, so the long press goes straight to the set-as intent with no dialog
        // or request.
        shadowOf(viewer.getApplication()).grantPermissions(WRITE);
        longPressChoose(page(1).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(shadowOf(viewer).getNextStartedActivity()).getAction());
    }

    @Test
    public void aDeviceThatForbidsSettingWallpapersGetsNoWallpaperEntries() {
        // The extracted shadow is WallpaperService; the flag is cleared before the new viewer
        // below is built.
        WallpaperService device = Shadow.extract(WallpaperManager.getInstance(app()));
        device.setSetWallpaperAllowed(false);
        viewer = Robolectric.buildActivity(Gallery217648_Content.class).setup().get();
        RoboMenu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
        ContextMenuBuilder contextMenu = new ContextMenuBuilder(viewer);
        // With wallpapers forbidden, share is the only context entry left, so the size is 1.
        viewer.onCreateContextMenu(contextMenu, null, null);
        assertEquals(1, contextMenu.size());
        assertEquals(viewer.getString(R.string.photo_context_menu_share), contextMenu.getItem(0).getTitle());
    }

    @Test
    public void upReturnsToTheIndex() {
        // The up arrow shows only if the DISPLAY_HOME_AS_UP bit is set.
        assertNotEquals(0, viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }
}
