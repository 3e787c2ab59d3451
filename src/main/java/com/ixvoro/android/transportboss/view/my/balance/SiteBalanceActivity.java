/*
 * Shows the site's account balance. onCreate binds the views and creates a BalancePresenterImpl,
 * which loads at once. As the BalanceView, the activity either fills the text fields or shows a
 * toast with the error, and hides the waiting indicator in both cases. The refresh button opens a
 * recharge web page built from the stored user info, and the options menu opens recharge records.
 * The presenter is released in onDestroy.
 */
package com.ixvoro.android.transportboss.view.my.balance;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.api.ApiEnvironment;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.model.response.AccountBalanceResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.recharge.record.RechargeRecordsActivity;
import com.ixvoro.android.transportboss.view.recharge.web.RechargeWebActivity;

import org.joda.time.base.AbstractDateTime;

/**
 * 描述: 加盟方的余额
 *
 */
public class SiteBalanceActivity extends BaseActivity implements BalanceView {

    /**
     * Created in setupPresenter; onDestroy calls it without a null check, so onCreate must reach
     * setupPresenter.
     */
    private BalancePresenter presenter;
    Button refreshButton;
    TextView balanceText;
    TextView receiveMoneyText;
    TextView siteNameText;
    TextView siteCodeText;
    TextView alertMoney1Text;
    TextView alertMoney2Text;
    TextView createdTimeText;
    Toolbar toolbar;

    public static void launch() {
        BestRoute.build("/my/siteBalanceActivity").navigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_balance);
        toolbar = findViewById(R.id.site_balance_toolbar);

        {
            balanceText = findViewById(R.id.balance_text);
            receiveMoneyText = findViewById(R.id.receive_money_text);
            siteCodeText = findViewById(R.id.site_code_text);
            siteNameText = findViewById(R.id.site_name_text);
            alertMoney1Text = findViewById(R.id.alert_money1_text);
            alertMoney2Text = findViewById(R.id.alert_money2_text);
            createdTimeText = findViewById(R.id.update_time_text);
            refreshButton = findViewById(R.id.refresh_button);
            // Tapping delegates through handleRefreshClick to viewOnClick, which checks the view
            // id.
            refreshButton.setOnClickListener(v -> handleRefreshClick(v));
        }

        toolbar.setTitle("站点余额");
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs last because the first load can call back into showBalance or showError, which
        // write to the views bound above.
        setupPresenter();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request, so its callbacks no longer reach this destroyed activity.
        presenter.onDestroy();
    }

    @Override
    public void initData(Bundle bundle) {
    }


    private void setupPresenter() {
        // Marks the refresh button selected before the first load; nothing in this screen clears
        // it.
        refreshButton.setSelected(true);
        presenter = new BalancePresenterImpl(this);
        refreshBalance();
    }

    private void handleRefreshClick(View v) {
        viewOnClick(v);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.balance_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The only menu item handled here; any other item goes to the superclass.
        if (id == R.id.btn_deta_list) {
            RechargeRecordsActivity.start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void refreshBalance() {
        // Each outcome of loadBalance reaches showBalance or showError, and both call hideWaiting.
        // This includes the offline case, where showError is called synchronously.
        showWaiting();
        presenter.loadBalance();
    }


    @Override
    public void showBalance(AccountBalanceResModel model) {
        hideWaiting();
        // A null model leaves every field showing its previous text, but the waiting indicator has
        // already been hidden.
        if (model == null) {
            return;
        }

        balanceText.setText(FormatUtils.formatDecimal(model.money, 2));
        // A null receiveMoney leaves that field showing its earlier text instead of clearing it.
        Double receiveMoney = model.receiveMoney;
        if (receiveMoney != null) {
            receiveMoneyText.setText(FormatUtils.formatDecimal(receiveMoney, 2));
        }
        siteCodeText.setText(model.siteCode);
        siteNameText.setText(model.siteName);
        alertMoney1Text.setText(model.alertMoney1);
        alertMoney2Text.setText(model.alertMoney2);
        AbstractDateTime createdTime = model.createdTime;
        if (createdTime != null) {
            // Joda pattern with a four-digit year and two-digit month and day separated by
            // hyphens; the time of day is dropped.
            createdTimeText.setText(createdTime.toString("yyyy-MM-dd"));
        }
    }

    @Override
    public void showError(String error) {
        hideWaiting();
        AppUtils.showToast(error);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("账户余额");
    }

    void viewOnClick(View view) {
        // Despite the field's name, this button leads to recharge, not to a reload; refreshBalance
        // is not called here.
        if (view.getId() == R.id.refresh_button) {
            PrefsStore.getInstance().getUserInfo();
            openRecharge();
        }
    }

    private void openRecharge() {
        UserModel user = PrefsStore.getInstance().getUserInfo();
        // The query carries token, business_type and customheader. customheader is a JSON array of
        // three label/value objects filled by plain concatenation: owner site name S, company C
        // and type T give [{"label":
        // "站点名称","value":"S"},{"label":"加盟方名称","value":"C"},{"label":"业务类型","value":"T"}].
        StringBuilder url = new StringBuilder(ApiEnvironment.getPayUrl())
                .append("?token=").append(user.token)
                .append("&business_type=").append(user.businessType)
                .append("&customheader=")
                .append("[{\"label\": \"站点名称\",\"value\":\"" + user.ownerSiteName + "\"},{\"label\":\"加盟方名称\",\"value\":\"" + user.companyName + "\"},{\"label\":\"业务类型\",\"value\":\"" + user.businessType + "\"}]");

        // Opens the assembled URL in the in-app web page titled 充值.
        RechargeWebActivity.openWebPage(url.toString(), true, "充值", null);
    }
}
