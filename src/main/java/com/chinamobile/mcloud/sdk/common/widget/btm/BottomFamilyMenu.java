/*
 * Provides a BottomMenu variant for family-cloud file management whose initDefaultData fills the
 * parent's five selection-state slots with two prebuilt item lists. Content selections, single or
 * multiple, get download and delete. The three catalog-related slots get delete plus download
 * shown with its disabled icon.
 */
package com.chinamobile.mcloud.sdk.common.widget.btm;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭云文件管理底部菜单
 */
public class BottomFamilyMenu extends BottomMenu {

    public BottomFamilyMenu(Context context) {
        super(context);
    }

    public BottomFamilyMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomFamilyMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initDefaultData() {
        // Passed to both the single-content and multiple-content setters.
        List<BottomMenuItem> single = new ArrayList<>();
        single.add(BottomMenuItem.create(BottomMenuItemType.DOWNLOAD));
        single.add(BottomMenuItem.create(BottomMenuItemType.DELETE));

        // Despite its name, this list feeds all three catalog-related setters; download is swapped
        // for DOWNLOAD_DISABLE, which keeps the download label but uses the disabled icon.
        List<BottomMenuItem> multipleCatalog = new ArrayList<>();
        multipleCatalog.add(BottomMenuItem.create(BottomMenuItemType.DOWNLOAD_DISABLE));
        multipleCatalog.add(BottomMenuItem.create(BottomMenuItemType.DELETE));

        this.setItemSingleContent(single);
        this.setItemMultipleContent(single);

        this.setItemSingleCatalog(multipleCatalog);
        this.setItemMultipleCatalog(multipleCatalog);

        this.setItemCatalogAndContent(multipleCatalog);

    }
}
