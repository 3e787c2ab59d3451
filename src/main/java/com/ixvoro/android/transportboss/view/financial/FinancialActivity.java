/*
 * Shows financial balance data as one or two swipeable tab pages, a daily and a monthly balance
 * fragment, inside a ViewPager with a TabLayout. setupTabs builds a FinancialSo query for each
 * page. It takes the query from a JSON "query" extra when one is present, as sent by
 * FinancialSubSiteActivity's list rows; otherwise it uses the logged-in user's site and the
 * current time. A toolbar button opens ProfitCalcActivity.
 */
package com.ixvoro.android.transportboss.view.financial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.model.request.FinancialSo;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.customer.FragmentTabAdapter;
import com.ixvoro.android.transportboss.view.profitcalc.ProfitCalcActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class FinancialActivity extends BaseActivity {
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    Button calcButton;
    private DailyBalanceFragment dailyFragment;
    private MonthlyBalanceFragment monthlyFragment;

    /**
     * The listener checks the view id, so it does nothing if it is ever attached to a view other
     * than calcButton.
     */
    View.OnClickListener calcClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == calcButton.getId()) {
                Intent intent = new Intent(context, ProfitCalcActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Opens this screen by route path instead of an explicit Intent.
     */
    public static void start() {
        BestRoute.build("/financial/financialActivity").navigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.financial_activity);
        initViews();
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout. setupTabs comes last because it can replace the toolbar title.
     */
    void initViews() {
        toolbar = (Toolbar) findViewById(R.id.financial_toolbar);
        toolbar.setTitle("\u8d22\u52a1\u6570\u636e");
        setSupportActionBar(toolbar);

        // Show back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        calcButton = findViewById(R.id.calcPriceButton);
        calcButton.setOnClickListener(calcClickListener);
        setupTabs();
    }

    /**
     * 配置Tab
     */
    private void setupTabs() {
        //如果传入了query参数则使用其中的查询条件，否则用登录用户的站点
        String query = getIntent().getStringExtra("query");
        FinancialSo dailySo = new FinancialSo();
        FinancialSo monthlySo = new FinancialSo();
        boolean showDailyTab, showMonthTab;
        // Counts the pages actually added, so the pager keeps all of them alive. For example, both
        // tabs give a limit of 2.
        int offsetScreenLimit = 0;
        showDailyTab = showMonthTab = false;
        // With a query, both pages share its date and site, and the toolbar shows the site name.
        // Only the page matching dateType is enabled. Any other dateType leaves both flags false,
        // so the pager gets no pages.
        if (query != null) {
            FinancialSo querySo = JsonUtils.fromJson(query, FinancialSo.class);
            dailySo.collectDate = querySo.collectDate;
            monthlySo.collectDate = querySo.collectDate;
            dailySo.siteId = querySo.siteId;
            monthlySo.siteId = querySo.siteId;
            toolbar.setTitle(querySo.siteName);
            if (querySo.dateType.equals("DAY")) {
                showDailyTab = true;
            } else if (querySo.dateType.equals("MONTH")) {
                showMonthTab = true;
            }
        } else {
            // Without a query, both pages start at the current moment for the user's own site, and
            // both tabs are shown.
            UserModel userModel = PrefsStore.getInstance().getUserInfo();
            dailySo.collectDate = DateTime.now();
            monthlySo.collectDate = DateTime.now();
            // The chained assignment gives both queries the same site id.
            monthlySo.siteId = dailySo.siteId = userModel.ownerSiteId;
            showDailyTab = showMonthTab = true;
        }

        List<String> pageTitle = new ArrayList<String>();
        List<Fragment> fragments = new ArrayList<Fragment>();
        if (showDailyTab) {
            dailyFragment = new DailyBalanceFragment();
            dailyFragment.setQuery(dailySo);
            offsetScreenLimit++;
            pageTitle.add("\u6bcf\u65e5\u7edf\u8ba1");
            fragments.add(dailyFragment);
        }
        if (showMonthTab) {
            monthlyFragment = new MonthlyBalanceFragment();
            monthlyFragment.setQuery(monthlySo);
            offsetScreenLimit++;
            pageTitle.add("\u6bcf\u6708\u7edf\u8ba1");
            fragments.add(monthlyFragment);
        }
        // A tab strip with a single page (or none) is hidden, and the remaining page fills the
        // pager.
        if (pageTitle.size() < 2) {
            tabLayout.setVisibility(View.GONE);
        }
        // Titles and fragments are added in the same order, so index i of pageTitle labels index i
        // of fragments.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, pageTitle);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(offsetScreenLimit);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Left empty; all setup happens in onCreate through initViews.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
