/*
 * Hosts the cargo completion and policy completion fragments as two tabs in a ViewPager. onCreate
 * sets the layout and calls initViews, which sets up the toolbar and then calls setupTabs.
 * setupTabs builds matching title and fragment lists and wires them into FragmentTabAdapter and
 * the TabLayout. It then selects the tab index passed in the "tab_position" extra, or 0 if the
 * extra is absent.
 */
package com.ixvoro.android.transportboss.view.quantitycompletion;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.customer.FragmentTabAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 货量完成度与政策完成度页面
 */
public class QuantityCompletionActivity2 extends BaseActivity {

    /**
     * 货量Fragment
     */
    private BaseFragment quantityFragment;

    /**
     * 政策方面
     */
    private BaseFragment policyFragment;

    /**
     * 页面切换
     */
    TabLayout tabLayout;

    ViewPager viewPager;

    /**
     * 标题栏
     */
    Toolbar toolbar;


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quantity_completion);
        initViews();
    }

    void initViews() {
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        //显示返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabLayout = (TabLayout) findViewById(R.id.main_tab);
        viewPager = (ViewPager) findViewById(R.id.main_viewPager);

        setupTabs();
    }

    private void setupTabs() {
        int pos = getIntent().getIntExtra("tab_position", 0);
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        quantityFragment = CargoCompletionFragment.newInstance();
        titles.add("货量完成度");
        fragments.add(quantityFragment);

        policyFragment = PolicyCompletionFragment.newInstance();

        titles.add("政策完成度");
        fragments.add(policyFragment);

        // The tab strip is hidden only when fewer than two tabs are built, so with the two tabs
        // added above it stays visible.
        if (titles.size() <2) {
            tabLayout.setVisibility(View.GONE);
        }

        // 采用Fragment+ViewPager
        FragmentTabAdapter pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
        // 给ViewPager设置适配器
        viewPager.setAdapter(pagerAdapter);
        // An off-screen limit of 2 keeps both fragments' pages alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // 选中传入的tab
        viewPager.setCurrentItem(pos);
    }
}
