/*
 * Shows one customer's output orders for a date range, page by page, and can instead look an order
 * up by its number. Arguments set the customer and the first range, initView wires the list,
 * refresh and search listeners, and every request goes through the presenter, which answers
 * through showDetail or showError. requestModel is the long-lived query whose page and dates the
 * pickers, search button and refresh callbacks change before calling loadData. A number search
 * sends a separate one-off model and sets searching, so showDetail treats the reply as a whole
 * list.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.list;

import android.app.DatePickerDialog;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.request.CustomerOutDetailReqModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutDetailResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.customer.billnum.list.contract.CustomerOutputListPresenter;
import com.ixvoro.android.transportboss.view.customer.billnum.list.contract.CustomerOutputListView;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;
import com.ixvoro.android.transportboss.view.widget.ZCJBSearchView;
import com.ixvoro.android.transportboss.view.widget.refresh.PullToRefreshLayout;

import org.joda.time.DateTime;

public class CustomerOutputListFragment extends BaseFragment implements CustomerOutputListView{
    @BindView(R.id.fragment_customer_output_list_searchEdit)
    ZCJBSearchView searchEdit;
    @BindView(R.id.fragment_customer_output_list_startYearMonthTv)
    TextView startYearMonthTv;
    @BindView(R.id.fragment_customer_output_list_startDayTv)
    TextView startDayTv;
    @BindView(R.id.fragment_customer_output_list_fromDateLayout)
    LinearLayout fromDateLayout;
    @BindView(R.id.fragment_customer_output_list_endYearMonthTv)
    TextView endYearMonthTv;
    @BindView(R.id.fragment_customer_output_list_endDayTv)
    TextView endDayTv;
    @BindView(R.id.fragment_customer_output_list_toDateLayout)
    LinearLayout toDateLayout;
    @BindView(R.id.fragment_customer_output_list_searchBtn)
    Button searchBtn;
    @BindView(R.id.fragment_customer_output_list_recyclerView)
    MyRecyclerView recyclerView;
    @BindView(R.id.fragment_customer_output_list_refreshLayout)
    ZCJBPullToRefreshLayout refreshLayout;
    @BindView(R.id.fragment_customer_output_list_totalNumTv)
    TextView totalNumTv;
    @BindView(R.id.fragment_customer_output_list_customerName)
    TextView customerName;
    @BindView(R.id.fragment_customer_output_list_allDataLayout)
    FrameLayout allDataLayout;

    /**
     * Holds the customer, date range and page sent on every list request; it is created in
     * initView, so it is null until the view exists.
     */
    private CustomerOutDetailReqModel requestModel;
    private CustomerOutputListPresenter presenter;
    /**
     * Captured once when the fragment instance is created; it is the upper bound for end dates and
     * for the range check before querying.
     */
    private final DateTime today = FormatUtils.now();
    //搜索标识
    private boolean searching = false;
    //当前页面信息
    private CustomerOutDetailResModel resModel;
    //总页数
    private int totalPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_customer_output_list, container, false);
        // Binding happens before onViewCreated runs initView, which relies on every bound view
        // field being set.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView makes a new presenter each time the view is created, so it is detached together
        // with the view.
        presenter.detach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(){
        requestModel = new CustomerOutDetailReqModel();
        // Arguments are read after requestModel exists, because they write its customer id and
        // dates, and after binding, because they fill the name and date text views.
        initArguments(getArguments());
        presenter = new CustomerOutputListPresenterImpl(this);

        // Page numbering starts at 1; the loadData call below requests this first page.
        requestModel.currentPage = 1;

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        CustomerOutputStateListAdapter adapter = new CustomerOutputStateListAdapter(getContext());
        // The adapter must be set before the first load, since showDetail casts the recycler
        // view's adapter back to this type.
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(pullListener);
        refreshLayout.setTryAgainClickListener(tryAgainListener);

        searchEdit.setSearchViewListener(searchListener);
        // Restricts typing to digits; the entered text becomes the code of the search request.
        searchEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        allDataLayout.setVisibility(View.VISIBLE);
        loadData();
    }

    private void initArguments(Bundle args){
        if (args != null){
            if (args.containsKey("CUSTOMER_ID"))
                requestModel.customerId = args.getLong("CUSTOMER_ID", 0);
            if (args.containsKey("CUSTOMER_NAME"))
                customerName.setText(args.getString("CUSTOMER_NAME"));

            // Type 1, also the default when the key is absent, queries a single day; any other
            // value queries a month.
            int dateType = 1;
            if (args.containsKey("DATE_TYPE"))
                dateType = args.getInt("DATE_TYPE", 1);

            String dateString = null;
            if (args.containsKey("DATE"))
                dateString = args.getString("DATE");

            if (dateType == 1){
                //1 是按日查询
                requestModel.recordDateStart = DateTime.parse(dateString);
                requestModel.recordDateEnd = DateTime.parse(dateString);
            }else {
                //2 按月查询
                DateTime month = DateTime.parse(dateString);
                //当月第一天
                if (month.getYear() == DateTime.now().getYear() && month.getMonthOfYear() == DateTime.now().getMonthOfYear()){
                    // In the current month the range ends at today instead of the month's last
                    // day.
                    requestModel.recordDateStart = today.dayOfMonth().withMinimumValue();
                    requestModel.recordDateEnd = today;
                } else {
                    // Other months span their first to last day, e.g. a 30-day month gives day 1
                    // through day 30.
                    requestModel.recordDateStart = month.dayOfMonth().withMinimumValue();
                    requestModel.recordDateEnd = month.dayOfMonth().withMaximumValue();
                }

            }
            //设置日期
            showStartDate(requestModel.recordDateStart);
            showEndDate(requestModel.recordDateEnd);
        }
    }

    private void showStartDate(DateTime dateTime){
        // Year and month share one label and the day has its own; the end date uses the same
        // split.
        startYearMonthTv.setText(dateTime.toString("yyyy年MM月"));
        startDayTv.setText(dateTime.toString("dd"));
    }

    private void showEndDate(DateTime dateTime){
        endYearMonthTv.setText(dateTime.toString("yyyy年MM月"));
        endDayTv.setText(dateTime.toString("dd"));
    }

    public void loadData(){
        // Every load through here is a list load, so the number-search flag is cleared before the
        // request goes out.
        searching = false;
        showWaiting();
        presenter.requestDetail(requestModel);
    }
    @OnClick({R.id.fragment_customer_output_list_fromDateLayout, R.id.fragment_customer_output_list_toDateLayout , R.id.fragment_customer_output_list_searchBtn})
    void onClick(View v){
        switch (v.getId()){
            case R.id.fragment_customer_output_list_fromDateLayout:
                //开始日期选择
                CompatDatePickerDialog fromDateDialog = new CompatDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months start at 0, hence month + 1 when building the date
                        // text and getMonthOfYear() - 1 for the dialog's initial month.
                        requestModel.recordDateStart = DateTime.parse(year + "-" + (month + 1) + "-" + day);
                        showStartDate(requestModel.recordDateStart);
                    }
                }, requestModel.recordDateStart.getYear(), requestModel.recordDateStart.getMonthOfYear() -1, requestModel.recordDateStart.getDayOfMonth());
                DatePicker picker = fromDateDialog.getDatePicker();
                //显示范围
                picker.setMinDate(requestModel.recordDateEnd.minusDays(30).millisOfDay().withMinimumValue().getMillis());
                picker.setMaxDate(requestModel.recordDateEnd.millisOfDay().withMaximumValue().getMillis());
                fromDateDialog.show();
                break;
            case R.id.fragment_customer_output_list_toDateLayout:
                //结束日期选择
                CompatDatePickerDialog toDateDialog = new CompatDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        requestModel.recordDateEnd = DateTime.parse(year + "-" + (month + 1) + "-" + day);
                        showEndDate(requestModel.recordDateEnd);
                    }
                }, requestModel.recordDateEnd.getYear(), requestModel.recordDateEnd.getMonthOfYear() - 1, requestModel.recordDateEnd.getDayOfMonth());
                DatePicker picker1 = toDateDialog.getDatePicker();
                // The end cannot fall before the start day.
                picker1.setMinDate(requestModel.recordDateStart.millisOfDay().withMinimumValue().getMillis());
                // The end may run up to 30 days after the start but never past the end of today;
                // e.g. a start 10 days ago gives a limit 20 days ahead, so the cap becomes today.
                if (requestModel.recordDateStart.plusDays(30).millisOfDay().withMaximumValue().getMillis() >= today.millisOfDay().withMaximumValue().getMillis()){
                    //1 最大范围为一个月
                    //2 最大范围不能超过当日
                    picker1.setMaxDate(today.millisOfDay().withMaximumValue().getMillis());
                }else {
                    picker1.setMaxDate(requestModel.recordDateStart.plusDays(30).millisOfDay().withMaximumValue().getMillis());
                }
                toDateDialog.show();
                break;
            case R.id.fragment_customer_output_list_searchBtn:
                //点击搜索, 校验继续
                if (requestModel.recordDateEnd.getMillis() > today.getMillis()){
                    AppUtils.showToast("最大查询日期不能超过" + today.toString("yyyy-MM-dd"));
                } else if (requestModel.recordDateStart.getMillis() > requestModel.recordDateEnd.getMillis()){
                    AppUtils.showToast("起始日期不能超过截止日期");
                } else {
                    //校验通过, 请求数据
                    requestModel.currentPage = 1;
                    loadData();
                }
                break;
        }
    }

    private PullToRefreshLayout.OnRefreshListener pullListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onFooterRefresh(View pullToRefreshLayout) {
            // A footer pull reloads from page 1, which replaces the list.
            requestModel.currentPage = 1;
            loadData();
        }

        @Override
        public void onHeaderRefresh(View pullToRefreshLayout) {
            // A header pull loads the next page; on the last page it only shows a toast and ends
            // the refresh, e.g. with totalPage 3 and currentPage 3 nothing is requested.
            if (requestModel.currentPage >= totalPage){
                AppUtils.showToast("已经到最后一页了哦~");
                refreshLayout.finishRefresh();
            }else {
                requestModel.currentPage += 1;
                loadData();
            }
        }
    };

    private ZCJBPullToRefreshLayout.TryAgainListener tryAgainListener = new ZCJBPullToRefreshLayout.TryAgainListener() {
        @Override
        public void onTryAgain() {
            // Retries with requestModel as it stands, so the page and dates are kept, and this is
            // a list load even when the failed request was a number search.
            loadData();
        }
    };

    private ZCJBSearchView.SearchViewListener searchListener = new ZCJBSearchView.SearchViewListener() {
        @Override
        public void onTextChange(String newText) {

        }

        @Override
        public void onSearch(String text) {
            //输入运单号进行搜索
            if (ConvertUtils.isEmpty(text)){
                AppUtils.showToast("请输入运单编号");
            }else {
                searching = true;
                // The search uses its own model with only the customer id and code set, so
                // requestModel's page and dates stay untouched for when the search is cancelled.
                CustomerOutDetailReqModel searchModel = new CustomerOutDetailReqModel();
                searchModel.customerId = requestModel.customerId;
                searchModel.code = text;
                showWaiting();
                presenter.requestDetail(searchModel);
            }
        }

        @Override
        public void onCancel() {
            // Reloads the list from its first page with the kept dates.
            searching = false;
            requestModel.currentPage = 1;
            loadData();
        }
    };

    @Override
    public void showDetail(CustomerOutDetailResModel resModel) {
        // Only list results are kept in the field and show the total; search results hide it.
        if (!searching){
            if (this.resModel != resModel){
                this.resModel = resModel;
            }
            totalNumTv.setVisibility(View.VISIBLE);
        }else {
            totalNumTv.setVisibility(View.GONE);
        }
        hideWaiting();
        refreshLayout.finishRefresh();
        CustomerOutputStateListAdapter adapter = (CustomerOutputStateListAdapter) recyclerView.getAdapter();
        // A first page or a search result replaces the adapter's rows and recomputes the total and
        // page count; any later page is appended instead.
        if (requestModel.currentPage == 1 || searching){
            //第一页或者搜索的过程
            totalNumTv.setText("总共" + resModel.udf1 + "条");
            // udf1 carries the record count and 50 is the page size behind totalPage, which the
            // header pull compares with currentPage.
            totalPage = FormatUtils.ceilDiv(resModel.udf1, 50);
            if (FormatUtils.isEmpty(resModel.transOrderList)){
                // An empty result shows the layout's loading view instead of the list.
                refreshLayout.showLoadingView();
            }else {
                refreshLayout.showContent();
                adapter.setOrders(resModel.transOrderList);
            }
        }else {
            adapter.addOrders(resModel.transOrderList);
        }
    }

    @Override
    public void showError(String error) {
        // Errors end the waiting state, show the message and switch the refresh layout to its
        // error view, whose retry reaches tryAgainListener.
        hideWaiting();
        AppUtils.showToast(error);
        refreshLayout.showErrorView();
    }
}
