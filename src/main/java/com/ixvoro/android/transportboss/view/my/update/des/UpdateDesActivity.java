/*
 * Shows the list of update notes in a vertical RecyclerView under a toolbar with a back arrow.
 * onCreate finds the views, sets up the toolbar and then calls initRecyclerView. That method
 * parses a JSON string resource into UpdateDesUIBean items and gives them to UpdateDesAdapter. A
 * static open() reaches the screen by route path, and each resume logs a page visit.
 */
package com.ixvoro.android.transportboss.view.my.update.des;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.model.UpdateDesUIBean;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public class UpdateDesActivity extends BaseActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    @Override
    public void initData(Bundle savedInstanceState) {
        // nothing to initialize
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_des_4);
        toolbar = findViewById(R.id.update_des_toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This must run after the findViewById calls, since it uses recyclerView.
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        UpdateDesAdapter adapter = new UpdateDesAdapter(this);
        // The adapter is attached with no items, and setData below fills it once the JSON has been
        // parsed.
        recyclerView.setAdapter(adapter);

        // the update notes are kept as a JSON string resource
        List<UpdateDesUIBean> dataList = JsonUtils.fromJson(getResources().getString(R.string.update_des), new TypeReference<List<UpdateDesUIBean>>() {});
        adapter.setData(dataList);
    }

    /**
     * Other screens open this one through this route path, so the path must match the one this
     * activity is registered under.
     */
    public static void open(){
        BestRoute.build("/my/updateDesActivity").navigate();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("更新说明");
    }
}
