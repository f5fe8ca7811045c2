/*
 * Describes a table: its name, key column (default "_id") and column items. deleteAllItem clears
 * its rows through the CloudSQLiteManager singleton's database.
 */
package com.chinamobile.mcloud.sdk.base.util.db;

import java.util.ArrayList;

public class CloudDBTable {
	public ArrayList<CloudDBItem> items =new ArrayList<CloudDBItem>();
	public String keyItem="_id";
	public String table_name;
	
	public CloudDBTable() {
		super();
	}
	
	public CloudDBTable(String table_name,String keyItem) {
		super();
		this.keyItem=keyItem;
		this.table_name=table_name;
	}
	
	public CloudDBTable(String table_name,String keyItem,ArrayList<CloudDBItem> items) {
		super();
		this.keyItem=keyItem;
		this.table_name=table_name;
		this.items=items;
	}
	
	public long deleteAllItem() {
		// No where clause and no arguments, so every row goes; table_name must be set, since the
		// no-argument constructor leaves it null.
		return CloudSQLiteManager.getInstance().db.delete(table_name,null,null);
	}
}
