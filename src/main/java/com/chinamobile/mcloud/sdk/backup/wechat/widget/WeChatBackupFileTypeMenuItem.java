/*
 * A checkable 44dp-high menu row that inflates its layout into itself, showing an icon, a main
 * title and a subtitle. The constructor reads the initial values from the XML attributes. The
 * setters only store new values. onAttachedToWindow copies the stored values into the child views,
 * so a setter called after the row is attached does not change what is shown until it is attached
 * again. Checked state comes from the inherited CheckableRelativeLayout.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;

public class WeChatBackupFileTypeMenuItem extends CheckableRelativeLayout {

    private Context context;
    private View itemMenu;

    private int iconResId;
    private CharSequence mainTitleText;
    private CharSequence subTitleText;

    private ImageView iconIV;
    private TextView mainTitleTV;
    private TextView subTitleTV;

    private int padding;

    public WeChatBackupFileTypeMenuItem(Context context) {
        this(context,null);
    }

    public WeChatBackupFileTypeMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Passing this with attachToRoot true puts the layout's views directly under this row, so
        // itemMenu is the row itself.
        itemMenu = LayoutInflater.from(context).inflate(R.layout.wechat_file_backup_type_menu_list_item,
                this,true);
        // 16dp of horizontal padding on both sides and no vertical padding, since the height is
        // fixed in onMeasure.
        padding = SystemUtil.dip2px(context,16);
        setPadding(padding,0,padding,0);
        // 初始化页面
        iconIV = (ImageView) itemMenu.findViewById(R.id.iv_icon);
        mainTitleTV = (TextView) itemMenu.findViewById(R.id.tv_main_title);
        subTitleTV = (TextView) itemMenu.findViewById(R.id.tv_sub_title);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.WeChatBackupFileTypeMenuItem);
            if (typedArray != null) {
                // A missing icon attribute gives 0, which onAttachedToWindow treats as no icon and
                // leaves the layout's own image.
                iconResId = typedArray.getResourceId(R.styleable.WeChatBackupFileTypeMenuItem_wc_menu_icon,0);
                mainTitleText = typedArray.getText(R.styleable.WeChatBackupFileTypeMenuItem_wc_menu_main_title);
                subTitleText = typedArray.getText(R.styleable.WeChatBackupFileTypeMenuItem_wc_menu_sub_title);
                // Recycling right after reading is allowed because getText and getResourceId
                // return plain values that stay valid after the array is released.
                typedArray.recycle();
            }
        }
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setMainTitle(String mainTitleText) {
        this.mainTitleText = mainTitleText;
    }

    public void setSubTitle(String subTitleText) {
        this.subTitleText = subTitleText;
    }

    public void setChecked(boolean isChecked) {
        super.setChecked(isChecked);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (iconResId != 0) {
            iconIV.setImageResource(iconResId);
        }
        // A null or empty title leaves whatever text the inflated layout already has, rather than
        // clearing it.
        if (!TextUtils.isEmpty(mainTitleText)) {
            mainTitleTV.setText(mainTitleText);
        }
        if (!TextUtils.isEmpty(subTitleText)) {
            subTitleTV.setText(subTitleText);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is forced to 44dp whatever the parent allows, after the children have been
        // measured by the superclass.
        setMeasuredDimension(widthMeasureSpec, SystemUtil.dip2px(context,44));
    }


}
