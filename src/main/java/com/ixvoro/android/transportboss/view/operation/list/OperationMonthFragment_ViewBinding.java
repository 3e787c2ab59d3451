/*
 * Connects OperationMonthFragment to its layout. The constructor finds each required view under
 * source, stores the typed views in the fragment's fields, and gives seven views a debounced click
 * listener. Each listener forwards the tap to the fragment's single onClick, which tells the views
 * apart by id. This class keeps its own references to the clickable views so that unbind can
 * remove their listeners and clear both the fragment's fields and those references. The
 * constructor runs first, and unbind may run only once.
 */
package com.ixvoro.android.transportboss.view.operation.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class OperationMonthFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, and that null is what makes a second unbind
     * throw.
     */
    private OperationMonthFragment target;

    /**
     * Clickable views kept only so unbind can remove their listeners. The four rows from llSend
     * onward have no field on the fragment and can be reached only through these references.
     */
    private View ivDateLastDateView;
    private View ivDateNextDateView;
    private View llCurrentDateView;
    private View llSendView;
    private View llSignView;
    private View llArriveView;
    private View llProblemView;

    /**
     * A lookup throws at once if its id is absent from source, and the quoted field and method
     * names go into the message. A view of the wrong class fails the cast the same way. A layout
     * mismatch therefore shows up at binding time, not as a null field later.
     */
    public OperationMonthFragment_ViewBinding(final OperationMonthFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.activity_operation_list_ivDateLastDate, "field 'ivDateLastDate' and method 'onClick'");
        target.ivDateLastDate = Utils.castView(view, R.id.activity_operation_list_ivDateLastDate, "field 'ivDateLastDate'", ImageView.class);
        ivDateLastDateView = view;
        // The anonymous listener captures target, so this view keeps the fragment reachable until
        // unbind clears the listener. The debouncing base class lets only one tap of a fast double
        // tap reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only text views are found and cast in one call and get no listener.
        target.tvCurrentDate = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvCurrentDate, "field 'tvCurrentDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_operation_list_ivDateNextDate, "field 'ivDateNextDate' and method 'onClick'");
        target.ivDateNextDate = Utils.castView(view, R.id.activity_operation_list_ivDateNextDate, "field 'ivDateNextDate'", ImageView.class);
        ivDateNextDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvOperationTitle = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvOperationTitle, "field 'tvOperationTitle'", TextView.class);
        target.tvSendIncreaseRate = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvSendIncreaseRate, "field 'tvSendIncreaseRate'", TextView.class);
        target.tvSendAmount = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvSendAmount, "field 'tvSendAmount'", TextView.class);
        target.tvSignAmount = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvSignAmount, "field 'tvSignAmount'", TextView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvSign, "field 'tvSign'", TextView.class);
        target.tvArriveAmount = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvArriveAmount, "field 'tvArriveAmount'", TextView.class);
        target.tvArrive = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvArrive, "field 'tvArrive'", TextView.class);
        target.tvProblemAmount = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvProblemAmount, "field 'tvProblemAmount'", TextView.class);
        target.tvProblem = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvProblem, "field 'tvProblem'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_operation_list_llCurrentDate, "field 'llCurrentDate' and method 'onClick'");
        // llCurrentDate is both a fragment field and a click target. The same view is cast into
        // the field and also kept in llCurrentDateView for unbind.
        target.llCurrentDate = Utils.castView(view, R.id.activity_operation_list_llCurrentDate, "field 'llCurrentDate'", LinearLayout.class);
        llCurrentDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This lookup is for the click only. The view is not cast or stored on the fragment and is
        // kept here just for unbind.
        view = Utils.findRequiredView(source, R.id.activity_operation_list_llSend, "method 'onClick'");
        llSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_operation_list_llSign, "method 'onClick'");
        llSignView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_operation_list_llArrive, "method 'onClick'");
        llArriveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_operation_list_llProblem, "method 'onClick'");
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
        OperationMonthFragment target = this.target;
        // target is read and nulled before anything else. A second call therefore fails here
        // instead of reaching view references that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields the constructor assigned are cleared; the four row layouts never became
        // fragment fields.
        target.ivDateLastDate = null;
        target.tvCurrentDate = null;
        target.ivDateNextDate = null;
        target.tvOperationTitle = null;
        target.tvSendIncreaseRate = null;
        target.tvSendAmount = null;
        target.tvSignAmount = null;
        target.tvSign = null;
        target.tvArriveAmount = null;
        target.tvArrive = null;
        target.tvProblemAmount = null;
        target.tvProblem = null;
        target.llCurrentDate = null;

        // Each listener is removed before its reference is dropped, because the listener object
        // still holds the fragment.
        ivDateLastDateView.setOnClickListener(null);
        ivDateLastDateView = null;
        ivDateNextDateView.setOnClickListener(null);
        ivDateNextDateView = null;
        llCurrentDateView.setOnClickListener(null);
        llCurrentDateView = null;
        llSendView.setOnClickListener(null);
        llSendView = null;
        llSignView.setOnClickListener(null);
        llSignView = null;
        llArriveView.setOnClickListener(null);
        llArriveView = null;
        llProblemView.setOnClickListener(null);
        llProblemView = null;
    }
}
