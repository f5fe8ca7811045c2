/*
 * Draws one row of up to four thumbnails, each cell a FrameLayout holding a square image and a
 * corner badge. initView binds an AlbumDetailItem and the mode. In select mode, clicks ask the
 * OnItemClick listener to toggle, and the badge is redrawn from the item's selectList and selectNo
 * only when the listener agrees, so the listener owns the selection state. Long presses report the
 * mode and the cell to OnItemLongClick.
 */
package com.chinamobile.mcloud.sdk.family.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.bean.AlbumDetailItem;

/**
 * 相册详情中的一行图片（最多四张）。选择模式下点击切换选中，并显示选中的序号；否则点击打开图片
 */
public class AlbumDetailItemView extends LinearLayout {
    private static final int COLUMNS = 4;

    public interface OnItemClick {
        void onClick(ContentInfo contentInfo);

        /**
         * @return false表示不允许选中
         */
        boolean onSelect(boolean sel, int selPotion);

        /**
         * 绑定时以格子当前的选中状态回调，整组已全选时会把新格子补为选中
         */
        void autoSelected(boolean sel, int selPotion);
    }

    public interface OnItemLongClick {
        void onLongClick(boolean edit, int selPotion);
    }

    private final ImageView[] mImages = new ImageView[COLUMNS];
    private final TextView[] mSelects = new TextView[COLUMNS];
    private final View[] mCells = new View[COLUMNS];
    private OnItemClick mOnItemClick;
    private OnItemLongClick mOnItemLongClick;
    private AlbumDetailItem mItem;
    private boolean mSelectMode;

    public AlbumDetailItemView(Context context) {
        this(context, null);
    }

    public AlbumDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Each cell has 1dp margins on both sides, so 2dp per column is subtracted. Example:
        // 1080px wide at 3x density gives (1080 - 6*4)/4 = 264px per side; any remainder stays
        // unused.
        int size = (getResources().getDisplayMetrics().widthPixels - SystemUtil.dip2px(context, 2) * COLUMNS) / COLUMNS;
        int badge = SystemUtil.dip2px(context, 20);
        for (int i = 0; i < COLUMNS; i++) {
            FrameLayout cell = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(size, size));
            TextView select = new TextView(context);
            select.setGravity(Gravity.CENTER);
            select.setTextColor(getResources().getColor(android.R.color.white));
            cell.addView(select, new FrameLayout.LayoutParams(badge, badge, Gravity.TOP | Gravity.END));
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(SystemUtil.dip2px(context, 1), SystemUtil.dip2px(context, 1), SystemUtil.dip2px(context, 1), SystemUtil.dip2px(context, 1));
            addView(cell, params);
            // Copy of i for the lambdas, since the loop variable changes.
            int position = i;
            cell.setOnClickListener(v -> onCellClick(position));
            cell.setOnLongClickListener(v -> {
                if (mOnItemLongClick != null) {
                    mOnItemLongClick.onLongClick(mSelectMode, position);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
            mCells[i] = cell;
            mImages[i] = image;
            mSelects[i] = select;
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public void setOnItemLongClick(OnItemLongClick onItemLongClick) {
        mOnItemLongClick = onItemLongClick;
    }

    /**
     * item.selectList and selectNo must hold at least as many entries as contents, since they are
     * read by the same index.
     */
    public void initView(AlbumDetailItem item, boolean isSelectMode) {
        mItem = item;
        mSelectMode = isSelectMode;
        int count = item.contents == null ? 0 : item.contents.size();
        for (int i = 0; i < COLUMNS; i++) {
            if (i >= count) {
                // INVISIBLE keeps the empty cells' space in the row, unlike GONE.
                mCells[i].setVisibility(INVISIBLE);
                continue;
            }
            mCells[i].setVisibility(VISIBLE);
            ContentInfo contentInfo = item.contents.get(i);
            Glide.with(getContext()).load(contentInfo.getThumbnailURL())
                    .placeholder(R.mipmap.bg_album_small).error(R.mipmap.bg_album_small).into(mImages[i]);
            if (isSelectMode && mOnItemClick != null) {
                // Called before showSelect, so a selection the listener records here is already
                // shown by the badge drawn next.
                mOnItemClick.autoSelected(item.selectList.get(i), i);
            }
            showSelect(i);
        }
    }

    private void showSelect(int i) {
        if (!mSelectMode) {
            mSelects[i].setVisibility(GONE);
            return;
        }
        boolean selected = mItem.selectList.get(i);
        mSelects[i].setVisibility(VISIBLE);
        // A selected cell shows its selection number from selectNo; an unselected one shows an
        // empty unselected badge.
        mSelects[i].setText(selected ? String.valueOf(mItem.selectNo.get(i)) : "");
        mSelects[i].setBackgroundResource(selected ? R.mipmap.icon_selected_blue_1 : R.mipmap.icon_unselected_gray);
    }

    private void onCellClick(int position) {
        // Clicks before initView or without a listener are ignored.
        if (mItem == null || mOnItemClick == null) {
            return;
        }
        if (mSelectMode) {
            // Asks for the opposite of the current state; a false return leaves the badge
            // unchanged, and the listener must update selectList and selectNo itself for the
            // redraw to show.
            if (mOnItemClick.onSelect(!mItem.selectList.get(position), position)) {
                showSelect(position);
            }
        } else {
            mOnItemClick.onClick(mItem.contents.get(position));
        }
    }
}
