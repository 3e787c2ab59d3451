/*
 * Shows one day's cargo completion figures for the user's owner site, and lets the user step
 * through days or pick one. onViewCreated creates the API, binds the views and sets the day to
 * yesterday. loadData then sends the site and selectedDate to CargoCompletionApi, and bindData
 * formats the reply into the text views. Changing the day with the arrows or the date picker
 * updates selectedDate and the date label, then reloads. Every load reads selectedDate, and
 * latestDate caps forward stepping at the day resetDate set.
 */
package com.ixvoro.android.transportboss.view.quantitycompletion;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.model.request.cargocompletion.CargoCompletionInfo;
import com.ixvoro.android.transportboss.model.request.cargocompletion.CargoCompletionSo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.api.CargoCompletionApi;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;

import org.joda.time.DateTime;

public class CargoCompletionFragment extends BaseFragment {
    TextView revenueIndexView;
    TextView totalWeightView;
    TextView completionRateView;
    ImageView prevDayButton;
    ImageView nextDayButton;
    TextView dateView;
    TextView billWeightView;
    TextView expectBillWeightView;
    TextView titanWeightView;
    TextView expectTitanWeightView;
    TextView precisionWeightView;
    TextView expectPrecisionWeightView;
    TextView expectAwardView;

    /**
     * The day currently shown and sent as collectDate. resetDate sets it before the first load, so
     * it is not null when loadData first runs.
     */
    private DateTime selectedDate;
    /**
     * Upper bound for the next-day arrow, fixed to the day resetDate computed. Picking a date in
     * the dialog does not change it.
     */
    private DateTime latestDate;

    CargoCompletionApi api;

    /**
     * One listener serves the previous, next and date views; handleClick tells them apart by view
     * id.
     */
    private View.OnClickListener clickListener = view -> {
        handleClick(view);
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cargo_completion_info2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The API must exist, and initViews must run resetDate, before loadData, because loadData
        // reads both api and selectedDate.
        api = new CargoCompletionApi();
        this.initViews(view);
        // Only the target, total and rate fields get a dash placeholder; the other views keep
        // their layout text until a reply arrives.
        this.clearValues();
        this.loadData();
    }

    void initViews(View view) {
        this.revenueIndexView = (TextView) view.findViewById(R.id.tv_gov_revenue_index);
        this.totalWeightView = (TextView) view.findViewById(R.id.tv_gov_completion_amount);
        this.completionRateView = (TextView) view.findViewById(R.id.tv_gov_completion_rate);
        this.prevDayButton = (ImageView) view.findViewById(R.id.iv_prv_day);
        this.nextDayButton = (ImageView) view.findViewById(R.id.iv_nx_day);
        this.dateView = (TextView) view.findViewById(R.id.tv_de_time);
        this.billWeightView = (TextView) view.findViewById(R.id.tv_bill_bill_qty);
        this.expectBillWeightView = (TextView) view.findViewById(R.id.tv_gov_bill_bill_qty);
        this.titanWeightView = (TextView) view.findViewById(R.id.tv_ton_bill_qty);
        this.expectTitanWeightView = (TextView) view.findViewById(R.id.tv_gov_ton_bill_qty);
        this.precisionWeightView = (TextView) view.findViewById(R.id.tv_accuracy_bill_qty);
        this.expectPrecisionWeightView = (TextView) view.findViewById(R.id.tv_gov_accuracy_bill_qty);
        this.expectAwardView = (TextView) view.findViewById(R.id.tv_prize_money);
        this.prevDayButton.setOnClickListener(this.clickListener);
        this.nextDayButton.setOnClickListener(this.clickListener);
        this.dateView.setOnClickListener(this.clickListener);
        // Needs the views already bound, because it writes the starting day into dateView.
        this.resetDate();
    }

    private void clearValues() {
        this.revenueIndexView.setText("-");
        this.totalWeightView.setText("-");
        this.completionRateView.setText("-");
    }

    private void bindData(BaseResModel res) {
        // The waiting indicator is hidden for both success and failure replies.
        this.hideWaiting();
        if (res.isSuccess) {
            // A missing payload becomes an empty info object, so a success with no data still
            // fills every view instead of failing on the cast.
            CargoCompletionInfo info = res.responseData == null ? new CargoCompletionInfo() : (CargoCompletionInfo) res.responseData;
            // Every weight field uses the same arguments: 3 decimals, factor 0.001 and fallback
            // text "0". Keep them in step if one changes.
            this.revenueIndexView.setText(FormatUtils.formatScaledWithDefault(info.revenueIndex, 3, 0.001D, "0"));
            this.totalWeightView.setText(FormatUtils.formatScaledWithDefault(info.totalWeight, 3, 0.001D, "0"));
            // FormatUtils.percentage computes the rate from totalWeight against revenueIndex, and
            // it is shown with 2 decimals. "%%" writes a literal percent sign, so a formatted
            // "87.50" appears as "87.50%".
            double completionRate = FormatUtils.percentage(info.totalWeight, info.revenueIndex);
            this.completionRateView.setText(String.format("%s%%", FormatUtils.formatDecimal(completionRate, 2)));
            this.billWeightView.setText(FormatUtils.formatScaledWithDefault(info.billWeight, 3, 0.001D, "0"));
            this.expectBillWeightView.setText(FormatUtils.formatScaledWithDefault(info.expectBillWeight, 3, 0.001D, "0"));
            this.titanWeightView.setText(FormatUtils.formatScaledWithDefault(info.titanWeight, 3, 0.001D, "0"));
            this.expectTitanWeightView.setText(FormatUtils.formatScaledWithDefault(info.expectTitanWeight, 3, 0.001D, "0"));
            this.precisionWeightView.setText(FormatUtils.formatScaledWithDefault(info.precisionWeight, 3, 0.001D, "0"));
            this.expectPrecisionWeightView.setText(FormatUtils.formatScaledWithDefault(info.expectPrecisionWeight, 3, 0.001D, "0"));
            this.expectAwardView.setText(FormatUtils.formatDecimal(info.expectAward, 2));
        } else {
            // On failure the previously shown figures stay on screen and only the server message
            // is added.
            ToastUtil.show(this.getContext(), res.serverMessage);
        }

    }

    private void handleClick(View view) {
        int resId = view.getId();
        if (resId == this.prevDayButton.getId()) {
            this.showPreviousDay();
        } else if (resId == this.dateView.getId()) {
            this.showDatePicker();
        } else if (resId == this.nextDayButton.getId()) {
            this.showNextDay();
        }

    }

    private void resetDate() {
        // Starts on yesterday and also makes that day the newest one the next arrow may reach.
        this.selectedDate = FormatUtils.yesterday();
        this.latestDate = this.selectedDate;
        this.dateView.setText(this.selectedDate.toString("YYYY-MM-dd"));
    }

    private void showPreviousDay() {
        // There is no lower bound: the previous arrow can keep going back, and each step sends a
        // new request.
        this.selectedDate = this.selectedDate.minusDays(1);
        this.dateView.setText(this.selectedDate.toString("yyyy-MM-dd"));
        this.loadData();
    }

    private void showNextDay() {
        // Days are compared by their formatted text, so time of day is ignored. When selectedDate
        // already equals latestDate, the arrow only shows a toast and loads nothing.
        if (this.selectedDate.toString("YYYY-MM-dd").equals(this.latestDate.toString("YYYY-MM-dd"))) {
            AppUtils.showToast("已选择到最近日期~");
        } else {
            this.selectedDate = this.selectedDate.plusDays(1);
            this.dateView.setText(this.selectedDate.toString("yyyy-MM-dd"));
            this.loadData();
        }
    }

    private void showDatePicker() {
        // The dialog opens on selectedDate. Its month argument is getMonthOfYear() - 1 because
        // DatePicker counts months from 0.
        DatePickerDialog dialog = new CompatDatePickerDialog(this.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1: month index 0 becomes 1 in the
                // parsed text.
                DateTime picked = DateTime.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                // A date later than now is rejected with a toast and leaves the selection
                // unchanged.
                if (picked.getMillis() > FormatUtils.now().getMillis()) {
                    AppUtils.showToast("最大查询日期不能超过" + FormatUtils.now().toString("yyyy-MM-dd"));
                    return;
                }

                // selectedDate is assigned before the comparison. A load is sent only when the
                // label text differs, so picking the day already shown sends no request.
                CargoCompletionFragment.this.selectedDate = picked;
                if (!CargoCompletionFragment.this.dateView.getText().toString().equals(CargoCompletionFragment.this.selectedDate.toString("YYYY-MM-dd"))) {
                    CargoCompletionFragment.this.dateView.setText(CargoCompletionFragment.this.selectedDate.toString("YYYY-MM-dd"));
                    CargoCompletionFragment.this.loadData();
                }

            }
        }, this.selectedDate.getYear(), this.selectedDate.getMonthOfYear() - 1, this.selectedDate.getDayOfMonth());
        // The picker's maximum is the last millisecond of yesterday (millisOfDay at its maximum
        // value), so later days cannot be chosen in the dialog.
        dialog.getDatePicker().setMaxDate(FormatUtils.yesterday().millisOfDay().withMaximumValue().getMillis());
        dialog.show();
    }

    private void loadData() {
        // The waiting indicator shown here is hidden in bindData when the callback delivers the
        // reply.
        this.showWaiting();
        // The site is read from the stored user info on every load.
        UserModel userModel = PrefsStore.getInstance().getUserInfo();
        CargoCompletionSo so = new CargoCompletionSo();
        so.collectDate = this.selectedDate;
        so.siteId = userModel.ownerSiteId;
        // The callback passes the whole response to bindData, which decides between success and
        // failure.
        api.getCargoCompletion(so, (it) -> {
            this.bindData(it);
        });
    }

    public static CargoCompletionFragment newInstance() {
        return new CargoCompletionFragment();
    }
}
