/*
 * Dialog-style screen for choosing one type and a count for an inventory entry. onCreate reads an
 * InventorySelectorOption as JSON from the "select_ptions" extra, splits its options string on "、"
 * into the choices of a SingleChoiceSelector, and shows the option's description and unit. Tapping
 * the type row opens the selector. Confirm checks that a type was picked and that the count lies
 * within the option's minimum and maximum, then returns a SiteInventoryInfoL2 as JSON in the
 * "data" extra with RESULT_OK. Cancel finishes without setting a result.
 */
package com.ixvoro.android.transportboss.view.siteinfoconfirm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.siteinfoconfirm.InventorySelectorOption;
import com.ixvoro.android.transportboss.model.siteinfoconfirm.SiteInventoryInfoL2;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.SingleChoiceSelector;

import java.util.Arrays;

public class SiteInventoryL2SelectorDialogActivity extends BaseActivity {


    private InventorySelectorOption selectorOption;

    Button cancelButton;
    Button confirmButton;

    LinearLayout typeLayout;
    EditText countInput;
    TextView typeText;
    TextView descText;
    TextView unitText;

    SingleChoiceSelector<String> optionSelector;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == cancelButton.getId()) {
                finish();
            }else if(v.getId() == confirmButton.getId()) {
                submitSelection();
            }else if(v.getId() == typeLayout.getId()){
                showTypeSelector();
            }
        }
    };

    /**
     * 提交选择
     */
    private void submitSelection(){
        // The placeholder set in onCreate means no type has been chosen yet.
        if(typeText.getText().toString().equals("请选择")){
            ToastUtil.show(context, "请选择" + this.selectorOption.desc);
            return;
        }

        /// 验证数量范围
        Integer count = ConvertUtils.parseInt(countInput.getText().toString(), false);

        // Null means the text did not parse. Both bounds are inclusive: with min 0 and max 100,
        // 100 passes and 101 is rejected.
        if(count == null || count < selectorOption.minCount || count > selectorOption.maxCount){
            String msg = String.format("数量的取值不在可选的范围内(%d<=数值<=%d", selectorOption.minCount, selectorOption.maxCount);
            ToastUtil.show(context, msg);
            return;
        }

        Intent backIntent = new Intent();
        SiteInventoryInfoL2 selectedValue = new SiteInventoryInfoL2();
        // The type is read back from the label, so the selector's choice reaches the result only
        // through typeText.
        selectedValue.type = typeText.getText().toString();
        selectedValue.count = count;

        // The caller reads the selection back from the "data" extra as JSON.
        backIntent.putExtra("data", JsonUtils.toJson(selectedValue));

        setResult(RESULT_OK, backIntent);
        finish();
    }

    private void initViews() {
        cancelButton = findViewById(R.id.cancelButton);
        confirmButton = findViewById(R.id.confirmButton);
        typeLayout = findViewById(R.id.typeLyout);
        countInput = findViewById(R.id.countInput);
        typeText = findViewById(R.id.typeText);
        descText = findViewById(R.id.descText);
        unitText = findViewById(R.id.unitText);

        cancelButton.setOnClickListener(clickListener);
        confirmButton. setOnClickListener(clickListener);
        typeLayout.setOnClickListener(clickListener);
    }

    /**
     * 从多个运力车型中选择一个
     */
    private void showTypeSelector(){
        optionSelector.createDialog( context, "车辆信息",
                new SingleChoiceSelector.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(String item) {
                        // Choosing an item only updates the label; submitSelection reads it back
                        // from there.
                        typeText.setText(item);
                    }
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_dlg_siteinventory_l3_selector);
        initViews();

        // Items are plain strings, so each label is the string itself.
        optionSelector = new SingleChoiceSelector<String>()
        {
            @Override
            protected String getLabel(String item)
            {
                return item;
            }
        };

        //从前段反序列化对象, 包含了选项数据，选择最小数量，最大数量
        Intent caller = getIntent();
        String json = caller.getStringExtra("select_ptions");
        this.selectorOption = JsonUtils.fromJson(json,
                InventorySelectorOption.class);

        // Each segment between "、" separators becomes one choice.
        String[] vehicleTypes = this.selectorOption.options.split("、");

        optionSelector.setItems(Arrays.asList(vehicleTypes.clone()));
        // submitSelection checks for this placeholder text to detect that no choice was made.
        typeText.setText("请选择");

        descText.setText(selectorOption.desc);
        unitText.setText(String.format("数量(%s)", selectorOption.unit));

    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
    }
}
