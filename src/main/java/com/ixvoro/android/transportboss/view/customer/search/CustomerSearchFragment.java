/*
 * Customer search screen: it fetches the full customer list on start, then filters it locally as
 * the user types. The presenter stores fetched customers in a local store, and search text runs a
 * local query whose results go to showLocalCustomers. The full list is kept separately so that
 * clearing or cancelling the search can restore it without another fetch.
 */
package com.ixvoro.android.transportboss.view.customer.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.CustomerItemResModel;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;
import com.ixvoro.android.transportboss.view.widget.ZCJBSearchView;

import java.util.List;

public class CustomerSearchFragment extends BaseFragment implements CustomerSearchView {
    MyRecyclerView recyclerView;
    ZCJBPullToRefreshLayout refreshLayout;
    ZCJBSearchView searchView;
    CustomerSearchPresenter presenter;
    private CustomerSearchAdapter adapter;
    /**
     * The last full list from the server; only showCustomers writes it, so local search results
     * never replace it.
     */
    private List<CustomerItemResModel> customers;
    private ZCJBSearchView.SearchViewListener searchListener = new ZCJBSearchView.SearchViewListener() {
        @Override
        public void onSearch(String text) {
            // Submitting and typing both run the same local search.
            showWaiting();
            presenter.searchCustomers(text);
        }

        @Override
        public void onTextChange(String text) {
            // Empty text restores the full list instead of querying.
            if (ConvertUtils.isEmpty(text)) {
                adapter.setItems(customers);
            } else {
                // The presenter's local search answers synchronously through showLocalCustomers,
                // which hides this waiting state again.
                showWaiting();
                presenter.searchCustomers(text);
            }
        }

        @Override
        public void onCancel() {
            adapter.setItems(customers);
        }
    };


    private void initViews(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CustomerSearchAdapter(getContext());
        recyclerView.setAdapter(adapter);
        searchView.setSearchViewListener(searchListener);
        loadData();
    }

    @Override
    public void showError(String message) {
        hideWaiting();
        AppUtils.showToast(message);
    }

    @Override
    public void showCustomers(List<CustomerItemResModel> customers) {
        hideWaiting();
        this.customers = customers;
        adapter.setItems(customers);
    }

    @Override
    public void showLocalCustomers(List<CustomerItemResModel> customers) {
        hideWaiting();
        adapter.setItems(customers);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_select_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        searchView = view.findViewById(R.id.searchView);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter's pending network subscription when the view goes away.
        presenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initViews, because initViews immediately calls loadData.
        presenter = new CustomerSearchPresenterImpl(this);
        initViews(view);
    }

    /**
     * Starts the full server fetch; the result arrives through showCustomers or showError.
     */
    public void loadData() {
        showWaiting();
        presenter.fetchCustomers();
    }
}
