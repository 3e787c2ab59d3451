/*
 * Displays two strings, the site's dispatch and non-dispatch ranges. start puts both into the
 * route extras under the SERVICE_AREA and NOT_SERVICE_AREA keys. initData copies them into the two
 * text views and leaves a view untouched when its key is absent.
 */
package com.ixvoro.android.transportboss.view.my.personal;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

public class SiteServiceAreaActivity extends BaseActivity {

    /**
     * Shared by start and initData; changing the key on one side only leaves the matching text
     * view unset.
     */
    private static final String SERVICE_AREA = "SERVICE_AREA";
    private static final String NOT_SERVICE_AREA = "NOT_SERVICE_AREA";

    Toolbar toolbar;
    TextView serviceAreaView;
    TextView notServiceAreaView;

    public static void start(String serviceAreaList, String notServiceAreaList) {
        Bundle bundle = new Bundle();
        bundle.putString(SERVICE_AREA, serviceAreaList);
        bundle.putString(NOT_SERVICE_AREA, notServiceAreaList);
        BestRoute.build("/my/siteServiceAreaActivity")
                .withExtras(bundle)
                .navigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_service_area);

        toolbar = findViewById(R.id.site_service_area_toolbar);
        serviceAreaView = findViewById(R.id.service_area_text);
        notServiceAreaView = findViewById(R.id.not_service_area_text);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initData(Bundle bundle) {
        // With no extras, both views keep the text from the layout.
        if (bundle == null) {
            return;
        }

        // A key passed with a null value is still present, and setText then shows empty text.
        if (bundle.containsKey(SERVICE_AREA)) {
            this.serviceAreaView.setText(bundle.getString(SERVICE_AREA));
        }
        if (bundle.containsKey(NOT_SERVICE_AREA)) {
            this.notServiceAreaView.setText(bundle.getString(NOT_SERVICE_AREA));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("站点服务信息");
    }
}
