/*
 * Describes one bottom-menu entry: a string resource for its label, an icon resource, optional
 * literal text, text color, enabled flag, type and layout weight. The static create factory maps a
 * BottomMenuItemType to a label and icon through a switch and builds the item with the shorter
 * constructor. The one-argument create overload supplies a weight of 0.25, matching the field
 * default. Types without a case in the switch are rejected with an exception.
 */
package com.chinamobile.mcloud.sdk.common.widget.btm;

import com.chinamobile.mcloud.sdk.common.R;

public class BottomMenuItem {
    /**
     * String resource id for the label; the factory sets it, while text stays null unless the full
     * constructor is used.
     */
    public int content;
    public boolean enable = true;
    public String text;
    /**
     * Mipmap resource id for the icon.
     */
    public int res;
    /**
     * Gray by default; the shorter constructor never touches this or enable, so factory-built
     * items keep the gray color and stay enabled.
     */
    public int textColor = R.color.text_color_bottom_menu_gray;
    public BottomMenuItemType type;
    /**
     * Default 0.25, the same value create(type) passes on.
     */
    public float weight = 0.25f;

    /**
     * Sets every field, including literal text, color and enabled state, none of which the factory
     * provides.
     */
    public BottomMenuItem(int content, boolean enable, int res, String text, int textColor
            , BottomMenuItemType type, final float weight) {
        this.content = content;
        this.enable = enable;
        this.res = res;
        this.text = text;
        this.textColor = textColor;
        this.type = type;
        this.weight = weight;
    }

    /**
     * Leaves text null, enable true and textColor gray from the field initializers; every factory
     * case goes through here.
     */
    public BottomMenuItem(
            final BottomMenuItemType type, final int content, int res, final float weight) {
        this.content = content;
        this.res = res;
        this.type = type;
        this.weight = weight;
    }

    /**
     * Example: create(DELETE) calls create(DELETE, 0.25f) and returns the delete label with the
     * gray delete icon at weight 0.25.
     */
    public static BottomMenuItem create(BottomMenuItemType type) {
        return create(type, 0.25f);
    }

    /**
     * 生成 BottomMenuItem 对象
     */
    public static BottomMenuItem create(BottomMenuItemType type, final float weight) {
        // Every case returns, so execution falls past the switch only for a type that has no case;
        // a null type throws NullPointerException at the switch itself.
        switch (type) {
            case MOVE:
                return new BottomMenuItem(type,
                        R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight);
            // This and the following types down to REPORT reuse the move label and gray move icon;
            // MORE differs only in using the more label.
            case DOWNLOAD_NOT_CLICK:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight
                );
            case REPORT_NOT_CLICK:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight
                );
            case ALBUM_OUT:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight
                );
            case MORE:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_more, R.mipmap.menu_move_gray, weight
                );
            case SAFE_BOX_MOVE_IN:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight
                );
            case REVERT:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight
                );
            case GROUP:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight
                );
            case SHARE_TO_FAMILY_ALBUM:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight
                );
            case SAFE_BOX_MOVE_OUT:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight
                );
            case DELETE_SHARE:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight
                );
            case CANCEL_SHARE:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight
                );
            case DETAIL_INFO:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight
                );
            case SHARE_COPY_TO_CLOUD:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight
                );
            case SHARE_COPY:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight
                );
            case ORIG_PIC:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight
                );
            case REPORT:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_move, R.mipmap.menu_move_gray, weight
                );
            // Disabled variants keep the normal label and change only the icon to its disabled
            // form.
            case MOVE_DISABLE:
                return new BottomMenuItem(type, R.string.comm_sdk_move,
                        R.mipmap.menu_move_gray_disabled, weight);
            case DELETE:
                return new BottomMenuItem(type,
                        R.string.comm_sdk_delete, R.mipmap.menu_delete_gray, weight);
            case DOWNLOAD:
                return new BottomMenuItem(type,
                        R.string.comm_sdk_download, R.mipmap.menu_download_gray, weight);
            case DOWNLOAD_DISABLE:
                return new BottomMenuItem(type, R.string.comm_sdk_download,
                        R.mipmap.menu_download_gray_disabled, weight);
            case RENAME:
                return new BottomMenuItem(
                        type, R.string.comm_sdk_rename, R.mipmap.menu_edit_gray, weight);
            // SHARE takes its label from share_it rather than a comm_sdk string.
            case SHARE:
                return new BottomMenuItem(type,
                        R.string.share_it, R.mipmap.menu_share_gray, weight);
        }

        // Reached for any enum value without a case above, so a newly added type needs its own
        // case before create accepts it.
        throw new IllegalArgumentException("");
    }
}
