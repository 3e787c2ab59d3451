/*
 * Keeps app session data in one private SharedPreferences file, reached through a lazily created
 * shared instance: address version, balance alert settings, extra app info, login and user records
 * stored as JSON, plus the server base URL and two flags. Models are written with JsonUtils.toJson
 * and read back with JsonUtils.fromJson. The user record is also cached in memory, so getUserInfo,
 * setUserInfo and clearUser must stay in step. getBalanceAlert reads the user to tie the alert
 * settings to the current site. Writes use apply, so the in-memory preferences change at once and
 * disk is written in the background.
 */
package com.ixvoro.android.transportboss.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.application.BaseApplication;
import com.ixvoro.android.transportboss.config.model.AlertBalanceModel;
import com.ixvoro.android.transportboss.config.model.AppExtraInfo;
import com.ixvoro.android.transportboss.config.model.LoginModel;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.data.address.AddressDao;

/**
 * 缓存 Helper, 采用 SharePreferences
 */
public class PrefsStore {

    private static final String KEY_ADDRESS_VERSION = "ADDRESS_VERSION";
    private static final String KEY_BALANCE_ALERT_SET_INFO = "BALANCE_ALERT_SET_INFO";
    private static final String KEY_APP_EXTRA_INFO = "KEY_APP_EXTRA_INFO";
    private static final String KEY_LOGIN_INFO = "login_info";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_SITE_RECHARGE_STATE = "site_recharge_state";
    private static final String KEY_ENTER_APP = "enter_app";
    private static final String KEY_SERVER_BASE_URL = "server_base_url";

    /**
     * Declared volatile so the double-checked creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile PrefsStore instance;
    private SharedPreferences prefs = null;
    /**
     * In-memory copy of the stored user; null until the first read, and after clearUser or
     * setUserInfo(null).
     */
    private UserModel userModel;

    public PrefsStore() {
        Context context = BaseApplication.getAppContext();
        prefs = context.getSharedPreferences("sp_name", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                // Checked again inside the lock so two threads racing past the outer check create
                // only one instance.
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    public long getAddressVersion() {
        long count = AddressDao.countAddresses();
        long version;
        // With no addresses stored, -1 is returned whatever version is saved, so an empty address
        // table reads the same as one never versioned.
        if (count == 0) {
            version = -1;
        } else {
            String value = KEY_ADDRESS_VERSION;
            version = prefs.getLong(value, -1);
        }
        return version;
    }

    public synchronized AlertBalanceModel getBalanceAlert() {
        // A missing entry yields a fresh default model of this site that is not persisted.
        String json = prefs.getString(KEY_BALANCE_ALERT_SET_INFO, null);
        if (json == null) {
            AlertBalanceModel model = new AlertBalanceModel();
            model.ownerSiteId = getUserInfo().ownerSiteId;
            return model;
        }
        AlertBalanceModel model = JsonUtils.fromJson(json, AlertBalanceModel.class);
        // 判断是否是同一个站点
        UserModel user = getUserInfo();
        // An alert saved for another site, or for none, is taken over by the current site with the
        // alert switched back on and saved again; the nested setBalanceAlert call reenters the
        // same monitor.
        if (model.ownerSiteId == null || !model.ownerSiteId.equals(user.ownerSiteId)) {
            model.ownerSiteId = user.ownerSiteId;
            model.isOpen = true;
            setBalanceAlert(model);
        }
        return model;
    }

    public synchronized AppExtraInfo getAppExtraInfo() {
        String json = prefs.getString(KEY_APP_EXTRA_INFO, null);
        // A missing entry gives a default object that is not saved.
        if (json == null) {
            return new AppExtraInfo();
        }
        return JsonUtils.fromJson(json, AppExtraInfo.class);
    }

    public LoginModel getLoginInfo() {
        String json = prefs.getString(KEY_LOGIN_INFO, null);
        LoginModel loginModel = null;
        if (json != null) {
            try {
                loginModel = JsonUtils.fromJson(json, LoginModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loginModel;
    }

    public synchronized UserModel getUserInfo() {
        UserModel user = userModel;
        // Once loaded, the user is served from the cache, so later changes must go through
        // setUserInfo or clearUser to be seen.
        if (user != null) {
            return user;
        }
        String json = prefs.getString(KEY_USER_INFO, null);
        if (json != null) {
            userModel = JsonUtils.fromJson(json, UserModel.class);
        }
        // Still null when no user record is stored.
        return userModel;
    }

    /**
     * 清空用户信息
     */
    public synchronized void clearUser() {
        userModel = null;
        SharedPreferences.Editor editor = prefs.edit();
        // A null string removes the key in SharedPreferences, and the recharge flag is reset to
        // false along with the user.
        editor.putString(KEY_USER_INFO, null);
        editor.putBoolean(KEY_SITE_RECHARGE_STATE, false);
        editor.apply();
    }

    public void setEnterAppState(boolean state) {
        prefs.edit().putBoolean(KEY_ENTER_APP, state).apply();
    }

    public void setAddressVersion(long version) {
        SharedPreferences.Editor editor = prefs.edit();
        String key = KEY_ADDRESS_VERSION;
        editor.putLong(key, version);
        editor.apply();
    }

    public synchronized void setBalanceAlert(AlertBalanceModel model) {
        if (model == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_BALANCE_ALERT_SET_INFO, JsonUtils.toJson(model));
        editor.apply();
    }

    public synchronized void setAppExtraInfo(AppExtraInfo info) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null argument deletes the entry, so the next getAppExtraInfo returns a fresh default.
        if (info == null) {
            editor.remove(KEY_APP_EXTRA_INFO);
        } else {
            editor.putString(KEY_APP_EXTRA_INFO, JsonUtils.toJson(info));
        }
        editor.apply();
    }

    public void setLoginInfo(LoginModel loginModel) {
        // A null login is ignored and leaves the saved login untouched, so this setter cannot
        // clear it.
        if (loginModel == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_LOGIN_INFO, JsonUtils.toJson(loginModel));
        editor.apply();
    }

    public String getServerBaseUrl() {
        return prefs.getString(KEY_SERVER_BASE_URL, null);
    }

    public void setServerBaseUrl(String baseUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        String key = KEY_SERVER_BASE_URL;
        editor.putString(key, baseUrl).apply();
    }

    public synchronized void setUserInfo(UserModel user) {
        // The cache is updated before the write so getUserInfo sees the new user at once; null
        // clears both the cache and the stored entry but, unlike clearUser, leaves the recharge
        // flag alone.
        userModel = user;
        SharedPreferences.Editor editor = prefs.edit();
        String value = user != null ? JsonUtils.toJson(user) : null;
        editor.putString(KEY_USER_INFO, value);
        editor.apply();
    }
}
