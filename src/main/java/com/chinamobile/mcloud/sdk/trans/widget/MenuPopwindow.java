/*
 * Shows a popup menu whose rows are inflated from one item layout into the root_ll container of
 * the popup's content view. Construction builds two default rows through initItemView, and either
 * reset method later discards all rows and builds one row per label. Every rebuild re-measures the
 * content, so getPopHeight reports its natural height before the popup is shown. setOnClickEvent
 * binds listeners only to the rows present at that moment, so it has to follow the last rebuild.
 * The count badge used by setCount exists only after the three-argument reset has built a third
 * row.
 */
package com.chinamobile.mcloud.sdk.trans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.trans.R;
import com.chinamobile.mcloud.sdk.trans.util.ResourcesUtil;

public class MenuPopwindow extends PopupWindow {

    private Context mContext;

    private View mRootView;

    private LinearLayout mRootLl;
    /**
     * Fields for the two default rows; only initItemView assigns them, and the two color methods
     * use them.
     */
    private TextView mMenuItemTv1;
    private TextView mMenuItemTv2;

    /**
     * Count badge of the third row built by the three-argument reset; null until then.
     */
    private TextView tvCount;

    private int popWidth = 114;
    /**
     * Natural height in pixels of the content, refreshed after every rebuild of the rows.
     */
    private int popHeight = 0;

    public MenuPopwindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public MenuPopwindow(Context context, int popWidth, boolean isActivity) {
        super(context);
        mContext = context;
        this.popWidth = popWidth;

        initView();
    }

    public MenuPopwindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {

        LinearLayout root = new LinearLayout(mContext);
        // Inflating against a throwaway LinearLayout without attaching it resolves the layout's
        // root parameters while the view stays free to become the popup's content.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_menu_popwindow, root,false);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(mRootView);
        // Outside touches together with the background drawable set below let a tap outside the
        // popup dismiss it, and focusable lets it take key events such as Back.
        setOutsideTouchable(true);

        setFocusable(true);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_menu_pop_window));
        mRootLl = mRootView.findViewById(R.id.root_ll);
        initItemView();
    }

    private void initItemView() {
        // Cleared first so the two default rows replace anything already in the container.
        mRootLl.removeAllViews();
        LinearLayout item1 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_item_menu_popwindow, null);
        mMenuItemTv1 = item1.findViewById(R.id.tv_item_name);
        mMenuItemTv1.setText(ResourcesUtil.getString(R.string.txt_trans_menu_item1));
        mMenuItemTv1.setEnabled(true);
        item1.setEnabled(true);
        mRootLl.addView(item1);

        LinearLayout item2 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_item_menu_popwindow, null);
        mMenuItemTv2 = item2.findViewById(R.id.tv_item_name);
        mMenuItemTv2.setText(ResourcesUtil.getString(R.string.txt_trans_menu_item2));
        mMenuItemTv2.setEnabled(true);
        item2.setEnabled(true);
        mRootLl.addView(item2);

        // Passing UNSPECIFIED as both specs lets the content take its natural size, so the height
        // is known before the popup is shown.
        mRootView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        popHeight = mRootView.getMeasuredHeight();
    }

    public View getRootView() {
        return mRootView;
    }
    /**
     * 重新设置MenItem的内容，图标等
     * @param menuItemDescs
     * @param menuItemIcons
     */
    public void resetMenItemIconAndText(String[] menuItemDescs, int[] menuItemIcons) {
        // menuItemIcons needs at least as many entries as menuItemDescs, or the loop throws
        // ArrayIndexOutOfBoundsException; every badge is hidden and tvCount is left unchanged.
        mRootLl.removeAllViews();
        for (int i = 0 ; i < menuItemDescs.length; i++){
            LinearLayout item = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_item_menu_popwindow, null);
            TextView tvItemName = item.findViewById(R.id.tv_item_name);
            tvItemName.setCompoundDrawablesWithIntrinsicBounds(ResourcesUtil.getDrawable(menuItemIcons[i]), null, null, null);
            tvItemName.setCompoundDrawablePadding(SystemUtil.dip2px(mContext,5));
            TextView tvWidget = item.findViewById(R.id.tv_widget_count);
            tvWidget.setVisibility(View.GONE);
            tvItemName.setText(menuItemDescs[i]);
            tvItemName.setEnabled(true);
            item.setEnabled(true);
            mRootLl.addView(item);
        }
        mRootView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        popHeight = mRootView.getMeasuredHeight();
    }

    /**
     * 重新设置MenItem的内容，图标等
     * @param menuItemDescs
     * @param menuItemIcons
     */
    public void resetMenItemIconAndText(String[] menuItemDescs, int[] menuItemIcons, int widgetpos) {
        mRootLl.removeAllViews();
        // With fewer than three labels no row reaches index 2, so tvCount keeps its earlier value.
        for (int i = 0 ; i < menuItemDescs.length; i++){
            LinearLayout item = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_item_menu_popwindow, null);
            TextView tvItemName = item.findViewById(R.id.tv_item_name);
            // tvCount ends up pointing at the count view of the item at index 2, so setCount
            // affects only that item.
            TextView itemCount = item.findViewById(R.id.tv_widget_count);
            if(i == 2){
                tvCount = itemCount;
                tvItemName.setCompoundDrawablesWithIntrinsicBounds(ResourcesUtil.getDrawable(menuItemIcons[i]), null, null, null);
                tvCount.setVisibility(View.VISIBLE);
            }else {
                tvItemName.setCompoundDrawablesWithIntrinsicBounds(ResourcesUtil.getDrawable(menuItemIcons[i]), null, null, null);
                itemCount.setVisibility(View.GONE);
            }
            tvItemName.setCompoundDrawablePadding(SystemUtil.dip2px(mContext,5));

            tvItemName.setText(menuItemDescs[i]);
            tvItemName.setEnabled(true);
            item.setEnabled(true);
            mRootLl.addView(item);
        }
        mRootView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        popHeight = mRootView.getMeasuredHeight();
    }

    public void setCount(int count){
        // Does nothing until tvCount has been set by the three-argument reset.
        if (tvCount!=null){
            // Zero hides the badge. Values 1 through 98 show the number, and 99 or more show
            // "99+". Non-zero counts make the badge visible again.
            if (count == 0){
                tvCount.setVisibility(View.GONE);
            }else if(count < 99){
                // Negative counts also fall into this branch and are shown as written, for example
                // -3.
                tvCount.setText(count + "");
                tvCount.setVisibility(View.VISIBLE);
            }else {
                tvCount.setText("99+");
                tvCount.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * true shows the first default row in the blue color and false in the no-data color; the row
     * affected is the one made in initItemView.
     */
    public void resetMenuItemFirstTextColor(boolean visible){
        if(visible){
            mMenuItemTv1.setTextColor(ResourcesUtil.getColor(R.color.trans_color_blue));
        }else{
            mMenuItemTv1.setTextColor(ResourcesUtil.getColor(R.color.trans_menu_txt_nodata_color));
        }
    }

    public void resetMenuItemSecondTextColor(boolean visible){
        if(visible){
            mMenuItemTv2.setTextColor(ResourcesUtil.getColor(R.color.trans_color_blue));
        }else{
            mMenuItemTv2.setTextColor(ResourcesUtil.getColor(R.color.trans_menu_txt_nodata_color));
        }
    }

    public interface OnItemClickEvent {
        void onItemClick(View view, int pos);
    }


    public void setOnClickEvent(OnItemClickEvent onItemClickEvent) {
        int childCount = mRootLl.getChildCount();
        if (childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View childView = mRootLl.getChildAt(i);
            // pos is a per-iteration copy, so each lambda keeps its own index; tapping the third
            // row reports pos 2 together with that row's view.
            int pos = i;
            childView.setOnClickListener(v -> {
                onItemClickEvent.onItemClick(childView, pos);
            });
        }
    }

    public int getPopHeight() {
        return popHeight;
    }
}
