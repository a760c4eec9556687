/*
 * Checks the image callback against a local HTTP server. A 640x320 PNG asked to fit 100x100 must
 * arrive on the main thread as 80x40, with its exact bytes kept in the cache directory. A path the
 * server does not serve must hand back a file path inside the cache directory.
 */
package com.callevex;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.callevex.nativead.common.net.BitmapCacheCallbackImpl;
import com.ly.http.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheCallbackImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ByteArrayOutputStream png = new ByteArrayOutputStream();
    private Object result;

    // Fetches path and waits until the main thread is handed the bitmap or the cache file's path.
    private Object fetch(String path) throws Exception {
        String url = TestSupport.imageServer(png) + path;
        HttpUtils.getInstance().get(url).enqueue(new BitmapCacheCallbackImpl(context, url, 100, 100) {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // A result is stored only when it arrives on the main thread. Otherwise it stays
                // null, so the wait runs out and the test fails.
                result = Looper.myLooper() == Looper.getMainLooper() ? bitmap : null;
            }

            @Override
            public void onFail(String fileCachePath) {
                // Only the path is checked below, not whether the file exists.
                result = Looper.myLooper() == Looper.getMainLooper() ? fileCachePath : null;
            }

            @Override
            public void onLoading(long total, long current) {
            }
        });
        // Polls up to 250 times at 20 ms each, about 5 s in all. Each round runs the main looper
        // so the posted callback can fire.
        for (int i = 0; i < 250 && result == null; i++) {
            Thread.sleep(20);
            TestSupport.idle(0);
        }
        return result;
    }

    @Test
    public void imageIsCachedAndDecodedToFitTheSize() throws Exception {
        Bitmap bitmap = (Bitmap) fetch("/ad.png");
        // 640x320 at sample size 8 is the first result within 100x100.
        assertEquals(80, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
        File[] cached = context.getCacheDir().listFiles();
        // Relies on the cache file being the only entry in the cache directory.
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(cached[0].toPath()));
    }

    @Test
    public void aFailedFetchHandsOnTheCacheFile() throws Exception {
        // The path handed to onFail must sit directly in the app cache directory.
        assertEquals(context.getCacheDir(), new File((String) fetch("/missing.png")).getParentFile());
    }
}
