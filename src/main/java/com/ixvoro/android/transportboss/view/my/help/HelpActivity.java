/*
 * Shows a help screen with two swipeable pages, one on quantity and one on usage, under a toolbar
 * with a back arrow. onCreate finds the views, sets up the toolbar and then calls initTabs, which
 * builds both fragments and the tab titles and binds them to the ViewPager through one adapter. A
 * static open() reaches the screen by route path, and each resume logs a page visit.
 */
package com.ixvoro.android.transportboss.view.my.help;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.customer.FragmentTabAdapter;
import com.ixvoro.android.transportboss.view.widget.BottomLineTabLayout;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {
    Toolbar toolbar;
    ViewPager viewPager;
    BottomLineTabLayout tabLayout;
    BaseFragment quantityFragment, usageFragment;

    @Override
    public void initData(Bundle savedInstanceState) {
        // nothing to initialize
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_1);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("帮助");
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so getSupportActionBar here returns the toolbar's
        // action bar and up navigation is turned on for it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This must run after the findViewById calls, since initTabs uses tabLayout and viewPager.
        initTabs();
    }

    private void initTabs() {
        quantityFragment = new QuantityHelpFragment();
        usageFragment = new UsageHelpFragment();

        final List<String> tabs = new ArrayList<>();
        tabs.add("件量说明");
        tabs.add("使用说明");

        //设定tab元素
        tabLayout.addTab(tabLayout.newTab().setText(tabs.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabs.get(1)));
        tabLayout.setBottomLineColor(Color.parseColor("#fce5de"));

        // Fragments are added in the same order as the titles in tabs, so the same index in both
        // lists refers to the same page.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(quantityFragment);
        fragments.add(usageFragment);

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, tabs);
        viewPager.setAdapter(adapter);
        // This links the tab strip and the pager, so a tab tap and a swipe both change the page.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Other screens open this one through this route path, so the path must match the one this
     * activity is registered under.
     */
    public static void open(){
        BestRoute.build("/my/helpActivity").navigate();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("帮助");
    }


}
