/*
 * Search bar built entirely in code: an EditText with a search icon and a cancel label at its
 * right. The icon shows while the text is empty, and the cancel label replaces it otherwise. Text
 * changes, the keyboard's search action and a cancel tap are each reported to the one
 * SearchViewListener, which may be null. The one- and two-argument constructors chain to the
 * three-argument one, which builds the views and then applies XML attributes to the EditText.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.DisplayUtils;
import com.ixvoro.android.transportboss.util.ConvertUtils;

public class ZCJBSearchView extends RelativeLayout {
    private SearchViewListener listener;

    public ZCJBSearchView(Context context) {
        this(context, null);
    }

    public ZCJBSearchView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ZCJBSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        // Must run before the attributes are read, since the switch below writes to
        // searchEditText.
        initViews();
        //将布局属性应用到控件上
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ZCJBSearchView,defStyleAttr,0);
        // getIndexCount covers only the attributes actually present, so absent ones keep the
        // defaults set in initViews.
        int count = typedArray.getIndexCount();
        for (int i =0;i<count;i++){
            //取出设置的属性
            int attr = typedArray.getIndex(i);
            // Cases are positions in the R.styleable.ZCJBSearchView array, so they depend on the
            // attribute order of that declare-styleable. Reordering it sends values to the wrong
            // setter.
            switch (attr){
                case 0:
                    searchEditText.setHint(typedArray.getString(attr));
                    break;
                case 1:
                    searchEditText.setHintTextColor(typedArray.getColor(attr, Color.parseColor("#999999")));
                    break;
                case 2:
                    searchEditText.setImeOptions(typedArray.getInt(attr,EditorInfo.IME_ACTION_SEARCH));
                    break;
                case 3:
                    searchEditText.setInputType(typedArray.getInteger(attr, InputType.TYPE_CLASS_TEXT));
                    break;
                case 4:
                    // The listener is still null here, but afterTextChanged runs, so a text given
                    // in XML shows the cancel label instead of the icon.
                    searchEditText.setText(typedArray.getString(attr));
                    break;
                case 5:
                    searchEditText.setTextColor(typedArray.getColor(attr,Color.parseColor("#333333")));
                    break;
                case 6:
                    // Read in pixels and set with COMPLEX_UNIT_PX. The fallback is 16sp converted
                    // to pixels, whereas setTextSize below takes sp.
                    searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,typedArray.getDimensionPixelSize(attr,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
                    break;
            }
        }
        // The TypedArray is returned to the pool once all values are read.
        typedArray.recycle();
    }
    public void setHint(String hint) {
        searchEditText.setHint(hint);
    }

    public void setHintTextColor(int color) {
        searchEditText.setHintTextColor(color);
    }

    public void setTextSize(int size) {
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setInputType(int inputType) {
        searchEditText.setInputType(inputType);
    }

    public void setTextColor(int color) {
        searchEditText.setTextColor(color);
    }

    /**
     * Returns the current text, not the EditText view.
     */
    public String getEditText() {
        return searchEditText.getText().toString();
    }

    public void setEditText(String text) {
        searchEditText.setText(text);
    }

    private EditText searchEditText;
    private ImageView searchIcon;
    private TextView cancelButton;

    private void initViews() {
        searchEditText = new EditText(getContext());
        RelativeLayout.LayoutParams editTextParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The right margin leaves room at the right for the icon or cancel label.
        editTextParams.leftMargin = DisplayUtils.dpToPx(20.0F);
        editTextParams.rightMargin = DisplayUtils.dpToPx(50.0F);
        searchEditText.setLayoutParams(editTextParams);
        searchEditText.setTextColor(Color.parseColor("#333333"));
        searchEditText.setHintTextColor(Color.parseColor("#ffffff"));
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setSingleLine(true);
        // Removes the EditText's default background, leaving this layout's background behind the
        // text.
        searchEditText.setBackgroundDrawable(null);
        addView(searchEditText);
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reports the full text on every change, including the clearing done by the cancel
                // tap.
                if (listener != null) {
                    listener.onTextChange(searchEditText.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the icon and cancel label by whether ConvertUtils.isEmpty reports the text
                // empty.
                if (ConvertUtils.isEmpty(searchEditText.getText().toString())) {
                    cancelButton.setVisibility(View.GONE);
                    searchIcon.setVisibility(View.VISIBLE);
                } else {
                    cancelButton.setVisibility(View.VISIBLE);
                    searchIcon.setVisibility(View.GONE);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false and get default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    if (listener!=null){
                        listener.onSearch(searchEditText.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        searchIcon = new ImageView(getContext());
        int iconSize = DisplayUtils.dpToPx(22.0F);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The right margin equals the icon size, so the icon spans 22dp to 44dp from the right
        // edge, inside the EditText's 50dp margin.
        iconParams.rightMargin = iconSize;
        searchIcon.setLayoutParams(iconParams);
        searchIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(searchIcon);
        searchIcon.setImageResource(R.drawable.icon_search_blue);

        cancelButton = new TextView(getContext());
        LayoutParams cancelBtnParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cancelBtnParams.rightMargin = DisplayUtils.dpToPx(17.0F);
        cancelButton.setLayoutParams(cancelBtnParams);
        cancelButton.setText("取消");
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextColor(Color.parseColor("#666666"));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(cancelButton);
        // Hidden until there is text; afterTextChanged and the cancel tap toggle it.
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(cancelClickListener);
    }

    private OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == cancelButton) {
                cancelButton.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
                // Clearing the text makes the watcher report onTextChange with an empty string
                // before onCancel runs.
                searchEditText.setText(null);
                hideKeyboard();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }
    };

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the EditText's window token to close the soft keyboard.
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    public void setSearchViewListener(SearchViewListener listener) {
        // Replaces any earlier listener; null stops all callbacks.
        this.listener = listener;
    }

    /**
     * Callbacks receive the EditText's text as a String on every change and on the keyboard search
     * action; onCancel takes none and comes after the text is cleared.
     */
    public interface SearchViewListener {
        void onTextChange(String s);

        void onSearch(String s);

        void onCancel();
    }
}
