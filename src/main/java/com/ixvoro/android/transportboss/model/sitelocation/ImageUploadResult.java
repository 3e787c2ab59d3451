package com.ixvoro.android.transportboss.model.sitelocation;

/**
 * One uploaded file: its id and the URL it can be loaded from.
 */
public class ImageUploadResult {

    public Long id;
    public String fileUrl;
}
