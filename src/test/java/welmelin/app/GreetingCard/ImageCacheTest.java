/*
 * Checks how long the thumbnail disk cache lives for each screen. New Card's grid writes entries
 * that are gone once its screen is destroyed, while My Cards' entries outlive its screen.
 */
package welmelin.app.GreetingCard;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;

import welmelin.app.instantpurikura.R;

public class ImageCacheTest extends AppTestBase {

    /** Cached entries in the disk cache folder "thumbs". */
    static int thumbs() {
        File[] f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumbs")
                .listFiles((d, name) -> name.endsWith(".0"));
        return f == null ? 0 : f.length;
    }

    @Test
    public void newCardCachesItsGridThumbnailsAndClearsThemAtItsEnd() {
        ActivityController<NewCard> c = start(NewCard.class);
        c.get().findViewById(R.id.bt_menu).performClick();
        idle();
        assertTrue(thumbs() > 0);
        c.pause().stop().destroy();
        assertEquals(0, thumbs());
    }

    @Test
    public void myCardsKeepsTheCacheAtItsEnd() throws IOException {
        SavedCardTest.card(200, ".png");
        SavedCardTest.card(210, ".png");
        ActivityController<Saved_Card> c = start(Saved_Card.class);
        c.get().findViewById(R.id.bt_menu).performClick();
        idle();
        // Each saved PNG has its own file path and so its own MD5 disk key, giving one entry per
        // card.
        assertEquals(2, thumbs());
        c.pause().stop().destroy();
        assertEquals(2, thumbs());
    }
}
