/*
 * Shows policy completion for the user's site one month at a time, with a total discount amount
 * and a tappable list of policy items. initMonth sets the window to yesterday's month and the two
 * months before it. Every month change, whether through the arrows or the month picker, updates
 * selectedMonth and its label and then reloads. A loaded response fills the total text and
 * replaces the adapter's items, and tapping a row sends that item as JSON to
 * PolicyCompletionDetailActivity.
 */
package com.ixvoro.android.transportboss.view.quantitycompletion;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.api.PolicyCompletionApi;
import com.ixvoro.android.transportboss.model.quantitycompletion.PolicyCompletion;
import com.ixvoro.android.transportboss.model.quantitycompletion.PolicyCompletionListItem;
import com.ixvoro.android.transportboss.model.quantitycompletion.PolicyCompletionSo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.widget.MonthPickerDialog;
import com.ixvoro.android.transportboss.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class PolicyCompletionFragment extends BaseFragment {

    /**
     * 上一个月button
     */
    ImageView prevMonthButton;
    /**
     * 下一个月button
     */
    ImageView nextMonthButton;
    /**
     * 当前月
     */
    TextView monthText;
    /**
     * 标签列表
     */
    RecyclerView recyclerView;
    /**
     * 总金额
     */
    TextView totalAmountText;
    /**
     * 最小月
     */
    private DateTime minMonth;

    /**
     * 选中的月
     */
    private DateTime selectedMonth;

    /**
     * 当前时间
     */
    private DateTime currentMonth;

    /**
     * 适配器
     */
    PolicyListAdapter adapter;
    PolicyCompletionApi presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_policy_completion, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must be created before loadData, and initViews must run before it too,
        // because loadData reads selectedMonth, which initMonth sets.
        presenter = new PolicyCompletionApi();
        initViews(view);
        loadData();
    }
    /**
     * 切换月份
     */
    private void onClick3(View view) {
        int vId = view.getId();
        // Comparing against the ids of the stored views lets one listener handle the previous
        // arrow, the month label and the next arrow.
        if (vId == prevMonthButton.getId()) {
            showPreviousMonth();
        } else if (vId == monthText.getId()) {
            showDatePicker();
        } else if (vId == nextMonthButton.getId()) {
            showNextMonth();
        }
    }

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onClick3(view);
        }
    };


    /**
     * 初始化构造
     */
    void initViews(View view) {
        prevMonthButton = (ImageView) view.findViewById(R.id.month_previous_imageView);
        nextMonthButton = (ImageView) view.findViewById(R.id.month_next_imageView);
        monthText = (TextView) view.findViewById(R.id.month_textView);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_recyclerView);
        totalAmountText = (TextView) view.findViewById(R.id.totalAmount_textView);
        // 设置点击事件
        prevMonthButton.setOnClickListener(clickListener);
        nextMonthButton.setOnClickListener(clickListener);
        monthText.setOnClickListener(clickListener);
        initMonth();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PolicyListAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 选择日期
     */
    private void showDatePicker() {
        DatePickerDialog dialog = new MonthPickerDialog(getContext(), R.style.month_picker_dialog, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, so 1 is added; for example, picker month 0
                // becomes month 1 in the parsed date.
                selectedMonth = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                monthText.setText(selectedMonth.toString("yyyy-MM"));
                loadData();
            }
        }, selectedMonth.getYear(), selectedMonth.getMonthOfYear() - 1, selectedMonth.getDayOfMonth());
        DatePicker datePicker = dialog.getDatePicker();
        // The picker is limited to the range from minMonth up to the last millisecond of
        // yesterday, keeping picks inside the window that initMonth set up.
        datePicker.setMinDate(minMonth.getMillis());
        DateTime maxDate = FormatUtils.yesterday().millisOfDay().withMaximumValue();
        datePicker.setMaxDate(maxDate.getMillis());
        dialog.show();
    }

    /**
     * 显示加载结果
     */
    private void onPolicyLoaded(BaseResModel data) {
        // 关闭提示
        hideWaiting();
        if (!data.isSuccess) {
            ToastUtil.show(getContext(), data.serverMessage);
            return;
        }
        // responseData is cast to PolicyCompletion, and the total discount is shown with two
        // decimals.
        PolicyCompletion res = (PolicyCompletion) data.responseData;
        totalAmountText.setText(FormatUtils.formatDecimal(res.totalPolicyDiscountAmount, 2));
        adapter.setItems(res.policyCompletionVoList);
    }

    /**
     * 数据加载
     */
    private void loadData() {
        UserModel userModel = PrefsStore.getInstance().getUserInfo();
        PolicyCompletionSo req = new PolicyCompletionSo();
        req.siteId = userModel.ownerSiteId;
        // queryMonth carries the whole selectedMonth DateTime, including its day and time.
        req.queryMonth = selectedMonth;
        showWaiting();
        presenter.getPolicyCompletion(req, this::onPolicyLoaded);
    }

    /**
     * 新建页面
     */
    public static PolicyCompletionFragment newInstance() {
        PolicyCompletionFragment fragment = new PolicyCompletionFragment();
        return fragment;
    }

    /**
     * 切换到上一个月份
     */
    private void showPreviousMonth() {
        // Months are compared as year-month strings, so days are ignored; starting from
        // yesterday's month, two presses reach minMonth and a third press only shows the toast.
        if (selectedMonth.toString("yyyy-MM").equals(minMonth.toString("yyyy-MM"))) {
            AppUtils.showToast("已选择到最早的月份~");
            return;
        }
        selectedMonth = selectedMonth.minusMonths(1);
        monthText.setText(selectedMonth.toString("yyyy-MM"));
        loadData();
    }

    /**
     * 初始化月份
     */
    private void initMonth() {
        // All three month fields derive from yesterday, so the latest selectable month is
        // yesterday's month, which is not always today's month.
        currentMonth = FormatUtils.yesterday();
        selectedMonth = currentMonth;
        monthText.setText(selectedMonth.toString("YYYY-MM"));
        minMonth = currentMonth.minusMonths(2);
    }

    /**
     * 获取下一个月份
     */
    private void showNextMonth() {
        // Going forward stops once the selected month reaches currentMonth's month, so a selection
        // can never pass yesterday's month.
        if (selectedMonth.toString("YYYY-MM").equals(currentMonth.toString("YYYY-MM"))) {
            AppUtils.showToast("已选择到最近月份~");
            return;
        }

        selectedMonth = selectedMonth.plusMonths(1);
        monthText.setText(selectedMonth.toString("yyyy-MM"));
        loadData();
    }


    /**
     * 政策列表适配器
     */
    class PolicyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * 数据
         */
        List<PolicyCompletionListItem> items = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        /**
         * 点击事件
         */
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the position stored in onBindViewHolder, so it must be refreshed
                // on every bind for a tap to open the right item.
                int position = (int) view.getTag();
                //获取item
                PolicyCompletionListItem item = items.get(position);

                String json = JsonUtils.toJson(item);

                Intent intent = new Intent(getContext(), PolicyCompletionDetailActivity.class);
                intent.putExtra("intent_key_data", json);
                startActivity(intent);
            }
        };

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            PolicyCompletionListItem item = items.get(position);

            TextView applyCodeView = (TextView) itemView.findViewById(R.id.mohthPolicyCompilation_textView);
            TextView effectRangeView = (TextView) itemView.findViewById(R.id.dateRanl_textView);
            TextView discountView = (TextView) itemView.findViewById(R.id.total_MoneyPolicyCompletion_textView);
            TextView quantityView = (TextView) itemView.findViewById(R.id.targetNum_MonthPolicyCompletion_textView);
            TextView ratioView = (TextView) itemView.findViewById(R.id.percentage_PolicyPolicyCompletion_textView);
            applyCodeView.setText(item.applyCode);
            // The effect range shows the effect date and expire date, each as yy.MM.dd, joined by
            // a dash.
            effectRangeView.setText(String.format("%s-%s", item.effectDate.toString("yy.MM.dd"), item.expireDate.toString("yy.MM.dd")));
            quantityView.setText(FormatUtils.formatDecimal(item.policyItemQuantity, 2));
            ratioView.setText(FormatUtils.formatPercent(item.policyItemQuantityRatio, 2));
            discountView.setText(FormatUtils.formatDecimal(item.policyItemDiscountAmount, 2));

            // The tag and listener are set on every bind because holders are recycled across
            // positions.
            itemView.setTag(position);

            itemView.setOnClickListener(itemClickListener);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_policy_policy_completion_, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        public void setItems(List<PolicyCompletionListItem> items) {
            // The caller's list is kept as the backing list, and every row is then redrawn.
            this.items = items;
            notifyDataSetChanged();
        }
    }


}
