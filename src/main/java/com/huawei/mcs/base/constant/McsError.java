/*
 * Lists the failure kinds carried in McsException.mcsError and McsResult.mcsError. Names mix
 * capitalised and lowercase forms, so valueOf lookups must use each exact spelling.
 */
package com.huawei.mcs.base.constant;

public enum McsError {
    Timeout,
    SocketError,
    HttpError,
    McsError,
    FsNotSynced,
    FsNotFound,
    FsChanged,
    FsTooBig,
    FsFileExists,
    LocalFileExist,
    LocalFileNotFound,
    IllegalInputParam,
    IllegalOutputParam,
    xmlParseError,
    stateError,
    resumeTaskIdNotExsit,
    newTaskExist,
    SyncTokenNotChanged,
    sdkInnerError,
    notConfiged,
    NoResponse
}
