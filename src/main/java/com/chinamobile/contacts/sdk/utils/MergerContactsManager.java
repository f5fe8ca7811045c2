/*
 * Scans the Android contacts provider for duplicate raw contacts, then merges or deletes them.
 * processDuplicateContacts reads the Data rows of non-deleted raw contacts whose account type is
 * null or not in ContactAccessor.getSimSelectionArgs(). It folds those rows into one
 * CapacityContact per raw contact and groups the contacts by a space-normalized display name and
 * by the last eleven digits of each phone number. It hands the resulting maps to an
 * OnProcessCompletedListener. The merge methods load full raw contacts through loadContact, union
 * their data in mergerRawContact, insert the result with a BatchOperation and delete the originals
 * through ContactOperations. init must create the singleton before getInstance is called, and the
 * isDoing and isCancel flags are shared between the scan and cancel.
 */
package com.chinamobile.contacts.sdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Identity;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.platform.BatchOperation;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.IdentityKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.RelationKind;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds one Context for every provider query, so only the first Context given to init is ever
 * used.
 */
public class MergerContactsManager {
	public final static String TAG = MergerContactsManager.class.getSimpleName();
	/**
	 * Leading prefixes removed from phone numbers before comparison; at most one is stripped,
	 * tried in the order PREFIX1, PREFIX2, PREFIX3.
	 */
	public final static String PHONE_PREFIX1 = "+86";
	public final static String PHONE_PREFIX2 = "12593";
	public final static String PHONE_PREFIX3 = "17951";
	/**
	 * Created by init and returned by getInstance; there is no way to replace it once set.
	 */
	private static MergerContactsManager mInstance;
	private OnProcessCompletedListener mListener;
    /**
     * Stored by cancel and notified once a running scan reaches one of its cancel checks.
     */
    OnCancelListener mCancelListener;
    /**
     * True from the start of processDuplicateContacts until it completes, fails or is cancelled; a
     * second scan is refused while it is set, and cancel does nothing while it is clear.
     */
    private boolean isDoing;
    /**
     * Polled by the scan's loops; each check that sees it set clears it again before returning.
     */
    private boolean isCancel=false;
	/**
	 * Throws instead of creating lazily, because the constructor needs a Context that only init
	 * supplies.
	 */
	public static MergerContactsManager getInstance() {
		if (mInstance==null) {
			throw new NullPointerException("are you ready call init?");
		}
		return mInstance;
	}
    /**
     * Later calls with a different Context are ignored while an instance exists.
     */
    public  static void init(Context context) {
        if (mInstance==null) {
            mInstance= new MergerContactsManager(context);
        }
    }
	private Context mContext;
	
	/**
	 * Rejects a null Context up front and initializes PinyinUtils, which the pinyin comparators
	 * rely on through CapacityContact.getPinyin.
	 */
	private MergerContactsManager(Context context) {
		if (context==null) {
			throw new NullPointerException("context is null");
		}
		this.mContext=context;
		PinyinUtils.init(mContext);
	}
	/**
	 * Only records the request; the scan stops at its next check and then calls onCancelFinish.
	 * When no scan is running, the listener is not stored and will never be called.
	 */
	public void cancel(OnCancelListener listener) {
        if(isDoing){
            Log.e(TAG, "cancel start");
            mCancelListener = listener;
            isCancel = true;
        }
    }
	public void setOnProcessCompletedListener(OnProcessCompletedListener listener) {
		this.mListener=listener;
	} 
	
	/**
	 * Runs synchronously on the caller's thread and reports through mListener. A call made while
	 * another scan is running gets OnProcessException("is doing...", null). A cancelled scan calls
	 * neither listener method, only onCancelFinish.
	 */
	public void processDuplicateContacts() {
	    if (isDoing) {
            if (mListener!=null) {
                mListener.OnProcessException("is doing...",null);
            }
            return;
        }
	    isDoing = true;
		// Key is a normalized phone number (at most its last 11 digits); value is every contact
		// holding that number. After pruning, only groups of two to ten distinct raw contacts
		// remain.
		HashMap<String,List<SimpleRawContact>> phoneDuplicateMap=new HashMap<String, List<SimpleRawContact>>();  
		// Per name, the first contact of each set that CapacityContact.equals treats as equal;
		// names left with fewer than two such contacts are removed before reporting.
		HashMap<String, List<SimpleRawContact>> incompleteMap=new HashMap<String, List<SimpleRawContact>>(); 
		// Per name, the last contact that equalled an earlier one with that name.
		HashMap<String,CapacityContact> allContacts=new HashMap<String, CapacityContact>();
		// Per name, the raw contact ids chosen for deletion as exact duplicates;
		// mergerCompletedDuplicateContact reads it.
		HashMap<String, List<Long>> deleteContactMap =  new HashMap<String, List<Long>>();
		 // Raw contacts that isIncompleteData flags, keyed by raw contact id.
		 HashMap<Long,CapacityContact> incompleteDataContacts=new HashMap<Long, CapacityContact>();
		// Resolved display name to its contacts; contacts whose own spelling is the preferred
		// spelling are kept at the front of the list.
		HashMap<String, List<CapacityContact>> nameMap = new HashMap<>();
		// One CapacityContact per raw contact id, filled in row by row from the Data cursor.
		HashMap<Long, CapacityContact> rawContacts = new HashMap<>();
		{
			Uri uri=Data.CONTENT_URI;
			String[] projection = {
					Data._ID,
					Data.RAW_CONTACT_ID,
					Data.MIMETYPE,
					Data.DATA1,
					Data.DATA2,
					Data.DATA3,
					Data.DATA15,
					Data.SYNC1,
			};
			String selection = null;
			// 过滤联系人
			String[] selectionArgs = ContactAccessor.getSimSelectionArgs();
				// Used only on API 20 and below. The display_name IN clause matches every non-null
				// name, so in SQL only raw contacts with a null display name drop out.
				selection = "raw_contact_id in(SELECT _id  FROM raw_contacts WHERE (" + getSelectionSIM(false, selectionArgs)
				+ " AND display_name in (SELECT display_name from  raw_contacts GROUP BY display_name)" +  "))";
			Cursor cursor =null;
			ContentResolver cr = mContext.getContentResolver();
			// Maps a name with its spaces removed to its preferred spelling: a spelling without
			// spaces replaces any spaced one, and among spaced spellings the first one read wins.
			HashMap<String, String> nameMap1 = new HashMap<>();
			try {
				// Newer platforms take two steps: first collect the matching raw contact ids, then
				// query Data with those ids inlined into an IN list.
				if (Build.VERSION.SDK_INT>20) {
					selection = getSelectionSIM(false, selectionArgs)
		                    + " AND display_name in (SELECT display_name from  raw_contacts GROUP BY display_name)";
					Log.e("MergerContactsManager", "SELECTION:"+ selection);
					cursor= cr.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID}, selection, selectionArgs, null);
					StringBuilder sb = new StringBuilder();
					if (cursor!=null&&cursor.moveToFirst()) {
						do {
							sb.append(cursor.getLong(0)+",");
						} while (cursor.moveToNext());
	                    // Drops the trailing comma; moveToFirst succeeded, so at least one id was
	                    // appended and the string is never empty here.
	                    String ids = sb.substring(0, sb.length() - 1);
	                    cursor.close();
	                    if (!TextUtils.isEmpty(ids)) {
	                        selection = " " + Data.RAW_CONTACT_ID + " in (" + ids + " )";
	                        // The ids are now part of the selection text, so the SIM placeholders
	                        // no longer exist and their arguments must be removed.
	                        selectionArgs = null;
	                        cursor = cr.query(uri,projection, selection, selectionArgs, null);
	                    } else {
	                        cursor=null;
	                    }
	                } else {
	                    if (cursor!=null) {
	                        cursor.close();
	                    }
	                    cursor=null;
	                }
				} else{
					cursor=cr.query(uri, projection, selection, selectionArgs, null);
				}
				if (cursor!=null&&cursor.moveToFirst()) {
		            do {
		            	// Checked before every Data row; the return still runs the finally block,
		            	// so the cursor gets closed.
		            	if (isCancel) {
	                        if (mCancelListener!=null) {
	                            mCancelListener.onCancelFinish();
	                        }
	                        isCancel = false;
	                        isDoing=false;
	                        return ;
	                    }
		            	long rawContactId=cursor.getLong(cursor.getColumnIndex(Data.RAW_CONTACT_ID));
		            	CapacityContact contact;
		            	// Data rows arrive in no set order, so rows from one raw contact must
		            	// accumulate into the same object.
		            	if (rawContacts.containsKey(rawContactId)) {
	                        contact=rawContacts.get(rawContactId);
	                    } else {
	                        contact=new CapacityContact();
	    	            	HashSet<String> mobile=new HashSet<String>();
	    	            	HashSet<String> emails=new HashSet<String>();
	    	            	HashSet<String> groups=new HashSet<String>();
	    	            	contact.getMobile().addAll(mobile);
	    	            	contact.getEmail().addAll(emails);
	    	            	contact.getGroups().addAll(groups); 
	                        rawContacts.put(rawContactId, contact);
	                    }
		            	
		            	contact.setRawContactId(rawContactId);
		            	int index=cursor.getColumnIndex(Data.DATA1);
		            	String mimeType=cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
		            	// Example: "Ann Lee" read first stores AnnLee to "Ann Lee"; a later
		            	// "AnnLee" overwrites it with AnnLee to "AnnLee". If "AnnLee" comes first,
		            	// "Ann Lee" finds the key and changes nothing.
		            	if (mimeType.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {//姓名
		            		if (cursor.getString(index)!=null) {
		            		    if ((!cursor.getString(index).contains(" ")&&(nameMap1.get(cursor.getString(index))==null||!nameMap1.get(cursor.getString(index)).equals(cursor.getString(index))))) {
                                    nameMap1.put(cursor.getString(index), cursor.getString(index));
                                } else if (cursor.getString(index).contains(" ")&&(nameMap1.get(cursor.getString(index).replace(" ", ""))==null)) {
                                    nameMap1.put(cursor.getString(index).replace(" ", ""),cursor.getString(index));
                                }
		            			// Display name is set only from a non-null value, while setName
		            			// below always runs and may store null.
		            			contact.setDisplayName(cursor.getString(index));
		            		}
	    	            	contact.setName(cursor.getString(index));
		            	} else if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {//电话号码
		            		if (cursor.getString(index)!=null) {
		            			// Example: "+86 138-0000-0000" becomes "+8613800000000", and the
		            			// prefix strip then stores "13800000000".
		            			String number = cursor.getString(index).replace("-","").replace(" ","");//过滤如:123-456-7890123、123 456 7890123
		            			contact.getMobile().add(
		            					number.substring(getExsitsPrefixPhoneLength(number),number.length())
		            					); 
	    	            	}
						}else if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {//电子邮箱
								if (cursor.getString(index)!=null) {
									contact.getEmail().add(cursor.getString(index));
								}
						}
						else if (mimeType.equals(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)) {//组别
		            		if (cursor.getString(index)!=null) {
		            			contact.getGroups().add(cursor.getString(index));
	    	            	}
						} else if (mimeType.equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
							 contact.setHasPhoto(true);
		            		 contact.setData(cursor.getBlob(cursor.getColumnIndex(Data.DATA15)));
	    	            	
						}
		            } while (cursor.moveToNext());
				}
		    } catch (Exception e) {
		        e.printStackTrace();
		        isDoing=false;
		        if (mListener!=null) {
		            mListener.OnProcessException("Read Duplicate Contact Error.",e);
		        }
                return;
		    } finally{
		        if(cursor!=null){	
		            cursor.close();
		            cursor=null;
		        }
		    }

			filterIncompleteContactData(rawContacts, incompleteDataContacts); //过滤不完整的数据

			// Contacts with an empty display name are skipped here, so they join neither a name
			// group nor a phone group.
			for (Long key : rawContacts.keySet()) {
				if (isCancel) {
                    if (mCancelListener!=null) {
                        mCancelListener.onCancelFinish();
                    }
                    isCancel = false;
                    isDoing=false;
                    return ;
                }
                
				CapacityContact contacts = rawContacts.get(key);
				if (TextUtils.isEmpty(contacts.getDisplayName())) {
				    continue;
				}
				String name = contacts.getDisplayName();
                boolean isPeferred = true;
                
				// Rewrites the contact to the preferred spelling. isPeferred stays true only when
				// the contact already used that spelling, which moves it to the front of its name
				// list.
				if (nameMap1.get(name.replace(" ", ""))!=null) {
                    if (!name.equals(nameMap1.get(name.replace(" ", "")))) {
                        name = nameMap1.get(name.replace(" ", ""));
                        isPeferred = false;
                    }
                    contacts.setDisplayName(name);
                    contacts.setName(name);
				} else {
				    isPeferred = false;
				}
				if (nameMap.containsKey(name)) {
				    List<CapacityContact> tContacts = nameMap.get(name);
				    if (isPeferred) {
                        tContacts.add(0, contacts);
                    } else {
                        tContacts.add(contacts);
                    }				
				} else {
					List<CapacityContact> tContacts = new ArrayList<>();
					tContacts.add(contacts);
					nameMap.put(name, tContacts);
				}
				
				HashSet<String> mobileSet = contacts.getMobile(); //电话号码
				if (mobileSet != null) {
					for (String mobile : mobileSet) {
						if (TextUtils.isEmpty(mobile)) {
							continue;
						}
						// Example: "8613800000000" has 13 digits, so only "13800000000" is kept,
						// and it matches the same number stored with "+86". A value with no digits
						// becomes "" and is still used as a key.
						mobile = onlyKeepDigits(mobile, true); //取电话号码里面的11位有效部分
						List<SimpleRawContact> mTempsRawContacts;
						if (phoneDuplicateMap.containsKey(mobile)) {
							mTempsRawContacts=phoneDuplicateMap.get(mobile);
						}else {
							mTempsRawContacts=new ArrayList<SimpleRawContact>();
							phoneDuplicateMap.put(mobile, mTempsRawContacts);
						}
						// A contact whose several numbers normalize the same is added to one list
						// more than once; the pruning below removes the repeats.
						mTempsRawContacts.add(contacts);
					}
				}
			}

			// Shared across all phone keys, so a raw contact survives in only the first group that
			// reaches it; which group that is depends on HashMap iteration order.
			HashSet<Long> hashSet = new HashSet<Long>();
			// Iterates over a copy of the keys because entries are removed from the map inside the
			// loop.
			List<String> keys = new ArrayList<String>(phoneDuplicateMap.keySet());
			for (String key : keys) {
				if (isCancel) {
                    if (mCancelListener!=null) {
                        mCancelListener.onCancelFinish();
                    }
                    isCancel = false;
                    isDoing=false;
                    return ;
                }
				List<SimpleRawContact> phoneList = phoneDuplicateMap.get(key);
				// Groups of one or of more than ten are dropped outright. Example: [A, B, A] is
				// reduced to [A, B] and kept; [A, A] is reduced to [A] and dropped.
				if (phoneList.size() <= 10 && phoneList.size() > 1) {
					for (int i = 0; i < phoneList.size(); i++) {
						if (!hashSet.add(phoneList.get(i).getRawContactId())) {
							phoneList.remove(i);
							// Steps back after removal so the element that shifted into slot i is
							// not skipped.
							i--;
						}
					}
					if (phoneList.size() > 1) {
						continue;
					}
				}
				phoneDuplicateMap.remove(key);
			}
			
			
			Set<String> keyss = nameMap.keySet();
			for (String name : keyss) {
				if (isCancel) {
                    if (mCancelListener!=null) {
                        mCancelListener.onCancelFinish();
                    }
                    isCancel = false;
                    isDoing=false;
                    return ;
                }
				// Maps each contact to the raw id of the first instance of its equality class; put
				// is skipped for later equal instances, so that first id stays.
				HashMap<CapacityContact,Long> contactsMap = new HashMap<>();
				HashSet<CapacityContact> contactsSet = new HashSet<>();
				List<SimpleRawContact> keepContactLists = new ArrayList<>();
				List<Long> deleteContactLists = new ArrayList<Long>();
				List<CapacityContact> cns = nameMap.get(name);
				if (cns.size()<2) {
					continue;
				}
				CapacityContact value = null, deleteValue = null;
                // Equality goes by CapacityContact.equals and hashCode. The first instance of each
                // equal set is kept, and every later one is marked for deletion.
                for (int i=0,length=cns.size();i<length;i++) {
					CapacityContact contact = cns.get(i);
					// Ends up as the last contact in the list that carries photo data.
					if (contact.getData()!=null) {
						value = contact;
					}
					if (!contactsSet.contains(contact)) {
						contactsMap.put(contact, contact.getRawContactId());
					}
					if (!contactsSet.add(contact)) {
						allContacts.put(name, contact);
						deleteContactLists.add(contact.getRawContactId());
						deleteValue = contact;
					} else {
						keepContactLists.add(contact);
					}
				}
                // When the last photo-bearing contact was marked for deletion, it swaps with its
                // first equal instance. Example: [A1, A2 with photo] deletes A1 instead of A2.
                // Long.valueOf makes remove drop the value, not an index.
                if (value!=null&&deleteContactLists.contains(value.getRawContactId())) {
					deleteContactLists.add(contactsMap.get(value));
					deleteContactLists.remove(Long.valueOf(value.getRawContactId()));
				}
				if (!keepContactLists.isEmpty()) {
					incompleteMap.put(name, keepContactLists);
				}
				
				if (!deleteContactLists.isEmpty()) {
					deleteContactMap.put(name,deleteContactLists);
				}
				
			}
			// Names are collected first and removed in a second loop, because removing during the
			// entrySet iteration would throw.
			List<String> nameList = new ArrayList<>();
			for (Map.Entry<String, List<SimpleRawContact>> entry : incompleteMap.entrySet()) {
	            if (isCancel) {
	                if (mCancelListener!=null) {
	                    mCancelListener.onCancelFinish();
	                }
	                isCancel = false;
	                isDoing=false;
	                return ;
	            }
				// One or zero kept contacts leaves nothing to merge under that name.
				if (entry.getValue().size() <= 1) {
					nameList.add(entry.getKey());
				}
			}

			for (int i = 0; i < nameList.size(); i++) {
	            if (isCancel) {
                    if (mCancelListener!=null) {
                        mCancelListener.onCancelFinish();
                    }
                    isCancel = false;
                    isDoing=false;
                    return ;
                }
				incompleteMap.remove(nameList.get(i));
			}

            if (isCancel) {
                if (mCancelListener!=null) {
                    mCancelListener.onCancelFinish();
                }
                isCancel = false;
                isDoing=false;
                return ;
            }
			
			// The maps are cleared as soon as this callback returns, so a listener that needs them
			// later must copy them inside the callback.
			if (mListener!=null) {
				mListener.OnProcessCompleted(allContacts, deleteContactMap, incompleteMap, phoneDuplicateMap, incompleteDataContacts);
			} 
			// Reset before the clears so a new scan can be started from within or after the
			// callback.
			isDoing=false;
		
			allContacts.clear();
			deleteContactMap.clear();

			incompleteMap.clear();

			phoneDuplicateMap.clear();
			incompleteDataContacts.clear();
		}
	}
	 
    /**
     * For two params the result is "deleted=0 AND (account_type IS NULL  OR (account_type<>? and
     * account_type<>?))". With null or empty params, only the IS NULL test remains. The caller
     * must pass the same array as selectionArgs so the placeholders bind in order.
     */
    public static String getSelectionSIM(boolean isFilterGroup, String[] params){
    	StringBuffer sb = new StringBuffer();
    	sb.append(RawContacts.DELETED).append("=0");
    	sb.append(" AND (").append(ContactsContract.RawContacts.ACCOUNT_TYPE).append(" IS NULL ");
    	
    	int length = params == null ? 0 : params.length;
    	if(length > 0){
    		sb.append(" OR (");
	    	for (int i = 0; i < length; i++) {
	    		int temp = length - 1;
	    		sb.append(ContactsContract.RawContacts.ACCOUNT_TYPE)
	    		.append(i == temp ? "<>?" : "<>? and ");
	    	}
	    	sb.append(")");
    	}
    	
    	sb.append(")");
    	return sb.toString();
    }
    /**
     * A contact with no phone is incomplete. One with phones is incomplete when the name's
     * getMinMatchNumber form is empty or equals that of one of its numbers.
     */
    private boolean isIncompleteData(CapacityContact contacts) {
        boolean isincom = true;
        if (!contacts.getMobile().isEmpty()) {
            isincom = false;
            for (String mobile : contacts.getMobile()) {
                String mnumber = PhoneNumUtilsEx.getMinMatchNumber(mobile);
                // The name never changes inside the loop, so an empty form marks the contact
                // incomplete after the first number.
                String mname = PhoneNumUtilsEx.getMinMatchNumber(contacts.getName());
                
                if (TextUtils.isEmpty(mname) || mname.equals(mnumber)) {
                    isincom = true;
                }
            } 
        }
        return isincom;
    }

        /**
         * Copies the values to a list before iterating; matches are stored under their raw contact
         * id.
         */
        private void filterIncompleteContactData(HashMap<Long, CapacityContact> allContacts,
            HashMap<Long, CapacityContact> incompleteDataContacts) {
        List<CapacityContact> values = new ArrayList<>();
        values.addAll(allContacts.values());
        for (int i = 0; i < values.size(); i++) {
            if (isCancel) {
                if (mCancelListener!=null) {
                    mCancelListener.onCancelFinish();
                }
                isCancel = false;
                return ;
            }
            CapacityContact contacts = values.get(i);
            if (isIncompleteData(contacts)) {
                incompleteDataContacts.put(contacts.getRawContactId(), contacts);
            }
        }
    }

	private void compareDataByName(HashMap<String, CapacityContact> allContacts,
			HashMap<String, List<SimpleRawContact>> incompleteMap) {
		List<CapacityContact> contacts = new ArrayList<>(allContacts.values());
		Collections.sort(contacts, new NameSortComparator1());
		allContacts.clear();
		for (int i = 0; i < contacts.size(); i++) {
			CapacityContact contact = contacts.get(i);
			allContacts.put(contact.getName(), contact);
		}
		List<List<SimpleRawContact>> simpleRawContacts = new ArrayList<>(incompleteMap.values());
		Collections.sort(simpleRawContacts, new NameSortComparator2());
		for (int i = 0; i < simpleRawContacts.size(); i++) {
			Log.e(TAG, "simpleRawContacts:" + simpleRawContacts.get(i).get(0).getName() + " | pinyin:"
					+ simpleRawContacts.get(i).get(0).getPinyin());
		}
	}
	
	/**
	 * Sorts in place by pinyin using a Chinese Collator.
	 */
	public void sort1(List<CapacityContact> mList) {
		Collections.sort(mList, new NameSortComparator1());
	}
	
	/**
	 * Any exception, such as a null pinyin reaching Collator.compare, is logged and the pair is
	 * treated as equal.
	 */
	private static class NameSortComparator1 implements Comparator<CapacityContact> {
		@Override
		public int compare(CapacityContact lhs, CapacityContact rhs) {
			int result = 0;
        	try {
				result = Collator.getInstance(Locale.CHINESE).compare(lhs.getPinyin(),rhs.getPinyin());
			} catch (Exception e) {
				e.printStackTrace();
			}   
        	return result;
		}

    }
	
	/**
	 * Orders groups by the pinyin of each group's first element; an empty group throws inside
	 * compare and is treated as equal.
	 */
	public void sort2(List<List<SimpleRawContact>> mList) {
		Collections.sort(mList, new NameSortComparator2());
	}
	
	/**
	 * A new Collator is fetched for every comparison, and any failure yields 0.
	 */
	private static class NameSortComparator2 implements Comparator<List<SimpleRawContact>> {
		public int compare(List<SimpleRawContact> lhs, List<SimpleRawContact> rhs) {
			int result = 0;
        	try {
				result = Collator.getInstance(Locale.CHINESE).compare(lhs.get(0).getPinyin(),rhs.get(0).getPinyin());
			} catch (Exception e) {
				e.printStackTrace();
			}   
        	return result;
		}
	}
	/**
	 * Contact data is loaded before the originals are deleted, because loadContact reads rows that
	 * the delete removes. The merged contact is inserted as a new raw contact before the originals
	 * are deleted. Any exception returns false.
	 */
	public boolean mergerDuplicateContact(List<SimpleRawContact> simpleRawContacts) {
		try {
			List<RawContact> contacts=null;
			for (SimpleRawContact simpleRawContact:simpleRawContacts) {
				if (contacts==null) {
					contacts= new ArrayList<>();
				}
				// The single-argument loadContact stores the raw contact id in contactId and
				// queries by RAW_CONTACT_ID.
				RawContact contact = loadContact(simpleRawContact.getRawContactId());
				// Replaces the loaded name with the caller's, which after a scan may be the
				// resolved preferred spelling; mergerRawContact takes the merged name from the
				// first entry.
				contact.getStructuredName().setValue(simpleRawContact.getName());
				contacts.add(contact);
			}
			
			List<Long> rids  =  new ArrayList<>();
			for (SimpleRawContact simpleRawContact:simpleRawContacts) {
				rids.add(simpleRawContact.getRawContactId());
			}
			
			RawContact contact = mergerRawContact(contacts);
            BatchOperation mBatchOperation = new BatchOperation(mContext, mContext.getContentResolver());
            ContactOperations.addContact(contact, mBatchOperation);
            // An empty result from execute leaves the originals in place and reports failure.
            if (mBatchOperation.execute().isEmpty()) {
				return false;
			}
			ContactOperations.deleteContacts(rids, mContext);
		}catch (Exception e) {
			Log.i("zyu", e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Deletes the ids stored under this contact's name in a deleteContactMap from
	 * processDuplicateContacts. The caller needs its own copy, because the scan clears the map
	 * once the callback returns. Returns false only when the delete throws.
	 */
	public boolean mergerCompletedDuplicateContact(CapacityContact capacityContacts,HashMap<String, List<Long>> deleteContactMap) {
		boolean isSuccess=true;
		
		try {
			ContactOperations.deleteContacts(deleteContactMap.get(capacityContacts.getName()), mContext);
		
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	}
	

	/**
	 * The first raw contact supplies contactId and the structured name. Ringtone, nickname and
	 * photo come from the last contact that has one. Every multi-valued kind is a union that drops
	 * entries whose getValue() was already seen. Null or empty input returns a blank RawContact.
	 */
	public RawContact mergerRawContact(List<RawContact> rawContacts) {
		RawContact contact=new RawContact();
		if (rawContacts==null||rawContacts.isEmpty()) {
			return contact;
		}
		HashSet<String> emails=new HashSet<String>();
		HashSet<String> events=new HashSet<String>();
		HashSet<String> groups=new HashSet<String>();
		HashSet<String> identitys=new HashSet<String>();
		HashSet<String> ims=new HashSet<String>();
		HashSet<String> notes=new HashSet<String>();
		HashSet<String> organizations=new HashSet<String>();
		HashSet<String> phones=new HashSet<String>();
		HashSet<String> relations=new HashSet<String>();
		HashSet<String> sipAddress=new HashSet<String>();
		HashSet<String> structuredPostals=new HashSet<String>();
		HashSet<String> websites=new HashSet<String>();
		// In the merge flows this holds the first raw contact's id, because loadContact(long)
		// stores the raw id there.
		contact.setContactId(rawContacts.get(0).getContactId());
		contact.getStructuredName().setValue(rawContacts.get(0).getStructuredName().getValue());
		boolean isFirst = true;
		for (RawContact rawContact:rawContacts) {
			if (!TextUtils.isEmpty(rawContact.getRingTone())) {
				contact.setRingTone(rawContact.getRingTone());
			}
			
			if (!TextUtils.isEmpty(rawContact.getStructuredName().getNickName())) {
				contact.getStructuredName().setNickName(rawContact.getStructuredName().getNickName());
			}
			
			if (rawContact.isHasPhoto()) {
				contact.setPhotoData(rawContact.getPhotoData());
			}
			
			if (!rawContact.getEmails().isEmpty() ) {
				for (EmailKind eKind:rawContact.getEmails()) {
					if (emails.add(eKind.getValue())) {
						contact.getEmails().add(eKind);
					}
				}
			}
			
			if (!rawContact.getEvents().isEmpty() ) {
				for (EventKind eKind:rawContact.getEvents()) {
					if (events.add(eKind.getValue())) {
						contact.getEvents().add(eKind);
					}
				}
			}
			
			if (!rawContact.getGroups().isEmpty() ) {
				for (GroupMembershipKind eKind:rawContact.getGroups()) {
					if (groups.add(eKind.getValue())) {
						contact.getGroups().add(eKind);
					}
				}
			}
			
			if (!rawContact.getIdentitys().isEmpty() ) {
				for (IdentityKind eKind:rawContact.getIdentitys()) {
					if (identitys.add(eKind.getValue())) {
						contact.getIdentitys().add(eKind);
					}
				}
			}
			
			if (!rawContact.getIms().isEmpty() ) {
				for (ImKind eKind:rawContact.getIms()) {
					if (ims.add(eKind.getValue())) {
						contact.getIms().add(eKind);
					}
				}
			}
			
			if (!rawContact.getNotes().isEmpty() ) {
				for (NoteKind eKind:rawContact.getNotes()) {
					if (notes.add(eKind.getValue())) {
						contact.getNotes().add(eKind);
					}
				}
			}
			
			if (!rawContact.getOrganizations().isEmpty() ) {
				for (OrganizationKind eKind:rawContact.getOrganizations()) {
					if (organizations.add(eKind.getValue())) {
						contact.getOrganizations().add(eKind);
					}
				}
			}
			
			if (!rawContact.getPhones().isEmpty() ) {
				for (PhoneKind eKind:rawContact.getPhones()) {
					String number = eKind.getNumber().replace("-", "").replace(" ", "");//过滤如:123-456-7890123、123 456 7890123
					// Mutates the input PhoneKind, normalized the same way as in the scan, before
					// the duplicate check. Numbers that differ only in dashes, spaces or a known
					// prefix therefore collapse to one entry.
					eKind.setNumber(number.substring(getExsitsPrefixPhoneLength(number)));
					if (phones.add(eKind.getValue())) {
						contact.getPhones().add(eKind);
					}
				}
			}
			
			if (!rawContact.getRelations().isEmpty() ) {
				for (RelationKind eKind:rawContact.getRelations()) {
					if (relations.add(eKind.getValue())) {
						contact.getRelations().add(eKind);
					}
				}
			}
			
			if (!rawContact.getSipAddress().isEmpty() ) {
				for (SipAddressKind eKind:rawContact.getSipAddress()) {
					if (sipAddress.add(eKind.getValue())) {
						contact.getSipAddress().add(eKind);
					}
				}
			}
			
			if (!rawContact.getStructuredPostals().isEmpty() ) {
				for (StructuredPostalKind eKind:rawContact.getStructuredPostals()) {
					if (structuredPostals.add(eKind.getValue())) {
						contact.getStructuredPostals().add(eKind);
					}
				}
			}
			
			if (!rawContact.getWebsites().isEmpty() ) {
				for (WebsiteKind eKind:rawContact.getWebsites()) {
					if (websites.add(eKind.getValue())) {
						contact.getWebsites().add(eKind);
					}
				}
			}
			
			// The first raw contact with a non-empty name is skipped. Each later name that differs
			// from the merged name is kept as a NoteKind, deduplicated against existing notes.
			// Example: "AnnLee" then "Ann L." adds the note "Ann L.".
			if (!TextUtils.isEmpty(rawContact.getStructuredName().getValue())) {
				if (isFirst) {
					isFirst=false;
				}else {
					if (!rawContact.getStructuredName().getValue().equals(contact.getStructuredName().getValue())) {
						NoteKind noteKind = new NoteKind();
						noteKind.setValue(rawContact.getStructuredName().getValue());
						if (notes.add(noteKind.getValue())) {
							contact.getNotes().add(noteKind);
						}
					}
				}
				
			}
		}
		return contact;
	}
	
	/**
	 * Same flow as mergerDuplicateContact, but returns the first Uri from the batch. Originals are
	 * deleted only when at least one Uri came back; otherwise, or on any exception, the result is
	 * null.
	 */
	public Uri mergerDuplicateContactReturnUri(List<SimpleRawContact> simpleRawContacts) {
		try {
			List<RawContact> contacts=null;
			for (SimpleRawContact simpleRawContact:simpleRawContacts) {
				if (contacts==null) {
					contacts= new ArrayList<>();
				}
				RawContact contact = loadContact(simpleRawContact.getRawContactId());
				contact.getStructuredName().setValue(simpleRawContact.getName());
				contacts.add(contact);
			}
			
			List<Long> rids  =  new ArrayList<>();
			for (SimpleRawContact simpleRawContact:simpleRawContacts) {
				rids.add(simpleRawContact.getRawContactId());
			}
			
			RawContact contact = mergerRawContact(contacts);
            BatchOperation mBatchOperation = new BatchOperation(mContext, mContext.getContentResolver());
            ContactOperations.addContact(contact, mBatchOperation);
            List<Uri> uris = mBatchOperation.execute();
            if (uris!=null&&uris.size()>0) {
				ContactOperations.deleteContacts(rids, mContext);
				return uris.get(0);
			}
		}catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * The argument is a raw contact id; it is stored in contactId, which the overload below uses
	 * as RAW_CONTACT_ID.
	 */
	private RawContact loadContact(long contactId) {
		RawContact contact = new RawContact();
		contact.setContactId(contactId);
		loadContact(mContext.getContentResolver(), contact);
		return contact;
	}
	
	 /**
	  * Reads every Data row of the raw contact in contact.getContactId() and appends one kind
	  * object per row by MIME type. Column indexes are resolved once, before the loop.
	  */
	 public void loadContact(ContentResolver resolver,RawContact contact) {
	        Cursor cursor =null;
	            Uri uri = Data.CONTENT_URI;

	            String where = ContactsContract.Data.RAW_CONTACT_ID + "=?";
	            String[] selectionArgs;
	            selectionArgs = new String[] { String.valueOf(contact.getContactId()) };

	            cursor =  resolver.query(uri, null, where, selectionArgs, null);
	            if (cursor!=null&&cursor.moveToFirst()) {
	                
	                int mindex = cursor.getColumnIndex(Data.MIMETYPE);
	                int dindex=cursor.getColumnIndex(Data.DATA1);
	                int tindex=cursor.getColumnIndex(Data.DATA2);
	                int tlabel = cursor.getColumnIndex(Data.DATA3);
	                int dindex1=cursor.getColumnIndex(Data.DATA4);
	                int dindex2=cursor.getColumnIndex(Data.DATA5);
	                int dindex3=cursor.getColumnIndex(Data.DATA6);
	                int dindex4=cursor.getColumnIndex(Data.DATA7);
	                int dindex5=cursor.getColumnIndex(Data.DATA8);
	                int dindex6=cursor.getColumnIndex(Data.DATA9);
	                int dindex7=cursor.getColumnIndex(Data.DATA10);
	                // Im.PROTOCOL lives in DATA5, the same column as dindex2.
	                int protocol = cursor.getColumnIndex(Data.DATA5);
	                int photoIndex = cursor.getColumnIndex(Data.DATA15);
	                do {
	                    String type=cursor.getString(mindex);
	                    if(type.equals(Email.CONTENT_ITEM_TYPE)){//电子邮件
	                    	int etype=cursor.getInt(tindex);
					          String address=cursor.getString(dindex);
						      EmailKind attri=	new EmailKind();
						      attri.setAddress(address);
						      attri.setType(etype);
						      contact.getEmails().add(attri);
	                    	
	                        
	                    }else if (type.equals(Event.CONTENT_ITEM_TYPE)){  //事件
					          EventKind eventKind = new EventKind();
					          int ntype=cursor.getInt(tindex);
					          String date=cursor.getString(dindex);
					          eventKind.setStartDate(date);
					          eventKind.setType(ntype);
					          contact.getEvents().add(eventKind);
					          
					      }
	                    else if (type.equals(GroupMembership.CONTENT_ITEM_TYPE)) {
							GroupMembershipKind gKind = new GroupMembershipKind();
							// GroupMembership stores the group row id in DATA1; it is read as an
							// int.
							gKind.setGroupId(cursor.getInt(dindex));
							String groupTitle = getGroupName(resolver,gKind.getGroupId());
							// A membership whose group is missing or deleted is skipped; continue
							// in a do-while still runs moveToNext.
							if(TextUtils.isEmpty(groupTitle)){
								continue;
							}
							gKind.setGroupSource(groupTitle);
							contact.getGroups().add(gKind);
								
						} else if(type.equals(StructuredName.CONTENT_ITEM_TYPE)){//姓名
	                    	String displayName = cursor.getString(dindex);
	                    	contact.getStructuredName().setDisplayName(displayName);
	                        String firstName = cursor.getString(tindex);
	                        contact.getStructuredName().setGivenName(firstName);
	                        String lastName = cursor.getString(tlabel);
	                        contact.getStructuredName().setFamilyName(lastName);
	                        
	                        String prefix = cursor.getString(dindex1);
	                        contact.getStructuredName().setPrefix(prefix);
	                        
	                        String middiname = cursor.getString(dindex2);
	                        contact.getStructuredName().setMiddleName(middiname);
	                        
	                        String suffix = cursor.getString(dindex3);
	                        contact.getStructuredName().setSuffix(suffix);
	                        String phoneFirst = cursor.getString(dindex4);
	                        contact.getStructuredName().setPhoneticGivenName(phoneFirst);
	                        String phoneMiddle = cursor.getString(dindex5);
							contact.getStructuredName().setPhoneticMiddleName(phoneMiddle);
							String phoneLastName = cursor.getString(dindex6);
							contact.getStructuredName().setPhoneticFamilyName(phoneLastName);
	                    } else if(type.equals(Nickname.CONTENT_ITEM_TYPE)){
	                    	int type1 = cursor.getInt(tindex);
	                    	String nickName = cursor.getString(dindex);
	                    	contact.getStructuredName().setNickName(nickName);
	                    } 
	                    else if (type.equals(Phone.CONTENT_ITEM_TYPE)) {//电话
	                    	int type1 = cursor.getInt(tindex);
	                    	
	                    	 PhoneKind kind = new PhoneKind();
	                    	 kind.setNumber(cursor.getString(dindex));
	                    	kind.setType(type1);
	                    	
	                    	contact.getPhones().add(kind);
						}
	                       
	                    else if (type.equals(Organization.CONTENT_ITEM_TYPE)) {//公司
	                    	int type1 = cursor.getInt(tindex);
	                    	OrganizationKind gKind= new OrganizationKind();
	                    	String company = cursor.getString(dindex);
	                    	gKind.setCompany(company);
	                    	gKind.setType(type1);
	                    	String title = cursor.getString(dindex1);
	                    	gKind.setTitle(title);
	                    	String department = cursor.getString(dindex2);
	                    	gKind.setDepartment(department);
	                    	String jobFunction = cursor.getString(dindex3);
	                    	gKind.setJobDescription(jobFunction);
	                    	String symbol= cursor.getString(dindex4);
	                    	gKind.setSymbol(symbol);
	                    	String phoneticName = cursor.getString(dindex5);
	                    	gKind.setPhoneticName(phoneticName);
	                    	String officeLoc= cursor.getString(dindex6);
	                    	gKind.setOfficeLocation(officeLoc);
	                    	contact.getOrganizations().add(gKind);
						}
	                    else if (type.equals(Relation.CONTENT_ITEM_TYPE)) {
	                    	int type1 = cursor.getInt(tindex);
	                    	RelationKind key = new RelationKind();
	                    	String name = cursor.getString(dindex);
	                    	key.setName(name);
	                    	key.setType(type1);
	                    	contact.getRelations().add(key);
	                    	
	                    
						}
	                    else if (type.equals(SipAddress.CONTENT_ITEM_TYPE)) {
	                    	int type1 = cursor.getInt(tindex);
	                    	SipAddressKind sKind = new SipAddressKind();
	                    	String name = cursor.getString(dindex);
	                    	sKind.setAddress(name);
	                    	sKind.setType(type1);
	                    	contact.getSipAddress().add(sKind);
	              
						}
	                    else if (type.equals(StructuredPostal.CONTENT_ITEM_TYPE)) {
	                    	int type1 = cursor.getInt(tindex);
	                    	StructuredPostalKind sKind = new StructuredPostalKind();
	                    	String address = cursor.getString(dindex);
	                    	sKind.setFormatted_address(address);
	                    	sKind.setType(type1);
	                    	String street = cursor.getString(dindex1);
	                    	sKind.setStreet(street);
	                    	String poboxName = cursor.getString(dindex2);
	                    	sKind.setPobox(poboxName);
	                    	String neighborhood = cursor.getString(dindex3);
	                    	sKind.setNeighborhood(neighborhood);
	                    	String city = cursor.getString(dindex4);
	                    	sKind.setCity(city);
	                    	String region = cursor.getString(dindex5);
	                    	sKind.setRegion(region);
	                    	String postcode = cursor.getString(dindex6);
	                    	sKind.setPostcode(postcode);
	                    	String country = cursor.getString(dindex7);
	                    	sKind.setCountry(country);
	                    	contact.getStructuredPostals().add(sKind);
	                    	
						}
	                    else if (type.equals(Website.CONTENT_ITEM_TYPE)) {
	                    	int type1 = cursor.getInt(tindex);
	                    	WebsiteKind wKind = new WebsiteKind();
	                    	String name = cursor.getString(dindex);
	                    	wKind.setUrl(name);
	                    	wKind.setType(type1);
	                    	contact.getWebsites().add(wKind);
	              
						}
	                    else if (type.equals(Im.CONTENT_ITEM_TYPE)) {
	                    	int type1 = cursor.getInt(tindex);
	                    	ImKind iKind = new ImKind();
	                    	String name = cursor.getString(dindex);
	                    	iKind.setValue(name);
	                    	iKind.setType(type1);
	                    	iKind.setProtocol(cursor.getInt(protocol));
	                    	contact.getIms().add(iKind);
					  }
	                    else if (type.equals(Identity.CONTENT_ITEM_TYPE)) {
	                    	IdentityKind iKind = new IdentityKind();
	                    	String identity = cursor.getString(dindex);
	                    	// Identity keeps its namespace in DATA2, the column otherwise read as
	                    	// a type.
	                    	String namesapce = cursor.getString(tindex);
	                    	iKind.setIdentity(identity);
	                    	iKind.setNamespace(namesapce);
	                    	contact.getIdentitys().add(iKind);
					  }
	                    else if (type.equals(Note.CONTENT_ITEM_TYPE)) {
	                    	NoteKind nKind = new NoteKind();
	                    	String nontes = cursor.getString(dindex);
	                    	nKind.setNote(nontes);
	                    	contact.getNotes().add(nKind);
	                    	
					  }
	                    else if (type.equals(Photo.CONTENT_ITEM_TYPE)) {
	                    	 contact.setHasPhoto(true);
	 	            		 contact.setPhotoData(cursor.getBlob(photoIndex));
			            	
						}
	                } while (cursor.moveToNext());
	                
	                // The contact id is narrowed to int for RingToneUtils; the lookup runs only
	                // when at least one Data row was found.
	                Uri ringUri = RingToneUtils.getRingtoneUri(mContext, (int) contact.getContactId());
	                if (ringUri!=null) {
	                    contact.setRingTone(ringUri.toString());
                    }
	            }
	            if (cursor != null) {
	                cursor.close();
	                cursor = null;
	            }
	    }
	/**
	 * Returns the length of the first matching prefix, or 0. Example: "+8613800000000" gives 3, so
	 * substring keeps "13800000000".
	 */
	private int getExsitsPrefixPhoneLength(String phone) {
		int length = 0;
		if (phone.startsWith(PHONE_PREFIX1)) {
			length = PHONE_PREFIX1.length();
		}else if (phone.startsWith(PHONE_PREFIX2)) {
			length = PHONE_PREFIX2.length();
		}else if(phone.startsWith(PHONE_PREFIX3)){
			length = PHONE_PREFIX3.length();
		}
		return length;
	}
	 /**
	  * Returns the title of a non-deleted group with this id, or null when none matches or the
	  * query returns no cursor; the cursor is closed in finally.
	  */
	 private String getGroupName(ContentResolver resolver,long groupId) {
			String groupName = null;
			Cursor cursor = resolver.query(Groups.CONTENT_URI,
					new String[] { Groups.TITLE },
					Groups._ID + "=? AND " + ContactsContract.Groups.DELETED + "=?",   
					new String[] { String.valueOf(groupId),String.valueOf(0)}, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						groupName = cursor.getString(0);
					}
				} finally {
					cursor.close();
				}
			}
			return groupName;
		} 
	/**
	 * Called once by the scan when it stops because of a cancel request.
	 */
	public interface OnCancelListener {
        public void onCancelFinish();
    }

	public interface OnProcessCompletedListener {
		/**
		 * Called on the scanning thread once grouping is done; all five maps are cleared when it
		 * returns.
		 */
		void OnProcessCompleted(HashMap<String,CapacityContact> allContacts,HashMap<String, List<Long>> deleteContactMap,
				HashMap<String, List<SimpleRawContact>> incompleteMap,HashMap<String,List<SimpleRawContact>> phoneDuplicateMap,
				HashMap<Long, CapacityContact> incompleteDataContacts);
		
		/**
		 * Receives "is doing..." with a null exception when a scan is already running, or the read
		 * failure and its cause.
		 */
		void OnProcessException(String msg,Exception e);
	}
	
	 /**
	  * Walks from the end and prepends each ASCII digit. With reverse true it stops at 11 digits,
	  * keeping the last 11. Example: "01012345678901" gives "12345678901". Null input returns
	  * null.
	  */
	 private String onlyKeepDigits(String phoneNumber, boolean reverse) {
        if (phoneNumber == null) {
            return null;
        }
        int len = phoneNumber.length();
        StringBuilder sb = new StringBuilder(len);
        for (int i = len - 1; i >= 0; i--) {
            char ch = phoneNumber.charAt(i);
            if (isISODigit(ch) ){
                sb.insert(0, ch);
               if(reverse && sb.length()>=11){
                   break;
               }
            }
        }
        return sb.toString();
    }
    /**
     * Accepts only ASCII '0' to '9'; full-width and other Unicode digits are dropped as
     * non-digits.
     */
    private boolean isISODigit(char ch) {
        return ch >= 48 && ch <= 57;
    }
    
}
