/*
 * Hosts a two-tab main screen. A click on either tab layout calls selectTab, which first restyles
 * the tab views through TabHolder and then shows the matching fragment in fragment_container. Each
 * tab fragment is created on first use and added once, tagged with its class name; after that it
 * is only shown or hidden, so the same instance is kept. Views must be bound in onCreate before
 * initTabs runs. A back press closes all activities only when it follows another within two
 * seconds.
 */
package com.ixvoro.android.transportboss.view.main;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.route.ActivityManager;
import com.ixvoro.android.transportboss.fragment.firstpage.FirstPageFragment;
import com.ixvoro.android.transportboss.ui.mine.MineFragment;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Bound in onCreate; initTabs wraps each layout, icon and label trio in a TabHolder.
     */
    RelativeLayout tabOneLayout;
    RelativeLayout tabTwoLayout;
    ImageView tabOneIcon;
    TextView tabOneLabel;
    ImageView tabTwoIcon;
    TextView tabTwoLabel;

    /**
     * Tab fragments are recovered by tag in initTabs, or else created on first selection in
     * showTabFragment, and then reused.
     */
    private BaseFragment firstFragment;
    private BaseFragment secondFragment;


    /**
     * Groups one tab's layout, icon and label, so updateTabSelection can restyle a tab by its
     * position in tabHolders.
     */
    static class TabHolder {
        private RelativeLayout tabLayout;
        private ImageView tabIcon;
        private TextView tabLabel;

        public TabHolder(RelativeLayout tabLayout, ImageView tabIcon, TextView tabLabel) {
            this.tabLayout = tabLayout;
            this.tabIcon = tabIcon;
            this.tabLabel = tabLabel;
        }

        /**
         * Sets the layout's selected state and animates icon and label over 150 ms to 1.2x scale
         * when selected, or back to 1x when not. Calling it again with the same flag animates to
         * the scale it already has.
         */
        public void applySelected(boolean select) {
            tabLayout.setSelected(select);
            if (select) {
                tabIcon.animate().setDuration(150).scaleX(1.2f).scaleY(1.2f).start();
                tabLabel.animate().setDuration(150).scaleX(1.2f).scaleY(1.2f).start();
            } else {
                tabIcon.animate().setDuration(150).scaleX(1f).scaleY(1f).start();
                tabLabel.animate().setDuration(150).scaleX(1f).scaleY(1f).start();
            }
        }
    }

    /**
     * Every tab fragment known so far. switchFragment hides each entry other than its target.
     */
    private List<Fragment> fragments = null;
    /**
     * Index of the most recently selected tab, written by updateTabSelection.
     */
    private int currentTab = 0;
    /**
     * Holders at index 0 and 1, matching the tab indexes the click listener passes to selectTab.
     */
    private ArrayList<TabHolder> tabHolders = null;
    /**
     * Clock time in milliseconds of the last back press that showed the exit toast; 0 until the
     * first press.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // These must be bound before initTabs, which wraps them in TabHolders and attaches the
        // click listener to the layouts.
        tabOneLayout = (RelativeLayout) findViewById(R.id.tabOneLayout);
        tabTwoLayout = (RelativeLayout) findViewById(R.id.tabTwoLayout);
        tabOneIcon = (ImageView) findViewById(R.id.tabOneIcon);
        tabOneLabel = (TextView) findViewById(R.id.tabOneLabel);
        tabTwoIcon = (ImageView) findViewById(R.id.tabTwoIcon);
        tabTwoLabel = (TextView) findViewById(R.id.tabTwoLabel);

        initTabs();
        //标记进入主界面
        PrefsStore.getInstance().setEnterAppState(true);
    }

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Exit needs two presses within 2000 ms. Starting from 0, the first press is always
        // outside the window, so it shows the toast and records its time. A second press 1500 ms
        // later falls inside the window and goes on to close everything.
        if (currentTimeMillis - lastBackPressTime > 2000) {
            Toast.makeText(this, "再点击一次退出快运掌柜", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTimeMillis;
            return;
        }
        // Finishes every activity in ActivityManager, not just this one.
        ActivityManager.getInstance().finishAllActivities();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes this page's name to PageTracker on every resume, not just the first.
        PageTracker.logMessage("主界面");

    }

    private void initTabs() {
        fragments = new LinkedList<>();
        // After the activity is recreated, the fragment manager may already hold the tab fragments
        // under their class-name tags. Reusing them here keeps switchFragment from adding a second
        // copy.
        firstFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(FirstPageFragment.class.getName());
        secondFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
        if (firstFragment != null) {
            fragments.add(firstFragment);
        }
        if (secondFragment != null) {
            fragments.add(secondFragment);
        }
        tabHolders = new ArrayList<>();
        TabHolder firstHolder = new TabHolder(tabOneLayout, tabOneIcon, tabOneLabel);
        tabHolders.add(firstHolder);
        TabHolder secondHolder = new TabHolder(tabTwoLayout, tabTwoIcon, tabTwoLabel);
        tabHolders.add(secondHolder);

        // Tab 0 is selected before the listeners are attached, so the first page is showing as
        // soon as setup ends.
        selectTab(0);

        tabOneLayout.setOnClickListener(tabClickListener);
        tabTwoLayout.setOnClickListener(tabClickListener);
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps each tab layout's id to its tab index; any other id is ignored.
            switch (v.getId()) {
                case R.id.tabOneLayout:
                    selectTab(0);
                    break;
                case R.id.tabTwoLayout:
                    selectTab(1);
                    break;
                default:
                    break;
            }
        }
    };

    public void selectTab(int index) {
        // An index of 3 or more returns without any change; the click listener itself only passes
        // 0 or 1.
        if (index >= 3) {
            return;
        }
        // Styling is applied before the fragment switch, so currentTab and the tab look change
        // even when switchFragment then returns early.
        updateTabSelection(index);
        showTabFragment(index);
    }

    private void updateTabSelection(int index) {
        currentTab = index;
        // Only the holder at index is selected; every other holder is deselected.
        for (int i = 0; i < tabHolders.size(); i++) {
            if (i != index) {
                tabHolders.get(i).applySelected(false);
            } else {
                tabHolders.get(i).applySelected(true);
            }
        }
    }

    private void showTabFragment(int index) {
        // Creates the fragment on first selection and keeps it in its field, so later selections
        // reuse the same instance. Any other index changes no fragment.
        switch (index) {
            case 0:
                if (firstFragment == null) {
                    firstFragment = new FirstPageFragment();
                }
                switchFragment(firstFragment);
                break;
            case 1:
                if (secondFragment == null) {
                    secondFragment = new MineFragment();
                }
                switchFragment(secondFragment);
                break;
        }
    }

    private void switchFragment(Fragment target) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Listing the target lets later switches hide it; the contains check keeps it from being
        // listed twice.
        if (!fragments.contains(target)) {
            fragments.add(target);
        }
        // The fragment is added only once, under its class name, which is the tag initTabs looks
        // up.
        if (!target.isAdded()) {
            transaction.add(R.id.fragment_container, target, target.getClass().getName());
        }
        // An already visible target returns before commit, so the transaction is dropped. Clicking
        // the current tab again does no fragment work.
        if (target.isVisible()) {
            return;
        }
        transaction.show(target);
        // hide every other tab fragment
        for (Fragment f : fragments) {
            if (f != target) {
                transaction.hide(f);
            }
        }
        // Show and hide go out in one commit, so the other tab fragments stay added and keep their
        // state instead of being removed.
        transaction.commit();
    }

    public static void startMainActivity() {
        // Static entry point that navigates to this screen's route path with the given enter and
        // exit animations.
        BestRoute.build("/main/mainActivity").withTransition(R.anim.anim_to_right_in, R.anim.anim_to_left_out).navigate();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and it just logs the result. An empty grantResults array
        // is logged as failure.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.logInfo("MainActivity"," get permission  MY_READ_PHONE_STATE success");
                } else {
                    LogUtil.logInfo("MainActivity"," get permission MY_READ_PHONE_STATE fail");
                }
                break;
            default:
                break;
        }
    }
}
