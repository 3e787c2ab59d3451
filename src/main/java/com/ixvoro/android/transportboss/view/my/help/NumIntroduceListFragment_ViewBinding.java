/*
 * Binds NumIntroduceListFragment's recycler view from the fragment's root view and releases it on
 * unbind. The id must resolve to a MyRecyclerView, or construction throws.
 */
package com.ixvoro.android.transportboss.view.my.help;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;

public class NumIntroduceListFragment_ViewBinding implements Unbinder {
    private NumIntroduceListFragment target;

    public NumIntroduceListFragment_ViewBinding(NumIntroduceListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_help_list_recyclerView, "field 'recyclerView'", MyRecyclerView.class);
    }

    @Override
    public void unbind() {
        NumIntroduceListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of quietly repeating.
        this.target = null;

        target.recyclerView = null;
    }
}
