/*
 * A horizontal bottom action bar that holds five preset item lists, one per kind of selection
 * (single or multiple folders, single or multiple files, or a mix). It fills these lists from a
 * cached function id when it is built. Each show method makes the bar visible, rebuilds its child
 * views from the matching list through setData and records the selection kind. Taps on an item go
 * to a single listener, which receives the BottomMenuItem that was tapped.
 */
package com.chinamobile.mcloud.sdk.common.widget.btm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.util.CloudCacheMemoryUtil;
import com.chinamobile.mcloud.sdk.trans.util.ResourcesUtil;
import com.chinamobile.mcloud.sdk.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部文件菜单
 */
public class BottomMenu extends LinearLayout {

    /**
     * Preset lists are built in initDefaultData and can be replaced through the setters; the show
     * methods read them at call time.
     */
    private List<BottomMenuItem> mItemSingleCatalog;
    private List<BottomMenuItem> mItemSingleContent;
    private List<BottomMenuItem> mItemMultipleCatalog;
    private List<BottomMenuItem> mItemMultipleContent;
    private List<BottomMenuItem> mItemCatalogAndContent;

    /**
     * Holds the list reference that was last rendered; setData compares against it by identity to
     * skip rebuilding.
     */
    private List<BottomMenuItem> mCurrentData;

    /**
     * Stays SINGLE_CONTENT until a show method runs, so getMenuType reports this even before
     * anything is displayed.
     */
    private MenuType mMenuType = MenuType.SINGLE_CONTENT;

    private OnClickListener mOnClickListener;

    public BottomMenu(Context context) {
        super(context);
        init();
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the lists, orientation and shadow background are in place
     * before any show method can run.
     */
    public void init() {
        initDefaultData();
        setOrientation(LinearLayout.HORIZONTAL);
        setBackground(ResourcesUtil.getDrawable(R.drawable.shadow_bottom_menu));
    }

    /**
     * 初始化默认的菜单内容
     */
    public void initDefaultData() {
        // The id is read once here, so a later change in the cache has no effect until
        // initDefaultData runs again. With the personal id, the single-folder menu becomes SHARE,
        // DELETE, MOVE, RENAME (four items); with any other id SHARE is dropped and three items
        // remain.
        int functionId = CloudCacheMemoryUtil.get("FUNCTION_ID",Constant.FUNCTION_ID_PERSONAL);
        /* 初始化单个目录 */
        mItemSingleCatalog = new ArrayList<>();
        //分享
        if (functionId == Constant.FUNCTION_ID_PERSONAL) {
            mItemSingleCatalog.add(BottomMenuItem.create(BottomMenuItemType.SHARE));
        }
        mItemSingleCatalog.add(BottomMenuItem.create(BottomMenuItemType.DELETE));
        mItemSingleCatalog.add(BottomMenuItem.create(BottomMenuItemType.MOVE));
        mItemSingleCatalog.add(BottomMenuItem.create(BottomMenuItemType.RENAME));

        /* 初始化多个目录 */
        mItemMultipleCatalog = new ArrayList<>();
        if (functionId == Constant.FUNCTION_ID_PERSONAL) {
            mItemMultipleCatalog.add(BottomMenuItem.create(BottomMenuItemType.SHARE));
        }
        mItemMultipleCatalog.add(BottomMenuItem.create(BottomMenuItemType.MOVE));
        mItemMultipleCatalog.add(BottomMenuItem.create(BottomMenuItemType.DELETE));

        /* 初始化单个文件 */
        mItemSingleContent = new ArrayList<>();
        if (functionId == Constant.FUNCTION_ID_PERSONAL) {
            mItemSingleContent.add(BottomMenuItem.create(BottomMenuItemType.SHARE));
        }
        mItemSingleContent.add(BottomMenuItem.create(BottomMenuItemType.DOWNLOAD));
        mItemSingleContent.add(BottomMenuItem.create(BottomMenuItemType.MOVE));
        mItemSingleContent.add(BottomMenuItem.create(BottomMenuItemType.DELETE));

        /* 初始化多个文件 */
        mItemMultipleContent = new ArrayList<>();
        if (functionId == Constant.FUNCTION_ID_PERSONAL) {
            mItemMultipleContent.add(BottomMenuItem.create(BottomMenuItemType.SHARE));
        }
        mItemMultipleContent.add(BottomMenuItem.create(BottomMenuItemType.DOWNLOAD));
        mItemMultipleContent.add(BottomMenuItem.create(BottomMenuItemType.MOVE));
        mItemMultipleContent.add(BottomMenuItem.create(BottomMenuItemType.DELETE));

        /* 初始化目录与文件混合 */
        mItemCatalogAndContent = new ArrayList<>();
        if (functionId == Constant.FUNCTION_ID_PERSONAL) {
            mItemCatalogAndContent.add(BottomMenuItem.create(BottomMenuItemType.SHARE));
        }
        mItemCatalogAndContent.add(BottomMenuItem.create(BottomMenuItemType.MOVE));
        mItemCatalogAndContent.add(BottomMenuItem.create(BottomMenuItemType.DELETE));
    }

    /**
     * Each show method sets the view to VISIBLE before rebuilding, which undoes an earlier hide().
     */
    public void showSingleCatalog() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        setData(mItemSingleCatalog);

        mMenuType = MenuType.SINGLE_CATALOG;
    }

    public void showMultipleCatalog() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        setData(mItemMultipleCatalog);

        mMenuType = MenuType.MULTIPLE_CATALOG;
    }

    public void showSingleContent() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }


        setData(mItemSingleContent);

        mMenuType = MenuType.SINGLE_CONTENT;
    }

    public void showMultipleContent() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        setData(mItemMultipleContent);

        mMenuType = MenuType.MULTIPLE_CONTENT;
    }

    public void showCatalogAndContent() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        setData(mItemCatalogAndContent);

        mMenuType = MenuType.CATALOG_AND_CONTENT;
    }

    /**
     * Only the stored reference changes; if this set is on screen, the bar still shows the old
     * items until a show method passes a list with a different reference.
     */
    public void setItemSingleCatalog(List<BottomMenuItem> items) {
        mItemSingleCatalog = items;
    }

    public void setItemSingleContent(List<BottomMenuItem> items) {
        mItemSingleContent = items;
    }

    public void setItemMultipleCatalog(List<BottomMenuItem> items) {
        mItemMultipleCatalog = items;
    }

    public void setItemMultipleContent(List<BottomMenuItem> items) {
        mItemMultipleContent = items;
    }

    public void setItemCatalogAndContent(List<BottomMenuItem> items) {
        mItemCatalogAndContent = items;
    }

    /**
     * GONE keeps mCurrentData as it is, so showing the same list again reuses the existing child
     * views without inflating them again.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public MenuType getMenuType() {
        return mMenuType;
    }

    /**
     * 设置当前要显示的数据
     */
    public void setData(List<BottomMenuItem> data) {
        // The check is by reference only, so adding to or removing from the displayed list in
        // place is not redrawn; pass a new list to force a rebuild.
        if (mCurrentData != null && mCurrentData == data) {
            return;
        }

        removeAllViews();

        for (BottomMenuItem item : data) {
            // Inflating with the parent but without attaching gives the inflater the parent for
            // resolving layout parameters; addView below then uses the weighted params built here
            // instead.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_cloud_sdk_btm_item,
                    this, false);

            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            );

            // Each item's weight decides how the row is shared among the children, so items with
            // equal weights get equal widths.
            params.weight = item.weight;

            TextView textView = view.findViewById(R.id.tv_btm_tips);
            // content is used as a string resource id here, not as literal text.
            textView.setText(getResources().getString(item.content));

            ImageView btnIcon = view.findViewById(R.id.iv_btm_icon);
            Glide.with(getContext()).load(item.res).into(btnIcon);
            // The listener field is read when the tap happens, not when the view is built, so a
            // listener set after setData still receives clicks.
            view.setOnClickListener(v -> {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(item);
                }
            });

            this.addView(view, params);
        }

        mCurrentData = data;
    }

    /**
     * This overload takes the nested interface, so it stores the item-level listener and leaves
     * View's own click handling on the bar unchanged.
     */
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public interface OnClickListener {
        void onClick(BottomMenuItem item);
    }

    /**
     * Names which preset list the last show method displayed; callers read it through getMenuType.
     */
    public enum MenuType {
        SINGLE_CATALOG, SINGLE_CONTENT, MULTIPLE_CONTENT, MULTIPLE_CATALOG, CATALOG_AND_CONTENT
    }
}
