/*
 * Response envelope filled by Gson: a is the status checked against 200, b the message and c the
 * typed payload.
 */
package com.ixvoro.android.bpush.api.implement;

// 字段名即 Gson 解析时对应的 JSON 键名
public class BPResponse<T> {

    public int a;

    public String b;

    public T c;

    @Override
    public String toString() {
        return "BPResponse{" +
                "status=" + a +
                ", message='" + b + '\'' +
                ", data=" + c +
                '}';
    }
}
