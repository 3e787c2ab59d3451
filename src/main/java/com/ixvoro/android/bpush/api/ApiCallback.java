/*
 * Base for request callbacks that turns a JSON reply into the typed response and delivers the
 * outcome on the main thread. The response type is read from the subclass's generic superclass,
 * parsing runs on the caller's thread, and both success and error dispatch go through ApiClient's
 * main-thread handler.
 */
package com.ixvoro.android.bpush.api;

import com.ixvoro.android.bpush.api.implement.BPResponse;
import com.ixvoro.android.bpush.util.JsonUtils;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ApiCallback<T extends BPResponse> {

    private Type getResponseType(Class<?> subClass) {
        Type superclass = subClass.getGenericSuperclass();
        if (superclass == null) {
            return null;
        }
        // Assumes the concrete class directly extends a parameterized ApiCallback, as the
        // anonymous classes here do; otherwise the cast throws and parseResponse reports code
        // 999992.
        ParameterizedType parameterized = (ParameterizedType) superclass;

        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /**
     * 请求错误回调
     *
     * @param msg       错误信息
     * @param errorCode 错误码
     */
    public abstract void onError(String msg, int errorCode);

    /**
     * 请求成功回调<br/>
     * 该方法运行在主线程中<br/>
     *
     * @param response 返回结果
     */
    public abstract void onSuccess(T response);


    private void dispatchError(String msg, int errorCode) {
        onError(msg, errorCode);
    }

    private void dispatchResponse(BPResponse response) {
        if (response == null) {
            postError("Json解析失败", 999992);
        } else {
            // Status 200 goes to onSuccess; any other status is posted again as an error, with the
            // response's message as text and its status as code.
            if (response.a == 200) {
                onSuccess((T) response);
            } else {
                postError(response.b, response.a);
            }
        }
    }

    void postError(String msg, int errorCode) {
        ApiClient.getInstance().runOnMainThread(() -> dispatchError(msg, errorCode));
    }

    void parseResponse(String json) {
        try {
            T response = JsonUtils.fromJson(json, getResponseType(getClass()));
            ApiClient.getInstance().runOnMainThread(() -> dispatchResponse(response));
        } catch (Exception e) {
            e.printStackTrace();
            postError("Json解析失败", 999992);
        }
    }
}
