/*
 * Gives ACRA its report sender: every create call returns a new ZcjbReportSender and ignores the
 * context and configuration passed in.
 */
package com.ixvoro.android.transportboss.acra;

import android.content.Context;

import org.acra.config.ACRAConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

public class ZcjbSenderFactory implements ReportSenderFactory {
    @Override
    public ReportSender create(Context context, ACRAConfiguration config) {
        return new ZcjbReportSender();
    }
}
