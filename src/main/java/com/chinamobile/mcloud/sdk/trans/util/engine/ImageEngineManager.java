/*
 * Keeps one process-wide ImageEngine that callers install once and thumbnail code reads later; the
 * lazy holder creates the manager on the first getInstance call.
 */
package com.chinamobile.mcloud.sdk.trans.util.engine;

/**
 * Holds the image engine the screens load pictures with.
 */
public class ImageEngineManager {
    /**
     * Null until setImageEngine runs; bindFileThumb then shows plain type icons instead of loading
     * images.
     */
    private ImageEngine imageEngine;

    private static class ImageEngineManagerHolder {
        private static final ImageEngineManager instance = new ImageEngineManager();
    }

    public static ImageEngineManager getInstance() {
        return ImageEngineManagerHolder.instance;
    }

    public ImageEngine getImageEngine() {
        return imageEngine;
    }

    public void setImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
    }
}
