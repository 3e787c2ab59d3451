/*
 * Base screen that tints a translucent status bar, pads the content view below it and creates a
 * shared WaitingView in onCreate. initData runs once, on the first onStart, with the intent
 * extras. onDestroy hides the waiting view. It also keeps a list of pending request ids: fragments
 * remove theirs through removePendingRequest, and the onAllRequestsDone hook fires whenever that
 * list ends up empty. Back presses and the toolbar home button both end in
 * ActivityManager.finishLastActivity.
 */
package com.ixvoro.android.transportboss.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.route.ActivityManager;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.view.widget.waiting.WaitingView;

import java.util.ArrayList;
import java.util.List;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Base for every screen. It registers with ActivityManager in onCreate and unregisters in onDestroy,
 * and each subclass must supply initData.
 */
public abstract class BaseActivity extends AppCompatActivity {
  private static String LOG_TAG = "BaseActivity";
  /**
   * Cleared on the first onStart, so a restart after onStop does not call initData again.
   */
  private boolean needsInit = true;
  protected Context context;
  protected WaitingView waitingView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    context = this;
    super.onCreate(savedInstanceState);
    // FLAG_TRANSLUCENT_STATUS is only applied on API 19 (KitKat) and above; the tint and padding
    // below run on every version.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
      Window window = getWindow();
      window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    SystemBarTintManager tintManager = new SystemBarTintManager(this);
    tintManager.setStatusBarTintEnabled(true);
    tintManager.setStatusBarTintColor(getResources().getColor(R.color.colorT));
    // The window lays the content out under the translucent status bar: it starts below the bar.
    findViewById(android.R.id.content).setPadding(0, tintManager.getConfig().getPixelInsetTop(false), 0, 0);
    ActivityManager.getInstance().addActivity(this);
    waitingView = new WaitingView(this);
  }

  @Override protected void onStart() {
    super.onStart();

    if (needsInit) {
      this.needsInit = false;
      initData(getIntent().getExtras());
    }

    LogUtil.logInfo(LOG_TAG, "onStart");
  }

  @Override protected void onStop() {
    super.onStop();
    LogUtil.logInfo(LOG_TAG, "onStop");
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    LogUtil.logInfo(LOG_TAG, "onDestroy");
    // Dismisses any waiting indicator still showing before the activity is unregistered.
    hideWaiting();
    ActivityManager.getInstance().removeActivity(this);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      // The toolbar up arrow is routed through onBackPressed, so it takes the same path as the
      // hardware back key.
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void onPause() {
    super.onPause();
    LogUtil.logInfo(LOG_TAG, "onPause");
  }

  @Override public void onResume() {
    super.onResume();
    LogUtil.logInfo(LOG_TAG, "onResume");
  }

  protected void onAllRequestsDone(){

  }

  List<Integer> requestIds = new ArrayList<>();

  /**
   * Ids may repeat, because addPendingRequest appends without checking for duplicates.
   */
  List<Integer> pendingRequestIds = new ArrayList<>();

  public void addPendingRequest(int requestId){
    pendingRequestIds.add(requestId);
  }


  /**
   * Removes every copy of the id. i-- re-checks the index after the list shifts: for [3, 5, 3],
   * removing 3 leaves [5]. The emptiness check runs even when the id was absent, so calling this
   * on an already empty list still fires onAllRequestsDone.
   */
  public void removePendingRequest(int requestId){
    for (int i = 0; i < pendingRequestIds.size(); i++) {
      if(pendingRequestIds.get(i) == requestId){
        pendingRequestIds.remove(i);
        i--;
      }
    }
    if(pendingRequestIds.size() == 0){
      onAllRequestsDone();
    }
  }

  protected void showWaiting() {
    // Guards calls made before onCreate has assigned the waiting view.
    if (waitingView == null) {
      return;
    }
    waitingView.show();
  }

  protected void hideWaiting() {
    if (waitingView == null) {
      return;
    }
    waitingView.dismiss();
  }

  public abstract void initData(Bundle bundle);

  /**
   * super.onBackPressed runs first, then ActivityManager is asked to finish its last tracked
   * activity as well.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    ActivityManager.getInstance().finishLastActivity();
  }
}
