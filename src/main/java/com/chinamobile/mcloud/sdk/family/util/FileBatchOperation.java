/*
 * Splits folder (catalog) and file (content) ID arrays into batches no larger than a limit, 50 by
 * default. The constructor builds every batch up front into opFiles; callers then walk them with
 * hasNext/getNext and can ask isLast to detect the final batch. Both arrays must be non-null,
 * since their lengths are read directly.
 */
package com.chinamobile.mcloud.sdk.family.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭云只支持批量50
 * 批量操作时按最大个数将文件夹和文件ID分批
 */
public class FileBatchOperation {

    /**
     * One batch: the folder IDs and file IDs sent together in a single request.
     */
    public static class OperateFile {
        private String[] catalogIds;
        private String[] contentIds;

        public OperateFile(String[] catalogArray, String[] contentIdArray) {
            this.catalogIds = catalogArray;
            this.contentIds = contentIdArray;
        }

        public int getTotalCatalogLength(){
            return catalogIds.length;
        }

        public int getTotalContentLength(){
            return contentIds.length;
        }

        public String[] getCatalogIds() {
            return catalogIds;
        }

        public void setCatalogIds(String[] catalogIds) {
            this.catalogIds = catalogIds;
        }

        public String[] getContentIds() {
            return contentIds;
        }

        public void setContentIds(String[] contentIds) {
            this.contentIds = contentIds;
        }

        public int getTotalLength() {
            return catalogIds.length + contentIds.length;
        }
    }

    private List<OperateFile> opFiles = new ArrayList<>();
    /**
     * Default per-type limit; it caps folder IDs and file IDs separately, so one batch can hold up
     * to twice this many IDs.
     */
    private static int sMax_OP_SIZE = 50;

    /**
     * Starts at -1 so the first getNext returns batch 0.
     */
    private int currentIndex = -1;

    public FileBatchOperation(String[] catalogArray, String[] contentIdArray) {
        this(catalogArray, contentIdArray, sMax_OP_SIZE);
    }

    public FileBatchOperation(String[] catalogArray, String[] contentIdArray, int max_op_size) {
        initOpFiles(catalogArray, contentIdArray, max_op_size);
    }


    /**
     * Two empty arrays create no batches, so hasNext is false from the start.
     */
    private void initOpFiles(String[] catalogArray, String[] contentIdArray, int max_op_size) {
        int totalCatalogLength = catalogArray.length;
        int totalContentLength = contentIdArray.length;
        int totalLength = totalCatalogLength + totalContentLength;
        int tempLength = getTotalLength();
        int tempCatalogLength = getTotalCatalogLength();
        int tempContentLength = getTotalContentLength();

        // Loops until the batches made so far cover every ID; the running totals are recounted
        // from opFiles after each batch is added.
        while (totalLength != tempLength) {
            OperateFile opFile;
            // Splitting only happens when at least one array exceeds the limit. With 120 folders,
            // 30 files and a limit of 50, the batches are 50+30, then 50+0, then 20+0.
            if (totalCatalogLength > max_op_size || totalContentLength > max_op_size) {
                opFile = new OperateFile(new String[]{}, new String[]{});
                int opLength = totalCatalogLength - tempCatalogLength;
                if (opLength > 0) {
                    opLength = opLength > max_op_size ? max_op_size : opLength;
                    String[] now_op_catalogArray = new String[opLength];
                    System.arraycopy(catalogArray, tempCatalogLength, now_op_catalogArray, 0, now_op_catalogArray.length);
                    opFile.setCatalogIds(now_op_catalogArray);
                }

                opLength = totalContentLength - tempContentLength;
                if (opLength > 0) {
                    opLength = opLength > max_op_size ? max_op_size : opLength;
                    String[] now_op_contentIdArray = new String[opLength];
                    System.arraycopy(contentIdArray, tempContentLength, now_op_contentIdArray, 0, now_op_contentIdArray.length);
                    opFile.setContentIds(now_op_contentIdArray);
                }
            } else {
                // When both arrays fit, the whole input becomes one batch, and the loop ends.
                opFile = new OperateFile(catalogArray, contentIdArray);
            }
            opFiles.add(opFile);
            tempLength = getTotalLength();
            tempCatalogLength = getTotalCatalogLength();
            tempContentLength = getTotalContentLength();
        }
    }

    private int getTotalLength() {
        int result = 0;
        for (OperateFile opFile : opFiles) {
            result += opFile.getTotalLength();
        }
        return result;
    }

    private int getTotalCatalogLength() {
        int result = 0;
        for (OperateFile opFile : opFiles) {
            result += opFile.getTotalCatalogLength();
        }
        return result;
    }

    private int getTotalContentLength() {
        int result = 0;
        for (OperateFile opFile : opFiles) {
            result += opFile.getTotalContentLength();
        }
        return result;
    }

    public boolean hasNext() {
        return currentIndex + 1 < opFiles.size();
    }

    /**
     * Calling this with no batch left throws IndexOutOfBoundsException, so check hasNext first.
     */
    public OperateFile getNext() {
        currentIndex++;
        return opFiles.get(currentIndex);
    }

    public boolean isLast() {
        // With no batches, currentIndex -1 equals size-1, so this reports true before any getNext.
        return currentIndex == (opFiles.size() - 1);
    }

}
