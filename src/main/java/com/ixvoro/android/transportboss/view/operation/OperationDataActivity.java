/*
 * Shows operations data on two swipeable tabs, daily and monthly reports. onCreate sets up the
 * toolbar and calls initViewPager, which builds one fragment per tab and hands the fragments and
 * tab names to a FragmentTabAdapter. It then links the TabLayout to the pager and logs a page name
 * to PageTracker whenever a tab is selected. navigate opens the screen through the BestRoute
 * router by its path.
 */
package com.ixvoro.android.transportboss.view.operation;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.base.ReportFragment;
import com.ixvoro.android.transportboss.view.customer.FragmentTabAdapter;
import com.ixvoro.android.transportboss.view.operation.report.DayReportFragment;
import com.ixvoro.android.transportboss.view.operation.report.MonthReportFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营数据界面
 */
public class OperationDataActivity extends BaseActivity {
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    ReportFragment dailyFragment;
    ReportFragment monthlyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_data);
        toolbar = findViewById(R.id.operation_toolbar);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);
        toolbar.setTitle("运营数据");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViewPager();
    }

    private void initViewPager() {
        dailyFragment = new DayReportFragment();
        monthlyFragment = new MonthReportFragment();
        // tabNames and fragments are filled in the same order, so index 0 is the daily report and
        // index 1 the monthly one; onPageSelected relies on those same indices.
        List<String> tabNames = new ArrayList<>();
        tabNames.add("每日统计");
        tabNames.add("每月统计");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(dailyFragment);
        fragments.add(monthlyFragment);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, tabNames);
        viewPager.setAdapter(adapter);
        // 预加载
        viewPager.setOffscreenPageLimit(2);
        // Builds the tabs from the pager's adapter and keeps the selected tab in step with swipes,
        // so the adapter must be set first.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {
                // Only positions 0 and 1 are logged; any other position falls to default without
                // logging.
                switch (position) {
                    case 0: {
                        PageTracker.logMessage("运营数据每日统计");
                        break;
                    }
                    case 1: {
                        PageTracker.logMessage("运营数据每月统计");
                        break;
                    }

                    default:
                        break;
                }
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 导航
     */
    public static void navigate() {
        BestRoute.build("/operation/operationDataActivity").navigate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mysite, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including the menu_mysite entries, goes to the superclass handling; nothing
        // is consumed here.
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {

    }

}
