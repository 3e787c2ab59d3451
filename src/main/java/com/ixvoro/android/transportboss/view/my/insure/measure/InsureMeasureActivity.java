/*
 * Picked canton names flow from the picker's result into cantonNamePath and the three address
 * fields. Edits to weight and volume pass through a DelayedDispatcher into a CostCalcApi
 * fee-weight call, which fills the read-only charged-weight field. The estimate button checks the
 * area, weight and ratio, then sends the joined province, city and area text to parseAddress. On
 * success it builds an InsureMeasureReqModel for InsureMeasureResultActivity.
 */
package com.ixvoro.android.transportboss.view.my.insure.measure;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.DelayedDispatcher;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.api.CostCalcApi;
import com.ixvoro.android.transportboss.model.request.CalcFeeWeightReqModel;
import com.ixvoro.android.transportboss.model.request.InsureMeasureReqModel;
import com.ixvoro.android.transportboss.model.request.costcalc.AddressParseSo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.CalcFeeWeightResModel;
import com.ixvoro.android.transportboss.model.response.costcalc.AddressParseResult;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.my.insure.result.InsureMeasureResultActivity;
import com.ixvoro.android.transportboss.view.widget.cantonpicker.CantonPickerActivity;

/**
 * 保价测算: the destination (picked from the local address store), weight, volume and ratio.
 * The charged weight follows the weight and volume as they are typed; the estimate parses the
 * destination into its site and canton, then opens the result screen.
 */
public class InsureMeasureActivity extends BaseActivity {

    /**
     * Matched in onActivityResult to recognise the canton picker's reply.
     */
    private static final int REQUEST_PICK_CANTON = 1;
    /**
     * The canton picker's root for the local address store.
     */
    private static final long ROOT_COUNTRY_ID = 10L;

    /**
     * ButterKnife fills these fields in onCreate and they are null before that.
     */
    @BindView(R.id.activity_insure_measure_toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_insure_measure_province)
    TextView provinceEdit;
    @BindView(R.id.activity_insure_measure_city)
    TextView cityEdit;
    @BindView(R.id.activity_insure_measure_area)
    TextView areaEdit;
    @BindView(R.id.activity_insure_measure_weight)
    EditText weightEdit;
    @BindView(R.id.activity_insure_measure_volume)
    EditText volumeEdit;
    /**
     * Shows the charged weight returned by calcFeeWeight; the user does not type here.
     */
    @BindView(R.id.activity_insure_measure_measure_weight)
    TextView measureWeightEdit;
    @BindView(R.id.activity_insure_measure_magnification)
    EditText magnificationEdit;
    @BindView(R.id.activity_insure_measure_search)
    Button searchEdit;

    /**
     * Created in onCreate and shared by the fee-weight request and the address parse.
     */
    CostCalcApi repository;

    /**
     * The picked canton's names from the country down, joined by "|", e.g. "中国|广东省|深圳市|南山区".
     */
    private String cantonNamePath;

    private DelayedDispatcher feeWeightDispatcher;

    /**
     * Opens this screen by its route path instead of an explicit Intent.
     */
    public static void openPage() {
        BestRoute.build("/my/insureMeasureActivity").navigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insure_measure);
        // Must follow setContentView, because binding looks the views up in that layout, and must
        // precede initFeeWeight, which uses weightEdit and volumeEdit.
        ButterKnife.bind(this);

        // Created before initFeeWeight so any dispatched fee-weight request finds it.
        repository = new CostCalcApi();

        toolbar.setTitle("保价测算");
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initFeeWeight();
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("保价测算");
    }

    private void initFeeWeight() {
        // Asks for the charged weight once the typing has paused.
        feeWeightDispatcher = new DelayedDispatcher() {
            @Override
            protected void onDeliver(Object value) {
                requestFeeWeight();
            }
        };
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The value is unused, because requestFeeWeight reads both fields itself when the
                // dispatch fires.
                feeWeightDispatcher.submit(null);
            }
        };
        // One watcher serves both fields, so an edit to either one asks for the charged weight
        // again.
        weightEdit.addTextChangedListener(watcher);
        volumeEdit.addTextChangedListener(watcher);
    }

    @OnClick({R.id.activity_insure_measure_province, R.id.activity_insure_measure_city,
            R.id.activity_insure_measure_area, R.id.activity_insure_measure_search})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_insure_measure_province:
            case R.id.activity_insure_measure_city:
            case R.id.activity_insure_measure_area:
                // All three address fields open the same picker, passing the current name path
                // (null before the first pick) and the store's root id.
                CantonPickerActivity.start(this, REQUEST_PICK_CANTON, cantonNamePath, ROOT_COUNTRY_ID);
                break;
            case R.id.activity_insure_measure_search:
                measure();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_CANTON && resultCode == RESULT_OK && data != null) {
            // The picked path replaces the old one whole; a missing extra gives null, which
            // showCanton renders as three blank fields.
            cantonNamePath = data.getStringExtra("picked_canton");
            showCanton();
        }
    }

    /**
     * Level 0 of the name path is the country; 1, 2 and 3 fill province, city and area.
     */
    private void showCanton() {
        // For example, "中国|广东省|深圳市" fills the province and city and leaves the area blank.
        String[] names = TextUtils.isEmpty(cantonNamePath) ? new String[0] : cantonNamePath.split("\\|");
        provinceEdit.setText(names.length > 1 ? names[1] : "");
        cityEdit.setText(names.length > 2 ? names[2] : "");
        areaEdit.setText(names.length > 3 ? names[3] : "");
    }

    private void requestFeeWeight() {
        Double weight = ConvertUtils.parseRounded(weightEdit.getText(), 3, false);
        Double cubic = ConvertUtils.parseRounded(volumeEdit.getText(), 3, false);
        // The field is cleared without a request only when both values are absent; if just one is
        // given, the other is sent as null.
        if (weight == null && cubic == null) {
            measureWeightEdit.setText("");
            return;
        }
        CalcFeeWeightReqModel req = new CalcFeeWeightReqModel();
        req.actualWeight = weight;
        req.cubic = cubic;
        repository.calcFeeWeight(req, this::showFeeWeight);
    }

    private void showFeeWeight(BaseResModel<CalcFeeWeightResModel> result) {
        // A failed call clears the charged weight and shows the server's message.
        if (!ConvertUtils.unboxBoolean(result.isSuccess)) {
            measureWeightEdit.setText("");
            AppUtils.showToast(result.serverMessage);
            return;
        }
        // A missing weight shows as blank; otherwise two decimals are shown, so 1.5 appears as
        // "1.50".
        Double weight = result.responseData != null ? result.responseData.weight : null;
        measureWeightEdit.setText(FormatUtils.formatDouble(weight, "%.2f", ""));
    }

    private void measure() {
        // The area text is set only from a path of four or more levels, so a non-empty area also
        // guarantees cantonNamePath is non-null for the split below.
        if (TextUtils.isEmpty(areaEdit.getText())) {
            AppUtils.showToast("请选择省市区");
            return;
        }
        final Double weight = ConvertUtils.parseRounded(weightEdit.getText(), 3, false);
        if (weight == null) {
            AppUtils.showToast("请输入重量");
            return;
        }
        // The volume may stay null; only weight and ratio are required.
        final Double cubic = ConvertUtils.parseRounded(volumeEdit.getText(), 3, false);
        final Double ratio = ConvertUtils.parseRounded(magnificationEdit.getText(), 3, false);
        if (ratio == null) {
            AppUtils.showToast("请输入倍率");
            return;
        }

        // Index 0 is the country, present because the area check above passed.
        final String[] names = cantonNamePath.split("\\|");
        AddressParseSo so = new AddressParseSo();
        // The names are joined without separators, e.g. "广东省深圳市南山区", and the same text becomes
        // acceptCanton.
        so.address = provinceEdit.getText().toString() + cityEdit.getText() + areaEdit.getText();

        // hideWaiting runs first in the callback, so the waiting state ends on both failure and
        // success.
        showWaiting();
        repository.parseAddress(so, result -> {
            hideWaiting();
            if (!ConvertUtils.unboxBoolean(result.isSuccess) || result.responseData == null) {
                AppUtils.showToast(result.serverMessage);
                return;
            }
            AddressParseResult parsed = result.responseData;
            InsureMeasureReqModel req = new InsureMeasureReqModel();
            // The parsed site and town come from the server; the weights and ratio are the values
            // read before the call.
            req.dispSiteId = parsed.siteId;
            req.townId = parsed.townId;
            req.acceptCanton = so.address;
            req.country = names[0];
            req.actualWeight = weight;
            req.cubic = cubic;
            req.ration = ratio;
            InsureMeasureResultActivity.start(req);
        });
    }
}
