/*
 * Shows one photo with its title and caption. newInstance stores everything the page shows in the
 * fragment arguments, and keeps the loader only in a field. onCreateView fills in the texts and
 * applies the stored caption visibility without animation. It then asks the loader for the photo:
 * on a cache hit it sets the photo at once, otherwise an ImageLoadRequest sets it later.
 * setCaptionsVisible works both before and after the view exists, because it always records the
 * state in the arguments.
 */
package com.GarneTro.BlackCarsWallpaper.Dark;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private ImageLoader imageLoader;
    private View captions;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // A field, not an argument, so the loader does not survive recreation by the system.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captions = view.findViewById(R.id.captions);
        // No animation on first display; the stored state is simply applied.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        // A page the pager restored after recreation was made without a loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag is set before the load starts. The request sets a photo only while the tag still
        // equals its path, so it must match this view.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageLoader.loadBitmap(assetPath, new ImageLoadRequest(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Cleared just as ImageLoadRequest.onLoaded clears it after setting a photo.
            photo.setTag(null);
        }
        // A long press on the photo opens the activity's menu: set as wallpaper, share.
        registerForContextMenu(photo);
        return view;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Kept in the arguments, which the pager saves with the page.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // Before onCreateView runs, captions is null. Only the argument changes here, and
        // onCreateView applies it later.
        if (captions == null) {
            return;
        }
        if (animate) {
            // Fades in from transparent when showing and out when hiding. The visibility itself is
            // set right away, below.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            captions.startAnimation(fade);
        }
        captions.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
