/*
 * Displays a list of sub-level quote results taken from a JSON string in the launch extras.
 * onCreate binds the toolbar and recycler view, and initRecyclerView builds the adapter. initData
 * parses the insure_city_list string into an InsureMeasureResModel and gives its subLevelFeeList
 * to the adapter. The adapter sits inside an alpha-in animation wrapper, so rows fade in as they
 * appear.
 */
package com.ixvoro.android.transportboss.view.my.insure.resultList;

import android.os.Bundle;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.InsureMeasureResModel;
import com.ixvoro.android.transportboss.model.response.SubLevelQuoteResultModel;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class InsureMeasureResultListActivity extends BaseActivity {

    Toolbar toolbar;
    MyRecyclerView recyclerView;

    /**
     * Kept separately from the animation wrapper so initData can call setData on the inner
     * adapter, while the recycler view holds the wrapper.
     */
    private SubLevelQuoteAdapter adapter;

    InsureMeasureResModel responseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_level_quote);

        toolbar = findViewById(R.id.insure_result_list_toolbar);
        recyclerView = findViewById(R.id.quote_recycler_view);

        toolbar.setTitle("报价测算结果");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initData dereferences adapter, so it must run after this call creates it.
        this.initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        this.recyclerView.setLayoutManager(layoutManager);

        this.adapter = new SubLevelQuoteAdapter(this);
        //设置分割线
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider));
        this.recyclerView.addItemDecoration(decoration);
        //wrap for rv animation
        AnimationAdapter animAdapter = new AlphaInAnimationAdapter(adapter);
        //设置动画执行的时间
        animAdapter.setDuration(1000);
        //设置插值器
        animAdapter.setInterpolator(new OvershootInterpolator());
        //设置是否只执行一次
        animAdapter.setFirstOnly(false);
        this.recyclerView.setAdapter(animAdapter);
    }

    @Override
    public void initData(Bundle bundle) {
        // A null bundle leaves the adapter without data, so it reports zero items.
        if (bundle == null) {
            return;
        }
        String content = bundle.getString("insure_city_list");
        this.responseModel = JsonUtils.fromJson(content, InsureMeasureResModel.class);
        // The list is handed over as-is; a null list also gives an item count of zero in the
        // adapter.
        List<SubLevelQuoteResultModel> dataList = this.responseModel.subLevelFeeList;
        this.adapter.setData(dataList);
    }
}
