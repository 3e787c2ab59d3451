/*
 * Activity showing a customer's output in two tabs, a detail page and a trend page.
 * navigateToOutput packs the customer id, name, date type and date into a bundle under fixed keys
 * and opens the activity by route path. onCreate only binds the toolbar, tab strip and pager; the
 * tabs are built in setupTabs, which runs from initData only when initData gets a non-null bundle,
 * and both fragments receive that bundle as their arguments. Tab selections and each resume are
 * logged through PageTracker.
 */
package com.ixvoro.android.transportboss.view.customer.billnum;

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
import com.ixvoro.android.transportboss.view.customer.billnum.detail.CustomerOutDetailFragment;
import com.ixvoro.android.transportboss.view.customer.billnum.trend.TrendFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomerOutputActivity extends BaseActivity {
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    private BaseFragment detailFragment;
    private BaseFragment trendFragment;

    /**
     * 初始化Tab页面
     */
    private void setupTabs(final Bundle initData){
        // The toolbar becomes the action bar here rather than in onCreate, so when initData gets a
        // null bundle it is never installed.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        detailFragment = new CustomerOutDetailFragment();
        // Both fragments get the same Bundle object as arguments, so each reads the same customer
        // and date keys.
        detailFragment.setArguments(initData);
        trendFragment = new TrendFragment();
        trendFragment.setArguments(initData);

        List<String> titles = new ArrayList<>();
        titles.add("出件详情");
        titles.add("出件趋势");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(detailFragment);
        fragments.add(trendFragment);

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // With two pages, a limit of 2 keeps the other page alive, so switching tabs does not
        // recreate either fragment.
        viewPager.setOffscreenPageLimit(2);
        // Linking after setAdapter lets the tab strip take its labels from the adapter's
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the detail tab and position 1 is the trend tab, matching the order
                // the lists were filled in.
                switch (position){
                    case 0:
                        PageTracker.logMessage("客户出件详情");
                        break;
                    case 1:
                        PageTracker.logMessage("客户出件趋势");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output);

        toolbar = (Toolbar) findViewById(R.id.output_toolbar);
        tabLayout = (TabLayout)findViewById(R.id.output_layout_tab);
        viewPager = (ViewPager) findViewById(R.id.output_vp_tab);

    }

    @Override
    public void initData(Bundle initData) {
        // With no bundle the pager has no adapter and the tabs stay empty.
        if (initData == null){
            return;
        }
        setupTabs(initData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("客户出件");
    }

    /**
     * 初始化启动页面窗体
     */
    public static void navigateToOutput(Long customerId,String customerName, int dateType, String date) {
        Bundle b = new Bundle();
        // putLong takes a primitive long, so customerId is auto-unboxed, and a null customerId
        // throws NullPointerException before navigation.
        b.putLong("CUSTOMER_ID", customerId);
        b.putInt("DATE_TYPE", dateType);
        b.putString("DATE", date);
        b.putString("CUSTOMER_NAME",customerName);
        BestRoute.build("/customer/customerOutputActivity").withExtras(b).navigate();
    }

    public int getSelectedTab() {
        // This returns 0 for the detail tab, 1 for the trend tab, and -1 if no tab is selected,
        // for example before setupTabs has run.
        return tabLayout.getSelectedTabPosition();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
