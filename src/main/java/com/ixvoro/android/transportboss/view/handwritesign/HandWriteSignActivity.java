/*
 * Hosts a signature pad: the clear button wipes the pad, and the save button shows the signature,
 * cropped, in an image view below it. The pad's colors and guide text are set in onCreate, before
 * the view is first sized, so they are painted into its first background.
 */
package com.ixvoro.android.transportboss.view.handwritesign;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.ImageViewEx;

public class HandWriteSignActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handwritesign_activity);
        initViews();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    LinePathView signView;
    Button btnClear;
    Button btnSave;
    ImageViewEx signImage;


    /**
     * One listener serves both buttons and dispatches on the id of the clicked view.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == btnClear.getId()) {
                clearSign();
            } else if (v.getId() == btnSave.getId()) {
                saveSign();
            }
        }
    };

    private void clearSign() {
        //清空
        signView.clear();
    }

    private void saveSign() {
        // Cropped to the drawn area plus 10 px of padding. The guide text and its grid are painted
        // into the pad's bitmap, so they fall inside the crop too.
        Bitmap bitmap = signView.exportBitmap(true, 10);
        signImage.setImageDrawable(null);
        signImage.setImageBitmap(bitmap);
        signImage.setVisibility(View.VISIBLE);
    }


    //初始化views
    private void initViews() {
        //初始化控件
        signView = findViewById(R.id.signView);
        btnClear = findViewById(R.id.btnClear);
        btnSave = findViewById(R.id.btnSave);
        signImage = findViewById(R.id.signImage);

        //绑定事件
        btnClear.setOnClickListener(clickListener);
        btnSave.setOnClickListener(clickListener);
        // Stays hidden until the first save makes it visible.
        signImage.setVisibility(View.GONE);

        //画笔设置
        signView.setBackColor(getResources().getColor(R.color.app_background));//背景
        signView.setPenColor(getResources().getColor(R.color.text_primary));//画笔颜色

        // Drawn as faint guide characters spread across the pad, each with a dashed cross behind
        // it.
        signView.setText("快运掌柜");//填充文字
    }

}
