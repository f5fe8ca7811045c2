/*
 * Builds ContactsContract insert operations for one contact from a synced RawContact model and
 * appends them to a shared BatchOperation: first a raw-contact insert, then one Data-row insert
 * per non-empty field. The new-contact constructor records the batch position of the raw-contact
 * insert so every later Data row can take the generated id through a back reference, which is why
 * that insert must be queued before any add method runs. All add methods share one ContentValues
 * buffer, fill it for a single row and hand it to addInsertOp, which queues the row. Static
 * helpers also delete raw contacts in chunked batches and download an avatar image as JPEG bytes.
 */
package com.chinamobile.contacts.sdk.utils;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredNameKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * An instance serves one raw contact: its back-reference index and yield flag belong to that
 * contact's rows.
 */
public class ContactOperations {


    /**
     * Scratch buffer for the row being built; each add method clears it before filling, so it
     * holds one row at a time, and the new-contact constructor uses it for the raw-contact values.
     */
    private final ContentValues mValues;
    /**
     * Batch owned by the caller; this class only appends operations to it and never applies them.
     */
    private final BatchOperation mBatchOperation;
    /**
     * True until the first Data row is queued, then false for the rest of this contact's rows.
     */
    private boolean mIsYieldAllowed;
    /**
     * Set only by the new-contact constructor; selects a back reference over an explicit
     * raw-contact id in addInsertOp.
     */
    private boolean mIsNewContact;
    /**
     * Passed to every insert so its URI carries the sync-adapter query parameter.
     */
    private boolean mIsSyncOperation;
    /**
     * Batch index of this contact's raw-contact insert, captured before that insert is added.
     */
    private int mBackReference;
    /**
     * Raw-contact id written into Data rows when the instance was not created as a new contact.
     */
    private long mRawContactId;

    /**
     * Prepares to add Data rows to a contact that already exists: nothing is queued, yield is
     * allowed for the first row, and rows will use mRawContactId instead of a back reference.
     */
    public ContactOperations(final boolean isSyncOperation, final BatchOperation batchOperation) {
        mValues = new ContentValues();
        mIsYieldAllowed = true;
        mIsSyncOperation = isSyncOperation;
        mBatchOperation = batchOperation;
    }

    /**
     * Starts a new contact by queuing its raw-contact insert immediately; every add call on this
     * instance then attaches rows to it.
     */
    public ContactOperations(final long rawContactId, final String accountName,
                             final boolean isSyncOperation, final BatchOperation mBatchOperation) {
        this(isSyncOperation, mBatchOperation);
        // Read before the add below, so it is the batch size just before the raw-contact insert is
        // appended and serves as that insert's back-reference index; if size() reports 3 here, the
        // Data rows take the id from result 3.
        mBackReference = mBatchOperation.size();
        mIsNewContact = true;
        mValues.put(RawContacts.SOURCE_ID, rawContactId);
        mValues.put(RawContacts.ACCOUNT_TYPE, "com.example.android.samplesync");
        mValues.put(RawContacts.ACCOUNT_NAME, accountName);
        // A null account name empties the buffer, so the raw contact is inserted with no source id
        // or account columns; addContact always passes null and takes this path.
        if (accountName == null) {
            mValues.clear();
        }
        // The raw-contact insert is always yield-allowed, independent of mIsYieldAllowed.
        ContentProviderOperation.Builder builder = newInsertCpo(RawContacts.CONTENT_URI, mIsSyncOperation, true).withValues(mValues);
        mBatchOperation.add(builder.build());
    }


    /**
     * Queues a new raw contact plus all of the model's data rows into the given batch; nothing is
     * written until the caller applies the batch.
     */
    public static void addContact(RawContact rawContact,
                                  BatchOperation mBatchOperation) {
        long rawContactId = rawContact.getServerContactId();
        // Creating new contact


        ContactOperations contactOperations = ContactOperations.createNewContact(
                rawContactId, null, true, mBatchOperation);


        // Must follow createNewContact, whose raw-contact insert the data rows back-reference.
        addOperation(rawContact, contactOperations);
    }

    /**
     * Returns the URI unchanged for non-sync operations; otherwise adds caller_is_syncadapter=true
     * so the provider treats the write as coming from a sync adapter.
     */
    private static Uri addCallerIsSyncAdapterParameter(Uri uri,
                                                       boolean isSyncOperation) {
        if (isSyncOperation) {
            return uri.buildUpon().appendQueryParameter(
                    ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        }

        return uri;
    }

    /**
     * Queues the model's fields in a fixed order, so the batch holds the name row and nickname
     * first, then emails, events and so on, with photo and avatar rows last. The structured name
     * and every list getter must return non-null, since the add methods call methods on them
     * directly; photo data and avatar URL may be null and then add nothing.
     */
    public static void addOperation(RawContact rawContact, ContactOperations contactOperations) {
        contactOperations.addName(rawContact.getStructuredName())
                .addEmail(rawContact.getEmails())
                .addEvent(rawContact.getEvents())
                .addGroupMembership(rawContact.getGroups())
                .addIdentity(rawContact.getIdentitys())
                .addIm(rawContact.getIms())
                .addNote(rawContact.getNotes())
                .addOrganization(rawContact.getOrganizations())
                .addRelation(rawContact.getRelations())
                .addSipAddress(rawContact.getSipAddress())
                .addStructuredPostal(rawContact.getStructuredPostals())
                .addPhone(rawContact.getPhones())
                .addWebsite(rawContact.getWebsites())
                .addPhoto(rawContact.getPhotoData())
                .addAvatar(rawContact.getAvatarUrl());

        rawContact.getServerContactId();

    }

    /**
     * Factory wrapper for the new-contact constructor; the raw-contact insert is already in the
     * batch when it returns.
     */
    public static ContactOperations createNewContact(long rawContactId,
                                                     String accountName, boolean isSyncOperation,
                                                     BatchOperation mBatchOperation) {
        return new ContactOperations(rawContactId,
                accountName, isSyncOperation, mBatchOperation);
    }

    /**
     * Queues the current buffer as one insert on the Data URI and links it to its raw contact,
     * either by explicit id or by back reference.
     */
    private void addInsertOp() {
        // Existing contacts get the id as a plain column; for new contacts the same column is
        // filled by the back reference below instead.
        if (!mIsNewContact) {
            mValues.put(Data.RAW_CONTACT_ID, mRawContactId);
        }
        ContentProviderOperation.Builder builder = newInsertCpo(
                ContactsContract.Data.CONTENT_URI, mIsSyncOperation,
                mIsYieldAllowed);
        builder.withValues(mValues);
        // GroupMembership.RAW_CONTACT_ID is the shared Data raw_contact_id column, so this fills
        // that column for every kind of row from the id produced by the operation at
        // mBackReference; with mBackReference 3 it takes the id from result 3 of the applied
        // batch.
        if (mIsNewContact) {
            builder.withValueBackReference(
                    ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID,
                    mBackReference);
        }
        // Cleared after the first row, so only the first Data row of a contact carries the yield
        // flag.
        mIsYieldAllowed = false;
        mBatchOperation.add(builder.build());
    }

    /**
     * Builds one StructuredName row from whichever name parts are non-empty; MIMETYPE is set only
     * inside those branches, so if every part is empty the buffer stays empty and no name row is
     * queued. A non-empty nickname follows as its own Nickname row.
     */
    public ContactOperations addName(StructuredNameKind structuredName) {
        mValues.clear();
        if (!TextUtils.isEmpty(structuredName.getValue())) {
            mValues.put(StructuredName.DISPLAY_NAME, structuredName.getValue());
            mValues.put(
                    ContactsContract.Data.MIMETYPE,
                    StructuredName.CONTENT_ITEM_TYPE);

        }
        // With a middle name the given-name column holds middle and given joined without a
        // separator, e.g. middle "Ann" and given "Lee" store "AnnLee"; otherwise it holds the
        // given name alone.
        if (!TextUtils.isEmpty(structuredName.getGivenName())) {
            mValues.put(
                    StructuredName.GIVEN_NAME,
                    TextUtils.isEmpty(structuredName.getMiddleName()) ? structuredName
                            .getGivenName()
                            : structuredName.getMiddleName()
                            + structuredName.getGivenName());
            mValues.put(
                    ContactsContract.Data.MIMETYPE,
                    StructuredName.CONTENT_ITEM_TYPE);

        }
        if (!TextUtils.isEmpty(structuredName.getFamilyName())) {
            mValues.put(StructuredName.FAMILY_NAME,
                    structuredName.getFamilyName());
            mValues.put(
                    ContactsContract.Data.MIMETYPE,
                    StructuredName.CONTENT_ITEM_TYPE);

        }
        if (!TextUtils.isEmpty(structuredName.getPrefix())) {
            mValues.put(StructuredName.PREFIX, structuredName.getPrefix());
            mValues.put(
                    ContactsContract.Data.MIMETYPE,
                    StructuredName.CONTENT_ITEM_TYPE);

        }
        if (!TextUtils.isEmpty(structuredName.getSuffix())) {
            mValues.put(StructuredName.SUFFIX, structuredName.getSuffix());
            mValues.put(
                    ContactsContract.Data.MIMETYPE,
                    StructuredName.CONTENT_ITEM_TYPE);

        }
        if (!TextUtils.isEmpty(structuredName.getPhoneticGivenName())) {
            mValues.put(
                    StructuredName.PHONETIC_GIVEN_NAME,
                    structuredName.getPhoneticGivenName());
            mValues.put(
                    ContactsContract.Data.MIMETYPE,
                    StructuredName.CONTENT_ITEM_TYPE);

        }
        if (!TextUtils.isEmpty(structuredName.getPhoneticMiddleName())) {
            mValues.put(
                    StructuredName.PHONETIC_MIDDLE_NAME,
                    structuredName.getPhoneticMiddleName());
            mValues.put(
                    ContactsContract.Data.MIMETYPE,
                    StructuredName.CONTENT_ITEM_TYPE);

        }
        if (!TextUtils.isEmpty(structuredName.getPhoneticFamilyName())) {
            mValues.put(StructuredName.PHONETIC_FAMILY_NAME,
                    structuredName.getPhoneticFamilyName());
            mValues.put(
                    ContactsContract.Data.MIMETYPE,
                    StructuredName.CONTENT_ITEM_TYPE);

        }
        // Only non-empty parts reach the buffer, so a size of zero means there is nothing to
        // store.
        if (mValues.size() > 0) {
            addInsertOp();
        }
        // Runs after the name row is queued because addNickname clears the shared buffer.
        if (!TextUtils.isEmpty(structuredName.getNickName())) {
            addNickname(structuredName);
        }
        return this;
    }


    /**
     * Queues a Nickname row when the model's nickname is non-empty; otherwise the buffer and batch
     * are left untouched.
     */
    public ContactOperations addNickname(StructuredNameKind structuredName) {

        if (!TextUtils.isEmpty(structuredName.getNickName())) {
            mValues.clear();
            mValues.put(Nickname.NAME, structuredName.getNickName());
            mValues.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
            if (mValues.size() > 0) {
                addInsertOp();
            }
        }
        return this;
    }

    /**
     * Queues one Phone row, holding the entry's value and type, for each entry whose number is
     * non-empty; an empty list adds nothing.
     */
    public ContactOperations addPhone(List<PhoneKind> phones) {
        if (!phones.isEmpty()) {
            int size = phones.size();
            for (int i = 0; i < size; i++) {
                PhoneKind phone = phones.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(phone.getNumber())) {
                    mValues.put(Phone.NUMBER, phone.getValue());
                    mValues.put(Phone.TYPE, phone.getType());
                    mValues.put(ContactsContract.Data.MIMETYPE,
                            Phone.CONTENT_ITEM_TYPE);
                    if (mValues.size() > 0) {
                        addInsertOp();
                    }
                }
            }
        }
        return this;
    }

    /**
     * Queues one Email row with its type per entry with a non-empty address; entries with empty
     * addresses are skipped without affecting the others.
     */
    public ContactOperations addEmail(List<EmailKind> emails) {
        if (!emails.isEmpty()) {
            int size = emails.size();
            for (int i = 0; i < size; i++) {
                EmailKind email = emails.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(email.getAddress())) {
                    mValues.put(Email.ADDRESS, email.getAddress());
                    mValues.put(Email.TYPE, email.getType());
                    mValues.put(ContactsContract.Data.MIMETYPE,
                            Email.CONTENT_ITEM_TYPE);
                    addInsertOp();
                }
            }
        }
        return this;
    }

    /**
     * Queues one Organization row per entry that has a company; company is the only required
     * field, type is always written, and the other text fields are added only when non-empty, so
     * an entry with only a title is dropped.
     */
    public ContactOperations addOrganization(List<OrganizationKind> organizations) {
        if (!organizations.isEmpty()) {
            int size = organizations.size();
            for (int i = 0; i < size; i++) {
                OrganizationKind organization = organizations.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(organization.getCompany())) {
                    mValues.put(Organization.COMPANY,
                            organization.getCompany());
                    mValues.put(
                            ContactsContract.Data.MIMETYPE,
                            Organization.CONTENT_ITEM_TYPE);
                    if (!TextUtils.isEmpty(organization.getLabel())) {
                        mValues.put(Organization.LABEL, organization.getLabel());
                    }
                    mValues.put(Organization.TYPE, organization.getType());
                    if (!TextUtils.isEmpty(organization.getTitle())) {
                        mValues.put(Organization.TITLE, organization.getTitle());
                    }
                    if (!TextUtils.isEmpty(organization.getDepartment())) {
                        mValues.put(Organization.DEPARTMENT,
                                organization.getDepartment());
                    }
                    if (!TextUtils.isEmpty(organization.getJobDescription())) {
                        mValues.put(Organization.JOB_DESCRIPTION,
                                organization.getJobDescription());
                    }
                    if (!TextUtils.isEmpty(organization.getSymbol())) {
                        mValues.put(Organization.SYMBOL,
                                organization.getSymbol());
                    }
                    if (!TextUtils.isEmpty(organization.getPhoneticName())) {
                        mValues.put(Organization.PHONETIC_NAME,
                                organization.getPhoneticName());
                    }
                    if (!TextUtils.isEmpty(organization.getOfficeLocation())) {
                        mValues.put(Organization.OFFICE_LOCATION,
                                organization.getOfficeLocation());
                    }
                    // Written under the raw column name rather than a CommonDataKinds constant.
                    if (!TextUtils.isEmpty(organization.getPhoneticNameStyle())) {
                        mValues.put("phonetic_name_style",
                                organization.getPhoneticNameStyle());
                    }
                    if (mValues.size() > 0) {
                        addInsertOp();
                    }
                }
            }
        }
        return this;
    }

    /**
     * Queues a Photo row holding the given image bytes as they are; null data adds nothing. This
     * method and addAvatar each add their own Photo row, so a model with both yields two.
     */
    public ContactOperations addPhoto(byte[] data) {
        if (data != null) {
            mValues.clear();
            mValues.put(Photo.PHOTO, data);
            mValues.put(ContactsContract.Data.MIMETYPE,
                    Photo.CONTENT_ITEM_TYPE);

            if (mValues.size() > 0) {
                addInsertOp();
            }
        }
        return this;
    }


    /**
     * Queues one SipAddress row with its type for each entry whose value is non-empty.
     */
    public ContactOperations addSipAddress(List<SipAddressKind> sipAddresses) {
        if (!sipAddresses.isEmpty()) {
            int size = sipAddresses.size();
            for (int i = 0; i < size; i++) {
                SipAddressKind sipAddressKind = sipAddresses.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(sipAddressKind.getValue())) {
                    mValues.put(SipAddress.SIP_ADDRESS,
                            sipAddressKind.getValue());
                    mValues.put(SipAddress.TYPE, sipAddressKind.getType());
                    mValues.put(ContactsContract.Data.MIMETYPE,
                            SipAddress.CONTENT_ITEM_TYPE);
                    if (mValues.size() > 0) {
                        addInsertOp();
                    }
                }
            }
        }
        return this;
    }


    /**
     * Queues one Im row per non-empty value, storing the protocol alongside the handle held in
     * Im.DATA.
     */
    public ContactOperations addIm(List<ImKind> ims) {
        if (!ims.isEmpty()) {
            int size = ims.size();
            for (int i = 0; i < size; i++) {
                ImKind im = ims.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(im.getValue())) {
                    mValues.put(Im.DATA, im.getValue());
                    mValues.put(Im.PROTOCOL, im.getProtocol());
                    mValues.put(ContactsContract.Data.MIMETYPE,
                            Im.CONTENT_ITEM_TYPE);
                    if (mValues.size() > 0) {
                    addInsertOp();
                   }
                }
            }
        }
        return this;
    }


    /**
     * Queues one Note row per non-empty note text.
     */
    public ContactOperations addNote(List<NoteKind> notes) {
        if (!notes.isEmpty()) {
            int size = notes.size();
            for (int i = 0; i < size; i++) {
                NoteKind note = notes.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(note.getValue())) {
                    mValues.put(Note.NOTE, note.getValue());
                    mValues.put(ContactsContract.Data.MIMETYPE,
                            Note.CONTENT_ITEM_TYPE);
                    if (mValues.size() > 0) {
                    addInsertOp();
                    }
                }
            }
        }
        return this;
    }


    /**
     * Queues one Website row with its type for each entry whose URL is non-empty.
     */
    public ContactOperations addWebsite(List<WebsiteKind> websites) {
        if (!websites.isEmpty()) {
            int size = websites.size();
            for (int i = 0; i < size; i++) {
                WebsiteKind website = websites.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(website.getUrl())) {
                    mValues.put(Website.URL, website.getUrl());
                    mValues.put(Website.TYPE, website.getType());
                    mValues.put(ContactsContract.Data.MIMETYPE,
                            Website.CONTENT_ITEM_TYPE);
                    if (mValues.size() > 0) {
                     addInsertOp();
                }
                }
            }
        }
        return this;
    }

    /**
     * Queues one Event row per entry with a non-empty value, storing that value unchanged as the
     * start date together with the event type.
     */
    public ContactOperations addEvent(List<EventKind> events) {
        if (!events.isEmpty()) {
            int size = events.size();
            for (int i = 0; i < size; i++) {
                final EventKind event = events.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(event.getValue())) {
                    mValues.put(Event.START_DATE, event.getValue());
                    mValues.put(Event.TYPE, event.getType());
                    mValues.put(ContactsContract.Data.MIMETYPE,
                            Event.CONTENT_ITEM_TYPE);
                    if (mValues.size() > 0) {
                        addInsertOp();
                    }
                }

            }
        }
        return this;
    }


    /**
     * Queues one Identity row per non-empty identity value; the namespace column is added only
     * when the namespace is non-empty.
     */
    public ContactOperations addIdentity(List<IdentityKind> identities) {
        if (!identities.isEmpty()) {
            int size = identities.size();
            for (int i = 0; i < size; i++) {
                final IdentityKind identity = identities.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(identity.getValue())) {
                    mValues.put(Identity.IDENTITY, identity.getValue());
                    if (!TextUtils.isEmpty(identity.getNamespace())) {
                        mValues.put(Identity.NAMESPACE, identity.getNamespace());
                    }
                    mValues.put(ContactsContract.Data.MIMETYPE,
                            Identity.CONTENT_ITEM_TYPE);
                    if (mValues.size() > 0) {
                    addInsertOp();
                }
                }
            }
        }
        return this;
    }

    /**
     * Queues one Relation row holding the related name for each non-empty value; no relation type
     * is written.
     */
    public ContactOperations addRelation(List<RelationKind> relations) {
        if (!relations.isEmpty()) {
            int size = relations.size();
            for (int i = 0; i < size; i++) {
                RelationKind relation = relations.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(relation.getValue())) {
                    mValues.put(Relation.NAME, relation.getValue());
                    mValues.put(ContactsContract.Data.MIMETYPE,
                            Relation.CONTENT_ITEM_TYPE);
                    if (mValues.size() > 0) {
                    addInsertOp();
                }
                }
            }
        }
        return this;
    }


    /**
     * Queues one GroupMembership row per entry, linking the contact to the group's row id.
     */
    public ContactOperations addGroupMembership(List<GroupMembershipKind> groups) {
        if (!groups.isEmpty()) {
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                GroupMembershipKind group = groups.get(i);
                mValues.clear();
                // Entries whose group id is -1 are skipped; any other value, including 0, is
                // written as the group row id.
                if (group.getGroupId() != -1) {
                    mValues.clear();
                    mValues.put(
                            ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,
                            group.getGroupId());
                    mValues.put(ContactsContract.Data.MIMETYPE,
                            GroupMembership.CONTENT_ITEM_TYPE);
                    if (mValues.size() > 0) {
                        addInsertOp();
                    }
                }
            }
        }
        return this;
    }


    /**
     * Queues one StructuredPostal row per address, copying each non-empty part.
     */
    public ContactOperations addStructuredPostal(List<StructuredPostalKind> addrs) {
        if (!addrs.isEmpty()) {
            int size = addrs.size();
            for (int i = 0; i < size; i++) {
                StructuredPostalKind addr = addrs.get(i);
                mValues.clear();
                if (!TextUtils.isEmpty(addr.getValue())) {
                    mValues.put(StructuredPostal.FORMATTED_ADDRESS,
                            addr.getValue());
                }
                if (!TextUtils.isEmpty(addr.getLabel())) {
                    mValues.put(StructuredPostal.LABEL, addr.getLabel());
                }
                if (!TextUtils.isEmpty(addr.getStreet())) {
                    mValues.put(StructuredPostal.STREET, addr.getStreet());
                }
                if (!TextUtils.isEmpty(addr.getPobox())) {
                    mValues.put(StructuredPostal.POBOX, addr.getPobox());
                }
                if (!TextUtils.isEmpty(addr.getNeighborhood())) {
                    mValues.put(StructuredPostal.NEIGHBORHOOD,
                            addr.getNeighborhood());
                }
                if (!TextUtils.isEmpty(addr.getCity())) {
                    mValues.put(StructuredPostal.CITY, addr.getCity());
                }
                if (!TextUtils.isEmpty(addr.getRegion())) {
                    mValues.put(StructuredPostal.REGION, addr.getRegion());
                }
                if (!TextUtils.isEmpty(addr.getPostcode())) {
                    mValues.put(StructuredPostal.POSTCODE, addr.getPostcode());
                }
                if (!TextUtils.isEmpty(addr.getCountry())) {
                    mValues.put(StructuredPostal.COUNTRY, addr.getCountry());
                }
                TextUtils.isEmpty(addr.getValue());
                // Type and MIMETYPE are written for every entry, so the size check below always
                // passes and an address whose text parts are all empty still produces a row.
                mValues.put(StructuredPostal.TYPE, addr.getType());
                mValues.put(ContactsContract.Data.MIMETYPE,
                        StructuredPostal.CONTENT_ITEM_TYPE);
                if (mValues.size() > 0) {
                   addInsertOp();
                }
            }
        }
        return this;
    }


    /**
     * Downloads the image at the URL on the calling thread and queues it as a Photo row; a null
     * URL or a failed download adds nothing.
     */
    public ContactOperations addAvatar(String url) {
        if (url != null) {
            byte[] data = downloadAvatar(url);
            if (data != null) {
                mValues.clear();
                mValues.put(Photo.PHOTO, data);
                mValues.put(ContactsContract.Data.MIMETYPE,
                        Photo.CONTENT_ITEM_TYPE);
                if (mValues.size() > 0) {
                addInsertOp();
                }
            }
        }
        return this;
    }

    /**
     * Shared builder for every insert in this class: the target URI gets the sync-adapter
     * parameter when requested and the yield flag is set on the operation.
     */
    public static ContentProviderOperation.Builder newInsertCpo(
            Uri contentUri, boolean isSyncOperation, boolean isYieldAllowed) {
        return ContentProviderOperation.newInsert(
                addCallerIsSyncAdapterParameter(contentUri, isSyncOperation))
                .withYieldAllowed(isYieldAllowed);
    }

    /**
     * Deletes raw contacts by id through the ContentResolver, always as a sync adapter; unlike the
     * add methods it applies the operations itself instead of queuing them.
     */
    public static void deleteContacts(List<Long> rawContactId, Context context) {
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < rawContactId.size(); i++) {
            // Each id becomes its own delete on the RawContacts URI with
            // caller_is_syncadapter=true, selected by _ID with the id bound as a string argument.
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newDelete(
                            RawContacts.CONTENT_URI
                                    .buildUpon()
                                    .appendQueryParameter(
                                            ContactsContract.CALLER_IS_SYNCADAPTER,
                                            "true").build()).withSelection(
                            RawContacts._ID + "=?",
                            new String[]{String.valueOf(rawContactId.get(i))});
            operationList.add(builder.build());
            // Flushes once the list passes 50, that is at 51 operations; 120 ids are applied as
            // 51, 51 and a final 18.
            if(operationList.size()>50) {
                try {
                    context.getContentResolver().applyBatch(
                            ContactsContract.AUTHORITY, operationList);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cleared even when applyBatch throws, so a failed chunk is dropped after its
                    // stack trace is printed and the loop goes on with the next ids.
                    operationList.clear();
                }
            }
        }

        // Applies whatever the loop left, fewer than 51 operations.
        try {
            context.getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, operationList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            operationList.clear();
        }
    }

    /**
     * Fetches the URL, decodes the response into a Bitmap and re-encodes it as JPEG at quality 95,
     * returning the bytes. Any exception from connecting, decoding or encoding is printed and
     * turned into a null return, which addAvatar treats as no photo.
     */
    public static byte[] downloadAvatar(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            connection.connect();
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeStream(
                        connection.getInputStream(), null, opts);
                // Initial capacity is the uncompressed size at four bytes per pixel, e.g. 40,000
                // bytes for a 100 by 100 image, so the JPEG output normally fits without the
                // buffer growing.
                ByteArrayOutputStream stream = new ByteArrayOutputStream(
                        bitmap.getWidth() * bitmap.getHeight() * 4);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
                stream.flush();
                stream.close();
                // The bitmap is released once its bytes are in the stream; reading the array after
                // close is allowed because closing a ByteArrayOutputStream has no effect.
                bitmap.recycle();
                return stream.toByteArray();
            } finally {
                // Runs whether decoding succeeds or throws, so the connection is released before
                // any exception reaches the outer catch.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
