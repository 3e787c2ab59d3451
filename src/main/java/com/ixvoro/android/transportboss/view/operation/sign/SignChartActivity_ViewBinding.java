/*
 * Binds the views of a SignChartActivity's inflated layout to that activity's fields, sends clicks
 * on five of them to its onClick method, and later undoes both. The constructor finds each view by
 * resource id under source, casts it to the matching field type and assigns it. unbind nulls those
 * fields and removes the listeners. Construct once after the layout is inflated and call unbind no
 * more than once, since a repeated unbind throws.
 */
package com.ixvoro.android.transportboss.view.operation.sign;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.github.mikephil.charting.charts.BarChart;

public class SignChartActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind; a null value there marks the bindings as
     * already cleared.
     */
    private SignChartActivity target;

    /**
     * These five references let unbind remove the click listeners without reading the activity
     * fields, which it nulls first.
     */
    private View ivDateLastMonthView;
    private View tvCurrentDateView;
    private View ivDateNextMonthView;
    private View ivHorizonView;
    private View secondSiteDetailBtnView;

    /**
     * A missing id or a view of the wrong class makes the lookups below throw
     * IllegalStateException, so a mismatched layout stops binding at once instead of leaving
     * fields null.
     */
    public SignChartActivity_ViewBinding(final SignChartActivity target, View source) {
        this.target = target;

        View view;
        // The description string only feeds the error message if this view cannot be found.
        view = Utils.findRequiredView(source, R.id.activity_send_chart_ivDateLastMonth, "field 'ivDateLastMonth' and method 'onClick'");
        target.ivDateLastMonth = Utils.castView(view, R.id.activity_send_chart_ivDateLastMonth, "field 'ivDateLastMonth'", ImageView.class);
        ivDateLastMonthView = view;
        // Clicks that come in while an earlier debounced click is still being processed are
        // dropped, so repeated taps do not trigger onClick twice. All five clickable views share
        // one onClick, so it must branch on the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_send_chart_tvCurrentDate, "field 'tvCurrentDate' and method 'onClick'");
        target.tvCurrentDate = Utils.castView(view, R.id.activity_send_chart_tvCurrentDate, "field 'tvCurrentDate'", TextView.class);
        tvCurrentDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_send_chart_ivDateNextMonth, "field 'ivDateNextMonth' and method 'onClick'");
        target.ivDateNextMonth = Utils.castView(view, R.id.activity_send_chart_ivDateNextMonth, "field 'ivDateNextMonth'", ImageView.class);
        ivDateNextMonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views only show data, so they are found and cast in one call and have no listener
        // to remove later.
        target.tvSendTotal = Utils.findRequiredViewAsType(source, R.id.activity_send_chart_tvSendTotal, "field 'tvSendTotal'", TextView.class);
        target.barChart = Utils.findRequiredViewAsType(source, R.id.activity_send_chart_barChart, "field 'barChart'", BarChart.class);
        view = Utils.findRequiredView(source, R.id.activity_send_chart_ivHorizon, "field 'ivHorizon' and method 'onClick'");
        target.ivHorizon = Utils.castView(view, R.id.activity_send_chart_ivHorizon, "field 'ivHorizon'", ImageView.class);
        ivHorizonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_send_chart_toolbar, "field 'toolbar'", Toolbar.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.activity_send_chart_layout, "field 'bottomLayout'", LinearLayout.class);
        // These ids belong to a separate detail layout, which must sit under the same source view
        // or these lookups throw.
        target.tvTopLeft = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_top_left, "field 'tvTopLeft'", TextView.class);
        target.tvTopLeftNum = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_top_left_num, "field 'tvTopLeftNum'", TextView.class);
        target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_top_right, "field 'tvTopRight'", TextView.class);
        target.tvTopRightNum = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_top_right_num, "field 'tvTopRightNum'", TextView.class);
        target.tvBottomLeft = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_bottom_left, "field 'tvBottomLeft'", TextView.class);
        target.tvBottomLeftNum = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_bottom_left_num, "field 'tvBottomLeftNum'", TextView.class);
        target.tvBottomRight = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_bottom_right, "field 'tvBottomRight'", TextView.class);
        target.tvBottomRightNum = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_bottom_right_num, "field 'tvBottomRightNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_operation_detail_bottom_secondSiteDetailBtn, "field 'secondSiteDetailBtn' and method 'onClick'");
        target.secondSiteDetailBtn = Utils.castView(view, R.id.view_operation_detail_bottom_secondSiteDetailBtn, "field 'secondSiteDetailBtn'", Button.class);
        secondSiteDetailBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the activity reachable for the clearing below, while the nulled
        // field makes any later unbind call throw.
        SignChartActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Code that reads these fields after unbind gets null.
        target.ivDateLastMonth = null;
        target.tvCurrentDate = null;
        target.ivDateNextMonth = null;
        target.tvSendTotal = null;
        target.barChart = null;
        target.ivHorizon = null;
        target.toolbar = null;
        target.bottomLayout = null;
        target.tvTopLeft = null;
        target.tvTopLeftNum = null;
        target.tvTopRight = null;
        target.tvTopRightNum = null;
        target.tvBottomLeft = null;
        target.tvBottomLeftNum = null;
        target.tvBottomRight = null;
        target.tvBottomRightNum = null;
        target.secondSiteDetailBtn = null;

        // Each listener captures the activity, so detaching it stops the view from holding the
        // activity; then the stored reference is cleared.
        ivDateLastMonthView.setOnClickListener(null);
        ivDateLastMonthView = null;
        tvCurrentDateView.setOnClickListener(null);
        tvCurrentDateView = null;
        ivDateNextMonthView.setOnClickListener(null);
        ivDateNextMonthView = null;
        ivHorizonView.setOnClickListener(null);
        ivHorizonView = null;
        secondSiteDetailBtnView.setOnClickListener(null);
        secondSiteDetailBtnView = null;
    }
}
