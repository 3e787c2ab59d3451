/*
 * Waybill tracking screen. start routes here with the number as BILL_ID. initData puts it into the
 * search box and queries, and the search action queries again with the current text. Each query
 * shows the waiting indicator and hands a request to BillQueryPresenter, whose callbacks hide it.
 * The first result builds two fragments (trace, then basic info) in a ViewPager, passing the
 * result as JSON arguments. Later results are pushed straight into the existing fragments.
 */
package com.ixvoro.android.transportboss.view.billtrace;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.model.request.BillQueryReqModel;
import com.ixvoro.android.transportboss.model.response.BillQueryResModel;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.billtrace.trace.TracePagerAdapter;
import com.ixvoro.android.transportboss.view.widget.ZCJBSearchView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BillTraceActivity extends BaseActivity implements BillQueryView {

  ViewPager viewPager;
  Toolbar toolbar;
  ZCJBSearchView searchView;
  TabLayout tabLayout;

  BillQuery presenter;

  private TraceInfoFragment traceInfoFragment;
  private BasicInfoFragment basicInfoFragment;

  /**
   * A null number is ignored. The number travels in the bundle under the BILL_ID key that initData
   * reads.
   */
  public static void start(String billNo) {
    if (billNo == null) return;

    Bundle bundle = new Bundle();
    bundle.putString("BILL_ID", billNo);
    BestRoute.build("/billtrace/billTraceActivity").withExtras(bundle).navigate();
  }

  @Override public void showError(String msg) {
    hideWaiting();
    AppUtils.showToast(msg);
  }

  @Override public void initData(Bundle bundle) {
    // Extras are null when the screen is opened without a bundle; it then stays empty until the
    // user searches.
    if (bundle == null) {
      return;
    }

    String billNo = null;

    if (bundle.containsKey("BILL_ID")) {
      String code = bundle.getString("BILL_ID");
      billNo = code;
      searchView.setEditText(code);
    }

    // A missing or empty BILL_ID fills nothing and starts no query.
    if (!ConvertUtils.isEmpty(billNo)) {
      queryBill();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bill_trace);
    viewPager = (ViewPager) findViewById(R.id.viewPager);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    searchView = (ZCJBSearchView) findViewById(R.id.searchView);
    tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    // The presenter is created here so it exists before onStart calls initData, which may query at
    // once.
    presenter = new BillQueryPresenter(this);

    initSearchView();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Cancels an in-flight query, so its callbacks stop reaching this activity.
    presenter.onDestroy();
  }

  @Override public void onResume() {
    super.onResume();
  }

  private void initSearchView() {
    toolbar.setTitle("快件查询");
    toolbar.setTitleTextColor(Color.WHITE);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Keeps the soft keyboard closed when the screen opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // Restricts the search box to numeric input.
    searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
    searchView.setSearchViewListener(new ZCJBSearchView.SearchViewListener() {
      @Override public void onSearch(String query) {
        if (ConvertUtils.isEmpty(query)) {
          AppUtils.showToast("请输入运单编号");
        } else {
          queryBill();
        }
      }

      @Override public void onTextChange(String text) {

      }

      @Override public void onCancel() {

      }
    });
  }

  public void queryBill() {
    BillQueryReqModel requestModel = new BillQueryReqModel();
    // Reads the current search text instead of the launch extra, so a query uses whatever the user
    // last typed.
    requestModel.code = searchView.getEditText();
    showWaiting();
    presenter.queryBill(requestModel);
  }

  @Override public void showQueryResult(BillQueryResModel response) {
    hideWaiting();

    // Both fragments exist only after the first result, so later results update them in place.
    // Until then the pager is built, and a null response gives the fragments a null JSON string,
    // which they skip.
    if (traceInfoFragment != null && basicInfoFragment != null) {
      basicInfoFragment.showBillInfo(response);
      traceInfoFragment.showTraceInfo(response);
    } else {
      String billInfoJson = null;
      if (response != null) {
        billInfoJson = JsonUtils.toJson(response);
      }
      showBillInfo(billInfoJson);
    }
  }

  private void showBillInfo(String billInfoJson) {
    Bundle argument = new Bundle();
    // One bundle serves both fragments; the second put writes the same value under the same key.
    argument.putString("BILL_INFO_JSON", billInfoJson);
    traceInfoFragment = new TraceInfoFragment();
    traceInfoFragment.setArguments(argument);

    argument.putString("BILL_INFO_JSON", billInfoJson);
    basicInfoFragment = new BasicInfoFragment();
    basicInfoFragment.setArguments(argument);

    List<String> pageTitle = new ArrayList<String>();
    pageTitle.add("流转信息");
    pageTitle.add("基本信息");

    List<Fragment> fragmentList = new ArrayList<Fragment>();
    fragmentList.add(traceInfoFragment);
    fragmentList.add(basicInfoFragment);

    TracePagerAdapter adapter =
        new TracePagerAdapter(getSupportFragmentManager(), fragmentList, pageTitle);
    viewPager.setAdapter(adapter);
    // Keeps both pages alive, so neither fragment loses its view while the later showBillInfo and
    // showTraceInfo calls are made.
    viewPager.setOffscreenPageLimit(2);
    tabLayout.setupWithViewPager(viewPager);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int i, float v, int i1) {

      }

      @Override public void onPageScrollStateChanged(int i) {

      }

      // Positions follow fragmentList order: 0 is the trace page and 1 is the basic info page.
      // Each selection is logged to PageTracker.
      @Override public void onPageSelected(int position) {

        switch (position) {
          case 0:
            PageTracker.logMessage("运单物流信息页");
            break;

          case 1:
            PageTracker.logMessage("运单基本信息页");
            break;

          default:
            break;
        }
      }
    });
  }
}
