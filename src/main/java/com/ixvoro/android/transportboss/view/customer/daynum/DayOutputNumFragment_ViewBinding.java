/*
 * Connects the fragment's annotated fields to views in its inflated layout, and routes clicks on
 * the date label and both arrow buttons to the fragment's single onClick. The three clickable
 * views are also kept here, so that unbind can remove their listeners. unbind clears every field
 * and listener, and it throws if it is called a second time.
 */
package com.ixvoro.android.transportboss.view.customer.daynum;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;

public class DayOutputNumFragment_ViewBinding implements Unbinder {
    private DayOutputNumFragment target;

    /**
     * These references exist only so unbind can detach the click listeners after the fragment's
     * own fields are nulled.
     */
    private View viewDateTv;
    private View viewBeforeDay;
    private View viewLastDay;

    public DayOutputNumFragment_ViewBinding(final DayOutputNumFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the layout; the description string
        // names the field and method for that error.
        view = Utils.findRequiredView(source, R.id.fragment_day_output_num_dateTv, "field 'dateTv' and method 'onClick'");
        target.dateTv = Utils.castView(view, R.id.fragment_day_output_num_dateTv, "field 'dateTv'", TextView.class);
        viewDateTv = view;
        // The debouncing listener suppresses rapid repeat clicks before forwarding to onClick.
        // That keeps a double tap from shifting the date twice or opening two pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.numTv = Utils.findRequiredViewAsType(source, R.id.fragment_day_output_num_numTv, "field 'numTv'", TextView.class);
        target.percentTv = Utils.findRequiredViewAsType(source, R.id.fragment_day_output_num_percentTv, "field 'percentTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_day_output_num_recyclerView, "field 'recyclerView'", MyRecyclerView.class);
        target.recyclerParentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_day_output_num_recyclerParentLayout, "field 'recyclerParentLayout'", ZCJBPullToRefreshLayout.class);

        view = Utils.findRequiredView(source, R.id.fragment_day_output_num_beforeDay, "field 'beforeDay' and method 'onClick'");
        target.beforeDay = Utils.castView(view, R.id.fragment_day_output_num_beforeDay, "field 'beforeDay'", ImageButton.class);
        viewBeforeDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fragment_day_output_num_lastDay, "field 'lastDay' and method 'onClick'");
        target.lastDay = Utils.castView(view, R.id.fragment_day_output_num_lastDay, "field 'lastDay'", ImageButton.class);
        viewLastDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DayOutputNumFragment target = this.target;
        // target doubles as the bound flag; null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dateTv = null;
        target.numTv = null;
        target.percentTv = null;
        target.recyclerView = null;
        target.recyclerParentLayout = null;
        target.beforeDay = null;
        target.lastDay = null;

        // Listeners are cleared so the views no longer reference the fragment through the
        // forwarding listeners.
        viewDateTv.setOnClickListener(null);
        viewDateTv = null;
        viewBeforeDay.setOnClickListener(null);
        viewBeforeDay = null;
        viewLastDay.setOnClickListener(null);
        viewLastDay = null;
    }
}
