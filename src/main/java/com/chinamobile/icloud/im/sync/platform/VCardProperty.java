/*
 * Holds one sync pass's contacts split into new, updated and deleted lists, plus server state
 * records. SyncContentProducer reads the three contact lists to build its action 20 map body. The
 * setters store the caller's list reference, and clear() empties lists in place, so any other
 * holder of the same list sees it emptied.
 */
package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SyncStateInfo;

import java.util.ArrayList;

public class VCardProperty {

	private ArrayList<RawContact> updateContacts;
	private ArrayList<RawContact> newContacts;
	private ArrayList<RawContact> deleteContacts;
	/**
	 * equalContacts has a setter but no getter, and clear() leaves it alone.
	 */
	private ArrayList<RawContact> equalContacts;
	private ArrayList<SyncStateInfo> serverStates;

	/**
	 * Null lists are skipped and the references are kept, so afterwards the getters return the
	 * same, now empty, lists.
	 */
	public void clear() {
		if (newContacts != null) {
			newContacts.clear();
		}
		if (updateContacts != null) {
			updateContacts.clear();
		}
		if (deleteContacts != null) {
			deleteContacts.clear();
		}
		if (serverStates != null) {
			serverStates.clear();
		}
	}

	public ArrayList<RawContact> getDeleteContacts() {
		return deleteContacts;
	}

	public ArrayList<RawContact> getNewContacts() {
		return newContacts;
	}

	public ArrayList<SyncStateInfo> getServerStates() {
		return serverStates;
	}

	public ArrayList<RawContact> getUpdateContacts() {
		return updateContacts;
	}

	public void setDeleteContacts(ArrayList<RawContact> deleteContacts) {
		this.deleteContacts = deleteContacts;
	}

	public void setNewContacts(ArrayList<RawContact> newContacts) {
		this.newContacts = newContacts;
	}

	public void setServerStates(ArrayList<SyncStateInfo> serverStates) {
		this.serverStates = serverStates;
	}

	public void setUpdateContacts(ArrayList<RawContact> updateContacts) {
		this.updateContacts = updateContacts;
	}

	public void setEqualContacts(ArrayList<RawContact> equalContacts) {
		this.equalContacts = equalContacts;
	}
}
