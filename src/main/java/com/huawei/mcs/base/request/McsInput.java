/*
 * Base for request inputs, each of which packs itself into a string.
 */
package com.huawei.mcs.base.request;

import com.huawei.mcs.base.constant.McsException;

public abstract class McsInput {
    abstract public String pack() throws McsException;
}
