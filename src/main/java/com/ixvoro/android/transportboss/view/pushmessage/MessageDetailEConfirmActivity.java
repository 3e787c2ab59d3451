/*
 * Shows one pending-confirmation message and lets the user sign it. loadMessage reads the
 * "MessageId" extra and asks the notice service for the message. onMessageLoaded stores it, and
 * bindMessage fills the text and picks what the sign area shows from signTime and status. The sign
 * button starts HandSignActivity with request code 99, and the returned image path is uploaded
 * with the message. A successful upload finishes this screen with RESULT_OK. Back is blocked while
 * a contract message is still UNDO.
 */
package com.ixvoro.android.transportboss.view.pushmessage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.BitmapLoader;
import com.ixvoro.android.transportboss.api.service.notice.NoticeRepo;
import com.ixvoro.android.transportboss.model.message.BFRMessage;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.transportboss.util.DialogUtils;

import rx.functions.Action1;

/**
 * 待确认事项消息详情界面
 */
public class MessageDetailEConfirmActivity extends BaseActivity {

    NoticeRepo messageService;
    /**
     * Null until onMessageLoaded succeeds; bindMessage, uploadSignature and checkContractSigned
     * read it.
     */
    private BFRMessage message;

    TextView titleText;
    TextView publishDateText;
    TextView publishOrgText;
    EditText articleText;
    ImageView statusIcon;
    TextView signStatusText;
    ImageView signImageView;
    Button signButton;

    private View.OnClickListener signClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, HandSignActivity.class);
            // Request code 99 is what onActivityResult matches before taking the returned
            // "PIC_PATH".
            startActivityForResult(intent, 99);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagedetaileconfirm);

        messageService = new NoticeRepo();
        initViews();
        // initViews has already hidden every sign-area view, so only what bindMessage turns on
        // later becomes visible.
        loadMessage();
    }

    @Override
    public void initData(Bundle arguments) {

    }

    private void bindMessage() {
        titleText.setText(message.title);
        publishDateText.setText(DateUtils.format(message.publishDate, null));
        publishOrgText.setText(message.publishOrgName);
        articleText.setText(message.articleBody);

        // There are three cases. Unsigned and UNDO shows the prompt and the button. Unsigned with
        // any other status shows nothing here. Signed shows the sign date and, when a URL exists,
        // the image.
        if (message.signTime == null) {
            if (message.status == BFRMessage.MsgStatus.UNDO) {
                // 显示签名按钮
                signStatusText.setTextColor(getResources().getColor(R.color.colorContent));
                signStatusText.setText("若超过截止时间未操作，则视为同意该电子函");
                signStatusText.setVisibility(View.VISIBLE);

                signButton.setVisibility(View.VISIBLE);

                // 设置签名按钮样式
                String hehe = String.format("签名\n截止日期 %s", DateUtils.format(message.operateEndTime, null));
                Spannable strs = new SpannableString(hehe);
                // Characters 0 to 2 cover the two-character label before the line break; it is
                // drawn 1.3 times the size of the deadline line.
                strs.setSpan(new RelativeSizeSpan(1.3f), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                signButton.setText(strs);
            }
        } else {
            // 显示签名信息
            signStatusText.setTextColor(getResources().getColor(R.color.textContent));
            String signTimeStr = DateUtils.format(message.signTime, null);
            String statusTxt = String.format("签字日期:%s", signTimeStr);
            signStatusText.setText(statusTxt);
            signStatusText.setVisibility(View.VISIBLE);

            // 显示签名图片
            if (!TextUtils.isEmpty(message.signUrl)) {
                // The bitmap arrives in the subscriber. A null bitmap keeps the image hidden and
                // shows an error toast instead.
                BitmapLoader.loadBitmap(message.signUrl).subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        if (bitmap != null) {
                            signImageView.setImageBitmap(bitmap);
                            signImageView.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.show(context, "加载签名图片出错");
                        }
                    }
                });
            }
        }

        // This runs after the signTime branch, so for OVERDUE the text below replaces any prompt
        // or sign date set above.
        if (message.status == BFRMessage.MsgStatus.CANCEL) {
            statusIcon.setImageResource(R.drawable.ic_cancel_yellow);
            statusIcon.setVisibility(View.VISIBLE);
        } else if (message.status == BFRMessage.MsgStatus.OVERDUE) {
            statusIcon.setImageResource(R.drawable.ic_cancel_gray);
            statusIcon.setVisibility(View.VISIBLE);

            signStatusText.setTextColor(getResources().getColor(R.color.colorContent));
            signStatusText.setText("已超过操作截止时间，视为同意该电子函");
            signStatusText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查是否签名合同。如果没签名，返回false
     */
    private boolean checkContractSigned() {
        // Returns false, after showing an alert, only for a CONTRACT message still in UNDO. A null
        // message or a null second type passes.
        if (message != null && message.bulletinSeconds != null) {
            if (message.bulletinSeconds == BFRMessage.MessageType2.CONTRACT
                    && message.status == BFRMessage.MsgStatus.UNDO) {
                DialogUtils.showAlert(context, "必须完成合同的签署才可以做其它操作！", null);
                return false;
            }
        }
        return true;
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.tb_messagedetail_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleText = findViewById(R.id.tv_messagedetailconfirm_title);
        publishDateText = findViewById(R.id.tv_messagedetailconfirm_publishdate);
        publishOrgText = findViewById(R.id.tv_messagedetailconfirm_publishorg);
        articleText = findViewById(R.id.et_messagedetailconfirm_article);
        signButton = findViewById(R.id.btn_messagedetailconfirm_signbtn);

        statusIcon = findViewById(R.id.iv_messagedetailconfirm_statusicon);
        signStatusText = findViewById(R.id.tv_messagedetailconfirm_statustxt);
        signImageView = findViewById(R.id.iv_messagedetailconfirm_signimage);

        // The button stays hidden until bindMessage shows it, so a click can only come after
        // message has been set.
        signButton.setOnClickListener(signClickListener);

        hideSignViews();
    }

    private void onMessageLoaded(BaseResModel res) {
        hideWaiting();

        if (!res.isSuccess) {
            ToastUtil.show(context, res.serverMessage);
            return;
        }

        // A success with no data is reported separately from a server failure; in both cases
        // message stays as it was.
        if (res.responseData == null) {
            ToastUtil.show(context, "查询不到此条消息");
            return;
        }

        message = (BFRMessage) res.responseData;
        bindMessage();
    }

    private void onSignSaved(BaseResModel res) {
        hideWaiting();

        if (!res.isSuccess) {
            ToastUtil.show(context, res.serverMessage);
            return;
        }

        ToastUtil.show(context, "操作成功");

        // Tells the starting activity the operation succeeded. On failure the screen stays open
        // and the sign button can be used again.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 拿到消息ID后，获取消息详情
     */
    private void loadMessage() {
        showWaiting();

        Intent intent = getIntent();
        // A missing extra yields 0, which is passed to the service unchanged.
        long messageId = intent.getLongExtra("MessageId", 0);

        messageService.getNoticeInfo(messageId, result -> onMessageLoaded(result));
    }

    private void hideSignViews() {
        statusIcon.setVisibility(View.GONE);
        signStatusText.setVisibility(View.GONE);
        signButton.setVisibility(View.GONE);
        signImageView.setVisibility(View.GONE);
    }

    /**
     * 调用API上传签名。
     * @param signPicPath 签名图片路径
     */
    private void uploadSignature(String signPicPath) {
        showWaiting();

        // Sends the message together with the image file path; onSignSaved handles the reply.
        messageService.operateNoticeWithImage(message, signPicPath, result -> onSignSaved(result));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the signature screen without submitting gives a non-OK result, and nothing is
        // uploaded.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 99) {
            // 上传签名图片
            String signPicPath = data.getStringExtra("PIC_PATH");
            uploadSignature(signPicPath);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed whenever checkContractSigned shows its alert.
        if (checkContractSigned()) {
            super.onBackPressed();
        }
    }
}
