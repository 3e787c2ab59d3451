/*
 * Entry screen for waybill lookup. The user types a number or scans one. The query button opens
 * BillTraceActivity with a non-empty number. The camera icon is wired to an RxPermissions stream
 * that requests CAMERA on each click. When granted, it opens CaptureActivity for a result, and the
 * scanned text is written into the edit box. When CAMERA is denied and the system no longer shows
 * a rationale, a dialog offers to open this app's system settings page.
 */
package com.ixvoro.android.transportboss.view.billtrace;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.zxing.activity.CaptureActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action0;
import rx.functions.Action1;

public class BillTraceMainActivity extends BaseActivity {

  Toolbar toolbar;
  EditText billNoEdit;
  ImageView cameraIcon;
  Button queryButton;

  private void openScanner() {
    // Request code 1 is the value onActivityResult matches.
    startActivityForResult(new Intent(this, CaptureActivity.class), 1);
  }

  private void openAppSettings() {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    int sdkVersion = Build.VERSION.SDK_INT;
    // The two conditions cover every SDK value, so exactly one branch sets the intent. API 9 and
    // above use the app details settings action for this package, and older versions launch the
    // legacy InstalledAppDetails component.
    if (sdkVersion >= 9) {
      intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.fromParts("package", getPackageName(), null));
    } else if (sdkVersion <= 8) {
      intent.setAction(Intent.ACTION_VIEW);

      intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
      intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
    }
    startActivity(intent);
  }

  private void initToolbar() {
    toolbar.setTitle("快件查询");
    toolbar.setTitleTextColor(Color.WHITE);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Runs once, from onCreate, so the camera subscription is only set up once per activity
    // instance.
    requestCameraPermission();
  }

  private void requestCameraPermission() {
    RxPermissions rxPermissions = new RxPermissions(this);
    rxPermissions.setLogging(true);

    // Subscribing installs RxBinding's click listener on the camera icon, replacing the one set in
    // onCreate. Each click then requests CAMERA and emits one Permission.
    RxView
        .clicks(findViewById(R.id.cameraIcon))
        .compose(rxPermissions.ensureEach(Manifest.permission.CAMERA))
        .subscribe(new Action1<Permission>() {
          @Override public void call(Permission permission) {
            // Granted opens the scanner. Denied while a rationale can still be shown does nothing.
            // Denied with no rationale (permanently refused) shows the settings dialog.
            if (permission.granted) {
              openScanner();
            } else if (!permission.shouldShowRequestPermissionRationale) {
              // 点击确定去设置页面手动设置允许相应权限，也是系统指引方法
              AlertDialog.Builder mBuilder = new AlertDialog.Builder(BillTraceMainActivity.this);
              mBuilder.setMessage("前往设置打开照相权限");
              mBuilder.setIcon(R.drawable.ic_camera_error);
              mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  openAppSettings();
                }
              });
              mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              });
              mBuilder.show();
            }
          }
        }, new Action1<Throwable>() {
          // Errors and completion of the click stream are ignored.
          @Override public void call(Throwable throwable) {
          }
        }, new Action0() {
          @Override public void call() {
          }
        });
  }

  public static void start() {
    BestRoute.build("/billtrace/billTraceMainActivity").navigate();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bill_trace_main);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    billNoEdit = (EditText) findViewById(R.id.billNoEdit);
    cameraIcon = (ImageView) findViewById(R.id.cameraIcon);
    queryButton = (Button) findViewById(R.id.queryButton);
    findViewById(R.id.queryButton).setOnClickListener(this::onClick);
    findViewById(R.id.cameraIcon).setOnClickListener(this::onClick);
    initToolbar();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1) {
      if (resultCode == RESULT_OK) {
        // On RESULT_OK the scanner is expected to return an intent carrying scan_result; a cancel
        // clears the field instead.
        String result = data.getStringExtra("scan_result");
        billNoEdit.setText(result);
      } else if (resultCode == RESULT_CANCELED) {
        billNoEdit.setText("");
      }
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * This screen reads nothing from its launch extras.
   */
  @Override public void initData(Bundle bundle) {

  }

  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.queryButton:
        // An empty number is ignored without feedback.
        String billNo = billNoEdit.getText().toString();
        if (!ConvertUtils.isEmpty(billNo)) {
          BillTraceActivity.start(billNo);
        }
        break;
      case R.id.cameraIcon:
        // Camera clicks are handled by the RxPermissions subscription, so nothing happens here.
        break;
      default:
        break;
    }
  }
}
