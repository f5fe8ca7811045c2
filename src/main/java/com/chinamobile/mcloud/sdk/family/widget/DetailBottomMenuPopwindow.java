/*
 * Builds a two-row popup for choosing how an album's details are sorted, and measures it up front
 * so its height can be read before it is shown. Row index links everything: row i shows ITEMS[i],
 * reports position i to the click listener, and is highlighted when SORT_TYPES[i] equals the
 * current sort type.
 */
package com.chinamobile.mcloud.sdk.family.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.family.R;

/**
 * 相册详情的排序菜单：第0项按上传时间（排序方式5），第1项按拍摄时间（排序方式4）
 */
public class DetailBottomMenuPopwindow extends PopupWindow {
    /**
     * Parallel to ITEMS, so index 0 maps to sort type 5 and index 1 to 4. Both arrays must keep
     * the same length and order as the rows built below.
     */
    private static final int[] SORT_TYPES = {5, 4};
    private static final String[] ITEMS = {"按上传时间排序", "按拍摄时间排序"};

    private Context mContext;
    private LinearLayout mRootLl;
    private int popHeight;

    public interface OnItemClickEvent {
        void onItemClick(View view, int pos);
    }

    public DetailBottomMenuPopwindow(Context context, int popWidth, boolean isActivity) {
        super(context);
        mContext = context;
        mRootLl = new LinearLayout(context);
        mRootLl.setOrientation(LinearLayout.VERTICAL);
        mRootLl.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        int padding = SystemUtil.dip2px(context, 12);
        for (String item : ITEMS) {
            TextView tv = new TextView(context);
            tv.setText(item);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(padding, padding, padding, padding);
            mRootLl.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(mRootLl);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A tap outside or the back key closes the popup, and the background drawable set below is
        // what PopupWindow uses to handle those outside touches.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // UNSPECIFIED on both axes gives the natural height of the two padded rows, before the
        // window is ever shown.
        mRootLl.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popHeight = mRootLl.getMeasuredHeight();
    }

    public void setOnClickEvent(OnItemClickEvent onItemClickEvent) {
        for (int i = 0; i < mRootLl.getChildCount(); i++) {
            View child = mRootLl.getChildAt(i);
            // Copied into a per-iteration local so each lambda reports its own row index.
            int pos = i;
            child.setOnClickListener(v -> onItemClickEvent.onItemClick(child, pos));
        }
    }

    /**
     * 当前的排序方式显示为选中色
     */
    public void resetMenuItemBySortType(int sortType) {
        // Assumes one child per SORT_TYPES entry. Sort type 4 turns the second row blue and gives
        // the first the normal colour, and a type matching neither leaves both rows normal.
        for (int i = 0; i < mRootLl.getChildCount(); i++) {
            ((TextView) mRootLl.getChildAt(i)).setTextColor(mContext.getResources().getColor(
                    SORT_TYPES[i] == sortType ? R.color.fa_blue_color : R.color.fa_detail_bottom_text1));
        }
    }

    public int getPopHeight() {
        return popHeight;
    }
}
