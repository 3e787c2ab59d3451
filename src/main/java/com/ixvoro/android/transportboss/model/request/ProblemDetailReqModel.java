/*
 * Paged request from a register begin date, with pageSize defaulting to 50 and currentPage to 0.
 */
package com.ixvoro.android.transportboss.model.request;

import org.joda.time.DateTime;

public class ProblemDetailReqModel {
    public int currentPage;
    public int pageSize = 50;

    /**
     * registerDateBegin : 12556826400
     */

    public DateTime registerDateBegin;
}
