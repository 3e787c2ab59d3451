/*
 * Quote result with fee lists, an analysis list, a detail flag and per-area sub-level fees.
 */
package com.ixvoro.android.transportboss.model.response;

import java.util.List;

public class InsureMeasureResModel {

    public List<QuoteResultResModel> dataList;

    public List<QuoteResultResModel> analyzeList;

    public Boolean searchDetail;

    public List<SubLevelQuoteResultModel> subLevelFeeList;
}
