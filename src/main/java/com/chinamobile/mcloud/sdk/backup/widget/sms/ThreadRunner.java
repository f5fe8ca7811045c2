/*
 * Static helpers that route work onto background threads. Four single-thread executors are created
 * lazily by ensure; tasks sent to them are recorded by Future in taskMap so release can cancel
 * them, and finished entries are pruned on each submit. A cached pool runs untracked tasks, named
 * HandlerThreads give per-name serial queues, and release shuts every executor down and nulls it,
 * so the next call rebuilds them.
 */
package com.chinamobile.mcloud.sdk.backup.widget.sms;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ThreadRunner {
	
	private static final String TAG = "ThreadRunner";
  
	/** 单线程池 */
	private static ExecutorService EXCUTOR_POOL;
	private static ExecutorService SHARE_POOL; // 用于共同空间的线程池
	private static ExecutorService PUBACC_POOL; // 用于公众号的线程池
	
  // 消息处理队列
  private static ExecutorService SINGLE_THREAD_POOL;

	/** 保存任务的列表 */
	private static ConcurrentMap<Future , Runnable> taskMap = null;

	private static ExecutorService sCacheThreadPoll;
 
	/** 最大线程个数 */
	private static final int MAX_THREADS = 1;
	private static final String THREAD_ND_NAME = "FileManager #1";
	
	private static final String THREAD_SHARE_NAME = "ShareManager #1";
	private static final String THREAD_PUBACC_NAME = "PubAccManager #1";

  /**
   *  指定消息队列池,原理：创建指定名字的消息处理线程，并循环处理。由同一个名字的handlerThread执行的handler.post线程，处于同一条消息处理流中。可串行执行。
   *  注意：该池子建议应为很轻量级的处理队列，如用以写文件，删除数据库记录。
   *  该池子不会清空。
   */
  private static HashMap<String,HandlerThread> designatedThreadPool = new HashMap<String,HandlerThread>();

  /**
   * Synchronized so concurrent first calls create each executor only once; after release has
   * nulled the fields, the next submit recreates them here.
   */
  private static synchronized void ensure() {
		if (null == EXCUTOR_POOL) {
			// With MAX_THREADS at 1, every fixed pool has one worker, so tasks given to the same
			// pool run one at a time in submission order.
			EXCUTOR_POOL = Executors.newFixedThreadPool(MAX_THREADS, new ThreadFactory() {
			    @Override
			    public Thread newThread(Runnable r) {
			        return new Thread(r, THREAD_ND_NAME);
			    }
			});
		}
		if (null == SHARE_POOL) {
			SHARE_POOL = Executors.newFixedThreadPool(MAX_THREADS, new ThreadFactory() {
			    @Override
			    public Thread newThread(Runnable r) {
			        return new Thread(r, THREAD_SHARE_NAME);
			    }
			});
		}
		if (null == PUBACC_POOL) {
			PUBACC_POOL = Executors.newFixedThreadPool(MAX_THREADS, new ThreadFactory() {
			    @Override
			    public Thread newThread(Runnable r) {
			        return new Thread(r, THREAD_PUBACC_NAME);
			    }
			});
		}
		if (null == SINGLE_THREAD_POOL) {
			SINGLE_THREAD_POOL = Executors.newSingleThreadExecutor();
		}
		if (null == taskMap) {
			taskMap = new ConcurrentHashMap<Future , Runnable>();
		}
	}

  private static void purgeDone() {
		// The map's iterator tolerates concurrent puts and supports remove, so pruning can run
		// while other threads submit.
		for (Iterator<Future> it = taskMap.keySet().iterator(); it.hasNext(); ) {
			if (it.next().isDone()) {
				it.remove();
			}
		}
	}

  /**
   * A long task here delays every later runInThread task.
   */
  public static void runInThread(Runnable run) {
		ensure();
		Future f = EXCUTOR_POOL.submit(run);
		// Futures are kept only so release can cancel them; entries of finished tasks are dropped
		// on the next submit.
		purgeDone();
		taskMap.put(f , run);
	}
	
	public static void runInShareThread(Runnable run) {
    ensure();
    Future f = SHARE_POOL.submit(run);
    purgeDone();
    taskMap.put(f , run);	
	}
  
	public static void runInPubAccThread(Runnable run) {
    ensure();
    Future f = PUBACC_POOL.submit(run);
    purgeDone();
    taskMap.put(f , run);	
	}
  
  public static void runInOneThread(Runnable run) {
   ensure();
   Future f = SINGLE_THREAD_POOL.submit(run);
   purgeDone();
   taskMap.put(f , run);
  }
  
	/**
	 * 工作在新的线程中
	 * @param run Runnable接口，用来执行操作
	 */
  public static synchronized void runInNewThread(Runnable run) {
		// These tasks are not put in taskMap, so release only shuts this pool down, which lets
		// already submitted work finish.
		if (null == sCacheThreadPoll || sCacheThreadPoll.isShutdown()) { 
			Logger.i(TAG, "runInNewThread prepare()");
			sCacheThreadPoll = null;
      sCacheThreadPoll = Executors.newCachedThreadPool();
    }
    sCacheThreadPoll.execute(run);
	}

  /**
   * 在指定的线程池中，执行runnable,
   * @param designatedThreadName 线程池种类：名字标示符
   * @param runnable
   */
  public static synchronized void runInDesignatedThread(String designatedThreadName , Runnable runnable){
    if(TextUtils.isEmpty(designatedThreadName)){
      Logger.e(TAG, "designatedThreadName invalid");
      return;
    }
    if(null == runnable){
      Logger.e(TAG, "runnable invalid");
      return;
    }
    HandlerThread handlerThread = designatedThreadPool.get(designatedThreadName);
    // A name seen for the first time gets a started HandlerThread; it is never quit or removed,
    // and release leaves these threads alone.
    if(null == handlerThread){
      handlerThread = new HandlerThread(designatedThreadName);
      handlerThread.start();
      designatedThreadPool.put(designatedThreadName , handlerThread);
    }

    // A new Handler per call still works because all handlers on one looper feed the same queue,
    // keeping posts for a name in order.
    Handler handler = new Handler(handlerThread.getLooper());
    handler.post(runnable);

  }
  
	/**
	 * 工作在新的线程中
	 * @param call Callable接口，用来执行操作
	 */
	public static synchronized void runInNewThread(Callable call) {
		if (null == sCacheThreadPoll || sCacheThreadPoll.isShutdown()) { 
			Logger.i(TAG, "runInNewThread prepare()");
			sCacheThreadPoll = null;
			sCacheThreadPoll = Executors.newCachedThreadPool();
		}
    // The returned Future is discarded, so the Callable's result and any exception it throws are
    // not seen by the caller.
    sCacheThreadPoll.submit(call);
	}

	/**
	 * 停止出了Thread线程之外的执行
	 */
	public static void release() {
		// The counts are used only for the log line.
		int canceledCounter = 0;
		int totalCounter = 0;
		try {
			if (null != taskMap) {
				Set<Map.Entry<Future  , Runnable>> sets = taskMap.entrySet();
				Iterator<Map.Entry<Future  , Runnable>> it = sets.iterator();
				while (it.hasNext()) {
					Map.Entry<Future  , Runnable> entry = it.next();
					Future f = entry.getKey();
					if (null != f) {
						// Passing true interrupts a task that is already running; a queued one
						// will not start.
						f.cancel(true);
						taskMap.remove(f);
						canceledCounter ++;
					}
					totalCounter ++;
				}
				taskMap.clear();
			}
			
			if(null != EXCUTOR_POOL){
				EXCUTOR_POOL.shutdown();
			}
			
			if(null != SHARE_POOL){
				SHARE_POOL.shutdown();
			}

			if(null != PUBACC_POOL){
				PUBACC_POOL.shutdown();
      }

      if(null != SINGLE_THREAD_POOL){
        SINGLE_THREAD_POOL.shutdown();
      }  

			if (null != sCacheThreadPoll) {
				sCacheThreadPoll.shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when a shutdown call throws, so every field ends up null and the next
			// submit starts from fresh executors.
			taskMap = null;
			EXCUTOR_POOL = null;
			SHARE_POOL = null;
			PUBACC_POOL = null;
      SINGLE_THREAD_POOL = null;
			sCacheThreadPoll = null;
			Logger.d(TAG, "stopped the current ThreadRunner.... canceled= " + canceledCounter + " / total = " + totalCounter);
		}
	}

	/** 是否处于主线程 */
	public static boolean isInMainThread() {
		// A thread without a Looper, such as a plain pool worker, gets null here and counts as not
		// main.
		Looper looper = Looper.myLooper();
		if (null != looper) {
			if (looper == Looper.getMainLooper()) {
				return true;
			}
		}
		return false;
	}
	
}
