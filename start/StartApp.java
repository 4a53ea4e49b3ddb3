/*
 * Launches the app the way a device would, using the launch intent the manifest yields, after
 * registering MediaStoreProvider under the media store authority. It then polls the main looper
 * for up to ten seconds, until every image view inside a RecyclerView has a drawable and is shown.
 * Finally it prints the title and the thumbnail count, and draws the decor view into a PNG. The
 * collect and shown helpers rebuild and count the thumbnail list on each poll.
 */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import host.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host: launches the launcher activity that the manifest
 * names as a device would, lets the thumbnails load, prints the screen's title and how many
 * thumbnails show, and writes a picture of the window to target/start.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The device's media store, which the wallpaper path uses.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by name from the intent's component, so the run follows whichever
        // activity the manifest marks as launcher.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View window = activity.getWindow().getDecorView();
        List<ImageView> thumbnails = new ArrayList<>();
        // Each round is followed by a 20 ms sleep, with a deadline 10000 ms after the start; when
        // time runs out, the loop ends anyway and the partial count is printed.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Runs the work posted to the main thread, such as thumbnails that were loaded and
            // handed back for display.
            shadowOf(Looper.getMainLooper()).idle();
            // The list is rebuilt each round because the RecyclerView may have laid out or rebound
            // its children since the last one.
            thumbnails.clear();
            collect(window, false, thumbnails);
            // The emptiness check stops an early round with no children from ending the wait,
            // since 0 shown of 0 would otherwise match.
            if (!thumbnails.isEmpty() && shown(thumbnails) == thumbnails.size()) {
                break;
            }
        }
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Thumbnails shown: " + shown(thumbnails) + " of " + thumbnails.size());

        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // A relative path, resolved against the working directory the test runs in.
        File file = new File("target", "start.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }

    /**
     * inList turns true below the first RecyclerView and stays true for the whole subtree, so an
     * ImageView outside any list is skipped, while one nested in a list item's layout counts.
     */
    private static void collect(View view, boolean inList, List<ImageView> thumbnails) {
        if (inList && view instanceof ImageView) {
            thumbnails.add((ImageView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), inList || view instanceof RecyclerView, thumbnails);
            }
        }
    }

    private static int shown(List<ImageView> thumbnails) {
        int count = 0;
        for (ImageView thumbnail : thumbnails) {
            // isShown also requires every ancestor to be visible, so a thumbnail inside a hidden
            // container is not counted.
            if (thumbnail.getDrawable() != null && thumbnail.isShown()) {
                count++;
            }
        }
        return count;
    }
}
