package com.ixvoro.android.bpush.api.implement;

/**
 * 基础请求对象
 */
public class BaseRequest {
}
