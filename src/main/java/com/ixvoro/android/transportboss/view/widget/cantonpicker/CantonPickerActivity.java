/*
 * Lets the user pick an address in three cascading wheels (city, county and town) and returns the
 * chosen name path. Each level comes from the local AddressDao when the root country id is 10,
 * which is the default. Otherwise it comes from CostCalcApi, and the results are converted to
 * AddressEntity. Loads run in order on a TaskQueue2: each loader enqueues the next level's loader,
 * fills its wheel and calls completeCurrent, so the next level reads a wheel that already holds
 * data. A pipe-separated name path passed in picked_canton preselects matching names. The confirm
 * button returns the name path of the deepest selected entry.
 */
package com.ixvoro.android.transportboss.view.widget.cantonpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.data.address.AddressDao;
import com.ixvoro.android.transportboss.greendao.entity.AddressEntity;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.CantonInfoModel;
import com.ixvoro.android.transportboss.api.CostCalcApi;
import com.ixvoro.android.transportboss.util.taskqueue2.Task;
import com.ixvoro.android.transportboss.util.taskqueue2.TaskQueue2;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.v5.v5comm.SoftInputUtils;

import java.util.ArrayList;
import java.util.List;

public class CantonPickerActivity extends BaseActivity {

    /**
     * Changing the city reloads the counties, whose loader in turn queues the towns. Changing the
     * county reloads only the towns. start() is called each time to run the newly queued task.
     */
    private WheelPicker.OnItemSelectedListener itemSelectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            if (picker.getId() == cityPicker.getId()) {
                taskQueue.enqueue("loadCitys", false, item -> loadCounties(taskQueue));
                taskQueue.start();

            } else if (picker.getId() == countyPicker.getId()) {
                taskQueue.enqueue("loadCounty", false, item -> loadTowns(taskQueue));
                taskQueue.start();

            } else if (picker.getId() == townPicker.getId()) {
                // towns are the last level, nothing further to load
            }
        }
    };

    /**
     * Read once from the intent before loading starts. The value 10 selects the local database
     * path at every level.
     */
    private Long rootCountryId;
    private WheelPicker cityPicker;
    private WheelPicker countyPicker;
    private WheelPicker townPicker;
    private Button confirmButton, backButton;

    TaskQueue2 taskQueue;
    CostCalcApi cantonRepository;

    private void loadCities(TaskQueue2 taskQueue) {
        taskQueue.enqueue("loadCity", false, item -> onCityTask(taskQueue, item));

        // Local data is available at once, so the task completes here. The remote branch completes
        // it later, in applyCities.
        if (rootCountryId.equals(10L)) {
            List<AddressEntity> r = AddressDao.queryRootAddresses();
            cityPicker.setData(r);
            selectSavedItem(cityPicker, 1);

            taskQueue.completeCurrent();
        } else {
            // Remote loads show a waiting indicator, which the apply callbacks hide.
            showWaiting();
            cantonRepository.getCantonInfo(rootCountryId, m -> applyCities(taskQueue, m));
        }
    }

    private void onCityTask(final TaskQueue2 taskQueue, Task item) {
        loadCounties(taskQueue);
    }

    private void applyCities(final TaskQueue2 taskQueue, final BaseResModel m) {
        hideWaiting();
        List<AddressEntity> r = new ArrayList<>();

        // On failure the wheel is emptied and the server message is shown. completeCurrent runs in
        // both branches, so the queue is not left waiting on this task.
        if (!m.isSuccess) {
            showToast(m.serverMessage);
            cityPicker.setData(r);

        } else {
            for (Object info : m.responseDataList) {
                r.add(toEntity((CantonInfoModel) info));
            }

            cityPicker.setData(r);
            selectSavedItem(cityPicker, 1);
        }

        taskQueue.completeCurrent();
    }

    private void loadCounties(TaskQueue2 taskQueue) {
        taskQueue.enqueue("loadCounty", false, item -> onCountyTask(taskQueue, item));

        int selectedIndex = cityPicker.getCurrentItemPosition();

        List<AddressEntity> r = new ArrayList<>();

        // When no city is selected, the county wheel is cleared and the town task queued above
        // still follows.
        if (selectedIndex < 0) {
            countyPicker.setData(r);

            taskQueue.completeCurrent();
            return;
        }

        // The selected city's id becomes the parent id for the county query.
        AddressEntity p = (AddressEntity) cityPicker.getData().get(selectedIndex);

        if (rootCountryId.equals(10L)) {
            r = AddressDao.findByParentId(p.id);
            countyPicker.setData(r);
            selectSavedItem(countyPicker, 2);

            taskQueue.completeCurrent();
        } else {
            cantonRepository.getCantonInfo(p.id, m -> applyCounties(taskQueue, m));
        }
    }

    private void onCountyTask(final TaskQueue2 taskQueue, Task item) {
        loadTowns(taskQueue);
    }

    private void applyCounties(final TaskQueue2 taskQueue, final BaseResModel m) {
        hideWaiting();
        List<AddressEntity> r = new ArrayList<>();

        if (!m.isSuccess) {
            showToast(m.serverMessage);
            countyPicker.setData(r);
        } else {
            for (Object info : m.responseDataList) {
                r.add(toEntity((CantonInfoModel) info));
            }

            countyPicker.setData(r);
            selectSavedItem(countyPicker, 2);
        }

        taskQueue.completeCurrent();
    }

    /**
     * This is the last level, so it queues nothing further.
     */
    private void loadTowns(final TaskQueue2 taskQueue) {
        int selectedIndex = countyPicker.getCurrentItemPosition();
        List<AddressEntity> r = new ArrayList<>();

        if (selectedIndex < 0) {
            townPicker.setData(r);
            taskQueue.completeCurrent();
            return;
        }

        AddressEntity p = (AddressEntity) countyPicker.getData().get(selectedIndex);

        // Uses the same local-versus-remote split as the higher levels, keyed on the selected
        // county's id.
        if (rootCountryId.equals(10L)) {
            r = AddressDao.findByParentId(p.id);
            townPicker.setData(r);
            selectSavedItem(townPicker, 3);
            taskQueue.completeCurrent();
        } else {
            cantonRepository.getCantonInfo(p.id, m -> applyTowns(taskQueue, m));
        }
    }

    private void applyTowns(final TaskQueue2 taskQueue, final BaseResModel m) {
        hideWaiting();
        List<AddressEntity> r = new ArrayList<>();

        if (!m.isSuccess) {
            showToast(m.serverMessage);
            townPicker.setData(r);

        } else {
            for (Object info : m.responseDataList) {
                r.add(toEntity((CantonInfoModel) info));
            }

            townPicker.setData(r);
            selectSavedItem(townPicker, 3);
        }

        taskQueue.completeCurrent();
    }

    /**
     * index picks a segment of the saved path: 1 for city, 2 for county, 3 for town. Example:
     * "P|C|D|T" gives C for the city wheel. A path with fewer segments, or a name not in the list,
     * leaves the wheel's selection unchanged.
     */
    private void selectSavedItem(WheelPicker picker, int index) {
        String r = getIntent().getStringExtra("picked_canton");

        if (TextUtils.isEmpty(r)) {
            return;
        }

        // The pipe is escaped because split takes a regular expression.
        String[] strArray = r.split("\\|");
        if (index > strArray.length - 1) {
            return;
        }

        String selectedName = strArray[index];

        List data = picker.getData();

        for (int i = 0; i < data.size(); i++) {
            AddressEntity p = (AddressEntity) data.get(i);
            if (p.name.equals(selectedName)) {
                picker.setSelectedItemPosition(i);
                break;
            }
        }
    }

    /**
     * namePath is optional. It is sent under the same key the result uses, so a previous result
     * can be passed back to preselect it.
     */
    public static void start(Activity activity, int code, String namePath, Long rootCountryId) {
        Intent intent = new Intent(activity, CantonPickerActivity.class);

        if (namePath != null) {
            intent.putExtra("picked_canton", namePath);
        }

        intent.putExtra("rootCountry", rootCountryId);
        activity.startActivityForResult(intent, code);
    }

    private void startLoading() {
        taskQueue.enqueue("loadProvince", false, item -> onProvinceTask(item));

        taskQueue.start();
    }

    private void readIntentExtras() {
        // A missing extra falls back to 10, the local database path.
        rootCountryId = getIntent().getLongExtra("rootCountry", 10L);
    }

    private void showToast(String message) {
        ToastUtil.show(context, message);
    }

    /**
     * Copies the five address fields of a remote canton record into the local entity type, so both
     * sources fill the wheels the same way.
     */
    private AddressEntity toEntity(CantonInfoModel s) {
        AddressEntity e = new AddressEntity();
        e.id = s.id;
        e.code = s.code;
        e.name = s.name;
        e.treePath = s.treePath;
        e.namePath = s.namePath;

        return e;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_canton_picker);

        taskQueue = new TaskQueue2();
        cantonRepository = new CostCalcApi();

        // The order matters: views and context must exist before loading, and rootCountryId must
        // be read before the first loader checks it.
        initViews();
        readIntentExtras();
        startLoading();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    private void initViews() {
        context = this;
        cityPicker = (WheelPicker) findViewById(R.id.city_picker);
        countyPicker = (WheelPicker) findViewById(R.id.county_picker);
        townPicker = (WheelPicker) findViewById(R.id.town_picker);
        backButton = (Button) findViewById(R.id.backButton);
        confirmButton = (Button) findViewById(R.id.confirmButton);
        SoftInputUtils.init(this);

        cityPicker.setOnItemSelectedListener(itemSelectedListener);
        countyPicker.setOnItemSelectedListener(itemSelectedListener);
        townPicker.setOnItemSelectedListener(itemSelectedListener);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
    }

    /**
     * Entry task of the queue. The first wheel it fills is the city wheel.
     */
    private void onProvinceTask(final Task item) {
        loadCities(taskQueue);
    }

    /**
     * Uses the deepest level that has data: town, then county, then city. If all three are empty,
     * it shows a toast and finishes without setting a result, so the caller gets RESULT_CANCELED.
     */
    private void confirmSelection() {
        AddressEntity p = null;

        if (townPicker.getData().size() > 0) {
            p = (AddressEntity) townPicker.getData().get(townPicker.getCurrentItemPosition());

        } else if (countyPicker.getData().size() > 0) {
            p = (AddressEntity) countyPicker.getData().get(countyPicker.getCurrentItemPosition());

        } else if (cityPicker.getData().size() > 0) {
            p = (AddressEntity) cityPicker.getData().get(cityPicker.getCurrentItemPosition());
        }

        if (p == null) {
            ToastUtil.show(context, "没有可用的数据");
            finish();
            return;
        }

        String namePath = p.namePath;

        Intent intent = new Intent();
        intent.putExtra("picked_canton", namePath);
        setResult(RESULT_OK, intent);
        finish();
    }
}
