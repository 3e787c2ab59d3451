/*
 * Provides an autocomplete text field that takes barcode scanner results from the shared
 * ScannerReceiver singleton and passes them, or text the user typed, to one OnScanListener.
 * initReceiver builds a ScanListener, except in edit mode. That listener writes the scanned text
 * into the field according to echoMode and then calls onScanListener with isScanner set to true.
 * Gaining focus registers the listener with the receiver when scanning is enabled, and losing
 * focus clears it. Detaching clears it only if the receiver still holds this view's listener. A
 * next or done editor action, or releasing Enter, passes the current text with isScanner set to
 * false when the matching flag is on and a listener is set.
 */
package com.ixvoro.android.v5.v5comm.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.ixvoro.android.androidlibs.common.view.ScannerReceiver;
import com.ixvoro.android.v5.v5comm.R;

/**
 *自动补全扫描
 *
 */
public class AutoCompleteTextViewScanner extends AutoCompleteTextView {

    /**
     * Read only when focus changes and when the view is detached; set from the XML attribute.
     */
    private boolean enableScanListen = true;
    private boolean enableEditionListen = true;
    private boolean enableEnterListen = true;
    private boolean enableSound = false;
    private boolean autoshowText = true;
    private Context context;
    private ScannerReceiver.ScanListener scannerListener;
    private OnScanListener onScanListener = null;//扫码

    /**
     * Refers to this view; it is passed as the editText argument of every callback.
     */
    private AutoCompleteTextViewScanner view = this;
    /**
     * Values other than 0 and 1 make insertText leave the text unchanged.
     */
    private int echoMode = 0;
    /**
     * Used only in append mode, and only when the field already holds text.
     */
    private String split = null;

    public int getEchoMode() {
        return echoMode;
    }

    public void setEchoMode(int echoMode) {
        this.echoMode = echoMode;
        // Redraws the view after the mode changes.
        this.invalidate();
    }

    public String getSplit() {
        return split;
    }

    public void setSplit(String split) {
        this.split = split;
    }

    public void setAutoshowText(boolean autoshowText) {
        this.autoshowText = autoshowText;
        this.invalidate();
    }

    public AutoCompleteTextViewScanner(Context context) {
        super(context);
        //构造函数
        this.context = context;
        initReceiver();
    }

    public AutoCompleteTextViewScanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initReceiver();
        // Reads the EditTextScanner attributes, whose defaults match the field initializers. The
        // array is recycled in the finally block even if a read throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextScanner, 0, 0);
        try {
            //布尔型
            // 启用扫描监听
            enableScanListen = array.getBoolean(R.styleable.EditTextScanner_EnableScanListen, true);
            // 启用输入监听（效果：输入内容回车相当于扫描）
            // 对应开发接口为{OnScanListener}方法中的isScanner参数
            enableEditionListen = array.getBoolean(R.styleable.EditTextScanner_EnableEditionListen, true);
            // 启用ENTER按键监听（效果：按enter键相当于扫描）
            enableEnterListen = array.getBoolean(R.styleable.EditTextScanner_EnableEnterListen, true);
            //扫描的结果是否显示在输入框中
            autoshowText = array.getBoolean(R.styleable.EditTextScanner_autoshowText, true);
            //回显模式：0替换，1追加
            echoMode = array.getInteger(R.styleable.EditTextScanner_echoMode, 0);
            //组合输入时，作为分隔的半角列间隔符
            split = array.getString(R.styleable.EditTextScanner_split);
            // 启用声音
            enableSound = array.getBoolean(R.styleable.EditTextScanner_enableSound, false);
        } finally {
            array.recycle();
        }
    }

    private void initReceiver() {
        if (!isInEditMode()) {
            //判断当前是否在编辑模式。如果就没必要处理扫描器相关的一些设置了
            scannerListener = new ScannerReceiver.ScanListener() {
                @Override
                public void onScan(String text) { //回调方法
                    //扫描结果显示到EditText中
                    insertText(text);
                    boolean soundEnabled = enableSound;
                    //进行回调，如果绑定了监听事件
                    if (onScanListener != null) {
                        onScanListener.onScan(view, text, true);
                    }
                }
            };
        }
    }

    /**
     * Returns without change when autoshowText is false. Both modes move the cursor to the end of
     * the text.
     */
    private void insertText(String str) {
        if (!autoshowText)
            return;

        switch (echoMode) {
            case 1:
                StringBuilder c = new StringBuilder(this.view.getText());
                // Append example: the field holds "A", split is ",", and the scan is "B", giving
                // "A,B". With an empty field the result is just "B", with no leading separator.
                if (!TextUtils.isEmpty(c.toString())
                        && !TextUtils.isEmpty(this.split)) {
                    c.append(this.split);
                }
                c.append(str);
                this.view.setText(c.toString());
                this.view.setSelection(c.length());
                break;
            case 0:
                // Replace mode discards the previous content.
                this.view.setText(str);
                this.view.setSelection(this.view.getText().length());
                break;
            //扩展 其他
            default:
                break;
        }
    }

    /**
     * Holds a single listener, and setting one replaces the last. With null, scan results are
     * still inserted, but the Enter key and editor actions fall back to the default handling.
     */
    public void setOnScanListener(OnScanListener l) {
        onScanListener = l;
    }

    public void setEnableSound(boolean bSound) {
        enableSound = bSound;
    }

    public void setEnableEditionListen(boolean enableEditionListen) {
        this.enableEditionListen = enableEditionListen;
    }

    public void setEnableEnterListen(boolean enableEnterListen) {
        this.enableEnterListen = enableEnterListen;
    }

    public OnScanListener getOnScanListener() {
        return onScanListener;
    }

    /**
     * 接口-扫描监听
     */
    public interface OnScanListener {
        /**
         * 重写监听器处理程序
         *
         * @param editText  主体
         * @param result    扫描结果
         * @param isScanner 是否为扫描结果，true扫描器，false手动输入，根据此值做业务处理
         */
        void onScan(EditText editText, String result, boolean isScanner);
    }

    /**
     * 重写了onDetachedFromWindow(),来删除receiver
     * 方法离开view
     */
    @Override
    protected void onDetachedFromWindow() {
        //避免移除其他view的监听
        if (enableScanListen
                && ScannerReceiver.getInstance().getListener() != null
                && ScannerReceiver.getInstance().getListener().equals(scannerListener))
            //将receiver的listener置为空
            ScannerReceiver.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * Gaining focus makes this view the single target of the shared ScannerReceiver, replacing any
     * listener set before; losing it leaves the receiver without a target.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (enableScanListen && focused) {

            ScannerReceiver.getInstance().setListener(scannerListener);
        }
        if (!focused) {
            ScannerReceiver.getInstance().setListener(null);
        }
    }

    /**
     * Only next and done actions are handed to the listener, and for those super.onEditorAction is
     * not called.
     */
    @Override
    public void onEditorAction(int actionCode) {
        // 重写EditorAction,修改输入事件处理方式
        if (enableEditionListen && onScanListener != null && (actionCode == EditorInfo.IME_ACTION_NEXT || actionCode == EditorInfo.IME_ACTION_DONE)) {

            // 调用事件监听
            Editable editable = getText();
            // A null Editable is passed on as a null result.
            String result = editable != null ? editable.toString() : null;
            onScanListener.onScan(view, result, false);

        } else // 继续父视图的默认操作
            super.onEditorAction(actionCode);

    }

    /**
     * Only the key-up of Enter is intercepted; returning true marks the event handled, so
     * super.onKeyUp does not see it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 重写按键监听方式
        if (enableEnterListen && onScanListener != null && keyCode == KeyEvent.KEYCODE_ENTER) {
            onScanListener
                    .onScan(view, getText() == null ? null : getText().toString(), false);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
