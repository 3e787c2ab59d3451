/*
 * Lets the user edit the name and remark of a price offer received as JSON in the "data" intent
 * extra, and hands the edited offer back as JSON under the same key in the activity result.
 * initViews must run before loadOffer, because loadOffer writes the parsed offer into the edit
 * texts that initViews looks up. A watcher caps the remark at 300 characters and updates a
 * remaining-count label as the user types. Saving requires a non-empty name and a remark of at
 * most 300 characters.
 */
package com.ixvoro.android.transportboss.view.customer.priceoffer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceOffer;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.LengthCounter;
import com.ixvoro.android.transportboss.view.widget.TextLengthWatcher;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.v5.v5comm.EditTextUtils;
import com.ixvoro.android.transportboss.util.JsonUtils;

public class PriceOfferCreateSumarryEditActivity extends BaseActivity {
    private CustomerPriceOffer offer;
    EditText nameEditText;
    EditText remarkEditText;
    Button submitButton;
    TextView countTextView;
    private Toolbar toolbar;

    private LengthCounter.OnLengthChangeListener textLimitListener = new LengthCounter.OnLengthChangeListener() {

        @Override
        public void onLengthChanged(int count) {
            // Shows how many of the 300 characters are left, e.g. a count of 120 displays 180.
            String text = String.format("(剩余%d字)", 300 - count);
            countTextView.setText(text);
        }

    };

    private View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            saveOffer();
        }
    };

    private void saveOffer() {
        // Clears any error left from an earlier failed save before the name is checked again.
        nameEditText.setError(null);
        final String name = ConvertUtils.nonNullString(nameEditText.getText());
        if (TextUtils.isEmpty(name)) {
            EditTextUtils.showError(nameEditText, "必须填写报价名称");
            return;
        }

        String remark = remarkEditText.getText().toString();
        // Backs up the watcher's limit: exactly 300 characters passes, 301 is rejected and the
        // screen stays open.
        if (remark.length() > 300) {
            ToastUtil.show(context, "字数超过限制");
            return;
        }

        // Changes the offer object parsed in loadOffer, so every other field goes back to the
        // caller as it arrived.
        offer.name = name;
        offer.reMark = remark;
        String json = JsonUtils.toJson(offer);
        Intent intent = new Intent();
        intent.putExtra("data", json);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initData(Bundle arguments) {
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        nameEditText = findViewById(R.id.edtName);
        remarkEditText = findViewById(R.id.edtRemark);
        submitButton = findViewById(R.id.btnSubmit);
        countTextView = findViewById(R.id.txtCount);
        submitButton.setOnClickListener(saveClickListener);
        TextLengthWatcher textLimitWatcher = new TextLengthWatcher();
        textLimitWatcher.setLengthListener(textLimitListener);
        // Uses the same 300 limit as the counter text and the check in saveOffer, so all three
        // must change together.
        textLimitWatcher.attach(remarkEditText, 300);
        remarkEditText.addTextChangedListener(textLimitWatcher);
    }

    private void loadOffer() {
        String json = getIntent().getStringExtra("data");
        offer = JsonUtils.fromJson(json, CustomerPriceOffer.class);
        nameEditText.setText(offer.name);
        remarkEditText.setText(offer.reMark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_price_offer_create_sumarry_edit);
        // The watcher is attached here, before loadOffer calls setText, so it already sees the
        // loaded remark.
        initViews();
        loadOffer();
    }
}
