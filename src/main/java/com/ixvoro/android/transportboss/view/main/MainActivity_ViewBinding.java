/*
 * Binds MainActivity's four tab layouts, their icon and label views and the unread marker to views
 * found by id inside a source view, and clears those fields again on unbind. The constructor must
 * find every id and the expected widget type, or ButterKnife's lookup fails with an exception
 * quoting the field description string. Each instance can be unbound once only, because unbind
 * clears its own target reference before touching the fields.
 */
package com.ixvoro.android.transportboss.view.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; a null value here means the bindings are already cleared.
     */
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup is required and typed, so an id absent from the source view, or a view of
        // another class, fails here instead of leaving a null field.
        target.firstTab = Utils.findRequiredViewAsType(source, R.id.activity_main_first_fragment_tab, "field 'firstTab'", RelativeLayout.class);
        target.mySiteTab = Utils.findRequiredViewAsType(source, R.id.activity_main_pad_buy_tab, "field 'mySiteTab'", RelativeLayout.class);
        target.discoveryTab = Utils.findRequiredViewAsType(source, R.id.activity_main_discovery_fragment_tab, "field 'discoveryTab'", RelativeLayout.class);
        target.myTab = Utils.findRequiredViewAsType(source, R.id.activity_main_my_fragment_tab, "field 'myTab'", RelativeLayout.class);
        target.firstImg = Utils.findRequiredViewAsType(source, R.id.activity_main_firstImg, "field 'firstImg'", ImageView.class);
        target.firstTv = Utils.findRequiredViewAsType(source, R.id.activity_main_firstTv, "field 'firstTv'", TextView.class);
        target.mySiteImg = Utils.findRequiredViewAsType(source, R.id.activity_main_mySiteImg, "field 'mySiteImg'", ImageView.class);
        target.mySiteTv = Utils.findRequiredViewAsType(source, R.id.activity_main_mySiteTv, "field 'mySiteTv'", TextView.class);
        target.discoveryImg = Utils.findRequiredViewAsType(source, R.id.activity_main_discoveryImg, "field 'discoveryImg'", ImageView.class);
        target.discoveryTv = Utils.findRequiredViewAsType(source, R.id.activity_main_discoveryTv, "field 'discoveryTv'", TextView.class);
        target.myImg = Utils.findRequiredViewAsType(source, R.id.activity_main_myImg, "field 'myImg'", ImageView.class);
        target.myTv = Utils.findRequiredViewAsType(source, R.id.activity_main_myTv, "field 'myTv'", TextView.class);
        // The unread marker is bound as an ImageView, not a text count, so whatever shows it can
        // only change the image or its visibility.
        target.ivUnReadtag = Utils.findRequiredViewAsType(source, R.id.activity_main_unReadCount, "field 'ivUnReadtag'", ImageView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind call on the same instance ends up here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the guard above already rejects repeat calls
        // during this pass.
        this.target = null;

        target.firstTab = null;
        target.mySiteTab = null;
        target.discoveryTab = null;
        target.myTab = null;
        target.firstImg = null;
        target.firstTv = null;
        target.mySiteImg = null;
        target.mySiteTv = null;
        target.discoveryImg = null;
        target.discoveryTv = null;
        target.myImg = null;
        target.myTv = null;
        target.ivUnReadtag = null;
    }
}
