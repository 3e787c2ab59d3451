package com.ixvoro.android.aliyun.sls.result;

import com.ixvoro.android.aliyun.sls.core.Result;

/**
 * The log service's answer to a posted LogGroup.
 */
public class PostLogResult extends Result {
}
