/*
 * Maps environment names to backend base URLs and tracks the active one through the base URL
 * stored in PrefsStore, falling back to the ENV_PUBLISH entry when nothing is stored. The name and
 * index lookups work backwards from the stored URL to this table. switchEnv writes a table URL
 * into preferences, where ApiClient.createService reads it.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.session.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ApiEnvironment {

    /**
     * Filled once in the static block; keys are environment names and values are base URLs ending
     * in a slash.
     */
    private static final HashMap<String, String> baseUrls = new HashMap<>();

    public static final String ENV_PUBLISH = "PUBLISH";

    static {
        baseUrls.put(ENV_PUBLISH, "https://ltlv5.logistics.example/ltlv5-boss/");
        baseUrls.put("DEV1", "http://v5-dev1.logistics.example/ltlv5-boss/");
        baseUrls.put("DEV2", "http://v5-dev2.logistics.example/ltlv5-boss/");
        baseUrls.put("TEST1", "http://v5-test1.logistics.example/ltlv5-boss/");
        baseUrls.put("UAT1", "http://v5-uat1.logistics.example/ltlv5-boss/");
        baseUrls.put("UAT2", "http://v5-uat2.logistics.example/ltlv5-boss/");
        baseUrls.put("AUTO-TEST", "http://v5-autotest1.logistics.example/ltlv5-boss/");
        baseUrls.put("PERSONAL", "http://10.64.230.247:8083/ltlv5-war/rest/");
    }

    /**
     * Returns the position in envNames() whose URL equals the current base URL, or -1 when the
     * stored URL matches no entry.
     */
    public static int currentEnvIndex(){
        String baseUrl = currentBaseUrl();
        if (baseUrl == null) return -1;
        for(int i = 0; i< envNames().size(); i++){
            if (baseUrl.equals(baseUrls.get(envNames().get(i))))
                return i;
        }
        return -1;
    }

    public static String currentBaseUrl(){
        String baseUrl = PrefsStore.getInstance().getServerBaseUrl();
        return baseUrl != null ? baseUrl : baseUrls.get(ENV_PUBLISH);
    }

    public static String currentEnvName() {
        int index = currentEnvIndex();
        // Example: a stored URL matching no entry gives index -1, so the name falls back to
        // ENV_PUBLISH and isTestEnv reports false.
        return index < 0 ? ENV_PUBLISH : envNames().get(index);
    }

    public static String getSyncResultUrl(){
        return "https://wallet.logistics.example/web/apppay/syncresult";
    }

    public static String getPayUrl(){
        return "https://wallet.logistics.example/web/apppay";
    }

    /**
     * The order comes from HashMap iteration reversed, not from insertion order in the static
     * block; indexes from currentEnvIndex refer to this list.
     */
    public static List<String> envNames() {
        List<String> list = new ArrayList<>();
        for(String name: baseUrls.keySet())
            list.add(name);
        Collections.reverse(list);
        return list;
    }

    public static boolean isTestEnv() {
        return !currentEnvName().equals(ENV_PUBLISH);
    }

    /**
     * An unknown name looks up null. The preference is written only when ConvertUtils.isEmpty
     * returns false for the URL. Cached services keep their old URL until
     * ApiClient.serviceCacheClear runs.
     */
    public static void switchEnv(String envName) {
        String baseUrl = baseUrls.get(envName);
        if (!ConvertUtils.isEmpty(baseUrl)) {
            PrefsStore.getInstance().setServerBaseUrl(baseUrl);
        }
    }
}
