package com.chinamobile.icloud.im.sync.model;

/**
 * 数据类型：来电秀样式
 */
public class ComingCallShowKind extends DataKind {
}
