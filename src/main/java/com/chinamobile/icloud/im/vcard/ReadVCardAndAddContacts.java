/*
 * Imports vCard data, given as text or as a file Uri, using only static state. startImport stores
 * the context, resolver, target contact and insert flag. constructImportRequest then does a first
 * pass that counts entries and estimates the source type and charset, falling back from the 2.1
 * parser to the 3.0 parser on a version error. runInternal re-reads the source with a
 * VCardEntryConstructor that feeds the shared VCardEntryCommitter, whose map of parsed fields
 * (keys such as "names", "phones" and "emails") is handed to the rest of the class. When the
 * insert flag is false, bindCombineContact appends that map onto the selected RawContact and a
 * BatchOperation saves it; createdVcardStringToContact instead builds a fresh RawContact from the
 * map.
 */
package com.chinamobile.icloud.im.vcard;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;
import com.chinamobile.icloud.im.sync.platform.BatchOperation;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactOperations;
import com.chinamobile.icloud.im.vcard.VCardEntry.BirthdayData;
import com.chinamobile.icloud.im.vcard.VCardEntry.EmailData;
import com.chinamobile.icloud.im.vcard.VCardEntry.ImData;
import com.chinamobile.icloud.im.vcard.VCardEntry.NameData;
import com.chinamobile.icloud.im.vcard.VCardEntry.NicknameData;
import com.chinamobile.icloud.im.vcard.VCardEntry.NoteData;
import com.chinamobile.icloud.im.vcard.VCardEntry.OrganizationData;
import com.chinamobile.icloud.im.vcard.VCardEntry.PhoneData;
import com.chinamobile.icloud.im.vcard.VCardEntry.PostalData;
import com.chinamobile.icloud.im.vcard.VCardEntry.SipData;
import com.chinamobile.icloud.im.vcard.VCardEntry.WebsiteData;
import com.chinamobile.icloud.im.vcard.exception.VCardException;
import com.chinamobile.icloud.im.vcard.exception.VCardNestedException;
import com.chinamobile.icloud.im.vcard.exception.VCardNotSupportedException;
import com.chinamobile.icloud.im.vcard.exception.VCardVersionException;
import com.chinamobile.icloud.im.vcard.impl.ImportRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ReadVCardAndAddContacts {
	
	/**
	 * Version codes carried in ImportRequest.vcardVersion. With 0, runInternal tries the 2.1
	 * parser and then the 3.0 parser; with 1 or 2 it tries only that one parser.
	 */
	static final int VCARD_VERSION_AUTO_DETECT = 0;
    static final int VCARD_VERSION_V21 = 1;
    static final int VCARD_VERSION_V30 = 2;
    
	private static Uri localUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().toString()+"/Downloads/"+"test111.vcf");
	/**
	 * Holds the parser from the latest attempt. constructImportRequest and readOneVCard replace it
	 * on every parse, and because it is static it is shared by every import.
	 */
	private static VCardParser mVCardParser;
	static final String LOG_TAG = "LOGIN";
	/**
	 * Set by startImport from the context. constructImportRequest reads it to open a Uri, so
	 * startImport must have run before a Uri-based request is built.
	 */
	static ContentResolver mResolver;
	private static Context mContext;
	/**
	 * Collects parsed fields into the map that bindCombineContact and createdVcardStringToContact
	 * read back. startImport creates it only when it is null, so the same committer is reused
	 * across imports until createdVcardStringToContact clears it.
	 */
	private static VCardEntryCommitter committer;
	/**
	 * runInternal copies this into VCardContactsManager.READ_VCARD_CREAT_CONTACT_STRING. When it
	 * is false, runInternal merges the parsed data into selectContact and saves the result.
	 */
	private static boolean isInsertDatabase;
	private static RawContact selectContact;//选中的通讯录，用于与读取的vcard文件联系人进行合并的联系人
	private static RawContact combinContact;//合并的联系人
	/**
	 * Return codes of startImport: 1 when there is neither text nor a Uri, -1 when building or
	 * running the request throws, and 0 otherwise.
	 */
	private static int NO_RESOURCE = 1;
	private static int FALSE = -1;
	private static int SUCCESSED  = 0;
	
	/**
	 * Created lazily by loadContacts as a set of display-name-plus-phone-hash keys. Every value is
	 * an empty string, so only the presence of a key matters.
	 */
	private static Hashtable<String, String> mContactsHash;
	
	/**
	 * Appends the vCard fields in map onto combinCont in place and returns that same object.
	 * Multi-valued kinds keep the contact's existing entries and add the parsed ones after them,
	 * while name parts and the nickname are overwritten. combinCont and every list its getters
	 * return must be non-null, because each one is dereferenced and iterated.
	 */
	public static RawContact bindCombineContact(Map<String, List<?>> map,RawContact combinCont){
		// This fresh object is replaced at the end, where combinContact is pointed at combinCont.
		// The casts below are unchecked, so each key must hold the element type named here or
		// iteration will fail.
		combinContact = new RawContact();
		List<NameData> nameList = (List<NameData>) map.get("names");
		List<NicknameData> nicknameList = (List<NicknameData>) map.get("nicknames");
		List<PhoneData> phonesList = (List<PhoneData>) map.get("phones");
		List<EmailData> emailsList = (List<EmailData>) map.get("emails");
		List<PostalData> postalsList = (List<PostalData>) map.get("postals");
		List<OrganizationData> organizationsList = (List<OrganizationData>) map.get("organizations");
		List<ImData> imsList = (List<ImData>) map.get("ims");
		List<WebsiteData> websitessList = (List<WebsiteData>) map.get("websites");
		List<SipData> sipsList = (List<SipData>) map.get("sips");
		List<NoteData> notesList = (List<NoteData>) map.get("notes");
		List<BirthdayData> bDList = (List<BirthdayData>) map.get("birthday");
		if(nameList != null){
			// When several NameData entries exist, each one overwrites the parts it carries, so
			// the last entry wins for any part set more than once. The display name is rebuilt for
			// each entry.
			for (NameData name:nameList) {
				// Parts are joined with no separator in the order prefix, family, given, suffix,
				// middle. For example, prefix "Dr", family "Li" and given "Ming" give "DrLiMing".
				String displayName = "";
				String phoneticName = "";
				if(name.getPrefix() != null){
					combinCont.getStructuredName().setPrefix(name.getPrefix());
					displayName = displayName + name.getPrefix();
					if(!TextUtils.isEmpty(combinCont.getStructuredName().getPrefix())){
						phoneticName = phoneticName + combinCont.getStructuredName().getPrefix();
					}
				}
				if(name.getFamily() != null){
					combinCont.getStructuredName().setFamilyName(name.getFamily());
					displayName = displayName + name.getFamily();
					if(!TextUtils.isEmpty(combinCont.getStructuredName().getFamilyName())){
						phoneticName = phoneticName + combinCont.getStructuredName().getFamilyName();
					}
				}
				if(name.getGiven() != null){
					combinCont.getStructuredName().setGivenName(name.getGiven());
					displayName = displayName + name.getGiven();
					if(!TextUtils.isEmpty(combinCont.getStructuredName().getGivenName())){
						phoneticName = phoneticName + combinCont.getStructuredName().getGivenName();
					}
				}
				if(name.getSuffix() != null){
					combinCont.getStructuredName().setSuffix(name.getSuffix());
					displayName = displayName + name.getSuffix();
					if(!TextUtils.isEmpty(combinCont.getStructuredName().getSuffix())){
						phoneticName = phoneticName + combinCont.getStructuredName().getSuffix();
					}
				}                   
				// An empty middle name is skipped. The other parts are set even when empty, since
				// only null is tested for them.
				if(name.getMiddle() != null){
					if(!TextUtils.isEmpty(name.getMiddle())){
						combinCont.getStructuredName().setMiddleName(name.getMiddle());
						displayName = displayName + name.getMiddle();
						if(!TextUtils.isEmpty(combinCont.getStructuredName().getMiddleName())){
							phoneticName = phoneticName + combinCont.getStructuredName().getMiddleName();
						}
					}
				}
				// The formatted name is used only when every part was null or empty. If it is
				// empty too, the contact's display name is left unchanged.
				if(!TextUtils.isEmpty(displayName)){
					combinCont.getStructuredName().setDisplayName(displayName);
				}else{
					if(!TextUtils.isEmpty(name.getFormatted())){
						combinCont.getStructuredName().setDisplayName(name.getFormatted());
					}
				}
			}		
		}
		if(nicknameList != null){
			for (NicknameData nickname:nicknameList) {
				// Each non-null nickname replaces the previous one, so only the last survives.
				if(nickname.getNickname() != null){
					combinCont.getStructuredName().setNickName(nickname.getNickname());
				}
			}
		}
		// The existing phones are copied first so the vCard numbers are appended after them. No
		// duplicate check is made, so a number present on both sides is listed twice.
		List<PhoneKind> numberList = new ArrayList<PhoneKind>();
		for(PhoneKind number:combinCont.getPhones()){
			numberList.add(number);
		}
		if(phonesList != null){
			for (PhoneData phone:phonesList) {
				// Empty numbers are not filtered out here, unlike in createdVcardStringToContact.
				PhoneKind number = new PhoneKind();
				number.setNumber(phone.getNumber());
				number.setType(phone.getType());
			    numberList.add(number);
			}
		}
		combinCont.setPhones(numberList);
		List<EmailKind> emailList = new ArrayList<EmailKind>();
		for(EmailKind emails:combinCont.getEmails()){
			emailList.add(emails);
		}
		if(emailsList != null){
			for (EmailData email:emailsList) {
				EmailKind emailKind = new EmailKind();
				emailKind.setType(email.getType());
				emailKind.setAddress(email.getAddress());
				emailList.add(emailKind);
			}
		}
		combinCont.setEmails(emailList);
		List<StructuredPostalKind> postalList = new ArrayList<StructuredPostalKind>();
		for(StructuredPostalKind postals:combinCont.getStructuredPostals()){
			postalList.add(postals);
		}
		if(postalsList != null){
			for (PostalData postal:postalsList) {
				StructuredPostalKind postalKind = new StructuredPostalKind();
				postalKind.setType(postal.getType());
				postalKind.setCountry(postal.getCountry());
				postalKind.setStreet(postal.getStreet());
				postalKind.setPobox(postal.getPobox());
				postalKind.setLabel(postal.getLabel());
				postalKind.setRegion(postal.getRegion());
				postalList.add(postalKind);
			}
		}
		combinCont.setStructuredPostals(postalList);
		List<OrganizationKind> organizationList = new ArrayList<OrganizationKind>();
		for(OrganizationKind organizations:combinCont.getOrganizations()){
			organizationList.add(organizations);
		}
		if(organizationsList != null){
			for (OrganizationData organization:organizationsList) {
				OrganizationKind organizationKind = new OrganizationKind();
				organizationKind.setType(organization.getType());
				organizationKind.setCompany(organization.getOrganizationName());
				organizationKind.setDepartment(organization.getDepartmentName());
				// getEntryLabel() is dereferenced and its enum constant name is stored, so each
				// OrganizationData must carry a non-null entry label.
				organizationKind.setLabel(organization.getEntryLabel().name());
				organizationKind.setPhoneticName(organization.getPhoneticName());
				organizationKind.setTitle(organization.getTitle());
				organizationList.add(organizationKind);
			}
		}
		combinCont.setOrganizations(organizationList);
		List<ImKind> imList = new ArrayList<ImKind>();
		for(ImKind ims:combinCont.getIms()){
			imList.add(ims);
		}
		if(imsList != null){
			for (ImData im:imsList) {
				ImKind imKind = new ImKind();
				imKind.setType(im.getType());
				imKind.setProtocol(im.getProtocol());
				imKind.setValue(im.getAddress());
				imList.add(imKind);
			}
		}
		combinCont.setIms(imList);
		List<WebsiteKind> websiteList = new ArrayList<WebsiteKind>();
		for(WebsiteKind webs:combinCont.getWebsites()){
			websiteList.add(webs);
		}
		if(websitessList != null){
			for (WebsiteData webSite:websitessList) {
				WebsiteKind websiteKind = new WebsiteKind();
				websiteKind.setValue(webSite.getWebsite());
				websiteList.add(websiteKind);
			}
		}
		combinCont.setWebsites(websiteList);
		List<SipAddressKind> sipList = new ArrayList<SipAddressKind>();
		for(SipAddressKind sip:combinCont.getSipAddress()){
			sipList.add(sip);
		}
		if(sipsList != null){
			for (SipData sip:sipsList) {
				SipAddressKind sipAddressKind = new SipAddressKind();
				sipAddressKind.setType(sip.getType());
				sipAddressKind.setAddress(sip.getAddress());
				sipList.add(sipAddressKind);
			}
		}
		combinCont.setSipAddress(sipList);
		List<NoteKind> noteList = new ArrayList<NoteKind>();
		for(NoteKind notes:combinCont.getNotes()){
			noteList.add(notes);
		}
		if(notesList != null){
			for (NoteData note:notesList) {
				NoteKind noteKind = new NoteKind();
				noteKind.setNote(note.getNote());
				noteList.add(noteKind);
			}
		}
		combinCont.setNotes(noteList);
		List<EventKind> eventList = new ArrayList<EventKind>();
		for(EventKind events:combinCont.getEvents()){
			eventList.add(events);
		}
		if(bDList != null){
			if(bDList.size() > 0){
				// Null entries and entries with an empty birthday string are skipped. Each kept
				// entry becomes an event whose start date is the raw birthday text and whose type
				// is taken from the entry.
				for (int i = 0; i < bDList.size(); i++){
					if(bDList.get(i) != null){
						if(!TextUtils.isEmpty(bDList.get(i).getBirthday())){
							EventKind eventKind = new EventKind();
							eventKind.setStartDate(bDList.get(i).getBirthday());
							eventKind.setType(bDList.get(i).getType());
							eventList.add(eventKind);
						}
					}
				}
			}
		}
		combinCont.setEvents(eventList);
		// combinContact now refers to the caller's own object, so a later edit through either
		// reference changes the same contact.
		combinContact = combinCont;
		return combinContact;
	}
	
	/**
	 * Opens the given data or Uri and parses it to build an ImportRequest.
	 * 
	 * @param context
	 *            To access database.
	 * @param data
	 *            To be parsed for building ImportRequest.
	 * @param uri
	 *            To be used for building ImportRequest.
	 * @param displayName
	 *            To be used for building ImportRequest.
	 * @throws VCardException
	 *             when the file containing Uri is not "well-formatted" as vCard.
	 * @throws IOException
	 *             when mContext.getContentResolver() fails to open Uri.
	 */
   public static ImportRequest constructImportRequest(final Context context,final byte[] data, final Uri uri,
            final String displayName) throws IOException, VCardException {
    	ContactManager.init(context);
        // The resolver comes from the static field rather than from context, so it is whatever
        // startImport last stored. It is used only when data is null.
        ContentResolver resolver = mResolver;
        VCardSourceDetector detector = null;
        VCardEntryCounter counter = null;
        // This starting value is overwritten below. The result is 2.1 unless the 3.0 retry runs to
        // completion.
        int vcardVersion = VCARD_VERSION_V21;
		boolean shouldUseV30 = false;
		InputStream is;
		try {
			// In-memory data takes precedence over the Uri here, whereas runInternal prefers the
			// Uri when both are set.
			if (data != null) {
				is = new ByteArrayInputStream(data);
			} else {
				is = resolver.openInputStream(uri);
			}
			// Only the counter and detector are attached, so this pass just counts entries and
			// estimates the type and charset; no contact entries are built.
			mVCardParser = new VCardParser_V21();
			detector = new VCardSourceDetector();
			counter = new VCardEntryCounter();
			try {
				mVCardParser.addInterpreter(counter);
				mVCardParser.addInterpreter(detector);
				mVCardParser.parse(is);
			} catch (VCardVersionException e1) {
				// After a version error the stream has been partly consumed, so it is closed and a
				// fresh one is opened. The new detector and counter discard anything gathered by
				// the failed 2.1 pass.
				try {
					is.close();
				} catch (IOException e) {
					// do nothing
				}
				if (data != null) {
					is = new ByteArrayInputStream(data);
				} else {
					is = resolver.openInputStream(uri);
				}

				mVCardParser = new VCardParser_V30();
				detector = new VCardSourceDetector();
				counter = new VCardEntryCounter();
				try {
					mVCardParser.addInterpreter(counter);
					mVCardParser.addInterpreter(detector);
					mVCardParser.parse(is);
				} catch (VCardVersionException e2) {
					// Neither parser accepted the data, so the request fails as a VCardException,
					// which startImport turns into -1.
					throw new VCardException("vCard with unspported version.");
				}
				// This is reached only when the 3.0 pass finishes without a version error.
				shouldUseV30 = true;

			} finally {
				// Closes whichever stream is current: the first one, or the one reopened for the
				// retry.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						// do nothing
					}
				}
			}
		} catch (VCardNestedException e) {
			// A nested vCard stops the parse but is not fatal. The request is still built from
			// what the detector and counter gathered, and the version stays 2.1 because
			// shouldUseV30 is set only after a 3.0 pass completes.
			Log.e(LOG_TAG, "Nested Exception is found (it may be false-positive).");
			// Go on safely.
		}
		if (shouldUseV30) {
			vcardVersion = VCARD_VERSION_V30;
		} else {
			vcardVersion = VCARD_VERSION_V21;
		}

        // The account is null, so the VCardEntryConstructor in runInternal also gets a null
        // account. The entry count is whatever the counter saw during the successful pass.
        return new ImportRequest(null,
                data, uri, displayName, detector.getEstimatedType(),
                detector.getEstimatedCharset(), vcardVersion, counter.getCount());
    }
    /**
     * Processes each import request in turn on the calling thread.
     */
    private static void createdImportProcessor(final List<ImportRequest> requests) {
    	// Requests run one after another on the calling thread. Any exception escaping runInternal
    	// ends the loop, and startImport turns it into -1.
    	for(int i = 0;i < requests.size();i++){
    		runInternal(requests.get(i));
    	}
    }

    /**
	 * <p>
	 * Reads vCard text and returns it as a RawContact.
	 * </p>
	 * <p>
	 * Do not call this method from UI Thread since this may potentially parses the data using the thread.
	 * </p>
	 * 
	 * @param str vCard text
	 */
    public static RawContact createdVcardStringToContact(Context context,String str){
    	// Dropping the shared committer makes startImport create a new one, so the map read below
    	// comes from a committer that saw only this string.
    	if(committer != null){
    		committer = null;
    	}
    	RawContact con = new RawContact();
    	// Because the flag is false and no contact is passed, runInternal finds no selectContact,
    	// so it skips the merge and the update. The parsed fields stay only in the committer's
    	// map.
    	startImport(context,str,null,null,false);
    	if(committer!=null){
    		if(committer.getMap()!=null){
    			// If the committer has no map, the empty RawContact created above is returned
    			// instead of null.
    			Map<String, List<?>> map = committer.getMap();
	    		List<NameData> nameList = null;
	    		if(map.get("names") != null){
	    			nameList = (List<NameData>) map.get("names");
	    		}
	    		List<NicknameData> nicknameList = null;
	    		if(map.get("nicknames") != null){
	    			nicknameList = (List<NicknameData>) map.get("nicknames");
	    		}
	    		List<PhoneData> phonesList = null;
	    		if(map.get("phones") != null){
	    			phonesList = (List<PhoneData>) map.get("phones");
	    		}
	    		List<EmailData> emailsList = null;
	    		if(map.get("emails") != null){
	    			emailsList = (List<EmailData>) map.get("emails");
	    		}
	    		List<PostalData> postalsList = null;
	    		if(map.get("postals") != null){
	    			postalsList = (List<PostalData>) map.get("postals");
	    		}
	    		List<OrganizationData> organizationsList = null;
	    		if(map.get("organizations") != null){
	    			organizationsList = (List<OrganizationData>) map.get("organizations");
	    		}
	    		List<ImData> imsList = null;
	    		if(map.get("ims") != null){
	    			imsList = (List<ImData>) map.get("ims");
	    		}
	    		List<WebsiteData> websitessList = null;
	    		if(map.get("websites") != null){
	    			websitessList = (List<WebsiteData>) map.get("websites");
	    		}
	    		List<SipData> sipsList = null;
	    		if(map.get("sips") != null){
	    			sipsList = (List<SipData>) map.get("sips");
	    		}
	    		List<NoteData> notesList = null;
	    		if(map.get("notes") != null){
	    			notesList = (List<NoteData>) map.get("notes");
	    		}
	    		List<BirthdayData> bDList = null;
	    		if(map.get("birthday") != null){
	    			bDList = (List<BirthdayData>) map.get("birthday");
	    		}
				List<PhoneKind> numberList = new ArrayList<PhoneKind>();
				List<EmailKind> emailList = new ArrayList<EmailKind>();
				List<StructuredPostalKind> postalList = new ArrayList<StructuredPostalKind>();
				List<OrganizationKind> organizationList = new ArrayList<OrganizationKind>();
				List<ImKind> imList = new ArrayList<ImKind>();
				List<WebsiteKind> websiteList = new ArrayList<WebsiteKind>();
				List<SipAddressKind> sipList = new ArrayList<SipAddressKind>();
				List<NoteKind> noteList = new ArrayList<NoteKind>();
				List<EventKind> eventList = new ArrayList<EventKind>();
				if (nameList != null) {
					// Parts are joined here in the order prefix, family, middle, suffix, given,
					// which differs from bindCombineContact. For example, prefix "Dr", family
					// "Li", suffix "Jr" and given "Ming" give "DrLiJrMing".
					for (NameData name : nameList) {
						String displayName = "";
						if (name.getPrefix() != null) {
							con.getStructuredName().setPrefix(name.getPrefix());
							displayName = displayName + name.getPrefix();
						}
						if (name.getFamily() != null) {
							con.getStructuredName().setFamilyName(name.getFamily());
							displayName = displayName + name.getFamily();
						}
						if (name.getMiddle() != null) {
							if (!TextUtils.isEmpty(name.getMiddle())) {
								con.getStructuredName().setMiddleName(name.getMiddle());
								displayName = displayName + name.getMiddle();
							}
						}
						if (name.getSuffix() != null) {
							con.getStructuredName().setSuffix(name.getSuffix());
							displayName = displayName + name.getSuffix();
						}
						if (name.getGiven() != null) {
							con.getStructuredName().setGivenName(name.getGiven());
							displayName = displayName + name.getGiven();
						}
						if (!TextUtils.isEmpty(displayName)) {
							con.getStructuredName().setDisplayName(displayName);
						} else {
							if (!TextUtils.isEmpty(name.getFormatted())) {
								con.getStructuredName().setDisplayName(name.getFormatted());
							}
						}
					}
				}
				if (nicknameList != null) {
					for (NicknameData nickname : nicknameList) {
						if (nickname.getNickname() != null) {
							con.getStructuredName().setNickName(nickname.getNickname());
						}
					}
				}
				// Each kind is set only when its key is present in the map, so a missing kind
				// keeps RawContact's default. Phones with an empty number are dropped, but an
				// all-empty phone list still replaces the contact's phones with an empty list.
				if(phonesList != null){
					for (PhoneData phone : phonesList) {
						if (!TextUtils.isEmpty(phone.getNumber())) {
							PhoneKind number = new PhoneKind();
							number.setNumber(phone.getNumber());
							number.setType(phone.getType());
							numberList.add(number);
						}
					}
					con.setPhones(numberList);
				}
				if (emailsList != null) {
					// Emails are set only when the list is non-empty, and entries with an empty
					// address are dropped.
					if (emailsList.size() > 0) {
						for (EmailData email : emailsList) {
							if (!TextUtils.isEmpty(email.getAddress())) {
								EmailKind emailKind = new EmailKind();
								emailKind.setType(email.getType());
								emailKind.setAddress(email.getAddress());
								emailList.add(emailKind);
							}
						}
						con.setEmails(emailList);
					}
				}
				// Postals, IMs, websites, SIP addresses and notes are copied without any emptiness
				// check.
				if(postalsList != null){
					for (PostalData postal : postalsList) {
						StructuredPostalKind postalKind = new StructuredPostalKind();
						postalKind.setType(postal.getType());
						postalKind.setCountry(postal.getCountry());
						postalKind.setStreet(postal.getStreet());
						postalKind.setPobox(postal.getPobox());
						postalKind.setLabel(postal.getLabel());
						postalKind.setRegion(postal.getRegion());
						postalList.add(postalKind);
					}
					con.setStructuredPostals(postalList);
				}
				if(organizationsList != null){
					for (OrganizationData organization : organizationsList) {
						if(organization != null){
							// An organization is kept only if it has a title or a company name.
							// Its entry label is dereferenced here just as in bindCombineContact.
							if(!TextUtils.isEmpty(organization.getTitle())||!TextUtils.isEmpty(organization.getOrganizationName())){
								OrganizationKind organizationKind = new OrganizationKind();
								organizationKind.setType(organization.getType());
								organizationKind.setCompany(organization.getOrganizationName());
								organizationKind.setDepartment(organization.getDepartmentName());
								organizationKind.setLabel(organization.getEntryLabel().name());
								organizationKind.setPhoneticName(organization.getPhoneticName());
								organizationKind.setTitle(organization.getTitle());
								organizationList.add(organizationKind);
							}
						}
					}
					con.setOrganizations(organizationList);
				}
				if(imsList != null){
					for (ImData im : imsList) {
						ImKind imKind = new ImKind();
						imKind.setType(im.getType());
						imKind.setProtocol(im.getProtocol());
						imKind.setValue(im.getAddress());
						imList.add(imKind);
					}
					con.setIms(imList);
				}
				if(websitessList != null){
					for (WebsiteData webSite : websitessList) {
						WebsiteKind websiteKind = new WebsiteKind();
						websiteKind.setValue(webSite.getWebsite());
						websiteList.add(websiteKind);
					}
					con.setWebsites(websiteList);
				}
				if(sipsList != null){
					for (SipData sip : sipsList) {
						SipAddressKind sipAddressKind = new SipAddressKind();
						sipAddressKind.setType(sip.getType());
						sipAddressKind.setAddress(sip.getAddress());
						sipList.add(sipAddressKind);
					}
					con.setSipAddress(sipList);
				}
				if(notesList != null){
					for (NoteData note : notesList) {
						NoteKind noteKind = new NoteKind();
						noteKind.setNote(note.getNote());
						noteList.add(noteKind);
					}
					con.setNotes(noteList);
				}
				if(bDList != null){
					// Birthdays follow the same rule as in bindCombineContact: null entries and
					// empty dates are skipped. Events are set only when the list is non-empty.
					if(bDList.size() > 0){
						for (int i = 0; i < bDList.size(); i++){
							if(bDList.get(i) != null){
								if(!TextUtils.isEmpty(bDList.get(i).getBirthday())){
									EventKind eventKind = new EventKind();
									eventKind.setStartDate(bDList.get(i).getBirthday());
									eventKind.setType(bDList.get(i).getType());
									eventList.add(eventKind);
								}
							}
						}
						con.setEvents(eventList);
					}
				}
    		}
		}else{
			return null;
		}
    	return con;
    }
    
    /**
     * Fills mContactsHash from the contacts ContactAccessor loads through mResolver, so
     * startImport must have set the resolver first. Each key is the display name followed by the
     * decimal phone hash code, so "LiMing" with hash 42 gives "LiMing42", and a null name gives
     * "null42". Contacts with equal keys collapse into one entry, and the loaded list is cleared
     * afterwards.
     */
    private static void loadContacts() {
        List<RawContact> contactDatas = ContactAccessor.getInstance().loadInitContactsDatas(mResolver,null);
        if (mContactsHash == null) {
            mContactsHash = new Hashtable<String, String>();
        }
        for (RawContact contactData : contactDatas) {
            String key = (contactData.getStructuredName().getDisplayName()
                    + String.format("%d", contactData.getPhoneHashCode()));
            Log.e("VCardService", "" + key);
            if (!mContactsHash.containsKey(key)) {
                mContactsHash.put(key, "");
            }
        }
        if (contactDatas != null) {
            contactDatas.clear();
        }
    }

	/**
	 * Parses one request into the shared committer and, when the insert flag is false, merges the
	 * result into selectContact and saves it. committer must already exist, which startImport
	 * ensures.
	 */
	private static void runInternal(
			final ImportRequest request) {
            final int[] possibleVCardVersions;
            // constructImportRequest always sets version 1 or 2, so requests built by it get a
            // one-element array here.
            if (request.vcardVersion == VCARD_VERSION_AUTO_DETECT) {
                possibleVCardVersions = new int[] {VCARD_VERSION_V21, VCARD_VERSION_V30};
            } else {
                possibleVCardVersions = new int[] {request.vcardVersion};
            }
			final VCardInterpreter handler;
			final Uri uri = request.uri;
			final byte[] data = request.data;
            final Account account = request.account;
            final int estimatedVCardType = request.estimatedVCardType;
            final String estimatedCharset = request.estimatedCharset;
            final int entryCount = request.entryCount;
            
            final VCardEntryConstructor constructor =
                new VCardEntryConstructor(estimatedVCardType, account, estimatedCharset);
            // The committer's cached contact is cleared before this request's entries reach it
            // through the constructor.
            committer.setCacheContact(null);
            constructor.addEntryHandler(committer);
            handler = constructor;
            
            InputStream is = null;                
            try {
                // The Uri takes precedence over the data here, the reverse of
                // constructImportRequest. If neither is set, nothing is parsed, but the merge
                // branch below still runs against the committer's current map.
                if (uri != null) {
                	Log.e(LOG_TAG, "start importing one vCard (Uri: " + uri + ")");
                    is = mResolver.openInputStream(uri);
                } else if (data != null) {
                	Log.e(LOG_TAG, "start importing one vCard (byte[])");
                    is = new ByteArrayInputStream(data);
                }
				// The flag is set before parsing and tested again afterwards; the merge path runs
				// only while it is false.
				VCardContactsManager.READ_VCARD_CREAT_CONTACT_STRING = isInsertDatabase;
                if (is != null) {
                    readOneVCard(is, estimatedVCardType, estimatedCharset, handler,
                            possibleVCardVersions);
                }
                if(!VCardContactsManager.READ_VCARD_CREAT_CONTACT_STRING){
                	// Resetting this keeps a contact merged by an earlier request from being saved
                	// again when this request has no map or no selected contact.
                	combinContact = null;
                	if(committer.getMap() != null && selectContact != null){
                    	Log.e(LOG_TAG, "committer.getMap()!=null");
                    	bindCombineContact(committer.getMap(), selectContact);
                	}
                	// combinContact is static and is reset above, so it holds only the contact
                	// merged in this call.
                	if(combinContact != null){
                    	// The merged contact is written back in one batch, using the context and
                    	// resolver that startImport stored.
                    	BatchOperation batchOperation = new BatchOperation(mContext,mResolver);
                    	ContactOperations.updateContact(mContext,combinContact,batchOperation);
                		batchOperation.execute();
                	}
                }
            } catch (IOException e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        // do nothing
                    }
                }
            }
	}
	
    /**
     * Tries each version in order and stops at the first parse that completes, returning whether
     * any did. Parser errors are logged and swallowed rather than thrown.
     */
    private static boolean readOneVCard(final InputStream is, final int vcardType,
            final String charset, final VCardInterpreter interpreter,
            final int[] possibleVCardVersions) {
        final int length = possibleVCardVersions.length;
        boolean successful = false;
        
        for (int i = 0; i < length; i++) {
            final int vcardVersion = possibleVCardVersions[i];
            try {
                // From the second attempt on, the constructor first clears the partial state left
                // by the failed pass.
                if (i > 0 && interpreter instanceof VCardEntryConstructor) {
                    // Let the object clean up internal temporal objects,
                    ((VCardEntryConstructor) interpreter).clear();
                }
                // Only the creation of the parser is synchronized on VCardParser.class; the parse
                // itself runs outside the lock.
                synchronized(VCardParser.class) {
                    mVCardParser =
                            (vcardVersion == VCARD_VERSION_V30 ?
                                    new VCardParser_V30(vcardType) :
                                        new VCardParser_V21(vcardType));
                }                    
                mVCardParser.parse(is, interpreter);
                successful = true;
                break;
            } catch (IOException e) {
            	Log.e(LOG_TAG, "IOException was emitted: " + e.getMessage());
            } catch (VCardNestedException e) {
            	Log.e(LOG_TAG, "Nested Exception is found.");
            } catch (VCardNotSupportedException e) {
            	Log.e(LOG_TAG, e.toString());
            } catch (VCardVersionException e) {
                // A version mismatch is logged only on the last version tried, since an earlier
                // mismatch simply moves on to the next version.
                if (i == length - 1) {
                	Log.e(LOG_TAG, "Appropriate version for this vCard is not found.");
                }
            } catch (VCardException e) {
            	Log.e(LOG_TAG, e.toString());
            } finally {
                // The stream is closed at the end of every attempt, whether or not it succeeded.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        
        return successful;
    }
    
    /**
     * Returns NO_RESOURCE when str is empty and uri is null. Returns FALSE when building the
     * request or processing it throws. Otherwise it returns SUCCESSED. When is is true,
     * runInternal sets the insert flag. When it is false, the parsed data is merged into contact.
     */
    public static int startImport(Context context,String str, Uri uri,RawContact contact ,boolean is) {
    	List<ImportRequest> requests = new ArrayList<ImportRequest>();
        // The context and resolver are stored statically for runInternal, loadContacts and the
        // BatchOperation used by the merge.
        mContext = context;
        mResolver = mContext.getContentResolver();
        // The committer is kept between calls, so repeated imports feed the same one unless
        // createdVcardStringToContact has cleared it.
        if(committer==null){
        	committer = new VCardEntryCommitter(mResolver); 
        }
        isInsertDatabase =  is;
        selectContact = contact;
        ContactManager.init(context);
        try {
        	ImportRequest request = null;
			// Non-empty text wins over the Uri. It is encoded with the platform default charset by
			// getBytes() and passed as data, and "ddd" is the display name in both cases.
			if(!TextUtils.isEmpty(str)){
				request = constructImportRequest(context,str.getBytes(), null, "ddd");
			}else{
				if(uri != null){
					request = constructImportRequest(context,null, uri, "ddd");
				}else{
					// This return happens before any parsing, but the context, resolver, flag and
					// contact have already been stored.
					return NO_RESOURCE;
				}
			}
			requests.add(request);
		} catch (IOException e1) {
			e1.printStackTrace();
			return FALSE;
		} catch (VCardException e1) {
			e1.printStackTrace();
			return FALSE;
		}
        try{
        	// runInternal swallows its own IOExceptions and readOneVCard swallows parser errors,
        	// so a stream that cannot be opened or parsed at this stage still ends in SUCCESSED.
        	createdImportProcessor(requests);
        }catch(Exception e){
        	return FALSE;
        }
		return SUCCESSED;
    }

}
