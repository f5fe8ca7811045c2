/*
 * Finds files that WeChat saved on external storage and prepares them for backup. loadLocalFiles
 * scans each folder in listPaths on an IO thread and hands the combined list to a callback on the
 * main thread. setTypeToWeChatFile gives each node a type based on its file name and stores the
 * typed list in WeChatLocalDataValueUtil under "wechat_backup_list". getWeChatLists and
 * addBackupByTypes read that stored list back. They keep only nodes that LocalFileTable does not
 * record as backed up, filtered by the backup config flags or by a caller's type list. So
 * setTypeToWeChatFile has to run first, or the readers find nothing stored.
 */
package com.chinamobile.mcloud.sdk.backup.wechat;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.backup.util.FileUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.db.LocalFileTable;
import com.chinamobile.mcloud.sdk.backup.wechat.util.WeChatLocalDataValueUtil;
import com.chinamobile.mcloud.sdk.base.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.sdk.base.taskscheduler.callback.Observer;
import com.chinamobile.mcloud.sdk.base.taskscheduler.callback.Task;
import com.chinamobile.mcloud.sdk.base.taskscheduler.schedule.Schedulers;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkFileUtil;
import com.huawei.mcs.cloud.file.node.FileNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WechatLocalFileFilterUtils {
    public static long count;
    public static String TAG = WechatLocalFileFilterUtils.class.getSimpleName();

    /**
     * Built once when the class loads, from the external storage root at that moment. Each folder
     * is scanned in array order. The first entry is the path that every callback receives.
     */
    public static String[] listPaths = new String[] {
            //微信聊天记录保存目录
            Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/Download",
            Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/WeiXin",
            Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/WeChat",

                //Android/data/com.tencent.mm/MicroMsg/
            Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg/WeiXin",
            Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg/Download",
            Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg/WeChat",

                //Download/WeiXin
            Environment.getExternalStorageDirectory() + "/Download/WeiXin",

                //Pictures
            Environment.getExternalStorageDirectory() + "/Pictures/WeChat",
            Environment.getExternalStorageDirectory() + "/Pictures/WeiXin"
    };

    /**
     * The path argument is always listPaths[0], even when the files came from other folders.
     */
    public static interface LoadFileTaskCallBack {
        public void finish(String path, List<FileNode> fileNodes);
    }

    /**
     * Same as the three-argument form, with needFileter set to true.
     */
    public static void loadLocalFiles(final Context context,final  LoadFileTaskCallBack callBack) {
        loadLocalFiles(context,true, callBack);
    }


    /**
     * Returns at once; the scan runs on Schedulers.io() and the callback runs on the main thread.
     * If the task throws, the error is only logged and the callback is never called.
     */
    public static void loadLocalFiles(final Context context,boolean needFileter, final LoadFileTaskCallBack callBack) {
        TaskScheduler.create(new Task<List<FileNode>>() {
            @Override
            public List<FileNode> run() {
                List<FileNode> fileNodesTotal = new ArrayList<FileNode>();
                for (String listPath : listPaths) {
                    // Each folder is wrapped in a FileNode, and FileUtil builds the file list
                    // beneath it.
                    FileNode fileNode = new FileNode(new File(listPath));
                    //读取本地文件夹下的文件
                    List<FileNode> fileLists = FileUtil.createWeChatFileList(context, fileNode,needFileter, ".");

                    // Folders that give null or an empty list are skipped. Results from all
                    // folders are appended in listPaths order with no de-duplication.
                    if (fileLists != null && fileLists.size() >0) {
                        fileNodesTotal.addAll(fileLists);
                        Logger.i(TAG, "成功加载指定目录下的文件: " + listPath + "  ，数量：" + fileLists.size());
                    }


                }
                return fileNodesTotal;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new Observer<List<FileNode>>() {
            @Override
            public void onNext(List<FileNode> uploading) {
                if (callBack != null) {
                    callBack.finish(listPaths[0], uploading);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.e(TAG, "loadLocalFiles Error ! " + throwable.getMessage());
            }
        });
    }

    /**
     * Reads the four config flags once, then filters the list stored by setTypeToWeChatFile.
     * Returns an empty list when nothing is stored.
     */
    public static List<FileNode> getWeChatLists(Context context) {
        boolean imageBackupTag = WeChatBackupConfig.hasBackupImageFileType(context);
        boolean videoBackupTag = WeChatBackupConfig.hasBackupVideoFileType(context);
        boolean msgBackupTag = WeChatBackupConfig.hasBackupDocFileType(context);
        boolean otherBackupTag = WeChatBackupConfig.hasBackupOtherFileType(context);
        List<FileNode> lists = new ArrayList<>();
        List<FileNode> datas = (List<FileNode>) WeChatLocalDataValueUtil.getValue("wechat_backup_list");
        LogUtil.i(TAG, "内存中取出datas = " + (datas != null ? datas.size() : ""));
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                // Nodes with an empty localPath are dropped, as are nodes already in
                // LocalFileTable. LocalFileTable is queried once per node.
                if (!TextUtils.isEmpty(datas.get(i).localPath) && !LocalFileTable.isBackup(context, datas.get(i).localPath)) {
                    FileNode node = datas.get(i);
                    // Each node matches at most one branch. Type.all is governed by the "other"
                    // flag. For example, with the image flag on and the video flag off, photo
                    // nodes are kept and video nodes are dropped.
                    if (imageBackupTag && node.type == FileNode.Type.photo) {
                        lists.add(node);
                    } else if (videoBackupTag && node.type == FileNode.Type.video) {
                        lists.add(node);
                    } else if (msgBackupTag && node.type == FileNode.Type.document) {
                        lists.add(node);
                    } else if (otherBackupTag && node.type == FileNode.Type.all) {
                        lists.add(node);
                    }
                }
            }
        }
        LogUtil.i(TAG, "微信备份lists = " + lists.size());
        return lists;
    }

    /**
     * Returns null when types or the stored list is null or empty; otherwise returns a possibly
     * empty list. Unlike getWeChatLists, this does not check localPath for emptiness.
     */
    public static List<FileNode> addBackupByTypes(Context context, List<FileNode.Type> types) {

        List<FileNode> results = new ArrayList<>();
        List<FileNode> datas = (List<FileNode>) WeChatLocalDataValueUtil.getValue("wechat_backup_list");
        if (types != null && (types == null || types.size() > 0)) {
            if (datas != null && (datas == null || datas.size() > 0)) {
                for (int i = 0; i < datas.size(); i++) {
                    // A node is added once for each matching entry in types. So types [photo,
                    // photo] adds every photo that is not backed up twice.
                    for (int j = 0; j < types.size(); j++) {
                        FileNode.Type type = types.get(j);
                        if (type == datas.get(i).type && !LocalFileTable.isBackup(context, datas.get(i).localPath)) {
                            results.add(datas.get(i));
                            Logger.i(TAG, "添加了文件 --> " + datas.get(i).name);
                        }
                    }
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
        return results;
    }


    /**
     * 按文件名给文件设置类型，并存入内存中的备份列表
     */
    public static void setTypeToWeChatFile(List<FileNode> sonLists) {
        List<FileNode> memory = new ArrayList<>();
        //遍历所有文件，跳过没有本地路径的文件
        if (sonLists != null && sonLists.size() > 0) {
            for (int i = 0; i < sonLists.size(); i++) {
                if (!TextUtils.isEmpty(sonLists.get(i).localPath)) {

                        //是图片
                        if (CloudSdkFileUtil.isImageType(sonLists.get(i).name)) {
                            FileNode node = sonLists.get(i);
                            node.type = FileNode.Type.photo;
                            memory.add(node);
                        }
                        //是视频
                        else if (CloudSdkFileUtil.isVideoType(sonLists.get(i).name)) {
                            FileNode node = sonLists.get(i);
                            node.type = FileNode.Type.video;
                            memory.add(node);
                        }  else if (CloudSdkFileUtil.isDocumentType(sonLists.get(i).name)) {
                            FileNode node = sonLists.get(i);
                            node.type = FileNode.Type.document;
                            memory.add(node);

                        } else {
                            FileNode node = sonLists.get(i);
                            node.type = FileNode.Type.all;
                            memory.add(node);
                        }
                        // The same growing list object is stored again after each node, so the
                        // stored value ends up holding every typed node.
                        WeChatLocalDataValueUtil.putValue("wechat_backup_list", memory);
                }
            }
        }
    }

}
