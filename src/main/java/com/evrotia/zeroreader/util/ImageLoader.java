/*
 * One shared loader holds an HTTP client and two daemon worker threads. fetch tags the view with
 * the url, then downloads and decodes the picture on a worker and blurs it there when asked. It
 * posts the result to the main thread, where the picture is shown only if the view's tag still
 * equals that url. loadResource and loadRoundDrawable clear the tag, so a download still running
 * for that view is dropped when it finishes.
 */
package com.evrotia.zeroreader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads pictures into ImageViews: a url is fetched and decoded off the main thread, then shown
 * as it is, with rounded corners, or blurred. A picture that cannot be had leaves the view as it
 * was.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Two threads limit how many downloads run at once; as daemon threads, they do not keep the
     * process alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageView view) {
        fetch(url, view, 0, 0, 0);
    }

    public void loadResource(int resId, ImageView view) {
        view.setTag(null);
        view.setImageResource(resId);
    }

    /** Corners of radius px. */
    public void loadRounded(int radius, String url, ImageView view) {
        fetch(url, view, radius, 0, 0);
    }

    /** A drawable of the app, shown clipped to corners of radius px. */
    public void loadRoundDrawable(final int radius, android.graphics.drawable.Drawable drawable, ImageView view) {
        view.setTag(null);
        view.setImageDrawable(drawable);
        view.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View v, android.graphics.Outline outline) {
                // The outline is read each time it is requested, so the corners use the view's
                // current size.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /** Scaled down by sampling, then box-blurred with the radius (px of the smaller picture). */
    public void loadBlur(String url, int radius, ImageView view, int sampling) {
        fetch(url, view, 0, radius, sampling);
    }

    private void fetch(final String url, final ImageView view, final int corner, final int blur, final int sampling) {
        // A null or empty url returns before the view or its tag is touched.
        if (url == null || url.isEmpty()) {
            return;
        }
        // The tag records which url the view asked for last; when a reused list row asks for
        // another url, the older result becomes stale.
        view.setTag(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                // Decoding happens inside the try because closing the response also closes its
                // byte stream.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    InputStream in = response.body().byteStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sampling of 0 or 1 decodes at full size, and 4 decodes at a quarter of the
                    // width and height.
                    options.inSampleSize = Math.max(1, sampling);
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } catch (Exception e) {
                    // Network and decode errors are logged, and the view keeps what it showed.
                    LogUtils.debug("ImageLoader", url + ": " + e);
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                // Blurring runs on the worker before the post, which keeps the pixel loops off the
                // main thread.
                final Bitmap shown = blur > 0 ? blur(bitmap, blur) : bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(view.getTag())) {
                            return;
                        }
                        // No public method sets both corner and blur, so a blurred picture is
                        // shown with square corners.
                        if (corner > 0) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), shown);
                            drawable.setCornerRadius(corner);
                            view.setImageDrawable(drawable);
                        } else {
                            view.setImageBitmap(shown);
                        }
                    }
                });
            }
        });
    }

    /** One horizontal and one vertical box pass. */
    private static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        // The first pass runs along rows (step 1, rows w apart) into out. The second runs down
        // columns (step w, columns 1 apart) back into pixels, which then holds the result.
        box(pixels, out, w, h, radius, 1, w);
        box(out, pixels, h, w, radius, w, 1);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Averages each line of len pixels (step apart) over 2r+1 neighbours; lines lineStep apart. */
    private static void box(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is cut at the edges, so with r=1 the first pixel averages two values
                // and inner pixels average three: 0, 30, 60 around i=1 give 30.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 even when its top bit is set.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division truncates, so 10, 10 and 11 average to 10.
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
