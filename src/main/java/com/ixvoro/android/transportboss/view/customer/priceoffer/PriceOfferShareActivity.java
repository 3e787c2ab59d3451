/*
 * Shows a price offer's QR code, which is loaded asynchronously from the offer's qrCodeImageUrl
 * after the offer is parsed from the "data" intent extra. From this screen the user can copy the
 * offer's share URL to the clipboard or save the QR image as a JPEG under DCIM. One click listener
 * serves all three controls and picks the action by view id. qrCodeBitmap is set only after a
 * successful load, so saving earlier does nothing. A failed load closes the screen.
 */
package com.ixvoro.android.transportboss.view.customer.priceoffer;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.api.CustomerPriceOfferApi;
import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceOffer;
import com.ixvoro.android.transportboss.util.BitmapLoader;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.transportboss.util.JsonUtils;

import java.io.File;
import java.util.Date;

import rx.functions.Action1;

public class PriceOfferShareActivity extends BaseActivity {

    ImageView qrCodeImageView;
    LinearLayout copyLinkLayout;
    LinearLayout saveImageLayout;
    ImageView backButton;
    CustomerPriceOfferApi helper;
    private Bitmap qrCodeBitmap;
    private CustomerPriceOffer offer;

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Compares the clicked view's id with the id of each view that registered this
            // listener.
            if (v.getId() == copyLinkLayout.getId()) {
                copyShareLink();
            } else if (v.getId() == saveImageLayout.getId()) {
                saveQrCodeToGallery();
            } else if (v.getId() == backButton.getId()) {
                // Qualifies super with the activity name, because a plain super inside the
                // anonymous listener would refer to the listener's own superclass.
                PriceOfferShareActivity.super.onBackPressed();
            }
        }

    };

    private void copyShareLink() {
        String shareUrl = offer.sharedQuotationDetailListUrl;
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "copytext" is only the clip's label; the copied text is the share URL.
        ClipData cd = ClipData.newPlainText("copytext", shareUrl);
        //将ClipData内容放到系统剪贴板里。
        cmb.setPrimaryClip(cd);
        AppUtils.showToast("成功复制到剪贴板");
    }

    private void saveQrCodeToGallery() {
        // Checks the permission without requesting it, so if it is missing the user only gets a
        // toast.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.show(context, "未授予访问外部存储的权限");
            return;
        }
        ImageUtils saver = new ImageUtils();
        // Builds the path from the external storage root plus DCIM, with a file name of "CPrice"
        // followed by a yyyyMMddHHmmss timestamp of the current time.
        String targetPath = String.format("%s/CPrice%s.jpg",
                Environment.getExternalStorageDirectory() + "/DCIM",
                DateUtils.format(new Date(), "yyyyMMddHHmmss"));
        // Null until the QR image has loaded, so a tap before then does nothing and shows no
        // message.
        if (qrCodeBitmap != null) {
            // Saves an immutable copy made with the same config, not the bitmap shown in the image
            // view.
            saver.saveBitmap(qrCodeBitmap.copy(qrCodeBitmap.getConfig(), false), targetPath, 80);
            ToastUtil.show(context,
                    String.format("二维码已保存到%s", targetPath));
            // Asks the media scanner to index the new file so gallery apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(targetPath)));
            sendBroadcast(intent);
        }
    }

    @Override
    public void initData(Bundle arguments) {

    }

    private void initViews() {
        qrCodeImageView = findViewById(R.id.qrCodeImageView);
        copyLinkLayout = findViewById(R.id.copyLinkLayout);
        saveImageLayout = findViewById(R.id.saveImageLayout);
        backButton = findViewById(R.id.backButton);
        copyLinkLayout.setOnClickListener(clickListener);
        saveImageLayout.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
    }

    private void loadQrCode() {
        // Hidden while the image loads; the callback shows it again whether or not the load
        // succeeds.
        backButton.setVisibility(View.INVISIBLE);
        String json = getIntent().getStringExtra("data");
        offer = JsonUtils.fromJson(json, CustomerPriceOffer.class);
        showWaiting();
        BitmapLoader.loadBitmap(offer.qrCodeImageUrl)
                .subscribe(new Action1<Bitmap>() {

                    @Override
                    public void call(Bitmap bitmap) {
                        hideWaiting();
                        backButton.setVisibility(View.VISIBLE);
                        // A null bitmap means the load failed: the user is told, and the activity
                        // closes.
                        if (bitmap == null) {
                            ToastUtil.show(context, "获取二维码失败");
                            finish();
                        } else {
                            qrCodeBitmap = bitmap;
                            qrCodeImageView.setImageBitmap(qrCodeBitmap);
                        }
                    }

                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_price_offer_share_layout);
        helper = new CustomerPriceOfferApi();
        initViews();
        // Runs after initViews, because loadQrCode uses backButton and qrCodeImageView, which
        // initViews looks up.
        loadQrCode();
    }
}
