/*
 * An EditText that takes barcode data from the shared ScannerReceiver while it has focus, echoes
 * it into its text, optionally beeps, and reports it to an OnScanListener. Gaining focus installs
 * scanCallback as the receiver's single listener when enableScan is set, and losing focus clears
 * it, so only the focused field gets scans. Manual entry is reported through the same listener:
 * the Enter key or an IME Done or Next action calls it with fromScanner false. Flags come from XML
 * attributes; the one-argument constructor keeps the defaults.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.ixvoro.android.androidlibs.common.R;

public class EditTextScanner extends android.widget.EditText {

    /**
     * Alias of this, so the anonymous callback can pass the view itself to listeners.
     */
    private EditTextScanner self = this;
    private Context context;

    /**
     * 0 replaces the text with each scan, 1 appends to it, and any other value leaves the text
     * unchanged.
     */
    private int echoMode = 0;
    private boolean enableScan = true;
    private boolean enableEdition = true;
    private boolean enableEnter = true;
    private boolean autoshowText = true;
    private String split = null;

    private boolean enableSound = false;
    private int soundResId = 0;
    /**
     * Static, so one player is shared by every instance and a beep from any field stops and frees
     * the previous one.
     */
    private static MediaPlayer mediaPlayer = null;

    EditorListener editorListener;
    private OnScanListener scanListener = null;

    ScannerReceiver.ScanListener scanCallback = new ScannerReceiver.ScanListener() {
        // The text is echoed before the beep and the listener call, so the listener already sees
        // the scan through getText.
        @Override
        public void onScan(String data) {
            inputText(data);
            if (enableSound) {
                playBeep();
            }
            if (null != scanListener) {
                scanListener.onScan(self, data, true);
            }
        }
    };

    public interface EditorListener {
        public void onKeyUp(int keyCode, KeyEvent event);
        public void onEditorAction(int actionCode);
    }

    public EditTextScanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // The TypedArray is recycled in finally, whether or not reading an attribute throws.
        TypedArray options = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextScanner, 0, 0);
        if (options != null) {
            try {
                enableScan = options.getBoolean(R.styleable.EditTextScanner_EnableScanListen, true);
                enableEdition = options.getBoolean(R.styleable.EditTextScanner_EnableEditionListen, true);
                enableEnter = options.getBoolean(R.styleable.EditTextScanner_EnableEnterListen, true);
                autoshowText = options.getBoolean(R.styleable.EditTextScanner_autoshowText, true);
                echoMode = options.getInteger(R.styleable.EditTextScanner_echoMode, 0);
                split = options.getString(R.styleable.EditTextScanner_split);
                enableSound = options.getBoolean(R.styleable.EditTextScanner_enableSound,false);
                soundResId = options.getResourceId(R.styleable.EditTextScanner_soundResID,0);
            } finally {
                options.recycle();
            }
        }
    }

    public EditTextScanner(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * In append mode with text "A", split "," and scan "B", the result is "A,B" with the cursor at
     * 3. Empty existing text or an empty split adds no separator.
     */
    private void inputText(String content) {
        if (!autoshowText){
            return;
        }
        if (echoMode == 1) {
            StringBuilder sb = new StringBuilder(self.getText());
            if (!TextUtils.isEmpty(sb.toString())
                    && !TextUtils.isEmpty(split)){
                sb.append(split);
            }
            sb.append(content);
            self.setText(sb.toString());
            self.setSelection(sb.length());
        } else if (echoMode == 0) {
            self.setText(content);
            self.setSelection(self.length());
        }
    }

    /**
     * A soundResId of 0 falls back to the bundled beep. MediaPlayer.create returns null on
     * failure, and the resulting exception is caught and printed.
     */
    public void playBeep() {
        try {
            if(mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            if (soundResId == 0){
                mediaPlayer = MediaPlayer.create(this.context, R.raw.beep);
            }else{
                mediaPlayer = MediaPlayer.create(this.context, soundResId);
            }

            mediaPlayer.start();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public int getEchoMode() {
        return this.echoMode;
    }

    public OnScanListener getOnScanListener() {
        return this.scanListener;
    }

    public String getSplit() {
        return this.split;
    }

    /**
     * The isInEditMode guard keeps logging out of the layout editor preview.
     */
    protected void onAttachedToWindow() {
        if(!isInEditMode()){
            Log.d("EditTextScanner", "onAttachedToWindow  " + this);
        }

        super.onAttachedToWindow();
    }

    /**
     * The receiver's listener is cleared only if it is still this view's callback, so a field that
     * has since taken over keeps its registration.
     */
    @Override
    protected void onDetachedFromWindow() {
        if(!isInEditMode()){
            Log.d("EditTextScanner", "onDetachedFromWindow  " + this);

            if (ScannerReceiver.getInstance().getListener() != null && ScannerReceiver.getInstance().getListener() == scanCallback) {
                ScannerReceiver.getInstance().setListener(null);
            }
        }

        super.onDetachedFromWindow();
    }

    /**
     * editorListener sees every action first. Done and Next are then consumed by scanListener when
     * edition listening is on, and super is skipped for them; any other action goes to super.
     */
    public void onEditorAction(int actionCode) {
        if(editorListener != null) {
            editorListener.onEditorAction(actionCode);
        }

        if (enableEdition && null != scanListener && (actionCode == EditorInfo.IME_ACTION_DONE || actionCode == EditorInfo.IME_ACTION_NEXT)) {
            scanListener.onScan(self, getText() == null ? null : getText().toString(), false);
        } else {
            super.onEditorAction(actionCode);
        }
    }

    /**
     * Losing focus clears whatever listener the receiver holds, regardless of which view set it.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if(!isInEditMode()) {
            Log.d("EditTextScanner", "onFocusChanged  " + this + "  focused:" + focused);

            if(enableScan){
                if (focused) {
                    ScannerReceiver.getInstance().setListener(scanCallback);
                }
            }
            if(!focused) {
                ScannerReceiver.getInstance().setListener(null);
            }
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Enter is consumed (returns true) only when enter listening is on and a scan listener is set;
     * editorListener still sees every key.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(editorListener != null) {
            editorListener.onKeyUp(keyCode,event);
        }

        if (enableEnter && null != scanListener && keyCode == KeyEvent.KEYCODE_ENTER) {
            scanListener.onScan(self, getText() == null ? null : getText().toString(), false);
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Affects later scans only; text already shown is left as is.
     */
    public void setAutoshowText(boolean enable) {
        this.autoshowText = enable;
        invalidate();
    }

    public void setEchoMode(int mode) {
        this.echoMode = mode;
        invalidate();
    }

    public void setEnableEditionListen(boolean enable) {
        this.enableEdition = enable;
    }

    public void setEnableEnterListen(boolean enable) {
        this.enableEnter = enable;
    }

    public void setEnableSound(boolean enable){
        enableSound = enable;
    }

    public void setOnEditorListener(EditorListener listener) {
        editorListener = listener;
    }

    /**
     * Passing null stops scan and Enter reporting; scanned text is still echoed.
     */
    public void setOnScanListener(OnScanListener l) {
        scanListener = l;
    }

    public void setSplit(String split) {
        this.split = split;
    }

    /**
     * fromScanner is true for broadcast scans and false for Enter or IME-action submissions of the
     * current text.
     */
    public interface OnScanListener {
        void onScan(EditTextScanner editText, String content, boolean fromScanner);
    }
}
