/*
 * Shows today's date and a list of sign-status rows, each with a count, loaded once when the
 * screen is created. onCreate binds the views, creates the presenter, installs the adapter and
 * then calls loadData, which shows a waiting indicator and asks the presenter to request. The
 * presenter answers through showStates or showError, and both hide the indicator first. onDestroy
 * forwards to the presenter so that a request still pending is cancelled.
 */
package com.ixvoro.android.transportboss.view.first.sign;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.SignNumStateItemResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;

import java.util.List;

public class SignNumStateActivity extends BaseActivity implements SignNumStateView {

    Toolbar toolbar;
    TextView dateText;
    MyRecyclerView recyclerView;
    ZCJBPullToRefreshLayout refreshLayout;

    private SignNumStatePresenter presenter;

    private void setupRecyclerView() {
        // Shows the current date formatted as year-month-day above the list.
        dateText.setText(FormatUtils.now().toString("yyyy-MM-dd"));

        // The adapter must be installed here, before any result arrives, because showStates casts
        // getAdapter() to this type.
        SignNumStateAdapter adapter = new SignNumStateAdapter(this);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration decoration =
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.div_vertical));
        recyclerView.addItemDecoration(decoration);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Opens this screen through BestRoute by path and passes no extras.
     */
    public static void start() {
        BestRoute.build("/first/signNumStateActivity").navigate();
    }

    @Override
    public void showError(String errorMessage) {
        hideWaiting();
        AppUtils.showToast(errorMessage);
    }

    @Override
    public void showStates(List<SignNumStateItemResModel> states) {
        hideWaiting();
        // When FormatUtils.isEmpty reports the list empty, the refresh layout's loading view is
        // shown and the adapter is left untouched.
        if (FormatUtils.isEmpty(states)) {
            refreshLayout.showLoadingView();
        } else {
            // Rows are appended, not replaced, so each successful request adds its rows after
            // those already shown.
            SignNumStateAdapter adapter = (SignNumStateAdapter) recyclerView.getAdapter();
            adapter.appendItems(states);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_num_state_activity);
        toolbar = (Toolbar) findViewById(R.id.sign_num_state_toolbar);
        dateText = (TextView) findViewById(R.id.sign_num_state_date);
        recyclerView = (MyRecyclerView) findViewById(R.id.sign_num_state_recycler_view);
        refreshLayout = (ZCJBPullToRefreshLayout) findViewById(R.id.sign_num_state_refresh_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The presenter must exist before loadData runs, since loadData calls presenter.request.
        presenter = new SignNumStatePresenterImpl(this);

        setupRecyclerView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter unsubscribe a request still in flight, so its result is not delivered
        // to this destroyed screen.
        presenter.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public void loadData() {
        showWaiting();
        presenter.request();
    }
}
