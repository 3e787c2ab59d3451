/*
 * Renders recharge records in a RecyclerView and opens a record's detail screen on tap. The
 * activity fills it through setItems for a fresh first page and addItems for later pages, and each
 * call redraws the whole list. Each view holder keeps the record it last bound. Its single click
 * listener, set when the holder is made, therefore opens the bill for the row currently shown.
 */
package com.ixvoro.android.transportboss.view.recharge.record;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.RechargeRecordItemResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.recharge.detail.RechargeBillDetailActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * 充值流水适配器
 */
public class RechargeRecordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Starts as an empty list and is only changed in place, so it stays non-null.
     */
    private List<RechargeRecordItemResModel> items;


    public RechargeRecordsAdapter(Context context) {

        this.inflater = LayoutInflater.from(context);
        this.items = new LinkedList<>();
    }

    @Override
    public int getItemCount() {

        return items == null ? 0 : items.size();
    }

    /**
     * The cast in this method holds because onCreateViewHolder creates only
     * RechargeRecordViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((RechargeRecordViewHolder) holder).bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new RechargeRecordViewHolder(inflater.inflate(R.layout.item_rv_recharge_records, parent, false));
    }

    public void addItems(List<RechargeRecordItemResModel> items) {
        // A null list is ignored, leaving the current items in place.
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setItems(List<RechargeRecordItemResModel> items) {
        if (items != null) {
            // Clearing and refilling the same list object keeps the field non-null.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    static class RechargeRecordViewHolder extends RecyclerView.ViewHolder {

        ImageView typeIcon;

        TextView payTypeView;

        TextView resultTimeView;

        TextView amountView;


        /**
         * The record last bound to this row. The click listener reads it at click time, so
         * recycled rows open the right bill.
         */
        RechargeRecordItemResModel item;

        RechargeRecordViewHolder(View itemView) {
            super(itemView);
            typeIcon = (ImageView) itemView.findViewById(R.id.civ_rv_recharge_record_type);
            payTypeView = (TextView) itemView.findViewById(R.id.tv_rv_pay_type);
            resultTimeView = (TextView) itemView.findViewById(R.id.tv_rv_recharge_result_time);
            amountView = (TextView) itemView.findViewById(R.id.tv_rv_recharge_amount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks that arrive before any record is bound.
                    if (item == null) {
                        return;
                    }

                    RechargeBillDetailActivity.start(item.id);
                }
            });
        }

        /**
         * Shows the record; the result part of the text is colored by status
         * and the icon is chosen by pay type.
         */
        public void bind(RechargeRecordItemResModel props) {
            // Stored first, so the click listener sees this record.
            item = props;
            payTypeView.setText(props.payTypeDesc);
            // Two spaces separate the result from the time, and they fall inside the colored
            // range.
            String resultStr = props.result + "  ";
            // createdTime must be non-null, because it is formatted without a check.
            String timeStr = props.createdTime.toString("yy-MM-dd HH:mm");
            String resultTimeStr = resultStr + timeStr;

            SpannableString spanString = new SpannableString(resultTimeStr);
            ForegroundColorSpan span;
            // Switching on a String throws NullPointerException when it is null, so res and
            // payType must be set. FAIL and EXCEPTION share one color, STATUS_NULL has its own,
            // and any other value gets a third.
            switch (props.res) {
                case "FAIL":
                case "EXCEPTION":
                    span = new ForegroundColorSpan(Color.parseColor("#d23d38"));
                    break;
                case "STATUS_NULL":
                    span = new ForegroundColorSpan(Color.parseColor("#57d1c2"));
                    break;
                default:
                    span = new ForegroundColorSpan(Color.parseColor("#999999"));
                    break;
            }

            // WXBAR and WXONLINE map to ic_weixin, ALIBAR and ALIONLINE to ic_ali_pay, and any
            // other pay type to ic_user_avatar. Every case sets an image, so a recycled row never
            // keeps an old icon.
            switch (props.payType) {
                case "WXBAR":
                case "WXONLINE":
                    typeIcon.setImageResource(R.drawable.ic_weixin);
                    break;
                case "ALIBAR":
                case "ALIONLINE":
                    typeIcon.setImageResource(R.drawable.ic_ali_pay);
                    break;

                default:
                    typeIcon.setImageResource(R.drawable.ic_user_avatar);

            }

            // The span covers only resultStr. For result "OK" the text is "OK  " plus the time;
            // indexes 0 to 4 take the color and the time keeps the view's own color.
            spanString.setSpan(span, 0, resultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resultTimeView.setText(spanString);

            // amonut is rounded to 2 decimals behind a currency sign.
            amountView.setText("¥" + FormatUtils.formatDecimal(props.amonut, 2));
        }

    }

}
