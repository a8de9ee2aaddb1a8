/*
 * Exercises the New Card screen as a user would: the category list with its lock and price rows,
 * and the frame and sticker grids. It also covers buying a category through IabHelper's test
 * calls, and moving, pinching and turning stickers and the photo. The rest covers adding and
 * editing text, painting, saving and sharing, help, My Cards, licences and quitting. Most tests
 * begin with open, which starts the screen and runs settle so layout and posted work are done. The
 * helpers find views, pick list rows, compare grid cells with decoded drawables and build touch
 * events in the view's own coordinates. Category state is read back from MyAplication's data
 * source, so unlock checks see what was stored.
 */
package welmelin.app.GreetingCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

import welmelin.app.database.Category;
import welmelin.app.instantpurikura.R;
import welmelin.app.util.IabHelper;

public class NewCardTest extends AppTestBase {

    /**
     * Product ids in category order from index 10: invitation2 is category 10 and love is 11, as
     * the tests below rely on.
     */
    static final String[] SKUS = { "invitation2", "love", "miscellaneous", "newyear", "parents",
            "religiousdays", "sorry", "stpatricksday", "thanksgiving", "thankyou", "valentine" };

    /**
     * The screen under test, set by open or by a test itself; the instance helpers read views from
     * it.
     */
    NewCard card;

    @Test
    @Config(qualifiers = "h1000dp")
    public void launcherOpensNewCardWithCategoriesAndStorePrice() {
        // The price is set before the screen starts, so it is known when startup loads the
        // categories and shows up on row 10.
        IabHelper.setPriceForTest("invitation2", "$0.99");
        Application app = RuntimeEnvironment.getApplication();
        // First checks that the manifest's launcher entry is NewCard, then starts the screen with
        // that same intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(NewCard.class.getName(), launch.getComponent().getClassName());
        card = Robolectric.buildActivity(NewCard.class, launch).setup().get();
        settle();
        assertTrue(app instanceof MyAplication);
        // There are 21 rows, one per R.array.category entry, and startup has stored the store
        // price on row 10.
        assertEquals(21, categories().length);
        assertEquals("$0.99", categories()[10].getPrice());

        click(R.id.bt_menu);
        ListView list = v(R.id.list_frame);
        String[] names = app.getResources().getStringArray(R.array.category);
        // The tall h1000dp screen lays out all 21 rows at once, so child i is row i without
        // scrolling.
        assertEquals(21, list.getChildCount());
        for (int i = 0; i < 21; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.label)).getText().toString());
            // The lock icon is hidden on the ten rows seeded unlocked and shown from row 10 on.
            assertEquals(i >= 10 ? View.VISIBLE : View.GONE, lock(row));
        }
        TextView price = list.getChildAt(10).findViewById(R.id.txt_price);
        assertEquals("$0.99", price.getText().toString());
        assertEquals(View.VISIBLE, price.getVisibility());
        // With nothing picked yet, the grid shows category 0's thumbnails.
        assertGrid(Images.thumb_category0);
    }

    @Test
    public void menuButtonTogglesPanelAndFlipsArrow() {
        open();
        Button menu = v(R.id.bt_menu);
        click(R.id.bt_menu);
        assertTrue(v(R.id.bt_frame).isShown());
        // Compound drawables come in the order left, top, right, bottom: the open panel has the
        // arrow on the left, the closed one on the right.
        Drawable[] arrows = menu.getCompoundDrawables();
        assertNotNull(arrows[0]);
        assertNull(arrows[2]);
        click(R.id.bt_menu);
        assertFalse(v(R.id.bt_frame).isShown());
        arrows = menu.getCompoundDrawables();
        assertNull(arrows[0]);
        assertNotNull(arrows[2]);
    }

    @Test
    public void unlockedCategoryFillsGridAndIsHighlighted() {
        open();
        click(R.id.bt_menu);
        // Switching to stickers hides the frame list; switching back shows it again and hides the
        // sticker list.
        click(R.id.bt_icon);
        ListView frames = v(R.id.list_frame);
        assertFalse(frames.isShown());
        click(R.id.bt_frame);
        assertTrue(frames.isShown());
        assertFalse(v(R.id.list_icon).isShown());

        pick(frames, 2);
        assertGrid(Images.thumb_category2);
        // Only the picked row takes the pressed colour; the others keep the normal one, as row 0
        // shows.
        int press = card.getResources().getColor(R.color.item_list_press);
        assertEquals(press, background(row(frames, 2)));
        assertEquals(card.getResources().getColor(R.color.item_list_normal),
                background(row(frames, 0)));
    }

    @Test
    public void thumbnailSetsFrameAndPhotoButtonOnlyForPhotoFrames() {
        open();
        click(R.id.bt_menu);
        ListView frames = v(R.id.list_frame);
        View photo = v(R.id.bt_take_picture);
        // Each case is {category, thumbnail, photo button visibility}: categories 1 and 3 show the
        // photo button, while 0 and 2 hide it.
        int[][] cases = { { 0, 1, View.GONE }, { 1, 0, View.VISIBLE }, { 2, 3, View.GONE },
                { 3, 2, View.VISIBLE } };
        // frameIds[c][t] is the full-size frame that thumbnail t of category c should put into
        // category_image, compared pixel by pixel.
        int[][] frameIds = { Images.category0, Images.category1, Images.category2,
                Images.category3 };
        for (int[] c : cases) {
            pick(frames, c[0]);
            // The grid now holds the picked category's thumbnails, so cell c[1] belongs to that
            // category.
            pick(v(R.id.grid_image), c[1]);
            assertEquals("category " + c[0], c[2], photo.getVisibility());
            assertTrue(bitmap(v(R.id.category_image)).sameAs(decode(frameIds[c[0]][c[1]])));
        }
    }

    @Test
    public void lockedCategoryOffersPurchaseAndUnlocksOnlyWhenPaid() {
        open();
        click(R.id.bt_menu);
        // Row 10 is locked, so picking it closes the panel and opens the purchase dialog instead
        // of filling the grid.
        pick(v(R.id.list_frame), 10);
        assertFalse(v(R.id.bt_frame).isShown());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Would you like to buy additional INVITATION templates?",
                text(offer.findViewById(R.id.txtTextQ)));
        Button buy = offer.findViewById(R.id.btPurChase);
        // The button text and the dialog's preview grid both count category 10's thumbnails.
        int n = Images.thumb_category10.length;
        assertEquals("PURCHASE " + n + " TEMPLATES", text(buy));
        assertEquals(n, ((GridView) offer.findViewById(R.id.grid_image_dialog)).getCount());

        // The product is not marked paid yet, so buying fails: the dialog closes, and the row
        // stays locked both in the database and in the list.
        buy.performClick();
        settle();
        assertFalse(offer.isShowing());
        assertEquals(0, categories()[10].getUnblock());
        click(R.id.bt_menu);
        assertEquals(View.VISIBLE, lock(row(v(R.id.list_frame), 10)));

        // Once the product is marked paid, the same flow succeeds: unblock becomes 1 in the
        // database, a thank-you alert shows and the grid fills.
        IabHelper.markPaidForTest("invitation2");
        pick(v(R.id.list_frame), 10);
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btPurChase)).performClick();
        settle();
        assertEquals(1, categories()[10].getUnblock());
        assertEquals("Thank you for purchasing additional cards",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(R.id.bt_menu);
        ListView frames = v(R.id.list_frame);
        assertEquals(View.GONE, lock(row(frames, 10)));
        pick(frames, 10);
        assertGrid(Images.thumb_category10);
    }

    @Test
    public void categoryOwnedAtStartIsUnlocked() {
        // Every product gets a price so that startup's query covers all of them; of these, only
        // love (category 11) is owned.
        for (String sku : SKUS) {
            IabHelper.setPriceForTest(sku, "$1.99");
        }
        IabHelper.markPaidForTest("love");
        open();
        // The unlock was stored by startup itself; category 12, which is not owned, stays locked.
        assertEquals(1, categories()[11].getUnblock());
        assertEquals(0, categories()[12].getUnblock());
        click(R.id.bt_menu);
        ListView frames = v(R.id.list_frame);
        assertEquals(View.GONE, lock(row(frames, 11)));
        assertEquals(View.VISIBLE, lock(row(frames, 12)));
    }

    @Test
    public void stickerIsAddedMovedScaledRotatedAndRemoved() {
        open();
        click(R.id.bt_menu);
        click(R.id.bt_icon);
        ListView icons = v(R.id.list_icon);
        assertTrue(icons.isShown());
        // The sticker list opens on icon group 0, and picking group 3 swaps the grid's contents.
        assertGrid(Images.icon0);
        pick(icons, 3);
        assertGrid(Images.icon3);
        FrameLayout frame = v(R.id.frame_card);
        int children = frame.getChildCount();
        pick(v(R.id.grid_image), 2);
        assertFalse(v(R.id.bt_frame).isShown());
        // The sticker is added as the frame's last child and centred to within a pixel.
        assertEquals(children + 1, frame.getChildCount());
        ImgView icon = (ImgView) frame.getChildAt(children);
        assertEquals(frame.getWidth() / 2f, icon.getLeft() + icon.getWidth() / 2f, 1);
        assertEquals(frame.getHeight() / 2f, icon.getTop() + icon.getHeight() / 2f, 1);

        int left = icon.getLeft(), top = icon.getTop(), size = icon.getWidth();
        // drag moves one finger by (30, 20), so the view's left and top move by exactly that.
        drag(icon);
        assertEquals(left + 30, icon.getLeft());
        assertEquals(top + 20, icon.getTop());

        pinch(icon, 141, 141); // twice as far apart, turned by 45 degrees
        // Fingers going from 100 to about 199 px apart (√(141² + 141²)) roughly double the size.
        // The bounds stay square at 2 × size within 2 px, and the drawable's intrinsic width grows
        // past 1.3 × size.
        assertEquals(2 * size, icon.getWidth(), 2);
        assertEquals(2 * size, icon.getHeight(), 2);
        assertTrue(icon.getDrawable().getIntrinsicWidth() > size * 1.3);
        // Fingers going from 100 to 20 px apart scale by 0.2. Starting from about 2 × size, this
        // ends at exactly 80 × 80 px.
        pinch(icon, 20, 0);
        assertEquals(80, icon.getWidth());
        assertEquals(80, icon.getHeight());

        // A double tap removes the sticker from the frame.
        doubleTap(icon);
        assertEquals(-1, frame.indexOfChild(icon));

        // the photo keeps its own turn on its next pinch and takes none of the sticker's
        ImageView photo = v(R.id.capture_image);
        // A 100 × 80 picture gives the photo an image matrix that pinches can change.
        photo.setImageBitmap(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888));
        pinch(photo, 141, 141);
        // The second pinch keeps the fingers 100 px apart with no turn, so the first pinch's scale
        // of about 2 and its 45° turn remain. That makes MSKEW_X equal to -2 × sin 45°, about
        // -1.41.
        pinch(photo, 100, 0);
        float[] m = new float[9];
        photo.getImageMatrix().getValues(m);
        assertEquals(-1.41, m[Matrix.MSKEW_X], 0.01); // twice as large, turned by 45 degrees
    }

    @Test
    public void photoChooserOrGalleryAndPickedPictureIsShownAndMoves() throws Exception {
        open();
        PackageManager pm = card.getPackageManager();
        // With a camera, the button offers a three-item chooser; without one, it goes straight to
        // the gallery.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        click(R.id.bt_take_picture);
        ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        assertEquals(3, items.getCount());
        assertEquals("Capture a photo", items.getItem(0));
        assertEquals("Choose from Gallery", items.getItem(1));
        assertEquals("Cancel", items.getItem(2));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult capture = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Request code 2 is the capture and 1 is the gallery pick; each result is routed by its
        // code.
        assertEquals(2, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageView photo = v(R.id.capture_image);
        // A capture returns no data, so the picture is read from the file named in EXTRA_OUTPUT.
        assertEquals(Color.BLUE, receivePicture(capture, new File(output.getPath()), Color.BLUE, null)
                .getPixel(50, 40));

        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        click(R.id.bt_take_picture);
        ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(1, pick.requestCode);
        File png = new File(card.getCacheDir(), "photo.png");
        // The gallery result carries a file URI as its data; the picture is shown at its own 100
        // px width.
        Bitmap shown = receivePicture(pick, png, Color.RED, new Intent().setData(Uri.fromFile(png)));
        assertEquals(100, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(50, 40));

        // Dragging the photo moves its image matrix rather than the view, so the translation
        // equals the drag's (30, 20).
        drag(photo);
        float[] m = new float[9];
        photo.getImageMatrix().getValues(m);
        assertEquals(30, m[Matrix.MTRANS_X], 0.01);
        assertEquals(20, m[Matrix.MTRANS_Y], 0.01);

        // a provider without the file path column
        MatrixCursor row = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
        row.addRow(new Object[] { "photo.png" });
        ShadowContentResolver.registerProviderInternal("photos", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return row; }
            public String getType(Uri u) { return "image/png"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        click(R.id.bt_take_picture);
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
        // The row has only the display name column; the check here is that the cursor has been
        // closed after the lookup.
        assertTrue(row.isClosed());
    }

    /** Writes a 100x80 picture of colour at file, returns it to the request, gives what is shown. */
    Bitmap receivePicture(ShadowActivity.IntentForResult request, File file, int colour,
            Intent data) throws Exception {
        Bitmap picture = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // data is null for a capture, which was written to the requested file, and a URI for a
        // gallery pick.
        shadowOf(card).receiveResult(request.intent, Activity.RESULT_OK, data);
        settle();
        return bitmap(v(R.id.capture_image));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void textIsAddedEditedAndDeletedWithMinimumSize() {
        open();
        click(R.id.bt_add_text);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.edit_text)).setText("Hello");
        SeekBar seek = add.findViewById(R.id.seek_textsize);
        TextView preview = add.findViewById(R.id.txt_text);
        // Progress 5 reads as 10 while 40 reads as 40, so the size is held at no less than 10 sp.
        // Under xhdpi, sp(10) is 20 px, which tells sp apart from px.
        seek.setProgress(5);
        assertEquals("10", text(add.findViewById(R.id.txt_textsize)));
        assertEquals(sp(10), preview.getTextSize(), 0.01);
        seek.setProgress(40);
        assertEquals("40", text(add.findViewById(R.id.txt_textsize)));
        assertEquals(sp(40), preview.getTextSize(), 0.01);

        add.findViewById(R.id.color_picker).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Collects every clickable view in the picker and takes the eighth as a swatch; its
        // background colour is the one expected on the text.
        View swatch = views(picker.getWindow().getDecorView(), new ArrayList<>()).stream()
                .filter(View::hasOnClickListeners).toList().get(7);
        int colour = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        assertFalse(picker.isShowing());
        ((Spinner) add.findViewById(R.id.spiner_font)).setSelection(1);
        settle();
        ((Spinner) add.findViewById(R.id.spiner_font_detail)).setSelection(Typeface.ITALIC);
        settle();
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        FrameLayout frame = v(R.id.frame_card);
        // The new text view is the frame's last child.
        TextView text = (TextView) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals("Hello", text(text));
        assertEquals(sp(40), text.getTextSize(), 0.01);
        assertEquals(colour, text.getCurrentTextColor());
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());

        // A double tap opens Edit and Delete; Edit changes only the words and keeps the size,
        // colour and style.
        doubleTap(text);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Edit", shadowOf(menu).getItems()[0].toString());
        assertEquals("Delete", shadowOf(menu).getItems()[1].toString());
        shadowOf(menu).clickOnItem(0);
        settle();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = edit.findViewById(R.id.edit_text);
        assertEquals("Hello", text(field));
        field.setText("Bye");
        settle();
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Bye", text(text));
        assertEquals(sp(40), text.getTextSize(), 0.01);
        assertEquals(colour, text.getCurrentTextColor());
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());

        doubleTap(text);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        assertEquals(-1, frame.indexOfChild(text));
    }

    @Test
    public void textPreviewTimerIsQueuedOnceAndStopsAtDestroy() {
        ActivityController<NewCard> screen = start(NewCard.class);
        card = screen.get();
        // Opening the add-text dialog, cancelling it and opening it again must leave one queued
        // timer, not two.
        click(R.id.bt_add_text);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE)
                .performClick();
        click(R.id.bt_add_text);
        assertEquals(1, timers());
        // Destroying the screen must take the timer off the queue.
        screen.pause().stop().destroy();
        settle();
        assertEquals(0, timers());
    }

    /** How often the text preview's timer stands in the UI thread's queue. */
    int timers() {
        List<String> queue = new ArrayList<>();
        // Looper.dump writes one line per queued message; the lines naming the timer Runnable's
        // class are counted.
        Looper.getMainLooper().dump(queue::add, "");
        // The trailing space keeps a class whose name merely begins with this one from matching.
        String callback = "callback=" + card.update_textpreview.getClass().getName() + " ";
        return (int) queue.stream().filter(line -> line.contains(callback)).count();
    }

    @Test
    public void paintDrawsUndoesAndSavesAMovableDrawing() {
        open();
        View pens = v(R.id.layout_pen);
        ImageView surface = v(R.id.capture_image);
        ImageView drawing = v(R.id.draw_image);
        FrameLayout frame = v(R.id.frame_card);
        click(R.id.bt_pain);
        assertEquals(View.VISIBLE, pens.getVisibility());
        // Pen 3 draws in the red that red() looks for.
        click(R.id.pen_3);
        stroke(surface);
        assertTrue(red(bitmap(drawing)) > 0);
        click(R.id.bt_undo);
        assertEquals(0, painted(bitmap(drawing)));

        stroke(surface);
        int children = frame.getChildCount();
        // Save ends paint mode: the pens hide, the drawing layer is cleared and its strokes become
        // a new frame child that can be dragged and, on double tap, hidden.
        click(R.id.bt_save);
        assertEquals(View.INVISIBLE, pens.getVisibility());
        assertEquals(0, painted(bitmap(drawing)));
        assertEquals(children + 1, frame.getChildCount());
        ImageView cut = (ImageView) frame.getChildAt(children);
        assertTrue(red(bitmap(cut)) > 0);
        int left = cut.getLeft(), top = cut.getTop();
        drag(cut);
        assertEquals(left + 30, cut.getLeft());
        assertEquals(top + 20, cut.getTop());
        doubleTap(cut);
        assertEquals(View.GONE, cut.getVisibility());

        click(R.id.bt_pain);
        // Pressing paint twice turns it off again, so a stroke afterwards draws nothing.
        click(R.id.bt_pain);
        assertEquals(View.INVISIBLE, pens.getVisibility());
        stroke(surface);
        assertEquals(0, painted(bitmap(drawing)));

        // a card saved while painting holds the drawing
        click(R.id.bt_pain);
        stroke(surface);
        // Emptying the folder first makes cards()[0] the card saved here.
        NewCardRulesTest.clear(card);
        NewCardRulesTest.save(card, 2);
        assertTrue(red(BitmapFactory.decodeFile(NewCardRulesTest.cards(card)[0].getPath())) > 0);
    }

    @Test
    public void shareEmailAndSaveWriteTheCardAndSendIt() {
        open();
        // Share (0) wraps an image/png ACTION_SEND in a chooser and Email (1) sends it directly as
        // application/octet-stream; each attaches the saved file.
        Intent chooser = share(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertSavedCard(send);

        Intent email = share(1);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("application/octet-stream", email.getType());
        assertSavedCard(email);

        // Save (2) starts no activity and leaves exactly one file in the emptied folder.
        NewCardRulesTest.clear(card);
        assertNull(share(2));
        assertEquals(1, NewCardRulesTest.cards(card).length);
    }

    @Test
    public void helpOpensAndBackClosesIt() {
        open();
        click(R.id.bt_help);
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(Help.class.getName(), intent.getComponent().getClassName());
        Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
        assertTrue(help.findViewById(R.id.view_help).isShown());
        help.findViewById(R.id.bt_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void myCardsOpensSavedCardOrSaysMemoryUnavailable() {
        open();
        click(R.id.bt_files);
        assertEquals(Saved_Card.class.getName(),
                shadowOf(card).getNextStartedActivity().getComponent().getClassName());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // A second screen is started after storage is removed; its My Cards button only shows a
        // toast.
        open();
        click(R.id.bt_files);
        assertEquals("Memory unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    @Test
    public void licencesMenuItemShowsLicensesDialog() {
        open();
        assertTrue(shadowOf(card).clickMenuItem(R.id.licences));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Licenses", shadowOf(dialog).getTitle().toString());
        String name = card.getString(R.string.Licenses_name_1);
        // The licence name is looked for among all the TextViews under the dialog's window.
        assertTrue(views(dialog.getWindow().getDecorView(), new ArrayList<>()).stream()
                .anyMatch(view -> view instanceof TextView && name.equals(text(view))));
    }

    @Test
    public void backAsksBeforeQuitting() {
        open();
        back();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to quit?", shadowOf(ask).getMessage().toString());
        // The negative button keeps the screen open; the positive one below finishes it.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(ask.isShowing());
        assertFalse(card.isFinishing());
        back();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        settle();
        assertTrue(card.isFinishing());
    }

    // ---- helpers

    NewCard open() {
        card = start(NewCard.class).get();
        settle();
        return card;
    }

    /** Runs the UI thread's queue and lets layout passes and the text preview's timer run. */
    static void settle() {
        // Three passes of 250 ms each let work posted by earlier work run too, and move the clock
        // on for delayed messages.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    @SuppressWarnings("unchecked")
    <T extends View> T v(int id) {
        return (T) card.findViewById(id);
    }

    void click(int id) {
        // performClick returns true only when a listener is attached, so a button without one
        // fails here.
        assertTrue(v(id).performClick());
        settle();
    }

    static Category[] categories() {
        // Reads from the database the app opened, so the values are what was stored.
        return MyAplication.categoriesDatasource.getAllCategories();
    }

    /** Scrolls the list to the row and returns its view. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        settle();
        // setSelection may not bring the row to the top, so its child index is taken relative to
        // the first visible position; for example, position 10 with first visible 5 is child 5.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void pick(android.widget.AbsListView list, int position) {
        // Grids are not scrolled, so the cell must already be laid out.
        View view = list instanceof ListView ? row((ListView) list, position)
                : list.getChildAt(position - list.getFirstVisiblePosition());
        // performItemClick returns true only when an item click listener is set.
        assertTrue(list.performItemClick(view, position, position));
        settle();
    }

    static int lock(View row) {
        return row.findViewById(R.id.icon).getVisibility();
    }

    static int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                card.getResources().getDisplayMetrics());
    }

    static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    Bitmap decode(int id) {
        return BitmapFactory.decodeResource(card.getResources(), id);
    }

    /** The grid shows one cell per id, each loaded with that picture. */
    void assertGrid(int[] ids) {
        GridView grid = v(R.id.grid_image);
        assertEquals(ids.length, grid.getCount());
        // At least one cell must be laid out; only laid-out cells are compared, each with the
        // drawable at its adapter position.
        assertTrue(grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            int p = grid.getFirstVisiblePosition() + i;
            assertTrue("cell " + p, bitmap((ImageView) grid.getChildAt(i)).sameAs(decode(ids[p])));
        }
    }

    /** The view and every view under it, in order. */
    static List<View> views(View view, List<View> out) {
        // Depth-first, with each parent before its children.
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The pixels of b whose colour matches. */
    static int pixels(Bitmap b, IntPredicate match) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                n += match.test(b.getPixel(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    static int painted(Bitmap b) {
        return pixels(b, c -> Color.alpha(c) != 0);
    }

    /** Opaque pixels near pen 3's colour, 0xffff3130. */
    static int red(Bitmap b) {
        return pixels(b, c -> Color.alpha(c) == 255 && Color.red(c) > 230 && Color.green(c) < 80
                && Color.blue(c) < 80);
    }

    /** Picks the share dialog's item; returns the started activity's intent, if any. */
    Intent share(int item) {
        NewCardRulesTest.save(card, item);
        assertEquals("Save complete", ShadowToast.getTextOfLatestToast());
        // Also checks the toast, so the item must have saved first; returns null when nothing was
        // started.
        return shadowOf(card).getNextStartedActivity();
    }

    void assertSavedCard(Intent send) {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        File file = new File(stream.getPath());
        assertTrue(file.isFile());
        assertEquals(welmelin.app.util.Utils.get_Dir(card), file.getParentFile());
        // The name is eight digits, an underscore, six digits and .png, in the folder get_Dir
        // gives.
        assertTrue(file.getName(), file.getName().matches("\\d{8}_\\d{6}\\.png"));
    }

    void back() {
        // A full down and up pair is sent, as a real key press would be.
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    // ---- touches: coordinates are the view's own, pairs of x, y per finger

    static long downTime;

    static void touch(View view, long at, int action, float... xy) {
        // xy holds an x and a y per finger, so n fingers need 2n values; pointer ids run from 0 to
        // n-1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN starts a new gesture clock; the later events of the gesture reuse
            // this down time, and at is their offset from it.
            downTime = SystemClock.uptimeMillis();
        }
        // Event time is downTime + at, so doubleTap's two taps land 150 ms apart on one clock;
        // coordinates are taken at precision 1, with no edge flags, from the touchscreen.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + at, action, n, props,
                coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** One finger moves by (30, 20). */
    static void drag(View view) {
        // Going from (10, 10) to (40, 30) is the (30, 20) move.
        touch(view, 0, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, 50, MotionEvent.ACTION_MOVE, 40, 30);
        touch(view, 100, MotionEvent.ACTION_UP, 40, 30);
        settle();
    }

    /** Two fingers 100 px apart, the second moves to (x, y). */
    static void pinch(View view, float x, float y) {
        // The pointer index sits in the action's upper bits: index 1 shifted by
        // ACTION_POINTER_INDEX_SHIFT marks the second finger as the one going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, 0, MotionEvent.ACTION_DOWN, 0, 0);
        touch(view, 10, MotionEvent.ACTION_POINTER_DOWN | second, 0, 0, 100, 0);
        // Only the second finger moves. From (100, 0) to (141, 141), the fingers end about 199 px
        // apart at 45°, a scale near 2.
        touch(view, 60, MotionEvent.ACTION_MOVE, 0, 0, x, y);
        touch(view, 110, MotionEvent.ACTION_POINTER_UP | second, 0, 0, x, y);
        // The last UP carries only the first finger, as the second has already lifted.
        touch(view, 120, MotionEvent.ACTION_UP, 0, 0);
        settle();
    }

    static void doubleTap(View view) {
        // Two taps at the same point, with 100 ms between the first up and the second down.
        touch(view, 0, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, 50, MotionEvent.ACTION_UP, 5, 5);
        touch(view, 150, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, 200, MotionEvent.ACTION_UP, 5, 5);
        settle();
    }

    static void stroke(View view) {
        // A down, two moves and an up draw a line from (20, 20) to (60, 60) and on to (100, 60).
        touch(view, 0, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, 50, MotionEvent.ACTION_MOVE, 60, 60);
        touch(view, 100, MotionEvent.ACTION_MOVE, 100, 60);
        touch(view, 150, MotionEvent.ACTION_UP, 100, 60);
        settle();
    }
}
