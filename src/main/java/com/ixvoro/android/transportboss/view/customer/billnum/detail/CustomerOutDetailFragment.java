/*
 * Lists one customer's outgoing transport orders for a date range, and lets the user page through
 * them, search by order code and pick new start and end dates. The arguments set the customer and
 * the first range. initView builds the request and the presenter and starts the first load. Every
 * load goes through the presenter, which answers with showDetail or showError on the main thread.
 * The shared request field holds the range and the current page. searchMode marks a reply that
 * came from a code search, which uses its own request and leaves the paged request untouched.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.detail;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.model.request.CustomerOutDetailReqModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutDetailResModel;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;
import com.ixvoro.android.transportboss.view.widget.ZCJBSearchView;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.view.widget.refresh.PullToRefreshLayout;

import org.joda.time.DateTime;

public class CustomerOutDetailFragment extends BaseFragment implements CustomerOutDetailView {

    /**
     * Captured once when the fragment is created; it caps the end date and ends the current
     * month's range.
     */
    private final DateTime today = FormatUtils.now();
    private CustomerOutDetailPresenter presenter;
    private CustomerOutDetailReqModel request;
    /**
     * Last reply to a non-search load, kept so cancelling a search can show it again without a
     * request.
     */
    private CustomerOutDetailResModel response;
    /**
     * Page count taken from the last page-one or search reply; the header pull stops advancing at
     * it.
     */
    private int pageCount;
    ZCJBSearchView searchView;
    TextView startMonthText;
    TextView startDayText;
    LinearLayout startDateLayout;
    TextView endMonthText;
    TextView endDayText;
    LinearLayout endDateLayout;
    Button searchButton;
    MyRecyclerView recyclerView;
    ZCJBPullToRefreshLayout refreshLayout;
    TextView totalText;
    TextView customerNameText;
    FrameLayout loadingLayout;

    /**
     * True from a code search until the next loadData; showDetail reads it to decide whether to
     * keep the reply and show the total.
     */
    private boolean searchMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_customer_out_detail, container, false);
        searchView = (ZCJBSearchView) root.findViewById(R.id.searchView);
        startMonthText = (TextView) root.findViewById(R.id.textViewStartMonth);
        startDayText = (TextView) root.findViewById(R.id.textViewStartDay);
        startDateLayout = (LinearLayout) root.findViewById(R.id.layoutStartDate);
        endMonthText = (TextView) root.findViewById(R.id.textViewEndMonth);
        endDayText = (TextView) root.findViewById(R.id.textViewEndDay);
        endDateLayout = (LinearLayout) root.findViewById(R.id.layoutEndDate);
        searchButton = (Button) root.findViewById(R.id.buttonSearch);
        recyclerView = (MyRecyclerView) root.findViewById(R.id.recyclerView);
        refreshLayout = (ZCJBPullToRefreshLayout) root.findViewById(R.id.refreshLayout);
        totalText = (TextView) root.findViewById(R.id.textViewTotal);
        customerNameText = (TextView) root.findViewById(R.id.textViewCustomerName);
        loadingLayout = (FrameLayout) root.findViewById(R.id.layoutLoading);
        // The search button and both date layouts share one listener, which switches on the view
        // id.
        root.findViewById(R.id.buttonSearch).setOnClickListener(clickListener);
        root.findViewById(R.id.layoutEndDate).setOnClickListener(clickListener);
        root.findViewById(R.id.layoutStartDate).setOnClickListener(clickListener);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // presenter is created in initView, which runs from onViewCreated, so it is set by the
        // time the view is destroyed.
        presenter.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    /**
     * Fills the request's customer and date range from the fragment arguments and shows the range.
     * DATE_TYPE 1, which is also the default, queries the single day in DATE. Any other type
     * queries DATE's whole month, except that the current month runs from its first day to today.
     */
    private void readArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("CUSTOMER_ID")) {
            request.customerId = bundle.getLong("CUSTOMER_ID", 0L);
        }
        if (bundle.containsKey("CUSTOMER_NAME")) {
            customerNameText.setText(bundle.getString("CUSTOMER_NAME"));
        }
        int type = 1;
        if (bundle.containsKey("DATE_TYPE")) {
            type = bundle.getInt("DATE_TYPE", 1);
        }
        String dateString = null;
        if (bundle.containsKey("DATE")) {
            dateString = bundle.getString("DATE");
        }
        if (type == 1) {
            request.recordDateStart = DateTime.parse(dateString);
            request.recordDateEnd = DateTime.parse(dateString);
        } else {
            DateTime d = DateTime.parse(dateString);
            // For example, a day in an earlier month gives that month's first through last day,
            // while a day in this month gives the first of the month through today.
            if (d.getYear() == DateTime.now().getYear() && d.getMonthOfYear() == DateTime.now().getMonthOfYear()) {
                request.recordDateStart = today.dayOfMonth().withMinimumValue();
                request.recordDateEnd = today;
            } else {
                request.recordDateStart = d.dayOfMonth().withMinimumValue();
                request.recordDateEnd = d.dayOfMonth().withMaximumValue();
            }
        }
        showStartDate(request.recordDateStart);
        showEndDate(request.recordDateEnd);
    }

    private void initView() {
        // request must exist before readArguments writes the customer and dates into it.
        request = new CustomerOutDetailReqModel();
        readArguments(getArguments());
        presenter = new CustomerOutDetailPresenterImpl(this);
        request.currentPage = 1;
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        CustomerOutDetailAdapter adapter = new CustomerOutDetailAdapter(getContext());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setTryAgainClickListener(tryAgainListener);
        searchView.setSearchViewListener(searchListener);
        // Order codes are typed on a numeric keyboard.
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
        loadingLayout.setVisibility(View.VISIBLE);
        loadData();
    }

    private void showStartDate(DateTime d) {
        startMonthText.setText(d.toString("yyyy\u5e74MM\u6708"));
        startDayText.setText(d.toString("dd"));
    }

    private void showEndDate(DateTime d) {
        endMonthText.setText(d.toString("yyyy\u5e74MM\u6708"));
        endDayText.setText(d.toString("dd"));
    }

    /**
     * Created at field initialisation, so it exists before onCreateView attaches it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onDateClick(v);
        }
    };

    private PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {

        @Override
        public void onHeaderRefresh(View v) {
            // A footer pull loads the next page and appends it. At the last page it only shows a
            // notice and ends the refresh.
            if (request.currentPage >= pageCount) {
                AppUtils.showToast("\u5df2\u7ecf\u5230\u6700\u540e\u4e00\u9875\u4e86\u54e6~");
                refreshLayout.finishRefresh();
            } else {
                // The page is advanced before loading, so showDetail sees a page above one and
                // appends.
                request.currentPage++;
                loadData();
            }
        }

        @Override
        public void onFooterRefresh(View v) {
            //重新从第一页加载
            request.currentPage = 1;
            loadData();
        }

    };

    private ZCJBPullToRefreshLayout.TryAgainListener tryAgainListener = new ZCJBPullToRefreshLayout.TryAgainListener() {
        @Override
        public void onTryAgain() {
            // Retries with the paged request as it stands, including its current page.
            loadData();
        }
    };

    /**
     * Every paged load clears searchMode first, so its reply is handled as a normal page.
     */
    public void loadData() {
        searchMode = false;
        showWaiting();
        presenter.queryDetail(request);
    }

    void onDateClick(View v) {
        DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at zero, hence the plus one before the date string is
                // built.
                request.recordDateStart = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                showStartDate(request.recordDateStart);
            }
        };
        DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                request.recordDateEnd = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                showEndDate(request.recordDateEnd);
            }
        };
        switch (v.getId()) {
            case R.id.layoutStartDate:
                DatePickerDialog dd = new CompatDatePickerDialog(getContext(), startDateListener, request.recordDateStart.getYear(), request.recordDateStart.getMonthOfYear() - 1, request.recordDateStart.getDayOfMonth());
                DatePicker dp = dd.getDatePicker();
                // The start date can be picked from 30 days before the end date through the end
                // date, counted in whole days, which keeps the range to about 30 days.
                dp.setMinDate(request.recordDateEnd.minusDays(30).millisOfDay().withMinimumValue().getMillis());
                dp.setMaxDate(request.recordDateEnd.millisOfDay().withMaximumValue().getMillis());
                dd.show();
                break;
            case R.id.layoutEndDate:
                DatePickerDialog de = new CompatDatePickerDialog(getContext(), endDateListener, request.recordDateEnd.getYear(), request.recordDateEnd.getMonthOfYear() - 1, request.recordDateEnd.getDayOfMonth());
                DatePicker p = de.getDatePicker();
                // The end date can be picked from the start date through 30 days after it, but
                // never past today. For example, if the start is five days ago, start plus 30 lies
                // after today, so the limit becomes the end of today.
                p.setMinDate(request.recordDateStart.millisOfDay().withMinimumValue().getMillis());
                if (request.recordDateStart.plusDays(30).millisOfDay().withMaximumValue().getMillis() >= today.millisOfDay().withMaximumValue().getMillis()) {
                    p.setMaxDate(today.millisOfDay().withMaximumValue().getMillis());
                } else {
                    p.setMaxDate(request.recordDateStart.plusDays(30).millisOfDay().withMaximumValue().getMillis());
                }
                de.show();
                break;
            case R.id.buttonSearch:
                // The range is checked again here because it may come from the arguments rather
                // than from the limited pickers.
                if (request.recordDateEnd.getMillis() > today.getMillis()) {
                    AppUtils.showToast("\u6700\u5927\u67e5\u8be2\u65e5\u671f\u4e0d\u80fd\u8d85\u8fc7" + today.toString("yyyy-MM-dd"));
                    return;
                }
                if (request.recordDateStart.getMillis() > request.recordDateEnd.getMillis()) {
                    AppUtils.showToast("\u8d77\u59cb\u65e5\u671f\u4e0d\u80fd\u8d85\u8fc7\u622a\u6b62\u65e5\u671f");
                    return;
                }
                // A new range starts again from the first page.
                request.currentPage = 1;
                loadData();
                break;
            default:
                break;
        }
    }

    private ZCJBSearchView.SearchViewListener searchListener = new ZCJBSearchView.SearchViewListener() {
        @Override
        public void onTextChange(String text) {

        }

        @Override
        public void onSearch(String text) {
            // An empty code is refused before any request is made.
            if (ConvertUtils.isEmpty(text)) {
                AppUtils.showToast("\u8bf7\u8f93\u5165\u8fd0\u5355\u7f16\u53f7");
                return;
            }
            searchMode = true;
            // This request carries only the customer and the code, so the paged request keeps its
            // range and page for when the search is cancelled.
            CustomerOutDetailReqModel m = new CustomerOutDetailReqModel();
            m.customerId = request.customerId;
            m.code = text;
            showWaiting();
            presenter.queryDetail(m);
        }

        @Override
        public void onCancel() {
            // Shows the cached non-search reply again without a new request when it holds page 1;
            // otherwise reloads page 1.
            searchMode = false;
            if (response == null || request.currentPage != 1) {
                request.currentPage = 1;
                loadData();
            } else {
                showDetail(response);
            }
        }
    };

    @Override
    public void showDetail(CustomerOutDetailResModel m) {
        // Only non-search replies are kept for cancelling a search, and the total line is shown
        // only for them.
        if (!searchMode) {
            if (response != m) {
                response = m;
            }
            totalText.setVisibility(View.VISIBLE);
        } else {
            totalText.setVisibility(View.GONE);
        }
        hideWaiting();
        // Ends any pull-to-refresh in progress, whether it was a header or a footer pull.
        refreshLayout.finishRefresh();
        CustomerOutDetailAdapter adapter = (CustomerOutDetailAdapter) recyclerView.getAdapter();
        // Replies for page one and for a search replace the list and reset the total and the page
        // count, while later pages are appended. pageCount comes from FormatUtils.ceilDiv applied
        // to the total udf1 and 50.
        if (request.currentPage == 1 || searchMode) {
            totalText.setText("\u603b\u5171" + m.udf1 + "\u6761");
            pageCount = FormatUtils.ceilDiv(m.udf1, 50L);
            if (FormatUtils.isEmpty(m.transOrderList)) {
                // An empty first page leaves the adapter's old rows as they are and switches the
                // layout to its loading view.
                refreshLayout.showLoadingView();
            } else {
                refreshLayout.hideLoadingView();
                adapter.setOrders(m.transOrderList);
            }
        } else {
            // The adapter drops this page if it never received a first page.
            adapter.addOrders(m.transOrderList);
        }
    }

    @Override
    public void showError(String msg) {
        // Used for both network and server failures; the error view's try-again reloads the paged
        // request.
        hideWaiting();
        AppUtils.showToast(msg);
        refreshLayout.showErrorView();
    }

}
