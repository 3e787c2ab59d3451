/*
 * Draws the pull-down refresh header: a colored panel with two arrow images at the top and a
 * larger image centered below them. While the header is dragged, setPercent stretches the lower
 * image sideways in proportion to how much of the header is shown. During a refresh,
 * startAnimation slides both arrows repeatedly down toward that image, the second lagging the
 * first, until stopAnimation cancels them. The arrows' travel distance is read from laid-out
 * positions, so the animation is meant to start only after layout.
 */
package com.ixvoro.android.transportboss.view.widget.refresh;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.util.DisplayUtils;

public class HeaderView extends RelativeLayout {

    private ImageView arrowTop;
    private ImageView arrowBottom;
    private ImageView headerImage;

    public HeaderView(Context context) {
        this(context,null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        setBackgroundColor(Color.parseColor("#F27F5A"));
        LayoutParams layoutParams;
        arrowTop = new ImageView(getContext());
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL,RelativeLayout.TRUE);
        layoutParams.topMargin = DisplayUtils.dpToPx(5);
        arrowTop.setLayoutParams(layoutParams);
        arrowTop.setScaleType(ImageView.ScaleType.CENTER_CROP);
        arrowTop.setImageResource(R.drawable.img_pulldown_1);
        addView(arrowTop);
        // 固定id，供headerImage定位在其下方
        arrowTop.setId(1000);

        // Same params as the top arrow and no BELOW rule, so it sits in the same spot and only
        // separates from it once the animation offsets it.
        arrowBottom = new ImageView(getContext());
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL,RelativeLayout.TRUE);
        layoutParams.topMargin = DisplayUtils.dpToPx(5);
        arrowBottom.setLayoutParams(layoutParams);
        arrowBottom.setScaleType(ImageView.ScaleType.CENTER_CROP);
        arrowBottom.setImageResource(R.drawable.img_pulldown_1);
        addView(arrowBottom);

        headerImage = new ImageView(getContext());
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL,RelativeLayout.TRUE);
        layoutParams.topMargin = DisplayUtils.dpToPx(20);
        layoutParams.bottomMargin = DisplayUtils.dpToPx(5);

        // Only arrowTop carries the fixed id, so headerImage's vertical place depends on the top
        // arrow alone.
        layoutParams.addRule(BELOW,1000);
        headerImage.setLayoutParams(layoutParams);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        headerImage.setImageResource(R.drawable.img_pulldown_2);
        addView(headerImage);
    }

    /**
     * Duration 0 applies the scale at once. Example: percent 0 gives scaleX 1.0, 0.5 gives 1.25
     * and 1 gives 1.5.
     */
    public void setPercent(float percent){
        LogUtil.logInfo(TAG,"percent"+percent);
        headerImage.animate().setDuration(0).scaleX(1+percent/2).start();
    }

    AnimatorSet animatorSet;

    public void startAnimation() {
        // The set is built once and reused, so its start and end points are those read on the
        // first call, and later layout changes do not update them. Example: headerImage top 100
        // px, arrowTop bottom 40 px and arrowTop width 20 px give endY 100 - 40 + 10 = 70.
        if (animatorSet == null) {
            float startY = arrowTop.getTranslationY();
            float endY = headerImage.getTop() - arrowTop.getBottom() + arrowTop.getWidth() / 2.0F;
            ObjectAnimator animator1 =
                    ObjectAnimator.ofFloat(arrowTop, "translationY", startY, endY);
            animator1.setRepeatCount(ValueAnimator.INFINITE);
            animator1.setRepeatMode(ValueAnimator.RESTART);
            animator1.setDuration(300);

            // Uses the top arrow's start and end values, so both arrows travel the same path.
            ObjectAnimator animator2 =
                    ObjectAnimator.ofFloat(arrowBottom, "translationY", startY, endY);
            animator2.setRepeatCount(ValueAnimator.INFINITE);
            animator2.setRepeatMode(ValueAnimator.RESTART);
            animator2.setDuration(300);

            animatorSet = new AnimatorSet();
            animatorSet.play(animator1);
            // after(150) delays the second arrow by 150 ms, half of its 300 ms cycle, so the two
            // arrows alternate along the path.
            animatorSet.play(animator2).after(150);
        }
        animatorSet.start();
        LogUtil.logInfo(TAG, "startAnimation");
    }

    /**
     * Before any start the set does not exist yet, so this only logs.
     */
    public void stopAnimation() {
        if (animatorSet != null)
            animatorSet.cancel();
        LogUtil.logInfo(TAG, "stopAnimation");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static final String TAG="HeaderView";
}
