package com.ixvoro.android.transportboss.acra;

import android.content.Context;

import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

/**
 * ACRA sender: the collected report, as JSON, goes out through CrashReporter (the log upload).
 */
public class ZcjbReportSender implements ReportSender {

    @Override
    public void send(Context context, CrashReportData errorContent) throws ReportSenderException {
        try {
            new CrashReporter(errorContent.toJSON().toString()).send();
        } catch (RuntimeException e) {
            throw new ReportSenderException("crash report not sent", e);
        }
    }
}
