/*
 * Loads the full detail of one customer price offer, shows its areas with their weight segments,
 * and lets the user edit, save, share or delete it. The list screen passes a summary under
 * "offer_summary". That summary's id drives listQuotationDetails, and the loaded result replaces
 * the offer field that every later action reads. Area rows open the segment editor with request 98
 * and the summary editor opens with request 99; the JSON they return is merged into offer and sets
 * modified. Saving runs as a TaskQueue2 sequence whose steps are advanced or aborted from dialog
 * and activity-result callbacks, and saved decides whether RESULT_OK goes back so the list
 * reloads.
 */
package com.ixvoro.android.transportboss.view.customer.priceoffer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.api.CustomerPriceOfferApi;
import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceByArea;
import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceKgSegment;
import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceOffer;
import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceOfferStatus;
import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceSo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.taskqueue2.Task;
import com.ixvoro.android.transportboss.util.taskqueue2.TaskQueue2;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.util.DialogUtils;
import com.ixvoro.android.transportboss.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户管理-价格管理-客户报价-步骤2-报价详情编辑
 *
 * @description 客户报价详情编辑
 */
public class CustomerPriceOfferCreateStep2Activity extends BaseActivity {

    private Toolbar toolbar;
    RecyclerView recyclerView;
    Button shareButton;
    Button submitButton;
    Button deleteButton;
    TextView remarkView;
    TextView editSummaryButton;
    LinearLayout operationLayout;
    EditText inputText;

    CustomerPriceOfferApi offerService;
    private AreaAdapter areaAdapter;

    /**
     * 当前操作的报价单
     */
    CustomerPriceOffer offer;
    /**
     * Intent中传入的报价摘要, 来自上一页, 用于加载报价详情
     */
    private CustomerPriceOffer summaryOffer;

    /**
     * Runs the save steps in the order they were enqueued. Each step's callback ends in
     * completeCurrent or cancelAll, called from onActivityResult, the modify-confirm dialog or
     * onSaveResult.
     */
    TaskQueue2 taskQueue;

    /**
     * Set when a summary or segment edit comes back with RESULT_OK, and cleared by a successful
     * save or delete. While it is true, back asks for confirmation and share is refused.
     */
    boolean modified;
    /**
     * Set after a successful save or delete; tells the back handlers to return RESULT_OK so the
     * list screen clears and reloads.
     */
    boolean saved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_price_offer_create_step2);
        taskQueue = new TaskQueue2();
        offerService = new CustomerPriceOfferApi();
        // The summary must be read before loadOfferDetail, which takes its id. Views are set up
        // before the load because the load callback writes to toolbar, remarkView and areaAdapter.
        readOfferFromIntent();
        initViews();
        loadOfferDetail();
    }

    @Override
    public void initData(Bundle data) {

    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        shareButton = (Button) findViewById(R.id.btn_share);
        submitButton = (Button) findViewById(R.id.btn_submit);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        remarkView = (TextView) findViewById(R.id.text_remark);
        editSummaryButton = (TextView) findViewById(R.id.text_btn);
        operationLayout = findViewById(R.id.layout_operation);
        inputText = (EditText) findViewById(R.id.edit_text);


        LinearLayoutManager llm = new LinearLayoutManager(context);
        //设置Recyclerview的布局方式为垂直布局
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        areaAdapter = new AreaAdapter();
        recyclerView.setAdapter(areaAdapter);

        shareButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        editSummaryButton.setOnClickListener(clickListener);
    }

    /**
     * Dispatches by view id. The submit button does not save directly; it builds and starts the
     * task queue.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == shareButton.getId()) {
                openShare();
            } else if (v.getId() == submitButton.getId()) {
                runTaskQueue();
            } else if (v.getId() == editSummaryButton.getId()) {
                openSummaryEdit();
            } else if (v.getId() == deleteButton.getId()) {
                confirmDelete();
            }
        }
    };

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Request 99 is the summary editor: RESULT_OK copies name and remark and completes the
        // current queue step, so a queued submit can go on, and any other result, such as backing
        // out, cancels the queued steps. Request 98 is the segment editor and has no queue step.
        if (reqCode == 99) {
            if (resCode == Activity.RESULT_OK) {
                modified = true;
                applySummaryResult(data);
                taskQueue.completeCurrent();
            } else {
                taskQueue.cancelAll();
            }
        } else if (reqCode == 98) {
            if (resCode == Activity.RESULT_OK) {
                modified = true;
                applySegmentResult(data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits, a confirm dialog is shown and leaving happens only through
        // onBackConfirmed. Otherwise RESULT_OK is returned only when something was saved, so the
        // list reloads only then.
        if (modified) {
            DialogInterface.OnClickListener okAction = (dialogInterface, i) -> onBackConfirmed(dialogInterface, i);
            DialogInterface.OnClickListener cancelAction = null;
            String okText = "放弃并退出";
            String cancelText = "不退出";
            String message = "确定要放弃已经编辑过的报价数据吗？";
            DialogUtils.showConfirmDialog(context, message, okAction, cancelAction, okText, cancelText);
        } else {
            if (saved) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * Reached when the user chooses to discard edits. A successful save made earlier still reports
     * RESULT_OK even though the later edits are dropped.
     */
    private void onBackConfirmed(DialogInterface dialogInterface, int i) {
        if (saved) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    private void openSummaryEdit() {
        Intent intent = new Intent(context, PriceOfferCreateSumarryEditActivity.class);
        String data = JsonUtils.toJson(offer);
        intent.putExtra("data", data);
        startActivityForResult(intent, 99);
    }

    /**
     * Only name and reMark are taken from the editor's copy; every other field of offer, including
     * the area list, stays as it is.
     */
    private void applySummaryResult(Intent data) {
        String json = data.getStringExtra("data");
        CustomerPriceOffer newSummaryOffer = JsonUtils.fromJson(json, CustomerPriceOffer.class);
        offer.name = newSummaryOffer.name;
        offer.reMark = newSummaryOffer.reMark;
        toolbar.setTitle(newSummaryOffer.name);
        remarkView.setText(offer.reMark);
    }

    private void confirmDelete() {
        DialogInterface.OnClickListener yesAction = (dialogInterface, i) -> doDelete(dialogInterface, i);
        DialogInterface.OnClickListener noAction = null;
        String message = "请确认是否要删除该条客户报价数据？删除后已分享的链接将同步失效";
        DialogUtils.showConfirmDialog(context, message, yesAction, noAction);
    }

    /**
     * Deletes by offer.id on the server; the dialog arguments are not used.
     */
    private void doDelete(DialogInterface dialogInterface, int i) {
        showWaiting();
        offerService.deleteQuotation(offer.id, this::onDeleteResult);
    }

    /**
     * On success the flags are set so nothing asks for confirmation, and RESULT_OK makes the list
     * screen reload without the deleted offer. On failure the server message is shown and the
     * screen stays.
     */
    private void onDeleteResult(BaseResModel res) {
        hideWaiting();
        if (!res.isSuccess) {
            ToastUtil.show(context, res.serverMessage);
            return;
        }
        this.modified = false;
        this.saved = true;
        ToastUtil.show(context, "报价已删除");
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 运行一个队列, 执行该页面各种操作
     */
    private void runTaskQueue() {
        // Steps are queued in a fixed order: a draft with no name first opens the summary editor,
        // a finalized offer first asks for confirmation, and submit always comes last. For
        // example, a draft that already has a name queues only submit, while a finalized offer
        // queues modifyConfirm and then submit.
        if (offer.infoStatus == CustomerPriceOfferStatus.DRAFT
                && TextUtils.isEmpty(offer.name)) {
            taskQueue.enqueue("editSummary", false, task -> onEditSummaryTask(task));
        }
        if (offer.infoStatus == CustomerPriceOfferStatus.FINALIZE) {
            taskQueue.enqueue("modifyConfirm", false, task -> onModifyConfirmTask(task));
        }
        taskQueue.enqueue("submit", false, task -> onSubmitTask(task));
        taskQueue.start();
    }

    private void onEditSummaryTask(Task task) {
        // 展示摘要编辑
        openSummaryEdit();
    }

    private void onModifyConfirmTask(Task task) {
        showModifyConfirmDialog();
    }

    /**
     * The dialog is not cancelable, so it closes only through one of its two buttons. Each button
     * either completes the current step or cancels the queue, so the queue is never left waiting
     * on this step.
     */
    private void showModifyConfirmDialog() {
        DialogInterface.OnClickListener okAction;
        DialogInterface.OnClickListener cancelAction;
        String okText = "确认";
        String cancelText = "取消";
        String message = "若已分享给客户，修改确认后客户再次查看数据将同步更新，请确认是否保存修改？";

        okAction = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                taskQueue.completeCurrent();
            }
        };
        cancelAction = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                taskQueue.cancelAll();
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNeutralButton(okText, okAction)
                .setNegativeButton(cancelText, cancelAction)
                .setCancelable(false)
                .create();
        dialog.show();
    }

    private void onSubmitTask(Task task) {
        submitOffer();
    }

    private void submitOffer() {
        showWaiting();
        offerService.updateQuotation(offer, this::onSaveResult);
    }

    /**
     * A failed save shows the server message and cancels the queue. On success the submit step is
     * completed and the detail is reloaded, so infoStatus, and with it the delete button and share
     * checks, follow the server copy.
     */
    private void onSaveResult(BaseResModel res) {
        hideWaiting();
        if (!res.isSuccess) {
            ToastUtil.show(context, res.serverMessage);
            taskQueue.cancelAll();
            return;
        }
        ToastUtil.show(context, "报价已保存");
        taskQueue.completeCurrent();
        loadOfferDetail();
        modified = false;
        saved = true;
    }

    private void readOfferFromIntent() {
        String summaryJson = getIntent().getStringExtra("offer_summary");
        summaryOffer = JsonUtils.fromJson(summaryJson, CustomerPriceOffer.class);
    }

    /**
     * Asks for the details of the offer named by the intent summary, scoped to the logged-in
     * user's owner site. The same call is used on first load and after each save.
     */
    private void loadOfferDetail() {
        showWaiting();

        UserModel userModel = PrefsStore.getInstance().getUserInfo();
        CustomerPriceSo so = new CustomerPriceSo();
        so.siteId = userModel.ownerSiteId;
        so.customerQuotationId = summaryOffer.id;
        offerService.listQuotationDetails(so, res -> onLoadOfferResult(res));
    }

    private void onLoadOfferResult(BaseResModel res) {
        hideWaiting();

        // If the first load fails there is no offer to show or act on, so the screen closes. A
        // failed reload after a save keeps the offer already shown.
        if (!res.isSuccess) {
            ToastUtil.show(context, res.serverMessage);
            if (offer == null) {
                finish();
            }
            return;
        }

        offer = (CustomerPriceOffer) res.responseData;
        // A nameless offer, such as a new draft, gets a placeholder title.
        if (TextUtils.isEmpty(offer.name)) {
            toolbar.setTitle("未保存的报价");
        } else {
            toolbar.setTitle(offer.name);
        }
        remarkView.setText(offer.reMark);

        List<CustomerPriceByArea> areas = offer.quotationDetailList;
        // Each area gets its 1-based position as cliIdx, passed through padLeft with 2 and "0";
        // for example, the third area starts from "3". applySegmentResult uses cliIdx to find
        // which area an edited copy belongs to, so the numbering is redone on every load.
        for (int i = 0; i < areas.size(); i++) {
            CustomerPriceByArea area = areas.get(i);
            String idx = String.valueOf(i + 1);
            area.cliIdx = ConvertUtils.padLeft(idx, 2, "0");
        }
        areaAdapter.setAreas(areas);

        updateButtonVisibility();
    }

    /**
     * 根据报价状态切换删除按钮和操作栏的显示
     */
    private void updateButtonVisibility() {
        // Both start hidden and are shown only for non-draft offers, so a draft cannot be deleted
        // from here.
        deleteButton.setVisibility(View.GONE);
        operationLayout.setVisibility(View.GONE);
        if (offer.infoStatus != CustomerPriceOfferStatus.DRAFT) {
            deleteButton.setVisibility(View.VISIBLE);
            operationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The segment editor returns a JSON copy of the area, so its segment list is matched back by
     * cliIdx and copied onto the shown area. areaAdapter.areas is the same list as
     * offer.quotationDetailList, so the next save sends the new segments.
     */
    private void applySegmentResult(Intent data) {
        String json = data.getStringExtra("data");
        CustomerPriceByArea area = JsonUtils.fromJson(json, CustomerPriceByArea.class);
        for (CustomerPriceByArea item : areaAdapter.areas) {
            if (item.cliIdx.equals(area.cliIdx)) {
                item.regionDetailList = area.regionDetailList;
            }
        }
        areaAdapter.notifyDataSetChanged();
    }

    /**
     * Sharing sends the offer as it is stored on the server, so it is refused while the offer is a
     * draft or has unsaved edits.
     */
    private void openShare() {
        if (offer.infoStatus == CustomerPriceOfferStatus.DRAFT) {
            DialogUtils.showAlert(context, "先保存报价以后才能分享", null);
            return;
        }
        if (modified) {
            DialogUtils.showAlert(context, "先保存报价以后才能分享", null);
            return;
        }
        Intent intent = new Intent(context, PriceOfferShareActivity.class);
        String data = JsonUtils.toJson(offer);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * Holds offer.quotationDetailList itself after setAreas, so changes to its items are changes
     * to the offer.
     */
    class AreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<CustomerPriceByArea> areas = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);

        public AreaAdapter() {

        }

        public void setAreas(List<CustomerPriceByArea> areas) {
            this.areas = areas;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return areas.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Child views are looked up on every bind because the plain holder keeps no references
            // to them.
            View rootView = holder.itemView;
            CustomerPriceByArea area = areas.get(position);
            TextView idxView = (TextView) rootView.findViewById(R.id.text_number);
            TextView provinceView = (TextView) rootView.findViewById(R.id.text_province);
            TextView cityView = (TextView) rootView.findViewById(R.id.text_city);
            LinearLayout segmentLayout = (LinearLayout) rootView.findViewById(R.id.line_segments);
            idxView.setText(area.cliIdx);
            provinceView.setText(area.province);
            cityView.setText(area.city);
            if (TextUtils.isEmpty(area.city)) {
                cityView.setVisibility(View.GONE);
            } else {
                cityView.setVisibility(View.VISIBLE);
            }
            bindSegments(segmentLayout, area);
            // The adapter position is stored as the tag so the shared click listener can find the
            // area to edit.
            rootView.setTag(position);
            rootView.setOnClickListener(itemClickListener);
        }

        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                CustomerPriceByArea area = areas.get(position);
                String data = JsonUtils.toJson(area);
                Intent intent = new Intent(context, PriceOfferCreateSegmentEditActivity.class);
                intent.putExtra("data", data);
                startActivityForResult(intent, 98);
            }
        };

        /**
         * Rebuilds the segment rows on each bind because a recycled item view still holds the rows
         * of its previous area. Weights print with no decimals, so 0 and 10 give "0 - 10kg", and
         * the fee goes through formatDecimal with 1.
         */
        void bindSegments(LinearLayout lineSegments, CustomerPriceByArea data) {
            lineSegments.removeAllViews();
            for (CustomerPriceKgSegment segdata : data.regionDetailList) {
                LinearLayout lineSegment = (LinearLayout) inflater.inflate(R.layout.item_customer_price_kg_segment, null);
                TextView weightView = (TextView) lineSegment.findViewById(R.id.text_weight);
                TextView priceView = (TextView) lineSegment.findViewById(R.id.text_price);
                weightView.setText(String.format("%.0f - %.0fkg", segdata.kgSegStart, segdata.kgSegEnd));
                priceView.setText(FormatUtils.formatDecimal(segdata.quotationFee, 1));
                lineSegments.addView(lineSegment);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_customer_price_by_area, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(v) {
            };
            return holder;
        }


    }
}
