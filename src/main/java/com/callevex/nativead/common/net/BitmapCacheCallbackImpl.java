/*
 * Writes a fetched response body to a cache file named from the URL, reads only the image bounds,
 * then decodes the image downsampled by a power of two so it fits width x height. The bitmap is
 * posted to onSuccess on the main thread. A failed fetch posts onFail with the cache file's path,
 * also on the main thread. A file that does not decode is thrown as an IOException from
 * onResponse.
 */
package com.callevex.nativead.common.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ly.http.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Keeps a fetched image in a cache file and hands a bitmap that fits width x height to onSuccess,
 * on the main thread.
 */
public abstract class BitmapCacheCallbackImpl implements HttpUtils.Callback {
    public static final String TAG = "BitmapCache";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File cacheFile;
    private final int width;
    private final int height;

    public BitmapCacheCallbackImpl(Context context, String url, int width, int height) {
        // The name comes from the hex of url.hashCode(), so fetching the same URL again overwrites
        // the same file.
        this.cacheFile = new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
        this.width = width;
        this.height = height;
    }

    public abstract void onSuccess(Bitmap bitmap);

    public abstract void onFail(String fileCachePath);

    public abstract void onLoading(long total, long current);

    @Override
    public void onResponse(InputStream body, long total) throws IOException {
        // Files.copy returns the number of bytes written, which is passed as current next to the
        // total the caller gave.
        onLoading(total, Files.copy(body, cacheFile.toPath(), StandardCopyOption.REPLACE_EXISTING));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cacheFile.getPath(), options);
        // The smallest power of two that brings the image within the size asked for.
        options.inSampleSize = 1;
        // Integer division is used. For a 640x320 image asked to fit 100x100: sample size 1 gives
        // 640, 2 gives 320, 4 gives 160, and 8 gives 80x40, which fits, so 8 is kept.
        while (options.outWidth / options.inSampleSize > width || options.outHeight / options.inSampleSize > height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + cacheFile);
        }
        // The bitmap is posted to the main looper so subclasses can touch views in onSuccess.
        handler.post(() -> onSuccess(bitmap));
    }

    @Override
    public void onFailure(IOException e) {
        Log.e(TAG, "image not loaded", e);
        handler.post(() -> onFail(cacheFile.getPath()));
    }
}
