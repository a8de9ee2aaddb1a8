/*
 * Robolectric tests, with native graphics, for ImageResizer's loading, caching and sampling. Each
 * test writes blank PNGs of known size to the app's files folder, calls loadImage on a fresh
 * ImageView and idles the main looper so that posted results reach the view. The AsyncTask
 * executor is swapped per test: it runs tasks inline by default, collects them into a list to
 * prove none is queued, or uses a real single thread so that pausing and early exit can be
 * observed. Cached resizers share one cache named thumbs, so a new resizer can read what an
 * earlier one wrote.
 */
package welmelin.app.bitmap_ultils;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageResizerTest {

    /**
     * Application context: test files go to its files folder, and the thumbs cache is checked
     * under its cache folder.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void inPlace() {
        // Runs each AsyncTask on the calling thread, so the work finishes inside loadImage and
        // load only has to idle the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private File png(String name, int w, int h) throws IOException {
        File f = new File(ctx.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private ImageResizer cached() {
        // Size 100 with a cache named thumbs; each call makes a new resizer over the same cache,
        // which the disk test relies on.
        ImageResizer r = new ImageResizer(ctx, 100);
        r.addImageCache(null, new ImageCache.ImageCacheParams(ctx, "thumbs"));
        return r;
    }

    private static Bitmap shown(ImageView v) {
        return v.getDrawable() == null ? null : ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /** Loads data into a new view and runs what the load posts. */
    private Bitmap load(ImageResizer r, Object data) {
        ImageView v = new ImageView(ctx);
        r.loadImage(data, v);
        // Results that the load posts to the main thread reach the view only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(v);
    }

    @Test
    public void aSecondLoadComesFromMemoryAtOnce() throws IOException {
        File f = png("a.png", 400, 200);
        ImageResizer r = cached();
        Bitmap first = load(r, f);
        assertNotNull(first);
        List<Runnable> tasks = new ArrayList<>();
        // From here tasks are only collected and never run, so a bitmap shown at once must have
        // come from memory.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ImageView v = new ImageView(ctx);
        r.loadImage(f, v);
        assertSame(first, shown(v));
        assertTrue(tasks.isEmpty());
    }

    @Test
    public void theDiskCacheServesANewResizerAndClearEmptiesBoth() throws IOException {
        File f = png("a.png", 400, 200);
        ImageResizer r = cached();
        load(r, f);
        // Closing the first resizer's cache and deleting the source leaves the disk cache as the
        // only copy.
        r.closeCache();
        assertTrue(f.delete());
        r = cached();
        // A 400 wide image sampled to cover 100 comes out 200 wide, as in the sampling test.
        assertEquals(200, load(r, f).getWidth());
        r.clearCache();
        // After clearCache the source is gone and nothing is cached, so nothing is shown and no
        // file ending in .0 remains.
        assertNull(load(r, f));
        assertEquals(0, new File(ctx.getCacheDir(), "thumbs").list((d, n) -> n.endsWith(".0")).length);
    }

    @Test
    public void aPausedLoadWaitsAndExitingEarlySetsNothing() throws Exception {
        ImageResizer r = new ImageResizer(ctx, 100);
        ImageView v = new ImageView(ctx), w = new ImageView(ctx);
        ExecutorService bg = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(bg);
        r.setPauseWork(true);
        r.loadImage(png("a.png", 400, 200), v);
        bg.shutdown();
        // shutdown only blocks new tasks; not ending within 300 ms shows the queued load is held
        // back by the pause.
        assertFalse(bg.awaitTermination(300, MILLISECONDS));
        r.setPauseWork(false);
        assertTrue(bg.awaitTermination(10, SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(v));

        bg = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(bg);
        r.setPauseWork(true);
        r.loadImage(png("b.png", 400, 200), w);
        // The resizer is still paused, yet the executor must end: exiting early releases the wait,
        // and the view gets no bitmap.
        r.setExitTasksEarly(true);
        bg.shutdown();
        assertTrue(bg.awaitTermination(10, SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(w));
    }

    @Test
    public void samplingCoversTheSizeOrFitsWithinIt() throws IOException {
        File wide = png("w.png", 400, 200), square = png("s.png", 400, 400);
        // file, size, fit, expected width and height
        Object[][] cases = {
            {wide, 100, false, 200, 100}, {wide, 101, false, 400, 200},
            {square, 100, false, 100, 100}, {wide, 100, true, 100, 50},
            {wide, 99, true, 50, 25}, {square, 100, true, 100, 100},
        };
        // Covering keeps both sides at least the size and fitting keeps both within it; every
        // expected size is the file's divided by a power of two. So 400x200 at 100 halves to
        // 200x100; at 101, halving would bring the height to 100, so the image stays whole; and
        // fitting within 99 needs an eighth, 50x25.
        for (Object[] c : cases) {
            Bitmap b = load(new ImageResizer(ctx, (Integer) c[1], (Boolean) c[2]), c[0]);
            // The message names the file, size and fit mode, so a failing case can be identified.
            String at = c[0] + " at " + c[1] + (Boolean.TRUE.equals(c[2]) ? " fit" : "");
            assertEquals(at, c[3], b.getWidth());
            assertEquals(at, c[4], b.getHeight());
        }
    }
}
