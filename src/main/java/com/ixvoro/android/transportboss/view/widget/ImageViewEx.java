/*
 * Image view that shows either a bitmap decoded from a url through the ImageUtils loader or a
 * drawable resource. imageUrl records which url is on screen and is null while a resource is
 * shown.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewEx extends ImageView {
    public String imageUrl;
    com.ixvoro.android.v5.v5comm.ImageUtils loader;
    public ImageViewEx(Context context) {
        super(context);
        // The loader is created only outside the layout editor preview, so in edit mode loader
        // stays null.
        if (!isInEditMode()) {
            loader = new com.ixvoro.android.v5.v5comm.ImageUtils();
        }
    }

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            loader = new com.ixvoro.android.v5.v5comm.ImageUtils();
        }
    }

    public ImageViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            loader = new com.ixvoro.android.v5.v5comm.ImageUtils();
        }
    }

    public void loadImage(String url, int aimWidth, int aimHeight) {
        // Decoding runs on the calling thread, with the target size passed to the loader for
        // sampling.
        Bitmap bitmap = loader.decodeSampledBitmap(url, aimWidth, aimHeight);
        setImageBitmap(null);
        setImageBitmap(bitmap);
        this.imageUrl = url;
    }
    public void showResource(int resource) {
        this.imageUrl = null;
        setImageDrawable(null);
        setImageResource(resource);
    }
}
