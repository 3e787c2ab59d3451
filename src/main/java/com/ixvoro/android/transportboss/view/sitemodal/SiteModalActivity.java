/*
 * Shows the star-rating rules screen, choosing one of two rule wordings and two sets of tier
 * tables by whether the logged-in user's site type equals the contract-area string. onCreate
 * inflates the layout, creates the shared JfStarRenderer, binds the views, then fills the rule
 * texts and two NestFullListViews. The flag isContractArea is written once in loadSiteScores and
 * read later by both inner adapters when rows are bound, so it must be set before the adapters are
 * attached. Only the close area finishes the activity here.
 */
package com.ixvoro.android.transportboss.view.sitemodal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.jf.JfStarRenderer;
import com.ixvoro.android.transportboss.model.sitemodal.SiteScore;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.nestFullListView.ItemViewHolder;
import com.ixvoro.android.transportboss.view.widget.nestFullListView.NestFullListAdapter;
import com.ixvoro.android.transportboss.view.widget.nestFullListView.NestFullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 不同角色的评星规则
 */
public class SiteModalActivity extends BaseActivity {


    TextView ruleText;

    TextView detailText;

    /**
     * Set in loadSiteScores; both adapters read it while binding rows to pick icons, so it holds
     * its final value only after that call.
     */
    boolean isContractArea;
    LinearLayout closeLayout;
    /**
     * Attached only to closeLayout; the id check makes any other view given this listener do
     * nothing.
     */
    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == closeLayout.getId()) {
                finish();
            }
        }
    };
    /**
     * Shared by both adapters for level icons and star rows; created in onCreate before any
     * adapter exists.
     */
    JfStarRenderer starIconDrawer;

    NestFullListView siteListView;

    NestFullListView scoreListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_modal);

        // Must come before loadSiteScores, because binding rows calls into this renderer.
        starIconDrawer = new JfStarRenderer();

        // Views are bound first because loadSiteScores writes into ruleText, detailText and both
        // list views.
        initViews();
        loadSiteScores();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.siteModalToolBar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so it is
        // non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        siteListView = findViewById(R.id.site_score_listview);
        scoreListView = findViewById(R.id.weight_score_listview);
        closeLayout = findViewById(R.id.back_close_layout);
        closeLayout.setOnClickListener(closeClickListener);

        ruleText = findViewById(R.id.open_star_rule);
        detailText = findViewById(R.id.open_star_detail);
    }

    private void loadSiteScores() {
        // The literal is on the left, so a null ownerSiteType gives false and selects the other
        // branch; getUserInfo must return a non-null object here.
        isContractArea = "承包区".equals(PrefsStore.getInstance().getUserInfo().ownerSiteType);

        // Both branches use the same four-point rule structure; only the noun for the site
        // differs.
        if (isContractArea) {
            ruleText.setText("根据门店入网年限评定门店级别，发放对应勋章。\n若存在转让则从转让开始日期计算入网年限。");
            detailText.setText("1. 每个门店都具有收件/派件维度的星级。\n" +
                    "2. 根据门店寄件货量、签收货量评定收件、派件星级。\n" +
                    "3. 参与评选的普货货量含同城、仓线。\n" +
                    "4. 所有评星按月结算，每月5日刷新上月累计收派件货量，生成对应的星级；");
        } else {
            ruleText.setText("根据网点入网年限评定网点级别，发放对应勋章。\n若存在转让则从转让开始日期计算入网年限");
            detailText.setText("1. 每个网点都具有收件/派件维度的星级。\n" +
                    "2. 根据网点寄件货量、签收货量评定收件、派件星级。\n" +
                    "3. 参与评选的普货货量含同城、仓线。\n" +
                    "4. 所有评星按月结算，每月5日刷新上月累计收派件货量，生成对应的星级；");
        }

        // networkScores pairs an age range with a level title; sendScores pairs a monthly volume
        // band with a star value.
        List<SiteScore> networkScores = new ArrayList<>();
        List<SiteScore> sendScores = new ArrayList<>();

        if (!isContractArea) {
            networkScores.add(new SiteScore("<1年", "初创网点"));
            networkScores.add(new SiteScore("1-3年", "新锐网点"));
            networkScores.add(new SiteScore("4-6年", "精英网点"));
            networkScores.add(new SiteScore("7-9年", "资深网点"));
            networkScores.add(new SiteScore("10年以上", "元老网点"));

            // Seven bands per branch: zero volume maps to 0 stars, five bounded bands map to 1 to
            // 5 stars, and the open-ended top band carries -1, which StarScoreAdapter draws as
            // five stars plus an extra badge.
            sendScores.add(new SiteScore("0", 0));
            sendScores.add(new SiteScore("(0,200))", 1));
            sendScores.add(new SiteScore("[200,400))", 2));
            sendScores.add(new SiteScore("[400,600))", 3));
            sendScores.add(new SiteScore("[600,800))", 4));
            sendScores.add(new SiteScore("[800,1000))", 5));
            sendScores.add(new SiteScore("[1000,无限大))", -1));

        } else {
            networkScores.add(new SiteScore("<1年", "初创门店"));
            networkScores.add(new SiteScore("1-3年", "新锐门店"));
            networkScores.add(new SiteScore("4-6年", "精英门店"));
            networkScores.add(new SiteScore("7-9年", "资深门店"));
            networkScores.add(new SiteScore("10年以上", "元老门店"));

            // These thresholds are smaller than in the other branch, e.g. a volume of 150 to 200
            // earns 4 stars here but falls in the 1-star band (0,200) there.
            sendScores.add(new SiteScore("0", 0));
            sendScores.add(new SiteScore("(0,50))", 1));
            sendScores.add(new SiteScore("[50,100))", 2));
            sendScores.add(new SiteScore("[100,150))", 3));
            sendScores.add(new SiteScore("[150,200))", 4));
            sendScores.add(new SiteScore("[200,300))", 5));
            sendScores.add(new SiteScore("[300,无限大))", -1));

        }

        // Both lists are complete and isContractArea is already set before attaching, so every
        // bind sees the final data and flag.
        NetworkScoreAdapter networkAdpter = new NetworkScoreAdapter(R.layout.item_site_score, networkScores);
        siteListView.setAdapter(networkAdpter);

        StarScoreAdapter starAdapter = new StarScoreAdapter(R.layout.item_weight_score, sendScores);
        scoreListView.setAdapter(starAdapter);
    }


    /**
     * Binds the age-range table: each row shows its two text fields and an icon chosen by
     * getLevelIcon from the level title and the area flag.
     */
    class NetworkScoreAdapter extends NestFullListAdapter<SiteScore> {
        public NetworkScoreAdapter(int id, List<SiteScore> list) {
            super(id, list);
        }

        @Override
        public void onBindItem(int position, SiteScore item, ItemViewHolder holder) {
            View itemView = holder.getItemView();
            TextView numderView = itemView.findViewById(R.id.site_number_number);
            TextView scoreView = itemView.findViewById(R.id.site_score_number);
            ImageView starView = itemView.findViewById(R.id.site_score_level);

            numderView.setText(item.netWorkNumber);
            scoreView.setText(item.siteScore);
            starView.setImageResource(starIconDrawer.getLevelIcon(item.siteScore, isContractArea));
        }
    }

    /**
     * Binds the volume-band table, rebuilding each row's star strip from the band's star value.
     */
    class StarScoreAdapter extends NestFullListAdapter<SiteScore> {
        public StarScoreAdapter(int id, List<SiteScore> list) {
            super(id, list);
        }

        @Override
        public void onBindItem(int position, SiteScore item, ItemViewHolder holder) {
            View itemView = holder.getItemView();
            TextView weightMonthView = itemView.findViewById(R.id.send_weigth_month);
            LinearLayout starLayout = itemView.findViewById(R.id.send_start_layout);

            weightMonthView.setText(item.sendWeightMonth);
            // Clears star views left in the layout so binding the same row again does not stack
            // extra stars.
            starLayout.removeAllViews();

            // -1 is passed as the default and is also the top-band marker handled in the first
            // branch below.
            int myStar = ConvertUtils.parseIntOr(item.sendStar, true, -1);

            // Top band: five 18 by 18 stars followed by one wider 40 by 24 badge, with the
            // drawables chosen by area type.
            if (myStar == -1) {
                if (isContractArea) {
                    //承包网点5星
                    starIconDrawer.addStars(starLayout, 5, R.drawable.site_home_full_star, 18, 18);
                    starIconDrawer.addStars(starLayout, 1, R.drawable.site_home_jcyc_star, 40, 24);
                } else {
                    starIconDrawer.addStars(starLayout, 5, R.drawable.site_home_empty_star, 18, 18);
                    starIconDrawer.addStars(starLayout, 1, R.drawable.site_home_jcyc_star_ic, 40, 24);
                }

            } else if (myStar == 0) {
                // The zero band draws one dedicated zero-star icon instead of leaving the row
                // empty.
                starIconDrawer.addStars(starLayout, 1, R.drawable.site_home_zero_star, 18, 18);
            } else {
                // Bands 1 to 5 add exactly myStar icons, e.g. 3 adds three 18 by 18 stars; only
                // the drawable depends on the area flag.
                if (isContractArea) {
                    starIconDrawer.addStars(starLayout, myStar, R.drawable.site_home_full_star, 18, 18);
                } else {
                    starIconDrawer.addStars(starLayout, myStar, R.drawable.site_home_empty_star, 18, 18);
                }
            }


        }
    }
}
