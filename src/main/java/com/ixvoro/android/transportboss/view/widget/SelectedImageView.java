/*
 * ImageView that shows one drawable while selected and another otherwise, through a
 * StateListDrawable. Only a code constructor exists, so it is created in code rather than inflated
 * from XML.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

public class SelectedImageView extends ImageView {

    public SelectedImageView(Context context) {
        super(context);
    }

    private StateListDrawable createStateDrawable(int picResSelected, int picResNormal) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable normalSrc = getResources().getDrawable(picResNormal);
        Drawable selectedSrc = getResources().getDrawable(picResSelected);
        // States match in order, so selected comes first. A view that is both selected and enabled
        // still shows the selected image, and the empty set catches every other state.
        drawable.addState(new int[]{android.R.attr.state_selected}, selectedSrc);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normalSrc);
        drawable.addState(new int[]{}, normalSrc);
        return drawable;
    }

    public void setImageResource(int picResSelected, int picResNormal) {
        setImageDrawable(createStateDrawable(picResSelected, picResNormal));
    }
}
