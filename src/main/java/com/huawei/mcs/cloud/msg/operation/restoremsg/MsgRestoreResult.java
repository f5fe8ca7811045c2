/*
 * Holds the counters of one message restore run: cloud total, duplicates, failures, successes and
 * their sum, plus the local total and how many local messages have been hashed. Both mutators are
 * synchronized. Whenever the duplicate, failure or success count changes, they recompute
 * finishMsgNum as the sum of the three. The finished count cannot be set directly. Getters return
 * the current field values.
 */
package com.huawei.mcs.cloud.msg.operation.restoremsg;

/**
 * 短信恢复结果
 */

public class MsgRestoreResult
{

    /**
     * Selects which counter setResultValue or plusResultValue changes; finishMsgNumType falls to
     * the default case in both and changes nothing.
     */
    public enum MsgValueType
    {
        totalMsgNumType, finishMsgNumType, failMsgNumType, sucMsgNumType, dupMsgNumType, localTotalMsgNumType, localCalMsgNumType
    }

    // 短信总数
    private int totalMsgNum;

    // 短信已经处理的总数(重复+失败+成功)
    private int finishMsgNum;

    // 短信失败数
    private int failMsgNum;

    // 短信成功恢复的数量
    private int sucMsgNum;

    // 短信重复数量
    private int dupMsgNum;
    
    // 本地短信总数
    private int localTotalMsgNum;
    
    // 本地已经计算短信的总数
    private int localCalMsgNum;
    
    /**
     * 设置恢复的结果
     * @param type 类型
     * @param value 值
     */
    public synchronized void setResultValue(MsgValueType type,int value){
        // Replaces one counter. For duplicate, failure or success it also recomputes the finished
        // count: with dup 2 and fail 1, setting suc to 10 gives finished 13.
        switch(type){
            case totalMsgNumType:
                totalMsgNum = value;
                break;
            case dupMsgNumType:
                dupMsgNum = value;
                finishMsgNum = dupMsgNum+failMsgNum+sucMsgNum;
                break;
            case failMsgNumType:
                failMsgNum = value;
                finishMsgNum = dupMsgNum+failMsgNum+sucMsgNum;
                break;
            case sucMsgNumType:
                sucMsgNum = value;
                finishMsgNum = dupMsgNum+failMsgNum+sucMsgNum;
                break;
                
            case localTotalMsgNumType:
                localTotalMsgNum = value;
                break;
            
            case localCalMsgNumType:
                localCalMsgNum = value;
                break;
            
        default:
            break;
        }
    }
    
    /**
     * 增加结果
     * @param type type
     * @param value value
     */
    public synchronized void plusResultValue(MsgValueType type,int value){
        // Adds value to one counter, so a negative value subtracts. With suc 10, fail 1 and dup 2,
        // adding 1 to failMsgNumType gives fail 2 and finished 14.
        switch(type){
        case totalMsgNumType:
            totalMsgNum +=value;
            break;
        case dupMsgNumType:
            dupMsgNum +=value;
            finishMsgNum = dupMsgNum+failMsgNum+sucMsgNum;
            break;
        case failMsgNumType:
            failMsgNum +=value;
            finishMsgNum = dupMsgNum+failMsgNum+sucMsgNum;
            break;
        case sucMsgNumType:
            sucMsgNum +=value;
            finishMsgNum = dupMsgNum+failMsgNum+sucMsgNum;
            break;
            
        case localTotalMsgNumType:
            localTotalMsgNum +=value;
            break;
        
        case localCalMsgNumType:
            localCalMsgNum +=value;
            break;
        
    default:
        break;
        }
    }
    
    /**
     * 获得总数
     * @return totalMsgNum
     */
    public int getTotalMsgNum()
    {
        return totalMsgNum;
    }

    /**
     * 获得结束数量
     * @return finishMsgNum
     */
    public int getFinishMsgNum()
    {
        // Derived value: equals dup + fail + suc as of the last update to any of them.
        return finishMsgNum;
    }

    /**
     * 获得错误的数量
     * @return failMsgNum
     */
    public int getFailMsgNum()
    {
        return failMsgNum;
    }

    /**
     * 获得成功数量
     * @return sucMsgNum
     */
    public int getSucMsgNum()
    {
        return sucMsgNum;
    }

    /**
     * 获得重复数量
     * @return dupMsgNum
     */
    public int getDupMsgNum(){
        return dupMsgNum;
    }

    /**
     * 获得本地总数量
     * @return localTotalMsgNum
     */
    public int getLocalTotalMsgNum()
    {
        return localTotalMsgNum;
    }
    
    /**
     * 获得本地已计算数量
     * @return localCalMsgNum
     */
    public int getLocalCalMsgNum()
    {
        return localCalMsgNum;
    }
    
    /**
     * Lists every counter in one line for logging.
     */
    @Override
    public String toString()
    {
        return "MsgRestoreResult [totalMsgNum=" + totalMsgNum + ", finishMsgNum=" + finishMsgNum + ", failMsgNum="
                + failMsgNum + ", sucMsgNum=" + sucMsgNum + ", dupMsgNum="
                + dupMsgNum + ", localTotalMsgNum=" + localTotalMsgNum + ", localCalMsgNum=" + localCalMsgNum + "]";
    }

}
