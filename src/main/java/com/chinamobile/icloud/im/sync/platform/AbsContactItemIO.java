/*
 * Contract for moving one RawContact between the Android contacts provider and the model:
 * loadContactItem maps one Data row, readContactsData loads them all, writeContactsData queues
 * writes.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentResolver;
import android.database.Cursor;

import com.chinamobile.icloud.im.sync.model.RawContact;

public abstract class AbsContactItemIO {
	public static final int TYPE_DEFAULT                             = 0; 
	public static final int TYPE_LOCAL_CONTACT_EDIT                  = 1; 
	public abstract void loadContactItem(ContentResolver resolver, Cursor cursor, RawContact contact);
	public abstract void readContactsData(ContentResolver resolver,RawContact rawContact);
	public abstract void writeContactsData(ContactOperations contactOps,RawContact rawContact,int opsType);
}
