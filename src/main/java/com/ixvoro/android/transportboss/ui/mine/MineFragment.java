/*
 * Builds the "mine" tab: it shows the user's owner site name, code and avatar, links menu rows to
 * other screens, and reveals optional sections. onViewCreated creates the helpers, binds the
 * views, starts the avatar load and queues four tasks in a TaskQueue2. Every task handler calls
 * completeCurrent on the queue on each path once its work is done, including inside async
 * callbacks and on failure. The price offer row, the score section and the annual bill icon start
 * hidden, and tasks show them based on privileges and server data. Score binding picks a blue or
 * orange theme from the owner site type and builds the star rows.
 */
package com.ixvoro.android.transportboss.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.api.service.annualbill.AnnualBillRepo;
import com.ixvoro.android.transportboss.api.service.sitescore.SiteScoreRepo;
import com.ixvoro.android.transportboss.model.common.UserPrivilage;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.sitemodal.SiteScore;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.view.jf.JfMenuSettings;
import com.ixvoro.android.transportboss.view.jf.JfStarRenderer;
import com.ixvoro.android.transportboss.util.BitmapLoader;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.DisplayUtils;
import com.ixvoro.android.transportboss.util.taskqueue2.Task;
import com.ixvoro.android.transportboss.util.taskqueue2.TaskQueue2;
import com.ixvoro.android.transportboss.view.annualbill.AnnualBillActivity;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.billtrace.BillTraceMainActivity;
import com.ixvoro.android.transportboss.view.cargoroute.CargoRouteListActivity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.CustomerPriceOfferListActivity;
import com.ixvoro.android.transportboss.view.jf.JFPolicyListActivity;
import com.ixvoro.android.transportboss.view.my.about.AboutAppActivity;
import com.ixvoro.android.transportboss.view.my.alarm.BalanceAlarmActivity;
import com.ixvoro.android.transportboss.view.my.balance.SiteBalanceActivity;
import com.ixvoro.android.transportboss.view.my.insure.measure.InsureMeasureActivity;
import com.ixvoro.android.transportboss.view.my.personal.PersonalActivity;
import com.ixvoro.android.transportboss.view.my.update.AppUpdateActivity;
import com.ixvoro.android.transportboss.view.profitcalc.ProfitCalcActivity;
import com.ixvoro.android.transportboss.view.pushmessage.MessageCenterActivity;
import com.ixvoro.android.transportboss.view.sitemodal.SiteModalActivity;
import com.ixvoro.android.transportboss.view.widget.RoundCornerImageView;

public class MineFragment extends BaseFragment {
    LinearLayout siteModalLayout;
    LinearLayout personalLayout;
    RelativeLayout balanceAlarmLayout;
    RelativeLayout balanceLayout;
    RelativeLayout aboutLayout;
    RelativeLayout updateLayout;
    RelativeLayout billTraceLayout;
    RelativeLayout priceOfferLayout;
    ImageView annualBillIcon;
    LinearLayout messageCenterLayout;
    RelativeLayout profitCalcLayout;
    TextView ownerSiteNameText;
    TextView ownerSiteCodeText;
    //站点评分
    TextView networkNumberText;
    TextView scoreText;
    ImageView signStarIcon;
    ImageView sendStarIcon;
    ImageView levelImage;
    LinearLayout sendStarLayout;
    LinearLayout signStarLayout;
    RoundCornerImageView avatarImage;
    RelativeLayout insureLayout;
    RelativeLayout cargoRouteLayout;
    LinearLayout headerLayout;
    LinearLayout supportTicketLayout;
    LinearLayout jfPolicyLayout;
    /**
     * These three helpers are created in onViewCreated, so they are null before the view exists.
     */
    SiteScoreRepo dataLoader;
    TaskQueue2 taskQueue;
    JfStarRenderer starHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        // Only the score widgets are bound here; every other view is bound in initViews.
        levelImage = (ImageView) view.findViewById(R.id.level);
        //网点
        scoreText = (TextView) view.findViewById(R.id.score);
        sendStarIcon = (ImageView) view.findViewById(R.id.send_star_level);
        signStarIcon = (ImageView) view.findViewById(R.id.sign_star_level);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page visit each time the tab resumes.
        com.ixvoro.android.transportboss.log.PageTracker.logMessage("我的");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helpers are created first and registerTasks runs last, because the tasks use views
        // that initViews binds and the data loader and star helper created here.
        taskQueue = new TaskQueue2();
        dataLoader = new SiteScoreRepo();
        starHelper = new JfStarRenderer();
        initViews(view);
        loadAvatar();
        registerTasks();
    }

    /**
     * A null bitmap leaves the default image that initViews set.
     */
    private void setAvatar(Bitmap bitmap) {
        if (bitmap != null) {
            avatarImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Tasks are registered in this order, and start() is called only after all four are queued.
     * Any new handler must call taskQueue.completeCurrent() on every path, as the four below do.
     */
    private void registerTasks() {
        taskQueue.enqueue("setMenu", false, task -> onSetMenuTask(task));
        taskQueue.enqueue("getSiteModal", false, task -> onSiteModalTask(task));
        taskQueue.enqueue("checkJfMenu", false, task -> onCheckJfMenuTask(task));
        taskQueue.enqueue("checkAnnualBill", false, task -> onCheckAnnualBillTask(task));
        taskQueue.start();
    }

    private void onSetMenuTask(Task task) {
        // Passes the fragment's own queue so the helper can complete the task.
        showPriceOfferMenu(taskQueue);
    }

    private void onSiteModalTask(Task task) {
        loadSiteModal(taskQueue);
    }

    private void onCheckJfMenuTask(Task task) {
        showJfMenu(taskQueue);
    }

    private void onCheckAnnualBillTask(Task task) {
        // The annual bill entry shows only when the site has a bill to open.
        new AnnualBillRepo().fetchAnnualBill(res -> {
            // The icon appears only when the request succeeds and returns data; the task completes
            // on every outcome.
            if (res.isSuccess && res.responseData != null) {
                annualBillIcon.setVisibility(View.VISIBLE);
            }
            taskQueue.completeCurrent();
        });
    }

    /**
     * Dispatches on the clicked view's id; the ids are those given listeners in initViews, and an
     * id not listed here does nothing.
     */
    void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.personal:
                PersonalActivity.start();
                break;
            case R.id.site_balance:
                SiteBalanceActivity.launch();
                break;
            case R.id.balance_alarm:
                BalanceAlarmActivity.launch();
                break;
            case R.id.insure_measure:
                InsureMeasureActivity.openPage();
                break;
            case R.id.cargo_route_manager:
                startActivity(new Intent(getContext(), CargoRouteListActivity.class));
                break;
            case R.id.bill_trace:
                BillTraceMainActivity.start();
                break;
            case R.id.price_offer:
                startActivity(new Intent(getContext(), CustomerPriceOfferListActivity.class));
                break;
            case R.id.msg_center:
                startActivity(new Intent(getContext(), MessageCenterActivity.class));
                break;
            case R.id.annual_bill:
                startActivity(new Intent(getContext(), AnnualBillActivity.class));
                break;
            case R.id.profit_calculator:
                startActivity(new Intent(getContext(), ProfitCalcActivity.class));
                break;
            case R.id.app_update:
                AppUpdateActivity.navigate();
                break;
            case R.id.support_ticket:
                openSupportTicket();
                break;
            case R.id.about:
                AboutAppActivity.launch();
                break;
            case R.id.location_help:
                // The location_help row is the score section (siteModalLayout), and it opens the
                // site modal screen.
                startActivity(new Intent(getContext(), SiteModalActivity.class));
                break;
            case R.id.jf_policy:
                openJfPolicy();
                break;
        }
    }

    private void openJfPolicy() {
        startActivity(new Intent(getContext(), JFPolicyListActivity.class));
    }

    private void openSupportTicket() {
        //打开反馈页面
        UserModel user = PrefsStore.getInstance().getUserInfo();
        // Reads the stored user, which must be present.
        String ownerSiteCode = user.ownerSiteCode;
        String ownerSiteName = user.ownerSiteName;
        String ticketUrl = "https://helpdesk.example/client/?provider_id=YOUR_PROVIDER_ID" +
                "&uid=YOUR_UID" +
                "&externalId=V5_%s&name=%s-%s" +
                "&ticket_customField_185253=%s" +
                "&hidden_fields=ticket_customField_185253#" +
                "/ticket/list/mine";
        // The four %s slots take code, code, name and name. For example, code A01 and name East
        // give externalId=V5_A01, name=A01-East, and East in the custom field.
        ticketUrl = String.format(ticketUrl, ownerSiteCode, ownerSiteCode, ownerSiteName, ownerSiteName);
        openUrl(ticketUrl);
    }

    private void openUrl(String url) {
        // Hands the URL to whichever installed app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void initViews(View view) {
        billTraceLayout = (RelativeLayout) view.findViewById(R.id.bill_trace);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.about);
        balanceAlarmLayout = (RelativeLayout) view.findViewById(R.id.balance_alarm);
        headerLayout = (LinearLayout) view.findViewById(R.id.header);
        updateLayout = (RelativeLayout) view.findViewById(R.id.app_update);
        ownerSiteNameText = (TextView) view.findViewById(R.id.owner_site_name);
        ownerSiteCodeText = (TextView) view.findViewById(R.id.owner_site_code);
        balanceLayout = (RelativeLayout) view.findViewById(R.id.site_balance);
        insureLayout = (RelativeLayout) view.findViewById(R.id.insure_measure);
        avatarImage = view.findViewById(R.id.iv_mine_avatar);
        priceOfferLayout = (RelativeLayout) view.findViewById(R.id.price_offer);
        messageCenterLayout = (LinearLayout) view.findViewById(R.id.msg_center);
        profitCalcLayout = (RelativeLayout) view.findViewById(R.id.profit_calculator);
        cargoRouteLayout = (RelativeLayout) view.findViewById(R.id.cargo_route_manager);
        personalLayout = (LinearLayout) view.findViewById(R.id.personal);
        siteModalLayout = (LinearLayout) view.findViewById(R.id.location_help);
        annualBillIcon = view.findViewById(R.id.annual_bill);
        networkNumberText = view.findViewById(R.id.network_number);
        //派件星评
        sendStarLayout = view.findViewById(R.id.send_item_star_wrapper);
        //揽件星评
        signStarLayout = view.findViewById(R.id.sign_in_item_star_wrapper);
        //我的反馈
        supportTicketLayout = view.findViewById(R.id.support_ticket);
        jfPolicyLayout = view.findViewById(R.id.jf_policy);

        // The 50 dp radius is converted to pixels before it is applied to the avatar.
        avatarImage.setRadius(DisplayUtils.dpToPx(50));
        avatarImage.setDefaultImage(R.drawable.avatar_default);

        PrefsStore store = PrefsStore.getInstance();
        // Site name and code come from the stored user info, which must not be null here.
        ownerSiteNameText.setText(store.getUserInfo().ownerSiteName);
        ownerSiteCodeText.setText(store.getUserInfo().ownerSiteCode);

        // Every row below goes through onMenuClick, which tells them apart by view id.
        personalLayout.setOnClickListener(this::onMenuClick);
        balanceLayout.setOnClickListener(this::onMenuClick);
        aboutLayout.setOnClickListener(this::onMenuClick);
        updateLayout.setOnClickListener(this::onMenuClick);
        balanceAlarmLayout.setOnClickListener(this::onMenuClick);
        insureLayout.setOnClickListener(this::onMenuClick);
        billTraceLayout.setOnClickListener(this::onMenuClick);
        priceOfferLayout.setOnClickListener(this::onMenuClick);
        messageCenterLayout.setOnClickListener(this::onMenuClick);
        profitCalcLayout.setOnClickListener(this::onMenuClick);
        cargoRouteLayout.setOnClickListener(this::onMenuClick);
        siteModalLayout.setOnClickListener(this::onMenuClick);
        annualBillIcon.setOnClickListener(this::onMenuClick);
        supportTicketLayout.setOnClickListener(this::onMenuClick);
        jfPolicyLayout.setOnClickListener(this::onMenuClick);
        // The price offer entry, the score section and the annual bill entry start hidden. Only the
        // queued tasks show them again.
        hideOptionalSections();
    }

    /**
     * Hiding the score section also shrinks the header to 90 dp. The JF row is not touched here,
     * because showJfMenu sets it either way.
     */
    private void hideOptionalSections() {
        priceOfferLayout.setVisibility(View.GONE);
        setScoreSectionVisible(false);
        annualBillIcon.setVisibility(View.GONE);
    }

    private void loadAvatar() {
        // Looks up the stored avatar URL and passes the loaded bitmap to setAvatar.
        BitmapLoader.loadBitmap(PrefsStore.getInstance().getUserInfo().avatarUrl).subscribe(bitmap -> {
            setAvatar(bitmap);
        });
    }

    void showPriceOfferMenu(TaskQueue2 queue) {
        UserPrivilage privilege = UserPrivilage.getInstance();
        // Without the customer price offer privilege the row stays hidden; the task completes in
        // both cases.
        if (privilege.hasPrivilege(UserPrivilage.MenuPrivilege.customerPriceOffer)) {
            priceOfferLayout.setVisibility(View.VISIBLE);
        }
        queue.completeCurrent();
    }

    void showJfMenu(TaskQueue2 queue) {
        JfMenuSettings jfMenuSettings = new JfMenuSettings();
        if (jfMenuSettings.isJfMenuShown()) {
            jfPolicyLayout.setVisibility(View.VISIBLE);
        } else {
            jfPolicyLayout.setVisibility(View.GONE);
        }
        queue.completeCurrent();
    }

    void loadSiteModal(TaskQueue2 queue) {
        // The waiting indicator is closed in onSiteScoreLoaded, which hides it first on every
        // outcome.
        showWaiting();
        dataLoader.fetchSiteScore((model) -> {
            onSiteScoreLoaded(queue, model);
        });
    }

    /**
     * 显示/隐藏网点评分栏，并调整头部高度
     */
    private void setScoreSectionVisible(boolean visible) {
        // The header is 150 dp when the score section shows and 90 dp when it is hidden, converted
        // to pixels.
        int newHeight = 0;
        if (visible) {
            newHeight = DisplayUtils.dpToPx(150);
            siteModalLayout.setVisibility(View.VISIBLE);
        } else {
            newHeight = DisplayUtils.dpToPx(90);
            siteModalLayout.setVisibility(View.GONE);
        }
        // This cast requires the header's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        params.height = newHeight;
        headerLayout.setLayoutParams(params);
    }

    private void onSiteScoreLoaded(TaskQueue2 queue, BaseResModel<SiteScore> model) {
        hideWaiting();
        // On failure the server message is shown as a toast, and the score section stays hidden.
        if (!model.isSuccess) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.show(getContext(), model.serverMessage);
            queue.completeCurrent();
            return;
        }
        SiteScore score = model.responseData;
        // A success with no data also leaves the section hidden.
        if (score == null) {
            queue.completeCurrent();
            return;
        }
        // The section is shown before binding, so the header grows to 150 dp.
        setScoreSectionVisible(true);
        bindSiteScore(score);
        queue.completeCurrent();
    }

    void bindSiteScore(SiteScore score) {
        String ownerSiteType = PrefsStore.getInstance().getUserInfo().ownerSiteType;
        // Only the site type "承包区" selects the blue theme; any other value, null included, gives
        // orange.
        boolean isWithinRegion = "承包区".equals(ownerSiteType);
        // The level icon depends on both the score and the chosen theme.
        int levelIcon = starHelper.getLevelIcon(score.siteScore, isWithinRegion);
        scoreText.setText(score.siteScore);
        networkNumberText.setText(score.netWorkNumber);
        if (isWithinRegion) {
            //蓝色色值
            scoreText.setTextColor(Color.parseColor("#80b0fe"));
            networkNumberText.setBackgroundResource(R.drawable.start_net_number_blue_bg);
            sendStarIcon.setImageResource(R.drawable.small_star_blue);
            signStarIcon.setImageResource(R.drawable.small_star_blue);
        } else {
            //橙色色值
            scoreText.setTextColor(Color.parseColor("#f5bd8a"));
            networkNumberText.setBackgroundResource(R.drawable.start_net_number_bg);
            sendStarIcon.setImageResource(R.drawable.small_star_orange);
            signStarIcon.setImageResource(R.drawable.small_star_orange);
        }
        levelImage.setImageResource(levelIcon);
        //清空星星
        sendStarLayout.removeAllViews();
        signStarLayout.removeAllViews();
        //隐藏 无数值 icon
        sendStarIcon.setVisibility(View.GONE);
        signStarIcon.setVisibility(View.GONE);
        //显示派件星级
        int sendStarLv = ConvertUtils.parseIntOr(score.sendStar, true, -1);
        if (sendStarLv == -1) {
            sendStarIcon.setVisibility(View.VISIBLE);
        }
        setStarIcons(sendStarLayout, sendStarLv, isWithinRegion, 15, 15);
        //显示揽件星星
        int signStarLv = ConvertUtils.parseIntOr(score.signStar, true, -1);
        if (signStarLv == -1) {
            signStarIcon.setVisibility(View.VISIBLE);
        }
        setStarIcons(signStarLayout, signStarLv, isWithinRegion, 15, 15);
    }

    /**
     * @param level  星级
     * @param isBlue 是否蓝色
     */
    private void setStarIcons(LinearLayout layout, int level, boolean isBlue, int itemWidth, int itemHeight) {
        // Level 0 gives one placeholder star, -1 gives five full stars, and any other level gives
        // that many full stars. For example, 4 on a blue site gives four small_full_blue_star
        // icons.
        int starCount = 0;
        int iconId = 0;
        if (level == 0) {
            starCount = 1;
            iconId = R.drawable.small_placeholder_star;
        } else if (level == -1) {
            starCount = 5;
            iconId = isBlue ? R.drawable.small_full_blue_star : R.drawable.small_full_orange_star;
        } else {
            starCount = level;
            iconId = isBlue ? R.drawable.small_full_blue_star : R.drawable.small_full_orange_star;
        }
        // Each star is drawn at the given width and height, which is 15 by 15 for both rows.
        starHelper.addStars(layout, starCount, iconId, itemWidth, itemHeight);
    }
}
