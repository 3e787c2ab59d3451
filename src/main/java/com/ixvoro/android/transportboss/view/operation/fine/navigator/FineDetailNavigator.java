/*
 * Gives callers one static entry point that forwards a fine id and deliverNo to
 * FineDetailActivity.openFineDetail.
 */
package com.ixvoro.android.transportboss.view.operation.fine.navigator;

import com.ixvoro.android.transportboss.view.operation.bill.fine.FineDetailActivity;

public class FineDetailNavigator {

    public static void openFineDetail(Long fineId, String deliverNo){
        FineDetailActivity.openFineDetail(fineId, deliverNo);
    }
}
