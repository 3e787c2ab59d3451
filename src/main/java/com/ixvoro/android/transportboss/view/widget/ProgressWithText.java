/*
 * Progress bar with a percentage label that follows the bar's fill. initViews inflates the layout
 * into this view and starts at 0%. setProgress updates the bar and text at once, then posts the
 * label move so it runs after layout, when the widths it reads are known.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.android.transportboss.R;

public class ProgressWithText extends RelativeLayout {
    private ProgressBar progressBar;
    private LinearLayout textContainer;
    private TextView progressText;
    public ProgressWithText(Context context) {
        super(context);
        initViews(context);
    }

    public ProgressWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ProgressWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // 使用 LayoutInflater 填充布局
        LayoutInflater.from(context).inflate(R.layout.view_progress_with_text, this, true);

        // 初始化 views
        progressBar = findViewById(R.id.progress_bar);
        textContainer = findViewById(R.id.text_container);
        // Looked up in its container: the view itself may carry the same id (jf_flow_item).
        progressText = textContainer.findViewById(R.id.progress_text);

        setProgress(0);
        progressText.setText(""+0+"%");
    }

    private void updateTextPosition(int progress) {
        int totalWidth = this.getWidth();
        // Assumes a 0–100 range. Multiplying before dividing keeps precision, e.g. width 300 at
        // progress 33 gives 9900 / 100 = 99.
        int translateX = totalWidth * progress / 100;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
        int containerWidth = textContainer.getWidth();
        // Centres the label on the fill edge and clamps it inside the view. With width 300 and
        // label 60, progress 50 gives 150 - 30 = 120; at progress 100, the 270 is cut to 240.
        int leftMargin = translateX - containerWidth / 2;
        if (leftMargin < 0) leftMargin = 0;
        if (leftMargin > totalWidth-containerWidth) leftMargin = totalWidth-containerWidth;
        params.leftMargin = leftMargin;
        textContainer.setLayoutParams(params);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(""+progress+"%");
        this.post(()->{
            updateTextPosition(progress);
        });
    }


}
