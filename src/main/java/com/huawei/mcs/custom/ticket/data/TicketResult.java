/*
 * Maps the response root of a ticket XML reply into an error code, a message and a nested
 * TicketData, each null when absent; unknown elements are ignored because strict is false.
 */
package com.huawei.mcs.custom.ticket.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * meta data.
 */
@Root(name = "response",strict = false)
public class TicketResult {

    @Element(name = "error_code",required = false)
    public String errorCode;

    @Element(name = "msg",required = false)
    public String msg;

    @Element(name = "data",required = false)
    public TicketData data;

}
