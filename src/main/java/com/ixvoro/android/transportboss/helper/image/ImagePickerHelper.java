/*
 * Builds, but does not launch, an Intent for MultiImageSelectorActivity, with camera capture
 * enabled, a selection mode and a file provider authority as extras.
 */
package com.ixvoro.android.transportboss.helper.image;

import android.content.Context;
import android.content.Intent;

import com.ixvoro.android.v5.v5comm.ImageSelector.MultiImageSelectorActivity;

public class ImagePickerHelper {

    public static Intent createImagePickerIntent(Context ctx){
        Intent imagePickerIntent = new Intent(ctx, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        imagePickerIntent.putExtra("show_camera",true);
        // 是否多选
        imagePickerIntent.putExtra("select_count_mode", 0);
        // The activity reads this under the key file_provider_autority, spelled as here.
        imagePickerIntent.putExtra("file_provider_autority", "com.ixvoro.android.transportboss");

        return  imagePickerIntent;
    }
}
