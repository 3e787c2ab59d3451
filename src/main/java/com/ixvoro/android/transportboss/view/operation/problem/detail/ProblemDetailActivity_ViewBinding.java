/*
 * Connects the activity's view fields to the inflated layout and routes clicks on the date text
 * and the two arrow images to ProblemDetailActivity.onClick. The constructor looks up each
 * required view by id, casts it to the field type, and keeps the three clickable views so unbind
 * can remove their listeners. unbind clears the target's fields and those listeners, and it may
 * run only once.
 */
package com.ixvoro.android.transportboss.view.operation.problem.detail;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;

public class ProblemDetailActivity_ViewBinding implements Unbinder {
    private ProblemDetailActivity target;
    /**
     * These are kept only so unbind can clear their click listeners.
     */
    private View tvDateView;
    private View lastDateView;
    private View nextDateView;

    public ProblemDetailActivity_ViewBinding(final ProblemDetailActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_problem_details_toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_problem_details_recyclerViewOne, "field 'recyclerView'", RecyclerView.class);
        // The description string goes into the error ButterKnife raises when the layout lacks this
        // id.
        view = Utils.findRequiredView(source, R.id.activity_problem_details_tvDate, "field 'tvDate' and method 'onClick'");
        target.tvDate = Utils.castView(view, R.id.activity_problem_details_tvDate, "field 'tvDate'", TextView.class);
        tvDateView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession and
        // forwards the rest to target.onClick with the clicked view, whose id selects the case
        // there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_problem_details_recyclerParentLayoutOne, "field 'pullToRefreshLayout'", ZCJBPullToRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.activity_problem_details_ivDateLastDate, "field 'ivDateLastDate' and method 'onClick'");
        target.ivDateLastDate = Utils.castView(view, R.id.activity_problem_details_ivDateLastDate, "field 'ivDateLastDate'", ImageView.class);
        lastDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_problem_details_ivDateNextDate, "field 'ivDateNextDate' and method 'onClick'");
        target.ivDateNextDate = Utils.castView(view, R.id.activity_problem_details_ivDateNextDate, "field 'ivDateNextDate'", ImageView.class);
        nextDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProblemDetailActivity target = this.target;
        // A second call fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // target is cleared before the fields, so any later call hits the check above.
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.tvDate = null;
        target.pullToRefreshLayout = null;
        target.ivDateLastDate = null;
        target.ivDateNextDate = null;

        tvDateView.setOnClickListener(null);
        tvDateView = null;
        lastDateView.setOnClickListener(null);
        lastDateView = null;
        nextDateView.setOnClickListener(null);
        nextDateView = null;
    }
}
