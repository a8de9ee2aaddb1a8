/*
 * Builds a greeting card on screen and exports it as a picture. A FrameLayout holds a frame
 * picture, a photo that one or two fingers move, scale and turn through an image matrix, a
 * transparent drawing layer, and text, drawing and icon views added at run time and dragged by
 * their layout margins. A sliding left menu lists frame and icon categories whose thumbnails fill
 * one shared grid; tapping a locked frame category opens a purchase dialog, and billing results
 * are written back to the category datasource. Task_save snapshots the card on the UI thread,
 * writes a PNG in the background and then keeps, shares or emails it. The touch handlers share the
 * fields start, mode, oldDist, mid and the rotation values, and each one's ACTION_DOWN overwrites
 * at least start left by an earlier gesture.
 */
package welmelin.app.GreetingCard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import welmelin.app.bitmap_ultils.ImageCache;
import welmelin.app.bitmap_ultils.ImageResizer;
import welmelin.app.bitmap_ultils.RecyclingImageView;
import welmelin.app.database.Category;
import welmelin.app.instantpurikura.R;
import welmelin.app.util.IabHelper;
import welmelin.app.util.IabResult;
import welmelin.app.util.Inventory;
import welmelin.app.util.Purchase;
import welmelin.app.util.Utils;

/**
 * Implements OnColorChangedListener so the color picker opened from either text dialog reports the
 * chosen color back through colorChanged.
 */
public class NewCard extends SlidingFragmentActivity implements
		ColorPickerDialog.OnColorChangedListener {

	private static final boolean debug = false;
	private static final String IMAGE_CACHE_DIR = "thumbs";

	private SlidingMenu slidingMenu;
	private FrameLayout frame_card;
	private Button btt_frame;
	private Button btt_icon;
	private ListView listview_frame;
	private ListView listview_icon;
	private ImageView frame_image;
	private GridView grid_image;
	private GridView grid_image_dialog;
	private Button btt_pic_photo;
	private int mImageThumbSize;
	private int mImageThumbSpacing;
	/**
	 * Icon category names from R.array.icon; the icon list shows them in this order, and its click
	 * listener maps positions 0 to 15 onto Images.icon0 to icon15.
	 */
	private String[] micons;
	/**
	 * mCategory_Adapter_Grid and mIcon_Adapter_Grid take turns on the same grid_image, swapped by
	 * the frame and icon buttons; mDialog_Adapter_Grid is rebuilt for each purchase dialog.
	 */
	private Adapter_Grid mCategory_Adapter_Grid;
	private Adapter_Grid mDialog_Adapter_Grid;
	private Adapter_Grid mIcon_Adapter_Grid;

	private Icons_Adapter_List adapter_icon;
	private Categories_Adapter_List adapter_frame;
	private Category[] array_category;
	private ImageResizer mImageResizer;
	private ProgressDialog progressDialog;
	/**
	 * Save folder from Utils.get_Dir; null means storage is unavailable, and the files, share,
	 * email and save actions each check for null and only show a toast in that case.
	 */
	private static File dir_save;
	private int height_screen;
	private int width_screen;
	/**
	 * Path of the last PNG written by Task_save; it is set only after a write succeeds and is read
	 * in onPostExecute to build the file URI that is shared.
	 */
	private String current_filename = null;
	private TextView txt_text;
	private TextView txt_textsize;
	private EditText edit_text;
	private SeekBar seek_textsize;
	private ImageView color_picker;

	/**
	 * The text label last touched; the Edit and Delete choices act on this field rather than on a
	 * reference captured when the menu was built.
	 */
	private TextView current_text;

	/**
	 * Starting color for the preview and swatch of each add-text dialog; colorChanged never writes
	 * it back, so every new add dialog starts from this color again.
	 */
	private static int init_color = Color.parseColor("#ff0080");
	/**
	 * Floor for both size seek bars: progress below 10 is shown and applied as 10.
	 */
	private static int Min_text_size = 10;
	/**
	 * Index of the chosen font family, written by the family spinner before it swaps the detail
	 * adapter; 0 to 2 choose built-in families and 3 or more load a font file from assets.
	 */
	private int font_id = 0;
	/**
	 * While true, the update_textpreview loop copies the typed text into the preview; only the add
	 * dialog's Save sets it back to false.
	 */
	private boolean add_text_mode = false;

	private Spinner spinner_font;
	private Spinner spinner_font_detail;
	private Typeface type;
	ArrayAdapter<CharSequence> adapter_font;
	/**
	 * Spinner positions stored into each text label's tag as {family, detail}, so an edit dialog
	 * can reselect the same font.
	 */
	private int pos_font_family = 0;
	private int pos_font_detail = 0;
	/**
	 * Set by edit_text so that the first family selection reported in the edit dialog restores the
	 * saved detail position once; it is cleared right after that.
	 */
	private boolean init_edit = false;

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * Gesture state shared by the photo and icon handlers: DRAG after one finger goes down, ZOOM
	 * after a second finger lands more than 10 px away, NONE after a finger lifts.
	 */
	private int mode = NONE;
	/**
	 * Icon size at the start of the touch; each zoom step scales from this size rather than from
	 * the previous step, so scaling does not compound within one pinch.
	 */
	private int height_for_zoom = 0;
	private int width_for_zoom = 0;
	/**
	 * Down position of the current one-finger drag, shared by the photo, text, drawing and icon
	 * handlers.
	 */
	PointF start = new PointF();
	PointF margin = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger spacing when the second finger went down; the zoom scale is the current spacing
	 * divided by this value.
	 */
	float oldDist = 1f;
	/**
	 * Icon size after the latest zoom step; the next step compares its new size with these to
	 * shift the margins by half the change.
	 */
	private int height = 0;
	private int width = 0;
	/**
	 * Transform of the picked photo; savedMatrix keeps its value from the start of the gesture so
	 * each move rebuilds from it instead of adding to the previous move.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * Extra angle added to the pinch rotation of the photo; it is reset to 0 when a new image
	 * arrives and when a finger lifts.
	 */
	private float degree_image_picker = 0;

	static final int ANDROID_BUILD_GINGERBREAD = 9;
	private boolean frame_mode = true;

	/**
	 * oldRot is the angle of the line between the first two fingers when the second went down;
	 * photo and icon rotation only runs once lastEvent has been filled.
	 */
	float oldRot = 0f;
	float newRot = 0f;
	float[] lastEvent = null;
	/**
	 * Icon angle in whole degrees from the latest rotating move; it is written into the touched
	 * icon's Float tag when a finger lifts, so the next turn starts from it.
	 */
	private int rotate = 0;

	private CountDownTimer waitTimer;
	private Handler handler = new Handler();

	/**
	 * array_image holds the full-size drawable ids of the current frame or icon category and
	 * array_image_thumb the matching thumbnails, so grid position i picks array_image[i];
	 * array_image_png lists the frames that show the photo button.
	 */
	private int[] array_image = new int[0];
	private int[] array_image_thumb = new int[0];
	private int[] array_image_png = new int[0];
	/**
	 * Icon pressed most recently; ACTION_POINTER_UP stores the rotation in this view's tag.
	 */
	private static ImageView curent_IconView = null;// current IconView is touch
													// that time

	// Pain mode
	private ImageView draw_image;
	private Paint mPaint_large; // big diameter pen
	private Paint mPaint_tiny; // small diameter pen
	private Canvas mCanvas; // canvas to draw the background
	private Path mPath; // path to draw
	private float mX;// position in x of the origin
	private float mY;// position in y of the origin
	private int height_image;
	private int width_image;
	/**
	 * True while the pen panel is shown; touches on the photo then paint on the drawing layer
	 * instead of moving the photo.
	 */
	private boolean draw_mode = false;
	private static final float TOUCH_TOLERANCE = 4;// for pain mode - pixel

	// for determine the borders of the drawing
	private int maxX = 0;
	/**
	 * All four bounds start at 0 after reset_x_y_pain, and save_draw treats all four being 0 as
	 * nothing drawn; only ACTION_MOVE and ACTION_UP widen them, never ACTION_DOWN.
	 */
	private int maxY = 0;
	private int minX = 0;
	private int minY = 0;

	// Image picker
	private Uri mImageCaptureUri;

	private RecyclingImageView image_picker;
	/**
	 * Backing bitmap of the drawing layer, sized to frame_card when draw mode starts; it is
	 * recycled and replaced on leaving draw mode, on undo and after save_draw.
	 */
	private Bitmap mBitmap = null;

	/**
	 * Set by createImageFile before the camera starts and read when the PICK_FROM_CAMERA result
	 * comes back.
	 */
	private String mCurrentPhotoPath = null;
	private Bitmap mBitmap_picker = null;
	/**
	 * Request codes for the gallery and camera results; onActivityResult hands any other code, and
	 * any result that is not RESULT_OK, to the billing helper.
	 */
	private static int PICK_FROM_FILE = 1;
	private static int PICK_FROM_CAMERA = 2;

	// other
	private Task_save task_save = null;
	/**
	 * Reasons given to Task_save; onPostExecute uses them to decide whether the written PNG is
	 * only kept, offered through a share chooser or sent as an email attachment.
	 */
	private final byte TO_SAVE = 0;
	private final byte TO_SHARE = 1;
	private final byte TO_EMAIL = 2;
	private final String TAG = "New Card";

	// #######################################################################

	// Keys for the administration in app
	private String[] ALL_CATEGORY = {
			"At work", "Baby Card", "Birthday", "Christmas", "Congratulation",
			"Frame", "Friendship", "Getwell", "Haloween", "Hanukkah",
			SKU_INVITATION, "love", "miscellaneous", "newyear", "parents",
			"religiousdays", "sorry", "stpatricksday", "thanksgiving",
			"thankyou", "valentine" };
	/**
	 * Product ids of the paid categories; ALL_CATEGORY lists every category in the order of
	 * array_category, and its entries 10 to 20 are these ids, which the billing code reaches by
	 * position.
	 */
	static final String SKU_INVITATION = "invitation2";
	static final String SKU_LOVE = "love";
	static final String SKU_MISCELLNEOUS = "miscellaneous";
	static final String SKU_NEWYEAR = "newyear";
	static final String SKU_PARENTS = "parents";
	static final String SKU_RELIGIOUDAYS = "religiousdays";
	static final String SKU_SORRY = "sorry";
	static final String SKU_STPATRICKDAY = "stpatricksday";
	static final String SKU_THANKSGIVING = "thanksgiving";
	static final String SKU_THANKYOU = "thankyou";
	static final String SKU_VALENTINE = "valentine";

	/**
	 * The ids whose purchases and prices are queried once billing setup succeeds.
	 */
	private String[] SKUS_PAID = { SKU_INVITATION, SKU_LOVE, SKU_MISCELLNEOUS,
			SKU_NEWYEAR, SKU_PARENTS, SKU_RELIGIOUDAYS, SKU_SORRY,
			SKU_STPATRICKDAY, SKU_THANKSGIVING, SKU_THANKYOU, SKU_VALENTINE };

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	// The helper object
	IabHelper mHelper;

	// #######################################################################

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sensor-driven portrait is requested only above API level 9; older devices get fixed
		// portrait.
		if (Build.VERSION.SDK_INT > ANDROID_BUILD_GINGERBREAD) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.new_card);

		// The screen size bounds the decoded photo and gives the pivot point for photo rotation.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		height_screen = displayMetrics.heightPixels;
		width_screen = displayMetrics.widthPixels;

		// Thumbnail size and spacing are later used by the sized_grid methods to work out how many
		// columns fit.
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		mImageThumbSpacing = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_spacing);

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				getApplicationContext(), IMAGE_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(0.25f);

		// The ImageResizer takes care of loading images into our ImageView
		// children asynchronously
		mImageResizer = new ImageResizer(getApplicationContext(),
				mImageThumbSize);

		mImageResizer.addImageCache(getSupportFragmentManager(), cacheParams);

		setBehindContentView(R.layout.left_panel);
		slidingMenu = getSlidingMenu();

		// TOUCHMODE_NONE stops swipes on the card from opening the menu, so it opens and closes
		// only through toggle().
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setBehindWidth(getResources().getDimensionPixelSize(
				R.dimen.left_panel_size));

		// The open and close listeners swap the arrow on the menu button: right while the menu is
		// closed, left while it is open.
		slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				((Button) findViewById(R.id.bt_menu))
						.setCompoundDrawablesWithIntrinsicBounds(null, null,
								getResources().getDrawable(
										R.drawable.arrow_right), null);
			}
		});
		slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				((Button) findViewById(R.id.bt_menu))
						.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.arrow_left), null,
								null, null);
			}
		});

		dir_save = Utils.get_Dir(getApplicationContext());

		frame_card = (FrameLayout) findViewById(R.id.frame_card);

		// Category rows from the datasource; their positions are the frame list positions and also
		// index ALL_CATEGORY, so both must list categories in the same order.
		array_category = MyAplication.categoriesDatasource.getAllCategories();

		String base64EncodedPublicKey = "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER";

		Utils.Log(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Utils.Log(TAG, "Starting setup.");
		// Setup finishes asynchronously; the inventory is queried only after success, and a
		// failure is just logged by complain, leaving the stored unlock flags untouched.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Utils.Log(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// Hooray, IAB is fully set up. Now, let's get an inventory of
				// stuff we own.
				Utils.Log(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(true, Arrays.asList(SKUS_PAID),
						mGotInventoryListener);
			}
		});

		btt_pic_photo = (Button) findViewById(R.id.bt_take_picture);
		frame_image = (ImageView) findViewById(R.id.category_image);
		draw_image = (ImageView) findViewById(R.id.draw_image);

		btt_frame = (Button) slidingMenu.findViewById(R.id.bt_frame);
		btt_icon = (Button) slidingMenu.findViewById(R.id.bt_icon);

		// listview_icon, adapter_icon and mCategory_Adapter_Grid are assigned further down in
		// onCreate; this listener runs only on a click, after they exist.
		btt_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				frame_mode = true;

				btt_frame.setBackgroundColor(getResources().getColor(
						R.color.bt_press));

				btt_icon.setBackgroundColor(getResources().getColor(
						R.color.bt_normal));
				listview_icon.setVisibility(View.INVISIBLE);

				listview_frame.setVisibility(View.VISIBLE);

				// back to the first category frames

				array_image = Images.category0;
				array_image_thumb = Images.thumb_category0;

				adapter_frame.set_current_position(0);
				adapter_frame.notifyDataSetChanged();
				listview_frame.invalidateViews();
				mCategory_Adapter_Grid.setData(array_image_thumb);
				grid_image.setAdapter(mCategory_Adapter_Grid);
				mCategory_Adapter_Grid.notifyDataSetChanged();
			}
		});

		// Icon categories have no thumbnail arrays, so the grid is given the full-size icon ids in
		// array_image directly.
		btt_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				frame_mode = false;

				btt_frame.setBackgroundColor(getResources().getColor(
						R.color.bt_normal));

				btt_icon.setBackgroundColor(getResources().getColor(
						R.color.bt_press));

				listview_icon.setVisibility(View.VISIBLE);

				listview_frame.setVisibility(View.INVISIBLE);

				// back to the first category icons
				array_image = Images.icon0;
				adapter_icon.set_current_position(0);
				adapter_icon.notifyDataSetChanged();
				listview_icon.invalidateViews();
				mIcon_Adapter_Grid.setData(array_image);
				grid_image.setAdapter(mIcon_Adapter_Grid);
				mIcon_Adapter_Grid.notifyDataSetChanged();
			}
		});

		image_picker = (RecyclingImageView) findViewById(R.id.capture_image);
		image_picker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each event redraws the whole current path with the wide pen and then the narrow
				// one; coordinates come from this photo view while the canvas belongs to the
				// drawing layer's bitmap.
				if (draw_mode) {
					float x = event.getX();
					float y = event.getY();

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touch_start(x, y);
						mCanvas.drawPath(mPath, mPaint_large);
						mCanvas.drawPath(mPath, mPaint_tiny);
						draw_image.invalidate();
						break;

					case MotionEvent.ACTION_MOVE:
						if (x > maxX) {
							maxX = (int) x;
						}
						if (y > maxY) {
							maxY = (int) y;
						}
						if (x < minX) {
							minX = (int) x;
						}
						if (y < minY) {
							minY = (int) y;
						}
						touch_move(x, y);
						mCanvas.drawPath(mPath, mPaint_large);
						mCanvas.drawPath(mPath, mPaint_tiny);
						draw_image.invalidate();

						break;

					case MotionEvent.ACTION_UP:
						if (x > maxX) {
							maxX = (int) x;
						}
						if (y > maxY) {
							maxY = (int) y;
						}
						if (x < minX) {
							minX = (int) x;
						}
						if (y < minY) {
							minY = (int) y;
						}
						mCanvas.drawPath(mPath, mPaint_large);
						mCanvas.drawPath(mPath, mPaint_tiny);
						touch_up();
						draw_image.invalidate();
						break;
					}

				} else {
					// Masking drops the pointer index bits so the ACTION_POINTER_DOWN and
					// ACTION_POINTER_UP cases match for any finger.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN:
						savedMatrix.set(matrix);
						start.set(event.getX(), event.getY());
						mode = DRAG;
						break;
					// A second finger 10 px or closer to the first is ignored, so the gesture
					// stays a drag.
					case MotionEvent.ACTION_POINTER_DOWN:
						oldDist = spacing(event);
						if (oldDist > 10f) {
							savedMatrix.set(matrix);
							midPoint(mid, event);
							mode = ZOOM;

							lastEvent = new float[4];
							lastEvent[0] = event.getX(0);
							lastEvent[1] = event.getX(1);
							lastEvent[2] = event.getY(0);
							lastEvent[3] = event.getY(1);
							oldRot = rotation(event);
						}
						break;

					case MotionEvent.ACTION_POINTER_UP:
						// the matrix now holds this turn, so the next pinch turns from 0
						degree_image_picker = 0f;
						mode = NONE;
						break;
					case MotionEvent.ACTION_MOVE:
						// The shift is the current position minus the down position applied to
						// savedMatrix; a finger down at (100,100) now at (130,90) moves the photo
						// 30 px right and 10 px up.
						if (mode == DRAG) {
							matrix.set(savedMatrix);
							matrix.postTranslate(event.getX() - start.x,
									event.getY() - start.y); // create the
																// transformation
																// in the matrix
																// of points
							image_picker.setScaleType(ImageView.ScaleType.MATRIX);
							image_picker.setImageMatrix(matrix);

						} else if (mode == ZOOM) {
							// The scale is clamped to 0.1 to 5: with oldDist 100, a spacing of 250
							// scales by 2.5 and a spacing of 800 is held at 5, around the midpoint
							// of the fingers.
							float newDist = spacing(event);
							if (newDist > 10f) {
								matrix.set(savedMatrix);
								float scale = (newDist / oldDist);
								scale = Math.max(0.1f, Math.min(scale, 5.0f));
								matrix.postScale(scale, scale, mid.x, mid.y);// scaling
																				// matrix
								Utils.print_log(false, "I'am touch", "scale="
										+ scale);
								image_picker.setScaleType(ImageView.ScaleType.MATRIX);
								image_picker.setImageMatrix(matrix);
							}

							// Rotation is applied after the scale, measured from the angle at the
							// second touch; if that angle was -126.87 and is now -96.87, the photo
							// turns 30 degrees around the screen centre.
							if (lastEvent != null) {
								newRot = rotation(event);
								float r = newRot - oldRot;
								float r1 = (degree_image_picker + r) % 360;
								matrix.postRotate(r1, width_screen / 2,
										height_screen / 2);
								image_picker.setScaleType(ImageView.ScaleType.MATRIX);
								image_picker.setImageMatrix(matrix);
							}

						}
						break;
					}

				}
				// Returning true keeps the whole gesture on this view so later move events arrive
				// here.
				return true;
			}
		});

		grid_image = (GridView) slidingMenu.findViewById(R.id.grid_image);

		// for icons category
		micons = getResources().getStringArray(R.array.icon);

		// create an adapter for list_view
		adapter_frame = new Categories_Adapter_List(this, array_category);
		listview_frame = (ListView) slidingMenu.findViewById(R.id.list_frame);
		listview_frame.setAdapter(adapter_frame);
		listview_frame.setDivider(null);
		listview_frame.setDividerHeight(0);

		listview_frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					final int position, long id) {

				// An unblock value of 1 marks an unlocked category; any other value goes to the
				// purchase branch.
				if (array_category[position].getUnblock() == 1) {
					adapter_frame.set_current_position(position);

					adapter_frame.notifyDataSetChanged();
					listview_frame.invalidateViews();
					switch (position) {
					case 0:
						array_image = Images.category0;
						array_image_thumb = Images.thumb_category0;
						break;
					case 1:
						array_image = Images.category1;
						array_image_thumb = Images.thumb_category1;
						array_image_png = Images.c1;
						break;
					case 2:
						array_image = Images.category2;
						array_image_thumb = Images.thumb_category2;
						break;
					case 3:
						array_image = Images.category3;
						array_image_thumb = Images.thumb_category3;
						array_image_png = Images.c3;
						break;
					case 4:
						array_image = Images.category4;
						array_image_thumb = Images.thumb_category4;
						break;
					case 5:
						array_image = Images.category5;
						array_image_thumb = Images.thumb_category5;
						array_image_png = Images.c5;
						break;
					case 6:
						array_image = Images.category6;
						array_image_thumb = Images.thumb_category6;
						break;
					case 7:
						array_image = Images.category7;
						array_image_thumb = Images.thumb_category7;
						break;
					case 8:
						array_image = Images.category8;
						array_image_thumb = Images.thumb_category8;
						break;
					case 9:
						array_image = Images.category9;
						array_image_thumb = Images.thumb_category9;
						break;
					case 10:
						array_image = Images.category10;
						array_image_thumb = Images.thumb_category10;
						break;
					case 11:
						array_image = Images.category11;
						array_image_thumb = Images.thumb_category11;
						break;
					case 12:
						array_image = Images.category12;
						array_image_thumb = Images.thumb_category12;
						array_image_png = Images.c12;
						break;
					case 13:
						array_image = Images.category13;
						array_image_thumb = Images.thumb_category13;
						array_image_png = Images.c13;
						break;
					case 14:
						array_image = Images.category14;
						array_image_thumb = Images.thumb_category14;
						array_image_png = Images.c14;
						break;
					case 15:
						array_image = Images.category15;
						array_image_thumb = Images.thumb_category15;
						break;
					case 16:
						array_image = Images.category16;
						array_image_thumb = Images.thumb_category16;
						break;
					case 17:
						array_image = Images.category17;
						array_image_thumb = Images.thumb_category17;
						array_image_png = Images.c17;
						break;
					case 18:
						array_image = Images.category18;
						array_image_thumb = Images.thumb_category18;
						break;
					case 19:
						array_image = Images.category19;
						array_image_thumb = Images.thumb_category19;
						break;
					case 20:
						array_image = Images.category20;
						array_image_thumb = Images.thumb_category20;
						array_image_png = Images.c20;
						break;
					}
					// The grid only sees thumbnails; a tap later looks up the full-size frame at
					// the same position in array_image.
					mCategory_Adapter_Grid.setData(array_image_thumb);

				} else {// the user not purchase
					// The list lives in the open menu, so toggle() closes it before the purchase
					// dialog appears.
					toggle();

					// Thumbnails of the locked category
					int[] items = null;
					switch (position) {
					case 0:
						items = Images.thumb_category0;
						break;
					case 1:
						items = Images.thumb_category1;
						break;
					case 2:
						items = Images.thumb_category2;
						break;
					case 3:
						items = Images.thumb_category3;
						break;
					case 4:
						items = Images.thumb_category4;
						break;
					case 5:
						items = Images.thumb_category5;
						break;
					case 6:
						items = Images.thumb_category6;
						break;
					case 7:
						items = Images.thumb_category7;
						break;
					case 8:
						items = Images.thumb_category8;
						break;
					case 9:
						items = Images.thumb_category9;
						break;
					case 10:
						items = Images.thumb_category10;
						break;
					case 11:
						items = Images.thumb_category11;
						break;
					case 12:
						items = Images.thumb_category12;
						break;
					case 13:
						items = Images.thumb_category13;
						break;
					case 14:
						items = Images.thumb_category14;
						break;
					case 15:
						items = Images.thumb_category15;
						break;
					case 16:
						items = Images.thumb_category16;
						break;
					case 17:
						items = Images.thumb_category17;
						break;
					case 18:
						items = Images.thumb_category18;
						break;
					case 19:
						items = Images.thumb_category19;
						break;
					case 20:
						items = Images.thumb_category20;
						break;
					}

					// Without subscription support the tap is only logged and no dialog is shown.
					if (!mHelper.subscriptionsSupported()) {
						complain("Subscriptions not supported on your device yet. Sorry!");
						return;
					}

					else {
						final Dialog dialog = new Dialog(NewCard.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_purchase);
						TextView textQ = (TextView) dialog
								.findViewById(R.id.txtTextQ);
						Button btPurChase = (Button) dialog
								.findViewById(R.id.btPurChase);

						grid_image_dialog = (GridView) dialog
								.findViewById(R.id.grid_image_dialog);

						String cate_name = array_category[position]
								.getCategory_name();

						// For a category named love the text reads "Would you like to buy
						// additional LOVE templates?", and the button counts the thumbnails, for
						// example PURCHASE 12 TEMPLATES when items has 12 entries.
						String m = "Would you like to buy additional "
								+ cate_name.toUpperCase() + " templates?";
						textQ.setText(m);

						String s = "PURCHASE " + items.length + " TEMPLATES";
						btPurChase.setText(s);

						// set adapter to the grid_image_dialog
						mDialog_Adapter_Grid = new Adapter_Grid(
								getApplicationContext(), items);
						sized_grid_dialog();
						grid_image_dialog.setAdapter(mDialog_Adapter_Grid);

						// The list position picks the product id from ALL_CATEGORY; the result
						// reaches mPurchaseFinishedListener after onActivityResult passes the
						// RC_REQUEST result to the helper.
						final int p = position;
						btPurChase
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										dialog.dismiss();

										// The developer payload is left empty
										String payload = "";

										mHelper.launchPurchaseFlow(NewCard.this,
												ALL_CATEGORY[p], RC_REQUEST,
												mPurchaseFinishedListener,
												payload);
									}
								});

						dialog.show();
					}

				}

			}
		});

		// The screen starts in frame mode on category 0, matching the frame button's reset.
		array_image = Images.category0;
		array_image_thumb = Images.thumb_category0;

		// Both adapters must exist before their sizing listeners run, since those read the
		// adapters' column counts.
		mIcon_Adapter_Grid = new Adapter_Grid(getApplicationContext(),
				Images.icon0);
		sized_grid_icon();

		mCategory_Adapter_Grid = new Adapter_Grid(getApplicationContext(),
				array_image_thumb);
		sized_grid_category();

		grid_image.setAdapter(mCategory_Adapter_Grid);
		grid_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					final int position, long id) {
				// In frame mode a pending drawing is committed before the frame changes, then
				// checkPNG decides whether the photo button shows for the new frame; in icon mode
				// the tapped icon is added to the card.
				if (frame_mode) {
					if (draw_mode) {
						save_draw();
					}

					frame_image.setImageResource(array_image[position]);
					frame_card.invalidate();

					// check PNG to check btt_PIC
					checkPNG(array_image[position]);

				} else {
					add_icon(array_image[position]);
				}
			}
		});

		adapter_icon = new Icons_Adapter_List(getApplicationContext(), micons);
		listview_icon = (ListView) slidingMenu.findViewById(R.id.list_icon);
		listview_icon.setAdapter(adapter_icon);
		listview_icon.setDivider(null);
		listview_icon.setDividerHeight(0);

		listview_icon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					final int position, long id) {

				adapter_icon.set_current_position(position);
				adapter_icon.notifyDataSetChanged();

				listview_icon.invalidateViews();

				switch (position) {
				case 0:
					array_image = Images.icon0;
					break;
				case 1:
					array_image = Images.icon1;
					break;
				case 2:
					array_image = Images.icon2;
					break;
				case 3:
					array_image = Images.icon3;
					break;
				case 4:
					array_image = Images.icon4;
					break;
				case 5:
					array_image = Images.icon5;
					break;
				case 6:
					array_image = Images.icon6;
					break;
				case 7:
					array_image = Images.icon7;
					break;
				case 8:
					array_image = Images.icon8;
					break;
				case 9:
					array_image = Images.icon9;
					break;
				case 10:
					array_image = Images.icon10;
					break;
				case 11:
					array_image = Images.icon11;
					break;
				case 12:
					array_image = Images.icon12;
					break;
				case 13:
					array_image = Images.icon13;
					break;
				case 14:
					array_image = Images.icon14;
					break;
				case 15:
					array_image = Images.icon15;
					break;
				}
				mIcon_Adapter_Grid.setData(array_image);
			}
		});

		btt_pic_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pick_image();
			}
		});

		findViewById(R.id.bt_add_text).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addtext();
					}
				});

		// Toggles draw mode: entering creates a blank layer the size of the card, leaving throws
		// the current drawing away.
		findViewById(R.id.bt_pain).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!draw_mode) {

							// The card's current size fixes the layer size for this draw session;
							// undo and save_draw reuse width_image and height_image.
							width_image = frame_card.getWidth();
							height_image = frame_card.getHeight();
							findViewById(R.id.layout_pen).setVisibility(
									View.VISIBLE);

							if (mBitmap != null) {
								mBitmap.recycle();
							}
							mBitmap = Bitmap.createBitmap(width_image,
									height_image, Bitmap.Config.ARGB_8888);

							draw_image.setImageBitmap(mBitmap);
							mCanvas = new Canvas(mBitmap);

							draw_mode = true;
							reset_x_y_pain();
						} else {

							// Leaving without saving discards strokes by swapping in a fresh blank
							// bitmap and hiding the pen panel.
							findViewById(R.id.layout_pen).setVisibility(
									View.INVISIBLE);
							if (mBitmap != null) {
								mBitmap.recycle();
							}
							mBitmap = Bitmap.createBitmap(width_image,
									height_image, Bitmap.Config.ARGB_8888);

							draw_image.setImageBitmap(mBitmap);
							mCanvas.drawColor(Color.TRANSPARENT);
							draw_image.invalidate();
							mCanvas = new Canvas(mBitmap);
							draw_mode = false;
						}
					}
				});

		findViewById(R.id.bt_share).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						share_card();
					}
				});
		findViewById(R.id.bt_help).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent_help = new Intent(
								getApplicationContext(), Help.class);
						startActivity(intent_help);
					}
				});

		findViewById(R.id.bt_files).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// check the memory is available or not
						if (dir_save == null) {
							Toast.makeText(NewCard.this,
									"Memory unavailable", Toast.LENGTH_SHORT)
									.show();
						} else {// in the other hand, open the filemanager(files
								// card view)
							Intent intent_view_card = new Intent(NewCard.this,
									Saved_Card.class);
							startActivity(intent_view_card);
						}
					}
				});

		// Two pens draw every stroke: a 10 px pen and a 6 px pen on top, both with round joins and
		// caps.
		mPath = new Path();
		mPaint_large = new Paint();
		mPaint_large.setAntiAlias(true);
		mPaint_large.setDither(true);

		mPaint_large.setStyle(Paint.Style.STROKE);
		mPaint_large.setStrokeJoin(Paint.Join.ROUND);
		mPaint_large.setStrokeCap(Paint.Cap.ROUND);
		mPaint_large.setStrokeWidth(10);

		// With a colored wide pen under the white narrow one, a stroke gets a white core with a 2
		// px colored rim on each side; before any pen is picked both use Paint's default black.
		mPaint_tiny = new Paint();
		mPaint_tiny.setAntiAlias(true);
		mPaint_tiny.setDither(true);

		mPaint_tiny.setStyle(Paint.Style.STROKE);
		mPaint_tiny.setStrokeJoin(Paint.Join.ROUND);
		mPaint_tiny.setStrokeCap(Paint.Cap.ROUND);
		mPaint_tiny.setStrokeWidth(6);

		// Each pen button clears any transfer mode and sets a new rim color while the core stays
		// white.
		findViewById(R.id.pen_1)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPaint_large.setXfermode(null);
						mPaint_tiny.setXfermode(null);
						mPaint_large.setColor(0xff43ffff);
						mPaint_tiny.setColor(Color.WHITE);
					}
				});

		findViewById(R.id.pen_2)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPaint_large.setXfermode(null);
						mPaint_tiny.setXfermode(null);
						mPaint_large.setColor(0xffffff47);
						mPaint_tiny.setColor(Color.WHITE);
					}
				});
		findViewById(R.id.pen_3)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPaint_large.setXfermode(null);
						mPaint_tiny.setXfermode(null);
						mPaint_large.setColor(0xffff3130);
						mPaint_tiny.setColor(Color.WHITE);
					}
				});
		findViewById(R.id.pen_4)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPaint_large.setXfermode(null);
						mPaint_tiny.setXfermode(null);
						mPaint_large.setColor(0xffff3eff);
						mPaint_tiny.setColor(Color.WHITE);
					}
				});
		findViewById(R.id.pen_5)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPaint_large.setXfermode(null);
						mPaint_tiny.setXfermode(null);
						mPaint_large.setColor(0xff3e3eff);
						mPaint_tiny.setColor(Color.WHITE);
					}
				});
		findViewById(R.id.pen_6)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPaint_large.setXfermode(null);
						mPaint_tiny.setXfermode(null);
						mPaint_large.setColor(0xff3eff3e);
						mPaint_tiny.setColor(Color.WHITE);
					}
				});

		// Undo clears the whole drawing, not just the last stroke, and resets the bounds so
		// save_draw sees nothing drawn.
		findViewById(R.id.bt_undo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mBitmap != null) {
							mBitmap.recycle();
						}
						mBitmap = Bitmap.createBitmap(width_image, height_image,
								Bitmap.Config.ARGB_8888);
						draw_image.setImageBitmap(mBitmap);
						mCanvas.drawColor(Color.TRANSPARENT);
						draw_image.invalidate();
						mCanvas = new Canvas(mBitmap);
						reset_x_y_pain();
					}
				});
		// Cuts the drawn area out into a movable view on the card and leaves draw mode.
		findViewById(R.id.bt_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						save_draw();
					}
				});

		findViewById(R.id.bt_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toggle();
			}
		});

		// Image loading pauses only during a fling and only before Honeycomb; any other scroll
		// state resumes it.
		grid_image.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {
				// Pause fetcher to ensure smoother scrolling when flinging
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					// Before Honeycomb pause image loading on scroll to help
					// with performance
					if (!welmelin.app.bitmap_ultils.Utils.hasHoneycomb()) {
						mImageResizer.setPauseWork(true);
					}
				} else {
					mImageResizer.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == PICK_FROM_FILE) {

			// The file path is looked up through MediaStore first, with the URI's own path as the
			// fallback when the lookup gives null.
			mImageCaptureUri = data.getData();
			String value = getRealPathFromURI(mImageCaptureUri);
			if (value == null) {
				value = mImageCaptureUri.getPath();
			}

			if (value != null) {
				// The previous photo is recycled before decoding the new one, and decoding is
				// bounded by the screen size to keep the bitmap small.
				if (mBitmap_picker != null) {
					mBitmap_picker.recycle();
				}
				mBitmap_picker = Utils.decodeFile(value, width_screen,
						height_screen);

				image_picker.setImageBitmap(mBitmap_picker);
				// reset the picture's transformation
				matrix.reset();
				degree_image_picker = 0f;
				image_picker.setImageMatrix(matrix);

			}

		} else if (resultCode == RESULT_OK && requestCode == PICK_FROM_CAMERA) {
			// The camera wrote to the file chosen by createImageFile, so the photo is read from
			// mCurrentPhotoPath rather than from the returned intent.
			if (mBitmap_picker != null) {
				mBitmap_picker.recycle();
			}
			mBitmap_picker = Utils.decodeFile(mCurrentPhotoPath, width_screen,
					height_screen);
			image_picker.setImageBitmap(mBitmap_picker);

			// reset the picture's transformation
			matrix.reset();
			degree_image_picker = 0f;
			image_picker.setImageMatrix(matrix);

		} else {
			// Every other result, including cancelled picks, is offered to the billing helper
			// first and reaches the superclass only if the helper does not handle it.
			Utils.Log(TAG, "onActivityResult(" + requestCode + ","
					+ resultCode + "," + data);
			if (mHelper != null) {
				// Pass on the activity result to the helper for handling
				if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
					// not handled, so handle it ourselves (here's where you'd
					// perform any handling of activity results not related to
					// in-app billing...
					super.onActivityResult(requestCode, resultCode, data);
				} else {
					Utils.Log(TAG, "onActivityResult handled by IABUtil.");
				}
			}

		}
	}

	/**
	 * Returns null when the query gives no cursor, the DATA column is missing or the cursor has no
	 * rows; the cursor is closed in every case it was opened.
	 */
	public String getRealPathFromURI(Uri contentUri) {

		String result = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null,
				null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index >= 0 && cursor.moveToFirst()) {
				result = cursor.getString(column_index);
			}
			cursor.close();
		}

		return result;
	}

	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		// Returns 0 with fewer than two pointers; fingers at (100,100) and (160,180) give sqrt(60²
		// + 80²) = 100.
		float x = 0;
		float y = 0;
		if (event.getPointerCount() >= 2) {
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}
		return 0;
	}

	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, MotionEvent event) {
		// For (100,100) and (160,180) the midpoint is (130,140); with one pointer it is that
		// pointer's position.
		float x = 0;
		float y = 0;
		if (event.getPointerCount() >= 2) {
			x = event.getX(0) + event.getX(1);
			y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		} else
			point.set(event.getX(0), event.getY(0));
	}

	/** Calculate the degree to be rotated by. */
	private float rotation(MotionEvent event) {
		// Angle of the line from the second finger to the first; for (100,100) and (160,180),
		// atan2(-80, -60) is about -126.87 degrees, and 0 is returned with fewer than two
		// pointers.
		if (event.getPointerCount() >= 2) {
			double delta_x = (event.getX(0) - event.getX(1));
			double delta_y = (event.getY(0) - event.getY(1));
			double radians = Math.atan2(delta_y, delta_x);
			return (float) Math.toDegrees(radians);
		}
		return 0;
	}

	/**
	 * The three-choice dialog appears only when the device has a camera and external storage;
	 * otherwise the gallery picker opens straight away.
	 */
	private void pick_image() {
		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)
				&& Utils.check_have_external() == true) {

			final String[] items = { "Capture a photo",
					"Choose from Gallery", "Cancel" };
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_item, items);
			AlertDialog.Builder builder_pick_image = new AlertDialog.Builder(
					this);

			builder_pick_image.setTitle("Select Image");
			builder_pick_image.setAdapter(adapter,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							if (item == 0) {
								Intent intent1 = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								File file = null;
								try {
									// createImageFile also records mCurrentPhotoPath, and
									// EXTRA_OUTPUT makes the camera save there, which is why the
									// camera result reads that path.
									file = createImageFile();
								} catch (IOException e) {
									e.printStackTrace();
								}
								Uri outputFileUri = Uri.fromFile(file);
								intent1.putExtra(
										MediaStore.EXTRA_SCREEN_ORIENTATION,
										ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
								intent1.putExtra(MediaStore.EXTRA_OUTPUT,
										outputFileUri);
								startActivityForResult(intent1, PICK_FROM_CAMERA);

							} else if (item == 1) {
								// Any openable image from the gallery or a file picker comes back
								// under PICK_FROM_FILE.
								Intent intent1 = new Intent();
								intent1.setType("image/*");
								intent1.setAction(Intent.ACTION_GET_CONTENT);
								intent1.addCategory(Intent.CATEGORY_OPENABLE);
								startActivityForResult(intent1, PICK_FROM_FILE);
							} else if (item == 2) {
								dialog.dismiss();
							}
						}
					});

			builder_pick_image.setCancelable(true);
			AlertDialog dialog_picker = builder_pick_image.create();
			dialog_picker.show();

		} else {
			Intent intent1 = new Intent();
			intent1.setType("image/*");
			intent1.setAction(Intent.ACTION_GET_CONTENT);
			intent1.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent1, PICK_FROM_FILE);
		}
	}

	/**
	 * Opens the add-text dialog; on Save the preview's text, color, pixel size and typeface are
	 * copied into a new label placed near the card's centre.
	 */
	private void addtext() {

		LayoutInflater inflater = LayoutInflater.from(NewCard.this);
		View addtext_view = inflater.inflate(R.layout.addtext_view, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("Add Text")
				.setView(addtext_view)
				.setPositiveButton("Save",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Each label gets its own gesture detector so a double tap on it
								// can be told apart from a drag.
								final GestureDetector mGesDetect1 = new GestureDetector(
										NewCard.this,
										new DoubleTapGestureDetector());

								final TextView text = new TextView(NewCard.this);
								text.setText(txt_text.getText());
								text.setTextColor(txt_text
										.getCurrentTextColor());
								// getTextSize returns pixels, so the label is sized in pixels to
								// match the preview exactly.
								text.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_text.getTextSize());
								text.setTypeface(txt_text.getTypeface());

								FrameLayout.LayoutParams par_text = new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.WRAP_CONTENT,
										FrameLayout.LayoutParams.WRAP_CONTENT);
								par_text.gravity = Gravity.NO_GRAVITY;
								// Centres the label roughly: on a card 480 px wide with 40 px text
								// of 6 characters, the left margin is 240 - 40 * 6 / 4 = 180.
								par_text.leftMargin = (int) (frame_card
										.getWidth()
										/ 2 - txt_text.getTextSize()
										* text.length() / 4);
								par_text.topMargin = frame_card.getHeight() / 2;
								text.setLayoutParams(par_text);

								// The font positions are kept in the label's tag so
								// content_view_edit_text can reselect both spinners.
								int[] tag_text = { 0, 0 };
								tag_text[0] = pos_font_family;
								tag_text[1] = pos_font_detail;
								text.setTag(tag_text);

								frame_card.addView(text);

								text.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View v,
											MotionEvent event) {
										current_text = (TextView) v;

										FrameLayout.LayoutParams par = (FrameLayout.LayoutParams) current_text
												.getLayoutParams();

										// A double tap opens the Edit and Delete choices for the
										// touched label.
										if (mGesDetect1.onTouchEvent(event)) {

											final CharSequence[] items = {
													"Edit", "Delete" };
											AlertDialog.Builder builder = new AlertDialog.Builder(
													NewCard.this);
											builder.setTitle("Edit Text");
											builder.setItems(
													items,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int item) {
															switch (item) {
															case 0:
																edit_text(current_text);
																break;

															case 1:
																frame_card
																		.removeView(current_text);
																break;
															}
														}
													});
											AlertDialog alert = builder
													.create();
											alert.show();

										}

										// Event coordinates are relative to the label, which moves
										// with each step, so adding the offset from the down point
										// to the margins keeps it under the finger.
										switch (event.getAction()) {
										case MotionEvent.ACTION_DOWN:
											start.set(event.getX(), event.getY());
											break;

										case MotionEvent.ACTION_MOVE:
											par.leftMargin += (int) (event.getX() - start.x);
											par.topMargin += (int) (event.getY() - start.y);
											par.gravity = Gravity.NO_GRAVITY;
											current_text.setLayoutParams(par);
											break;

										case MotionEvent.ACTION_UP:
											break;
										}

										return true;
									}
								});

								// Stops the preview loop from copying typed text until another
								// dialog turns it back on.
								add_text_mode = false;

								dialog.dismiss();

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

		content_view_add_text(addtext_view);
		AlertDialog alert_addtext = builder.create();
		alert_addtext.show();
	}

	/**
	 * Binds the add-text dialog's preview, text box, size bar, color swatch and the two font
	 * spinners to the fields the Save handler later reads.
	 */
	private void content_view_add_text(View view) {

		add_text_mode = true;

		txt_text = (TextView) view.findViewById(R.id.txt_text);
		edit_text = (EditText) view.findViewById(R.id.edit_text);
		spinner_font_detail = (Spinner) view
				.findViewById(R.id.spiner_font_detail);
		spinner_font = (Spinner) view.findViewById(R.id.spiner_font);
		txt_textsize = (TextView) view.findViewById(R.id.txt_textsize);

		color_picker = (ImageView) view.findViewById(R.id.color_picker);
		// Both the swatch and the preview start at init_color.
		color_picker.setBackgroundColor(init_color);
		txt_text.setTextColor(init_color);

		color_picker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
						NewCard.this, NewCard.this,
						txt_text.getCurrentTextColor());
				colorPickerDialog.show();
			}
		});

		seek_textsize = (SeekBar) view.findViewById(R.id.seek_textsize);
		seek_textsize
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						// setTextSize with a plain number uses scaled pixels; progress 4 shows and
						// applies 10, progress 30 applies 30.
						if (progress < Min_text_size) {
							txt_text.setTextSize(Min_text_size);
							txt_textsize.setText(Integer
									.toString(Min_text_size));
						} else {
							txt_text.setTextSize(progress);
							txt_textsize.setText(Integer.toString(progress));
						}

					}
				});

		// Application of a predefined ArrayAdapter to the Spinner
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.font,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_font.setAdapter(adapter);
		// Picking a family loads that family's list of styles or font files into the detail
		// spinner, which in turn sets the typeface.
		spinner_font.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				pos_font_family = pos;
				switch (pos) {
				case 0:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Mono_Space,
							android.R.layout.simple_spinner_item);
					font_id = 0;
					break;
				case 1:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Sans_Serif,
							android.R.layout.simple_spinner_item);
					font_id = 1;
					break;
				case 2:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Serif, android.R.layout.simple_spinner_item);
					font_id = 2;
					break;
				case 3:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Antique,
							android.R.layout.simple_spinner_item);
					font_id = 3;
					break;
				case 4:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Architecture,
							android.R.layout.simple_spinner_item);
					font_id = 4;
					break;
				case 5:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Aztek, android.R.layout.simple_spinner_item);
					font_id = 5;
					break;
				case 6:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Circle, android.R.layout.simple_spinner_item);
					font_id = 6;
					break;
				case 7:
					adapter_font = ArrayAdapter
							.createFromResource(NewCard.this,
									R.array.Comic_Sans_MS,
									android.R.layout.simple_spinner_item);
					font_id = 7;
					break;
				case 8:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Palatino_Linotype,
							android.R.layout.simple_spinner_item);
					font_id = 8;
					break;
				case 9:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Time_New_Roman,
							android.R.layout.simple_spinner_item);
					font_id = 9;
					break;
				case 10:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Verdana,
							android.R.layout.simple_spinner_item);
					font_id = 10;
					break;

				}

				// Setting the detail adapter makes it report a selection, so font_id must already
				// be updated when this runs.
				adapter_font
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_font_detail.setAdapter(adapter_font);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spinner_font_detail
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {

						pos_font_detail = pos;

						// For the built-in families the detail position is passed as the Typeface
						// style: 0 normal, 1 bold, 2 italic, 3 bold italic.
						if (font_id < 3) {
							switch (font_id) {
							case 0:
								type = Typeface.create(Typeface.MONOSPACE, pos);
								break;
							case 1:
								type = Typeface.create(Typeface.SANS_SERIF,
										pos);
								break;
							case 2:
								type = Typeface.create(Typeface.SERIF, pos);
								break;
							}
						} else {

							// Other families load a file named after the chosen entry, so an entry
							// named Aztek loads fonts/Aztek.ttf from assets.
							type = Typeface.createFromAsset(getAssets(),
									"fonts/"
											+ parent.getItemAtPosition(pos)
													.toString() + ".ttf");

						}

						txt_text.setTypeface(type);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// input text on the dialog
		edit_text.setFocusable(true);
		// The box starts empty; the update_textpreview loop then mirrors whatever is typed into
		// the preview.
		edit_text.setText("");
		edit_text.requestFocus();

		// Running the loop again is harmless because it removes its pending callback before
		// posting a new one.
		update_textpreview.run();
		// Returning false lets the text box still handle the key after the preview is updated.
		edit_text.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {

				txt_text.setText(edit_text.getText().toString());

				return false;
			}
		});

	}

	/**
	 * Opens the same dialog pre-filled from an existing label; on Save the preview's text, color,
	 * pixel size, typeface and font positions are written back to that label.
	 */
	private void edit_text(TextView v) {

		init_edit = true;
		final TextView text = v;
		LayoutInflater inflater = LayoutInflater.from(NewCard.this);
		View edittext_view = inflater.inflate(R.layout.addtext_view, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("Edit Text")
				.setView(edittext_view)
				.setPositiveButton("Save",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								text.setText(txt_text.getText());
								text.setTextColor(txt_text
										.getCurrentTextColor());
								text.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_text.getTextSize());
								text.setTypeface(txt_text.getTypeface());

								dialog.dismiss();

								int[] tag_text = { 0, 0 };
								tag_text[0] = pos_font_family;
								tag_text[1] = pos_font_detail;
								text.setTag(tag_text);

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

		// edit_text is set after content_view_edit_text returns because that method clears the
		// text box at its end.
		content_view_edit_text(edittext_view, text);
		edit_text.setText(text.getText());

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Fills the dialog from the label: color, pixel size and swatch directly, font through the
	 * spinner positions saved in its tag.
	 */
	private void content_view_edit_text(View view, TextView text) {

		add_text_mode = true;

		final int[] tag_text = (int[]) text.getTag();

		txt_text = (TextView) view.findViewById(R.id.txt_text);
		edit_text = (EditText) view.findViewById(R.id.edit_text);
		spinner_font_detail = (Spinner) view
				.findViewById(R.id.spiner_font_detail);
		spinner_font = (Spinner) view.findViewById(R.id.spiner_font);
		txt_textsize = (TextView) view.findViewById(R.id.txt_textsize);

		color_picker = (ImageView) view.findViewById(R.id.color_picker);
		seek_textsize = (SeekBar) view.findViewById(R.id.seek_textsize);

		// The text box is still empty here; the label's text arrives once edit_text fills the box
		// and the preview loop copies it.
		txt_text.setText(edit_text.getText().toString());
		txt_text.setTextColor(text.getCurrentTextColor());
		txt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize());
		color_picker.setBackgroundColor(text.getCurrentTextColor());
		txt_textsize.setText(Integer.toString((int) text.getTextSize()));
		// The seek bar is set to the label's size in pixels before its listener is attached, so
		// this call does not resize the preview.
		seek_textsize.setProgress((int) text.getTextSize());

		color_picker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
						NewCard.this, NewCard.this,
						txt_text.getCurrentTextColor());
				colorPickerDialog.show();
			}
		});

		seek_textsize
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						if (progress < Min_text_size) {
							txt_text.setTextSize(Min_text_size);
							txt_textsize.setText(Integer
									.toString(Min_text_size));
						} else {
							txt_text.setTextSize(progress);
							txt_textsize.setText(Integer.toString(progress));
						}

					}
				});

		// Application of a predefined ArrayAdapter to the Spinner
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.font,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_font.setAdapter(adapter);
		// The stored family position is selected before the listener below is set; when the
		// spinner reports it, init_edit lets that report restore the detail position too.
		spinner_font.setSelection(tag_text[0]);

		spinner_font.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				pos_font_family = pos;
				switch (pos) {
				case 0:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Mono_Space,
							android.R.layout.simple_spinner_item);
					font_id = 0;
					break;
				case 1:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Sans_Serif,
							android.R.layout.simple_spinner_item);
					font_id = 1;
					break;
				case 2:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Serif, android.R.layout.simple_spinner_item);
					font_id = 2;
					break;
				case 3:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Antique,
							android.R.layout.simple_spinner_item);
					font_id = 3;
					break;
				case 4:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Architecture,
							android.R.layout.simple_spinner_item);
					font_id = 4;
					break;
				case 5:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Aztek, android.R.layout.simple_spinner_item);
					font_id = 5;
					break;
				case 6:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Circle, android.R.layout.simple_spinner_item);
					font_id = 6;
					break;
				case 7:
					adapter_font = ArrayAdapter
							.createFromResource(NewCard.this,
									R.array.Comic_Sans_MS,
									android.R.layout.simple_spinner_item);
					font_id = 7;
					break;
				case 8:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Palatino_Linotype,
							android.R.layout.simple_spinner_item);
					font_id = 8;
					break;
				case 9:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Time_New_Roman,
							android.R.layout.simple_spinner_item);
					font_id = 9;
					break;
				case 10:
					adapter_font = ArrayAdapter.createFromResource(NewCard.this,
							R.array.Verdana,
							android.R.layout.simple_spinner_item);
					font_id = 10;
					break;

				}

				adapter_font
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_font_detail.setAdapter(adapter_font);

				// Restores the saved style only for the first report after opening, so later
				// family changes start at the first style.
				if (init_edit) {
					spinner_font_detail.setSelection(tag_text[1]);

					init_edit = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spinner_font_detail
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {

						pos_font_detail = pos;

						if (font_id < 3) {
							switch (font_id) {
							case 0:
								type = Typeface.create(Typeface.MONOSPACE, pos);
								break;
							case 1:
								type = Typeface.create(Typeface.SANS_SERIF,
										pos);
								break;
							case 2:
								type = Typeface.create(Typeface.SERIF, pos);
								break;
							}
						} else {

							type = Typeface.createFromAsset(getAssets(),
									"fonts/"
											+ parent.getItemAtPosition(pos)
													.toString() + ".ttf");

						}

						txt_text.setTypeface(type);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// input text on the dialog
		edit_text.setFocusable(true);
		edit_text.setText("");
		edit_text.requestFocus();

		update_textpreview.run();
		edit_text.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				txt_text.setText(edit_text.getText().toString());

				return false;
			}
		});

	}

	/**
	 * Copies typed text into the preview every 500 ms while add_text_mode is on, and keeps
	 * rescheduling itself until onDestroy removes it.
	 */
	Runnable update_textpreview = new Runnable() {
		public void run() {

			if (add_text_mode) {
				txt_text.setText(edit_text.getText());
			}
			// Removing before posting keeps at most one queued copy of the loop, however many
			// dialogs have called run().
			handler.removeCallbacks(update_textpreview);
			handler.postDelayed(update_textpreview, 500);

		}
	};

	/**
	 * Called by ColorPickerDialog; it changes the preview and swatch only, and Save then copies
	 * the color to the label.
	 */
	@Override
	public void colorChanged(int color) {
		color_picker.setBackgroundColor(color);
		txt_text.setTextColor(color);
	}

	/**
	 * Shows the Share, Email and Save to My Cards choices; each one runs a Task_save with the
	 * matching reason.
	 */
	private void share_card() {
		final CharSequence[] items = { "Share", "Email",
				"Save to My Cards",

		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Share");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					dialog.dismiss();
					share();
					break;
				case 1:
					dialog.dismiss();
					email();
					break;
				case 2:
					dialog.dismiss();
					save_card();
					break;

				default:
					dialog.dismiss();
					break;
				}

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void share() {

		if (dir_save != null) {
			// cancel(false) does not interrupt a task that is already writing; the new task simply
			// replaces the field.
			if (task_save != null) {
				task_save.cancel(false);
			}
			task_save = new Task_save(TO_SHARE);
			task_save.execute();
		} else {
			Toast.makeText(NewCard.this, "Memory unavailable",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void save_card() {

		if (dir_save != null) {
			if (task_save != null) {
				task_save.cancel(false);
			}
			task_save = new Task_save(TO_SAVE);
			task_save.execute();
		} else {
			Toast.makeText(NewCard.this, "Memory unavailable",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void email() {

		if (dir_save != null) {
			if (task_save != null) {
				task_save.cancel(false);
			}
			task_save = new Task_save(TO_EMAIL);
			task_save.execute();
		} else {
			Toast.makeText(NewCard.this, "Memory unavailable",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The back key asks for confirmation through quit() instead of closing the screen at once.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quit();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void quit() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		alertDialog.setNegativeButton("No", null);
		alertDialog.setMessage("Are you sure you want to quit?");
		alertDialog.setTitle("Quit");
		alertDialog.show();
	}

	/**
	 * Starts a new stroke at the touch point and remembers it as the last point for touch_move.
	 */
	private void touch_start(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {

		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Moves under 4 px on both axes are skipped; from (10,10) a move to (12,13) is ignored,
		// while a move to (15,10) adds a curve ending at the midpoint (12.5,10).
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	/**
	 * Ends the stroke; the caller has already drawn the path, so resetting it leaves the strokes
	 * on the bitmap.
	 */
	private void touch_up() {
		mPath.lineTo(mX, mY);
		mPath.reset();
	}

	/**
	 * Names the file by the current second, so two captures in the same second get the same file
	 * name.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
				.format(new Date());
		if (!Utils.dir_capture.exists()) {
			Utils.dir_capture.mkdirs();
		}
		File image = new File(Utils.dir_capture, timeStamp + ".PNG");
		// Remember the path to decode the photo later
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	private void reset_x_y_pain() {
		maxX = 0;
		maxY = 0;
		minX = 0;
		minY = 0;
	}

	/**
	 * Turns the strokes into a movable image view on the card, then hands the drawing layer a
	 * fresh blank bitmap.
	 */
	private void save_draw() {

		// All four bounds at 0 means no stroke was recorded, so draw mode just ends with nothing
		// added.
		if (minX == 0 && minY == 0 && maxX == 0 && maxY == 0) {
			findViewById(R.id.layout_pen).setVisibility(View.INVISIBLE);

			draw_mode = false;

		} else {

			// To cut out a part of the bitmap
			findViewById(R.id.layout_pen).setVisibility(View.INVISIBLE);
			draw_mode = false;

			// The cut-out gets a 10 px margin, clipped to the layer; with minX 50, maxX 200 and a
			// 300 px layer it starts at x 40 and is min(170, 260) = 170 px wide.
			Bitmap bm = Bitmap.createBitmap(mBitmap, Math.max(minX - 10, 0),
					Math.max(minY - 10, 0),
					Math.min(maxX - minX + 20, width_image - Math.max(minX - 10, 0)),
					Math.min(maxY - minY + 20, height_image - Math.max(minY - 10, 0)));

			final ImageView image_draw = new ImageView(this);
			image_draw.setImageBitmap(bm);
			FrameLayout.LayoutParams par_draw = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// Using the crop origin as the margins places the cut-out exactly where it was drawn.
			par_draw.topMargin = Math.max(minY - 10, 0);
			par_draw.leftMargin = Math.max(minX - 10, 0);
			par_draw.gravity = Gravity.NO_GRAVITY;
			image_draw.setLayoutParams(par_draw);

			final GestureDetector mGesDetect2 = new GestureDetector(
					NewCard.this, new DoubleTapGestureDetector());

			image_draw.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ImageView view = (ImageView) v;
					FrameLayout.LayoutParams par = (FrameLayout.LayoutParams) view
							.getLayoutParams();

					// A double tap hides the drawing with GONE; the view stays a child of the
					// card.
					if (mGesDetect2.onTouchEvent(event)) {
						view.setVisibility(View.GONE);
					}

					/** Handle touch events here... */
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:

						// The touched drawing is raised above other card views before it is
						// dragged.
						view.bringToFront();
						start.set(event.getX(), event.getY());
						mode = DRAG;

						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						oldDist = spacing(event);

						break;
					case MotionEvent.ACTION_POINTER_UP:
						mode = NONE;

						break;
					case MotionEvent.ACTION_UP:
						break;

					case MotionEvent.ACTION_MOVE:
						par.leftMargin += (int) (event.getX() - start.x);
						par.topMargin += (int) (event.getY() - start.y);
						view.setLayoutParams(par);

						break;
					}

					return true;
				}

			});
			frame_card.addView(image_draw);

			mBitmap = Bitmap.createBitmap(width_image, height_image,
					Bitmap.Config.ARGB_8888);
			draw_image.setImageBitmap(mBitmap);
			mCanvas.drawColor(Color.TRANSPARENT);
			draw_image.invalidate();
			mCanvas = new Canvas(mBitmap);

		}
	}

	/**
	 * Adds a full-size icon centred on the card that can be dragged, pinched, turned and removed
	 * by a double tap, then toggles the menu.
	 */
	private void add_icon(int id) {

		final GestureDetector mGesDetect = new GestureDetector(
				getApplicationContext(), new DoubleTapGestureDetector());

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
		ImgView icon = new ImgView(this);
		icon.setBitmap(bitmap);
		icon.bringToFront();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;
		// Centres the icon: on a card 480 px wide a 120 px icon gets a left margin of 240 - 60 =
		// 180.
		params.leftMargin = frame_card.getWidth() / 2 - bitmap.getWidth() / 2;
		params.topMargin = frame_card.getHeight() / 2 - bitmap.getHeight() / 2;
		icon.setLayoutParams(params);

		// The Float tag holds the icon's settled rotation in degrees, starting at 0.
		Float tag = 0f;
		icon.setTag(tag);
		frame_card.addView(icon);

		icon.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImgView view = (ImgView) v;
				FrameLayout.LayoutParams par = (FrameLayout.LayoutParams) view
						.getLayoutParams();

				// A double tap recycles the icon's bitmap and removes the view from the card.
				if (mGesDetect.onTouchEvent(event)) {
					view.getBitmap().recycle();
					frame_card.removeView(view);
				}

				/** Handle touch events here... */
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					// The current size becomes the zoom base for this gesture and the reference
					// for centring.
					start.set(event.getX(), event.getY());
					curent_IconView = view;
					height = view.getHeight();
					width = view.getWidth();
					height_for_zoom = view.getHeight();
					width_for_zoom = view.getWidth();
					mode = DRAG;

					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// lastEvent is set even when the fingers are too close for zoom, but rotation
					// only runs in the ZOOM branch of a move.
					oldDist = spacing(event);
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(mid, event);
						mode = ZOOM;
					}

					lastEvent = new float[4];
					lastEvent[0] = event.getX(0);
					lastEvent[1] = event.getX(1);
					lastEvent[2] = event.getY(0);
					lastEvent[3] = event.getY(1);
					oldRot = rotation(event);

					break;
				case MotionEvent.ACTION_POINTER_UP:

					// Stores the angle reached in this gesture so the next one starts from it.
					Float tag = (float) rotate;
					curent_IconView.setTag(tag);

					mode = NONE;
					break;
				case MotionEvent.ACTION_UP:
					curent_IconView = view;
					curent_IconView.bringToFront();
					height = curent_IconView.getHeight();
					width = curent_IconView.getWidth();

					if (waitTimer != null) {
						waitTimer.cancel();
					}
					break;

				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG) {
						par.leftMargin += (int) (event.getX() - start.x);
						par.topMargin += (int) (event.getY() - start.y);
						view.setLayoutParams(par);
					} else if (mode == ZOOM) {
						// Below 10 px spacing the size is left as it is.
						float newDist = spacing(event);
						if (newDist > 10f) {

							FrameLayout.LayoutParams par1 = (FrameLayout.LayoutParams) view
									.getLayoutParams();
							// Scale runs from the size at ACTION_DOWN: a 100 px icon with spacing
							// going from 100 to 150 becomes 150 px.
							float scale = (newDist / oldDist);
							par1.height = (int) (height_for_zoom * scale); // setting
																			// height
																			// &
																			// width
																			// of
																			// ImageView
							par1.width = (int) (width_for_zoom * scale);

							// Icons are never made smaller than 80 px on either side.
							if (par1.height < 80) {
								par1.height = 80;
							}

							if (par1.width < 80) {
								par1.width = 80;
							}

							// Margins move back by half the growth to keep the centre fixed;
							// growing from 100 to 150 px lowers the top margin by 25.
							par1.topMargin -= (par1.height - height) / 2;
							par1.leftMargin -= (par1.width - width) / 2;

							height = par1.height;
							width = par1.width;

							par1.gravity = Gravity.NO_GRAVITY;

							view.setScaleType(ImageView.ScaleType.FIT_XY);
							view.setLayoutParams(par1);
						}

						// Each step rotates the icon's stored bitmap afresh into a new bitmap, so
						// turns do not pile up from move to move.
						if (lastEvent != null) {
							newRot = rotation(event);
							float c = (Float) view.getTag();
							float r = newRot - oldRot;
							// With a stored angle of 30 and a finger turn of 20 degrees, the icon
							// is drawn at 50.
							float r1 = (r + c) % 360;
							Matrix m = new Matrix();
							m.postRotate(r1, view.getBitmap().getWidth() / 2,
									view.getBitmap().getHeight() / 2);

							Bitmap redrawnBitmap = Bitmap.createBitmap(
									view.getBitmap(), 0, 0,
									view.getBitmap().getWidth(),
									view.getBitmap().getHeight(), m, true);

							view.setAdjustViewBounds(true);
							view.setImageBitmap(redrawnBitmap);
							// The angle is truncated to whole degrees, so 50.7 is kept as 50.
							rotate = (int) r1;

						}

					}

					break;
				}

				// Invalidates the card after every event so moved, resized or turned icons are
				// redrawn.
				frame_card.invalidate();
				return true;
			}
		});

		// after add icon, the leftmenu is toggled
		toggle();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	/**
	 * The licences item shows a dialog built from R.layout.licences; every other item goes to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		switch (item.getItemId()) {
		case R.id.licences:

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.licences, null);
			builder.setView(view);
			builder.setTitle("Licenses");

			AlertDialog alert = builder.create();
			alert.show();

			retValue = true;

			break;
		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}

		return retValue;
	}

	/**
	 * Reports only double taps as handled, so the detectors' onTouchEvent returns true on that
	 * event and the touch handlers can react to it.
	 */
	private class DoubleTapGestureDetector extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// report the double tap so the touched view can be removed
			return true;

		}
	}

	// ##########################################################################
	// In-app billing listeners
	// ##########################################################################

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Runs when the inventory query ends; it stops early if the helper was disposed or the
		// query failed, and only logs the failure.
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) {
				return;
			}

			Utils.Log(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {

				complain("Failed to query inventory: " + result);
				return;
			}

			Utils.Log(TAG, "Query inventory was successful.");

			// Update the paid categories from the user's purchase records in
			// the inventory

			try {
				// Positions 10 to 20 of ALL_CATEGORY are the paid ids; any exception, such as
				// missing product details, silently ends the loop and leaves later categories
				// unchanged.
				for (int i = 10; i < 21; i++) {

					/*
					 * Look for a purchase with the SKUs that we created earlier.
					 * May return null !
					 */
					Purchase purchase = inventory.getPurchase(ALL_CATEGORY[i]);

					// get price for item
					String price = inventory.getSkuDetails(ALL_CATEGORY[i]).getPrice();

					// Every purchase passes verifyDeveloperPayload, so owning the product alone
					// unlocks the category.
					boolean mIsSKU_PURCHASE = (purchase != null && verifyDeveloperPayload(purchase));
					if (purchase != null) {
						Utils.Log("" + i, purchase.getItemType());
					}

					Utils.Log(
							TAG,
							"User is "
									+ (mIsSKU_PURCHASE ? ALL_CATEGORY[i]
											+ " Purchase" : "NOT Item "
											+ ALL_CATEGORY[i]));

					// Each paid category takes the store price and is saved with unblock 1 if
					// owned or 0 if not, so a category no longer owned is locked again.
					array_category[i].setPrice(price);
					if (mIsSKU_PURCHASE) {
						array_category[i].setUnblock(1);
						MyAplication.categoriesDatasource
								.update_category(array_category[i]);
					} else {
						array_category[i].setUnblock(0);
						MyAplication.categoriesDatasource
								.update_category(array_category[i]);
					}
				}

			} catch (Exception e) {

			}

		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Runs after the purchase flow; on success it unlocks and saves the bought category,
		// thanks the user and reloads the frame list.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Utils.Log(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			Utils.Log(TAG, "Purchase successful.");

			// Each id maps to a fixed row, from SKU_INVITATION at 10 to SKU_VALENTINE at 20, which
			// must match the category order in the datasource.
			if (purchase.getSku().equals(SKU_INVITATION)) {
				// If the user purchase the SKU_INVITATION, unblock this
				array_category[10].setUnblock(1);
				MyAplication.categoriesDatasource
						.update_category(array_category[10]);
			} else if (purchase.getSku().equals(SKU_LOVE)) {
				// If the user purchase the SKU_LOVE, unblock this
				array_category[11].setUnblock(1);
				MyAplication.categoriesDatasource
						.update_category(array_category[11]);
			} else if (purchase.getSku().equals(SKU_MISCELLNEOUS)) {
				// If the user purchase the SKU_MISCELLNEOUS, unblock this
				array_category[12].setUnblock(1);
				MyAplication.categoriesDatasource
						.update_category(array_category[12]);
			} else if (purchase.getSku().equals(SKU_NEWYEAR)) {
				// If the user purchase the SKU_NEWYEAR, unblock this
				array_category[13].setUnblock(1);
				MyAplication.categoriesDatasource
						.update_category(array_category[13]);
			} else if (purchase.getSku().equals(SKU_PARENTS)) {
				// If the user purchase the SKU_PARENTS, unblock this
				array_category[14].setUnblock(1);
				MyAplication.categoriesDatasource
						.update_category(array_category[14]);
			} else if (purchase.getSku().equals(SKU_RELIGIOUDAYS)) {
				// If the user purchase the SKU_RELIGIOUDAYS, unblock this
				array_category[15].setUnblock(1);
				MyAplication.categoriesDatasource
						.update_category(array_category[15]);
			} else if (purchase.getSku().equals(SKU_SORRY)) {
				// If the user purchase the SKU_SORRY, unblock this
				array_category[16].setUnblock(1);
				MyAplication.categoriesDatasource
						.update_category(array_category[16]);
			} else if (purchase.getSku().equals(SKU_STPATRICKDAY)) {
				// If the user purchase the SKU_STPATRICKDAY, unblock this
				array_category[17].setUnblock(1);
				MyAplication.categoriesDatasource
						.update_category(array_category[17]);
			} else if (purchase.getSku().equals(SKU_THANKSGIVING)) {
				// If the user purchase the SKU_THANKSGIVING, unblock this
				array_category[18].setUnblock(1);
				MyAplication.categoriesDatasource
						.update_category(array_category[18]);
			} else if (purchase.getSku().equals(SKU_THANKYOU)) {
				// If the user purchase the SKU_THANKYOU, unblock this
				array_category[19].setUnblock(1);
				MyAplication.categoriesDatasource
						.update_category(array_category[19]);
			} else if (purchase.getSku().equals(SKU_VALENTINE)) {
				// If the user purchase the SKU_VALENTINE, unblock this
				// Now the user could access to the category20
				array_category[20].setUnblock(1);
				MyAplication.categoriesDatasource
						.update_category(array_category[20]);
			}

			// Let the user know they got the purchase
			alert("Thank you for purchasing additional cards");

			// Categories are reloaded after the update so the new list shows the unlocked row.
			array_category = MyAplication.categoriesDatasource.getAllCategories();
			adapter_frame = new Categories_Adapter_List(NewCard.this,array_category);
			listview_frame.setAdapter(adapter_frame);
			adapter_frame.notifyDataSetChanged();
			listview_frame.invalidateViews();
	
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			return;
		}
	};

	/**
	 * Only logs; the user sees no message.
	 */
	void complain(String message) {
		Utils.Log(TAG, "**** Greetingcard Error: " + message);
	}

	/**
	 * Shows a message dialog with one OK button.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Utils.Log(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	/**
	 * Verifies the developer payload of a purchase. The payload is not
	 * checked; every purchase is accepted.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		return true;
	}

	/**
	 * While paused, image loading stops early and the disk cache is flushed.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mImageResizer.setPauseWork(false);
		mImageResizer.setExitTasksEarly(true);
		mImageResizer.flushCache();
	}

	/**
	 * Loading is allowed again and the visible grid is refreshed so images cut short during the
	 * pause are loaded.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		mImageResizer.setExitTasksEarly(false);
		if (frame_mode) {
			mCategory_Adapter_Grid.notifyDataSetChanged();
		} else {
			mIcon_Adapter_Grid.notifyDataSetChanged();
		}
	}

	/**
	 * Stops the preview loop, disposes the billing helper and clears and closes the image cache.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(update_textpreview);

		try {
			if (mHelper != null)
				mHelper.dispose();
			mHelper = null;
		} catch (Exception e) {

		}

		mImageResizer.clearCache();
		mImageResizer.closeCache();
	}

	public ImageResizer getImageResizer() {
		return mImageResizer;
	}

	/**
	 * Shows the photo button only when the chosen frame id appears in array_image_png, and hides
	 * it otherwise.
	 */
	private void checkPNG(int id_image) {
		boolean is_PNG = false;
		for (int i = 0; i < array_image_png.length; i++) {
			if (!is_PNG) {
				if (id_image == array_image_png[i]) {
					is_PNG = true;
				}
			} else {
				break;
			}
		}

		if (!is_PNG) {
			btt_pic_photo.setVisibility(View.GONE);
		} else {
			btt_pic_photo.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Waits for the grid's first layout with a real width, then sets the category adapter's
	 * columns and item height and removes the listener.
	 */
	private void sized_grid_category() {
		grid_image.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (mCategory_Adapter_Grid.getNumColumns() == 0) {
							// With a grid 480 px wide, 100 px thumbnails and 4 px spacing, 480 /
							// 104 gives 4 columns, each 480 / 4 - 4 = 116 px wide.
							final int numColumns = (int) Math.floor(grid_image
									.getWidth()
									/ (mImageThumbSize + mImageThumbSpacing));
							if (numColumns > 0) {
								final int columnWidth = (grid_image.getWidth() / numColumns)
										- mImageThumbSpacing;
								mCategory_Adapter_Grid
										.setNumColumns(numColumns);
								// Frame thumbnails get 20 px more height than the column width;
								// 116 becomes 136.
								mCategory_Adapter_Grid
										.setItemHeight(columnWidth + 20);

								// The listener removes itself once sizing succeeds, through the
								// method name that matches the API level.
								if (welmelin.app.bitmap_ultils.Utils
										.hasJellyBean()) {
									grid_image.getViewTreeObserver()
											.removeOnGlobalLayoutListener(this);
								} else {
									grid_image
											.getViewTreeObserver()
											.removeGlobalOnLayoutListener(this);
								}
							}
						}
					}
				});
	}

	/**
	 * Same sizing for the icon adapter, but the item height equals the column width.
	 */
	private void sized_grid_icon() {
		grid_image.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (mIcon_Adapter_Grid.getNumColumns() == 0) {
							final int numColumns = (int) Math.floor(grid_image
									.getWidth()
									/ (mImageThumbSize + mImageThumbSpacing));
							if (numColumns > 0) {
								final int columnWidth = (grid_image.getWidth() / numColumns)
										- mImageThumbSpacing;
								mIcon_Adapter_Grid.setNumColumns(numColumns);
								mIcon_Adapter_Grid.setItemHeight(columnWidth);

								if (welmelin.app.bitmap_ultils.Utils
										.hasJellyBean()) {
									grid_image.getViewTreeObserver()
											.removeOnGlobalLayoutListener(this);
								} else {
									grid_image
											.getViewTreeObserver()
											.removeGlobalOnLayoutListener(this);
								}
							}
						}
					}
				});
	}

	/**
	 * Same sizing for the purchase dialog's grid, with the extra 20 px height used for frames.
	 */
	private void sized_grid_dialog() {
		grid_image_dialog.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (mDialog_Adapter_Grid.getNumColumns() == 0) {
							final int numColumns = (int) Math
									.floor(grid_image_dialog.getWidth()
											/ (mImageThumbSize + mImageThumbSpacing));
							if (numColumns > 0) {
								final int columnWidth = (grid_image_dialog
										.getWidth() / numColumns)
										- mImageThumbSpacing;
								mDialog_Adapter_Grid.setNumColumns(numColumns);
								mDialog_Adapter_Grid
										.setItemHeight(columnWidth + 20);

								if (welmelin.app.bitmap_ultils.Utils
										.hasJellyBean()) {
									grid_image_dialog
											.getViewTreeObserver()
											.removeOnGlobalLayoutListener(this);
								} else {
									grid_image_dialog
											.getViewTreeObserver()
											.removeGlobalOnLayoutListener(this);
								}
							}
						}
					}
				});
	}

	// ###########################################################################
	// The adapter for grid_view
	// ###########################################################################
	public class Adapter_Grid extends BaseAdapter {

		/**
		 * Grid adapter over an int array of drawable ids; it shows nothing until a column count is
		 * set, and mImageResizer loads each id into a recycled image view.
		 */
		private final Context mContext;
		private int mItemHeight = 0;
		private int mNumColumns = 0;
		private int[] mThumbIds = {};
		private AbsListView.LayoutParams mImageViewLayoutParams;

		public Adapter_Grid(Context c, int[] thumbIds) {
			mContext = c;
			mThumbIds = thumbIds;
			mImageViewLayoutParams = new AbsListView.LayoutParams(
					GridView.LayoutParams.FILL_PARENT,
					GridView.LayoutParams.FILL_PARENT);
		}

		public int getCount() {
			// Reporting 0 items before the columns are known keeps the grid from building cells at
			// the wrong size.
			return getNumColumns() == 0 ? 0 : mThumbIds.length;
		}

		/**
		 * Reuses convertView when possible and applies the current item height before loading the
		 * image.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView imageView;

			if (convertView == null) {

				imageView = new RecyclingImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				imageView.setLayoutParams(mImageViewLayoutParams);
			} else {
				imageView = (ImageView) convertView;
			}

			// Cells made before setItemHeight keep old parameters, so they are replaced when the
			// height differs.
			if (imageView.getLayoutParams().height != mItemHeight) {
				Utils.Log("mItemHeight", "" + mItemHeight);
				imageView.setLayoutParams(mImageViewLayoutParams);
			}

			// Load the image
			mImageResizer.loadImage(mThumbIds[position], imageView);

			return imageView;
		}

		public Object getItem(int position) {
			return position < mNumColumns ? null : mThumbIds[position];
		}

		public long getItemId(int position) {
			return position < mNumColumns ? 0 : position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Sets the item height. Useful for when we know the column width so the
		 * height can be set to match.
		 * 
		 * @param height
		 */
		public void setItemHeight(int height) {
			// mImageResizer is shared by all three adapters, so this call changes the size used
			// for every grid; notifyDataSetChanged also makes getCount's new value take effect.
			if (height == mItemHeight) {
				return;
			}
			mItemHeight = height;
			mImageViewLayoutParams = new AbsListView.LayoutParams(
					GridView.LayoutParams.FILL_PARENT, mItemHeight);
			mImageResizer.setImageSize(height);
			notifyDataSetChanged();
		}

		/**
		 * Does not notify the grid, so the sized_grid methods call setItemHeight afterwards to
		 * refresh it.
		 */
		public void setNumColumns(int numColumns) {
			mNumColumns = numColumns;
		}

		public int getNumColumns() {
			return mNumColumns;
		}

		/**
		 * Swaps the ids and refreshes the grid; the caller keeps the matching full-size array
		 * itself.
		 */
		public void setData(int[] ThumbIds) {

			mThumbIds = ThumbIds;
			notifyDataSetChanged();
		}
	}

	// ###########################################################################
	// Saves the card to a PNG file, then shares or emails it
	// ###########################################################################
	class Task_save extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Exports the card: onPreExecute draws frame_card into a bitmap on the UI thread,
		 * doInBackground writes it as a PNG in dir_save, and onPostExecute acts on reason.
		 */
		private byte reason = 0;
		// the card, drawn on the UI thread before the task runs
		private Bitmap bitmap_ima = null;

		public Task_save(byte reason) {
			this.reason = reason;
		}

		@Override
		protected Boolean doInBackground(String... params) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",
					Locale.US);
			String curentDateandTime = sdf.format(new Date());

			// The file is named by the current second, so two saves in the same second write the
			// same path.
			String filename = dir_save.getAbsolutePath() + "/"
					+ curentDateandTime + ".png";

			// A snapshot that failed in onPreExecute ends the task with the Failed! toast.
			if (bitmap_ima == null) {
				return false;
			}
			FileOutputStream fos = null;
			try {

				fos = new FileOutputStream(filename);

				// Small cards are enlarged before writing: 400 px tall is saved at 800, 600 px
				// tall at 900, and taller cards as they are.
				if (bitmap_ima.getHeight() <= 480) {
					Bitmap bt = Utils.scale_bitmap(bitmap_ima, 2.0f);
					bt.compress(Bitmap.CompressFormat.PNG, 100, fos);
				} else if (bitmap_ima.getHeight() <= 640) {
					Bitmap bt = Utils.scale_bitmap(bitmap_ima, 1.5f);
					bt.compress(Bitmap.CompressFormat.PNG, 100, fos);
				} else {
					bitmap_ima.compress(Bitmap.CompressFormat.PNG, 100, fos);
				}

			} catch (Exception e) {

				return false;
			} catch (OutOfMemoryError e) {

				return false;
			} finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {

					}
				}
			}

			// The path is recorded only after a successful write, for the share and email intents.
			current_filename = filename;
			return true;

		}

		/**
		 * Drawing the view must happen on the UI thread, so the snapshot is taken here before the
		 * background work starts.
		 */
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(NewCard.this, "",
					"Processing, Please wait...", true, false);

			try {

				bitmap_ima = Bitmap.createBitmap(frame_card.getWidth(),
						frame_card.getHeight(), Bitmap.Config.ARGB_8888);

				Canvas c = new Canvas(bitmap_ima);

				frame_card.draw(c);

			} catch (Exception e) {

				bitmap_ima = null;

			} catch (OutOfMemoryError e) {

				bitmap_ima = null;
			}

			// A pending drawing is committed after the snapshot, so the card keeps it as a movable
			// view.
			if (draw_mode == true) {
				save_draw();
			}

			super.onPreExecute();
		}

		/**
		 * Dismisses the progress dialog, then saves only, shares through a chooser or sends the
		 * file, depending on reason.
		 */
		protected void onPostExecute(final Boolean result) {
			progressDialog.dismiss();
			if (result) {
				Toast.makeText(NewCard.this, "Save complete",
						Toast.LENGTH_SHORT).show();

				Intent intent;

				switch (reason) {
				case TO_SAVE:

					break;
				case TO_SHARE:
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/png");
					intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
					intent.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("file:" + current_filename));

					startActivity(Intent.createChooser(intent, "Share Card"));
					break;
				case TO_EMAIL:
					// Email via PNG file
					try {

						// The email path starts the intent directly; if that throws, it falls back
						// to a chooser with type image/png.
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("application/octet-stream");
						intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
						intent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("file:" + current_filename));
						startActivity(intent);
					} catch (Exception e) {
						// Email via Imaged
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/png");
						intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
						intent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("file:" + current_filename));

						startActivity(Intent.createChooser(intent, "Share Card"));
					}
					break;
				}

			} else {
				Toast.makeText(NewCard.this, "Failed!", Toast.LENGTH_SHORT)
						.show();

			}

			super.onPostExecute(result);

		}

	}
}
