/*
 * Collects a handwritten signature on a drawing view and hands the saved image's path back to the
 * activity that started it. The clear button wipes the canvas. The submit button checks the stroke
 * count, asks for confirmation, then writes a timestamped JPEG into the cache directory. It
 * returns the path under the "PIC_PATH" extra with RESULT_OK and finishes. If the save fails, the
 * screen stays open so the user can try again.
 */
package com.ixvoro.android.transportboss.view.pushmessage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.handwritesign.LinePathView;
import com.ixvoro.android.transportboss.util.DialogUtils;
import com.ixvoro.android.v5.v5comm.ImageUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 手写签名界面。
 */
public class HandSignActivity extends BaseActivity
{
    Button btnClear;
    Button btnSubmit;
    LinePathView signView;

    /**
     * Created in onCreate before initViews runs; it is only used to find the cache directory when
     * saving.
     */
    ImageUtils storageHelper;

    /**
     * One listener serves both buttons and picks the action by comparing the clicked view's id.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnClear.getId()) {
                clearSignature();
            } else if (v.getId() == btnSubmit.getId()) {
                saveSignature();
            }
        }
    };

    private void clearSignature() {
        signView.clear();
    }

    private void saveSignature() {
        // At least three strokes are required, so a signature of zero, one or two strokes is
        // rejected before any dialog appears.
        if (signView.strokeCount <= 2) {
            ToastUtil.show(context, "未签名或签名太随意");
            return;
        }

        // Saving happens only when the user confirms. The dialog's other action is null, so
        // cancelling does nothing and the drawn signature stays.
        DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The 14-digit yyyyMMddHHmmss local-time stamp makes the file name
                // signPic<stamp>.jpg inside the cache directory.
                String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                String path = String.format("%s/signPic%s.jpg",
                        storageHelper.getCacheDirPath(context),
                        time);
                try {
                    signView.saveToFile(path, true, 5);

                    ToastUtil.show(context, "操作完成！");

                    // 关闭，并返回签名图片路径
                    Intent intent = new Intent();
                    intent.putExtra("PIC_PATH", path);
                    setResult(Activity.RESULT_OK, intent);

                    // Finishing with the result set is what delivers the path to the caller's
                    // onActivityResult.
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.show(context, "保存签名出错");
                }
            }
        };

        DialogUtils.showConfirmDialog(context, "是否确认提交签名？", okClickListener, null);
    }

    private void initViews() {
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        signView = findViewById(R.id.signView);
        btnClear = findViewById(R.id.btnClear);
        btnSubmit = findViewById(R.id.btnSubmit);

        btnClear.setOnClickListener(buttonClickListener);
        btnSubmit.setOnClickListener(buttonClickListener);

        signView.setBackColor(this.getResources().getColor(R.color.backWhite));
        signView.setPenColor(this.getResources().getColor(R.color.brandPrimary));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 画布大小会随着配置改变而改变，已有笔迹时提示用户签名将清空
        if (signView.strokeCount >= 1) {
            ToastUtil.show(context, "签名区域发生变化，签名将清空");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign);

        storageHelper = new ImageUtils();
        initViews();
    }

    @Override
    public void initData(Bundle arguments) {

    }
}
