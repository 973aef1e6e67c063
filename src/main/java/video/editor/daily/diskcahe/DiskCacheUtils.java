/*
 * Stores bitmaps as raw pixel bytes, four per pixel, in a DiskLruCache under the app's cache
 * directory, keyed by the MD5 hex of a JSON descriptor. putBitmap builds a JSON string holding the
 * path, width and height, writes the pixel buffer under the hash of that string, and returns the
 * string. getBitmap takes that same string back, parses the width and height out of it, hashes it
 * to find the entry, and rebuilds an ARGB_8888 bitmap of that size from the bytes. The constructor
 * opens the cache. If opening fails, mDiskLruCache stays null, putBitmap skips writing and
 * getBitmap returns null.
 */
package video.editor.daily.diskcahe;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiskCacheUtils {

    /**
     * Stays null when open() failed. Both put and get check for this.
     */
    DiskLruCache mDiskLruCache;

    private Context context;

    public DiskCacheUtils(Context context) {
        this.context = context;
        open();
    }


    /**
     * Each byte becomes two lowercase hex digits, and a single digit is padded with a leading
     * zero. For example 0x0A becomes "0a", so a 16-byte MD5 digest yields 32 characters.
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * The version code is passed to DiskLruCache.open as the cache version. It returns 1 when the
     * package lookup fails.
     */
    public int getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * The key must be the exact string putBitmap returned, because the whole string is hashed. If
     * JSON parsing fails, w and h stay 0.
     */
    public Bitmap getBitmap(String key) {

        Bitmap bitmap = null;
        int w = 0;
        int h = 0;
        try {
            JSONObject jsonObject = new JSONObject(key);
            String ww = jsonObject.getString("width");
            String hh = jsonObject.getString("height");
            if (ww != null && ww != "" ){
                w = Integer.valueOf(ww);
                h = Integer.valueOf(hh);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String newKey = hashKeyForDisk(key);
            DiskLruCache.Snapshot snapshot = mDiskLruCache == null ? null : mDiskLruCache.get(newKey);

            if (snapshot!=null) {
                try {
                    InputStream inputStream = snapshot.getInputStream(0);
                    //普通的bitmap read stream解析
                    byte[] bytes = new byte[w * h * 4];
                    inputStream.read(bytes);

                    bitmap = BitmapFactory.decodeStream(inputStream);
                    ByteBuffer mPixelsBuffer = ByteBuffer.wrap(bytes);
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(mPixelsBuffer);
                } finally {
                    // Closing the snapshot in finally releases the entry's stream even if
                    // rebuilding the bitmap throws.
                    snapshot.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Uses the external cache when media is mounted or storage is not removable, and the internal
     * cache otherwise. The result is that path plus a separator plus uniqueName.
     */
    public File getDiskCacheDir(Context context, String uniqueName) {

        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ||
                !Environment.isExternalStorageRemovable()) {

            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        File c = new File(cachePath + File.separator + uniqueName);
        return c;
    }

    /**
     * Uses the MD5 hex digest. If MD5 is unavailable it falls back to the decimal String.hashCode
     * of the key.
     */
    public String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest =
                    MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    public void open() {
        try {
            File c = getDiskCacheDir(context, "bitmap");
            if (!c.exists()) {
                c.mkdirs();
            }

            // Each entry holds one value at index 0, and total size is capped at 200 MiB, which is
            // 209715200 bytes.
            mDiskLruCache = DiskLruCache.open(c, getAppVersion(), 1, 1024 * 1024 * 200);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The returned JSON string is the handle needed to read the bitmap back. It is returned even
     * when the cache is closed or the write fails.
     */
    public String putBitmap(Bitmap bitmap, String path) {

        int width = 0;
        int height = 0;

        JSONObject jsonObject = new JSONObject();

        Map<String, String> info = new HashMap<String, String>();

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        info.put("path", path);
        info.put("width", "" + width);
        info.put("height", "" + height);

        // The stored key is the hash of this object's toString output, so getBitmap must receive
        // this string unchanged.
        jsonObject = new JSONObject(info);
        String rgbKey = hashKeyForDisk(jsonObject.toString());
        if (mDiskLruCache == null) {
            return jsonObject.toString();
        }


        try {
            DiskLruCache.Editor edit = mDiskLruCache.edit(rgbKey);
            // DiskLruCache returns a null editor while another edit of the same key is open. In
            // that case nothing is written and only the flush runs.
            if (edit!=null) {
                OutputStream outputStream = edit.newOutputStream(0);

                try {
                    // The buffer holds four bytes per pixel. For example, 1080 by 1920 pixels
                    // gives 8294400 bytes.
                    ByteBuffer buffer = ByteBuffer.allocate((width * height * 4));
                    bitmap.copyPixelsToBuffer(buffer);
                    byte[] bytesArr = buffer.array();
                    outputStream.write(bytesArr);
                } catch (IOException e) {
                    // On a write failure the stream is closed and the edit aborted before
                    // rethrowing, so no partial entry is committed. The outer catch then absorbs
                    // the exception.
                    outputStream.close();
                    edit.abort();
                    throw e;
                }
                outputStream.close();
                edit.commit();
            }
            mDiskLruCache.flush();
        } catch (IOException e) {

        }
        return jsonObject.toString();
    }
}
