/*
 * Builds batches of Android contacts-provider operations that create, rewrite or delete one raw
 * contact and its data rows during sync. A ContactOperations instance is bound either to a raw
 * contact inserted earlier in the same batch or to an existing raw contact id. Its add and update
 * methods fill one shared ContentValues buffer and append one insert or update per row to the
 * BatchOperation it was given. Rows of a new contact reach their parent through a back reference
 * to the raw contact insert, so the constructor queues that insert before any row. The static
 * helpers pick a manufacturer-specific writer to fill a whole RawContact, and updateContact
 * deletes old rows and executes the batch before queuing the new ones.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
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
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.chinamobile.icloud.im.monitor.utils.MobileInfoUtil;
import com.chinamobile.icloud.im.sync.model.ComingCallShowKind;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.IdentityKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.RelationKind;
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredNameKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;
import com.chinamobile.icloud.im.sync.util.DateUtils;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Chainable builder: every add and update method returns this, so calls for one contact can be
 * strung together, all appending to the same batch in call order.
 */
public class ContactOperations {
    /**
     * Scratch buffer reused by every row method; each one clears it before filling it, so values
     * from one queued row never leak into the next.
     */
    private final ContentValues mValues;
    /**
     * True until the first row operation of this instance is queued, so only that first insert or
     * update is marked as a yield point and later rows of the same contact are not.
     */
    private boolean mIsYieldAllowed;
    private final Context mContext;
    private final BatchOperation mBatchOperation;
    /**
     * Index the raw contact insert occupies in the batch, taken as the batch size just before that
     * insert is added. Example: a batch already holding 4 operations gives 4, the insert lands at
     * index 4, and each later data row takes its raw contact id from result 4.
     */
    private int mBackReference;
    /**
     * Chooses how addInsertOp links rows to their parent: true uses the back reference, false
     * writes mRawContactId directly into the values.
     */
    private boolean mIsNewContact;
    private long mRawContactId;
    /**
     * When true, every URI built here gets the caller-is-sync-adapter query parameter.
     */
    private boolean mIsSyncOperation;

    /**
     * Starts a new raw contact: records the back reference first, then queues the raw contact
     * insert with source id, a fixed account type and the account name. The insert always allows
     * yielding, independent of mIsYieldAllowed.
     */
    public ContactOperations(Context context, long serverId, String serverName, boolean isSyncOperation,
            BatchOperation batchOperation) {
        this(context, isSyncOperation, batchOperation);
        mBackReference = mBatchOperation.size();
        mIsNewContact = true;
        mValues.put(RawContacts.SOURCE_ID, serverId);
        mValues.put(RawContacts.ACCOUNT_TYPE, "com.example.android.samplesync");
        mValues.put(RawContacts.ACCOUNT_NAME, serverName);
        // A null serverName wipes all three values, so the raw contact row is inserted with no
        // values at all; addContact always takes this path.
        if (serverName == null){
            mValues.clear();
        }
        ContentProviderOperation.Builder builder = newInsertCpo(RawContacts.CONTENT_URI, mIsSyncOperation, true).withValues(mValues);
        mBatchOperation.add(builder.build());
    }

    /**
     * Binds to an existing raw contact; nothing is queued until a row method is called.
     */
    public ContactOperations(Context context, long rawContactId, boolean isSyncOperation, BatchOperation batchOperation) {
        this(context, isSyncOperation, batchOperation);
        mIsNewContact = false;
        mRawContactId = rawContactId;
    }

    /**
     * Shared setup for both other constructors; yield starts allowed, so the first queued data row
     * of a new contact is a yield point as well as its raw contact insert.
     */
    public ContactOperations(Context context, boolean isSyncOperation, BatchOperation batchOperation) {
        mValues = new ContentValues();
        mIsYieldAllowed = true;
        mIsSyncOperation = isSyncOperation;
        mContext = context;
        mBatchOperation = batchOperation;
    }

    /**
     *  更新名字。
     */
    public ContactOperations updateName(Uri uri, String existingFirstName, String existingLastName, String existingDisplayName,
            String firstName, String lastName, String displayName) {
        // A non-empty new display name wins: only it is compared and written, and given and family
        // names are ignored. Otherwise given and family names are each written only when changed.
        // Example: existing Ann/Lee, new Ann/Li with empty display name puts only FAMILY_NAME=Li
        // and queues one update.
        mValues.clear();
        if (TextUtils.isEmpty(displayName)) {
            if (!TextUtils.equals(existingFirstName, firstName)) {
                mValues.put(StructuredName.GIVEN_NAME, firstName);
            }
            if (!TextUtils.equals(existingLastName, lastName)) {
                mValues.put(StructuredName.FAMILY_NAME, lastName);
            }
        } else {
            if (!TextUtils.equals(existingDisplayName, displayName)) {
                mValues.put(StructuredName.DISPLAY_NAME, displayName);
            }
        }


        // An empty buffer means nothing changed, so no update is queued for the uri.
        if (mValues.size() > 0) {
            addUpdateOp(uri);
        }
        return this;
    }

    /**
     * This queues an update of the given uri.
     */
    public ContactOperations updateServerId(long serverId, Uri uri) {
        // Queues an update of SOURCE_ID on the given uri; the size check cannot fail here because
        // a value was just put.
        mValues.clear();
        mValues.put(RawContacts.SOURCE_ID, serverId);
        if (mValues.size() > 0) {
            addUpdateOp(uri);
        }
        return this;
    }


    /**
     * Turns the current buffer into a Data-table insert. For an existing contact the raw contact
     * id is written into the values; for a new contact it is filled in when the batch is applied,
     * from the result at mBackReference, which is why the raw contact insert has to come first in
     * the batch.
     */
    private void addInsertOp() {
        if (!mIsNewContact) {
            mValues.put(Phone.RAW_CONTACT_ID, mRawContactId);
        }
        ContentProviderOperation.Builder builder = newInsertCpo(Data.CONTENT_URI, mIsSyncOperation, mIsYieldAllowed);
        builder.withValues(mValues);
        if (mIsNewContact) {
            builder.withValueBackReference(Phone.RAW_CONTACT_ID, mBackReference);
        }
        // Clearing the flag keeps all later rows of this contact from yielding, so they stay with
        // the first row in one yield segment.
        mIsYieldAllowed = false;
        mBatchOperation.add(builder.build());
    }

    /**
     * Queues an update of uri with the current buffer and consumes the same yield flag as
     * addInsertOp.
     */
    private void addUpdateOp(Uri uri) {
        ContentProviderOperation.Builder builder = newUpdateCpo(uri, mIsSyncOperation, mIsYieldAllowed).withValues(mValues);
        mIsYieldAllowed = false;
        mBatchOperation.add(builder.build());
    }

    /**
     * Only when the email differs from the existing one is a Data insert with the new value
     * queued; equal values, including both null, queue nothing.
     */
    public ContactOperations updateEmail(String email, String existingEmail, Uri uri) {
        if (!TextUtils.equals(existingEmail, email)) {
            mValues.clear();
            mValues.put(Email.DATA, email);
            if (mValues.size() > 0) {
                addInsertOp();
            }
        }
        return this;
    }

    /**
     * Same rule as updateEmail: a changed number queues a Data insert holding it, an unchanged one
     * queues nothing.
     */
    public ContactOperations updatePhone(String existingNumber, String phoneNumber, Uri uri) {
        if (!TextUtils.equals(phoneNumber, existingNumber)) {
            mValues.clear();
            mValues.put(Phone.DATA, phoneNumber);
            if (mValues.size() > 0) {
                addInsertOp();
            }
        }
        return this;
    }

    /**
     * The dirty flag is queued as an update of the given uri through addUpdateOp.
     */
    public ContactOperations updateDirtyFlag(boolean dirty, Uri uri) {
        // The boolean is stored as 1 or 0 and written to the uri through an update, not an insert.
        mValues.clear();
        int newDirtyValue = (dirty ? 1 : 0);
        mValues.put(RawContacts.DIRTY, newDirtyValue);
        if (mValues.size() > 0) {
            addUpdateOp(uri);
        }
        return this;
    }

    public ContactOperations updateProfileAction(Integer actionId, Uri uri) {
        // Queues a Data insert with actionId in DATA1; a null actionId is still put as a null
        // entry, so a row is queued in every case.
        mValues.clear();
        mValues.put(Data.DATA1, actionId);
        if (mValues.size() > 0) {
            addInsertOp();
        }
        return this;
    }

    public ContactOperations addName(StructuredNameKind name) {
        // Each non-empty name part is copied and also sets MIMETYPE, so a name whose parts are all
        // empty leaves the buffer empty and queues no name row.
        mValues.clear();
        if(!TextUtils.isEmpty(name.getValue())){
            mValues.put(StructuredName.DISPLAY_NAME, name.getValue());
            mValues.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        }
        if(!TextUtils.isEmpty(name.getGivenName())){
            mValues.put(StructuredName.GIVEN_NAME, name.getGivenName());
            mValues.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        }
        if(!TextUtils.isEmpty(name.getFamilyName())){
            mValues.put(StructuredName.FAMILY_NAME, name.getFamilyName());
            mValues.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        }
        if(!TextUtils.isEmpty(name.getPrefix())){
            mValues.put(StructuredName.PREFIX,name.getPrefix());
            mValues.put(Data.MIMETYPE,StructuredName.CONTENT_ITEM_TYPE);
        }
        if(!TextUtils.isEmpty(name.getMiddleName())){
            mValues.put(StructuredName.MIDDLE_NAME,name.getMiddleName());
            mValues.put(Data.MIMETYPE,StructuredName.CONTENT_ITEM_TYPE);
        }
        if(!TextUtils.isEmpty(name.getSuffix())){
            mValues.put(StructuredName.SUFFIX,name.getSuffix());
            mValues.put(Data.MIMETYPE,StructuredName.CONTENT_ITEM_TYPE);
        }
        if(!TextUtils.isEmpty(name.getPhoneticGivenName())){
            mValues.put(StructuredName.PHONETIC_GIVEN_NAME,name.getPhoneticGivenName());
            mValues.put(Data.MIMETYPE,StructuredName.CONTENT_ITEM_TYPE);
        }
        if(!TextUtils.isEmpty(name.getPhoneticMiddleName())){
            mValues.put(StructuredName.PHONETIC_MIDDLE_NAME,name.getPhoneticMiddleName());
            mValues.put(Data.MIMETYPE,StructuredName.CONTENT_ITEM_TYPE);
        }
        if(!TextUtils.isEmpty(name.getPhoneticFamilyName())){
            mValues.put(StructuredName.PHONETIC_FAMILY_NAME,name.getPhoneticFamilyName());
            mValues.put(Data.MIMETYPE,StructuredName.CONTENT_ITEM_TYPE);
        }


        if (mValues.size() > 0) {
            addInsertOp();
        }

        //昵称
        if(!TextUtils.isEmpty(name.getNickName())){
            addNickname(name);
        }
        return this;
    }

    public ContactOperations addNickname(StructuredNameKind name){
        // Queues a nickname row without checking the value; the buffer always holds two entries
        // here, so the size check always passes.
        mValues.clear();
        mValues.put(Nickname.NAME, name.getNickName());
        mValues.put(Data.MIMETYPE,Nickname.CONTENT_ITEM_TYPE);
        if(mValues.size()>0){
            addInsertOp();
        }
        return this;
    }

    public ContactOperations addPhone(List<PhoneKind> phones) {
        // One row per entry whose number is non-empty; skipped entries do not stop the loop.
        // DATA10 stores 1 for a major number and 0 otherwise.
        if (!phones.isEmpty()) {
            int l = phones.size();
            for (int i = 0; i < l; i++) {
                PhoneKind phone = phones.get(i);
                mValues.clear();

                if(!TextUtils.isEmpty(phone.getNumber())){
                    mValues.put(Phone.DATA, phone.getValue());
                    mValues.put(Phone.TYPE, phone.getType());
                    mValues.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                    mValues.put(Data.DATA10,phone.isMajor() ? 1 : 0);
                    if(mValues.size()>0){
                        addInsertOp();
                    }
                }
            }

        }
        return this;
    }

    public ContactOperations addWebsite(List<WebsiteKind> websites) {
        // One row per entry with a non-empty URL, carrying the URL and its type.
        if (!websites.isEmpty()) {
            int l = websites.size();
            for (int i = 0; i < l; i++) {
                WebsiteKind web = websites.get(i);
                mValues.clear();
                if(!TextUtils.isEmpty(web.getUrl())){
                    mValues.put(Website.URL, web.getUrl());
                    mValues.put(Website.TYPE, web.getType());
                    mValues.put(Website.MIMETYPE, Website.CONTENT_ITEM_TYPE);

                    if(mValues.size()>0){
                        addInsertOp();
                    }
                }
            }

        }
        return this;
    }

    public ContactOperations addComingCallShow(List<ComingCallShowKind> style){
        // Uses a custom MIME type string instead of a platform kind; each entry with a non-empty
        // value becomes a row with the value in data1 and data2 fixed to "0".
        if(!style.isEmpty()){
            int l = style.size();
            for(int i=0;i<l;i++){
                ComingCallShowKind nright = style.get(i);
                mValues.clear();
                if(!TextUtils.isEmpty(nright.getValue())){
                    mValues.put("data1",nright.getValue());
                    mValues.put("data2", "0");
                    mValues.put(Data.MIMETYPE,"vnd.android.cursor.item/comingcall.style");
                    if(mValues.size()>0){
                        addInsertOp();
                    }
                }
            }
        }
        return this;
    }

    public ContactOperations addEmail(List<EmailKind> emails) {
        // One row per entry with a non-empty address, carrying address and type.
        if (!emails.isEmpty()) {
            int l = emails.size();
            for (int i = 0; i < l; i++) {
                EmailKind email = emails.get(i);

                mValues.clear();
                if (!TextUtils.isEmpty(email.getAddress())) {
                    mValues.put(Email.DATA, email.getAddress());
                    mValues.put(Email.TYPE, email.getType());
                    mValues.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
                    addInsertOp();
                }
            }

        }
        return this;
    }

    public ContactOperations addStructuredPostal(List<StructuredPostalKind> structuredPostals) {
        // Address fields are copied only when non-empty, but TYPE and MIMETYPE are put
        // unconditionally, so every entry queues a row, even one whose address fields are all
        // empty.
        if (!structuredPostals.isEmpty()) {
            int l = structuredPostals.size();
            for (int i = 0; i < l; i++) {
                StructuredPostalKind structuredPostal = structuredPostals
                        .get(i);
                mValues.clear();

                if (!TextUtils.isEmpty(structuredPostal.getValue())) {
                    mValues.put(StructuredPostal.FORMATTED_ADDRESS,
                            structuredPostal.getValue());
                }

                if (!TextUtils.isEmpty(structuredPostal.getLabel()))
                    mValues.put(StructuredPostal.LABEL,
                            structuredPostal.getLabel());

                if (!TextUtils.isEmpty(structuredPostal.getStreet()))
                    mValues.put(StructuredPostal.STREET,
                            structuredPostal.getStreet());

                if (!TextUtils.isEmpty(structuredPostal.getPobox()))
                    mValues.put(StructuredPostal.POBOX,
                            structuredPostal.getPobox());

                if (!TextUtils.isEmpty(structuredPostal.getNeighborhood()))
                    mValues.put(StructuredPostal.NEIGHBORHOOD,
                            structuredPostal.getNeighborhood());

                if (!TextUtils.isEmpty(structuredPostal.getCity()))
                    mValues.put(StructuredPostal.CITY,
                            structuredPostal.getCity());

                if (!TextUtils.isEmpty(structuredPostal.getRegion()))
                    mValues.put(StructuredPostal.REGION,
                            structuredPostal.getRegion());

                if (!TextUtils.isEmpty(structuredPostal.getPostcode()))
                    mValues.put(StructuredPostal.POSTCODE,
                            structuredPostal.getPostcode());

                if (!TextUtils.isEmpty(structuredPostal.getCountry()))
                    mValues.put(StructuredPostal.COUNTRY,
                            structuredPostal.getCountry());

                mValues.put(StructuredPostal.TYPE,
                        structuredPostal.getType());
                mValues.put(Data.MIMETYPE,
                        StructuredPostal.CONTENT_ITEM_TYPE);

                // Always true at this point because TYPE and MIMETYPE were just put.
                if (mValues.size() > 0) {
                    addInsertOp();
                }
            }
        }

        return this;
    }


    public ContactOperations addGroupMembership(List<GroupMembershipKind> members){
        // A group id of -1 marks an entry without a group and is skipped; every other entry
        // becomes a membership row pointing at that group row id.
        if(!members.isEmpty()){
            int l =members.size();
            for(int i=0;i<l;i++){
                GroupMembershipKind member = members.get(i);
                mValues.clear();
                if(member.getGroupId()!=-1){
                    mValues.clear();
                    mValues.put(GroupMembership.GROUP_ROW_ID, member.getGroupId());
                    mValues.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
                    if(mValues.size()>0){
                        addInsertOp();
                    }
                }
            }
        }

        return this;
    }

    public ContactOperations addOrganization(List<OrganizationKind> organizations){
        // Company, MIME type and type are put unconditionally, so every entry queues a row; the
        // other fields are added only when non-empty, and the phonetic name style is written under
        // its literal column name.
        if(!organizations.isEmpty()){
            int l = organizations.size();

            for(int i=0;i<l;i++){
                OrganizationKind organization = organizations.get(i);
                mValues.clear();
                mValues.put(Organization.COMPANY,organization.getCompany());
                mValues.put(Organization.MIMETYPE, Organization.CONTENT_ITEM_TYPE);

                if(!TextUtils.isEmpty(organization.getLabel())){
                    mValues.put(Organization.LABEL,organization.getLabel());
                }
                mValues.put(Organization.TYPE,organization.getType());
                if(!TextUtils.isEmpty(organization.getTitle())){
                    mValues.put(Organization.TITLE,organization.getTitle());
                }
                if(!TextUtils.isEmpty(organization.getDepartment())){
                    mValues.put(Organization.DEPARTMENT,organization.getDepartment());
                }
                if(!TextUtils.isEmpty(organization.getJobDescription())){
                    mValues.put(Organization.JOB_DESCRIPTION,organization.getJobDescription());
                }
                if(!TextUtils.isEmpty(organization.getSymbol())){
                    mValues.put(Organization.SYMBOL,organization.getSymbol());
                }
                if(!TextUtils.isEmpty(organization.getPhoneticName())){
                    mValues.put(Organization.PHONETIC_NAME,organization.getPhoneticName());
                }
                if(!TextUtils.isEmpty(organization.getOfficeLocation())){
                    mValues.put(Organization.OFFICE_LOCATION,organization.getOfficeLocation());
                }
                if(!TextUtils.isEmpty(organization.getPhoneticNameStyle())){
                    mValues.put("phonetic_name_style",organization.getPhoneticNameStyle());
                }
                if(mValues.size()>0){
                    addInsertOp();
                }
            }

        }
        return this;
    }

    public ContactOperations addEvent(List<EventKind> events){
        // The event value is stored as the start date verbatim, one row per entry with a non-empty
        // value; addEventForSamSung is the variant that reformats dates.
        if(!events.isEmpty()){
            int l = events.size();
            for(int i=0;i<l;i++){
                EventKind event = events.get(i);
                mValues.clear();

                if(!TextUtils.isEmpty(event.getValue())){
                    mValues.put(Event.START_DATE, event.getValue());
                    mValues.put(Event.TYPE, event.getType());
                    mValues.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
                    if(mValues.size()>0){
                        addInsertOp();
                    }

                }

            }

        }

        return this;
    }

    public ContactOperations addRelation(List<RelationKind> relations){
        // Only the relation name is stored; entries with an empty value are skipped.
        if(!relations.isEmpty()){
            int l = relations.size();
            for(int i=0;i<l;i++){
                RelationKind relation = relations.get(i);

                mValues.clear();

                if(!TextUtils.isEmpty(relation.getValue())){
                    mValues.put(Relation.NAME, relation.getValue());
                    mValues.put(Data.MIMETYPE, Relation.CONTENT_ITEM_TYPE);
                    if(mValues.size()>0){
                        addInsertOp();
                    }

                }

            }
        }
        return this;
    }

    public ContactOperations addNote(List<NoteKind> notes){
        // One note row per entry with non-empty text.
        if(!notes.isEmpty()){
            int l = notes.size();

            for(int i=0;i<l;i++){
                NoteKind note = notes.get(i);
                mValues.clear();

                if(!TextUtils.isEmpty(note.getValue())){
                    mValues.put(Note.NOTE, note.getValue());

                    mValues.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
                    if(mValues.size()>0){
                        addInsertOp();
                    }

                }

            }

        }
        return this;
    }

    public ContactOperations addSipAddress(List<SipAddressKind> sipAddresses){
        // One SIP row per entry with a non-empty address, carrying its type.
        if(!sipAddresses.isEmpty()){
            int l = sipAddresses.size();

            for(int i=0;i<l;i++){
                SipAddressKind sip = sipAddresses.get(i);
                mValues.clear();

                if(!TextUtils.isEmpty(sip.getValue())){
                    mValues.put(SipAddress.SIP_ADDRESS, sip.getValue());
                    mValues.put(SipAddress.TYPE, sip.getType());
                    mValues.put(Data.MIMETYPE, SipAddress.CONTENT_ITEM_TYPE);
                    if(mValues.size()>0){
                        addInsertOp();
                    }

                }

            }

        }
        return this;
    }

    public ContactOperations addIdentity(List<IdentityKind> identities){
        // The identity value is required for a row; the namespace is added only when non-empty.
        if(!identities.isEmpty()){
            int l = identities.size();

            for(int i=0;i<l;i++){
                IdentityKind identity = identities.get(i);
                mValues.clear();
                if(!TextUtils.isEmpty(identity.getValue())){
                    mValues.put(Identity.IDENTITY, identity.getValue());

                    if(!TextUtils.isEmpty(identity.getNamespace())){
                        mValues.put(Identity.NAMESPACE, identity.getNamespace());
                    }
                    mValues.put(Data.MIMETYPE, Identity.CONTENT_ITEM_TYPE);
                    if(mValues.size()>0){
                        addInsertOp();
                    }

                }

            }
        }
        return this;
    }

    public ContactOperations addIm(List<ImKind> ims){
        // One IM row per entry with a non-empty handle, carrying its protocol.
        if(!ims.isEmpty()){
            int l = ims.size();

            for(int i=0;i<l;i++){
                ImKind im = ims.get(i);
                mValues.clear();

                if(!TextUtils.isEmpty(im.getValue())){
                    mValues.put(Im.DATA, im.getValue());
                    mValues.put(Im.PROTOCOL, im.getProtocol());
                    mValues.put(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
                    if(mValues.size()>0){
                        addInsertOp();
                    }

                }

            }
        }
        return this;
    }

    public ContactOperations addAvatar(String url) {
        // The image bytes are downloaded synchronously before queuing, so the calling thread waits
        // for the network; a null url or a null download result queues nothing.
        if (url != null) {
            byte[] data = HttpUtils.downloadAvatar(url);
            if (data != null) {
                mValues.clear();
                mValues.put(Photo.PHOTO, data);
                mValues.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
                if(mValues.size()>0){
                    addInsertOp();
                }

            }
        }
        return this;
    }

    public ContactOperations updateAvatar(String url, Uri uri) {
        // Same steps as addAvatar: the photo is queued as a new Data insert rather than as an
        // update of uri.
        if (url != null) {
            byte[] data = HttpUtils.downloadAvatar(url);
            if (data != null) {
                mValues.clear();
                mValues.put(Photo.PHOTO, data);
                mValues.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
                if(mValues.size()>0){
                    addInsertOp();
                }

            }
        }

        return this;
    }

    public static void addOperation(RawContact rawContact,ContactOperations contactOp){
        // Convenience overload with a null context and type 0.
        addOperation(null,rawContact,contactOp,0);
    }

    public static void addOperation(Context context, RawContact rawContact,ContactOperations contactOp,int type){
        // The device manufacturer selects the writer from ContactItemIOFactory, which writes
        // rawContact's data through contactOp; type is passed through unchanged.
        String model = MobileInfoUtil.getMobileManufacturer();
        ContactItemIOFactory.factory(model).writeContactsData(contactOp,rawContact,type);
    }

    public static Builder newDeleteCpo(Uri uri, boolean isSyncOperation, boolean yield) {
        // All three builders share this pattern: the URI gets the sync-adapter parameter when
        // requested and yield is set from the argument.
        return ContentProviderOperation.newDelete(addCallerIsSyncAdapterParameter(uri, isSyncOperation))
                .withYieldAllowed(yield);
    }

    public static Builder newUpdateCpo(Uri uri, boolean isSyncOperation, boolean yield) {
        return ContentProviderOperation.newUpdate(addCallerIsSyncAdapterParameter(uri, isSyncOperation))
                .withYieldAllowed(yield);
    }

    public static Builder newInsertCpo(Uri uri, boolean isSyncOperation, boolean yield) {
        return ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(uri, isSyncOperation))
                .withYieldAllowed(yield);
    }

    /* Marks the Uri as coming from a sync adapter when this is a sync operation. */
    private static Uri addCallerIsSyncAdapterParameter(Uri uri, boolean isSyncOperation) {
        if (isSyncOperation) {
            // Appending the parameter builds a new Uri; the input Uri is left as it was.
            return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        }
        return uri;
    }

    public static ContactOperations createNewContact(Context context, long serverId,
            String serverName, boolean isSyncOperation, BatchOperation batchOperation) {
        // Constructing this instance already queues the raw contact insert into the batch.
        return new ContactOperations(context, serverId, serverName, isSyncOperation, batchOperation);
    }

    public static ContactOperations updateExistingContact(Context context, long rawContactId,
            boolean isSyncOperation, BatchOperation batchOperation) {
        // Unlike createNewContact, this queues nothing until a row method is called.
        return new ContactOperations(context, rawContactId, isSyncOperation, batchOperation);
    }

    public static void updateContact(Context context, RawContact rawContact, BatchOperation batchOperation){
        // Type 0 never takes the Samsung birthday branch of the full overload.
        updateContact(context, rawContact, batchOperation, 0);
    }

    /**
     * 更新联系人信息。 通讯录联系人信息更新策略是先删除，然后在添加本地不同的信息。
     * @param context
     * @param rawContact
     * @param batchOperation
     * @param type
     */
    public static void updateContact(Context context, RawContact rawContact, BatchOperation batchOperation,int type){
        String mobileManufacturer = MobileInfoUtil.getMobileManufacturer();
        // Only for type 1 on a Samsung device, matched without regard to case: the stored birthday
        // of the contact is read into a temporary RawContact, and each stored event date is
        // compared with each incoming one as yyyy-MM-dd. Any mismatch makes removeLunarNotes run
        // on the incoming contact.
        if (type == 1 && "SAMSUNG".equalsIgnoreCase(mobileManufacturer)) {
            RawContact serverRawContact = new RawContact();
            serverRawContact.setContactId(rawContact.getContactId());
            SamSungContactItemIO.getInstance().queryBirsday(context.getContentResolver(), serverRawContact);
            List<EventKind> serverContactEvents = serverRawContact.getEvents();
            List<EventKind> events = rawContact.getEvents();
            if (!serverContactEvents.isEmpty()) {
                int l1 = serverContactEvents.size();
                for (int i = 0; i < l1; i++) {
                    String serverEventKindValue = serverContactEvents.get(i).getValue();
                    if (!TextUtils.isEmpty(serverEventKindValue)) {
                        for (int j = 0; j < events.size(); j++) {
                            EventKind eventKind = events.get(j);
                            if (eventKind != null) {
                                String contactsEventKindValue = eventKind.getValue();
                                try {
                                    // Comparing parsed dates rather than strings makes 1990-5-12
                                    // and 1990-05-12 equal; a value that fails to parse is caught
                                    // and printed, and only that pair is skipped.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    Date serverDate = sdf.parse(serverEventKindValue);
                                    Date contactDate = sdf.parse(contactsEventKindValue);
                                    if (!serverDate.equals(contactDate)) {
                                        SamSungContactItemIO.getInstance().removeLunarNotes(rawContact);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // The contact id of rawContact is used as the raw contact id both for the delete below and
        // for linking the new rows, and sync-adapter mode is forced on.
        ContactOperations updateOp = updateExistingContact(context, rawContact.getContactId(), true, batchOperation);
        // Deletes every data row of that raw contact except its photo row, so the photo survives
        // and all other kinds are rewritten. Example: id 42 gives the arguments "42" and the photo
        // MIME type; StructuredName.MIMETYPE names the shared mimetype column.
        batchOperation.add(ContentProviderOperation.newDelete(Data.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build())
                .withSelection(Data.RAW_CONTACT_ID + "=? and " + ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + "!=?", new String[]{String.valueOf(rawContact.getContactId()),ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE}).build());
        // The batch runs now, so the delete, and anything queued before it, is applied before the
        // replacement rows are queued; those rows are only added to the batch here and are not
        // applied by this method.
        List<Uri> results =batchOperation.execute();
        // Replacement rows are queued only when execute returned a non-empty list; on null or
        // empty nothing is queued and a message goes to standard error.
        if(results!=null&&results.size()>0){
            addOperation(context,rawContact,updateOp,type);
        }
        else{
            System.err.print("List uri:无法删除");
        }
    }

    /**
     * 执行数据库插入(addContact)接口<br>
     *
     * */
    public static void addContact(Context context, RawContact rawContact, BatchOperation batchOperation){
        addContact(context,rawContact,batchOperation,0);
    }

    public static void addContact(Context context, RawContact rawContact, BatchOperation batchOperation,int type){
        // The null serverName means the raw contact is inserted with empty values, so the server
        // contact id passed in does not reach the row; the manufacturer writer then queues data
        // rows linked by back reference.
        ContactOperations insertOp = createNewContact(context, rawContact.getServerContactId(), null, true, batchOperation);
        addOperation(context,rawContact,insertOp,type);
    }

    public static void updateOperation(RawContact localRawContact, RawContact serverRawContact,
            ContactOperations contactOperations) {
        // Passes an empty but non-null url, so updateAvatar attempts a download and queues a photo
        // insert only if bytes come back.
        contactOperations.updateAvatar("", null);
    }

    public static void deleteContact(Context context, long rawContactId, BatchOperation batchOperation) {
        // Queues a delete of the raw contact row by id in sync-adapter mode with yield allowed;
        // nothing runs until the batch is executed.
        batchOperation.add(newDeleteCpo(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId), true, true)
                .build());
    }
    
    /**
     * Returns the first non-empty note containing the bracketed marker, or "" when none does or
     * the list is null or empty. It clears mValues on each note it examines, so it must run before
     * a caller fills the buffer, as addEventForSamSung does.
     */
    private String getSol(RawContact rawContact){
        List<NoteKind> notes = rawContact.getNotes();
        if(notes!=null&&!notes.isEmpty()){
            for(int i=0;i<notes.size();i++){
                String value = notes.get(i).getValue();
                mValues.clear();
                if(!TextUtils.isEmpty(value)){
                    String jilu = "[农历生日]";
                    boolean contains = value.contains(jilu);
                    if(contains){
                        return value;
                    }
                }
            }
        }
        return "";
    }

    public ContactOperations addEventForSamSung(RawContact rawContact, int type) {
        // A null rawContact queues nothing. Each event with a value gets START_DATE, a dotted date
        // in DATA14, and DATA15 set to "1" when a valid lunar date from the notes is used, "0"
        // otherwise.
        if(rawContact==null){
            return this;
        }
        List<EventKind> eventKinds = rawContact.getEvents();
        if (!eventKinds.isEmpty()) {
            int l = eventKinds.size();
            for (int i = 0; i < l; i++) {
                EventKind event = eventKinds.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(event.getValue())) {
                    // The lunar date comes from the notes, not the event, so every event of the
                    // contact gets the same lunar value. Example: marker followed by 1990-05-12
                    // splits on "]" into two parts and yields 1990-05-12; nothing after the marker
                    // gives one part and another "]" gives three, both leaving no lunar date.
                    String solValue = getSol(rawContact);
                    String lunarBirth = "";
                    if(!TextUtils.isEmpty(solValue)){
                        String[] split = solValue.split("]");
                        if(split!=null && split.length==2){
                            lunarBirth = split[1];
                        }
                    }
                    String timestamp = "";
                    String birth = event.getValue();
                    // Dashed input keeps its form as START_DATE and gets a dotted copy, 1990-05-12
                    // giving 1990.05.12; dotted input becomes a dashed START_DATE and is kept as
                    // the timestamp. A value with neither separator leaves the timestamp empty.
                    if(birth.contains("-")){
                        String[] siptBirth = event.getValue().split("-");
                        // A dashed or dotted value without exactly three parts returns at once,
                        // ending the whole method: later events are not written, while rows
                        // already queued stay in the batch.
                        if(siptBirth.length!=3){
                            return this;
                        }
                        timestamp = siptBirth[0]+"."+siptBirth[1]+"."+siptBirth[2];
                    }else if(birth.contains(".")){
                        String[] data15val = event.getValue().split("\\.");
                        if (data15val.length != 3) {
                            return this;
                        }
                        birth = data15val[0] + "-" + data15val[1] + "-" + data15val[2];
                        timestamp = event.getValue();
                    }
                    boolean validDate = SamSungContactItemIO.getInstance().isValidDate(lunarBirth);
                    // With a valid lunar date, START_DATE holds the lunar date and DATA14 the
                    // solar date from DateUtils.lunarToSolar, joined with dots from ints without
                    // zero padding, so 1990, 6, 5 becomes 1990.6.5. Lunar text that does not split
                    // into three parts passes zeros to the conversion.
                    if (!TextUtils.isEmpty(lunarBirth) && validDate) {
                        mValues.put(Event.START_DATE, lunarBirth);
                        mValues.put(Event.DATA15, "1");
                        int year = 0;
                        int month = 0;
                        int day = 0;
                        String[] split = lunarBirth.split("-");
                        if (split!=null && split.length == 3) {
                            year = Integer.valueOf(split[0]);
                            month = Integer.valueOf(split[1]);
                            day = Integer.valueOf(split[2]);
                        }
                        int[] solars = DateUtils.lunarToSolar(year, month, day, false);
                        timestamp = solars[0] + "." + solars[1] + "." + solars[2];
                        mValues.put(Event.DATA14, timestamp);
                    } else {
                        // Without a usable lunar date the event's own dashed date is stored,
                        // flagged "0", with the dotted timestamp worked out above.
                        mValues.put(Event.START_DATE, birth);
                        mValues.put(Event.DATA15, "0");
                        mValues.put(Event.DATA14, timestamp);
                    }
                    mValues.put(Event.TYPE, event.getType());
                    mValues.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
                    if (mValues.size() > 0) {
                        addInsertOp();
                    }

                }
            }

        }

        return this;
    }

}
