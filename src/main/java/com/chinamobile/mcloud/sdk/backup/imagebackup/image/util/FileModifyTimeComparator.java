/*
 * Orders FileBase objects by ascending creation time, converting each getCreateTime value with
 * Long.valueOf and returning -1, 1 or 0, so equal times keep their relative order under a stable
 * sort.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.util;

import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.store.FileBase;

import java.util.Comparator;

public class FileModifyTimeComparator implements Comparator<FileBase>{
    @Override
    public int compare(FileBase file1, FileBase file2) {  
        if(Long.valueOf(file1.getCreateTime()) < Long.valueOf(file2.getCreateTime())){
            return -1;  
        }else if(Long.valueOf(file1.getCreateTime()) > Long.valueOf(file2.getCreateTime())){
            return 1;  
        }else{  
            return 0;  
        }  
    }  
}
