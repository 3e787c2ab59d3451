/*
 * Stand-in for PhotoView's OnViewTapListener (com.github.chrisbanes.photoview, not served): told
 * of a single tap on the view, with the tap's position in the view. Written from the app's callers.
 */
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
