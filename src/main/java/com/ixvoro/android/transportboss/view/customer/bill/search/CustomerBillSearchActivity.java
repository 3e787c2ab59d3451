/*
 * Activity for searching a customer's waybills. onCreate binds a toolbar, search box, result list
 * and pull-to-refresh layout, creates the presenter with itself as the view, and calls setupSearch
 * to attach the list adapter and the search listener. Every search sends the stored customerId and
 * billId: initData reads both from its bundle and searches at once, and after that each non-empty
 * query typed in the search box replaces billId and searches again. showWaiting is called before
 * each request, and onDestroy forwards to the presenter.
 */
package com.ixvoro.android.transportboss.view.customer.bill.search;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.customer.billnum.detail.CustomerOutDetailAdapter;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;
import com.ixvoro.android.transportboss.view.widget.ZCJBSearchView;

public class CustomerBillSearchActivity extends BaseActivity implements BillSearchView{
    Toolbar toolbar;
    ZCJBSearchView searchView;
    MyRecyclerView resultList;
    ZCJBPullToRefreshLayout refreshLayout;
    private CustomerOutDetailAdapter adapter;
    BillSearchPresenter presenter;

    /**
     * customerId is set only from the bundle's customer_id key; billId comes from the bundle or
     * from a search query, and both stay null until then.
     */
    private String customerId;
    private String billId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_search);
        toolbar = (Toolbar)findViewById(R.id.tb_bill_search);
        searchView = (ZCJBSearchView)findViewById(R.id.search_view_bill);
        resultList = (MyRecyclerView)findViewById(R.id.bill_result_list);
        refreshLayout = (ZCJBPullToRefreshLayout)findViewById(R.id.refresh_bill);

        toolbar.setTitle("客户运单搜索");
        setSupportActionBar(toolbar);

        // The presenter is created before setupSearch, so searches started by the listener or by
        // initData always have a presenter to call.
        presenter = new BillSearchPresenterImpl(this);

        setupSearch();

    }

    /**
     * 搜索布局绑定
     */
    private void setupSearch(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(linearLayoutManager);
        adapter = new CustomerOutDetailAdapter(this);
        resultList.setAdapter(adapter);

        searchView.setSearchViewListener(new ZCJBSearchView.SearchViewListener() {
            @Override
            public void onSearch(String query) {
                // An empty query shows a toast and returns without searching, so billId keeps its
                // previous value.
                if(ConvertUtils.isEmpty(query)){
                    AppUtils.showToast("请输入搜索运单号");
                    return;
                }else {
                    billId = query;
                }
                search();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTextChange(String text) {

            }
        });
    }

    /**
     * Both ids may still be null when this runs; they are passed to the presenter as they are.
     */
    public void search() {
        showWaiting();
        presenter.search(customerId,billId);
    }

    @Override
    public void initData(Bundle initData) {
        // A null bundle means no search runs when the screen opens.
        if (initData == null) return;
        if (initData.containsKey("customer_id")) {
            customerId = initData.getString("customer_id", null);
        }

        //查询指定运单
        if (initData.containsKey("bill_id")) {
            billId = initData.getString("bill_id", null);
            // The bill id from the bundle is also put into the search box, so the user sees what
            // was searched.
            searchView.setEditText(billId);
        }
        // This runs even when neither key was present, and then it searches with null ids.
        search();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is notified after the base class has finished its own teardown.
        presenter.onDestroy();
    }
}
