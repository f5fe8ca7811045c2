/*
 * Expandable list that draws a pinned header showing the group of the first visible row. The
 * header is a caller-supplied view that the list measures, lays out and draws itself rather than
 * holding it as a child. The adapter, which must implement MyExpandableHeaderAdapter, decides from
 * the first visible group and child whether the header is hidden, shown at the top, or pushed up
 * and faded as the next group arrives. onLayout and onScroll both re-run configureHeaderView. A
 * tap on the visible header scrolls to that header's group.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.chinamobile.mcloud.sdk.base.util.Logger;

/**
 * 带悬浮头部分组的展开列表
 */
public class MyExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener {
    /**
     * Alpha passed to the adapter when the header is fully shown.
     */
    private static final int MAX_ALPHA = 255;
    private MyExpandableHeaderAdapter mAdapter;
    private View mHeaderView;
    private OnScrollListener onScrollListener;
    /**
     * Last header state seen in onLayout; the header is laid out at the top again only when this
     * state changes.
     */
    private int mOldState = -1;
    private float mDownX;
    private float mDownY;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    /**
     * Set by configureHeaderView. While it is false, the header is not drawn and all touches go
     * straight to the list.
     */
    private boolean mHeaderViewVisible;

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandableListView(Context context) {
        super(context);
    }

    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        if (mHeaderView != null) {
            // AbsListView layout params let measureChild size the header. The fading edge is
            // turned off, presumably so no fade is drawn under the pinned header.
            headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        // The list is its own scroll listener, so callers should use addOnScrollListener; calling
        // setOnScrollListener would replace this one.
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    /**
     * 处理悬浮头部分组点击事件
     */
    private void headerViewClick() {
        // Scrolls to the group that owns the first visible row, which is the group the header is
        // showing.
        long expandablePos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPos = ExpandableListView.getPackedPositionGroup(expandablePos);
        setSelectedGroup(groupPos);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mHeaderViewVisible) {
            return super.onTouchEvent(ev);
        }
        boolean shouldReturn = true;
        float curX = 0;
        float curY = 0;
        float offsetX = 0;
        float offsetY = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // A press outside the header's measured rectangle goes to the list; a press inside
                // it is consumed.
                if (mDownX > mHeaderViewWidth || mDownY > mHeaderViewHeight) {
                    shouldReturn = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                curX = ev.getX();
                curY = ev.getY();
                offsetX = Math.abs(curX - mDownX);
                offsetY = Math.abs(curY - mDownY);
                // With a header of 1080 by 120, a press at y = 50 and a release at y = 90 moves by
                // 40, which is within 120, so it counts as a header tap. A release at y = 150 is
                // passed on to the list.
                if (curX > mHeaderViewWidth || curY > mHeaderViewHeight || offsetX > mHeaderViewWidth || offsetY > mHeaderViewHeight) {
                    shouldReturn = false;
                } else {
                    if (mHeaderView == null) return shouldReturn;
                    headerViewClick();
                }
                break;
            default:
                shouldReturn = false;
        }
        if (shouldReturn) {
            return shouldReturn;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException unless the adapter implements
        // MyExpandableHeaderAdapter.
        mAdapter = (MyExpandableHeaderAdapter) adapter;
        //注册监听
        registerListener();
    }

    public void addOnScrollListener(OnScrollListener l) {
        // Only one listener is held, so each call replaces the previous one.
        onScrollListener = l;
    }

    public boolean expandAllGroups() {

        // 获取全部组数,遍历展开每组

        int count = mAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            // Status 1 marks a group as expanded in the adapter and status 0, in
            // collapseAllGroups, as collapsed, keeping the adapter in step with the list. Both
            // methods need an adapter to have been set.
            mAdapter.setGroupClickStatus(i, 1);
            expandGroup(i);
        }

        return true;
    }

    /**
     * 全部合并分组
     */
    public boolean collapseAllGroups() {
        int count = mAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            mAdapter.setGroupClickStatus(i, 0);
            collapseGroup(i);
        }

        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured with the list's own specs, and its size bounds the touch
            // checks and layouts below.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mAdapter == null) {
            return;
        }
        long flatPos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = ExpandableListView.getPackedPositionGroup(flatPos);
        int childPosition = ExpandableListView.getPackedPositionChild(flatPos);
        // A layout pass before setAdapter skips the pinned header entirely.
        int state = mAdapter.getQQHeaderState(groupPosition, childPosition);
        // When the state changes, the header is laid out at the top before configureHeaderView
        // shifts it if needed.
        if (mHeaderView != null && state != mOldState) {
            mOldState = state;
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
        }
        configureHeaderView(groupPosition, childPosition);
    }

    public void configureHeaderView(int groupPosition, int childPosition) {
        if (mHeaderView == null || mAdapter == null || mAdapter.getGroupCount() == 0) {
            return;
        }
        int state = mAdapter.getQQHeaderState(groupPosition, childPosition);
        switch (state) {
            case MyExpandableHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;

            case MyExpandableHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configureQQHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;

            case MyExpandableHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                int y;
                int alpha;
                // With a header 120 high and the first row ending at 30, y = -90 and alpha = 255 *
                // 30 / 120 = 63. The header then spans -90 to 30, so its bottom meets that row's
                // bottom.
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                mAdapter.configureQQHeader(mHeaderView, groupPosition, childPosition, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;

            // An unknown state leaves the header's visibility as it was.
            default:
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
            if (mHeaderViewVisible) {
                // Drawn after the children so the header sits on top of the rows.
                drawChild(canvas, mHeaderView, getDrawingTime());
            }
        } catch (RuntimeException e) {
            // Exceptions are logged or printed rather than rethrown, and the header is skipped for
            // that frame.
            Logger.e("MyExpandableListView", "dispatchDraw RuntimeException:");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recomputes the header for the new first row before passing the event on to the external
        // listener.
        long flatPos = getExpandableListPosition(firstVisibleItem);
        int groupPosition = ExpandableListView.getPackedPositionGroup(flatPos);
        int childPosition = ExpandableListView.getPackedPositionChild(flatPos);
        configureHeaderView(groupPosition, childPosition);
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming group clicks means tapping a group row never toggles it; groups open and close
        // only through expandAllGroups and collapseAllGroups.
        return true;
    }


    /**
     * Contract the list adapter must implement; setAdapter casts to it.
     */
    public interface MyExpandableHeaderAdapter {

        /**
         * 隐藏悬浮头
         */
        int PINNED_HEADER_GONE = 0;

        /**
         * 显示悬浮头
         */
        int PINNED_HEADER_VISIBLE = 1;

        /**
         * 移动悬浮头
         */
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * 获取分组打开状态
         */
        int getGroupClickStatus(int groupPosition);

        /**
         * 设置分组打开状态
         */
        void setGroupClickStatus(int groupPosition, int status);

        /**
         * 获取QQ悬浮头要显示或隐藏的状态 (GONE,VISIBLE,PUSHED_UP)
         */
        int getQQHeaderState(int groupPosition, int childPosition);

        /**
         * 更新QQ悬浮头内容
         */
        void configureQQHeader(View header, int groupPosition, int childPosition, int alpha);

        /**
         * 获取分组个数
         */
        int getGroupCount();
    }
}
