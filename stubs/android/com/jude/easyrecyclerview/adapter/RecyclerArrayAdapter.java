/*
 * Stand-in for easyrecyclerview's RecyclerArrayAdapter (com.jude.easyrecyclerview, not served): a
 * RecyclerView adapter over a list of items, with item clicks and a load-more footer. Written
 * from the app's callers.
 *
 * Load-more: setMore gives the footer layout and the listener. The footer is shown under the rows
 * while there are rows and "no more" has not been reached. When the footer is bound in the idle
 * state, the listener is called (posted, so it never runs inside a layout pass) and the state
 * becomes loading. addAll with rows makes it idle again (so a still visible footer asks for the
 * next page); addAll with an empty batch means there is no more and removes the footer.
 * resumeMore marks a load the caller starts itself and brings back a footer that "no more" hid;
 * pauseMore ends a failed load.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_MORE = -1000;

    private static final int MORE_IDLE = 0;
    private static final int MORE_LOADING = 1;
    private static final int MORE_NONE = 2;

    private final Context context;
    private final List<T> objects = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnItemClickListener itemClickListener;
    private int moreLayoutRes;
    private OnLoadMoreListener loadMoreListener;
    private int moreState = MORE_IDLE;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Creates the holder of a data row. */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** The footer inflated from res is shown under the rows and asks the listener for more. */
    public void setMore(int res, OnLoadMoreListener listener) {
        this.moreLayoutRes = res;
        this.loadMoreListener = listener;
        this.moreState = MORE_IDLE;
        notifyDataSetChanged();
    }

    /** A load of more rows is under way: the footer shows again and waits for its result. */
    public void resumeMore() {
        moreState = MORE_LOADING;
        notifyDataSetChanged();
    }

    /** A load failed: the footer stays and asks again the next time it is bound. */
    public void pauseMore() {
        moreState = MORE_IDLE;
    }

    /** Appends a batch; an empty batch means there is nothing more to load. */
    public void addAll(Collection<? extends T> collection) {
        if (collection != null && !collection.isEmpty()) {
            objects.addAll(collection);
            moreState = MORE_IDLE;
        } else {
            moreState = MORE_NONE;
        }
        notifyDataSetChanged();
    }

    public void clear() {
        objects.clear();
        moreState = MORE_IDLE;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(objects);
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    /** The number of data rows, without the footer. */
    public int getCount() {
        return objects.size();
    }

    private boolean hasMoreFooter() {
        return moreLayoutRes != 0 && moreState != MORE_NONE && !objects.isEmpty();
    }

    @Override
    public int getItemCount() {
        return objects.size() + (hasMoreFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= objects.size() ? TYPE_MORE : TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            View moreView = LayoutInflater.from(context).inflate(moreLayoutRes, parent, false);
            return new BaseViewHolder<Object>(moreView);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION
                        && position < objects.size()) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_MORE) {
            if (moreState == MORE_IDLE && loadMoreListener != null) {
                moreState = MORE_LOADING;
                final OnLoadMoreListener listener = loadMoreListener;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadMore();
                    }
                });
            }
            return;
        }
        holder.setData(objects.get(position));
    }
}
