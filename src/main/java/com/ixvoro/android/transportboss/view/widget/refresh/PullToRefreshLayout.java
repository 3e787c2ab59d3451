/*
 * Wraps one scrollable content child (ListView, RecyclerView or ScrollView) with a pull-down
 * refresh header and a pull-up load footer. The header is added in the constructor with a top
 * margin of minus its height, which hides it and places it ahead of the children inflated from
 * XML; the footer is added after them in onFinishInflate. A drag is intercepted only once the
 * content cannot scroll further that way, and from then on both pull directions move the header's
 * top margin. Pulling down raises the margin toward 0, and pulling up drives it below minus the
 * header height. Releasing past a threshold sets state 4, pins the margin and calls the listener.
 * Touches stay intercepted until finishRefresh restores the rest position.
 */
package com.ixvoro.android.transportboss.view.widget.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;

public class PullToRefreshLayout extends LinearLayout {

    // 当前状态：2 拉动中，3 可释放，4 刷新/加载中
    private int headerState;
    /**
     * Uses the same codes as headerState; both start at 0, which behaves like neither 3 nor 4 in
     * every state check.
     */
    private int footerState;

    // 按下Y坐标，上一个事件点Y坐标
    private int lastY;

    // header、footer的高度
    private int headerHeight;
    /**
     * Both heights are measured before layout and drive every margin threshold. Example: a 150 px
     * header and a 100 px footer give a rest margin of -150, a refresh at margin 0 or more, and a
     * load at -250 or less.
     */
    private int footerHeight;
    // 向上滑动、还是向下滑动：1 下拉，0 上拉
    private int pullDirection;

    // 箭头动画效果
    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;

    private View footerView;

    private LayoutInflater inflater;

    // 箭头图标
    private ImageView footerArrow;

    // 进度条
    private ProgressBar footerProgress;

    // 提示
    private TextView footerText;

    private HeaderView headerView;

    // 内容View（ListView、RecyclerView或ScrollView）
    private ViewGroup contentView;

    // Listener
    private OnRefreshListener refreshListener;

    /**
     * When true, onTouchEvent consumes every event and skips all pull handling.
     */
    private boolean locked;
    private boolean headerRefreshEnabled = true;
    private boolean footerRefreshEnabled = true;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // a.getIndex returns positions within the PullToRefreshLayout styleable array, which is
        // what the case values compare against.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PullToRefreshLayout, defStyle, 0);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            // 0: 上拉加载开关，1: 下拉刷新开关
            switch (attr) {
                case 0:
                    setFooterRefresh(a.getBoolean(attr, true));
                    break;
                case 1:
                    setHeaderRefresh(a.getBoolean(attr, true));
                    break;
            }
        }
        a.recycle();

        // Also creates the inflater and adds the header, so both exist before any XML child is
        // added and before initFooter uses the inflater.
        initAnimations();
    }

    private void initAnimations() {
        // rotateUp turns the footer arrow half a turn when the release threshold is crossed, and
        // rotateDown turns it back; fillAfter holds the arrow at its end angle between the two.
        rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(new LinearInterpolator());
        rotateUp.setDuration(250);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(250);
        rotateDown.setFillAfter(true);

        inflater = LayoutInflater.from(getContext());

        initHeader();
    }

    private void initHeader() {
        headerView = new HeaderView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);
        // Measured here because no layout pass has run yet, and the height is needed at once to
        // hide the header with a negative margin.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();

        LayoutParams pullDownParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        pullDownParams.topMargin = -headerHeight;
        addView(headerView, pullDownParams);
    }

    private void initFooter() {
        // footer view
        footerView = inflater.inflate(R.layout.base_pull_to_refresh_footer, this, false);

        footerArrow = (ImageView) footerView.findViewById(R.id.pull_to_refresh_footer_arrow);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_refresh_footer_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_footer_progress);

        // The footer was inflated against this layout, so measureView sees the params from its XML
        // and uses a fixed height there exactly.
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();

        LayoutParams pullUpParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
        addView(footerView, pullUpParams);
    }

    private void initChildView() {
        int count = getChildCount();
        // The count already includes the header and footer. The first ListView, RecyclerView or
        // ScrollView child becomes the content; other types are skipped, and the header never
        // matches.
        if (count < 2) {
            throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof ListView) {
                contentView = (ListView) view;
                break;
            } else if (view instanceof RecyclerView) {
                contentView = (RecyclerView) view;
                break;
            } else if (view instanceof ScrollView) {
                contentView = (ScrollView) view;
                break;
            }
        }
        if (contentView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adding the footer here, after the XML children, keeps it last among the children, and
        // initChildView then sees it in the count.
        initFooter();
        initChildView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or loading, every gesture is taken from the content, so the content
        // cannot scroll until finishRefresh resets the states.
        if (headerState == 4 || footerState == 4) {
            return true;
        }
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            // lastY recorded here carries into onTouchEvent, because once a MOVE is intercepted
            // this view's onTouchEvent never receives that gesture's DOWN.
            case MotionEvent.ACTION_DOWN:
                // 按下

                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
                break;

            // lastY is not advanced here, so canPull sees the total distance since DOWN, and a
            // downward drag is taken only after it exceeds 10 px.
            case MotionEvent.ACTION_MOVE:
                // 滑动

                if (canPull(y - lastY)) {
                    // 可以滑动了，采取拦截
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked)
            return true;

        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下
                lastY = y;
                break;

            // The first step after interception spans everything since DOWN; after that, each move
            // applies only its own step because lastY advances.
            case MotionEvent.ACTION_MOVE:
                // 滑动
                int yOffset = y - lastY;
                // 下拉刷新状态
                if (pullDirection == 1) {
                    // 更新header状态
                    updateHeaderState(yOffset);
                } else if (pullDirection == 0) {
                    updateFooterState(yOffset);
                }
                lastY = y;
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Both release checks read the header margin because pull-ups also move the
                // header. Example with header 150 and footer 100: a pull-down released at -20
                // hides the header again at -150, and a pull-up released at -260 starts loading.
                int headerTopMargin = getHeaderTopMargin();
                if (pullDirection == 1) {
                    // 下拉刷新状态
                    if (headerTopMargin >= 0) {
                        // 开始刷新
                        startHeaderRefresh();
                    } else {
                        // 还没有执行刷新，重新隐藏
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullDirection == 0) {
                    if (Math.abs(headerTopMargin) >= headerHeight + footerHeight) {
                        // 开始执行footer刷新
                        startFooterLoading();
                    } else {
                        // 还没有执行刷新，重新隐藏
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                break;
        }
        // 事件分发交给父类
        return super.onTouchEvent(event);
    }

    /**
     * Decides whether a drag belongs to this layout and records pullDirection, which keeps its
     * last value between gestures and steers onTouchEvent. A zero offset is refused when either
     * direction is disabled. Downward drags of 1 to 10 px are not taken, while upward drags count
     * from any negative step.
     */
    private boolean canPull(int yOffset) {
        // 对应方向的刷新被关闭时不可拉动
        if (yOffset >= 0 && !headerRefreshEnabled
                || yOffset <= 0 && !footerRefreshEnabled) {
            return false;
        }
        if (headerState == 4 || footerState == 4)
            return false;

        // contentView stays null when onFinishInflate never ran, as when the layout is built in
        // code, so every pull is refused.
        if (contentView == null) {
            return false;
        }
        // 对于ListView和ScrollView，需要判断第一个子view是否滚动到顶部和最后一个子view是否滚动到底部
        if (yOffset > 10) {
            // 下拉
            if (contentView.getChildAt(0) == null) {
                // 没有内容，不支持下拉
                return false;
            }
            // For ListView and RecyclerView the first child is the first visible row, so content
            // without rows refuses the pull.
            if (!canScrollDown()) {
                pullDirection = 1;
                return true;
            }
        } else if (yOffset < 0) {
            // 上拉
            if (contentView.getChildAt(contentView.getChildCount() - 1) == null) {
                // 没有内容，不支持上拉
                return false;
            }
            if (!canScrollUp()) {
                pullDirection = 0;
                return true;
            }
        }
        return false;
    }

    // 判断内容view能否继续滚动，子类可重载
    protected boolean canScrollUp() {
        // Direction 1 asks whether the content can still scroll toward its end; false means it is
        // at the bottom, and an upward drag becomes a load pull.
        return ViewCompat.canScrollVertically(contentView, 1);
    }

    protected boolean canScrollDown() {
        // Direction -1 asks about scrolling toward the start; false means the content is at its
        // top, and a downward drag becomes a refresh pull.
        return ViewCompat.canScrollVertically(contentView, -1);
    }

    private int getHeaderTopMargin() {
        LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
        return layoutParams.topMargin;
    }

    /**
     * Reassigning the params requests a new layout so the margin change takes effect.
     */
    private void setHeaderTopMargin(int topMargin) {
        LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        headerView.setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * Measures a view that is not laid out yet so its height can be read. A positive layout height
     * is measured exactly, while MATCH_PARENT or WRAP_CONTENT is measured unbounded, giving the
     * natural height; the width spec built from size 0 is likewise unbounded except for a fixed
     * width.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Applies one damped step to the header margin and returns the resulting margin, which is
     * unchanged when a limit applies. The limits test the margin before this step, so one step can
     * pass the hidden position. Example: header 150, margin -140 during a pull-down, finger moving
     * up 50 px: -155 is applied, and the next upward step is refused.
     */
    private int moveHeader(int yOffset) {
        LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
        int oldTopMargin = layoutParams.topMargin;
        // Finger movement is damped to 30%. Upward moves round down so small steps still count.
        // Example: 100 px moves 30 px.
        float targetTopMargin = oldTopMargin + yOffset * 0.3f;
        int newTopMargin = yOffset < 0 ? (int) Math.floor(targetTopMargin) : (int) targetTopMargin;
        // 限制header的移动范围
        if (yOffset > 0 && pullDirection == 0 && Math.abs(oldTopMargin) <= headerHeight) {
            return layoutParams.topMargin;
        }
        if (yOffset < 0 && pullDirection == 1 && Math.abs(layoutParams.topMargin) >= headerHeight) {
            return layoutParams.topMargin;
        }
        layoutParams.topMargin = newTopMargin;
        headerView.setLayoutParams(layoutParams);
        invalidate();
        return layoutParams.topMargin;
    }

    private void updateHeaderState(int yOffset) {
        int topMargin = moveHeader(yOffset);
        // Example with header 150: margin -150 gives 0, -75 gives 0.5 and 0 gives 1; a margin
        // pulled past 0, say +30, gives 0.8 because the absolute value is used.
        headerView.setPercent((float) (headerHeight - Math.abs(topMargin)) / headerHeight);
        // State 3 means releasing now refreshes; margins at or below -headerHeight leave the state
        // unchanged.
        if (topMargin >= 0 && headerState != 3) {
            headerState = 3;
        } else if (topMargin < 0 && topMargin > -headerHeight) {
            headerState = 2;
        }
    }

    private void startHeaderRefresh() {
        // State 4 is set first so onInterceptTouchEvent takes every touch until finishRefresh. The
        // header is pinned fully shown at margin 0, and onFooterRefresh, which the interface
        // documents as the pull-down refresh, is called.
        headerState = 4;

        // 刷新操作
        setHeaderTopMargin(0);
        headerView.startAnimation();
        if (refreshListener != null) {
            refreshListener.onFooterRefresh(this);
        }
    }

    public void setLastUpdated(CharSequence lastUpdated) {
    }

    /**
     * The arrow turns up only on the move that first crosses the threshold and turns back only
     * when leaving state 3, so it does not restart on every move. With header 150 and footer 100,
     * the release prompt shows from margin -250 down.
     */
    private void updateFooterState(int yOffset) {
        int topMargin = moveHeader(yOffset);
        if (Math.abs(topMargin) >= headerHeight + footerHeight && footerState != 3) {
            footerText.setVisibility(View.VISIBLE);

            footerText.setText("松开后加载");

            footerArrow.clearAnimation();
            footerArrow.startAnimation(rotateUp);
            footerState = 3;
        } else if (Math.abs(topMargin) < headerHeight + footerHeight) {
            if (footerState == 3) {
                footerArrow.clearAnimation();
                footerArrow.startAnimation(rotateDown);
            }

            footerText.setVisibility(View.VISIBLE);
            footerText.setText("上拉加载更多");

            footerState = 2;
        }
    }

    private void startFooterLoading() {
        // Pins the margin at the load threshold so the footer stays in view while loading. The
        // arrow's drawable is cleared here, which is why resetFooter sets the image again. It then
        // calls onHeaderRefresh, which the interface documents as the pull-up load.
        footerState = 4;

        setHeaderTopMargin(-(headerHeight + footerHeight));

        footerArrow.setVisibility(GONE);
        footerArrow.clearAnimation();
        footerArrow.setImageDrawable(null);
        footerProgress.setVisibility(VISIBLE);
        footerText.setVisibility(VISIBLE);
        footerText.setText("加载中......");

        if (refreshListener != null) {
            refreshListener.onHeaderRefresh(this);
        }
    }

    /**
     * The listener's owner must call this after either callback, since until then the state stays
     * 4 and every touch is intercepted. Both sides are reset, whichever was active, to margin
     * -headerHeight and state 2.
     */
    public void finishRefresh() {
        resetHeader();
        resetFooter();
    }

    private void resetFooter() {
        setHeaderTopMargin(-headerHeight);

        footerArrow.setVisibility(View.VISIBLE);
        footerArrow.setImageResource(R.drawable.icon_pulltorefresh_arrow);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText("上拉加载更多");

        footerProgress.setVisibility(GONE);

        footerState = 2;
    }

    @SuppressLint("SimpleDateFormat")
    private void resetHeader() {
        setHeaderTopMargin(-headerHeight);
        headerView.stopAnimation();
        headerState = 2;
    }

    // 设置是否可以下拉、上拉刷新
    public void setFooterRefresh(boolean footerRefresh) {
        this.footerRefreshEnabled = footerRefresh;
    }

    public void setHeaderRefresh(boolean pullDownRefresh) {
        this.headerRefreshEnabled = pullDownRefresh;
    }

    /**
     * 刷新加载回调接口
     *
     */
    public interface OnRefreshListener {
        /**
         * 刷新操作 (the header, pulled down)
         */
        public void onFooterRefresh(View view);

        /**
         * 加载操作 (the footer, pulled up)
         */
        public void onHeaderRefresh(View view);
    }

    // 刷新回调接口
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

}
