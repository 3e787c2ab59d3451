/*
 * Turns an OkHttp response into a Result subclass. parse reads the concrete type argument from the
 * subclass's generic superclass and creates an instance with its no-argument constructor. It fills
 * in the request id, status code and headers, then hands the partly filled result to parseBody.
 * Any failure is logged and rethrown as an IOException that carries the original as its cause. The
 * body is closed afterwards unless shouldClose returns false.
 */
package com.ixvoro.android.aliyun.sls.core.handler;

import com.ixvoro.android.aliyun.sls.SlsLogger;
import com.ixvoro.android.aliyun.sls.core.Result;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

public abstract class AbstractResponseHandler<T extends Result> implements ResponseHandler<T> {

    public abstract T parseBody(Response response, T result) throws Exception;

    /**
     * A header name that repeats ends up as a single entry holding the last value seen.
     */
    private Map<String, String> parseHeaders(Response response) {
        Map<String, String> responseHeader = new HashMap<String, String>();
        Headers headers = response.headers();
        for (int i = 0; i < headers.size(); i++) {
            responseHeader.put(headers.name(i), headers.value(i));
        }
        return responseHeader;
    }

    public static void closeQuietly(Response response) {
        try {
            response.body().close();
        } catch (Exception e) {
        }
    }

    /**
     * A subclass must extend this class directly with a concrete type argument; otherwise the
     * ParameterizedType cast fails and surfaces to the caller as an IOException.
     */
    @Override
    public T parse(Response response) throws IOException {
        T obj = null;
        try {
            // The result type is taken from the subclass's generic type argument
            Class<T> entityClass = (Class<T>) ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            obj = entityClass.newInstance();
            if(obj != null) {
                obj.setRequestId(response.header("x-log-requestid"));
                obj.setStatusCode(response.code());
                obj.setHeaders(parseHeaders(response));
                obj = parseBody(response, obj);
            }
        } catch (Exception e) {
            IOException ce = new IOException(e.getMessage(), e);
            e.printStackTrace();

            SlsLogger.logError(e);

            throw ce;
        }finally {
            if (shouldClose()) {
                closeQuietly(response);
            }
        }

        return obj;
    }

    /**
     * Override to return false when parseBody leaves the body open for the caller to read after
     * parse returns.
     */
    public boolean shouldClose() {
        return true;
    }
}
