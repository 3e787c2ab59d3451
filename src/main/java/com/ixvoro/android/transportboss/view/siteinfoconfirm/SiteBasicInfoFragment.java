/*
 * Read-only fragment that shows a site's basic information. onCreateView inflates the layout and
 * binds each TextView, and showBasicInfo then copies the fields of a SiteBasicInfo into those
 * views. Because the views are only bound in onCreateView, showBasicInfo must be called after the
 * view has been created. Every field is shown as given except the contract-area count, which is
 * formatted through ConvertUtils.
 */
package com.ixvoro.android.transportboss.view.siteinfoconfirm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.model.siteinfoconfirm.SiteBasicInfo;
import com.ixvoro.android.transportboss.view.base.BaseFragment;

public class SiteBasicInfoFragment extends BaseFragment {
    TextView siteNameView;
    TextView siteStatusView;
    TextView siteCantonView;
    TextView siteAddressDetailView;
    TextView submitCenterNamesView;
    TextView acquireCenterNamesView;
    TextView dispatchLimitTimeView;
    TextView contractAreaCountView;

    public SiteBasicInfoFragment() {
    }

    /**
     * Stores the given index in the requestId field inherited from BaseFragment.
     */
    public SiteBasicInfoFragment(int index) {
        this.requestId = index;
    }

    /**
     * Binds each field by its layout id; these views are only set after the layout has been
     * inflated.
     */
    private void bindViews(View view) {
        this.siteNameView = (TextView) view.findViewById(R.id.siteNameView);
        this.siteStatusView = (TextView) view.findViewById(R.id.siteStatusView);
        this.siteCantonView = (TextView) view.findViewById(R.id.siteCantonView);
        this.siteAddressDetailView = (TextView) view.findViewById(R.id.siteAddressDetailView);
        this.submitCenterNamesView = (TextView) view.findViewById(R.id.submitCenterNamesView);
        this.acquireCenterNamesView = (TextView) view.findViewById(R.id.acquireCenterNamesView);
        this.dispatchLimitTimeView = (TextView) view.findViewById(R.id.dispatchLimitTimeView);
        this.contractAreaCountView = (TextView) view.findViewById(R.id.contractAreaCountView);
    }

    public void showBasicInfo(SiteBasicInfo info) {
        // A null info leaves the views as they are and does not clear them.
        if (info == null) {
            return;
        }
        this.siteNameView.setText(info.siteName);
        this.siteStatusView.setText(info.siteStatus);
        this.siteCantonView.setText(info.siteCanton);
        this.siteAddressDetailView.setText(info.siteAddressDetail);
        this.submitCenterNamesView.setText(info.submitCenterNames);
        this.acquireCenterNamesView.setText(info.acquireCenterNames);
        this.dispatchLimitTimeView.setText(info.dispatchLimitTime);
        // The count is a number, so ConvertUtils formats it before it is set as text.
        this.contractAreaCountView.setText(ConvertUtils.formatInteger(info.contractAreaCount, null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the base class behaviour; all setup happens in onCreateView.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_siteconfirm_basic, container, false);
        this.bindViews(view);
        return view;
    }
}
