/*
 * Avatar setup response carrying the new image file path.
 */
package com.ixvoro.android.transportboss.model.response;

public class SetupAvatarResModel {
    public String filePath;
}
