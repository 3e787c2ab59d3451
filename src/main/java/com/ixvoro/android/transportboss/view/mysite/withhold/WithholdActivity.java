/*
 * Lists withholding entries in a RecyclerView under a collapsing toolbar. onCreate binds the views
 * and sets the toolbar title from the launching Intent's extras when the "toolbar_title_" key is
 * present. It then sets up the action bar and attaches a WithholdAdapter. The adapter is created
 * without items, so the list shows no rows until its setItems is called. The options menu adds the
 * menu_mysite items, and the calendar action is consumed here.
 */
package com.ixvoro.android.transportboss.view.mysite.withhold;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.joda.time.DateTime;

public class WithholdActivity extends BaseActivity {

    private WithholdAdapter adapter;
    private final DateTime now = FormatUtils.now();

    ImageButton backButton;
    TextView titleText;
    ImageButton helpButton;
    TextView tipText;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_withhold);
        backButton = findViewById(R.id.btn_back);
        titleText = findViewById(R.id.text_title);
        helpButton = findViewById(R.id.btn_help);
        tipText = findViewById(R.id.text_hint);
        toolbar = findViewById(R.id.withhold_toolbar);
        collapsingToolbar = findViewById(R.id.withhold_collapsing_toolbar);
        recyclerView = findViewById(R.id.recycler);
        // Callers must start this screen with extras, because the Bundle is used with no null
        // check; without the title key the toolbar keeps its default title.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("toolbar_title_")) {
            toolbar.setTitle(bundle.getString("toolbar_title_"));
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        // Hides the title while the header is expanded and shows it in white once the toolbar
        // collapses.
        collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WithholdAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mysite, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_calender) {
            // Returning true marks the calendar item as handled so it does not reach the
            // superclass handling; every other item does reach it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
