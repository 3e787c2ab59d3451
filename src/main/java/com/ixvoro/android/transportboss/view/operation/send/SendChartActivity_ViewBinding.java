/*
 * Binds the views of a SendChartActivity's inflated layout to that activity's fields, sends clicks
 * on five of them to its onClick method, and later undoes both. The constructor looks up each view
 * by resource id under the given source view, casts it to the field's type and stores it on the
 * activity. unbind clears those fields and detaches the listeners. Run the constructor once after
 * the layout is inflated and unbind at most once afterwards, because a second unbind throws.
 */
package com.ixvoro.android.transportboss.view.operation.send;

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

public class SendChartActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which uses its null value to detect a repeated
     * call.
     */
    private SendChartActivity target;

    /**
     * Kept apart from the activity's own fields so unbind can still reach these five views to
     * remove their listeners after nulling those fields.
     */
    private View ivDateLastMonthView;
    private View tvCurrentDateView;
    private View ivDateNextMonthView;
    private View ivHorizonView;
    private View secondSiteDetailBtnView;

    /**
     * Each lookup below throws IllegalStateException if the id is absent under source or the view
     * is not of the expected class, so a layout that drops or retypes one of these views fails
     * here rather than leaving a null field.
     */
    public SendChartActivity_ViewBinding(final SendChartActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description is used only in the exception message when the lookup fails.
        view = Utils.findRequiredView(source, R.id.activity_send_chart_ivDateLastMonth, "field 'ivDateLastMonth' and method 'onClick'");
        target.ivDateLastMonth = Utils.castView(view, R.id.activity_send_chart_ivDateLastMonth, "field 'ivDateLastMonth'", ImageView.class);
        ivDateLastMonthView = view;
        // The debouncing listener ignores a click that arrives while an earlier debounced click is
        // still being handled, so a fast double tap reaches onClick once. All five clickable views
        // share one onClick, which must tell them apart by the view it receives.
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
        // Display-only views are fetched and cast in one step and get no listener, so unbind needs
        // no stored reference for them.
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
        // These ids come from a separate detail layout, which must be present under the same
        // source view for the lookups to succeed.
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
        // Copying to a local before clearing lets the rest of the method reach the activity, while
        // a second call sees null and throws.
        SendChartActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, any use of these activity fields sees null.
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

        // Each listener captures the activity, so it is removed to stop the view from holding the
        // activity; then the stored view is dropped.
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
