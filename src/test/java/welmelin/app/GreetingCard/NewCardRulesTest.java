/*
 * Drives New Card through its share dialog to check two rules of saving. First, the written PNG is
 * the card frame's size times a factor chosen by the frame's height. Second, with external storage
 * removed, each of the three items shows "Memory unavailable" and starts no activity. The static
 * helpers save, clear and cards are shared with NewCardTest.
 */
package welmelin.app.GreetingCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import welmelin.app.instantpurikura.R;
import welmelin.app.util.Utils;

/** Task_save's rules: the saved PNG's scale by the card's height, and no storage. */
public class NewCardRulesTest extends AppTestBase {

    @Test
    public void savedCardIsScaledByTheCardsHeight() {
        // screen height, card height range, scale
        Object[][] cases = { { "h470dp", 0, 480, 2f }, { "h700dp", 481, 640, 1.5f },
                { "h1000dp", 641, 9999, 1f } };
        for (Object[] c : cases) {
            RuntimeEnvironment.setQualifiers((String) c[0]);
            NewCard card = start(NewCard.class).get();
            NewCardTest.settle();
            View frame = card.findViewById(R.id.frame_card);
            int w = frame.getWidth(), h = frame.getHeight();
            // Guards the case itself: if the frame's height fell outside the range, the factor
            // being checked would belong to another case.
            assertTrue(c[0] + ": " + h, h >= (int) c[1] && h <= (int) c[2]);
            // Emptying the folder first leaves exactly one PNG after saving, so saved[0] is this
            // run's card.
            clear(card);
            save(card, 2);
            assertEquals("Save complete", ShadowToast.getTextOfLatestToast());
            File[] saved = cards(card);
            assertEquals(1, saved.length);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // Only the bounds are read, so the size is checked without decoding any pixels.
            BitmapFactory.decodeFile(saved[0].getPath(), o);
            float scale = (float) c[3];
            // Expects the frame size times the factor, rounded; for example, 301 px at 1.5 is
            // 451.5, which rounds to 452.
            assertEquals(c[0] + " width", Math.round(w * scale), o.outWidth);
            assertEquals(c[0] + " height", Math.round(h * scale), o.outHeight);
        }
    }

    @Test
    public void withoutStorageShareEmailAndSaveSayMemoryUnavailable() {
        // This is set after the base class mounted storage, so it holds for the screen started
        // next.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        NewCard card = start(NewCard.class).get();
        for (int item = 0; item < 3; item++) {
            // Reset so that each item's toast is checked on its own, not left over from the item
            // before.
            ShadowToast.reset();
            save(card, item);
            assertEquals("Memory unavailable", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(card).getNextStartedActivity());
        }
    }

    /** Picks Share (0), Email (1) or Save to My Cards (2) from bt_share's dialog. */
    static void save(NewCard card, int item) {
        assertTrue(card.findViewById(R.id.bt_share).performClick());
        NewCardTest.settle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Share|Email|Save to My Cards", String.join("|", shadowOf(menu).getItems()));
        shadowOf(menu).clickOnItem(item);
        NewCardTest.settle();
    }

    /** Deletes the PNG files in the cards folder. */
    static void clear(Context context) {
        for (File f : cards(context)) {
            // Asserting each delete makes a stuck file fail here rather than later in a file
            // count.
            assertTrue(f.delete());
        }
    }

    /** The PNG files in the cards folder. */
    static File[] cards(Context context) {
        // Needs mounted storage, since get_Dir gives null otherwise and this line would throw. The
        // filter skips the Capture subfolder and any non-PNG files.
        return Utils.get_Dir(context).listFiles((d, name) -> name.endsWith(".png"));
    }
}
