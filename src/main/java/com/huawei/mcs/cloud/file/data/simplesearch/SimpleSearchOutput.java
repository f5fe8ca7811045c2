/*
 * Top-level reply of a simple search: Simple XML reads resultCode from an attribute of the root
 * element and the result body from its simpleSearchRes child, which stays null when absent.
 */
package com.huawei.mcs.cloud.file.data.simplesearch;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SimpleSearchOutput {
	@Attribute(name = "resultCode", required = false)
	public int resultCode;

	@Element(name = "simpleSearchRes", required = false)
	public SimpleSearchRes simpleSearchRes;

	@Override
	public String toString() {
		return "SimpleSearchOutput [resultCode=" + resultCode + ", simpleSearchRes=" + simpleSearchRes + "]";
	}
}
