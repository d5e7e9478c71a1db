/*
 * Stand-in support shared by the ad network stand-ins in stubs/: not any network's code. It reads
 * the ad that the stand-ins serve from the system properties ad.* and does their plain I/O.
 */
package standin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class StandInAd {
    private StandInAd() {
    }

    /**
     * The property ad.name: title, subtitle, text, cta, rating, icon, image, video, click,
     * impression, privacy, privacy.click or type.
     */
    public static String get(String name) {
        return System.getProperty("ad." + name);
    }

    /**
     * No fill: the stand-ins serve an ad only when ad.title is set.
     */
    public static boolean isFilled() {
        return get("title") != null;
    }

    public static float rating() {
        String rating = get("rating");
        return rating != null ? Float.parseFloat(rating) : 0f;
    }

    public static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Requests the URL (file: or http:) and reads the answer; an error answer throws.
     */
    public static byte[] request(String url) throws IOException {
        if (url == null)
            throw new IOException("No URL");
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Requests the URL off the main thread, ignoring the result: a tracking call.
     */
    public static void track(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    request(url);
                } catch (IOException ignored) {
                }
            }
        }).start();
    }

    /**
     * The image read from the URL, or null. Call it off the main thread.
     */
    public static BitmapDrawable readDrawable(Context context, String url) {
        try {
            byte[] bytes = request(url);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void open(Context context, String url) {
        if (url != null)
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
