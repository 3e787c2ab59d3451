/*
 * Shows a discovery screen whose content view and data come from a DiscoveryHelper, placed in a
 * layout whose toolbar becomes the host's action bar. The helper is built in onCreate, asked for
 * its view in onCreateView, refreshed on every onResume, given the contact menu action and
 * destroyed in onDestroy, so its life follows the fragment's.
 */
package com.ixvoro.android.transportboss.view.discovery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvoro.android.discovery.ui.helper.DiscoveryHelper;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.base.BaseFragment;

/**
 * 发现
 */

public class FindFragment extends BaseFragment {
    /**
     * Created once in onCreate, so the same helper serves every view this fragment inflates until
     * onDestroy destroys it.
     */
    DiscoveryHelper discoveryHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        discoveryHelper = new DiscoveryHelper(getActivity());
        // Without this flag the framework would not call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the layout's root to be a LinearLayout; attachToRoot is false because the
        // framework attaches the returned view to container itself.
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_discovery, container, false);
        View v_discovery = discoveryHelper.createView(inflater, rootView, savedInstanceState);
        v_discovery.setBackgroundColor(Color.parseColor("#ffffff"));
        // Appended after whatever children the inflated layout already holds.
        rootView.addView(v_discovery);

        // The toolbar is later handed to the host as its support action bar, so the host must be
        // an AppCompatActivity or that cast throws ClassCastException.
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.fragment_discovery_toolbar);
        // 标题栏设置
        toolbar.setTitle("发现");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        discoveryHelper.refresh();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clearing first drops items added earlier by the activity or other fragments, so at
            // this point the menu holds just menu_discovery's items.
            menu.clear();
        }
        inflater.inflate(R.menu.menu_discovery, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rst = false;
        int ID = item.getItemId();
        switch (ID) {
            case R.id.menu_contact:
                // Returning true marks the click as handled; every other item falls through to the
                // superclass.
                discoveryHelper.openContact();
                rst = true;
                break;
            default:
                rst = super.onOptionsItemSelected(item);
        }
        return rst;
    }

    @Override
    public void onDestroy() {
        // The helper is torn down before the fragment's own teardown in super.onDestroy runs.
        discoveryHelper.destroy();
        super.onDestroy();
    }
}
