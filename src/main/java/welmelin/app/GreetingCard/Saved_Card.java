/*
 * Lists the .jpg and .png files found in a storage folder in a sliding side panel and shows the
 * selected one beside it, with delete and share actions. onCreate reads the folder once into
 * mFiles, which the list adapter, the display task and the delete task all index by position.
 * Tapping a row runs Task_display_image, which decodes the file into the shared bitMap field and
 * then marks that row as current. A long press runs Task_Delete, which removes the file, rereads
 * the folder and moves curent_file_position to match the new array. Share and email read the file
 * at curent_file_position, so the share button does nothing while it is -1.
 */
package welmelin.app.GreetingCard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.io.FilenameFilter;

import welmelin.app.bitmap_ultils.ImageCache;
import welmelin.app.bitmap_ultils.ImageResizer;
import welmelin.app.bitmap_ultils.RecyclingImageView;
import welmelin.app.instantpurikura.R;
import welmelin.app.util.Utils;

/**
 * The main layout is the content, and the saved-card list lives in the panel behind it that the
 * sliding menu reveals.
 */
public class Saved_Card extends SlidingFragmentActivity {

    private SlidingMenu slidingMenu;
    /**
     * Devices above API level 9 get sensor portrait, which allows either upright direction; level
     * 9 and below get fixed portrait.
     */
    static final int ANDROID_BUILD_GINGERBREAD = 9;

    private int height_screen;
    private int width_screen;
    /**
     * Half of the longer screen side, passed to mImageResizer as its size; for example, a
     * 1080x1920 screen gives 1920 / 2 = 960.
     */
    private int longest;

    /**
     * Holds the full decode of the shown image. doInBackground writes it off the UI thread, and
     * the UI thread reads it in onPostExecute and recycles it before replacing it.
     */
    public Bitmap bitMap = null;
    public Bitmap bitMap_sample = null;

    private static final String IMAGE_CACHE_DIR = "thumbs";

    private ImageResizer mImageResizer;

    /* Data */
    private File[] mFiles; // Data
    /**
     * Index into mFiles of the image now shown; -1 means nothing is shown yet or the folder became
     * empty.
     */
    private int curent_file_position = -1;

    /* Adapter */
    Card_Apdapter card_Apdapter; // Custom Apdater

    /* Viewer */
    RecyclingImageView imageview_card; // Display selected card image
    ListView listview_card;

    /**
     * Kept so Task_Delete can list the same folder again after removing a file.
     */
    private static File dir_save;

    /**
     * Only the latest task of each kind is kept. Starting a new one calls cancel(false) on the old
     * one, which lets a running doInBackground finish but stops its onPostExecute from running.
     */
    private Task_Delete task_Delete = null;
    private Task_display_image task_display_image = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height_screen = displayMetrics.heightPixels;
        width_screen = displayMetrics.widthPixels;

        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                getApplicationContext(), IMAGE_CACHE_DIR);

        // Asks the thumbnail cache for a quarter of the available memory.
        cacheParams.setMemCacheSizePercent(0.25f);

        longest = (height_screen > width_screen ? height_screen : width_screen) / 2;

        mImageResizer = new ImageResizer(getApplicationContext(), longest, true);
        mImageResizer.addImageCache(getSupportFragmentManager(), cacheParams);

        if (Build.VERSION.SDK_INT > ANDROID_BUILD_GINGERBREAD) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.layout_saved_card);
        // The left panel layout becomes the menu behind the content, which is why listview_card is
        // looked up through slidingMenu further down.
        setBehindContentView(R.layout.left_panel_saved);

        slidingMenu = getSlidingMenu();
        // The menu button's arrow follows the panel state: a right arrow on its right side when
        // the panel is closed, and a left arrow on its left side when it is open.
        slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            public void onClose() {
                Button bt_menu = (Button) findViewById(R.id.bt_menu);
                bt_menu.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.arrow_right),
                        null);
            }
        });

        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            public void onOpen() {
                Button bt_menu = (Button) findViewById(R.id.bt_menu);
                bt_menu.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.arrow_left), null, null, null);
            }
        });

        slidingMenu.setBehindWidth(getResources().getDimensionPixelSize(
                R.dimen.left_panel_size));

        imageview_card = (RecyclingImageView) findViewById(R.id.image_card);

        /** Gán dữ liệu, thiết lập adapter và thiết lập một số thông số */
        /** Get all data from dir Save */
        dir_save = Utils.get_Dir(getApplicationContext());
        // finish() does not return from onCreate, so the button setup below still runs. mFiles
        // stays null, which makes the check before the first display skip it.
        if (dir_save == null) {
            Toast.makeText(this, "Memory unavailable", Toast.LENGTH_SHORT)
                    .show();
            finish();
        } else {
            // The suffix test is case-sensitive, so ".JPG" is left out. listFiles gives no
            // guaranteed order, and every list position, and the rereading in Task_Delete, depends
            // on the order it returns.
            mFiles = dir_save.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Get only file "png" or "jpg"
                    return name.endsWith(".jpg") || name.endsWith(".png");
                }
            });

            card_Apdapter = new Card_Apdapter(getApplicationContext(), mFiles); // Create
            // new
            // Adapter

            /** Gán dữ liệu vào adapter */

            listview_card = (ListView) slidingMenu
                    .findViewById(R.id.listview_card);

            listview_card.setAdapter(card_Apdapter);
            listview_card
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // Each tap cancels any pending display and starts a new one for the
                            // file at that position in the current mFiles.
                            view.setSelected(true);
                            if (task_display_image != null) {
                                task_display_image.cancel(false);
                            }
                            task_display_image = new Task_display_image(
                                    mFiles[position], position);
                            task_display_image.execute();
                        }
                    });
            listview_card
                    .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent,
                                                       View view, final int pos, long id) {
                            if (pos >= 0) {
                                final CharSequence[] items = {"Delete",
                                        "Cancel"};

                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        Saved_Card.this);
                                builder.setTitle("Delete");
                                builder.setItems(items,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int item) {
                                                // Item 0 is "Delete". "Cancel" falls through to
                                                // default, so only the dialog is dismissed.
                                                switch (item) {
                                                    case 0:

                                                        if (task_Delete != null) {
                                                            task_Delete
                                                                    .cancel(false);
                                                        }
                                                        // The file and its index are taken from mFiles at
                                                        // the moment of the choice, so Task_Delete can
                                                        // compare that index with curent_file_position
                                                        // afterwards.
                                                        task_Delete = new Task_Delete(
                                                                mFiles[pos], pos);
                                                        task_Delete.execute();

                                                        break;

                                                    default:
                                                        break;
                                                }

                                                dialog.dismiss();
                                            }
                                        });

                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                            return true;
                        }
                    });

            /** Thiết lập một số thuộc tính cho ListView */
            listview_card.setDivider(null);
            // Divider drawing is turned off so rows sit against each other, and their background
            // colors mark the selected one.
            listview_card.setDividerHeight(0);
        }

        /** Getclick listener for button help */
        Button bt_help = (Button) findViewById(R.id.bt_help);
        bt_help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /** Create intent to Help activity */

                Intent intent_help = new Intent(getApplicationContext(),
                        Help.class);
                startActivity(intent_help);

            }
        });

        /** Getclick listener for button share */
        Button bt_share = (Button) findViewById(R.id.bt_share);
        bt_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing needs a shown file, because share_card and its intents index mFiles with
                // curent_file_position.
                if (curent_file_position != -1) {
                    share_card();
                }
            }
        });

        /** Getclick listener for button home */
        Button bt_home = (Button) findViewById(R.id.bt_home);
        bt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /** Getclick listener for button new card */
        Button bt_new_card = (Button) findViewById(R.id.bt_new_card);
        // Like home, this only closes the activity, which returns to whatever screen started it.
        bt_new_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View bt_menu = findViewById(R.id.bt_menu);
        bt_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggle();
            }
        });

        // At launch the first listed file is shown automatically. This is skipped when the folder
        // was unavailable or holds no matching files.
        if (mFiles != null && mFiles.length > 0) {
            if (task_display_image != null) {
                task_display_image.cancel(false);
            }
            task_display_image = new Task_display_image(mFiles[0], 0);
            task_display_image.execute();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, the resizer is told to end its work early and its cache is flushed.
        // onResume clears the flag again, and onDestroy closes the cache.
        mImageResizer.setExitTasksEarly(true);
        mImageResizer.flushCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mImageResizer.setExitTasksEarly(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageResizer.closeCache();
    }

    /** Adapter hỗ trợ thiết lập dữ liệu cho danh sách thẻ đã tạo */
    class Card_Apdapter extends ArrayAdapter<File> {

        /**
         * The adapter keeps its own mFiles field, separate from the activity's. set_data replaces
         * it, and getView and getCount read only this field.
         */
        public Card_Apdapter(Context context, File[] mfiles) {
            super(context, R.layout.row_list, mfiles);
            mcontext = context;
            mFiles = mfiles;
            mInflater = LayoutInflater.from(context);

        }

        private Context mcontext;
        private LayoutInflater mInflater;
        private File[] mFiles;
        /**
         * The row at this index gets the pressed background color, and every other row gets the
         * normal one.
         */
        public int current_position = 0;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;
            // Inflates a row only when no recycled view is passed in, and keeps its child views in
            // a ViewHolder tag so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();

                row = mInflater.inflate(R.layout.row_list, parent, false);

                holder.textView = (TextView) row.findViewById(R.id.label);
                holder.imageView = (ImageView) row.findViewById(R.id.icon);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                row.setTag(holder);
            }

            holder = (ViewHolder) row.getTag();

            String name = mFiles[position].getName();
            // Drops the last four characters to hide the extension, for example "card1.png"
            // becomes "card1". This relies on the folder filter only admitting names that end in a
            // four-character extension.
            name = name.substring(0, name.length() - 4);

            holder.textView.setText(name);

            if (current_position == position) {
                row.setBackgroundDrawable(getResources().getDrawable(
                        R.color.item_list_press));
            } else {
                row.setBackgroundDrawable(getResources().getDrawable(
                        R.color.item_list_normal));
            }

            // Passes 100 to setImageSize on the shared mImageResizer before each thumbnail load.
            // It is the same instance Task_display_image's onPreExecute uses, so that call runs
            // with whatever size was set last.
            mImageResizer.setImageSize(100);
            mImageResizer.loadImage(mFiles[position], holder.imageView);

            return row;
        }

        public void set_current_position(int position) {
            current_position = position;
        }

        @Override
        public int getCount() {
            // Returns the length of the adapter's own array, so after set_data the row count
            // follows the new array, not the one given to the constructor.
            return mFiles.length;
        }

        public void set_data(File[] files) {
            mFiles = files;
            Log.i("mFiles.length", "" + mFiles.length);
            // Makes the ListView rebuild its rows from the replaced array.
            this.notifyDataSetChanged();
        }

        class ViewHolder {
            TextView textView;
            ImageView imageView;
        }

    }

    /**
     * Shows one file in imageview_card. A resized load is requested first on the UI thread, then
     * the full-size decode is done in the background and put in place when it finishes.
     */
    class Task_display_image extends AsyncTask<String, Integer, Boolean> {
        private File file;
        private int position;

        public Task_display_image(File file, int position) {
            super();
            this.file = file;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work and hands the file and the large
            // view to the resizer, so something can appear before the full decode is ready.
            mImageResizer.loadImage(file, imageview_card);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // Recycles the previous full-size bitmap before decoding the new file at its full
            // resolution into the same field.
            if (bitMap != null) {
                bitMap.recycle();
            }
            bitMap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // The result is not used; onPostExecute reads bitMap directly.
            return null;
        }

        // Called on the UI thread after completion of doInBackground
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The current position and the highlighted row change only once the decode has
            // finished. A task cancelled by a newer tap never reaches this point, so the newer
            // tap's position wins.
            curent_file_position = position;
            imageview_card.setImageBitmap(bitMap);
            card_Apdapter.set_current_position(position);
            card_Apdapter.notifyDataSetChanged();
            listview_card.invalidateViews();
        }
    }

    class Task_Delete extends AsyncTask<String, Integer, Boolean> {
        private File file;
        private int position;
        private ProgressDialog progressDialog;

        public Task_Delete(File file, int position) {
            super();
            this.file = file;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // An indeterminate progress dialog that cannot be cancelled blocks the screen until
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(Saved_Card.this, "",
                    "Processing, Please wait...", true, false);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                // The boolean from delete() is ignored and any exception is swallowed, so the
                // folder is listed again either way.
                file.delete();
            } catch (Exception ex) {
            }

            // Replaces the activity's mFiles from the background thread. onPostExecute then gives
            // this new array to the adapter, and it is the array later taps and shares index.
            mFiles = dir_save.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Get only file "png" or "jpg"
                    return name.endsWith(".jpg") || name.endsWith(".png");
                }
            });

            return null;
        }

        // Called on the UI thread after completion of doInBackground
        @Override
        protected void onPostExecute(Boolean result) {

            card_Apdapter.set_data(mFiles);

            Log.i("mFiles.length", "" + mFiles.length);

            // Moves the shown index to match the shortened array. For example, if 3 is shown and 1
            // is deleted, it becomes 2. If 2 is shown and deleted, 1 is shown. If 0 is shown and
            // deleted, the new index 0 (the old second file) is shown, or the view is cleared and
            // the index set to -1 when the folder is now empty.
            if (curent_file_position == position) {

                if (position > 0) {
                    curent_file_position = position - 1;
                    if (bitMap != null) {
                        bitMap.recycle();
                    }
                    imageview_card
                            .setImageBitmap(BitmapFactory
                                    .decodeFile(mFiles[curent_file_position]
                                            .getAbsolutePath()));
                } else {
                    if (bitMap != null) {
                        bitMap.recycle();
                    }
                    if (mFiles.length > 0) {
                        imageview_card
                                .setImageBitmap(BitmapFactory
                                        .decodeFile(mFiles[curent_file_position]
                                                .getAbsolutePath()));
                    } else {
                        imageview_card.setImageBitmap(null);
                        curent_file_position = -1;
                    }

                }
            } else if (curent_file_position > position) {
                curent_file_position--;
            }
            // Keeps the highlighted row in step with the adjusted index, including -1, which
            // highlights no row.
            card_Apdapter.set_current_position(curent_file_position);

            listview_card.invalidateViews();

            // Dismissed last, after the list and the large image have been updated.
            progressDialog.dismiss();

            super.onPostExecute(result);
        }
    }

    private void share_card() {
        // The dialog offers "Share" as item 0 and "Email" as item 1. Any other index just closes
        // it.
        if (curent_file_position >= 0) {
            final CharSequence[] items = {"Share", "Email"};

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Share");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    switch (item) {
                        case 0:
                            share();
                            break;
                        case 1:
                            email();
                            break;
                        default:
                            break;
                    }
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Sends the shown file as a file: URI stream through a system chooser titled "Share Card".
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        intent.putExtra(Intent.EXTRA_STREAM,
                Uri.parse("file:" + mFiles[curent_file_position].getAbsolutePath()));
        startActivity(Intent.createChooser(intent, "Share Card"));

    }

    private void email() {
        // Sends the same file with a generic binary type straight to startActivity, with no
        // chooser. If that throws, for example because no app handles the intent, it falls back to
        // share(), which uses the chooser.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            intent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse("file:" + mFiles[curent_file_position].getAbsolutePath()));
            startActivity(intent);
        } catch (Exception e) {
            share();
        }
    }

}
