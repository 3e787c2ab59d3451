/*
 * Builds and caches Retrofit service proxies for the backend. createService reads the base URL
 * from ApiEnvironment and reuses one lazily built OkHttpClient that carries AuthInterceptor. It
 * then configures a Jackson mapper for request and response bodies and stores each proxy under its
 * interface class. Later calls for the same class return the cached proxy, so serviceCacheClear
 * must run after the base URL changes before new proxies use the new URL.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.util.datetime.KYZGDateTimeModule;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.joda.time.DateTimeZone;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ApiClient {

    private static OkHttpClient httpClient;
    /**
     * Keyed by service interface class; each proxy stays bound to the base URL that was current
     * when it was built.
     */
    private static final HashMap<Class, Object> clearServiceCache = new HashMap<>();

    public static void serviceCacheClear() {
        clearServiceCache.clear();
    }

    /**
     * Each call returns a fresh builder. Connect and read each time out after 20 seconds, and
     * failed connections are not retried, so callers see the first failure.
     */
    public static OkHttpClient.Builder newHttpClientBuilder() {
        // 设置超时时间
        return new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                // 添加拦截器
                .addInterceptor(new AuthInterceptor())
                .retryOnConnectionFailure(false);
    }

    public static ApiService getApiService() {
        return createService(ApiService.class);
    }

    public static <T> T createService(Class<T> serviceClass) {
        // A cache hit returns the old proxy even if the environment was switched since it was
        // built.
        if (clearServiceCache.containsKey(serviceClass)) {
            return (T) clearServiceCache.get(serviceClass);
        }

        String baseUrl = ApiEnvironment.currentBaseUrl();
        OkHttpClient httpClient = getHttpClient();
        // Field visibility ANY lets Jackson read and write fields directly, private ones included,
        // without getters or setters.
        ObjectMapper objectMapper = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

        // Date values use this text pattern in the device's default locale and time zone, and the
        // Joda default zone is converted so the mapper uses the same zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        objectMapper.setDateFormat(dateFormat);
        objectMapper.setTimeZone(DateTimeZone.getDefault().toTimeZone());
        objectMapper.registerModule(new KYZGDateTimeModule());
        // Unknown JSON properties are skipped instead of failing deserialization, and null fields
        // are left out when serializing request bodies.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .client(httpClient)
                .build();

        T service = retrofit.create(serviceClass);
        clearServiceCache.put(serviceClass, service);
        return service;
    }


    /**
     * Built on first use and then shared by every service; it is not rebuilt when the environment
     * changes.
     */
    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = newHttpClientBuilder()
                    .build();
        }
        return httpClient;
    }
}
