package com.huawei.mcs.api.patch;

/**
 * Constants of the HTTP layer shared by its requests (none are read today).
 */
public interface HttpConstant {
}
