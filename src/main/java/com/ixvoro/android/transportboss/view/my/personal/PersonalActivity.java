/*
 * Shows the logged-in site's profile and serves as the PersonalView for PersonalPresenterImpl.
 * onCreate binds the views and styles the collapsing toolbar. It then creates the presenter, which
 * starts loading at once, and loads the avatar from the URL in the stored user info. The presenter
 * answers through showPersonalInfo or showError, and both hide the waiting indicator shown in
 * loadPersonalInfo. Tapping logout clears the stored user and goes to login. Tapping the
 * service-area row opens SiteServiceAreaActivity with ranges from the loaded profile, so it does
 * nothing until a profile has arrived.
 */
package com.ixvoro.android.transportboss.view.my.personal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.model.response.PersonalResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.util.BitmapLoader;
import com.ixvoro.android.transportboss.util.DisplayUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.login.LoginActivity;
import com.ixvoro.android.transportboss.view.widget.RoundCornerImageView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class PersonalActivity extends BaseActivity implements PersonalView {

    Toolbar toolbar;
    Button logoutButton;
    CollapsingToolbarLayout collapsingToolbar;
    RelativeLayout serviceAreaLayout;
    RoundCornerImageView avatarImage;
    TextView nameText;
    TextView codeText;
    TextView parentSiteText;
    TextView typeText;
    TextView principalText;

    private PersonalPresenter presenter;
    /**
     * Null until showPersonalInfo receives a non-null model; onClick checks it before opening the
     * service-area screen.
     */
    private PersonalResModel personalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);

        toolbar = findViewById(R.id.personal_toolbar);
        logoutButton = findViewById(R.id.logout_button);
        nameText = findViewById(R.id.name_text);
        codeText = findViewById(R.id.code_text);
        parentSiteText = findViewById(R.id.parent_site_text);
        typeText = findViewById(R.id.type_text);
        principalText = findViewById(R.id.principal_text);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        serviceAreaLayout = findViewById(R.id.service_area_layout);
        avatarImage = findViewById(R.id.avatar_cv);
        // A radius of 50 dp, converted to pixels for the current screen density.
        avatarImage.setRadius(DisplayUtils.dpToPx(50.0F));
        avatarImage.setDefaultImage(R.drawable.avatar_default);

        // All three views go to the one onClick, which switches on the view id.
        findViewById(R.id.avatar_cv).setOnClickListener(this::onClick);
        findViewById(R.id.logout_button).setOnClickListener(this::onClick);
        findViewById(R.id.service_area_layout).setOnClickListener(this::onClick);

        toolbar.setTitle("个人详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A transparent expanded title means the title only shows once the toolbar collapses.
        this.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        this.collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);

        // Starts the network request right away, because initPresenter calls loadPersonalInfo.
        this.initPresenter();

        this.loadAvatar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter unsubscribe a pending request, so its result is not delivered to a
        // destroyed activity.
        this.presenter.onDestroy();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("个人详情");
    }


    public static void start() {
        BestRoute.build("/my/personalActivity")
                .navigate();
    }

    private void initPresenter() {
        this.presenter = new PersonalPresenterImpl(this);
        this.loadPersonalInfo();
    }

    public void loadPersonalInfo() {
        this.showWaiting();
        this.presenter.loadPersonalInfo();
    }

    @Override
    public void showError(String msg) {
        hideWaiting();
        AppUtils.showToast(msg);
    }


    @Override
    public void showPersonalInfo(PersonalResModel model) {
        hideWaiting();
        // The indicator is hidden before the null check, so a null result still clears it; the
        // text fields then keep their previous values.
        if (model == null) {
            return;
        }
        this.personalInfo = model;
        nameText.setText(model.name);
        codeText.setText(model.code);
        parentSiteText.setText(model.parentSiteName);
        typeText.setText(model.typeName);
        principalText.setText(model.principal);
    }

    void onClick(View v) {
        switch (v.getId()) {
            // logout button
            case R.id.logout_button:
                PrefsStore prefsStore = PrefsStore.getInstance();
                prefsStore.clearUser();
                prefsStore.setEnterAppState(false);
                LoginActivity.navigateToLogin(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            // service area
            case R.id.service_area_layout:
                // Profile not loaded yet, or loading failed: the tap is ignored.
                if (this.personalInfo == null) {
                    break;
                }
                SiteServiceAreaActivity.start(this.personalInfo.dispatchRange, this.personalInfo.notDispatchRange);
                break;
            // avatar image
            case R.id.avatar_cv:
                break;
            default:
                break;
        }
    }

    void loadAvatar() {
        String avatarUrl = PrefsStore.getInstance().getUserInfo().avatarUrl;
        BitmapLoader.loadBitmap(avatarUrl)
                .subscribe((result) -> {
                    setAvatar(result);
                });
    }

    private void setAvatar(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        avatarImage.setImageBitmap(bitmap);
    }
}
