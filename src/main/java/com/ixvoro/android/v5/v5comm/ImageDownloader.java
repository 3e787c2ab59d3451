package com.ixvoro.android.v5.v5comm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches an image over HTTP(S) and decodes it.
 */
public class ImageDownloader {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * The decoded image, or null when the URL is empty, the request fails or the body is no image.
     */
    public Bitmap downloadBitmap(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (InputStream in = response.body().byteStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.w("ImageDownloader", "download " + url + ": " + e);
            return null;
        }
    }
}
