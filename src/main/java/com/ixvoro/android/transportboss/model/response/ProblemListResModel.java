/*
 * Complaint list page: a udf1 value and the ProblemDetailResModel entries.
 */
package com.ixvoro.android.transportboss.model.response;

import java.util.List;

/**
 * Description：客诉列表
 */
public class ProblemListResModel {

    public Long udf1;

    public List<ProblemDetailResModel> responseDataList;
}
