/*
 * Holds the mutable base URL; useTestServer switches it between the test and production endpoints.
 */
package com.ixvoro.android.bpush.api;

public class ApiConfig {

    static String baseUrl = "https://push-service.example/apppush/";

    public static void useTestServer(boolean isTest) {
        baseUrl = isTest ? "http://10.30.5.2:8050/apppush/" : "https://push-service.example/apppush/";
    }
}
