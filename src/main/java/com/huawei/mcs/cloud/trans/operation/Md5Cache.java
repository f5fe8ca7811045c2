/*
 * Cache from file path to MD5 string, shared through one lazily created instance, with a
 * background pass that fills it for long path lists. The map is a ConcurrentHashMap, so the worker
 * thread and callers can put and get at the same time. computeMd5 skips the first THRESHOLD paths
 * and hashes the rest on a ThreadUtils thread until interrupt sets the cancel flag.
 */
package com.huawei.mcs.cloud.trans.operation;

import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.util.MessageDigestUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class Md5Cache {
    /**
     * volatile, so the double-checked locking in getINSTANCE publishes a fully built instance.
     */
    private static volatile Md5Cache INSTANCE;

    private Map<String, String> cache = new ConcurrentHashMap<>();

    /**
     * Number of leading paths computeMd5 leaves out; it is also the minimum list length, so lists
     * of 5 or fewer start no work.
     */
    private static int THRESHOLD = 5;

    /**
     * interrupt sets this flag and nothing in this class clears it, so every later pass stops at
     * its first check.
     */
    private AtomicBoolean isCanceled = new AtomicBoolean(false);

    private Md5Cache() {
        // A second construction fails once the singleton exists.
        if(INSTANCE!=null){
            throw new IllegalStateException("Already initialized");
        }
    }


    public static Md5Cache getINSTANCE() {
        if(INSTANCE==null)
        {
            synchronized (Md5Cache.class)
            {
                if(INSTANCE==null)
                {
                    INSTANCE=new Md5Cache();
                }
            }
        }
        return INSTANCE;
    }


    public void putMd5(String path,String md5){
        // Null or empty paths and values are ignored, so the map never holds them.
        if(!StringUtil.isNullOrEmpty(path)&&!StringUtil.isNullOrEmpty(md5)) {
            cache.put(path, md5);
        }
    }

    public String getMd5(String path){
        String md5 = null;
        if(!StringUtil.isNullOrEmpty(path)
                &&cache.containsKey(path)) {
            md5 = cache.get(path);
        }
        return md5;
    }

    public void computeMd5(final String[] fns){
        if(fns!=null&&fns.length>THRESHOLD) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // Example: with 8 paths, indices 5, 6 and 7 are hashed, and any path already
                    // in the cache is skipped.
                    for(int i=THRESHOLD;i<fns.length;i++){
                        // The flag is checked before each path, so interrupt stops the pass
                        // between files.
                        if(isCanceled.get()){
                            break;
                        }
                        String path = fns[i];
                        if(!StringUtil.isNullOrEmpty(path)
                                &&StringUtil.isNullOrEmpty(getMd5(path))){
                            putMd5(path
                                    , MessageDigestUtil.MD5(path, null));
                        }
                    }
                }
            });
        }
    }

    public void removeMd5(String path){
        if(!StringUtil.isNullOrEmpty(path)){
            cache.remove(path);
        }
    }

    public void interrupt(){
        isCanceled.set(true);
    }

}
