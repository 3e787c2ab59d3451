/*
 * PieChart kept square: after the normal measure, it sets both sides to the smaller of the two
 * spec sizes.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;

public class ZCJBPieChart extends PieChart {
    public ZCJBPieChart(Context context) {
        super(context);

    }
    public ZCJBPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public ZCJBPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Spec modes are ignored; for example, 1080 by 600 measures 600 by 600.
        if(widthSize>heightSize){
            setMeasuredDimension(heightSize,heightSize);
        }else{
            setMeasuredDimension(widthSize,widthSize);
        }
    }
}
