/*
 * Full-screen overlay that centers a 60 dp image holding the spinner over the waiting_bg
 * background; show attaches it to the activity's decor view and starts the spinner, while dismiss
 * removes it and stops the spinner.
 */
package com.ixvoro.android.transportboss.view.widget.waiting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.DisplayUtils;

/**
 * 等待视图
 */
public class WaitingView extends RelativeLayout {
    /**
     * True only between a successful show and the next dismiss.
     */
    public boolean shown;

    private ImageView bg = null;
    private SpinnerDrawable spinner = new SpinnerDrawable();

    public WaitingView(Context context) {
        super(context);
        spinner.setInset(DisplayUtils.dpToPx(10.0F));
        spinner.setStrokeWidth(DisplayUtils.dpToPx(5.0F));
        spinner.setColor(Color.parseColor("#f47e56"));

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Being clickable, the overlay consumes taps instead of passing them to views beneath it.
        setClickable(true);

        bg = new ImageView(context);
        RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(60.0F), DisplayUtils.dpToPx(60.0F));
        blp.addRule(CENTER_IN_PARENT);
        bg.setLayoutParams(blp);
        bg.setBackgroundResource(R.drawable.waiting_bg);
        bg.setImageDrawable(spinner);

        this.addView(bg);
    }

    public synchronized void show() {
        // When it is already attached nothing changes, so repeated show calls add it once.
        if (this.getParent() != null) {
            return;
        }
        // A non-Activity context has no window to attach to; show then does nothing and shown
        // stays false.
        if (getContext() instanceof Activity) {
            ViewGroup view = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            view.addView(this);

            this.shown = true;
            spinner.start();
        }
    }

    public synchronized void dismiss() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        this.shown = false;
        spinner.stop();
    }
}
