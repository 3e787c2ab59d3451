/*
 * First step of creating a customer price offer. onCreate builds the API client, then binds the
 * views and listeners in initView, fills in today's date and loads the quotation modes for the
 * user's site. The Next button stays disabled until the modes arrive. submitOffer checks the date
 * and volume, builds a CustomerPriceOffer and asks the server to generate its details. The result
 * is passed as JSON to step 2 under request code 99. When step 2 returns OK, this screen also
 * finishes with OK. Returning OK from the price-pattern list (code 98) reloads the modes. The
 * profit fields are sent only when the chosen mode has id -1.
 */
package com.ixvoro.android.transportboss.view.customer.priceoffer;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceOffer;
import com.ixvoro.android.transportboss.model.customerpriceoffer.FloatingProfitType;
import com.ixvoro.android.transportboss.model.customerpriceoffer.QuotationModeSo;
import com.ixvoro.android.transportboss.model.customerpriceoffer.QuotationModeVo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.api.CustomerPriceOfferApi;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.view.widget.SingleChoiceSelector;
import com.ixvoro.android.transportboss.view.widget.TextSpinnerAdapter;
import com.ixvoro.android.transportboss.view.widget.bestnumberpicker.BestNumberPicker;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.EditTextUtils;

import java.util.Arrays;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

public class CustomerPriceOfferCreateStep1Activity extends BaseActivity {

    EditText dateEdit;
    EditText volumeEdit;

    Button nextButton;
    Button patternButton;
    EditText modeEdit;

    SingleChoiceSelector<QuotationModeVo> modePicker;
    CustomerPriceOfferApi offerService;

    TextView unitText;

    LinearLayout profitContentLayout;
    TextView segmentHintText;

    BestNumberPicker valuePicker;
    Spinner profitTypeSpinner;
    TextSpinnerAdapter<String> profitTypeAdapter;
    /**
     * One listener serves four views and tells them apart by comparing view ids.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == dateEdit.getId()) {
                showDatePicker();
            } else if (view.getId() == nextButton.getId()) {
                submitOffer();
            } else if (view.getId() == modeEdit.getId()) {
                showModePicker();
            } else if (view.getId() == patternButton.getId()) {
                openPricePattern();
            }

        }
    };

    /**
     * Opens the picker on focus as well as on click, so reaching the date field by keyboard also
     * shows the dialog.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == dateEdit.getId() && hasFocus) {
                showDatePicker();
            }
        }
    };

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onProfitTypeChanged(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Closes the waiting indicator that loadQuotationModes opened. On success it shows the first
     * mode, so it relies on the list holding at least one entry, and only then enables Next.
     */
    private void onQuotationModesLoaded(BaseResModel<QuotationModeVo> res) {
        hideWaiting();
        if (!res.isSuccess) {
            ToastUtil.show(context, res.serverMessage);
            return;
        }
        modePicker.setItems(res.responseDataList);
        QuotationModeVo mode = modePicker.items.get(0);
        modeEdit.setText(mode.name);
        segmentHintText.setText(mode.kgSegmentHint);
        nextButton.setEnabled(true);
    }

    private void loadQuotationModes() {
        showWaiting();
        QuotationModeSo so = new QuotationModeSo();
        // Modes are listed for the logged-in user's owner site. The filterDefaultModeFlag value is
        // sent as false.
        so.siteId = PrefsStore.getInstance().getUserInfo().ownerSiteId;
        so.filterDefaultModeFlag = false;
        offerService.listQuotationModes(so, mRes -> onQuotationModesLoaded(mRes));
    }

    /**
     * Starts the dialog on yesterday, unless the field already holds a valid yyyy-MM-dd date. Joda
     * months run from 1 to 12 and DatePicker months from 0 to 11, so month 3 becomes index 2 here
     * and onDateSet adds the 1 back.
     */
    private void showDatePicker() {
        AbstractDateTime target = FormatUtils.yesterday();
        if (ConvertUtils.matchesPattern(dateEdit.getText(), "yyyy-MM-dd", true)) {
            target = DateTime.parse(dateEdit.getText().toString());
        }
        DatePickerDialog picker = new CompatDatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The pieces are joined without zero padding and then reformatted, so the field
                // always gets a padded date.
                DateTime result = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                dateEdit.setText(result.toString("YYYY-MM-dd"));
            }
        }, target.getYear(), target.getMonthOfYear() - 1, target.getDayOfMonth());

        // Dates earlier than 31 days before now cannot be picked.
        picker.getDatePicker().setMinDate(DateTime.now().minusDays(31).toDate().getTime());
        picker.show();
    }

    private void showModePicker() {
        modePicker.createDialog(context, "报价模式", new SingleChoiceSelector.OnItemSelectedListener<QuotationModeVo>() {
            @Override
            public void onItemSelected(QuotationModeVo data) {
                modeEdit.setText(data.name);

                // Id -1 is the only mode that shows the floating-profit inputs; submitOffer uses
                // the same test to decide whether to send them.
                if (data.id.longValue() == -1) {
                    profitContentLayout.setVisibility(View.VISIBLE);
                } else {
                    profitContentLayout.setVisibility(View.GONE);
                }

                // The hint row is hidden when the chosen mode has no segment hint, and its text is
                // replaced either way.
                if (TextUtils.isEmpty(data.kgSegmentHint)) {
                    segmentHintText.setVisibility(View.GONE);
                } else {
                    segmentHintText.setVisibility(View.VISIBLE);
                }

                segmentHintText.setText(data.kgSegmentHint);
            }
        }).show();
    }

    private void setDefaultDate() {
        dateEdit.setText(DateUtils.format(new Date(), "yyyy-MM-dd"));
    }

    /**
     * Index 0 is the first adapter entry, a per-unit surcharge in yuan: steps of 0.1 up to 10,
     * shown with one decimal, starting at 0.1. Any other index is the percentage entry: steps of 5
     * up to 500, shown with no decimals, starting at 5.
     */
    private void onProfitTypeChanged(int index) {
        if (index == 0) {
            valuePicker.step = 0.1f;
            valuePicker.maxValue = 10d;
            valuePicker.setText("0.1");
            valuePicker.format = "%.1f";
            unitText.setText("元");
        } else {
            valuePicker.step = 5f;
            valuePicker.maxValue = 500d;
            valuePicker.setText("5");
            valuePicker.format = "%.0f";
            unitText.setText("%");
        }
    }

    /**
     * The date is checked first, so only one problem is reported at a time. A null from
     * parseRounded means the volume is not an accepted number.
     */
    private boolean validateInput() {
        if (!ConvertUtils.matchesPattern(dateEdit.getText(), "yyyy-MM-dd", true)) {
            ToastUtil.show(context, "必须填写测算日期");
            return false;
        } else if (ConvertUtils.parseRounded(volumeEdit.getText(), 2, false) == null) {
            EditTextUtils.showError(volumeEdit, "必须填写货量规模");
            return false;
        } else {
            return true;
        }
    }

    private void submitOffer() {
        if (!validateInput()) {
            return;
        }

        UserModel user = PrefsStore.getInstance().getUserInfo();
        CustomerPriceOffer target = new CustomerPriceOffer();
        target.siteId = user.ownerSiteId;
        target.quotationDate = DateTime.parse(dateEdit.getText().toString());
        // The mode is found again by its displayed name, so two modes with the same name cannot be
        // told apart here.
        QuotationModeVo mode = modePicker.findByLabel(modeEdit.getText().toString());
        if (mode.id.equals(-1L)) {
            // The spinner's text is mapped back to the enum through its description, so the
            // adapter strings must match what fromDesc expects.
            target.floatingProfitType = FloatingProfitType.fromDesc(profitTypeAdapter.getItem(profitTypeSpinner.getSelectedItemPosition()));
            target.floatingProfitContent = ConvertUtils.parseRounded(valuePicker.getText(), 2, false);
        }
        target.quotationModeId = mode.id;
        target.quotationModeName = mode.name;
        // The volume is parsed again with the same call that validateInput already accepted, so it
        // is not null here.
        target.cargoVolumeScale = ConvertUtils.parseRounded(volumeEdit.getText(), 2, false);
        showWaiting();
        offerService.generateQuotationDetail(target, res -> onOfferCreated(res));
    }

    private void openPricePattern() {
        Intent intent = new Intent(context, PricePatternListActivity.class);
        startActivityForResult(intent, 98);
    }

    /**
     * Closes the waiting indicator from submitOffer. Only a successful response moves on, carrying
     * the returned offer to step 2 as JSON.
     */
    private void onOfferCreated(BaseResModel<CustomerPriceOffer> res) {
        hideWaiting();
        if (!res.isSuccess) {
            ToastUtil.show(context, res.serverMessage);
            return;
        }

        CustomerPriceOffer target = res.responseData;
        Intent intent = new Intent(context, CustomerPriceOfferCreateStep2Activity.class);
        intent.putExtra("offer_summary", JsonUtils.toJson(target));
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 99) {
            // Passes step 2's completion on to this screen's caller.
            this.setResult(RESULT_OK);
            this.finish();
        } else if (requestCode == 98) {
            loadQuotationModes();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_price_offer_step1);

        offerService = new CustomerPriceOfferApi();
        initView();
        setDefaultDate();
        loadQuotationModes();
    }

    void initView() {
        Toolbar toolbar = findViewById(R.id.price_offer_step1_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dateEdit = findViewById(R.id.price_offer_step1_date);
        volumeEdit = findViewById(R.id.price_offer_step1_volume);
        valuePicker = findViewById(R.id.price_offer_step1_value_picker);

        modeEdit = findViewById(R.id.price_offer_step1_mode);
        nextButton = findViewById(R.id.price_offer_step1_next);
        profitTypeSpinner = findViewById(R.id.price_offer_step1_profit_type);
        unitText = findViewById(R.id.price_offer_step1_unit);
        patternButton = findViewById(R.id.price_offer_step1_pattern);
        profitContentLayout = findViewById(R.id.price_offer_step1_profit_content);
        segmentHintText = findViewById(R.id.price_offer_step1_segment_hint);

        dateEdit.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        dateEdit.setOnFocusChangeListener(focusListener);
        modeEdit.setOnClickListener(clickListener);
        patternButton.setOnClickListener(clickListener);

        modePicker = new SingleChoiceSelector<QuotationModeVo>() {
            @Override
            protected String getLabel(QuotationModeVo data) {
                return data.name;
            }
        };

        profitTypeAdapter = new TextSpinnerAdapter<String>(context, false) {
            @Override
            protected String getItemText(String item) {
                return item;
            }
        };
        // The order matters: onProfitTypeChanged treats index 0 as the per-unit entry.
        profitTypeAdapter.items = Arrays.asList("单价补收", "按百分比");
        profitTypeAdapter.setItemPadding(16, 8, 16, 8);
        profitTypeAdapter.setTextSize(14);

        profitTypeSpinner.setAdapter(profitTypeAdapter);

        profitTypeSpinner.setOnItemSelectedListener(itemSelectedListener);
        // The spinner's listener may not fire before the first layout, so the picker and unit are
        // set up here for the current position.
        onProfitTypeChanged(profitTypeSpinner.getSelectedItemPosition());
        // Re-enabled only by a successful onQuotationModesLoaded, so an offer cannot be submitted
        // without a mode.
        nextButton.setEnabled(false);
    }

    @Override
    public void initData(Bundle bundle) {
    }
}
