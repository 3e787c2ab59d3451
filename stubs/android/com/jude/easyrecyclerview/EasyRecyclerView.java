/*
 * Stand-in for easyrecyclerview's EasyRecyclerView (com.jude.easyrecyclerview, not served): a
 * FrameLayout that holds an AndroidX RecyclerView inside a SwipeRefreshLayout, with a progress
 * view over it. Written from the app's callers.
 *
 * setAdapterWithProgress shows the progress view until the adapter's data first changes.
 * Pull-to-refresh is off (no refresh listener is given); setRefreshing shows or stops the
 * refresh indicator.
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Watches at most one adapter at a time: the first data change of any kind hides the progress view
 * and unregisters the observer, and setting a new adapter drops the old registration first.
 */
public class EasyRecyclerView extends FrameLayout {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressView;
    private RecyclerView.Adapter observedAdapter;

    private final RecyclerView.AdapterDataObserver progressObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            showRecycler();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            showRecycler();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            showRecycler();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            showRecycler();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            showRecycler();
        }
    };

    public EasyRecyclerView(Context context) {
        super(context);
        initView();
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        refreshLayout = new SwipeRefreshLayout(getContext());
        refreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(getContext());
        recyclerView.setClipToPadding(false);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressView = new ProgressBar(getContext());
        progressView.setVisibility(View.GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public View getProgressView() {
        return progressView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        stopObserving();
        recyclerView.setAdapter(adapter);
        showRecycler();
    }

    /** Sets the adapter and shows the progress view until its data changes. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        stopObserving();
        recyclerView.setAdapter(adapter);
        progressView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(progressObserver);
            observedAdapter = adapter;
        }
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    private void showRecycler() {
        progressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        stopObserving();
    }

    private void stopObserving() {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(progressObserver);
            observedAdapter = null;
        }
    }
}
