/*
 * Landscape line-chart screen that inflates its layout and finds the toolbar and chart but fills
 * neither; initData and the orientation callback are empty. It listens to the shared
 * OrientationManager only while in the foreground: onResume adds it as a listener and onPause
 * removes it, so the singleton keeps no reference to a paused screen.
 */
package com.ixvoro.android.transportboss.view.operation.second.constract;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.OrientationManager;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.github.mikephil.charting.charts.LineChart;

public class LineChartHorizonalActivity extends BaseActivity implements OrientationManager.OrientationListener {
    Toolbar toolbar;
    LineChart chart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_chart_horizonal);
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        chart= (LineChart) findViewById(R.id.line_chart);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOrientationChanged(int orientation) {

    }

    @Override
    public void onPause() {
        super.onPause();
        OrientationManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        OrientationManager.getInstance().addListener(this);
    }
}
