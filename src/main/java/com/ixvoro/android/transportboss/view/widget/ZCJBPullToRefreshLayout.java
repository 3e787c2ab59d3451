/*
 * PullToRefreshLayout that switches between its content, a loading view and an error view by
 * changing child visibility. The loading and error views are inflated on first show, added as
 * children and then reused. Every other child, whatever it is, is hidden or shown around them. A
 * tap on the error view calls whichever TryAgainListener is set at that moment.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.refresh.PullToRefreshLayout;

public class ZCJBPullToRefreshLayout extends PullToRefreshLayout {
    private View loadingView;
    private View errorView;
    public ZCJBPullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZCJBPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZCJBPullToRefreshLayout(Context context) {
        super(context);
    }

    public void hideErrorView() {
        // Only hides the error view; the content stays hidden until showContent or hideLoadingView
        // runs.
        if (errorView != null && errorView.getParent() != null) {
            errorView.setVisibility(GONE);
        }
    }

    public void hideLoadingView() {
        if (loadingView != null && loadingView.getParent() != null) {
            // Every other child is shown, the error view too when it exists. So after
            // showErrorView and then showLoadingView, this brings the error view back alongside
            // the content.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != loadingView) {
                    getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != errorView && child != loadingView) {
                getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    TryAgainListener tryAgainListener;
    public void setTryAgainClickListener(TryAgainListener listener) {
        this.tryAgainListener = listener;

    }

    public void showErrorView() {
        if (errorView == null) {
            // Inflated without attaching, so inflate returns the error view itself, which addView
            // then appends as the last child.
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.view_error, this,false);
            addView(errorView);
            TextView errorIcon = errorView.findViewById(R.id.textErrorIcon);
            String text = "\u5225\u7070\u5fc3\uff0c \u518d\u4f86\u4e00\u6b21";
            SpannableString spannableString=new SpannableString(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#65C5BA"));
            // The string is 9 characters long, so span 5–9 colors its last four. It is appended
            // after any text the layout already gives the view.
            spannableString.setSpan(colorSpan, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            errorIcon.append(spannableString);
            errorIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at tap time, so the listener may be set before or after the error
                    // view first appears.
                    if(tryAgainListener!=null){
                        tryAgainListener.onTryAgain();
                    }
                }
            });
        }
        // Hides the loading view as well as the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != errorView) {
                getChildAt(i).setVisibility(View.GONE);
            }
        }
        // Only a GONE view is made visible; this class hides these views only with GONE.
        if (errorView.getVisibility() == View.GONE) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this,false);
            addView(loadingView);
        }

        // Hides the error view as well as the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != loadingView) {
                getChildAt(i).setVisibility(View.GONE);
            }



        }
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public interface TryAgainListener{
        void onTryAgain();
    }
}
