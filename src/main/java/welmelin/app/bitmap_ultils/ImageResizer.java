package welmelin.app.bitmap_ultils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads drawables (Integer ids) and image files into ImageViews off the UI thread, sampled down to
 * the current size, through an optional {@link ImageCache}.
 */
public class ImageResizer {

    private final Resources mRes;
    private final boolean mFit;
    private int mSize;
    private ImageCache mCache;
    /** The data each view was last asked to show; only that load may set it. UI thread only. */
    private final Map<ImageView, Object> mWanted = new WeakHashMap<>();
    private final Object mPauseLock = new Object();
    private boolean mPause;
    private volatile boolean mExitEarly;

    /** Images are sampled to cover size x size (for FIT_XY cells). */
    public ImageResizer(Context context, int size) {
        this(context, size, false);
    }

    /** fit true: images are sampled to fit within size x size; false: as above. */
    public ImageResizer(Context context, int size, boolean fit) {
        mRes = context.getResources();
        mSize = size;
        mFit = fit;
    }

    /**
     * Attaches a cache made from params. fm is not used: a new cache per screen is enough, as
     * the disk cache outlives the screen and the memory cache refills from it.
     */
    public void addImageCache(FragmentManager fm, ImageCache.ImageCacheParams params) {
        mCache = new ImageCache(params);
    }

    /** The size later loads are sampled to. */
    public void setImageSize(int size) {
        mSize = size;
    }

    /** Shows data (a drawable id or a File) in view: at once when in memory, else when loaded. */
    public void loadImage(Object data, ImageView view) {
        String key = data instanceof File ? ((File) data).getAbsolutePath() : data.toString();
        Bitmap b = mCache == null ? null : mCache.getFromMem(key);
        if (b != null) {
            mWanted.remove(view);
            view.setImageBitmap(b);
            return;
        }
        mWanted.put(view, data);
        view.setImageDrawable(null);
        new Load(data, key, view, mSize).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** While true, pending loads wait before decoding. */
    public void setPauseWork(boolean pause) {
        synchronized (mPauseLock) {
            mPause = pause;
            mPauseLock.notifyAll();
        }
    }

    /** While true, pending loads end without decoding or setting anything; releases a pause. */
    public void setExitTasksEarly(boolean exit) {
        mExitEarly = exit;
        setPauseWork(false);
    }

    public void flushCache() {
        if (mCache != null) mCache.flush();
    }

    public void clearCache() {
        if (mCache != null) mCache.clear();
    }

    public void closeCache() {
        if (mCache != null) mCache.close();
    }

    /**
     * Decodes a drawable id (Integer, needs res) or a file (its path) with the power-of-two
     * inSampleSize that makes it fit within w x h (fit) or the largest that keeps it at least
     * w x h (not fit). Null when it can't be decoded.
     */
    public static Bitmap decode(Resources res, Object data, int w, int h, boolean fit) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        decode(res, data, o);
        int s = 1;
        while (fit ? o.outWidth / s > w || o.outHeight / s > h
                : o.outWidth / s / 2 >= w && o.outHeight / s / 2 >= h) {
            s *= 2;
        }
        o.inSampleSize = s;
        o.inJustDecodeBounds = false;
        return decode(res, data, o);
    }

    private static Bitmap decode(Resources res, Object data, BitmapFactory.Options o) {
        return data instanceof Integer ? BitmapFactory.decodeResource(res, (Integer) data, o)
                : BitmapFactory.decodeFile(data.toString(), o);
    }

    private class Load extends AsyncTask<Void, Void, Bitmap> {
        private final Object data;
        private final String key;
        private final ImageView view;
        private final int size;

        Load(Object data, String key, ImageView view, int size) {
            this.data = data;
            this.key = key;
            this.view = view;
            this.size = size;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            synchronized (mPauseLock) {
                while (mPause) {
                    try {
                        mPauseLock.wait();
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
            }
            if (mExitEarly) return null;
            Bitmap b = mCache == null ? null : mCache.getFromDisk(key);
            if (b == null) {
                b = decode(mRes, data, size, size, mFit);
                if (b != null && mCache != null) mCache.add(key, b);
            }
            return b;
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b != null && !mExitEarly && data.equals(mWanted.get(view))) {
                mWanted.remove(view);
                view.setImageBitmap(b);
            }
        }
    }
}
