package com.chinamobile.mcloud.sdk.base.data.recordoprlogex;

import org.simpleframework.xml.Root;

/**
 * One user-behaviour entry of RecordOprLogExReq; its wrapper element is dropped when packed.
 */
@Root(name = "--", strict = false)
public class RecordOprLogExParam {
}
