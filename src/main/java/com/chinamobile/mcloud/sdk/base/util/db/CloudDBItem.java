/*
 * Describes one table column: its name in text and its kind in type, a tag such as the four
 * constants. Both start as empty strings.
 */
package com.chinamobile.mcloud.sdk.base.util.db;

public class CloudDBItem {
	public static final String item_type_text="item_type_text";
	public static final String item_type_boolen="item_type_boolen";
	public static final String item_type_integer="item_type_integer";
	public static final String item_type_long="item_type_long";
	
	public String text="";
	public String type="";
	
	public CloudDBItem() {
		super();
	}
	
	public CloudDBItem(String text,String type) {
		super();
		this.text=text;
		this.type=type;
	}
	
}
