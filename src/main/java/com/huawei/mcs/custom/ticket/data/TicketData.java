/*
 * Maps the data element of a ticket XML reply; the id, st and expires children are each optional
 * and stay null when absent.
 */
package com.huawei.mcs.custom.ticket.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Meta data.
 */
@Root(name = "data", strict = false)
public class TicketData {

    @Element(name = "id", required = false)
    public String id;

    @Element(name = "st", required = false)
    public String st;

    @Element(name = "expires", required = false)
    public String expires;

}
