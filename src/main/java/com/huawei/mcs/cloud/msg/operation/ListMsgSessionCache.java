/*
 * Keeps a process-wide map from a contact address to its message count, filled by ListMsgSession
 * and read by ListMsg.
 */
package com.huawei.mcs.cloud.msg.operation;

import java.util.HashMap;

public class ListMsgSessionCache
{
    /**
     * Public, so ListMsg reads it directly and treats a missing address as 0.
     */
    public static HashMap<String, Integer> map = new HashMap<String, Integer>();

    public static void addMap(String key, int value)
    {
        // A key already present is overwritten.
        map.put(key, value);
    }

    public static void clearMap()
    {
        map.clear();
    }

    public static boolean isHaveNum()
    {
        if (map.size() > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns -1 for a null key or an address not in the map, so -1 means no count.
     */
    public static int getValue(String key)
    {

        if (key == null)
        {
            return -1;
        }
        else if (map.containsKey(key))
        {
            return map.get(key);
        }

        return -1;

    }

}
