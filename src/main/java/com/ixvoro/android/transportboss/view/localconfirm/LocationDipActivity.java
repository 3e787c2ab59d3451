/*
 * Lets the user choose a site address from a nearby POI search around the last GPS fix, attach
 * front and side photos, and save the result. On start it wires views, requests permissions,
 * registers the GPS callback and starts location; the first fix runs an unfiltered search. Typing
 * reaches searchPoi through a 400 ms DelayedDispatcher, and tapping a list row copies that POI
 * into currentSite. Picked photos are scaled into the cache and marked fromLocal. submit then
 * queues uploads of those photos and the save on TaskQueue2, where each callback either completes
 * the current task or cancels the rest. A successful save returns the site as JSON with RESULT_OK.
 */
package com.ixvoro.android.transportboss.view.localconfirm;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.api.SiteLocationApi;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.ui.OptionListDialog;
import com.ixvoro.android.transportboss.util.BitmapLoader;
import com.ixvoro.android.transportboss.util.DelayedDispatcher;
import com.ixvoro.android.transportboss.location.LocationCallback;
import com.ixvoro.android.transportboss.location.LocationHelper;
import com.ixvoro.android.transportboss.helper.image.ImagePickerHelper;
import com.ixvoro.android.transportboss.model.locationconfirm.GPSInfo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.sitelocation.ImageUploadResult;
import com.ixvoro.android.transportboss.model.sitelocation.SiteLocation;
import com.ixvoro.android.transportboss.model.sitelocation.SiteLocationPoi;
import com.ixvoro.android.transportboss.model.sitelocation.SiteLocationSo;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.taskqueue2.Task;
import com.ixvoro.android.transportboss.util.taskqueue2.TaskQueue2;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.ImageViewEx;
import com.ixvoro.android.transportboss.view.widget.SearchTextWatcher;
import com.ixvoro.android.transportboss.view.widget.pictureviewer.PictureViewerActivity;
import com.ixvoro.android.transportboss.util.DialogUtils;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.functions.Action1;

//位置检测页面
public class LocationDipActivity extends BaseActivity {
    TextView cityView;

    private Toolbar toolbar;

    EditText searchEdit;
    Button submitButton;
    ImageViewEx frontPhotoView;
    ImageViewEx sidePhotoView;
    EditText addressEdit;
    EasyRecyclerView poiList;
    /**
     * Shared by submit and every task step; the upload and save callbacks advance it with
     * completeCurrent or stop it with cancelAll.
     */
    TaskQueue2 taskQueue = new TaskQueue2();
    ImageUtils fileStore;

    SiteLocationApi siteApi;
    DelayedDispatcher searchTimer;

    /**
     * Comes from the intent or starts empty, then is changed in place by POI selection, upload
     * results and submitSite before being sent back as JSON.
     */
    SiteLocation currentSite;
    PoiAdapter poiAdapter;


    /**
     * fromHttp means the photo is already on the server with its URL in currentSite; fromLocal
     * means a cached file that must be uploaded; null means nothing has been chosen yet.
     */
    enum PictureLoadType {
        fromLocal,
        fromHttp
    }

    PictureLoadType frontLoadType;
    PictureLoadType sideLoadType;

    /**
     * One-shot flag, so only the first fix after initSiteData triggers an automatic search; later
     * fixes only update the city label.
     */
    boolean needLocate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_dip);
        fileStore = new ImageUtils();
        siteApi = new SiteLocationApi();
        initViews();
        initPoiList();
        // The result is asynchronous; a denial shows an alert whose button finishes the screen.
        requestPermissions();
        // Registered before initSiteData calls start so the first fix reaches gpsListener.
        LocationHelper.getInstance().setCallback(gpsListener);
        initSearchTimer();
        initSiteData();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    private LocationCallback gpsListener = new LocationCallback() {
        @Override
        public void onLocationReceived(GPSInfo gpsInfo) {
            cityView.setText(gpsInfo.city);
            if (needLocate == true) {
                needLocate = false;
                // No keyword and refresh true: clears the list and loads page 1 of POIs near the
                // fix.
                searchPoi(null, true);
            }
        }
    };

    private void initSiteData() {
        if (getIntent().hasExtra("site_loation_key")) {
            toolbar.setTitle("编辑网点门店信息");
            currentSite = JsonUtils.fromJson(getIntent().getStringExtra("site_loation_key"), SiteLocation.class);
            // The bitmap loads asynchronously, and frontLoadType stays null until it arrives.
            if (currentSite.siteForwardUrl != null) {
                BitmapLoader.loadBitmap(currentSite.siteForwardUrl).subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        frontPhotoView.setImageBitmap(bitmap);
                        frontLoadType = PictureLoadType.fromHttp;
                    }
                });
            }
            if (currentSite.siteAfterUrl != null) {
                BitmapLoader.loadBitmap(currentSite.siteAfterUrl).subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        sidePhotoView.setImageBitmap(bitmap);
                        sideLoadType = PictureLoadType.fromHttp;
                    }
                });
            }
            // Label on the first line, then province, city, county and address run together with
            // no separators; label "A" with parts "P", "C", "X", "road 1" gives "A\r\nPCXroad 1".
            String info = String.format("%s\r\n%s%s%s%s", currentSite.label,
                    currentSite.provinceName,
                    currentSite.cityName,
                    currentSite.countyName,
                    currentSite.address);
            addressEdit.setText(info);
        } else {
            currentSite = new SiteLocation();
            toolbar.setTitle("网点门店地址");
        }
        // Starting location here rather than earlier guarantees currentSite exists when the fix
        // triggers a search.
        needLocate = true;
        LocationHelper.getInstance().start();
    }

    private SearchTextWatcher.OnTextChangedListener searchListener = new SearchTextWatcher.OnTextChangedListener() {
        @Override
        public void onChanged(int selection) {
            // Every edit resubmits the whole text; the dispatcher set up in initSearchTimer
            // delivers it to searchPoi after 400 ms.
            searchTimer.submit(searchEdit.getText());
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == frontPhotoView.getId()) {
                // 99 and 98 identify the front and side photo and also serve as the picker request
                // codes handled in onActivityResult.
                showPhotoMenu(99);
            } else if (id == sidePhotoView.getId()) {
                showPhotoMenu(98);
            } else if (id == submitButton.getId()) {
                submit();
            }
        }
    };

    public void submit() {
        boolean input = checkInput();
        if (!input)
            return;

        // Photos still marked fromHttp are not uploaded again; their server id and URL already sit
        // in currentSite.
        if (frontLoadType == PictureLoadType.fromLocal)
            taskQueue.enqueue("uploadPicture1", false, task -> uploadFrontPicture(task));

        if (sideLoadType == PictureLoadType.fromLocal)
            taskQueue.enqueue("uploadPicture2", false, task -> uploadSidePicture(task));

        // Queued after the uploads so that onUploadResult has stored the new photo ids and URLs in
        // currentSite before the save sends it.
        taskQueue.enqueue("submitLocation", false, task -> submitLocation(task));

        taskQueue.start();
    }

    private void uploadFrontPicture(Task taskItem) {
        // taskItem is not used; the step works on the shared taskQueue field.
        uploadPicture(taskQueue, frontPhotoView.imageUrl, 0);
    }

    private void uploadSidePicture(Task taskItem) {
        uploadPicture(taskQueue, sidePhotoView.imageUrl, 1);
    }

    private void submitLocation(Task taskItem) {
        submitSite(taskQueue);
    }

    private boolean checkInput() {

        // address is set only by choosing a POI, or comes from the site passed in for editing.
        if (currentSite.address == null) {
            ToastUtil.show(context, "请先搜索然后在列表中选择一个地址");
            return false;
        }

        // 照片须来自网络，或已选定本地图片
        if ((frontLoadType == null || frontLoadType == PictureLoadType.fromLocal)
                && frontPhotoView.imageUrl == null) {
            ToastUtil.show(context, "请添加门店正面照片");
            return false;
        }

        // Same rule as the front photo: a server photo always passes, otherwise a local path must
        // exist.
        if ((sideLoadType == null || sideLoadType == PictureLoadType.fromLocal)
                && sidePhotoView.imageUrl == null) {
            ToastUtil.show(context, "请添加门店侧面照片");
            return false;
        }


        return true;
    }

    private void onPermissionResult(Boolean isOK) {
        if (!isOK) {
            DialogUtils.showAlert(context, "未获取所需权限，操作被中止", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    private void onSubmitResult(TaskQueue2 queue, BaseResModel model) {

        hideWaiting();
        if (model.isSuccess) {
            // Completes the save task before finishing; the returned JSON includes the owner
            // fields and photo ids filled in earlier.
            queue.completeCurrent();
            ToastUtil.show(context, "操作成功");
            String json = JsonUtils.toJson(currentSite);
            Intent data = new Intent();
            data.putExtra("site_loation_key", json);
            setResult(RESULT_OK, data);
            finish();
        } else {
            ToastUtil.show(context, model.serverMessage);
            // Drops the remaining tasks, so the user can press submit again to rebuild the queue.
            queue.cancelAll();
        }
    }

    /**
     * Builds a list of at most two images, front first, preferring a freshly picked local path
     * over the server URL.
     */
    private void previewPictures(int showId) {
        ArrayList<String> list = new ArrayList<String>();

        if (frontPhotoView.imageUrl != null) {
            list.add(frontPhotoView.imageUrl);
        } else if (currentSite != null && currentSite.siteForwardUrl != null) {
            list.add(currentSite.siteForwardUrl);
        }

        if (sidePhotoView.imageUrl != null) {
            list.add(sidePhotoView.imageUrl);
        } else if (currentSite != null && currentSite.siteAfterUrl != null) {
            list.add(currentSite.siteAfterUrl);
        }

        int index = 0;
        // 99 opens at the first image and 98 at the last. With only a side photo the list has size
        // 1, so 98 gives index 0.
        if (showId == 99) {
            index = 0;
        } else if (showId == 98) {
            index = list.size() - 1;
        }

        Intent intent = new Intent(context, PictureViewerActivity.class);
        String encode = JsonUtils.toJson(list);
        intent.putExtra("data_pic", encode);
        intent.putExtra("big_pic_is_delete",false);
        intent.putExtra("pic_position", index);
        // onActivityResult handles only 99 and 98, so a result for request 97 falls through both
        // branches.
        startActivityForResult(intent, 97);

    }

    private void onUploadResult(TaskQueue2 queue, int actionId, BaseResModel model) {
        hideWaiting();
        if (model.isSuccess) {
            // Reads only the first entry of the response list; actionId 0 fills the front fields
            // and any other value fills the side fields.
            ImageUploadResult imageUploadResult = (ImageUploadResult) model.responseDataList.get(0);
            if (actionId == 0) {
                currentSite.siteForwardId = imageUploadResult.id;
                currentSite.siteForwardUrl = imageUploadResult.fileUrl;
            } else {
                currentSite.siteAfterId = imageUploadResult.id;
                currentSite.siteAfterUrl = imageUploadResult.fileUrl;
            }
            queue.completeCurrent();
        } else {
            ToastUtil.show(context, model.serverMessage);
            queue.cancelAll();
        }
    }

    /**
     * imagePath is the local file from the photo view; the call dereferences it, so it is reached
     * only for fromLocal photos.
     */
    private void uploadPicture(TaskQueue2 queue, String imagePath, int actionId) {
        showWaiting();
        List<MultipartBody.Part> list = new ArrayList<>();
        File file = new File(imagePath);
        // Each upload sends one JPEG part with field name "siteForwardPic" and file name "file0",
        // whichever photo it is.
        MultipartBody.Part part = MultipartBody.Part.createFormData("siteForwardPic", "file0", RequestBody.create(MediaType.parse("image/jpeg"), file));
        list.add(part);
        siteApi.uploadImages(list, result -> onUploadResult(queue, actionId, result));
    }

    private void submitSite(TaskQueue2 queue) {
        showWaiting();

        // An alias, not a copy: the owner fields below are written into currentSite itself.
        SiteLocation so = currentSite;
        UserModel userModel = PrefsStore.getInstance().getUserInfo();

        so.siteId = userModel.ownerSiteId;
        so.siteCode = userModel.ownerSiteCode;
        so.siteName = userModel.ownerSiteName;
        siteApi.saveSiteLocation(so, result -> onSubmitResult(queue, result));
    }

    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(aBoolean -> onPermissionResult(aBoolean));
    }

    void searchPoi(String keyword, boolean refresh) {

        // Refresh starts a new result set: it clears the list and resets pageIndex to 1, while
        // load-more calls keep both.
        if (refresh == true) {
            poiAdapter.clear();
            pageIndex = 1;
        }
        poiAdapter.resumeMore();
        showWaiting();
        // Without a fix it restarts location and aborts with an alert; because needLocate has
        // already been cleared, the user must search again by hand.
        GPSInfo gpsInfo = LocationHelper.getInstance().getLastLocation();
        if (gpsInfo == null) {
            LocationHelper.getInstance().start();
            hideWaiting();
            DialogUtils.showAlert(context, "手机还未定位当前位置，请稍候操作", null);
            return;
        }

        SiteLocationSo so = new SiteLocationSo();
        if (keyword != null) {
            so.address = keyword;
        }
        // Longitude first, five decimals: 116.397128, 39.916527 becomes "116.39713,39.91653".
        String location = String.format("%.5f,%.5f", gpsInfo.longitude, gpsInfo.latitude);
        so.location = location;
        // Searches within 5000 around the point, with 10 per page; page is pageIndex.
        so.radius = 5000L;
        so.offset = 10L;
        so.page = pageIndex;
        siteApi.getSiteLocationPoi(so, result -> onPoiSearchResult(result));
    }

    /**
     * The next page to request; it is incremented after every response, including empty ones.
     */
    private long pageIndex = 1;

    private void onPoiSearchResult(BaseResModel baseResModel) {
        hideWaiting();
        // A null list counts as empty, so nothing is appended but the page still advances.
        List<SiteLocationPoi> list = baseResModel.responseDataList != null ? baseResModel.responseDataList : new ArrayList<>();
        poiList.setRefreshing(false);
        poiAdapter.addAll(list);
        pageIndex++;
    }

    void initPoiList() {
        poiAdapter = new PoiAdapter(context);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        poiList.setLayoutManager(llm);
        poiList.setAdapterWithProgress(poiAdapter);
        // The progress view is hidden so only the load-more footer and the waiting dialog show
        // activity.
        poiList.getProgressView().setVisibility(View.GONE);
    }

    public class PoiAdapter extends RecyclerArrayAdapter<SiteLocationPoi> {
        private final LayoutInflater inflater;

        public PoiAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
            setOnItemClickListener(selectListener);
            // The load-more footer calls onRetry, which requests the next page for the current
            // search text without clearing the list.
            setMore(R.layout.view_more, this::onRetry);
        }

        private void onRetry() {
            String text = searchEdit.getText().toString();
            searchPoi(text, false);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.listitem_poi, parent, false);
            return new PoiViewHolder(view);
        }

        class PoiViewHolder extends BaseViewHolder<SiteLocationPoi> {

            public PoiViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void setData(SiteLocationPoi object) {
                SiteLocationPoi siteLocationPoi = object;
                View view = this.itemView;
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
                TextView nameView = (TextView) view.findViewById(R.id.nameView);
                TextView addressView = (TextView) view.findViewById(R.id.poiAddressView);
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.radioButton);
                // Not clickable, so taps fall through to the row and the selection state comes
                // only from siteLocationPoi.selection.
                radioButton.setClickable(false);
                radioButton.setChecked(siteLocationPoi.selection);
                nameView.setText(siteLocationPoi.name);
                addressView.setText(siteLocationPoi.address);
            }
        }

        private final RecyclerArrayAdapter.OnItemClickListener selectListener = new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                List<SiteLocationPoi> b = poiAdapter.getAllData();
                for (int i = 0; i < b.size(); i++) {
                    SiteLocationPoi siteLocationPoi = b.get(i);
                    // Single selection: only the tapped row is marked and copied into currentSite,
                    // and every other row is cleared.
                    if (index == i) {
                        siteLocationPoi.selection = true;
                        // Passes the POI's location string to parseLatLng to set the coordinates
                        // that are saved with the site.
                        currentSite.parseLatLng(siteLocationPoi.location);
                        currentSite.provinceName = siteLocationPoi.province;
                        currentSite.cityName = siteLocationPoi.city;
                        currentSite.countyName = siteLocationPoi.county;
                        currentSite.label = siteLocationPoi.name;
                        currentSite.address = siteLocationPoi.address;
                        String info = String.format("%s\r\n%s%s%s%s", currentSite.label,
                                currentSite.provinceName,
                                currentSite.cityName,
                                currentSite.countyName,
                                currentSite.address);
                        addressEdit.setText(info);
                    } else {
                        siteLocationPoi.selection = false;
                    }
                }
                // Redraws every row so the previous radio is unchecked.
                notifyDataSetChanged();
            }
        };
    }

    private void openPicker(int actionId) {
        Intent createImagePickerIntent = ImagePickerHelper.createImagePickerIntent(context);
        // actionId is used as the request code, so the picked image returns to the matching photo
        // branch.
        startActivityForResult(createImagePickerIntent, actionId);
    }

    // 99：正面照片，98：侧面照片
    private void showPhotoMenu(int actionId) {
        List<String> menu = new ArrayList<String>();
        // Always offered; "预览" is added only when a server photo or a local path exists for that
        // slot.
        menu.add("拍摄或选择照片");

        if (actionId == 99) {
            if (frontLoadType == PictureLoadType.fromHttp) {
                menu.add("预览");
            } else if (frontPhotoView.imageUrl != null) {
                menu.add("预览");
            }
        } else if (actionId == 98) {
            if (sideLoadType == PictureLoadType.fromHttp) {
                menu.add("预览");
            } else if (sidePhotoView.imageUrl != null) {
                menu.add("预览");
            }
        }

        OptionListDialog dialog = new OptionListDialog();
        dialog.createDialog(this, "请选择操作", menu, new OptionListDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index) {
                String name = menu.get(index);
                // Dispatches on the option text rather than its position, so the menu order can
                // differ per slot.
                if (name.equals("拍摄或选择照片")) {
                    openPicker(actionId);
                } else if (name.equals("预览")) {
                    previewPictures(actionId);
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 99) {
            // The picker returns its selection as a string list; an empty list leaves the photo
            // unchanged.
            ArrayList<String> returnValue = data.getStringArrayListExtra("select_result");
            if (returnValue.size() <= 0)
                return;

            String src = returnValue.get(0);

            String format = "yyyyMMddHHmmss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String time = sdf.format(new Date());
            // Names the file as a timestamp "yyyyMMddHHmmss" plus the first five UUID characters,
            // so picks within the same second still differ.
            String uuid = UUID.randomUUID().toString().substring(0, 5);
            String fileName = String.format("%s-%s", time, uuid);
            String implName = String.format("%s/%s.jpg", fileStore.getCacheDirPath(context), fileName);

            // A null return means the image could not be saved, and the photo is left unchanged.
            String savedPath = fileStore.scaleAndSaveImage(src, implName, 1200, 1200, 50);

            if (savedPath == null) {
                ToastUtil.show(context, "选定的图片无效");
                return;
            }


            frontPhotoView.loadImage(implName, 200, 200);
            // Marks the photo for upload on the next submit, even if a server photo was shown
            // before.
            frontLoadType = PictureLoadType.fromLocal;
        } else if (requestCode == 98) {
            ArrayList<String> returnValue = data.getStringArrayListExtra("select_result");
            if (returnValue.size() <= 0)
                return;

            String src = returnValue.get(0);

            String format = "yyyyMMddHHmmss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String time = sdf.format(new Date());
            String uuid = UUID.randomUUID().toString().substring(0, 5);
            String fileName = String.format("%s-%s", time, uuid);
            String implName = String.format("%s/%s.jpg", fileStore.getCacheDirPath(context), fileName);

            String savedPath = fileStore.scaleAndSaveImage(src, implName, 1200, 1200, 50);

            if (savedPath == null) {
                ToastUtil.show(context, "选定的图片无效");
                return;
            }


            sidePhotoView.loadImage(implName, 200, 200);
            sideLoadType = PictureLoadType.fromLocal;

        }
    }

    @Override
    public void onResume() {
        // Restarts location on every resume so getLastLocation has a recent fix for later
        // searches.
        LocationHelper.getInstance().start();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initSearchTimer() {
        searchTimer = new DelayedDispatcher() {
            @Override
            protected void onDeliver(Object data) {
                String text = data.toString();
                searchPoi(text, true);
            }
        };
        // Keystrokes within this delay are folded into one delivery before searchPoi runs with
        // refresh true.
        searchTimer.setDelayMillis(400);
    }

    private void initViews() {
        this.toolbar = (Toolbar) findViewById(R.id.dip_tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        poiList = (EasyRecyclerView) findViewById(R.id.poiList);
        frontPhotoView = (ImageViewEx) findViewById(R.id.frontPhotoView);
        sidePhotoView = (ImageViewEx) findViewById(R.id.sidePhotoView);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        cityView = (TextView) findViewById(R.id.cityView);
        submitButton = (Button) findViewById(R.id.submitButton);
        addressEdit = (EditText) findViewById(R.id.addressEdit);

        SearchTextWatcher tw = new SearchTextWatcher();
        tw.setOnChangeListener(searchListener);
        // The watcher's change events feed searchListener and so the delayed search.
        searchEdit.addTextChangedListener(tw);

        frontPhotoView.setOnClickListener(clickListener);
        sidePhotoView.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

}
