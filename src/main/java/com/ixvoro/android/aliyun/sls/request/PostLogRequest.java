package com.ixvoro.android.aliyun.sls.request;

import com.ixvoro.android.aliyun.sls.log.LogGroup;

/**
 * One LogGroup to post to a log store of a project.
 */
public class PostLogRequest {

    public String project;
    public String logStore;
    public LogGroup logGroup;

    public PostLogRequest(String project, String logStore, LogGroup logGroup) {
        this.project = project;
        this.logStore = logStore;
        this.logGroup = logGroup;
    }
}
