package com.chinamobile.mcloud.sdk.common.data;

import com.chinamobile.mcloud.sdk.base.data.McsContentItem;

import java.util.List;

/**
 * The images of a list handed to the picture viewer, with the index of the one tapped.
 */
public class ImageContentList {
    public List<McsContentItem> imageList;
    /**
     * The index into imageList of the image the viewer opens on.
     */
    public int selectedImageIndex;
}
