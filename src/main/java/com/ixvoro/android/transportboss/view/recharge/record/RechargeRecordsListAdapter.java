/*
 * Feeds a RecyclerView with recharge records, one row layout per record. replaceRecords swaps the
 * whole list and appendRecords grows it, and each then refreshes every row. bindRecord fills in
 * each row's payment text and icon, a result-plus-time line whose result part is colored by
 * status, and the amount. Tapping a bound row opens the bill detail screen for that record's id.
 */
package com.ixvoro.android.transportboss.view.recharge.record;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.RechargeRecordItemResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.recharge.detail.RechargeBillDetailActivity;

import java.util.LinkedList;
import java.util.List;

public class RechargeRecordsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * LayoutInflater实例。
     */
    private final LayoutInflater inflater;
    /**
     * 充值记录数据
     */
    private List<RechargeRecordItemResModel> records;

    public RechargeRecordsListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        records = new LinkedList<>();
    }

    /**
     * A null argument is ignored and leaves the current rows in place, while an empty list clears
     * all rows. The elements are added to the adapter's own list.
     */
    public void replaceRecords(List<RechargeRecordItemResModel> newRecords) {
        if (newRecords != null) {
            records.clear();
            records.addAll(newRecords);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds after the existing rows, so 20 shown plus 10 new gives 30. A null argument is a no-op.
     */
    public void appendRecords(List<RechargeRecordItemResModel> records) {
        if (records != null) {
            this.records.addAll(records);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RechargeRecordsItemHolder(inflater.inflate(R.layout.view_recharge_records_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RechargeRecordItemResModel record = records.get(position);
        // The cast holds because onCreateViewHolder creates only this holder type, whatever the
        // viewType.
        RechargeRecordsItemHolder rechargeRecordsItemHolder = (RechargeRecordsItemHolder) holder;
        rechargeRecordsItemHolder.bindRecord(record);
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    static class RechargeRecordsItemHolder extends RecyclerView.ViewHolder {

        RechargeRecordItemResModel item;
        /**
         * 充值类型图标
         */
        @BindView(R.id.view_recharge_records_item_typeIV)
        ImageView typeIV;
        /**
         * 充值类型文字
         */
        @BindView(R.id.view_recharge_records_item_typeTV)
        TextView typeTV;
        /**
         * 充值错误描述红色，充值成功灰色，充值中绿色。
         */
        @BindView(R.id.view_recharge_records_item_stateAndTimeTV)
        TextView stateAndTimeTV;
        /**
         * 充值金额
         */
        @BindView(R.id.view_recharge_records_item_moneyTV)
        TextView moneyTV;

        /**
         * 构造RechargeRecordsItemHolder实例。
         *
         * @param itemView 布局实例
         */
        RechargeRecordsItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The listener reads item at click time, so it uses the record most recently bound to
            // this recycled row. Before the first bind, item is null and the tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != item) {
                        RechargeBillDetailActivity.start(item.id);
                    }
                }
            });
        }

        public void bindRecord(RechargeRecordItemResModel item) {
            this.item = item;
            typeTV.setText(item.payTypeDesc);
            // The two trailing spaces belong to errorDesc, so its length marks where coloring
            // ends. For example, result "OK" gives errorDesc "OK  " of length 4, so characters 0
            // to 3 are colored and the time after them keeps the view's own color.
            String errorDesc = item.result + "  ";
            String stateAndTime = errorDesc + item.createdTime.toString("yy-MM-dd HH:mm");
            ForegroundColorSpan colorSpan;
            SpannableString spannableString = new SpannableString(stateAndTime);
            // res must not be null, because switching on a null String throws
            // NullPointerException. STATUS_NULL gets one color, FAIL and EXCEPTION share a second,
            // and any other value gets a third.
            switch (item.res){
                case "STATUS_NULL":
                    colorSpan = new ForegroundColorSpan(Color.parseColor("#57d1c2"));
                    break;
                case "FAIL":
                case "EXCEPTION":
                    colorSpan = new ForegroundColorSpan(Color.parseColor("#d23d38"));
                    break;
                default:
                    colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                    break;
            }

            // payType must also be non-null. The two WX codes share one icon, the two ALI codes
            // share another, and anything else shows the bank card icon.
            switch (item.payType){
                case "WXONLINE":
                case "WXBAR":
                    typeIV.setImageResource(R.drawable.recharge_record_weixin_icon);
                    break;
                case "ALIONLINE":
                case "ALIBAR":
                    typeIV.setImageResource(R.drawable.recharge_record_alipay_icon);
                    break;
                default:
                    typeIV.setImageResource(R.drawable.ic_bank_card);
                    break;

            }

            spannableString.setSpan(colorSpan, 0, errorDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stateAndTimeTV.setText(spannableString);

            // amonut is formatted by FormatUtils.formatDecimal with 2 and prefixed with the yuan
            // sign.
            moneyTV.setText("¥" + FormatUtils.formatDecimal(item.amonut, 2));
        }
    }
}
