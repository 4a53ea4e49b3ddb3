/*
 * Serves the app's bundled assets by content URI, where the URI path without its leading slash is
 * the asset name. query gives a one-row metadata cursor, and the two open methods give asset file
 * descriptors. The AssetManager set in onCreate serves all reads. Every type is reported as
 * image/jpeg, and the write methods change nothing.
 */
package com.GarneTro.BlackCarsWallpaper.Dark;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query( final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder ) {
        final String assetName = uri.getPath().substring( 1 );

        long size = 0;
        if ( assetName != null ) {
            try {
                // openFd works only on assets stored uncompressed. For a compressed or missing
                // asset it throws IOException, which is swallowed and leaves the size at 0.
                final AssetFileDescriptor assetFileDescriptor = this.assetManager.openFd( assetName );
                if ( assetFileDescriptor != null ) {
                    size = assetFileDescriptor.getLength();
                    try {
                        assetFileDescriptor.close();
                    } catch ( final IOException e ) {
                        // ignore
                    }
                }
            } catch ( final IOException e ) {
                // ignore
            }
        }

        String[] returnedColumns;
        // A size of 0 leaves the SIZE column out instead of reporting zero. Both layouts keep the
        // order DISPLAY_NAME, MIME_TYPE, DATA.
        if ( size == 0 ) {
            returnedColumns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            returnedColumns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }

        final MatrixCursor matrixCursor = new MatrixCursor( returnedColumns );
        if ( size == 0 ) {
            // The last path segment serves as both display name and DATA, and the type is always
            // image/jpeg. The projection, selection and sort order are ignored.
            matrixCursor.addRow( new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} );
        } else {
            matrixCursor.addRow( new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()} );
        }

        return matrixCursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile( final Uri uri, final String mode ) throws FileNotFoundException {
        final String assetName = uri.getPath().substring( 1 );
        if ( assetName == null ) {
            throw new FileNotFoundException( createOpenErrorMessage( uri ) );
        }

        try {
            // An IOException becomes the FileNotFoundException that ContentProvider open methods
            // declare, with a message that names the URI.
            return this.assetManager.openFd( assetName );
        } catch ( final IOException e ) {
            throw new FileNotFoundException( createOpenErrorMessage( uri ) );
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile( final Uri uri, final String mimeTypeFilter, final Bundle opts ) throws FileNotFoundException {
        // Works like openAssetFile; the MIME filter and options are ignored.
        final String assetName = uri.getPath().substring( 1 );
        if ( assetName == null ) {
            throw new FileNotFoundException( createOpenErrorMessage( uri ) );
        }

        try {
            return this.assetManager.openFd( assetName );
        } catch ( final IOException e ) {
            throw new FileNotFoundException( createOpenErrorMessage( uri ) );
        }
    }

    @Override
    public ParcelFileDescriptor openFile( final Uri uri, final String mode ) throws FileNotFoundException {
        return null;
    }

    @Override
    public int delete( final Uri uri, final String selection, final String[] selectionArgs ) {
        return 0;
    }

    @Override
    public String getType( final Uri uri ) {
        return "image/jpeg";
    }

    @Override
    public Uri insert( final Uri uri, final ContentValues values ) {
        return null;
    }

    @Override
    public int update( final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs ) {
        return 0;
    }

    private static String createOpenErrorMessage( final Uri uri ) {
        // Builds the text from a string resource through the application singleton, with the URI
        // as the format argument.
        return AndromoApplication.getInstance().getString( R.string.unable_to_open_file, uri );
    }
}
