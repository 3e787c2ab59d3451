/*
 * Shows today's cargo routes for an organization picked in a spinner, with each route's spare
 * volume and its discounts by weight band. onCreate sets up the task queue, repository and list,
 * then loadData(true) enqueues two tasks: loading the organizations and querying the routes. The
 * route query reads the selected entry from the organization adapter's items, so it depends on the
 * organization list having been loaded first. Later spinner selections call loadData(false), which
 * only re-queries routes. Each server callback hides the waiting indicator and either fills the
 * adapter or shows the server message.
 */
package com.ixvoro.android.transportboss.view.cargoroute;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.api.service.cargoroute.CargoRouteRepo;
import com.ixvoro.android.transportboss.model.cargoroute.BLOrganization;
import com.ixvoro.android.transportboss.model.cargoroute.CargoRouteInfo;
import com.ixvoro.android.transportboss.model.cargoroute.CargoRouteSo;
import com.ixvoro.android.transportboss.model.cargoroute.DiscountsVo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.DisplayUtils;
import com.ixvoro.android.transportboss.util.SpanUtils;
import com.ixvoro.android.transportboss.util.taskqueue2.Task;
import com.ixvoro.android.transportboss.util.taskqueue2.TaskQueue2;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.TextSpinnerAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 货运线路列表：按所选网点显示当天线路的剩余运力与折扣
 */
public class CargoRouteListActivity extends BaseActivity {

    TextView dateText;
    Spinner organizationSpinner;
    RecyclerView recyclerView;

    /**
     * Holds the tasks that loadData enqueues, and runs them once start is called.
     */
    TaskQueue2 taskQueue;
    TextSpinnerAdapter<BLOrganization> organizationAdapter;
    RouteAdapter routeAdapter;

    CargoRouteRepo routeService;
    /**
     * One formatter shared by every row to style the discount values it appends.
     */
    SpanUtils discountFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cargo_route_list);

        taskQueue = new TaskQueue2();
        routeService = new CargoRouteRepo();
        discountFormatter = new SpanUtils();

        initViews();

        // Passing true loads the organization list as well, because the first route query needs a
        // selected organization.
        loadData(true);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    private void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dateText = (TextView) findViewById(R.id.tv_date);
        organizationSpinner = (Spinner) findViewById(R.id.spinner_org);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        routeAdapter = new RouteAdapter(context);
        recyclerView.setAdapter(routeAdapter);
    }

    private void bindSpinnerListener() {
        organizationSpinner.setOnItemSelectedListener(spinnerListener);
    }

    /**
     * Any selection change reloads routes only and keeps the organization list already in the
     * spinner.
     */
    private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            loadData(false);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private void loadData(boolean shouldLoadOrganization) {
        // The date label and the route query window (see queryRoutes) are both taken from the
        // current time at each load.
        dateText.setText(DateTime.now().toString("yyyy-MM-dd"));

        routeAdapter.clear();

        // Spinner changes pass false, so only the route task is enqueued and the spinner's adapter
        // is not rebuilt.
        if (shouldLoadOrganization) {
            taskQueue.enqueue("getChildCompany", false, (task) -> {
                onChildCompanyTask(task);
            });
        }

        taskQueue.enqueue("queryCargoRoute", false, (task) -> {
            onRouteTask(task);
        });

        taskQueue.start();
    }

    private void onChildCompanyTask(Task task) {
        loadOrganizations(taskQueue);
    }

    private void onRouteTask(Task task) {
        queryRoutes(taskQueue);
    }

    private void loadOrganizations(TaskQueue2 taskQueue) {
        showWaiting();
        routeService.requestOrganization((responseStatus) -> {
            onOrganizationsLoaded(taskQueue, responseStatus);
        });
    }

    private void onOrganizationsLoaded(TaskQueue2 taskQueue, BaseResModel responseStatus) {
        hideWaiting();

        // On failure, only the server message is shown, and no adapter is built.
        if (responseStatus.isSuccess) {

            organizationAdapter = new TextSpinnerAdapter<BLOrganization>(context, true) {
                @Override
                protected String getItemText(BLOrganization data) {
                    return data.orgName;
                }
            };

            // 调整下拉项的内边距与字号
            organizationAdapter.setItemPadding(16, 8, 16, 8);
            organizationAdapter.setTextSize(14);
            organizationSpinner.setDropDownWidth(DisplayUtils.dpToPx(120));

            List<BLOrganization> organizations = responseStatus.responseDataList;
            // A placeholder entry is inserted at index 0 with only its name set, so orgId keeps
            // its default value. The spinner starts at position 0, so the first route query uses
            // this entry.
            BLOrganization pattern = new BLOrganization();
            pattern.orgName = "全部";
            // The response list itself is changed and becomes the adapter's backing list.
            organizations.add(0, pattern);

            organizationAdapter.items = organizations;
            organizationSpinner.setAdapter(organizationAdapter);
            // The listener is attached after a short delay so that the selection the spinner
            // reports when it first lays out the new adapter does not start a second, duplicate
            // route query.
            organizationSpinner.postDelayed(() -> {
                bindSpinnerListener();
            }, 200);

            taskQueue.completeCurrent();

        } else {
            ToastUtil.show(context, responseStatus.serverMessage);
        }
    }

    private void queryRoutes(TaskQueue2 taskQueue) {
        routeAdapter.clear();
        routeAdapter.resumeMore();
        com.ixvoro.android.transportboss.period.PeriodCalculator timeResolver = new com.ixvoro.android.transportboss.period.PeriodCalculator();
        DateTime date = DateTime.now();

        CargoRouteSo param = new CargoRouteSo();
        // The query covers the whole current day, from its start to its end as PeriodCalculator
        // computes them.
        param.startTime = timeResolver.startOfDay(date);
        param.endTime = timeResolver.endOfDay(date);
        // Spinner positions map one-to-one onto items because the placeholder sits in the list
        // itself at index 0. This requires organizationAdapter to exist, which only a successful
        // organization load provides.
        param.orgId = organizationAdapter.items.get(organizationSpinner.getSelectedItemPosition()).orgId;

        showWaiting();
        routeService.requestCargoRoute(param, (responseStatus) -> {
            onRoutesLoaded(taskQueue, responseStatus);
        });
    }

    private void onRoutesLoaded(TaskQueue2 taskQueue, BaseResModel responseStatus) {
        hideWaiting();

        if (responseStatus.isSuccess) {

            List<CargoRouteInfo> routes = responseStatus.responseDataList;
            if (routes == null) {
                // A null data list is handled as an empty result, not passed on to addAll.
                routeAdapter.addAll(new ArrayList<>());
                taskQueue.completeCurrent();
                return;
            }

            routeAdapter.addAll(routes);
            routeAdapter.addAll(new ArrayList<>());

            taskQueue.completeCurrent();

        } else {
            ToastUtil.show(context, responseStatus.serverMessage);
            // On failure the queue is still advanced after the server message is shown.
            taskQueue.completeCurrent();
        }
    }

    class RouteAdapter extends RecyclerArrayAdapter<CargoRouteInfo> {

        private final LayoutInflater inflater;

        public RouteAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
            // The footer uses the empty-data layout, and its load-more callback does nothing.
            setMore(R.layout.item_empty_data, () -> {
            });
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = inflater.inflate(R.layout.item_cargo_route, viewGroup, false);
            return new RouteViewHolder(view);
        }

        class RouteViewHolder extends BaseViewHolder<CargoRouteInfo> {

            public RouteViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void setData(CargoRouteInfo data) {
                // These views are looked up on every bind instead of being cached in the holder.
                TextView orgText = (TextView) itemView.findViewById(R.id.tv_bl_org);
                TextView centerText = (TextView) itemView.findViewById(R.id.tv_dest_center);
                TextView coverText = (TextView) itemView.findViewById(R.id.tv_cover_site);
                TextView discountText = (TextView) itemView.findViewById(R.id.tv_discount);
                TextView volumeText = (TextView) itemView.findViewById(R.id.tv_spare_volume);

                // replace removes every occurrence of the given word from the name, not only a
                // trailing one.
                orgText.setText(data.destCenterOrgName.replace("分公司", ""));
                centerText.setText(data.destCenterName);
                coverText.setText(data.coverSiteDesc);
                volumeText.setText(ConvertUtils.formatInteger(data.spareVolume, "-"));

                SpannableStringBuilder indicatorStr = new SpannableStringBuilder();
                List<DiscountsVo> discounts = data.discounts;
                if (discounts != null) {

                    for (DiscountsVo discountsVo : discounts) {
                        // Each band gives one line: a band with weightMin 0, weightMax 50 and
                        // discount 0.8 gives "[0,50] : 0.80" followed by a newline.
                        indicatorStr.append(String.format("[%d,%d] : ", discountsVo.weightMin, discountsVo.weightMax));
                        discountFormatter.appendStyled(indicatorStr, String.format("%.2f", discountsVo.discount), false, true);
                        indicatorStr.append("\n");
                    }

                    // 去掉末尾多余的换行
                    if (indicatorStr.length() > 1) {
                        indicatorStr.delete(indicatorStr.length() - 1, indicatorStr.length());
                    }
                }

                // The text is set on every bind, so a row recycled for a route with null discounts
                // is cleared to empty text.
                discountText.setText(indicatorStr);
            }
        }
    }
}
