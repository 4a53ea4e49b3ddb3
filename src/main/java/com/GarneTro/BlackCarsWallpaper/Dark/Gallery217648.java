/*
 * Shows the gallery's bundled photos as square thumbnails in a RecyclerView. A long press opens a
 * context menu to set a photo as wallpaper or to share it. A tap goes through the
 * PhotoClickListener callback to openPhotoDetail, which starts a separate content screen with the
 * photo's index. Setting a wallpaper first checks the external storage write permission and keeps
 * the position in pendingPosition until the permission answer arrives. The photo is then either
 * copied to the public Pictures folder and offered through an ACTION_ATTACH_DATA chooser, or
 * streamed straight to WallpaperManager. wallpaperPending links a direct wallpaper write to the
 * ACTION_WALLPAPER_CHANGED receiver, which shows a success toast once.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery217648 extends AndromoActivity implements PhotoClickListener {
    /**
     * Fixed once when the class loads, by the static block below. It is shared by every instance
     * and by the nested adapter's holders, which read it to decide whether to add the wallpaper
     * menu entry.
     */
    private static boolean wallpaperEnabled = false;
    static {
        wallpaperEnabled = !PermissionHelper.isWallpaperRestricted();
    }
    /**
     * Gates both the share menu entry and its handling in onContextItemSelected.
     */
    private static boolean shareEnabled = true;

    private static AndromoActivity.AdConfig adConfig =
            new AndromoActivity.AdConfig();

    @Override
	protected final boolean isAdsEnabled() {
		return adConfig.isEnabled(this,"none");
	}

    protected RecyclerView.LayoutManager layoutMgr;
    protected RecyclerView photoList;
    PhotoAdapter photoAdapter;

    @Override
	public final String[] getActivityClasses() {
		return getResources().
				getStringArray(com.GarneTro.BlackCarsWallpaper.Dark.R.array.activity_000_classes);
	}
    @Override
	protected final String getActivityTitle() {
		return getString(com.GarneTro.BlackCarsWallpaper.Dark.R.string.Gallery217648_activity_title);
	}


    @Override
	protected final void initContentView() {
        setContentView(com.GarneTro.BlackCarsWallpaper.Dark.R.layout.photo_index_main);
    }

    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registers.
     */
    private final BroadcastReceiver setWallpaperReceiver =
    		new WallpaperSetReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter completeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(setWallpaperReceiver, completeFilter);

        // The -1 sentinel means this runs only on an instance's first onCreate. The grid itself is
        // sized by columnCount, computed below.
        if (calculatedColumnCount == -1) {
            calculatedColumnCount = ColumnCalculator.calculate(this);
        }

        initActivity();
        photoList = (RecyclerView) findViewById(com.GarneTro.BlackCarsWallpaper.Dark.R.id.recycler);
        if (photoList != null) {

        	Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        	// The starting thumbnail edge is a third of the shorter screen side. For a 1080x1920
        	// portrait screen this is min(360, 640) = 360.
        	thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);


        	// round the column count up so the thumbnails fill the whole width
        	columnCount = display.getWidth()/thumbnailSize;
        	// The integer division truncates, so the column count is bumped when the exact ratio
        	// has a remainder. For 1920x1080 landscape: the edge is 360, 1920/360 gives 5 but 5.33
        	// as a double, so there are 6 columns.
        	if (columnCount < ((double) display.getWidth()/thumbnailSize))
        		columnCount +=1;
        	// Shrinks the edge so that columnCount thumbnails fit the width. Continuing the
        	// example, 1920/6 = 320; for portrait, 1080/3 stays 360.
        	thumbnailSize = display.getWidth()/columnCount;

            photoList.setHasFixedSize(true); // allow RecyclerView to avoid unnecessary size checks
            // layoutMode is initialised to LAYOUT_GRID and not reassigned in this class, so the
            // grid branch is taken. Any other value gets a single-column list.
            switch (layoutMode) {
                case LAYOUT_LINEAR: {
                    layoutMgr = new LinearLayoutManager(this);
                    break;
                }
                case LAYOUT_GRID: {
                    layoutMgr = new GridLayoutManager(this, columnCount);
                    break;
                }
                default: {
                    layoutMgr = new LinearLayoutManager(this);
                }
            }
            photoList.setLayoutManager(layoutMgr);
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == LAYOUT_GRID) {
                // Spacing is only added between grid cells; the linear layout gets none.
                photoList.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            photoList.setAdapter(photoAdapter);
        }
        // Loads the ad even when no recycler view was found in the layout.
        AdManager.loadAd(this,(LinearLayout) findViewById(com.GarneTro.BlackCarsWallpaper.Dark.R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Skipping it would leave the receiver registered
        // after the activity is gone.
        unregisterReceiver(setWallpaperReceiver);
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
    public void onResume() {
        super.onResume();
    }

    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    
    @Override
	public final void refreshAds() {
		super.refreshAds();
		// Reloads into the same container that onCreate filled.
		AdManager.loadAd(this,(LinearLayout) findViewById(com.GarneTro.BlackCarsWallpaper.Dark.R.id.contentAdLayout));

	}
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // onCreateContextMenu stores the adapter position as the item id and the action as the
        // group id. -1 is what getAdapterPosition returns when the holder had no position.
        int position = item.getItemId();
        if (position == -1)
            return super.onContextItemSelected(item);
        
        switch (item.getGroupId()) {
            case Menu.FIRST : {
                if (wallpaperEnabled) {
					// The permission answer arrives later in onRequestPermissionsResult, which
					// receives only the request code. So the code and the position are kept in
					// fields until then.
					permissionRequestCode = PERMISSION_REQUEST_WALLPAPER;
					pendingPosition = position;

					final int permissionCheck = ContextCompat
							.checkSelfPermission(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
						// Shows an explanation first when the platform suggests one. Only the
						// positive button goes on to request the permission; cancel sets nothing.
						if (ActivityCompat
								.shouldShowRequestPermissionRationale(this,
										Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String saveRationaleStr = getString(com.GarneTro.BlackCarsWallpaper.Dark.R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										// permissionRequestCode was just set to
										// PERMISSION_REQUEST_WALLPAPER, so both request paths send
										// the same code.
										ActivityCompat
												.requestPermissions(Gallery217648.this,
														new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
														permissionRequestCode);
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setMessage(saveRationaleStr).setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener).create().show();
						} else {
							ActivityCompat
									.requestPermissions(
											this,
											new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
											PERMISSION_REQUEST_WALLPAPER);
						}
					} else {
						// The permission is already held, so the wallpaper is set immediately.
						setWallpaper(pendingPosition);
					}
                }
                break;
            }
            // No menu entry is added with this group id; selecting it would only be consumed.
            case Menu.FIRST + 1 : {
                break;
            }
            case Menu.FIRST + 2 : {
                if (shareEnabled) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String assetFilePath =  getPhotoPath(position);
                    if (assetFilePath != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                "content://" + PROVIDER_NAME + "/" + assetFilePath));
                        shareIntent = Intent.createChooser(shareIntent, getString(com.GarneTro.BlackCarsWallpaper.Dark.R.string.share_using));
                    }
                    else {
                        // A null intent marks that there is nothing to share, so no chooser is
                        // started.
                        shareIntent = null;
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }
        // Every handled group reports the selection as consumed.
        return true;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_WALLPAPER : {
                // grantResults is empty when the request was interrupted; then nothing is set and
                // pendingPosition is simply left for the next request.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                }
                break;
            }
            default:
                // Other request codes go to the base activity.
                super.onRequestPermissionsResult(requestCode,
                        permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Maps a position to an asset path under Gallery217648/gallery_0/, using the photo_files
     * array. The adapter draws thumbnails from a different array (photo_index_files) by the same
     * position, so both arrays must keep the same length and order. An index beyond the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index) {
        String path = "";
        String[] galleryList = 
                getResources().getStringArray(R.array.Gallery217648_photo_files);
        if (galleryList[index] != "") {
            path = "Gallery217648/gallery_0/" + galleryList[index];
        }
        return path;
    }
    
    private void setWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        // On Gingerbread and newer, or when WallpaperHelper requires it, the photo goes through
        // the copy-and-"set as" route. Only older builds reach the direct stream below.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.isSetAsRequired()) {
            shareOrSetWallpaper(index);
            return;
        }
        
        String fileName = getPhotoPath(index);
        if (fileName != "") {
            try {
                // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast it triggers
                // finds the flag. It is reset on failure so that no success toast follows.
                wallpaperPending = true;
                InputStream photo = getResources().getAssets().open(fileName);
                WallpaperManager.getInstance(this).setStream(photo);
                photo.close();
                return;
            } catch (IOException e) {
                wallpaperPending = false;
                Toast toast = Toast.makeText(this,
                        R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Shared with WallpaperSetReceiver. The receiver is registered without a handler, so it runs
     * on the main thread like the code that sets the flag.
     */
    private boolean wallpaperPending = false;
    int calculatedColumnCount = -1;
    private int pendingPosition;
    int permissionRequestCode;

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content URI. If there is no row and the file exists, a row holding only that path is
     * inserted and its URI returned. If the file does not exist, the result is null.
     */
    private static Uri getMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]
                        { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        // The cursor is closed on both the found and the not-found paths before returning.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        else {
            return null;
        }
    }
    
    /**
     * Copies the asset to public storage, resolves a MediaStore URI for the copy, and offers it to
     * any app handling ACTION_ATTACH_DATA, such as a "set as" picker. If no app handles it, a
     * helper fallback or a direct WallpaperManager write is used instead.
     */
    private void shareOrSetWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        String fileName = getPhotoPath(index);
        if (fileName != "") {
            File targetFile = null;
            // wallpaperEnabled is true past the guard above, so the copy is named wallpaper plus
            // the asset's extension.
            Uri targetUri = createWallpaperUri(index, wallpaperEnabled);
            if (wallpaperEnabled && (targetUri != null)) {
                targetFile = new File(targetUri.getPath());
            }
            Uri mediaUri = getMediaUri(this, targetFile);
            if (mediaUri != null) {
                Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                setAsIntent.setDataAndType(mediaUri, "image/*");
                setAsIntent.putExtra("mimeType", "image/*");
                // The grant flags let the chosen app open the MediaStore URI without holding
                // storage permission itself.
                setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                setAsIntent = Intent.createChooser(setAsIntent,
                        getString(R.string.set_as_chooser_title));
                setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(setAsIntent);
                }
                catch (ActivityNotFoundException notFound) {
                    // A fallback from WallpaperHelper, when one is reported, takes precedence over
                    // setting the wallpaper directly.
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);
                        return;
                    }
                    
                    try {
                        // no "set as" handler: set the wallpaper directly from the asset
                        if (fileName != "") {
                            try {
                                // Same direct path as in setWallpaper, with the flag set before
                                // the write so the change broadcast can confirm it.
                                wallpaperPending = true;
                                InputStream photo = getResources().getAssets().open(fileName);
                                WallpaperManager.getInstance(this).setStream(photo);
                                photo.close();
                                return;
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast toast = Toast.makeText(this,
                                        R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                toast.show();
                                return;
                            }
                        }
                        return;
                    }
                    catch (NullPointerException npe) {
                        return;
                    }
                }
            }
        }
    }

    private Uri createWallpaperUri(int photoIndex, boolean useWallpaperFolder) {
        String path = getPhotoPath(photoIndex);
        if (path == "") {
            return null;
        }
        Uri sourceUri = Uri.parse(path);
        if (sourceUri == null) {
            return null;
        }
        String fileName = sourceUri.getLastPathSegment();

        String baseName = fileName;
        // The extension keeps its leading dot, taken from the last dot in the name.
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (useWallpaperFolder) {
            baseName = "wallpaper";
            if ((fileName != null) && !"".equals(fileName)) {
                extension = fileName.substring(fileName.lastIndexOf("."));
            }
            else {
                extension = ".jpg";
            }
        }
        else {
            // Without the wallpaper folder flag, the asset's own file name is kept as the base
            // name, and image.jpg is used only for an empty name.
            if ((fileName == null) || "".equals(fileName)) {
                baseName = "image";
                extension = ".jpg";
            }
        }

        File outputDir;
        // Froyo added getExternalStoragePublicDirectory. Older builds get the same Pictures path
        // assembled by hand.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.FROYO) {
            outputDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES),
                    File.separator + "Black Cars Wallpaper");
        }
        else {
            outputDir = new File(Environment.getExternalStorageDirectory() +
                    File.separator + "Pictures" +
                    File.separator + "Black Cars Wallpaper");
        }

        if (!outputDir.exists()) {
            // The mkdirs result is not checked. If the folder cannot be made, opening the output
            // file fails and the IOException branch below handles it.
            outputDir.mkdirs();
        }
        String outputPath = outputDir.getAbsolutePath();
        if (outputPath != null) {
            outputPath = buildUniqueFilePath(outputPath, baseName, extension);
        }
        Uri outputFile = null;
        if (outputPath != null) {
            outputFile = Uri.parse(outputPath);
        }
        File copiedFile = null;
        if (outputFile != null) {
            copiedFile = new File(outputFile.getPath());
        }
        if (copiedFile != null) {
            try {
                AssetFileDescriptor inputFd = getResources().getAssets().openFd(path);
                copyAssetToFile(inputFd, copiedFile);
                // The scan request lets the copy appear in MediaStore; getMediaUri also inserts a
                // row itself if none is found yet.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFile));
            } catch (IOException e) {
                e.printStackTrace();
                // No partial copy is left for the MediaStore lookup to offer.
                copiedFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return outputFile;
    }

    private static String buildUniqueFilePath(String directoryPath, String baseName, String suffix){
        int nameCount = 0;
        String fileName = baseName + suffix;
        File file = new File(directoryPath, fileName);
        while (file.exists()) {
            nameCount++;
            fileName = baseName + nameCount + suffix;
            file = new File(directoryPath, fileName);
        }
        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Copies data from an asset into a file.
     *
     * @param inputAssetFd the asset AssetFileDescriptor
     * @param outFile the target file
     * @throws IOException if the file cannot be created, written or closed
     */
    private static void copyAssetToFile(AssetFileDescriptor inputAssetFd, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KiB chunks; read returns -1 at the end of the asset.
            byte[] buf = new byte[8 * 1024];
            int len;
            in = new BufferedInputStream(inputAssetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so that createWallpaperUri can delete the partial file and show the failure
            // toast.
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                // Closing the buffered output stream flushes its last bytes, so a write failure
                // can surface here and is rethrown as well.
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The system sends ACTION_WALLPAPER_CHANGED for any wallpaper change. The wallpaperPending
     * flag limits the toast to changes started here, and clearing it makes the toast show once per
     * write.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Holds one entry per name in photo_index_files and fills each square holder's ImageView
     * through the shared ImageLoader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder> {

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener listener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View v, int thumbnailSize, PhotoClickListener contentListener) {
                super(v);
                listener = contentListener;
                v.setOnClickListener(this);
                // A context menu listener is only attached when at least one menu action is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)v.findViewById(com.GarneTro.BlackCarsWallpaper.Dark.R.id.thumbnail);
                if (thumbnail != null) {
                    // The layout params assume the thumbnail's parent in index_grid_entry is a
                    // LinearLayout; they give every cell the same square edge.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                	// getAdapterPosition can be -1 while the list is changing; that value is
                	// passed on unchanged.
                	int position = getAdapterPosition();
                    listener.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(com.GarneTro.BlackCarsWallpaper.Dark.R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The item id carries the position and the group id the action, which
                    // onContextItemSelected decodes.
                    menu.add(Menu.FIRST, position, 0, com.GarneTro.BlackCarsWallpaper.Dark.R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(Menu.FIRST + 2, position, 0, com.GarneTro.BlackCarsWallpaper.Dark.R.string.photo_context_menu_share);
                }
            }
        }

        int photoListRes = com.GarneTro.BlackCarsWallpaper.Dark.R.array.Gallery217648_photo_index_files;

        Resources resources;

        String[] photoFiles;

        private final LayoutInflater inflater;

        private ImageLoader imageLoader = null;
        private PhotoClickListener listener;
        private int thumbSize;


        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener contentListener){
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader
                    .getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoListRes);
            thumbSize = thumbnailSize;
            listener = contentListener;
        }

        @Override
        public final void onBindViewHolder(ThumbnailHolder holder, int position) {
            if (holder != null) {
                if (holder.thumbnail != null) {
                    // Uses the same asset folder prefix as getPhotoPath, but with the names from
                    // the index array.
                    String fileName = "Gallery217648/gallery_0/" + photoFiles[position];
                    final ImageLoadRequest request
                    = new ImageLoadRequest(holder.thumbnail, fileName);
                    // The tag records which file this recycled view is waiting for. When
                    // loadBitmap returns a drawable at once, it is shown and the tag is cleared.
                    holder.thumbnail.setTag(fileName);
                    BitmapDrawable thumb = imageLoader.loadBitmap(fileName, request);
                    if (thumb != null) {
                        holder.thumbnail.setImageDrawable(thumb);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the view itself.
            View entryView = LayoutInflater.from(parent.getContext())
                    .inflate(com.GarneTro.BlackCarsWallpaper.Dark.R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(entryView, thumbSize, listener);
        }
    }

    /**
     * Identifies the wallpaper permission request in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_WALLPAPER = 2;

    private static final String PROVIDER_NAME
            = "com.GarneTro.BlackCarsWallpaper.Dark.provider.FileAssetProvider";

    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutMode = LAYOUT_GRID;

    private static final int LAYOUT_LINEAR = 0;
    private static final int LAYOUT_GRID = 1;

    @Override
    public final void openPhotoDetail(int photoIndex) {
        try {
            // The content screen is looked up by name at run time. If the class is missing, the
            // exception is swallowed and the tap does nothing. CLEAR_TOP reuses an existing
            // content screen, and index_position passes the tapped position.
            Class contentView = Class.forName("com.GarneTro.BlackCarsWallpaper.Dark.Gallery217648_Content");
            if (contentView != null) {
                Intent i = new Intent(this, contentView);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("index_position", photoIndex);
                Navigator.start(this, i);
            }
        } catch (ClassNotFoundException e) {
        }
    }
    @Override
	protected final boolean isBackEnabled() {
		return false;
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}
}
