/*
 * Lets the user add feedback to a crash description and sends the combined report. The send
 * button, back press and destruction all lead to sendReport. sendReport builds the text, sends it
 * through CrashReporter when crash reporting is enabled and logs it. It then sets reported, so
 * later back or destroy paths skip sending.
 */
package com.ixvoro.android.transportboss.view.crash;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.acra.CrashReporter;
import com.ixvoro.android.transportboss.config.AppConfig;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

public class CrashPageActivity extends BaseActivity {

    @BindView(R.id.activity_crash_page_et_feedback)
    EditText etFeedback;
    @BindView(R.id.activity_crash_page_btn_send)
    Button btnSend;

    private String crashContent;
    private boolean reported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pan mode shifts the window instead of resizing it, which keeps the feedback field
        // visible when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_page);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // If the bundle has no "crashContent" entry, crashContent is null and the report starts
        // with the text "null".
        crashContent = savedInstanceState.getString("crashContent");
    }

    @OnClick(R.id.activity_crash_page_btn_send)
    public void onClick() {
        sendReport();
        // onClick has already sent the report, so the reported flag stops onBackPressed from
        // sending a second copy.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!reported) {
            sendReport();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!reported) {
            sendReport();
        }
    }

    private void sendReport() {
        String feedback = etFeedback.getText().toString();
        StringBuilder reportContentBuilder = new StringBuilder();
        reportContentBuilder.append(crashContent);
        // Feedback is added only when it is non-empty, after a labelled header line.
        if (!feedback.isEmpty()) {
            reportContentBuilder.append('\n')
                    .append("用户反馈信息:")
                    .append('\n').append(feedback).append('\n');
        }

        // Any failure while sending or logging is logged instead of thrown, and reported is still
        // set afterwards.
        try {
            if (AppConfig.isCrashReportEnabled()) {
                CrashReporter reporter = new CrashReporter(reportContentBuilder.toString());
                reporter.send();
            }
            LogUtil.logInfo("异常反馈页面", reportContentBuilder.toString());
        } catch (Exception e) {
            LogUtil.logInfo("异常反馈页面", e.toString());
        }
        reported = true;
    }
}
