/*
 * Connects SecondSitePieChartActivity to its layout: it finds the chart screen's views, assigns
 * them to the activity's fields, and routes taps on four of them to the activity's single onClick.
 * Those four clickable views are also kept in this object, so unbind can detach their listeners
 * after clearing the activity's fields. unbind may run once; a second call throws.
 */
package com.ixvoro.android.transportboss.view.operation.second.pie;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.github.mikephil.charting.charts.PieChart;

public class SecondSitePieChartActivity_ViewBinding implements Unbinder {
    private SecondSitePieChartActivity target;

    /**
     * These fields keep the clickable views after the activity's own references are nulled,
     * because unbind still needs them to remove the listeners.
     */
    private View beforeDateView;
    private View selectDateView;
    private View nextDateView;
    private View contrastView;

    public SecondSitePieChartActivity_ViewBinding(SecondSitePieChartActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_second_site_send_toolbar, "field 'toolbar'", Toolbar.class);
        // The view is found once as a plain View, so the same instance is both cast into the field
        // and given the listener. The description names the field and the method, so a missing id
        // reports both.
        View beforeDateView = Utils.findRequiredView(source, R.id.activity_second_site_send_beforeDateBtn, "field 'beforeDate' and method 'onClick'");
        target.beforeDate = Utils.castView(beforeDateView, R.id.activity_second_site_send_beforeDateBtn, "field 'beforeDate'", ImageView.class);
        this.beforeDateView = beforeDateView;
        // Each tap passes the clicked view itself to target.onClick, which lets one handler branch
        // on which of the four views fired. DebouncingOnClickListener drops taps that arrive
        // before the previous one has been handled.
        beforeDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        View selectDateView = Utils.findRequiredView(source, R.id.activity_second_site_send_selectDateTV, "field 'selectDateTV' and method 'onClick'");
        target.selectDateTV = Utils.castView(selectDateView, R.id.activity_second_site_send_selectDateTV, "field 'selectDateTV'", TextView.class);
        this.selectDateView = selectDateView;
        selectDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        View nextDateView = Utils.findRequiredView(source, R.id.activity_second_site_send_nextDateBtn, "field 'nextDateBtn' and method 'onClick'");
        target.nextDateBtn = Utils.castView(nextDateView, R.id.activity_second_site_send_nextDateBtn, "field 'nextDateBtn'", ImageView.class);
        this.nextDateView = nextDateView;
        nextDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        target.sendTotalTV = Utils.findRequiredViewAsType(source, R.id.activity_second_site_send_tvSendTotalTV, "field 'sendTotalTV'", TextView.class);
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.activity_second_site_send_pieChart, "field 'pieChart'", PieChart.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_second_site_send_recyclerView, "field 'recyclerView'", RecyclerView.class);
        View contrastView = Utils.findRequiredView(source, R.id.activity_second_site_send_contrastBtn, "field 'contrastBtn' and method 'onClick'");
        target.contrastBtn = Utils.castView(contrastView, R.id.activity_second_site_send_contrastBtn, "field 'contrastBtn'", Button.class);
        this.contrastView = contrastView;
        contrastView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        // markView is bound as a plain View, so no type cast is checked for it.
        target.markView = Utils.findRequiredView(source, R.id.activity_second_site_send_selectSiteMarkView, "field 'markView'");
        target.selectSiteDataTV = Utils.findRequiredViewAsType(source, R.id.activity_second_site_send_selectSiteDataTV, "field 'selectSiteDataTV'", TextView.class);
    }

    @Override
    public void unbind() {
        SecondSitePieChartActivity target = this.target;
        // Nulling this.target before anything else is what makes a repeated call fail at the check
        // above.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.beforeDate = null;
        target.selectDateTV = null;
        target.nextDateBtn = null;
        target.sendTotalTV = null;
        target.pieChart = null;
        target.recyclerView = null;
        target.contrastBtn = null;
        target.markView = null;
        target.selectSiteDataTV = null;

        // Each listener captures target, so removing the listeners stops these views from keeping
        // the activity reachable.
        beforeDateView.setOnClickListener(null);
        beforeDateView = null;
        selectDateView.setOnClickListener(null);
        selectDateView = null;
        nextDateView.setOnClickListener(null);
        nextDateView = null;
        contrastView.setOnClickListener(null);
        contrastView = null;
    }
}
