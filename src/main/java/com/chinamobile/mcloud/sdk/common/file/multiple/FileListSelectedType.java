package com.chinamobile.mcloud.sdk.common.file.multiple;

/**
 * What a multiple-choice file list has selected (the bottom menu's MenuType, and nothing).
 */
public enum FileListSelectedType {
    /**
     * ALL_UNSELECTED stands for an empty selection; the other values name what is selected.
     */
    SINGLE_CATALOG, SINGLE_CONTENT, MULTIPLE_CONTENT, MULTIPLE_CATALOG, CATALOG_AND_CONTENT, ALL_UNSELECTED
}
