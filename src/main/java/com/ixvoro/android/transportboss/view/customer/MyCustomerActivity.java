/*
 * Activity for the customer section that shows three tabs in a view pager: daily volume, monthly
 * volume and a customer list. onCreate binds the toolbar, tab strip and pager, installs the
 * toolbar as the action bar with up navigation, then calls setupViewPager. That method builds the
 * title and fragment lists in matching order, hands them to FragmentTabAdapter, links the tab
 * strip to the pager, and logs a page name through PageTracker whenever a tab is selected.
 * onResume logs the screen's own name each time it comes to the front. launch opens the activity
 * by route path instead of by class.
 */
package com.ixvoro.android.transportboss.view.customer;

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
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.customer.search.CustomerSearchFragment;
import com.ixvoro.android.transportboss.view.customer.out.CustomerOutFragment;
import com.ixvoro.android.transportboss.view.customer.monthly.CustomerMonthlyFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerActivity extends BaseActivity {
    /**
     * These fields hold the three pages created in setupViewPager; they stay null until onCreate
     * runs it.
     */
    BaseFragment dailyFragment;
    BaseFragment monthlyFragment;
    BaseFragment customerListFragment;
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * 初始化视图和适配器
     */
    private void setupViewPager(){
        dailyFragment = new CustomerOutFragment();
        monthlyFragment = new CustomerMonthlyFragment();
        customerListFragment = new CustomerSearchFragment();

        // Titles and fragments are added in the same order, so index i of each list describes the
        // same tab, and the positions 0 to 2 in onPageSelected depend on that order.
        List<String> titles = new ArrayList<>();
        titles.add("日出货量");
        titles.add("月出货量");
        titles.add("客户列表");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(dailyFragment);
        fragments.add(monthlyFragment);
        fragments.add(customerListFragment);

       FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);

        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps the two unseen pages alive from any tab, so
        // switching tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);

        // The tab strip reads its labels from the adapter's getPageTitle, so it must be linked
        // after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0, 1 and 2 match no case and log nothing.
                switch (position){
                    case 0:
                        PageTracker.logMessage("我的客户日出货量页面");
                        break;
                    case 1:
                        PageTracker.logMessage("我的客户月出货量页面");
                        break;
                    case 2:
                        PageTracker.logMessage("客户列表");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 路由启动当前页面
     */
    public static void launch(){
        BestRoute.build("/customer/myCustomerActivity").navigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer);

        toolbar = (Toolbar) findViewById(R.id.my_customer_toolbar);
        tabLayout = (TabLayout)findViewById(R.id.my_customer_layout_tab);
        viewPager = (ViewPager)findViewById(R.id.my_customer_vp_tab);

        toolbar.setTitle("我的客户");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setupViewPager dereferences viewPager and tabLayout, so it must run after the
        // findViewById calls above.
        setupViewPager();
    }

    @Override
    public void initData(Bundle initData) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This logs on every resume, separately from the per-tab logs sent from onPageSelected.
        PageTracker.logMessage("我的客户");
    }
}
