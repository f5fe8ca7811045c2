/*
 * Runs WeChat backup uploads as one McsOperation. addTasks turns each FileNode into a waiting
 * TransNode and hands it to WechatTaskCenter, which holds the queue, statuses and priorities. The
 * static taskMap holds the live WeChatTask network jobs, keyed by TransNode id. exec and
 * autoRunAllTask move queued nodes into runTask, which creates or resumes a job wired to
 * mTransCallback. Job events are matched back to the queued node by id in doCallback, which
 * updates the queue and the map and then forwards the event with per-status counts. init sets the
 * invoker and its TransCallback and appends the operation to McsTask; until then, events are not
 * forwarded.
 */
package com.chinamobile.mcloud.sdk.backup.wechat;

import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.huawei.mcs.base.McsTask;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.netTask.WeChatTask;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class WechatBackupTask extends McsOperation{
	private static final int limitpage = 500; 
	/**
	 * Set only by init and read by both callback overloads; while it is null, every event is
	 * dropped without error.
	 */
	private TransCallback callbackToInvoker;
	/**
	 * Static, so it is shared by every instance. Entries are added in runTask and removed on
	 * finish, failure, pending, pause, hang-up, cancel, delete and type filtering, so a missing
	 * entry means the next runTask builds a new job.
	 */
	private static volatile Map<String,WeChatTask> taskMap=new ConcurrentHashMap<String, WeChatTask>();
	
	/**
	 * Lock for the drain loop in autoRunAllTask; isAutoRunTask below makes a nested or concurrent
	 * call return at once instead of waiting on this lock.
	 */
	private Object autoRunTaskObject = new Object();
	private boolean isAutoRunTask = false;
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static WechatBackupTask mInstance = new WechatBackupTask();
	
	public static synchronized WechatBackupTask getInstance(){
		return mInstance;
	}
	
	
	/**
	 * Reconciles node statuses in the given array with the center's running list, matching by id.
	 * A running node that is absent from that list becomes waiting, and a waiting node that is
	 * present becomes running. For example, with curTaskLst [A running, B waiting] and running
	 * list [B], A turns waiting and B turns running. If the center reports nothing running, every
	 * running node becomes waiting. Nodes with an empty id are skipped.
	 */
	protected void isRunningChange(TransNode[] curTaskLst) {
		TransNode ingLst[]=getTaskLstByStatus(McsStatus.running);
		if(curTaskLst == null || curTaskLst.length == 0){
			Logger.d(getTAG(), "get curTaskLst null");
			return;
		}
		if(ingLst == null || ingLst.length ==0){
			Logger.d(getTAG(), "get tr null");
			for(int i=0;i<curTaskLst.length;i++){
				if(McsStatus.running == curTaskLst[i].status){
					curTaskLst[i].status = McsStatus.waitting;
				}
			}
			return;
		}
		for(int i=0;i<curTaskLst.length;i++){
			String fid=curTaskLst[i].id;
			if (StringUtil.isNullOrEmpty(fid)) {
                continue;
            }
			if(McsStatus.running == curTaskLst[i].status){
				boolean isNeedprompt=true;
				for(int j=0;j<ingLst.length;j++){
					if(fid.equals(ingLst[j].id)){
						isNeedprompt=false;
						break;
					}
				}
				if(isNeedprompt == true){
					curTaskLst[i].status = McsStatus.waitting;
				}
			} else if(McsStatus.waitting == curTaskLst[i].status){
				boolean isNeedprompt=true;
				for(int j=0;j<ingLst.length;j++){
					if(fid.equals(ingLst[j].id)){
						isNeedprompt=false;
						break;
					}
				}
				if(isNeedprompt == false){
					curTaskLst[i].status = McsStatus.running;
				}
			}
		}
	}

	
	
	/**
	 * Receives events from every WeChatTask created in runTask. The invoker is cast to String and
	 * used as the TransNode id. The method returns -1 and drops the event when that id is null or
	 * no longer known to the center, and 0 otherwise.
	 */
	private TransCallback mTransCallback = new TransCallback()
			{
		@Override
		public int transCallback(Object invoker, McsOperation mcsTask,
				McsEvent mcsEvent, McsParam mcsParam, TransNode[] transNode) {
	
			if (invoker == null)
			{
				Logger.w(getTAG(), "wechat transTask, transCallback, invoker is null");
				return -1;
			}
			
			String transID = (String)invoker;

			Logger.d(getTAG(),"wechat transTask, transCallback, transID = " + transID + ", event = " + mcsEvent);
			
			
			TransNode transNodeTemp = getTransNodeByID(transID);
			if (transNodeTemp == null)
			{
				Logger.w(getTAG(), "wechat transTask, transCallback, getTransNodeByID return null, transID = " + transID + ", event = " + mcsEvent);
				return -1;
			}
			
			doCallback(mcsTask, mcsEvent, mcsParam, transNode, transNodeTemp, transID);
			
			return 0;
		}

	};
	
	/**
	 * For weChatUpload nodes, copies the remote file id from the event's first node onto the
	 * queued node, so doTaskFinish receives it as fid. It then dispatches on the event to update
	 * queue and map state, and forwards the event to the invoker with fresh status counts.
	 */
	private void doCallback(McsOperation mcsTask,
			McsEvent mcsEvent, McsParam mcsParam, TransNode[] transNode,
			TransNode transNodeTemp, String transID) {
		String fid = null;
		
		if (transNodeTemp.type == TransNode.Type.weChatUpload && transNode != null && transNode.length > 0
				&& transNode[0].file != null)
		{
			transNodeTemp.file.id = transNode[0].file.id;
			fid = transNode[0].file.id;
		}
		String Path = "";
		
		switch (mcsEvent)
		{
			case sub_started:
			case started:
			{
				LogUtil.i("McsOperation", "wechat backup start transId:"+transID + " path:"+(transNodeTemp!=null?transNodeTemp.localPath:Path));
				break;
			}
			case success:
			case canceled:
			{
				// Success and cancel are handled alike: the node leaves both the queue and
				// taskMap, and the next tasks are started.
				this.doTaskFinish(transID, fid);
				break;
			}
			case error:
			{
				LogUtil.i("McsOperation", "wechat backup error:"+(transNodeTemp!=null?transNodeTemp.localPath:Path));
				this.doTaskFailed(transID, mcsTask);
				break;
			}
			case progress:
			{
				if (mcsParam != null){
					// paramLong is passed as the whole progress array; doTaskProgress ignores it
					// unless it holds at least two entries.
					this.doTaskProgress(transNodeTemp,  mcsParam.paramLong);
				}
				break;
			}
			case pendding:
			{
				this.doTaskPendding(transID);
				break;
			}
			case resumed:
			{
				this.doTaskResumed(transID);
				break;
			}
			default:
			{
				break;
			}
		}
			
		if (transNodeTemp.type == TransNode.Type.weChatUpload && transNode != null && transNode.length > 0
				&& transNode[0].file != null)
		{
			transNodeTemp.file.id = transNode[0].file.id;
		}
		
		Logger.d(getTAG(), "transTask, transCallback, transNode = " + transNodeTemp);
		// The node from the event replaces the queued node here, so the operation result is
		// written onto the node the invoker receives.
		if(transNode[0]!=null){
			transNodeTemp = transNode[0];
		}
		transNodeTemp.result = mcsTask.result;
		
		this.callback(mcsEvent, mcsParam,transNode);
		
		Logger.d(getTAG(), "transTask, transCallback end, transNode = " + transNodeTemp);
		
		return;
	}
	
	/**
	 * If preInit returns false, neither the invoker nor the callback is stored and the operation
	 * is not queued.
	 */
	public void init(Object invoker, TransCallback transCallback)
	{
		if (!this.preInit()){
			return;
		}
		this.mInvoker = invoker;
		this.callbackToInvoker = transCallback;
		
		McsTask.append(this);
		return;
	}
	
	// 上传备份接口:入口为: FileNode.Type:上传,备份!
	public TransNode[] addTasks(FileNode[] fileLst, String[] localPaths, TransNode.Type type, FileNode.Type fileNodeType, String batchTaskID)
	{
		return addTasks(fileLst, localPaths, type, fileNodeType, batchTaskID, null);
	}
	
	/**
	 * Returns an empty array, never null, when fileLst is null or empty. Otherwise there is one
	 * TransNode per FileNode, in input order, each already in the center's wait queue; nothing
	 * runs until autoRunAllTask or startTask.
	 */
	protected TransNode[]  addTasks(FileNode[] fileLst, String[] localPaths, TransNode.Type type, FileNode.Type fileNodeType, String batchTaskID, String eventID)
	{
		Logger.i(getTAG(), "wechat backup transTask, addUploadTasks, start");
		
		List<TransNode> transNodes = new ArrayList<TransNode>();
		
		if (fileLst == null || fileLst.length == 0){
			Logger.e(getTAG(), "wechat backup transTask, addUploadTasks, files is null or empty");
			return transNodes.toArray(new TransNode[transNodes.size()]);
		}

		for (FileNode fileinfo : fileLst)
		{
			TransNode task = this.createTask(fileinfo, batchTaskID, type, fileNodeType, eventID);
			this.addTaskToMemory(task, type);

			transNodes.add(task);
		}
		
		Logger.i(getTAG(), "wechat backup transTask, addUploadTasks, end");
		return transNodes.toArray(new TransNode[transNodes.size()]);
	}
	
	
	/**
	 * Each node gets a random UUID id, waiting status and the center's newest low priority, so it
	 * sorts behind tasks already queued. file and fields refer to the caller's own FileNode and
	 * map, so the EventID entry and the filtered name also change the caller's objects.
	 */
	private TransNode createTask(FileNode fileinfo, String batchTaskID, TransNode.Type type, FileNode.Type fileNodeType, String eventID)
	{
		TransNode tempTaskNode = new TransNode();
		
		tempTaskNode.id = UUID.randomUUID().toString();
		tempTaskNode.batchID = batchTaskID;
		
		tempTaskNode.localPath = fileinfo.localPath;		
		tempTaskNode.status = McsStatus.waitting;

		tempTaskNode.order = this.getNewLowPriority();
		
		tempTaskNode.type = type;

		tempTaskNode.mode = fileinfo.type;
		tempTaskNode.file = fileinfo;
		tempTaskNode.fields =  fileinfo.fields;
		tempTaskNode.isAllowCellular = fileinfo.isAllowCellular;
		if (!StringUtil.isNullOrEmpty(eventID))
		{
			if (tempTaskNode.fields == null)
			{
				tempTaskNode.fields = new HashMap<String, String>();
			}
			tempTaskNode.fields.put("EventID", eventID);
		}
		if (!StringUtil.isNullOrEmpty(fileinfo.name))
		{
			tempTaskNode.file.name = filterString(fileinfo.name);
		}
		tempTaskNode.parentID = fileinfo.parentID;
		
		tempTaskNode.autoCreatePath = this.getRemotePath(tempTaskNode);
		return tempTaskNode;
	}

	// 按文件类型选择云端的备份目录
	private String getRemotePath(TransNode tempTaskNode)
	{
		// mode was copied from the FileNode type; any type other than the three checked falls
		// through to the last path.
		if (tempTaskNode.mode == FileNode.Type.photo)
		{
			return "\u6765\u81ea\u5fae\u4fe1\u5907\u4efd/\u56fe\u7247";
		}
		if (tempTaskNode.mode == FileNode.Type.video)
		{
			return "\u6765\u81ea\u5fae\u4fe1\u5907\u4efd/\u89c6\u9891";
		}
		if (tempTaskNode.mode == FileNode.Type.document)
		{
			return "\u6765\u81ea\u5fae\u4fe1\u5907\u4efd/\u6587\u6863";
		}
		return "\u6765\u81ea\u5fae\u4fe1\u5907\u4efd/\u5176\u4ed6";
	}
	
	/**
	 * Strips every '/' and then trims the ends, so " a/b.jpg " becomes "ab.jpg". A null str throws
	 * from matcher, which is why createTask only calls it for non-empty names.
	 */
	public static String filterString(String str) throws PatternSyntaxException{ 
	    Pattern p =Pattern.compile("[/]");
	    Matcher m = p.matcher(str);
	    return m.replaceAll("").trim();  
	}
	
	
	/**
	 * Passes only when both arrays are non-empty and have the same length; each failure is logged
	 * before returning false.
	 */
	protected boolean checkInput(String[] remoteFileParentIDs,String[] localPaths)
	{
		if (CommonUtil.isStrArrayNullOrEmpty(remoteFileParentIDs) || CommonUtil.isStrArrayNullOrEmpty(localPaths)){
			Logger.e(getTAG(), "wechat backup transTask, checkInput, remotePathOrIDs or localPaths is null or empty");
			return false;
		}
		
		if (remoteFileParentIDs.length != localPaths.length)
		{
			Logger.e(getTAG(), "wechat backup transTask, checkInput, remotePathOrIDs's length is not equal localPaths's length");
			return false;
		}
		
		return true;
	}


	//把任务添加到内存中
	protected void addTaskToMemory(TransNode task, TransNode.Type type)
	{
		this.addTaskToMem(task, type);
	}
	
	
	/**
	 * Both list and load return the center's current task array unchanged.
	 */
	public TransNode[] list()
	{
		return this.getCurTaskLst();
	}
	
	public TransNode[] load()
	{
		return this.getCurTaskLst();
	}
	
	//刷新的时候需要把正在运行的重新触发事件!
	public void refresh()
	{
		// Sends a progress event with no node array; callback still builds an McsParam carrying
		// the four status counts.
		this.callback(McsEvent.progress, null, null);
		return;
	}
	
	
	/**
	 * Empty or unknown ids are ignored, and any node that is found is allowed to use cellular
	 * data. With forceStart the operation is marked running, and the center is asked for a
	 * lower-priority running task of the same type. If there is none, the node runs while taskMap
	 * holds no more than maxUploadTaskNum jobs and otherwise goes back to waiting. If there is
	 * one, that task is paused, without starting others, and this node runs in its place. Without
	 * forceStart the node is only set to waiting.
	 */
	public void startTask(String transID, boolean forceStart)
	{
		Logger.i(getTAG(), "transTask, startTask, transID = " + transID + ", forceStart = " + forceStart);
		
		if (StringUtil.isNullOrEmpty(transID))
		{
			return;
		}
		
		TransNode transNode = getTransNodeByID(transID);
		if(transNode == null){
			Logger.e(getTAG(), "wechat backup transTask, startTask, getTransNodeByID in mem return null");
			return;
		}
		transNode.isAllowCellular = true ;
		if (forceStart)
		{
			this.status = McsStatus.running;

			TransNode minPriorityTaskNode = this.getLowPriorityRunTask(transNode);
			if (minPriorityTaskNode == null)
			{
				//已有任务运行数小于最大允许运行数
				if (this.taskMap.size() <= WechatTaskCenter.getInstance().maxUploadTaskNum)
				{
					runTask(transNode);
				}
				else 
				{
					Logger.d(getTAG(), "wechat backup transTask, startTask, curRunningTaskNum over MaxNum");
					this.updateTaskStatusAndPriority(transNode.id, McsStatus.waitting);
				}
				
			}
			else {
				//把最小优先级暂停, 同时把当前任务运行
				this.pauseTask(minPriorityTaskNode.id, false);

				// pauseTask left the displaced node paused; setting it to waiting puts it back in
				// line to be run later.
				this.updateTaskStatus(minPriorityTaskNode.id, McsStatus.waitting);
				this.updateTransTaskDBState(minPriorityTaskNode.id, 0);
				
				runTask(transNode);
			}
		}
		else {
			this.updateTaskStatusAndPriority(transNode.id, McsStatus.waitting);
		}
		
	}
	
	//暂停任务
	public void pauseTask(String transID)
	{
		Logger.i(getTAG(), "wechat backup transTask, pauseTask, transID = " + transID);
		
		this.pauseTask(transID, false);
	}
	
	//把需要暂停的任务修改状态, 且删除运行任务!
	protected void pauseTask(String transID, boolean isRunNextTask)
	{
		if (StringUtil.isNullOrEmpty(transID))
		{
			return;
		}
		
		TransNode pauseNode = this.stopTaskInMem(transID);
		if (pauseNode == null)
		{
			return;
		}
		
		//停止活动的运行任务!
		this.stopTask(pauseNode);
		
		this.updateTransTaskDBState(transID, 1);
		
		//默认不执行下一个
		if (isRunNextTask)
		{
			// 自动执行下一个
			this.autoRunAllTask();
		}		
		return;
	}
	
	//暂停有效的输出task
	private void stopTask(TransNode taskinfo)
	{
		if (this.taskMap.containsKey(taskinfo.id))
		{
			this.taskMap.get(taskinfo.id).pauseTask();
			this.taskMap.remove(taskinfo.id);
		}
	}
	
	//取消活动的运行任务!
	public void cancelTask(TransNode taskinfo)
	{
		if (this.taskMap.containsKey(taskinfo.id))
		{
			this.taskMap.get(taskinfo.id).cancelTask();
			this.taskMap.remove(taskinfo.id);
		}
	}
	
	
	public void hungupTask(String transID)
	{
		Logger.i(getTAG(), "wechat backup transTask, hungupTask, transID = " + transID);
		this.hungupTask(transID, true);
	}
	//把任务停止
	public void hungupTask(String transID ,boolean isRunNextTask)
	{
		if (StringUtil.isNullOrEmpty(transID))
		{
			return;
		}
		TransNode pauseNode = this.hungupTaskInMem(transID);
		if (pauseNode == null)
		{
			return;
		}
		
		this.stopTask(pauseNode);
		this.updateTransTaskDBState(transID, 5);
		
		if (isRunNextTask)
		{
			// 自动执行下一个
			this.autoRunAllTask();
		}
	}
	
	//删除任务
	public void deleteTask(String[] transIDs)
	{
		Logger.i(getTAG(), "wechat backup transTask, deleteTask");
		
		if (CommonUtil.isStrArrayNullOrEmpty(transIDs))
		{
			return;
		}
		this.deleteTasks(transIDs);
		// 自动执行下一个
		this.autoRunAllTask();
	}
	
	
	/**
	 * Removes the node from the center's queue only; a live job for it stays in taskMap.
	 */
	protected void deleteTask(String transID)
	{
		Logger.i(getTAG(), "wechat backup transTask, deleteTask, transID = " + transID);
		
		TransNode deletedNode = this.removeTaskInMem(transID);
		if (deletedNode == null)
		{
			Logger.d(getTAG(), "wechat backup transTask, deleteTask, removeTaskInMem return null");
			return;
		}
		
		return;
	}
	
	//只有真正删除了任务才能够从taskmap删除
	protected void deleteTasks(String[] transID)
	{
		Logger.i(getTAG(), "wechat backup transTask, transfer deleteTask, transID = " + (transID == null ? 0 : transID.length));
		
		if (CommonUtil.isStrArrayNullOrEmpty(transID))
		{
			return;
		}
		int i=0;
		StringBuilder idList = new StringBuilder();
		for (i=0; i<transID.length; i++){
			TransNode deleteTask = this.removeTaskInMem(transID[i]);
			if (deleteTask == null)
			{
				Logger.d(getTAG(), "wechat backup transTask, deleteTask, removeTaskInMem return null");
				continue;
			}
			cancelTask(deleteTask);
		}
		Logger.d("McsOperation","wechat backup transfer deleteTransTaskByIDs start");
		Logger.d("McsOperation","transfer deleteTransTaskByIDs end");
	}
	
	
	/**
	 * Does nothing unless the operation status is running. It repeatedly asks the center for the
	 * next batch and runs every node in it. It stops when the center returns null or an empty
	 * list, or when the status leaves running, for example after doTaskPendding.
	 */
	protected void autoRunAllTask()
	{
		Logger.i(getTAG(), "wechat backup transTask, autoRunAllTask, status is " + this.status);
		if (this.status != McsStatus.running)
		{
			Logger.i(getTAG(), "wechat backup transTask, autoRunAllTask, no need to autoRunAllTask, status = " + this.status);
			return;
		}
		
		if (isAutoRunTask)
		{
			Logger.i(getTAG(), "transTask, autoRunAllTask, no need to autoRunAllTask, isAutoRunTask = " + isAutoRunTask);
			return;
		}
		
		isAutoRunTask = true;
		
		synchronized (autoRunTaskObject) 
		{
			List<TransNode> listTemp = this.getTaskToRun();
			while (listTemp != null && ! listTemp.isEmpty())
			{
				if (this.status != McsStatus.running)
				{
					break;
				}
				for (TransNode transNode : listTemp)
				{
					runTask(transNode);
				}
				listTemp = this.getTaskToRun();
			}
			
			Logger.i(getTAG(), "wechat backup transTask, autoRunAllTask end, no task need to run, status = " + this.status);
			isAutoRunTask = false;
		}
	}
	
	
	/**
	 * Marks the node running and emits sub_started before any network work. An existing job for
	 * the id is resumed in place. Otherwise a new WeChatTask is built only if the center still
	 * holds the id, so a node deleted in the meantime is not uploaded.
	 */
	protected void runTask(TransNode runTaskInfo)
	{
		Logger.i(getTAG(), "wechat backup transTask, runTask, runTaskInfo.id = " + runTaskInfo.id);
		TransNode[] runTasks = new TransNode[] { runTaskInfo };
		
		runTaskInfo.status = McsStatus.running;
		this.updateTransTaskDBState(runTaskInfo.id, 2);
		this.callback(McsEvent.sub_started, null, runTasks);
		
		if (this.taskMap.containsKey(runTaskInfo.id))
		{
			this.taskMap.get(runTaskInfo.id).runTask();
			return;
		}

		if (!WechatTaskCenter.getInstance().isTaskExist(runTaskInfo.id))
		{
			Logger.d("McsOperation", "wechat backup transTask, runBackupTask, task not exist, id = " + runTaskInfo.id);
			return;
		}
		WeChatTask ft;
		ft = new WeChatTask(runTaskInfo, this.mTransCallback);
		
		taskMap.put(runTaskInfo.id,ft);
		ft.runTask();
	}
	
	/**
	 * Marks the node failed and copies the job's result onto it, then removes it from the queue
	 * and taskMap and starts the next tasks. An id unknown to the center returns before any of
	 * this.
	 */
	private synchronized void doTaskFailed(String transID, McsOperation mcsTask)
	{
		Logger.i(getTAG(), "wechat backup transTask, doTaskFailed, transID = " + transID);
		
		TransNode transnode = this.updateTaskStatusAndPriority(transID, McsStatus.failed);
		if (transnode == null)
		{
			return;
		}
		transnode.result = mcsTask.result;
		
		this.updateTransTaskDBState(transID, 4);
		
		this.removeTaskInMem(transID);
		
		this.removeTaskInMap(transnode);
		
		this.autoRunAllTask();		
		
		return;
	}
	
	private void removeTaskInMap(TransNode transnode) {
		this.taskMap.remove(transnode.id);
	}
	
	/**
	 * Sets the node back to running in the center; unknown ids are ignored.
	 */
	private synchronized void doTaskResumed(String transID)
	{
		TransNode transTaskInfo = this.updateTaskStatusAndPriority(transID, McsStatus.running);
		if (transTaskInfo == null)
		{
			return;
		}
		
		this.updateTransTaskDBState(transID, 2);
		
		return;
	}
	
	
	/**
	 * progress[0] is the completed size. It is stored only when it exceeds the node's
	 * completeSize, so progress never moves back: with completeSize 1000, a report of 800 is
	 * dropped and 1200 is stored. Paused nodes ignore progress.
	 */
	protected void doTaskProgress(TransNode transNode, long progress[])
	{
		if (progress == null || progress.length < 2){
			Logger.e(getTAG(), "wechat backup transTask, doTaskProgress, progress is null or length < 2, transID = " + transNode.id);
			return;
		}
		if(transNode.status == McsStatus.paused){
			return;
		}
		Logger.d(getTAG(),"wechat backup transTask, doTaskProgress, completeSize = "+transNode.completeSize
				+", progress = "+progress[0]+", progress[] = "+Arrays.toString(progress));
		if(transNode.completeSize < progress[0]){
			this.updateTaskProgress(transNode.id, progress[0]);
		}
		return;
	}
	
	/**
	 * Sets the whole operation to pendding as well as the node, so autoRunAllTask starts nothing
	 * until exec sets running again. The job leaves taskMap but the node stays queued.
	 */
	private synchronized void doTaskPendding(String transID)
	{
		this.status = McsStatus.pendding;
		
		TransNode transTaskInfo = this.updateTaskStatusAndPriority(transID, McsStatus.pendding);
		if (transTaskInfo == null)
		{
			return;
		}
		this.updateTransTaskDBState(transID, 5);
		
		removeTaskInMap(transTaskInfo);
		
		return;
	}
	
	
	
	/**
	 * Removes the finished node from the queue and its job from taskMap, then starts queued tasks.
	 * remoteFileId is not read here.
	 */
	protected synchronized void doTaskFinish(String transID, String remoteFileId)
	{
		Logger.d(getTAG(), "wechat backup transTask, doTaskFinish, transID = " + transID);
		TransNode removeTaskInfo = removeTaskInMem(transID);
		if (removeTaskInfo == null)
		{
			Logger.e(getTAG(), "wechat backup transTask, doTaskFinish, removeTaskInMem return null, transID = " + transID);
			return;
		}
		
		removeTaskInMap(removeTaskInfo);
		
		this.autoRunAllTask();
		
		return;
	}
	
	
	/**
	 * Request events for this operation are accepted and ignored.
	 */
	@Override
	public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param)
	{
		return 0;
	}
	
	/**
	 * Returns its argument unchanged.
	 */
	public TransNode taskCallback(TransNode taskNode){
		return taskNode;
	}


	protected String getTAG()
	{
		return "McsOperation";
	}

	/**
	 * Marks the operation running first, because both runTask paths below and autoRunAllTask
	 * depend on that status. Nodes already in running status are restarted before waiting ones are
	 * pulled from the queue.
	 */
	@Override
	public void exec()
	{
		Logger.d(getTAG(), "wechat backup transTask, exec");
		
		status = McsStatus.running;
		
		this.startRunningTasks();
		
		//执行后尝试所有的任务!
		this.autoRunAllTask();
	}
	
	@Override
	public void pause()
	{
		if (!prePause()){
			return;
		}

		TransNode[] runningTasks = this.getTaskLstByStatus(McsStatus.running);
		if (runningTasks != null && runningTasks.length > 0)
		{
			for (TransNode transNode : runningTasks)
			{
				//暂停正在运行的任务
				this.stopTaskWithoutRemove(transNode);
			}
		}
	}
	
	private void stopTaskWithoutRemove(TransNode taskinfo)
	{
		if (this.taskMap.containsKey(taskinfo.id))
		{
			this.taskMap.get(taskinfo.id).pauseTask();
		}
	}

	/**
	 * After preCancel it does the same as pause: each running node's job is paused and kept in
	 * taskMap.
	 */
	@Override
	public void cancel()
	{
		if (!preCancel()){
			return;
		}

		TransNode[] runningTasks = this.getTaskLstByStatus(McsStatus.running);
		if (runningTasks != null && runningTasks.length > 0)
		{
			for (TransNode transNode : runningTasks)
			{
				//暂停正在运行的任务
				this.stopTaskWithoutRemove(transNode);
			}
		}
	}
	
	
	/**
	 * Re-runs every node the center still lists as running, for example after pause or a restart
	 * of the operation.
	 */
	protected void startRunningTasks(){
		Logger.d(getTAG(), "wechat backup transTask, startRunningTasks, status is " + this.status);
		
		TransNode[]  runningTasks = this.getTaskLstByStatus(McsStatus.running);
		if (runningTasks == null || runningTasks.length <= 0){
			return;
		}
		for (TransNode transNode : runningTasks) {
			runTask(transNode);
		}
	}
	
	
	/**
	 * stateError errors are dropped completely. Other errors are recorded in result before
	 * forwarding, and the invoker receives a null node array.
	 */
	@Override
	protected void callback(McsEvent event, McsError error, String desc, McsParam mcsParam)
	{
		Logger.d(getTAG(), "wechat backup transTask, callback, mcsEvent = " + event + ", mcsError = " + error);
		if (event == McsEvent.error && error == McsError.stateError){
			return;
		}
		if (event == McsEvent.error){
			this.result.mcsError = error;
			this.result.mcsDesc = desc;
		}
		
		if (this.callbackToInvoker != null){
			this.callbackToInvoker.transCallback(this.mInvoker, this, event, mcsParam, null);
		}
	}
	
	/**
	 * Replaces any paramInt with four counts in order: waiting, running, paused, failed. For
	 * example, 3 waiting, 1 running and 0 of the others gives [3, 1, 0, 0]. A null mcsParam is
	 * replaced with a new one so the counts are always sent.
	 */
	protected void callback(McsEvent event, McsParam mcsParam, TransNode[] transNode)
	{
		if (this.callbackToInvoker != null){
			if(mcsParam == null){
				mcsParam = new McsParam();
			}
			mcsParam.paramInt = new int[4];
			mcsParam.paramInt[0] = this.getTaskNumByStatus(McsStatus.waitting);
			mcsParam.paramInt[1] = this.getTaskNumByStatus(McsStatus.running);
			mcsParam.paramInt[2] = this.getTaskNumByStatus(McsStatus.paused);
			mcsParam.paramInt[3] = this.getTaskNumByStatus(McsStatus.failed);
			this.callbackToInvoker.transCallback(this.mInvoker, this, event, mcsParam, transNode);
		}
	}
	
	
	/**
	 * This and the following helpers delegate to the WechatTaskCenter singleton, which holds all
	 * queue, status, priority and progress state.
	 */
	protected void addTaskToMem(TransNode transInfo, TransNode.Type type) {
		WechatTaskCenter.getInstance().addTaskToWaitQueue(transInfo);
	}

	protected List<TransNode>  getTaskToRun() {
		return WechatTaskCenter.getInstance().getTaskToRun();
	}
	
	protected TransNode updateTaskStatusAndPriority(String transID, McsStatus status) {
		return WechatTaskCenter.getInstance().updateTaskStatusAndPriority(transID, status);
	}

	protected TransNode updateTaskStatus(String transID, McsStatus status) {
		return WechatTaskCenter.getInstance().updateTaskStatus(transID, status);
	}
	
	protected TransNode increaseTaskPriority(String transID) {
		return WechatTaskCenter.getInstance().increaseTaskPriority(transID);
	}
		
	/**
	 * Only the candidate's type is passed, so the choice of task to displace depends on the type
	 * alone.
	 */
	protected TransNode getLowPriorityRunTask(TransNode candTaskNode) {
		return WechatTaskCenter.getInstance().getLowPriorityRunTask(candTaskNode.type);
	}
		
	protected Long getNewLowPriority() {
		return WechatTaskCenter.getInstance().getNewLowPriority();
	}
		
	protected Long getNewHighPriority() {
		return WechatTaskCenter.getInstance().getNewHighPriority();
	}
		
	protected TransNode getTransNodeByID(String transID) {
		 return WechatTaskCenter.getInstance().getTransNodeByID(transID);
	}

	public TransNode removeTaskInMem(String transID) {
		return WechatTaskCenter.getInstance().removeTaskFromQueue(transID);
	}

	/**
	 * Pausing and hanging up a node in memory are plain status changes to paused and pendding.
	 */
	protected TransNode stopTaskInMem(String transID) {
		return WechatTaskCenter.getInstance().updateTaskStatusAndPriority(transID, McsStatus.paused);
	}
	
	protected TransNode hungupTaskInMem(String transID) {
		return WechatTaskCenter.getInstance().updateTaskStatusAndPriority(transID, McsStatus.pendding);
	}
	
	public TransNode[] getCurTaskLst() {
		return WechatTaskCenter.getInstance().getCurTaskLst();
	}

	protected int getTaskNumByStatus(McsStatus status) {
		return WechatTaskCenter.getInstance().getTaskNumByStatus(status);
	}
	
	protected TransNode[] getTaskLstByStatus(McsStatus status) {
		return WechatTaskCenter.getInstance().getCurTaskLstByStatus(status);
	}
	
	protected void updateTaskProgress(String transID, long progress) {
		WechatTaskCenter.getInstance().updateTaskProgress(transID, progress);
	}
	/**
	 * Cancels and removes, through the iterator, each live job whose node mode is in types. The
	 * center is then asked to filter its own queue the same way.
	 */
	public void filterTaskByTypes(List<FileNode.Type> types)
	{
		if (taskMap != null && !taskMap.isEmpty()) {
			Iterator<Map.Entry<String,WeChatTask>> mIterator = taskMap.entrySet().iterator();
			while (mIterator != null && mIterator.hasNext()) {
				Map.Entry<String,WeChatTask> entry = mIterator.next();
				WeChatTask mTask = entry.getValue();
				if (mTask != null 
						&& mTask.taskInfo != null
						&& types.contains(mTask.taskInfo.mode)) {
					mTask.cancelTask();
					mIterator.remove();
				}
			}
		}
		WechatTaskCenter.getInstance().filterTaskByTypes(types);
	}
	
	private void updateTransTaskDBState(String transID, int newState)
	{
	}

}
