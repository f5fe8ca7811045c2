/*
 * Runs URL download tasks on top of the UrlTask engine: it builds FileNodes from Base items,
 * queues them in UrlTask, and decides per network state whether to exec them or pause them. Public
 * calls mostly hand work to a shared five-thread pool, so they return before the work is done. A
 * url-keyed cache of TransferTaskInfo, a url-to-state map and a set of successful ids sit beside
 * the engine's own node list. Results go out as what-codes to registered Handlers and to
 * MessageCenter. A node's mode field tells apart pauses made by network checks (searchByExt) from
 * pauses made by the user (all), which execAll uses when resuming.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.transfer.HDTaskDao;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.RecordPackageUtils;
import com.huawei.mcs.api.patch.utils.FileUtil;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.util.StringUtils;
import com.huawei.mcs.custom.trans.UrlTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * url下载传输任务处理中心。
 */
public class UrlTaskManager {

    private static final String TAG = "UrlTaskManager";

    /**
     * Built once by getInstance; every later call returns it and ignores the context passed in.
     */
    private static UrlTaskManager manager;
    /**
     * Default number of nodes execAll starts with true; handleNetChange also uses it.
     */
    private static final int TASK_MAX_CONCURRENT = 2;

    /**
     * Static and shared by all instances; every async public method runs here, so calls made in
     * order may run in parallel across its five threads.
     */
    private static ExecutorService excutorPool = Executors.newFixedThreadPool(5);

    /**
     * Created alongside the singleton and handed to UrlTask.init; pauseTask and deleteTask also
     * call it directly.
     */
    private static UrlTaskCallback callback;

    /**
     * Copy-on-write so sendMessage and sendEmptyMesage can iterate while handlers are added or
     * removed from other threads.
     */
    private List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    private Context context;

    /**
     * Keyed by node url; filled by refershTasksCache and initTasksCache and read by getTaskInfo,
     * pauseTask and deleteTask.
     */
    private Map<String, TransferTaskInfo> taskCache = new HashMap<String, TransferTaskInfo>();

    /**
     * Task id to size; only presence is checked by isSucessTask.
     */
    private Map<String, Long> sucessItems = new HashMap<String, Long>();

    /**
     * Url to one of the STATE_DOWNLOAD_ITEM_* values; getItemsResult counts it.
     */
    private Map<String, Integer> downloadItems = new HashMap<String, Integer>();

    // 正在传输的任务
    private List<TransferTaskInfo> taskDoingCache = new ArrayList<TransferTaskInfo>();

    private UrlTaskManager(Context context) {
        this.context = context;
    }

    /**
     * Set only at the end of start, so checkLogin can trigger start at most until a start has seen
     * a logged-in user.
     */
    private boolean isLogin = false;

    public static synchronized UrlTaskManager getInstance(Context context) {
        if (manager == null) {
            // An Activity context is swapped for the application context so the long-lived
            // singleton does not keep an Activity.
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            manager = new UrlTaskManager(context);
            callback = new UrlTaskCallback(context);
            // Registers this manager and the callback with the engine once, on first creation
            // only.
            UrlTask.getInstance().init(manager, callback);
        }
        return manager;
    }

    /**
     * 开启一个下载的任务.
     */
    public void addTask(final Base base) {
        excutorPool.execute(new Runnable() {
            public void run() {
                addUrlTask(base);
            }
        });
    }

    /**
     * Synchronized on the manager, so single and batch adds run one at a time.
     */
    private synchronized void addUrlTask(Base base) {
        FileNode fileNode = null;
        try {
            fileNode = TransferUtils.buildDownloadUrlTask(context, base);
            if (fileNode!=null) {
            	MessageCenter.getInstance().sendMessage(
            			GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_LIST_SHOW_DOT, 1);
            	MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_BATCH_ADD, 4);
				sendUIMessage(fileNode != null && isAdd(base, new FileNode[]{fileNode}));
           		UrlTask.getInstance().addTask(fileNode.remotePath, fileNode.localPath);
           		// Marks the url as DEFAULT so getItemsResult counts it as neither success nor
           		// failure until its state is changed.
           		addDownloadItems(base.getDownUrl(), UrlTaskManager.STATE_DOWNLOAD_ITEM_DEFAULT);
           		// Gives the new node a TransferTaskInfo before exec, so later lookups by url find
           		// it.
           		refershTasksCache();
           		// When canExec is false the new task is paused through hangupAll rather than run.
           		if(canExec()) {
           			UrlTask.getInstance().exec();
           		} else {
           			hangupAll();
           		}
            } else {
            	MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.TRANSFER_DOWNLOADURL_NOTHING);
            }
        } catch(Exception e) {
        	 LogUtil.e(TAG, "addUrlTask error:"+e.getMessage());
        }
        // Refreshes the UI only when nothing was added; when isAdd is true, no refresh message is
        // sent here.
        sendUIMessage(fileNode != null && isAdd(base, new FileNode[]{fileNode}));
    }

    /**
     * 开启下载的任务
     * 
     * @param list
     */
    public void addTaskLists(final List<Base> list) {
        excutorPool.execute(new Runnable() {
            public void run() {
                if (list != null && list.size() > 0) {
                    LogUtil.d(TAG, "url transfer task add");
                    addUrlTasks(list);
                }
            }
        });
    }

    /**
     * The nodes are queued on a second pool thread, so this method, and its lock, are released
     * before the UrlTask adds happen.
     */
    private synchronized void addUrlTasks(List<Base> list) {
        boolean flag = false;
        FileNode[] fileNodes = null;
        try {
        	fileNodes = TransferUtils.buildDownloadUrlTasks(context, list);
        	// Both null and an empty array count as nothing to add.
        	flag = (fileNodes !=null ) && fileNodes.length > 0;
        	if(flag) {
        		MessageCenter.getInstance().sendMessage( GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_LIST_SHOW_DOT, 1);
        		MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_BATCH_ADD, 4);
        		final  FileNode[] nodesCopy = fileNodes;
        		excutorPool.execute(new Runnable() {
        			@Override
        			public void run() {
        				// Message TRANSFER_URLTASK_ADD_BEGIN goes out before the batch is added and
        				// TRANSFER_URLTASK_ADD_END after exec or pause, so handlers see both ends
        				// of the batch.
        				getInstance(context).sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_ADD_BEGIN);
        				for(int i = 0; i < nodesCopy.length; i++) {
        					UrlTask.getInstance().addTask(nodesCopy[i].remotePath, nodesCopy[i].localPath);
        				}
        				sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_NEED_REFRESH);
        				refershTasksCache();
        				if(canExec()) {
        					UrlTask.getInstance().exec();
        				} else {
        					hangupAll();
        				}
        				getInstance(context).sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_ADD_END);
        			}
        		});
        	} else {
        		// Sent when the batch produced no nodes; addUrlTask uses a different what-code for
        		// the same case.
        		MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.TransferActionMessage.TRANSFER_UPLOAD_NOTHING);
        	}
        } catch(Exception e) {
        	LogUtil.e(TAG, "addUrlTasks error:"+e.getMessage());
        }
        // isAdd is true when any node in fileNodes has a localPath, so the refresh is skipped
        // then.
        sendUIMessage(flag && isAdd(list, fileNodes));
    }

    /**
     * wap页面检测微矿高速下载，缓存点击高速下载链接信息到数据库中
     */
    public boolean saveWapHdownloadTaskToDB(String WapHdownlaodURL) {
        // Returns false at once when the URL cannot be parsed; true means only that the parse
        // worked, since the database insert runs later on the pool.
        boolean intCacheTaskResult = false;
        Base hdTask = TransferUtils.parseWapHdownloadUrl(WapHdownlaodURL);
        if (hdTask != null) {
            intCacheTaskResult = true;
        } else {
            intCacheTaskResult = false;
            return intCacheTaskResult;
        }
        final Base mHDTaskInfo = hdTask;
        excutorPool.execute(new Runnable() {
            public void run() {
                HDTaskDao.getInstance(context).inserTask(mHDTaskInfo);
            }
        });
        // Records an out-link download event carrying the parsed item's name.
        RecordPackage rp = RecordPackageUtils.getInstance()
                .get("OUT_LINK_DOWNLOAD");
        rp.builder()
                .setDefault(context)
                .setOther(
                        "linkFrom:" + 1 + ";objectName:" + mHDTaskInfo.getName());
        rp.finish(true);
        LogUtil.d(TAG, "wap launchs client high speed download");
        return intCacheTaskResult;
    }

    /**
     * 查找下载微矿高速下载的任务
     */
    public void checkWapHdownloadTasks( final boolean startManagerActivity) {
    	// Does nothing, not even the database query, while no user is logged in.
    	if (!GlobalConfig.getInstance().isLogined(context)) {
            return;
       } 
        excutorPool.execute(new Runnable() {
            public void run() {
                List<Base> baseList = HDTaskDao.getInstance(context).queryTasks();
                if (baseList != null && baseList.size() != 0) {
                    List<Base> uploadItems = new ArrayList<Base>();
                    // Names picked earlier in this batch, passed to checkDownloadFileName with
                    // each new item.
                    List<String> files = new ArrayList<String>();
                    for (int i = 0; i < baseList.size(); i++) {
                        Base base = baseList.get(i);
                        String new_localPath = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
                        String name = TransferUtils.checkDownloadFileName(context, base.getName(), new_localPath, files);
                        LogUtil.d("fileName", "name:"+name);
                        base.setName(name);
                        // Creates the download folder when it does not exist yet; mkdir makes only
                        // the last level.
                        if (!FileUtil.isFileExist(new_localPath) && StringUtils.isNotEmpty(new_localPath)){
                            File temp = new File(new_localPath);
                            temp.mkdir();
                        }
                        base.setLocalPath(new_localPath);
                        boolean canDownload = TransferUtils.fliterDownloadUrlTask(
                        		context, base);
                        // Only items accepted by fliterDownloadUrlTask are removed from the
                        // database and queued; rejected ones stay for a later check.
                        if (canDownload) {
                            uploadItems.add(base);
                            HDTaskDao.getInstance(context).deleteTask(base);
                            files.add(name);
                        }
                    }
                    if (uploadItems.size() > 0) {
                        addTaskLists(uploadItems);
                        if (startManagerActivity) {
                            // Posted 500 ms after the batch is handed off, and only when the
                            // caller asked for it and at least one item was queued.
                            MessageCenter.getInstance().sendEmptyMessageDelayed(GlobalMessageType.TransferActionMessage.TRANSFER_HDOWNLOAD_ADD_FROM_DB, 500);
                        }
                    }
                }
            }
        });
    }

    /**
     * 暂停所有的传输任务
     */
    public void pauseAll() {
        excutorPool.execute(new Runnable() {
            public void run() {
                // Setting every node's mode to all first means execAll will not resume these
                // pauses later.
                tempStartAll();
                try {
                    TransNode[] nodes = UrlTask.getInstance().list();
                    if (nodes != null) {
                        int nodesLen = nodes.length;
                        for (int i = 0; i < nodesLen; i++) {
                            TransNode node = nodes[i];
                            UrlTask.getInstance().pauseTask(node.id);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "pauseAll error:"+e.getMessage());
                }
                // Sent even when listing or pausing threw.
                sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_PAUSE_ALL_COMPLETE);
                RecordPackageUtils.getInstance()
                        .get("30300206").finishSimple(context, true);
            }
        });
    }

    /**
     * Starts every listed node with true, walking from the last node to the first; errors are only
     * logged.
     */
    private void innerStartAll() {
    	try {
    		TransNode[] nodes = UrlTask.getInstance().list();
    		if (nodes != null) {
    			int nodesLen = nodes.length;
    			for (int i = nodesLen - 1; i >= 0; --i) {
    				UrlTask.getInstance().startTask(nodes[i].id, true);
    			}
    		}
    	} catch(Exception e) {
    		LogUtil.e(TAG, "innerStartAll error:"+e.getMessage());
    	}
    }

    /**
     * 开启所有传输任务
     */
    public void startAll() {
        excutorPool.execute(new Runnable() {
            public void run() {
                if(canExec()) {
                	tempStartAll();
                	innerStartAll();
                	// Resets every listed url to DEFAULT, dropping any success or failure state.
                	startAndAllItems();
                } else {
                	try {
	                	TransNode[] nodes = UrlTask.getInstance().list();
	                	if (nodes != null) {
	                		for (TransNode node : nodes) {
	                			// Marks each node as paused by the network check so execAll may
	                			// resume it later.
	                			node.mode =  FileNode.Type.searchByExt;
	                			UrlTask.getInstance().pauseTask(node.id);
	                		}
	                	}
                	} catch(Exception e) {
                		LogUtil.e(TAG, "startAll error:"+e.getMessage());
                	}
                }
                // Sent on both branches, after the work.
                sendEmptyMesage(GlobalMessageType.TransferActionMessage.URLTASK_RESTORE_FINISH);
            }
        });
    }

    /**
     * Pauses only running, waiting and pending nodes, marking each searchByExt; the refresh in
     * finally runs even if listing throws.
     */
    public void hangupAll() {
        excutorPool.execute(new Runnable() {
            public void run() {
            	try {
	                TransNode[] nodes = UrlTask.getInstance().list();
	                if (nodes != null) {
	                    for (TransNode node : nodes) {
	                        McsStatus mcsStatus = node.status;
	                        if ((mcsStatus == McsStatus.running)
	                                || (mcsStatus == McsStatus.waitting)
	                                || (mcsStatus == McsStatus.pendding)) {
	                            node.mode = FileNode.Type.searchByExt;
	                            UrlTask.getInstance().pauseTask(node.id);
	                        }
	                    }
	                }
            	} catch(Exception e) {
            		LogUtil.e(TAG, "hangupAllExceptAllow4g error:"+e.getMessage());
            	} finally {
            		refersh();
            	}
            }
        });
    }

    public void execAll() {
        execAll(TASK_MAX_CONCURRENT);
    }

    /**
     * Resumes nodes that are not failed and either not paused or paused with mode searchByExt;
     * user pauses (mode all) stay paused. The first invokerNumber such nodes get startTask(id,
     * true), the rest false. Example with invokerNumber 2 and eligible nodes A, B, C: A and B get
     * true, C gets false. With 0, every eligible node gets false.
     */
    protected void execAll(final int invokerNumber) {
        excutorPool.execute(new Runnable() {
            public void run() {
                try {
                	TransNode[] nodes = UrlTask.getInstance().list();
                	if (nodes != null) {
                		int nodesLen = nodes.length;
                		int invoker = 0;
                		for (int i = 0; i < nodesLen; i++) {
                			TransNode node = nodes[i];
                			McsStatus mcsStatus = node.status;
                			boolean pausedAndSearch = (mcsStatus == McsStatus.paused)
                					&& node.mode == FileNode.Type.searchByExt;
                			if ((pausedAndSearch || (mcsStatus != McsStatus.paused))
                					&& (mcsStatus != McsStatus.failed)) {
                				// Clears the network-pause mark so a later hangupAll sets it
                				// afresh.
                				node.mode = FileNode.Type.all;
                				UrlTask.getInstance().startTask(node.id,
                						!(invoker >= invokerNumber));
                				++invoker;
                			}
                		}
                	}
                } catch(Exception e) {
                	LogUtil.e(TAG, "execAll error:"+e.getMessage());
                } finally {
                	refersh();
                }
            }
        });
    }

    /**
     * Does nothing when node is null; setting mode to all keeps execAll from resuming this user
     * pause.
     */
    public void pauseTask(final TransNode node) {
        excutorPool.execute(new Runnable() {
            public void run() {
                if (node != null) {
                    TransferTaskInfo taskInfo = taskCache.get(node.url);
                    node.mode = FileNode.Type.all;
                    // For a cached task still pending, the callback is told of the pause directly;
                    // otherwise the list is refreshed instead.
                    if (taskInfo != null
                            && taskInfo.getMcsStatus() == McsStatus.pendding) {
                        UrlTask.getInstance().pauseTask(node.id);
                        callback.onTaskPause(taskInfo);
                    } else {
                        UrlTask.getInstance().pauseTask(node.id);
                        singleRefersh();
                    }
                    RecordPackageUtils.getInstance()
                            .get("30300051")
                            .finishSimple(context, true);
                }

            }
        });
    }

    /**
     * When canExec is false the node is paused with the searchByExt mark, so execAll can start it
     * once the network allows; the refresh is sent even for a null node.
     */
    public void startTask(final TransNode node) {
        excutorPool.execute(new Runnable() {
            public void run() {
                if (node != null) {
                	if(canExec()) {
                		UrlTask.getInstance().startTask(node.id, true);
                	} else {
                		node.mode = FileNode.Type.searchByExt;
                		UrlTask.getInstance().pauseTask(node.id);
                	}
                    RecordPackageUtils.getInstance()
                            .get("30300052")
                            .finishSimple(context, true);
                }
                singleRefersh();
            }
        });
    }

    public void deleteTask(final TransNode node) {
        excutorPool.execute(new Runnable() {
            public void run() {
                if (node != null) {
                    String url = node.url;
                    UrlTask.getInstance().deleteTask(new String[]{ node.id });
                    // The cache entry is passed as found, so it is null when the url was never
                    // cached.
                    callback.onTaskDelete(taskCache.get(url), true, false);
                    RecordPackageUtils.getInstance()
                            .get("30300053")
                            .finishSimple(context, true);
                }
            }
        });
    }

    /**
     * Sends the same message as refersh.
     */
    public void singleRefersh() {
        sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ALL_URLTASK);
    }

    /**
     * 在任务完成后进行页面刷新
     */
    protected void refersh() {
        sendEmptyMesage(GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ALL_URLTASK);
    }

    /**
     * 刷新任务
     * 
     * @param status
     */
    protected void refreshTask(int status) {
        sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_REFRESH_ONE_TASK, Integer.valueOf(status));
    }

    /**
     * 获取传输任务列表
     */
    public List<TransferTaskInfo> getTaskList() {
        // Holds one entry per engine node; an entry is null when its url has no cache entry.
        List<TransferTaskInfo> list = new ArrayList<TransferTaskInfo>();
        try {
        	TransNode[] nodes = UrlTask.getInstance().list();
        	if (nodes != null) {
        		for (TransNode node : nodes) {
        			TransferTaskInfo info = getTaskInfo(node);
        			list.add(info);
        		}
        	}
        } catch(Exception e) {
        	LogUtil.e(TAG, "getTaskList error:"+e.getMessage());
        }
        return list;
    }

    /**
     * True when every node is paused or failed, and also when there are no nodes; false as soon as
     * one node is in any other state.
     */
    public boolean hasTaskAndNoPause() {
        TransNode[] nodes = UrlTask.getInstance().list();
        if (nodes != null && nodes.length > 0) {
            for (TransNode node : nodes) {
                if (node.status != McsStatus.paused
                        && node.status != McsStatus.failed) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * False both when there are no nodes and when listing throws.
     */
    public boolean hasTask() {
    	boolean flag = false;
    	try {
    		TransNode[] nodes = UrlTask.getInstance().list();
    		if (nodes != null && nodes.length > 0) {
    			flag = true;
    		} 
    	} catch(Exception e) {
    		LogUtil.e(TAG, "hasTask error:"+e.getMessage());
    	}
        return flag;
    }

    /**
     * Attaches the given node to its cached info, so the returned object carries the node's
     * current state; null when the url is not cached or node is null.
     */
    public TransferTaskInfo getTaskInfo(TransNode node) {
    	TransferTaskInfo info = null;
    	try {
    		String url = node.url;
    		info = taskCache.get(url);
    		if (info != null) {
    			info.setNode(node);
    		}
    	} catch(Exception e) {
    		LogUtil.e(TAG, "getTaskInfo error:"+e.getMessage());
    	}
        return info;
    }

    /**
     * Ignores a handler that is already registered, so each handler gets each message once.
     */
    public void addHandler(Handler handler) {
        if (!handlers.contains(handler))
            handlers.add(handler);
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /**
     * 移除缓存任务
     * 
     * @param node
     */
    protected void removeCache(TransNode node) {
    	try {
	        String url = node.url;	        
	        // Removing the key through keySet removes the whole mapping; a null node is caught and
	        // logged.
	        taskCache.keySet().remove(url);
    	} catch(Exception e) {
    		LogUtil.e(TAG, "removeCache error:"+e.getMessage());
    	}
    }

    public void removeTaskCache(String key) {
        taskCache.keySet().remove(key);
    }

    public void sendMessage(int what, Object obj) {
        sendMessage(obj, what);
    }

    public void sendMessage(Object obj, int what) {
        Message msg = new Message();
        msg.obj = obj;
        msg.what = what;
        sendMessage(msg);
    }

    /**
     * Message.obtain makes a copy for each handler because one Message can be queued only once.
     */
    public void sendMessage(Message msg) {
        for (Handler handler : handlers) {
            handler.sendMessage(Message.obtain(msg));
        }
    }

    public void sendEmptyMesage(int what) {
        for (Handler handler : handlers) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * 任务未添加时刷新页面
     * 
     * @param addTaskFlag
     */
    protected void sendUIMessage(boolean addTaskFlag) {
        if (!addTaskFlag) {
            refersh();
        }
    }

    /**
     * Reloads the engine's saved tasks, rebuilds the cache from them, resets all download states,
     * starts every node, then execs or pauses all as canExec decides.
     */
    public void start() {
        excutorPool.execute(new Runnable() {

            @Override
            public void run() {
            	LogUtil.d(TAG, "excute start method to reload the transfer tasks");
                UrlTask.getInstance().load();
                initTasksCache();
                startAndAllItems();
                innerStartAll();
                MessageCenter.getInstance().sendMessage(GlobalMessageType.TransferActionMessage.TRANSFER_URLTASK_LIST_HAVE_DATA, 1);
                if(canExec()) {
                	UrlTask.getInstance().exec();
                } else {
                	hangupAll();
                }
                refersh();
                // Read after all the work, so a checkLogin during start may see false and call
                // start again.
                isLogin = GlobalConfig.getInstance().isLogined(context);
            }
        });
    }

    public void checkLogin() {
        // Once isLogin is true this never rechecks, so start runs again only through a direct
        // call.
        if (!isLogin) {
            isLogin = GlobalConfig.getInstance().isLogined(context);
            if (isLogin) {
                start();
            }
        }
    }

    /**
     * Returns true when any node has a non-null localPath; newer is not read. A null array throws
     * inside the try and gives false.
     */
    protected boolean isAdd(Base newer, FileNode[] fileNodes) {
        try {
        	int fileNodesLen = fileNodes.length;
        	for (int i = 0; i < fileNodesLen; i++) {
        		FileNode fileNode = fileNodes[i];
        		if (fileNode.localPath != null) {
        			return true;
        		}
        	}
        } catch(Exception e) {
        	LogUtil.e(TAG, "isAdd error:"+e.getMessage());
        }
        return false;
    }

    /**
     * Since the single-item check ignores its Base, this is true only when sources is non-empty
     * and some node has a localPath.
     */
    protected boolean isAdd(List<Base> sources, FileNode[] fileNodes) {
    	for (Base base : sources) {
    		if (isAdd(base, fileNodes)) {
    			return true;
    		}
    	}
        return false;
    }

    /**
     * 刷新传输任务缓存
     */
    protected void refershTasksCache() {
    	// Adds entries only for urls not yet cached and keeps existing ones; the inner try lets
    	// one bad node fail without skipping the rest.
    	try {
	        TransNode[] nodes = UrlTask.getInstance().list();
	        if(nodes != null) {
	        	for(TransNode node : nodes) {
	        		try {
	        			String url = node.url;
	        			TransferTaskInfo taskCacheed = taskCache.get(url);
	        			if (taskCacheed == null) {
	        				taskCacheed = new TransferTaskInfo(node, context);
	        				taskCache.put(url, taskCacheed);
	        			}
	        		} catch(Exception dex) {
	        			LogUtil.e(TAG, "refershTasksCache error:"+dex.getMessage());
	        		}
	        	}
	        }
    	} catch(Exception e) {
    		LogUtil.e(TAG, "refershTasksCache error:"+e.getMessage());
    	}
    }

    /**
     * 初始化传输任务缓存
     */
    protected void initTasksCache() {
    	// Clears before rebuilding, so a null node list throws after the clear and leaves the
    	// cache empty, with the error only logged.
    	try {
	        taskCache.clear();
	        TransNode[] nodes = UrlTask.getInstance().list();
            for (TransNode node : nodes) {
                String url = node.url;
                TransferTaskInfo taskCacheed = new TransferTaskInfo(node, context);
                taskCache.put(url, taskCacheed);
            }
	    } catch(Exception e) {
	     	LogUtil.e(TAG, "initTasksCache error:"+e.getMessage());
	    }
    }

    public TransferTaskInfo getTransferTask(String key) {
        return taskCache.get(key);
    }

    public boolean isSucessTask(String id) {
    	try {
    		if (sucessItems.get(id) != null) {
    			return true;
    		}
    	} catch(Exception e) {
    		LogUtil.e(TAG, "isSucessUploadTask error:"+e.getMessage());
    	}
        return false;
    }

    public void addSucessTask(String id, long size) {
        sucessItems.put(id, size);
    }

    /**
     * Returns the live map, so callers' changes affect this manager.
     */
    public Map<String, Integer> getDownloadItems() {
		return downloadItems;
	}

	public void addDownloadItems(String url, int state) {
		this.downloadItems.put(url, state);
	}

	public void removeDownloadItem(String url) {
		this.downloadItems.keySet().remove(url);
	}
	
	public void removeDownAll() {
		this.downloadItems.clear();
	}

	/**
	 * Index 0 stays 0, index 1 counts SUCCESS, index 2 counts FAILED; DEFAULT is not counted.
	 * Example: {a:1, b:2, c:0} gives [0, 1, 1]; a null map gives [0, 0, 0].
	 */
	public int[] getItemsResult(Map<String, Integer> items) {
		int[] result = new int[3];
		if(items != null) {
			LogUtil.d(TAG, "Items Map size: "+items.size());
			int sussNum = 0;
			int failNum = 0;
			for(Map.Entry<String, Integer> entry: items.entrySet()) {
				// The Integer is unboxed for the compare; a null value in the map would throw
				// here.
				if(entry.getValue()==STATE_DOWNLOAD_ITEM_SUCCESS) {
					++sussNum;
				} else if(entry.getValue()==STATE_DOWNLOAD_ITEM_FAILED){
					++failNum;
				}
			}
			result[1] = sussNum;
			result[2] = failNum;
			LogUtil.d(TAG, "result sussNum : "+sussNum+"");
			LogUtil.d(TAG, "result failNum : "+failNum+"");
		}
		return result;
	}

	/**
	 * Overwrites the state of every listed url with DEFAULT, including ones marked success or
	 * failed.
	 */
	private void startAndAllItems() {
		 TransNode[] nodes = UrlTask.getInstance().list();
         if (nodes != null) {
             for (TransNode node : nodes) {
                 addDownloadItems(node.url, 
                		 UrlTaskManager.STATE_DOWNLOAD_ITEM_DEFAULT);
             }
         }
	}
	
	/**
	 * True when the base util reports no Wi-Fi connection, or when NetworkUtil.isWifi is true;
	 * handleNetChange hangs up on the opposite of this same test.
	 */
	protected boolean canExec() {
		return (!com.chinamobile.mcloud.sdk.base.util.NetworkUtil.isWifiConnected(context)
				|| NetworkUtil.isWifi(context));
	}
	
	public void handleNetChange() {
		try{
		// Returns early when the engine lists no tasks.
		if (getTaskList().size() == 0) {
			return;
		} 
		if(com.chinamobile.mcloud.sdk.base.util.NetworkUtil.isWifiConnected(context)
		&& !NetworkUtil.isWifi(context)) {
			hangupAll();
			return;
		} 
		// When checkNetwork is false, count is 0 and execAll passes false to every node it starts.
		int count = NetworkUtil.checkNetwork(context) ? TASK_MAX_CONCURRENT
				: 0;
		execAll(count);
	} catch(Exception e) {
		LogUtil.e(TAG, "handleNetChange error:"+e.getMessage());
	}
	}
	
	/**
	 * Sets mode all on every node, removing network-pause marks; a null list throws inside the try
	 * and is only logged.
	 */
	protected void tempStartAll() {
		try {
			TransNode[] nodes = UrlTask.getInstance().list();
			int nodesLen = nodes.length;
			for (int i = 0; i < nodesLen; i++) {
				TransNode node = nodes[i];
				node.mode = FileNode.Type.all;
			}
		} catch(Exception e) {
			LogUtil.e(TAG, "tempStartAll error:"+e.getMessage());
		}
	}
	
	/**
	 * Clears only the successful ids; the cache and download states stay.
	 */
	public void clear() {
		if(sucessItems != null ) {
			sucessItems.clear();
		}
	}	
	
	 /**
	  * Values stored in downloadItems and counted by getItemsResult.
	  */
	 public static final int STATE_DOWNLOAD_ITEM_DEFAULT = 0;
	 
	 public static final int STATE_DOWNLOAD_ITEM_SUCCESS = 1;
	 
	 public static final int STATE_DOWNLOAD_ITEM_FAILED = 2;
	 
	/**
	 * 获取正在传输任务的缓存列表
	 */
	public List<TransferTaskInfo> getTaskDoingCache() {
		// Returns the live list; nothing in this class adds to it.
		return taskDoingCache;
	}

}
