package com.ixvoro.android.transportboss.model.user;

import com.ixvoro.android.transportboss.config.model.UserModel;

import java.util.List;

/**
 * What the password reset carries from the code check to the new-password screen, as JSON.
 */
public class ResetPasswordPack {

    public String mobile;
    /**
     * The verified SMS code
     */
    public String code;
    /**
     * The accounts linked to the phone number, to pick one from
     */
    public List<UserModel> userOptions;
}
