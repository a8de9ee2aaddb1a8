/*
 * Robolectric tests for the Saved_Card screen, which lists the card images in the folder that
 * Utils.get_Dir names and shows one of them full size. Each test writes PNG or JPG cards whose
 * width is built into the file name, starts the activity through open and opens its sliding panel.
 * It then reads the panel's rows, the highlighted row and the shown bitmap, whose width maps back
 * to a file name. Clicks and a simulated long press drive row selection and deletion. The share,
 * help, home and new-card buttons are checked by the dialogs, intents and finishing state they
 * leave.
 */
package welmelin.app.GreetingCard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import welmelin.app.instantpurikura.R;
import welmelin.app.util.Utils;

public class SavedCardTest extends AppTestBase {

    /**
     * The activity under test; each open call replaces it with a new one, so the helpers act on
     * the latest.
     */
    private Saved_Card a;

    /** Writes a card named "c" + width, so a shown bitmap names its file. */
    static File card(int w, String ext) throws IOException {
        // Cards go into the same folder the activity reads, named c plus the width, so a 210 wide
        // PNG is c210.png.
        File f = new File(Utils.get_Dir(RuntimeEnvironment.getApplication()), "c" + w + ext);
        // Height is fixed at 150 so shown can check that it got the card at full size.
        Bitmap b = Bitmap.createBitmap(w, 150, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Any extension other than .jpg is written as PNG, at quality 90.
            b.compress(ext.equals(".jpg") ? Bitmap.CompressFormat.JPEG
                    : Bitmap.CompressFormat.PNG, 90, out);
        }
        return f;
    }

    /** Starts My Cards over n PNG cards and opens the panel. */
    private void open(int n) throws IOException {
        // Widths step by ten from 200, so open(3) writes c200, c210 and c220.
        for (int i = 0; i < n; i++) card(200 + 10 * i, ".png");
        a = start(Saved_Card.class).get();
        // The rows live in the sliding panel, which this click opens; idle follows so queued work
        // runs before rows are read.
        a.findViewById(R.id.bt_menu).performClick();
        idle();
    }

    private ListView list() {
        // The list is found through getSlidingMenu, not through the activity's own content.
        return (ListView) a.getSlidingMenu().findViewById(R.id.listview_card);
    }

    private List<String> rows() {
        List<String> r = new ArrayList<>();
        // Reads only laid-out child views in on-screen order, so it sees the rows the list has
        // drawn, not the adapter's count.
        for (int i = 0; i < list().getChildCount(); i++) {
            r.add(((TextView) list().getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
        return r;
    }

    /** The one highlighted row; the others must be plain. */
    private int lit() {
        // Each row's background must be a ColorDrawable; a result of -1 means no row has the
        // pressed color.
        int press = a.getColor(R.color.item_list_press), lit = -1;
        for (int i = 0; i < list().getChildCount(); i++) {
            int c = ((ColorDrawable) list().getChildAt(i).getBackground()).getColor();
            if (c == press) {
                // A second highlighted row fails here, so the index returned is the only lit row.
                assertEquals(-1, lit);
                lit = i;
            } else {
                assertEquals(a.getColor(R.color.item_list_normal), c);
            }
        }
        return lit;
    }

    /** The shown card's name, from the full-size bitmap's width; null when none. */
    private String shown() {
        Drawable d = ((ImageView) a.findViewById(R.id.image_card)).getDrawable();
        // A null drawable or a null bitmap both give null, as after the last card is deleted.
        Bitmap b = d == null ? null : ((BitmapDrawable) d).getBitmap();
        if (b == null) return null;
        // Height 150 confirms the full card bitmap, and its width then names the file: a width of
        // 210 gives c210.
        assertEquals(150, b.getHeight());
        return "c" + b.getWidth();
    }

    private void clickRow(int i) {
        // Position and id are both passed as i.
        list().performItemClick(list().getChildAt(i), i, i);
        idle();
    }

    /** A long press on row i, as a finger gives it, then Delete. */
    private void delete(int i) {
        View row = list().getChildAt(i);
        // The centre of the row in list coordinates; x takes the row's left edge as 0.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper one second before ACTION_UP lets the long-press timeout pass,
        // so the release does not count as a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The long press must open a dialog whose first item is Delete, and clicking that item
        // removes the card.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", shadowOf(d).getItems()[0]);
        shadowOf(d).clickOnItem(0);
        idle();
    }

    @Test
    public void listsPngAndJpgCardsAndShowsTheFirst() throws IOException {
        // One JPG card and one non-image file: the JPG must be listed and notes.txt must not, so
        // with the two PNGs there are three rows.
        card(230, ".jpg");
        new File(Utils.get_Dir(RuntimeEnvironment.getApplication()), "notes.txt").createNewFile();
        open(2);
        List<String> r = rows();
        assertEquals(3, r.size());
        // The test does not fix the order, so only membership is checked; whichever row comes
        // first must be shown and lit.
        assertTrue(r.containsAll(List.of("c200", "c210", "c230")));
        for (int i = 0; i < 3; i++) {
            ImageView icon = list().getChildAt(i).findViewById(R.id.icon);
            assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        }
        assertEquals(r.get(0), shown());
        assertEquals(0, lit());
    }

    @Test
    public void aRowShowsItsCardAndTakesTheHighlight() throws IOException {
        open(3);
        clickRow(2);
        assertEquals(rows().get(2), shown());
        assertEquals(2, lit());
    }

    /** n cards, row k shown, row j deleted by long press; returns the rows before. */
    private List<String> deleteCase(int n, int k, int j) throws IOException {
        // The folder is emptied first because one test calls this five times, and cards left from
        // an earlier call would add rows.
        for (File f : Utils.get_Dir(RuntimeEnvironment.getApplication()).listFiles()) f.delete();
        open(n);
        clickRow(k);
        List<String> before = rows();
        delete(j);
        // Only PNG cards are written here, so the deleted row's file is its name plus .png.
        assertFalse(new File(Utils.get_Dir(a), before.get(j) + ".png").exists());
        Set<String> left = new HashSet<>(before);
        left.remove(before.get(j));
        // Compared as sets, so only which cards remain is checked, not their order.
        assertEquals(left, new HashSet<>(rows()));
        return before;
    }

    @Test
    public void deleteMovesTheShownCardAndHighlightAsTaskDeleteSays() throws IOException {
        List<String> before = deleteCase(4, 2, 0); // before the shown one: it stays, index k-1
        assertEquals(before.get(2), shown());
        assertEquals(1, lit());
        assertEquals(shown(), rows().get(1));

        deleteCase(4, 2, 2); // the shown one at k > 0: the card now at k-1
        assertEquals(rows().get(1), shown());
        assertEquals(1, lit());

        deleteCase(3, 0, 0); // the shown one at 0: the card now at 0
        assertEquals(rows().get(0), shown());
        assertEquals(0, lit());

        before = deleteCase(4, 1, 3); // after the shown one: nothing moves
        assertEquals(before.get(1), shown());
        assertEquals(1, lit());

        deleteCase(1, 0, 0); // the only one: nothing shown, Share does nothing
        assertNull(shown());
        // The latest dialog is still the Delete one; if Share opened a dialog, it would no longer
        // be this same object.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(R.id.bt_share).performClick();
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void shareAndEmailSendTheShownCard() throws IOException {
        open(2);
        clickRow(1);
        // Built before Share is clicked: the expected stream is a file: URI to the shown card's
        // PNG in the cards folder.
        Uri uri = Uri.parse("file:" + new File(Utils.get_Dir(a), shown() + ".png").getAbsolutePath());
        a.findViewById(R.id.bt_share).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[] {"Share", "Email"}, shadowOf(d).getItems());
        shadowOf(d).clickOnItem(0);
        // Share wraps an ACTION_SEND in a chooser, so the send intent is read from EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        a.findViewById(R.id.bt_share).performClick();
        // Email, the second item, starts ACTION_SEND directly with a generic binary type but the
        // same URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("application/octet-stream", mail.getType());
        assertEquals(uri, mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void emptyFolderShowsNothingAndShareDoesNothing() throws IOException {
        open(0);
        // getCount reads the adapter, so zero means there are no rows at all, not merely none laid
        // out.
        assertEquals(0, list().getCount());
        assertNull(shown());
        a.findViewById(R.id.bt_share).performClick();
        // No dialog has been shown earlier in this test, so any dialog opened by Share would show
        // up here.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void helpOpensHelpHomeAndNewCardCloseMyCards() throws IOException {
        open(1);
        a.findViewById(R.id.bt_help).performClick();
        assertEquals(Help.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Opening Help leaves My Cards running, while Home and New Card finish it.
        assertFalse(a.isFinishing());
        a.findViewById(R.id.bt_home).performClick();
        assertTrue(a.isFinishing());
        // A fresh activity is needed for New Card because the first one is already finishing.
        open(0);
        a.findViewById(R.id.bt_new_card).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutStorageToastsAndCloses() {
        // Storage is marked removed before the activity starts, and startup must then toast and
        // finish.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Saved_Card s = start(Saved_Card.class).get();
        assertEquals("Memory unavailable", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
    }
}
