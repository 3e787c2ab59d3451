/*
 * Edits the per-weight-segment prices of one area passed in as JSON and returns the edited area to
 * the offer detail screen. Each price field writes its value into the matching segment object when
 * it loses focus. Those segment objects are the ones inside area, so the area itself holds the
 * edits. Saving moves focus away to flush the field being edited, waits briefly, and then returns
 * the area as JSON under "data" with RESULT_OK.
 */
package com.ixvoro.android.transportboss.view.customer.priceoffer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceByArea;
import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceKgSegment;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户管理-价格管理-客户报价-区域 每行编辑
 */
public class PriceOfferCreateSegmentEditActivity extends BaseActivity {

    LinearLayout container;
    RecyclerView recyclerView;
    Button saveButton;

    private Toolbar toolbar;
    private SegmentAdapter segmentAdapter;

    /**
     * Used to delay returnResult so the focus-loss listener runs first.
     */
    Handler handler;

    CustomerPriceByArea area;

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == saveButton.getId()) {
                saveAndReturn();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_price_offer_create_segment_edit);
        handler = new Handler();
        initViews();
        loadArea();
    }

    @Override
    public void initData(Bundle data) {

    }


    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        saveButton = (Button) findViewById(R.id.btn_save);
        container = findViewById(R.id.layout_container);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        segmentAdapter = new SegmentAdapter();
        recyclerView.setAdapter(segmentAdapter);

        saveButton.setOnClickListener(saveClickListener);
    }

    private void saveAndReturn() {
        // 移走输入框焦点, 使正在编辑的价格写回数据
        LinearLayout focusView = container;
        // Taking focus away from the EditText makes its focus listener store the typed price;
        // without this, the price being edited would be missing from the result.
        focusView.requestFocus();

        // The result is built 100 ms later instead of right away, which gives the focus change
        // time to reach the listener.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                returnResult();
            }
        }, 100);
    }

    private void returnResult() {
        // Serializes the whole area, including its cliIdx, which the detail screen uses to match
        // it to its row.
        String data = JsonUtils.toJson(area);
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void loadArea() {
        String data = getIntent().getStringExtra("data");
        area = JsonUtils.fromJson(data, CustomerPriceByArea.class);
        String province = area.province;
        String title;
        // A null city gives the province alone, and an empty city gives the same, since appending
        // "" changes nothing.
        if (area.city != null) {
            title = province + area.city;
        } else {
            title = province;
        }
        setTitle(title);

        List<CustomerPriceKgSegment> segments = area.regionDetailList;
        // setSegments keeps this same list, so segments edited through the adapter are the ones
        // serialized from area. With no list, the adapter stays on its own empty list and the area
        // goes back with none.
        if (segments != null) {
            segmentAdapter.setSegments(segments);
        }
    }

    class SegmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<CustomerPriceKgSegment> segments = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);

        public SegmentAdapter() {

        }

        public void setSegments(List<CustomerPriceKgSegment> segments) {
            this.segments = segments;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return segments.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View rootView = holder.itemView;
            CustomerPriceKgSegment segdata = segments.get(position);

            TextView rangeText = rootView.findViewById(R.id.text_range);
            EditText priceEdit = rootView.findViewById(R.id.edit_price);

            rangeText.setText(String.format("%.0f~%.0fkg", segdata.kgSegStart, segdata.kgSegEnd));
            priceEdit.setText(FormatUtils.formatDecimal(segdata.quotationFee, 1));

            priceEdit.setOnFocusChangeListener(focusListener);

            // The position tag tells the shared focus listener which segment this field belongs
            // to. It is set again on every bind because views are recycled.
            priceEdit.setTag(position);
        }

        private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int position = (int) v.getTag();
                    EditText priceEdit = (EditText) v;
                    EditText editText = priceEdit;
                    CustomerPriceKgSegment segdata = segments.get(position);
                    // Parsed by parseRounded with 1 and false. A result of exactly 0 is stored as
                    // null, so a zero price goes back as no price, and a null parse result is
                    // stored as null too.
                    Double price = ConvertUtils.parseRounded(editText.getText(), 1, false);
                    if (price != null && price == 0) {
                        segdata.quotationFee = null;
                    } else {
                        segdata.quotationFee = price;
                    }
                }
            }
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_customer_price_offer_create_segment, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(v) {
            };
            return holder;
        }
    }

}
