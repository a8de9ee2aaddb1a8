package welmelin.app.bitmap_ultils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A memory cache of bitmaps in front of a disk cache of PNG files. The disk cache is null when it
 * could not be opened and after close; then only the memory cache works.
 */
public class ImageCache {

    private static final long DISK_SIZE = 10 * 1024 * 1024;

    private final LruCache<String, Bitmap> mMem;
    private final File mDir;
    private DiskLruCache mDisk;

    /** Where and how much to cache. */
    public static class ImageCacheParams {
        final File dir;
        int memKb;

        /** Disk cache in folder dir under the app's cache dir; memory share 0.25 until set. */
        public ImageCacheParams(Context context, String dir) {
            this.dir = new File(context.getCacheDir(), dir);
            setMemCacheSizePercent(0.25f);
        }

        /** Memory cache size as a share (0.05 to 0.8) of the VM's maximum memory. */
        public void setMemCacheSizePercent(float percent) {
            memKb = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    ImageCache(ImageCacheParams params) {
        mMem = new LruCache<String, Bitmap>(params.memKb) {
            @Override
            protected int sizeOf(String key, Bitmap b) {
                return b.getByteCount() / 1024;
            }
        };
        mDir = params.dir;
        mDisk = open();
    }

    private DiskLruCache open() {
        try {
            return DiskLruCache.open(mDir, 1, 1, DISK_SIZE);
        } catch (IOException e) {
            return null;
        }
    }

    /** Disk keys must match [a-z0-9_-]{1,64}: the key's MD5 in hex. */
    private static String diskKey(String key) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    Bitmap getFromMem(String key) {
        return mMem.get(key);
    }

    /** The bitmap stored on disk, also put in memory; null when absent. */
    synchronized Bitmap getFromDisk(String key) {
        if (mDisk == null) return null;
        try (DiskLruCache.Snapshot s = mDisk.get(diskKey(key))) {
            Bitmap b = s == null ? null : BitmapFactory.decodeStream(s.getInputStream(0));
            if (b != null) mMem.put(key, b);
            return b;
        } catch (IOException e) {
            return null;
        }
    }

    /** Puts b in memory and on disk. */
    synchronized void add(String key, Bitmap b) {
        mMem.put(key, b);
        if (mDisk == null) return;
        try {
            DiskLruCache.Editor e = mDisk.edit(diskKey(key));
            if (e == null) return;
            try {
                OutputStream out = e.newOutputStream(0);
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                e.commit();
            } finally {
                e.abortUnlessCommitted();
            }
        } catch (IOException ignored) {
            // Not cached on disk; it is decoded again next time.
        }
    }

    synchronized void flush() {
        try {
            if (mDisk != null) mDisk.flush();
        } catch (IOException ignored) {
        }
    }

    /** Empties memory and disk; the disk cache is reopened empty. */
    synchronized void clear() {
        mMem.evictAll();
        if (mDisk == null) return;
        try {
            mDisk.delete();
        } catch (IOException ignored) {
        }
        mDisk = open();
    }

    synchronized void close() {
        try {
            if (mDisk != null) mDisk.close();
        } catch (IOException ignored) {
        }
        mDisk = null;
    }
}
