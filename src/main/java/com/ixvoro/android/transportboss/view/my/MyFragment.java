/*
 * Shows the "我的" screen: the site name, site code and avatar taken from the stored user info, plus
 * rows that each open another screen. onCreateView inflates the layout and binds the annotated
 * fields, onViewCreated fills the text views and creates the AvatarHelper, and onResume logs the
 * visit and refreshes the avatar. That order matters, since onResume uses the helper built in
 * onViewCreated. Clicks on all nine rows go to one handler, which calls a static start method on
 * the target screen.
 */
package com.ixvoro.android.transportboss.view.my;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.my.about.AboutAppActivity;
import com.ixvoro.android.transportboss.view.my.alarm.BalanceAlarmActivity;
import com.ixvoro.android.transportboss.view.my.balance.SiteBalanceActivity;
import com.ixvoro.android.transportboss.view.my.help.HelpActivity;
import com.ixvoro.android.transportboss.view.my.insure.measure.InsureMeasureActivity;
import com.ixvoro.android.transportboss.view.my.personal.AvatarHelper;
import com.ixvoro.android.transportboss.view.my.personal.PersonalActivity;
import com.ixvoro.android.transportboss.view.my.update.AppUpdateActivity;
import com.ixvoro.android.transportboss.view.mysite.MySiteActivity;
import com.ixvoro.android.transportboss.view.mysite.withhold.WithholdActivity;

/**
 * "我的"界面
 */
public class MyFragment extends BaseFragment {

    @BindView(R.id.fragment_my_siteNameTv)
    TextView siteNameTv;
    @BindView(R.id.fragment_my_siteIdTv)
    TextView siteIdTv;

    @BindView(R.id.fragment_my_headLayout)
    LinearLayout headLayout;
    @BindView(R.id.fragment_my_mySiteLayout)
    RelativeLayout mySiteLayout;
    @BindView(R.id.fragment_my_siteBalanceLayout)
    RelativeLayout siteBalanceLayout;
    @BindView(R.id.fragment_my_withholdLayout)
    RelativeLayout withholdLayout;
    @BindView(R.id.fragment_my_balanceWarningLayout)
    RelativeLayout balanceWarningLayout;
    @BindView(R.id.fragment_my_aboutAppLayout)
    RelativeLayout aboutAppLayout;
    @BindView(R.id.fragment_my_updateLayout)
    RelativeLayout updateLayout;
    @BindView(R.id.fragment_my_helpLayout)
    RelativeLayout helpLayout;
    @BindView(R.id.fragment_my_insure_measure)
    RelativeLayout insureMeasureLayout;

    @BindView(R.id.fragment_myAvatarIV)
    ImageView mAvatarIV;

    /**
     * Set only in initUserInfo; onResume dereferences it, so it stays null until onViewCreated has
     * run.
     */
    private AvatarHelper avatarHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the options menu callbacks, but onCreateOptionsMenu below adds nothing, so the
        // menu stays empty.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // container is passed only so the layout params resolve.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // After this call the @BindView fields are set and the @OnClick method is wired up; before
        // it they are null.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after binding in onCreateView, so the text views and avatar image view it writes to
        // already exist.
        initUserInfo(); /*用户信息*/
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning to this page from a child screen counts as another
        // visit.
        PageTracker.logMessage("我的");
        // Reloads the avatar each time the page returns to the foreground, not only when the view
        // is first created.
        avatarHelper.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // getUserInfo is read three times below; each field comes from the user info stored at the
        // time of the call.
        PrefsStore configManager = PrefsStore.getInstance();
        siteNameTv.setText(configManager.getUserInfo().ownerSiteName);
        siteIdTv.setText(configManager.getUserInfo().ownerSiteCode);
        // The helper receives the host activity, the bound image view and the stored user name,
        // and refresh() is later called on it from onResume.
        avatarHelper = new AvatarHelper(getActivity(), mAvatarIV, configManager.getUserInfo().userName);
    }

    /**
     * All nine clickable rows share this handler; the switch maps each id to a static entry point,
     * and any other id falls through to default and is ignored.
     */
    @OnClick({R.id.fragment_my_headLayout, R.id.fragment_my_mySiteLayout, R.id.fragment_my_siteBalanceLayout,
            R.id.fragment_my_withholdLayout, R.id.fragment_my_balanceWarningLayout, R.id.fragment_my_aboutAppLayout,
            R.id.fragment_my_updateLayout, R.id.fragment_my_helpLayout, R.id.fragment_my_insure_measure})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_my_headLayout: //个人设置
                PersonalActivity.start();
                break;

            case R.id.fragment_my_siteBalanceLayout: //网点余额
                SiteBalanceActivity.launch();
                break;

            case R.id.fragment_my_insure_measure: //保价测算
                InsureMeasureActivity.openPage();
                break;

            case R.id.fragment_my_mySiteLayout: //我的网点
                MySiteActivity.start();
                break;

            case R.id.fragment_my_withholdLayout: //扣款明细
                // Unlike the other entries this one takes arguments: the value 0 and a title
                // matching this row's label.
                WithholdActivity.start(0, "扣款明细");
                break;

            case R.id.fragment_my_aboutAppLayout: //关于
                AboutAppActivity.launch();
                break;

            case R.id.fragment_my_updateLayout: //版本更新
                AppUpdateActivity.navigate();
                break;

            case R.id.fragment_my_helpLayout: //帮助中心
                HelpActivity.open();
                break;

            case R.id.fragment_my_balanceWarningLayout: //余额告警
                BalanceAlarmActivity.launch();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
