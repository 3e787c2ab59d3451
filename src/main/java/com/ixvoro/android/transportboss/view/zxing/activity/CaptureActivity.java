/*
 * Runs a barcode-scanning screen: onCreate builds the toolbar, the scan-line animation and the
 * helpers, and each onResume creates a fresh CameraManager and opens the camera at once if the
 * preview surface still exists, or later from surfaceCreated. initCamera opens the driver, creates
 * the CaptureActivityHandler and maps the on-screen scan frame to camera pixels in scanRect, which
 * callers read through getScanRect together with getCameraManager and getHandler. handleDecode
 * beeps, vibrates and returns the text after a delay. onPause undoes the resume work, and
 * hasSurface, toggled by the surface callbacks, decides which path the next resume takes.
 */
package com.ixvoro.android.transportboss.view.zxing.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.sound.SoundPlayer;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.scanner.camera.manager.CameraManager;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.zxing.utils.CaptureActivityHandler;
import com.ixvoro.android.transportboss.view.zxing.utils.InactivityTimer;
import com.google.zxing.Result;
import com.ixvoro.android.transportboss.R;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Scans a barcode with the camera and returns its text to the caller
 * as the "scan_result" extra.
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {


    /**
     * Created once per camera session; onPause quits and clears it.
     */
    private CaptureActivityHandler handler;
    /**
     * Set while the preview surface exists, which lets onResume open the camera without waiting
     * for surfaceCreated.
     */
    private boolean hasSurface;
    private InactivityTimer lifecycleHelper;
    private SoundPlayer beepHelper;
    /**
     * Torch state is tracked here and reset to off on each resume, when a new CameraManager is
     * created.
     */
    private boolean flashOn;
    private CameraManager cameraManager;

    private RelativeLayout containerLayout;
    private RelativeLayout frameLayout;
    private View scanLine;
    private ImageView flashButton;
    private SurfaceView surfaceView = null;
    /**
     * Scan frame in camera pixel coordinates, null until a camera has opened successfully.
     */
    private Rect scanRect = null;

    Toolbar toolbar;

    /**
     * Both the OK button and cancelling the dialog finish the activity, so the screen does not
     * stay open without a camera.
     */
    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("相机打开出错，请稍后重试");// 相机打开出错，请稍后重试
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }

        });
        builder.show();
    }

    /**
     * Reads the platform's internal status bar dimension through reflection; any failure is logged
     * and yields 0, leaving the scan frame's top unadjusted.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, which getDimensionPixelSize turns into pixels.
            int statusBarHeight = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(statusBarHeight);
        } catch (Exception e) {
            LogUtil.logError("快件查询-扫描页",e.getMessage());
            return 0;
        }
    }

    private void finishWithResult(String resultString) {
        // TextUtils.isEmpty also covers null, so an empty or null scan returns RESULT_CANCELED
        // with no extra.
        if (!TextUtils.isEmpty(resultString)) {
            Intent intent = new Intent();
            intent.putExtra("scan_result", resultString);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Initialize the camera.
     *
     * @param surfaceHolder The surface object which the camera will draw preview frames into.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // Checked before the try, so this exception is not turned into the error dialog.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A late surface callback after the camera has opened must not open it again.
        if (cameraManager.isOpen()) {
            Log.w("快件查询-扫描页", "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // onResume clears handler, so a fresh one is made per resume; otherwise the existing
            // one is kept.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager, CaptureActivityHandler.ALL_MODE);
            }
            // Only reached when openDriver did not throw, so scanRect is computed from an opened
            // camera's resolution.
            updateScanRect();
        } catch (IOException ioe) {
            Log.w("快件查询-扫描页", ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Log.w("快件查询-扫描页", "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    /**
     * Maps the frame's position and size within the container to camera pixels, so scanRect covers
     * the same share of the camera image as the frame covers of the container.
     */
    private void updateScanRect() {
        // Width comes from the resolution's y and height from its x, treating the camera
        // resolution as rotated relative to the view.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        frameLayout.getLocationInWindow(location);
        int left = location[0];
        // getLocationInWindow counts from the top of the window; subtracting the status bar height
        // measures top from below the bar.
        int top = location[1] - getStatusBarHeight();
        int width = frameLayout.getWidth();
        int height = frameLayout.getHeight();
        int containerWidth = containerLayout.getWidth();
        int containerHeight = containerLayout.getHeight();
        // Scales view pixels to camera pixels, multiplying before dividing to keep integer
        // precision. For example, left 100 in a 1080-wide container with camera width 720 gives
        // 100*720/1080 = 66. A container with width 0 throws ArithmeticException, which
        // initCamera catches as a RuntimeException.
        int x = left * cameraWidth / containerWidth;
        int y = top * cameraHeight / containerHeight;
        int widthRatio = width * cameraWidth / containerWidth;
        int heightRatio = height * cameraHeight / containerHeight;
        scanRect = new Rect(x, y, x + widthRatio, y + heightRatio);
    }

    /**
     * A valid barcode has been found: beep, vibrate and return the result after a short delay.
     *
     * @param rawResult   The contents of the barcode.
     * @param bundle The extras
     */
    public void handleDecode(final Result rawResult, Bundle bundle) {
        lifecycleHelper.onActivity();
        beepHelper.playBeep();
        beepHelper.vibrate(200L);
        // The 800 ms delay lets the beep and the 200 ms vibration run before the activity
        // finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithResult(rawResult.getText());
            }
        }, 800);
    }

    /**
     * Needs setContentView and the toolbar lookup done first, as onCreate does, because it calls
     * findViewById and uses toolbar.
     */
    private void initViews() {
        //初始化toolbar
        toolbar.setTitle("快件查询");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line before, so it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        containerLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        frameLayout = (RelativeLayout) findViewById(R.id.capture_container);
        scanLine = findViewById(R.id.capture_scan_line);
        flashButton = (ImageView) findViewById(R.id.image_toggle_button);
        flashButton.setOnClickListener(this);
        lifecycleHelper = new InactivityTimer(this);
        beepHelper = new SoundPlayer(this);

        // Moves the scan line from the top of its parent (0) to one full parent height down (1f),
        // then restarts, sweeping across the frame.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1f);
        mAnimation.setDuration(1500 * 3);// 动画持续时间
        mAnimation.setRepeatCount(-1);// 重复次数
        mAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(mAnimation);

    }

    /**
     * Flips flashOn first, then drives the light and the button image to match it.
     */
    protected void toggleFlash() {
        if (flashOn) {
            flashOn = false;
            cameraManager.offLight();
            flashButton.setBackgroundResource(R.drawable.flash_off);
        } else {
            flashOn = true;
            cameraManager.openLight();
            flashButton.setBackgroundResource(R.drawable.flash_on);
        }
    }

    @Override
    public void onClick(View v) {
        // The flash button is the only view this activity registers with this listener.
        if (v.getId() == R.id.image_toggle_button) {
            toggleFlash();
        }
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Keeps the display on while scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initViews();
    }

    @Override
    protected void onDestroy() {
        lifecycleHelper.shutdown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Quitting and clearing the handler lets the next initCamera create a new one for the new
        // CameraManager.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        lifecycleHelper.onPause();
        beepHelper.release();
        cameraManager.closeDriver();
        // Without a surface, the callback added in onResume is removed so surfaceCreated cannot
        // open the camera while paused; with a surface it stays registered for reuse.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new CameraManager per resume pairs with closeDriver in onPause.
        cameraManager = new CameraManager(getApplication());
        // Matches the button image to flashOn being false for the new session.
        flashOn = false;
        flashButton.setBackgroundResource(R.drawable.flash_off);
        handler = null;
        // If the surface survived the pause, the camera opens now; otherwise opening waits for
        // surfaceCreated.
        if (hasSurface) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            initCamera(surfaceHolder);
        } else {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }
        lifecycleHelper.onResume();
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Rect getScanRect() {
        return scanRect;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; if it reaches initCamera, that method throws
        // IllegalStateException.
        if (holder == null) {
            Log.e("快件查询-扫描页", "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first creation after a destroy opens the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface.
        hasSurface = false;
    }

    /**
     * Null while paused and before the camera has opened.
     */
    public Handler getHandler() {
        return handler;
    }

}
