/*
 * Robolectric tests that build single classes outside the photo screens and check what each
 * produces. host() gives a plain activity whose content is one FrameLayout, and root() returns
 * that frame, so views can be attached to a window and detached again. Dashboard is a minimal
 * DashboardActivity subclass, and a static flag chooses its action bar before each build. Each
 * remaining test measures, binds, parcels or initialises one class and checks the result.
 */
package com.GarneTro.BlackCarsWallpaper.Dark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Parcel;
import android.support.v7.preference.PreferenceGroupAdapter;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.lang.reflect.Method;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The parts that no screen of this app uses, each with a caller. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /** A dashboard as an app would make one. */
    public static class Dashboard extends DashboardActivity {
        /**
         * Static because Robolectric, not the test, builds the activity; the test sets it before
         * each build.
         */
        static boolean hideActionBar;

        @Override
        protected boolean shouldHideActionBar() {
            return hideActionBar;
        }

        /**
         * Returns true and leaves the container visible with one child. The test then expects
         * DashboardActivity to have hidden and emptied it anyway.
         */
        @Override
        protected boolean showsAds() {
            // Its layout, with an ad container that shows, before DashboardActivity looks it up.
            setContentView(R.layout.photo_main);
            LinearLayout ads = findViewById(R.id.contentAdLayout);
            ads.setVisibility(View.VISIBLE);
            ads.addView(new View(this));
            return true;
        }

        @Override
        protected boolean isAdsEnabled() {
            return true;
        }

        @Override
        public String[] getActivityClasses() {
            // The names the dashboard matches itself against. This class is second, so the test
            // expects currentPosition 1 while the action bar is shown.
            return new String[] {"Gallery217648", "PartsTest$Dashboard"};
        }

        @Override
        protected String getActivityTitle() {
            return "Dashboard";
        }

        @Override
        protected void initContentView() {
        }

        @Override
        protected boolean isBackEnabled() {
            // Back is enabled, so Up shows and finishes the screen.
            return true;
        }

        @Override
        protected String getScreenName() {
            return "Dashboard";
        }
    }

    private static Activity host() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A FrameLayout, so root() finds it as the first child of the content view.
        activity.setContentView(new FrameLayout(activity));
        return activity;
    }

    private static ViewGroup root(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void dashboardFindsItsPlaceShowsNoAdsSharesTheAppAndPassesOtherItemsOn() {
        Dashboard.hideActionBar = false;
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // With the action bar shown, the dashboard finds its own entry at index 1.
        assertEquals(1, dashboard.currentPosition);
        assertTrue(dashboard.getSupportActionBar().isShowing());
        LinearLayout ads = dashboard.findViewById(R.id.contentAdLayout);
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(0, ads.getChildCount());

        RoboMenu menu = new RoboMenu(dashboard);
        dashboard.onCreateOptionsMenu(menu);
        // The share item starts a chooser. The test checks the ACTION_SEND inside it, whose text
        // contains the package name.
        assertTrue(dashboard.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.share)));
        Intent send = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));

        // Not the dashboard's nor the calculator's: the base screen takes Up and goes back.
        shadowOf(dashboard).clickMenuItem(android.R.id.home);
        assertTrue(dashboard.isFinishing());

        Dashboard.hideActionBar = true;
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertFalse(dashboard.getSupportActionBar().isShowing());
        // With the action bar hidden, no position is found: -1.
        assertEquals(-1, dashboard.currentPosition);
    }

    /**
     * Measures and lays out a 2000x1000 list, attaches it, and reads the span count. It then
     * attaches the list again and checks that the count stays the same.
     */
    private static int spanCountInAWindowOf2000Pixels() {
        Activity activity = host();
        RecyclerView list = new RecyclerView(activity);
        // 3 is the requested column count that the manager starts from.
        ColumnGridLayoutManager grid = new ColumnGridLayoutManager(activity, 3);
        list.setLayoutManager(grid);
        list.measure(makeMeasureSpec(2000, EXACTLY), makeMeasureSpec(1000, EXACTLY));
        list.layout(0, 0, 2000, 1000);
        // The span count is read only after the list is attached to the window.
        root(activity).addView(list);
        int span = grid.getSpanCount();
        // Attached again: still computed from the 3 requested, not from the last result.
        root(activity).removeView(list);
        root(activity).addView(list);
        assertEquals(span, grid.getSpanCount());
        return span;
    }

    @Test
    @Config(qualifiers = "w1200dp-h1920dp-large-mdpi")
    public void columnGridOnALargeScreenFollowsTheWindowWidth() {
        // 1200 px screen and 3 requested: 400 px columns, so 5 in a 2000 px window.
        assertEquals(5, spanCountInAWindowOf2000Pixels());
    }

    @Test
    public void columnGridOnASmallScreenKeepsTheRequestedCount() {
        // On the default small screen, the count stays at the 3 requested, even in a 2000 px
        // window.
        assertEquals(3, spanCountInAWindowOf2000Pixels());
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapterWhenDetached() {
        Activity activity = host();
        DetachingRecyclerView list = new DetachingRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Any adapter will do; 10 items and no listener.
        list.setAdapter(new Gallery217648.PhotoAdapter(activity, 10, null));
        root(activity).addView(list);
        // Detaching from the window must leave the list with no adapter.
        root(activity).removeView(list);
        assertNull(list.getAdapter());
    }

    @Test
    public void aspectRatioImageViewFitsTheDrawableAndANamedAncestorCapsIt() {
        Activity activity = host();
        ShapeDrawable photo = new ShapeDrawable();
        photo.setIntrinsicWidth(200);
        photo.setIntrinsicHeight(100);

        // The viewer's page: a 200x100 image in a 400x400 box gives 400x200.
        View page = LayoutInflater.from(activity).inflate(R.layout.photo_page, root(activity), false);
        AspectRatioImageView fitted = page.findViewById(R.id.photo);
        fitted.setImageDrawable(photo);
        fitted.measure(makeMeasureSpec(400, AT_MOST), makeMeasureSpec(400, AT_MOST));
        // The width reaches the 400 limit, and the 2:1 drawable gives a height of 200.
        assertEquals(400, fitted.getMeasuredWidth());
        assertEquals(200, fitted.getMeasuredHeight());

        // An ancestor 1000 wide at ratio 0.5, with padding 20: the width is capped at 480.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjustAspect, "width|height")
                .addAttribute(R.attr.aspectParent, "@id/captions")
                .addAttribute(R.attr.aspectWidthRatio, "0.5")
                .build();
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.captions);
        FrameLayout parent = new FrameLayout(activity);
        ancestor.addView(parent);
        root(activity).addView(ancestor, new ViewGroup.LayoutParams(1000, 1000));
        AspectRatioImageView capped = new AspectRatioImageView(activity, attrs);
        capped.setPadding(10, 10, 10, 10);
        capped.setImageDrawable(photo);
        parent.addView(capped);
        capped.measure(makeMeasureSpec(1000, AT_MOST), makeMeasureSpec(1000, AT_MOST));
        // 480 content plus 10 padding on each side gives 500.
        assertEquals(500, capped.getMeasuredWidth());
        // Half of 480 for the 2:1 drawable, plus 20 padding, gives 260.
        assertEquals(260, capped.getMeasuredHeight());
    }

    @Test
    public void customCheckboxPreferenceTitleWraps() {
        // The theme that a preference screen gives its preferences.
        Context context = new ContextThemeWrapper(host(), R.style.PreferenceThemeOverlay);
        PreferenceScreen screen = new PreferenceManager(context).createPreferenceScreen(context);
        CustomCheckboxPreference preference = new CustomCheckboxPreference(context);
        preference.setTitle("A title long enough to need a second line on a narrow screen");
        screen.addPreference(preference);
        PreferenceGroupAdapter adapter = new PreferenceGroupAdapter(screen);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Creates and binds the preference's row just as the preference list would.
        PreferenceViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        TextView title = (TextView) holder.findViewById(android.R.id.title);
        // A maximum of Integer.MAX_VALUE lines leaves the title unlimited, so it wraps.
        assertEquals(Integer.MAX_VALUE, title.getMaxLines());
    }

    @Test
    public void audioItemSurvivesAParcelRoundTrip() {
        Parcel parcel = Parcel.obtain();
        // An item read from an empty parcel is written back into it.
        AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        // Reading it again uses up exactly what was written.
        assertEquals(0, parcel.dataAvail());
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        parcel.recycle();
    }

    @Test
    public void glideAppliesTheManifestsModuleWhenItStarts() throws Exception {
        // The first Glide.get initialises Glide, which applies the module declared in the
        // manifest.
        Glide glide = Glide.get(host());
        // getDecodeFormat is not public, so it is reached through reflection.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
    }
}
