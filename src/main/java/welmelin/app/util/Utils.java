package welmelin.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

import welmelin.app.bitmap_ultils.ImageResizer;

/** The app's file, bitmap and log helpers. */
public class Utils {

    private static final String FOLDER = "GreetingCard";

    /**
     * Folder for camera pictures: a subfolder of the cards' folder, which My Cards does not list
     * (it reads only the cards' folder's own files).
     */
    public static final File dir_capture = new File(Environment.getExternalStorageDirectory(),
            FOLDER + "/Capture");

    /**
     * The folder where cards are saved and listed, created when missing; null when external
     * storage is not mounted or the folder can't be made. context is unused.
     */
    public static File get_Dir(Context context) {
        if (!check_have_external()) return null;
        File dir = new File(Environment.getExternalStorageDirectory(), FOLDER);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public static boolean check_have_external() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The picture at path, sampled down to fit w x h; null when it can't be read. */
    public static Bitmap decodeFile(String path, int w, int h) {
        return ImageResizer.decode(null, path, w, h, true);
    }

    /** b scaled by factor. */
    public static Bitmap scale_bitmap(Bitmap b, float factor) {
        return Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * factor),
                Math.round(b.getHeight() * factor), true);
    }

    public static void Log(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    /** Logs only when flag is true. */
    public static void print_log(boolean flag, String tag, String msg) {
        if (flag) Log(tag, msg);
    }
}
