/*
 * Connects ProblemChartActivity to its layout. The constructor finds each required view under
 * source and casts it into the activity's fields. Four of those views get a debounced listener
 * that forwards taps to the activity's single onClick: the two arrow icons, the date text and the
 * problem block. unbind, which may run only once, clears those fields and removes the four
 * listeners.
 */
package com.ixvoro.android.transportboss.view.operation.problem.chart;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.github.mikephil.charting.charts.LineChart;

public class ProblemChartActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which rejects a second call by finding this already null.
     */
    private ProblemChartActivity target;

    /**
     * Clickable views kept so unbind can still remove their listeners after the activity's fields
     * are cleared.
     */
    private View ivDateLastDayView;
    private View tvCurrentDateView;
    private View ivDateNextDayView;
    private View llProblemView;

    /**
     * A missing id or a view of the wrong class throws at once, with the quoted field or method
     * name in the message. A layout mismatch therefore shows up at binding time.
     */
    public ProblemChartActivity_ViewBinding(final ProblemChartActivity target, View source) {
        this.target = target;

        View view;
        // The toolbar must be bound before the activity's initChart installs it as the action bar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_problem_chart_toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.activity_problem_chart_ivDateLastDay, "field 'ivDateLastDay' and method 'onClick'");
        target.ivDateLastDay = Utils.castView(view, R.id.activity_problem_chart_ivDateLastDay, "field 'ivDateLastDay'", ImageView.class);
        ivDateLastDayView = view;
        // The listener captures target, so the view holds the activity until unbind removes it.
        // The debouncing base class lets only one tap of a fast double tap through.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The date text is both a field and a click target; a tap on it reaches the onClick case
        // that opens a picker.
        view = Utils.findRequiredView(source, R.id.activity_problem_chart_tvCurrentDate, "field 'tvCurrentDate' and method 'onClick'");
        target.tvCurrentDate = Utils.castView(view, R.id.activity_problem_chart_tvCurrentDate, "field 'tvCurrentDate'", TextView.class);
        tvCurrentDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_problem_chart_ivDateNextDay, "field 'ivDateNextDay' and method 'onClick'");
        target.ivDateNextDay = Utils.castView(view, R.id.activity_problem_chart_ivDateNextDay, "field 'ivDateNextDay'", ImageView.class);
        ivDateNextDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvDailyAverageProblem = Utils.findRequiredViewAsType(source, R.id.activity_problem_chart_tvDailyAverageProblem, "field 'tvDailyAverageProblem'", TextView.class);
        target.tvProblem = Utils.findRequiredViewAsType(source, R.id.activity_problem_chart_tvProblem, "field 'tvProblem'", TextView.class);
        target.lineChart = Utils.findRequiredViewAsType(source, R.id.activity_problem_chart_lineChart, "field 'lineChart'", LineChart.class);
        target.tvProblemLabel = Utils.findRequiredViewAsType(source, R.id.activity_problem_chart_tvProblemLabel, "field 'tvProblemLabel'", TextView.class);
        target.tvDailyAverageProblemLabel = Utils.findRequiredViewAsType(source, R.id.activity_problem_chart_tvDailyAverageProblemLabel, "field 'tvDailyAverageProblemLabel'", TextView.class);
        // The problem block's id feeds both the llProblem field and the onClick case that opens
        // the detail screen in day mode.
        view = Utils.findRequiredView(source, R.id.activity_problem_chart_problem, "field 'llProblem' and method 'onClick'");
        target.llProblem = Utils.castView(view, R.id.activity_problem_chart_problem, "field 'llProblem'", LinearLayout.class);
        llProblemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ProblemChartActivity target = this.target;
        // target is read and nulled first, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.ivDateLastDay = null;
        target.tvCurrentDate = null;
        target.ivDateNextDay = null;
        target.tvDailyAverageProblem = null;
        target.tvProblem = null;
        target.lineChart = null;
        target.tvProblemLabel = null;
        target.tvDailyAverageProblemLabel = null;
        target.llProblem = null;

        // Each listener is removed before its reference is dropped, because each one holds the
        // activity.
        ivDateLastDayView.setOnClickListener(null);
        ivDateLastDayView = null;
        tvCurrentDateView.setOnClickListener(null);
        tvCurrentDateView = null;
        ivDateNextDayView.setOnClickListener(null);
        ivDateNextDayView = null;
        llProblemView.setOnClickListener(null);
        llProblemView = null;
    }
}
