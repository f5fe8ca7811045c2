/*
 * Holds one contact's detail rows in typed lists, plus sync bookkeeping, and renders them in three
 * text forms: a vCard 2.1-style string from toString, a JSON object from toJSONObject, and short
 * id-pairing records from getMApItem and getJsonMapItem. Each list getter creates its list on
 * first call, but the setters may store null, so every serializer helper checks for a null list
 * before reading it. toString and toJSONObject each pass eleven list kinds through one helper per
 * kind. Each helper sorts entries into buckets by an integer type code, then writes one line or
 * one array per non-empty bucket in a fixed order. isAllFieldEmpty and getPhoneHashCode read the
 * same fields to judge emptiness and to summarise the phones.
 */
package com.chinamobile.icloud.im.sync.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RawContact {
    /**
     * Each list field starts null and is replaced by an empty ArrayList the first time its getter
     * runs; a setter can put null back. The serializers treat null and empty alike, except
     * jsonAppendOrganization, which still writes its key for an empty list. comingCallShow and
     * sipAddress are read by none of toString, toJSONObject or isAllFieldEmpty.
     */
    private List<ComingCallShowKind> comingCallShow;
    private String avatarUrl;
    private List<EmailKind> emails;
    private List<EventKind> events;
    private List<GroupMembershipKind> groups;
    private List<IdentityKind> identitys;
    private List<ImKind> ims;
    private List<NoteKind> notes;
    private List<OrganizationKind> organizations;
    private List<PhoneKind> phones;
    private List<RelationKind> relations;
    private List<SipAddressKind> sipAddress;
    private List<StructuredPostalKind> structuredPostals;
    private List<WebsiteKind> websites;
    /**
     * There is no setter, so callers fill in the instance that getStructuredName creates. Once
     * that instance exists, toString always writes an N line for it, even when every part is
     * blank.
     */
    private StructuredNameKind structuredName;

    /**
     * Written first in the id records and sent as "value" by getJsonMapItem, paired with
     * serverContactId as "key".
     */
    private long contactId;
    /**
     * Sent as "contact_id" by toJSONObject only when non-zero, so 0 means the key is left out of
     * that output.
     */
    private long serverContactId;
    /**
     * Selects the leading word in getMApItem and toString; null, or a value other than the four
     * checked there, gives no word.
     */
    private SyncAction state;
    private boolean dirty;
    private boolean deleted;
    /**
     * version, dirty and deleted are only stored and returned; no method in this class reads them.
     */
    private int version;
    /**
     * hasPhoto, photoData, ringTone and avatarUrl are only stored and returned; no serializer
     * here, and not isAllFieldEmpty, reads them.
     */
    private boolean hasPhoto;
    private byte[] photoData;
    private String ringTone;

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    /**
     * Returns the stored array reference itself, so changes made through it show up in this
     * object.
     */
    public byte[] getPhotoData() {
        return photoData;
    }

    public void setPhotoData(byte[] photoData) {
        this.photoData = photoData;
    }

    public String getRingTone() {
        return ringTone;
    }

    public void setRingTone(String ringTone) {
        this.ringTone = ringTone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Every list getter follows this shape: it returns the live list, not a copy, so callers add
     * entries to it directly. The first call swaps a null field for a new empty list, which the
     * serializers then see as present but empty.
     */
    public List<ComingCallShowKind> getComingCallShow() {
        if(comingCallShow == null){
            comingCallShow = new ArrayList<ComingCallShowKind>();
        }
        return comingCallShow;
    }

    /**
     * Every list setter stores the given reference as it is. Passing null makes the next getter
     * call create a fresh empty list, and until then the serializers skip that kind.
     */
    public void setComingCallShow(List<ComingCallShowKind> comingCallShow) {
        this.comingCallShow = comingCallShow;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public List<EmailKind> getEmails() {

        if (emails == null) {
            emails = new ArrayList<EmailKind>();
        }
        return emails;
    }

    public void setEmails(List<EmailKind> emails) {
        this.emails = emails;
    }

    public List<EventKind> getEvents() {
        if (events == null) {
            events = new ArrayList<EventKind>();
        }
        return events;
    }

    public void setEvents(List<EventKind> events) {
        this.events = events;
    }

    public List<GroupMembershipKind> getGroups() {
        if (groups == null) {
            groups = new ArrayList<GroupMembershipKind>();
        }
        return groups;
    }

    public void setGroups(List<GroupMembershipKind> groups) {
        this.groups = groups;
    }

    public List<IdentityKind> getIdentitys() {
        if (identitys == null) {
            identitys = new ArrayList<IdentityKind>();
        }
        return identitys;
    }

    public void setIdentitys(List<IdentityKind> identitys) {
        this.identitys = identitys;
    }

    public List<ImKind> getIms() {
        if (ims == null) {
            ims = new ArrayList<ImKind>();
        }
        return ims;
    }

    public void setIms(List<ImKind> ims) {
        this.ims = ims;
    }

    public List<NoteKind> getNotes() {
        if (notes == null) {
            notes = new ArrayList<NoteKind>();
        }
        return notes;
    }

    public void setNotes(List<NoteKind> notes) {
        this.notes = notes;
    }

    public List<OrganizationKind> getOrganizations() {
        if (organizations == null) {
            organizations = new ArrayList<OrganizationKind>();
        }
        return organizations;
    }

    public void setOrganizations(List<OrganizationKind> organizations) {
        this.organizations = organizations;
    }

    public List<PhoneKind> getPhones() {
        if (phones == null) {
            phones = new ArrayList<PhoneKind>();
        }
        return phones;
    }

    public void setPhones(List<PhoneKind> phones) {
        this.phones = phones;
    }

    public List<RelationKind> getRelations() {
        if (relations == null) {
            relations = new ArrayList<RelationKind>();
        }
        return relations;
    }

    public void setRelations(List<RelationKind> relations) {
        this.relations = relations;
    }

    public List<SipAddressKind> getSipAddress() {
        if (sipAddress == null) {
            sipAddress = new ArrayList<SipAddressKind>();
        }
        return sipAddress;
    }

    public void setSipAddress(List<SipAddressKind> sipAddress) {
        this.sipAddress = sipAddress;
    }

    public List<StructuredPostalKind> getStructuredPostals() {
        if (structuredPostals == null) {
            structuredPostals = new ArrayList<StructuredPostalKind>();
        }
        return structuredPostals;
    }

    public void setStructuredPostals(List<StructuredPostalKind> structuredPostals) {
        this.structuredPostals = structuredPostals;
    }

    public List<WebsiteKind> getWebsites() {
        if (websites == null) {
            websites = new ArrayList<WebsiteKind>();
        }
        return websites;
    }

    public void setWebsites(List<WebsiteKind> websites) {
        this.websites = websites;
    }

    public SyncAction getState() {
        return state;
    }

    /**
     * No validation here. Any SyncAction, including null, is accepted; values other than ADD, REP,
     * DEL and EQUAL leave the records below without a prefix.
     */
    public void setState(SyncAction aState) {
        this.state = aState;
    }

    /**
     * Unlike the list getters, this lazily creates the name object and has no matching setter.
     * Calling it is enough to make toString emit an N line and to make toJSONObject try the seven
     * name keys.
     */
    public StructuredNameKind getStructuredName() {
        if (structuredName == null) {
            structuredName = new StructuredNameKind();
        }
        return structuredName;
    }

    /**
     * Builds {"key": serverContactId, "value": contactId} with both stored as numbers. Example:
     * contactId 12 and serverContactId 3400 give {"key":3400,"value":12}. Any JSONException from
     * put passes to the caller.
     */
    public JSONObject getJsonMapItem() throws JSONException {
        JSONObject jJsonObject = new JSONObject();
        jJsonObject.put("key", serverContactId);
        jJsonObject.put("value", contactId);
        return jJsonObject;
    }

    /**
     * Builds one record line "Word:contactId:serverContactId\n" for the four known states. For
     * null or any other state it returns an empty string. Example: state REP, contactId 12 and
     * serverContactId 3400 give "Replace:12:3400\n".
     */
    public String getMApItem() {
        StringBuilder aBuilder = new StringBuilder();
        if (state == SyncAction.ADD) {
            aBuilder.append("Add:");
        } else if (state == SyncAction.REP) {
            aBuilder.append("Replace:");
        } else if (state == SyncAction.DEL) {
            aBuilder.append("Delete:");
        } else if (state == SyncAction.EQUAL) {
            aBuilder.append("Equal:");
        } else {
            // Nothing has been appended yet, so this returns "" and the id part below is never
            // written for an unknown state.
            return aBuilder.toString();
        }

        // The local id comes before the server id here, the reverse of the key/value order in
        // getJsonMapItem.
        aBuilder.append(contactId).append(":").append(serverContactId).append("\n");
        return aBuilder.toString();
    }

    /**
     * Writes a header and then a vCard-style block. With a known state the header is
     * "Word:contactId:serverContactId"; otherwise it is only contactId. A colon follows and
     * BEGIN:VCARD joins the same line. Example: state null and contactId 7 start the text as
     * "7:BEGIN:VCARD". Property lines follow in the order of the helper calls below.
     */
    public String toString() {
        StringBuffer aBuffer = new StringBuffer();
        if (state == SyncAction.ADD) {
            aBuffer.append("Add:");
            aBuffer.append(contactId).append(":").append(serverContactId);
        } else if (state == SyncAction.REP) {
            aBuffer.append("Replace:");
            aBuffer.append(contactId).append(":").append(serverContactId);
        } else if (state == SyncAction.DEL) {
            aBuffer.append("Delete:");
            aBuffer.append(contactId).append(":").append(serverContactId);
        } else if (state == SyncAction.EQUAL) {
            aBuffer.append("Equal:");
            aBuffer.append(contactId).append(":").append(serverContactId);
        } else {
            // With no recognised state only the local id is written, so the server id never
            // appears in this case.
            aBuffer.append(contactId);
        }

        aBuffer.append(":");
        aBuffer.append("BEGIN:VCARD").append("\n");
        // The version line is fixed at 2.1 whatever the content; every later line ends with a
        // single "\n".
        aBuffer.append("VERSION:").append("2.1").append("\n");
        // This reads the field directly instead of calling getStructuredName, so no name object is
        // created here. The N line appears only if a caller created one earlier.
        if (structuredName != null) {
            aBuffer.append("N;CHARSET=UTF-8:").append(structuredName.toString()).append("\n");
        }
        // Each helper appends to aBuffer in place and returns nothing. A helper given a null field
        // writes nothing for that kind, so a never-touched kind leaves no trace.
        appendEmail(aBuffer, emails);
        appendEvent(aBuffer, events);
        appendGroupMembership(aBuffer, groups);
        appendIdentity(aBuffer, identitys);
        appendIm(aBuffer, ims);
        appendNote(aBuffer, notes);
        appendOrganization(aBuffer, organizations);
        appendRelation(aBuffer, relations);
        appendPhone(aBuffer, phones);
        appendStructuredPostal(aBuffer, structuredPostals);
        appendWebsite(aBuffer, websites);
        // The closing line is always written, even when no property lines came before it.
        aBuffer.append("END:VCARD").append("\n");
        return aBuffer.toString();
    }

    /**
     * Sorts phones into ten buckets by type code and writes each non-empty bucket as one TEL line.
     * Later values in the same bucket are joined with a backslash-slash separator. Every code from
     * 0 to 20 has a bucket; codes outside that range are dropped. Example: two type-2 values "123"
     * and "456" give the single line "TEL;CELL:123\/456".
     */
    public void appendPhone(StringBuffer aBuffer, List<PhoneKind> list) {
        if (list != null) {
            // A bucket stays null until its first value arrives. That null check decides both
            // whether the property name is written and whether the bucket is emitted at the end.
            StringBuffer homeTel = null;
            StringBuffer homeFax = null;
            StringBuffer workTel = null;
            StringBuffer workFax = null;
            StringBuffer mobile = null;
            StringBuffer pager = null;
            StringBuffer car = null;
            StringBuffer workMobile = null;
            StringBuffer otherTel = null;
            StringBuffer otherFax = null;
            int count = list.size();
            for (int i = 0; i < count; i++) {
                PhoneKind aKind = list.get(i);
                switch (aKind.type) {
                    case 5:
                        if (homeFax == null) {
                            homeFax = new StringBuffer();
                            homeFax.append("TEL;FAX;HOME:").append(aKind.value);
                        } else {
                            // The Java literal "\\/" is a backslash followed by a slash, so joined
                            // values read like "A\/B" inside one property.
                            homeFax.append("\\/").append(aKind.value);
                        }
                        break;
                    case 1:
                        if (homeTel == null) {
                            homeTel = new StringBuffer();
                            homeTel.append("TEL;VOICE;HOME:").append(aKind.value);
                        } else {
                            homeTel.append("\\/").append(aKind.value);
                        }
                        break;
                    case 2:
                        if (mobile == null) {
                            mobile = new StringBuffer();
                            mobile.append("TEL;CELL:").append(aKind.value);
                        } else {
                            mobile.append("\\/").append(aKind.value);
                        }
                        break;
                    case 6:
                        if (pager == null) {
                            pager = new StringBuffer();
                            pager.append("TEL;PAGER:").append(aKind.value);
                        } else {
                            pager.append("\\/").append(aKind.value);
                        }
                        break;
                    case 13:
                        if (otherFax == null) {
                            otherFax = new StringBuffer();
                            otherFax.append("TEL;FAX;OTHER:").append(aKind.value);
                        } else {
                            otherFax.append("\\/").append(aKind.value);
                        }
                        break;
                    case 4:
                        if (workFax == null) {
                            workFax = new StringBuffer();
                            workFax.append("TEL;FAX;WORK:").append(aKind.value);
                        } else {
                            workFax.append("\\/").append(aKind.value);
                        }
                        break;
                    case 17:
                        if (workMobile == null) {
                            workMobile = new StringBuffer();
                            workMobile.append("TEL;CELL;WORK:").append(aKind.value);
                        } else {
                            workMobile.append("\\/").append(aKind.value);
                        }
                        break;
                    case 3:
                        if (workTel == null) {
                            workTel = new StringBuffer();
                            workTel.append("TEL;VOICE;WORK:").append(aKind.value);
                        } else {
                            workTel.append("\\/").append(aKind.value);
                        }
                        break;
                    // Twelve codes share this TEL;VOICE;OTHER bucket. Their values are joined in
                    // list order, so the line alone cannot tell which original code each value
                    // had.
                    case 0:
                    case 7:
                    case 8:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                    case 16:
                    case 18:
                    case 19:
                    case 20:
                        if (otherTel == null) {
                            otherTel = new StringBuffer();
                            otherTel.append("TEL;VOICE;OTHER:").append(aKind.value);
                        } else {
                            otherTel.append("\\/").append(aKind.value);
                        }
                        break;
                    case 9:
                        if (car == null) {
                            car = new StringBuffer();
                            car.append("TEL;CAR:").append(aKind.value);
                        } else {
                            car.append("\\/").append(aKind.value);
                        }
                        break;
                }
            }
            // Buckets are emitted in this fixed order, not in switch or list order: home voice,
            // cell, work voice, work fax, home fax, pager, work cell, other voice, other fax, car.
            // Moving these blocks changes the output text.
            if (homeTel != null) {
                aBuffer.append(homeTel.toString()).append("\n");
            }
            if (mobile != null) {
                aBuffer.append(mobile.toString()).append("\n");
            }
            if (workTel != null) {
                aBuffer.append(workTel.toString()).append("\n");
            }
            if (workFax != null) {
                aBuffer.append(workFax.toString()).append("\n");
            }
            if (homeFax != null) {
                aBuffer.append(homeFax.toString()).append("\n");
            }

            if (pager != null) {
                aBuffer.append(pager.toString()).append("\n");
            }
            if (workMobile != null) {
                // Appending the StringBuffer itself adds its current text, the same as calling
                // toString on it as the blocks above do.
                aBuffer.append(workMobile).append("\n");
            }
            if (otherTel != null) {
                aBuffer.append(otherTel).append("\n");
            }
            if (otherFax != null) {
                aBuffer.append(otherFax).append("\n");
            }
            if (car != null) {
                aBuffer.append(car).append("\n");
            }
        }
    }

    /**
     * Uses the same bucketing as appendPhone with three buckets. Code 1 goes to EMAIL;HOME, 2 to
     * EMAIL;WORK, and 0, 3 and 4 to EMAIL;OTHER; any other code is dropped. Lines come out in the
     * order home, work, other. jsonAppendEmail maps codes 0 and 4 differently, so the two outputs
     * can disagree for the same list.
     */
    public void appendEmail(StringBuffer aBuffer, List<EmailKind> list) {
        if (list != null) {
            StringBuffer homeMail = null;
            StringBuffer workMail = null;
            StringBuffer otherMail = null;
            int count = list.size();
            for (int i = 0; i < count; i++) {
                EmailKind aKind = list.get(i);
                switch (aKind.getType()) {
                    case 1:
                        if (homeMail == null) {
                            homeMail = new StringBuffer();
                            homeMail.append("EMAIL;HOME:").append(aKind.value);
                        } else {
                            homeMail.append("\\/").append(aKind.value);
                        }
                        break;
                    case 0:
                    case 3:
                    case 4:
                        if (otherMail == null) {
                            otherMail = new StringBuffer();
                            otherMail.append("EMAIL;OTHER:").append(aKind.value);
                        } else {
                            otherMail.append("\\/").append(aKind.value);
                        }
                        break;
                    case 2:
                        if (workMail == null) {
                            workMail = new StringBuffer();
                            workMail.append("EMAIL;WORK:").append(aKind.value);
                        } else {
                            workMail.append("\\/").append(aKind.value);
                        }
                        break;
                }

            }
            if (homeMail != null) {
                aBuffer.append(homeMail.toString()).append("\n");
            }
            if (workMail != null) {
                aBuffer.append(workMail.toString()).append("\n");
            }
            if (otherMail != null) {
                aBuffer.append(otherMail.toString()).append("\n");
            }

        }
    }

    /**
     * Keeps only protocol codes 4 and 1 and writes them as X-QQ and X-MSN lines; every other
     * protocol is dropped. The X-MSN line is written before X-QQ, even when QQ entries come first
     * in the list.
     */
    public void appendIm(StringBuffer aBuffer, List<ImKind> list) {
        if (list != null) {
            StringBuffer msnIm = null;
            StringBuffer qgIm = null;
            int count = list.size();

            for (int i = 0; i < count; i++) {
                ImKind aKind = list.get(i);
                if (aKind.getProtocol() == 4) {
                    if (qgIm == null) {
                        qgIm = new StringBuffer();
                        qgIm.append("X-QQ:").append(aKind.value);
                    } else {
                        qgIm.append("\\/").append(aKind.value);
                    }
                } else if (aKind.getProtocol() == 1) {
                    if (msnIm == null) {
                        msnIm = new StringBuffer();
                        msnIm.append("X-MSN:").append(aKind.value);
                    } else {
                        msnIm.append("\\/").append(aKind.value);
                    }
                }
            }
            if (msnIm != null) {
                aBuffer.append(msnIm.toString()).append("\n");
            }
            if (qgIm != null) {
                aBuffer.append(qgIm.toString()).append("\n");
            }
        }
    }

    /**
     * Writes only relation codes 3 and 14, as X-CHILD and X-SPOUSE, with the child line first.
     * Several values of one code share a line, joined by the backslash-slash separator; other
     * codes are dropped.
     */
    public void appendRelation(StringBuffer aBuffer, List<RelationKind> list) {
        if (list != null) {
            StringBuffer child = null;
            StringBuffer spouse = null;
            int count = list.size();
            for (int i = 0; i < count; i++) {
                RelationKind aKind = list.get(i);
                switch (aKind.getType()) {
                    case 3:
                        if (child == null) {
                            child = new StringBuffer();
                            child.append("X-CHILD:").append(aKind.value);
                        } else {
                            child.append("\\/").append(aKind.value);
                        }
                        break;
                    case 14:
                        if (spouse == null) {
                            spouse = new StringBuffer();
                            spouse.append("X-SPOUSE:").append(aKind.value);
                        } else {
                            spouse.append("\\/").append(aKind.value);
                        }
                        break;
                }
            }
            if (child != null) {
                aBuffer.append(child).append("\n");
            }
            if (spouse != null) {
                aBuffer.append(spouse).append("\n");
            }
        }
    }

    /**
     * Unlike the other helpers, there is no branch for a second value. Only the first type-1 event
     * becomes X-ANNIV and only the first type-3 event becomes BDAY; later events of the same type
     * are ignored. Example: type-3 values "A" then "B" give just "BDAY:A".
     */
    public void appendEvent(StringBuffer aBuffer, List<EventKind> list) {
        if (list != null) {
            StringBuffer anniversary = null;
            StringBuffer birthday = null;
            int count = list.size();
            for (int i = 0; i < count; i++) {
                EventKind aKind = list.get(i);
                switch(aKind.getType()) {
                    case 1:
                        if (anniversary == null) {
                            anniversary = new StringBuffer();
                            anniversary.append("X-ANNIV:").append(aKind.value);
                        }
                        break;
                    case 3:
                        if (birthday == null) {
                            birthday = new StringBuffer();
                            birthday.append("BDAY:").append(aKind.value);
                        }
                        break;
                }
            }
            if (anniversary != null) {
                aBuffer.append(anniversary).append("\n");
            }
            if (birthday != null) {
                aBuffer.append(birthday).append("\n");
            }
        }
    }

    /**
     * Writes each entry's group source on one X-GID line. Null and empty sources are skipped so
     * they leave no empty slot between separators; if every source is skipped, no line is written.
     */
    public void appendGroupMembership(StringBuffer aBuffer, List<GroupMembershipKind> list) {
        if (list != null) {
            StringBuffer groupSource = null;
            int count = list.size();
            for (int i = 0; i < count; i++) {
                GroupMembershipKind aKind = list.get(i);
                if (aKind.getGroupSource() != null
                        && !aKind.getGroupSource().equals("")) {
                    if (groupSource == null) {
                        groupSource = new StringBuffer();
                        groupSource.append("X-GID:").append(aKind.getGroupSource());
                    } else {
                        groupSource.append("\\/").append(aKind.getGroupSource());
                    }
                }
            }
            if (groupSource != null) {
                aBuffer.append(groupSource.toString()).append("\n");
            }
        }
    }

    public void appendIdentity(StringBuffer aBuffer, List<IdentityKind> list) {
        if (list != null) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
            }
        }
    }

    /**
     * Null and empty note values are skipped. The rest are joined on a single NOTE line, so line
     * breaks inside a note value would go into the output unchanged.
     */
    public void appendNote(StringBuffer aBuffer, List<NoteKind> list) {
        if (list != null) {
            StringBuffer note = null;
            int count = list.size();
            for (int i = 0; i < count; i++) {
                NoteKind aKind = list.get(i);
                if (aKind.getValue() != null && !aKind.getValue().equals("")) {
                    if (note == null) {
                        note = new StringBuffer();
                        note.append("NOTE:").append(aKind.value);
                    } else {
                        note.append("\\/").append(aKind.value);
                    }
                }
            }
            if (note != null) {
                aBuffer.append(note.toString()).append("\n");
            }
        }
    }

    /**
     * Every organization goes on one ORG line whatever its type. Each is rendered by its own
     * toString and joined with the backslash-slash separator, so the format of each part comes
     * from OrganizationKind.
     */
    public void appendOrganization(StringBuffer aBuffer, List<OrganizationKind> list) {
        if (list != null) {
            StringBuffer organization = null;
            int count = list.size();
            for (int i = 0; i < count; i++) {
                OrganizationKind aKind = list.get(i);
                if (organization == null) {
                    organization = new StringBuffer();
                    organization.append("ORG:").append(aKind.toString());
                } else {
                    organization.append("\\/").append(aKind.toString());
                }
            }
            if (organization != null) {
                aBuffer.append(organization.toString()).append("\n");
            }
        }
    }

    /**
     * Addresses are bucketed by code: 1 home, 2 work, 0 and 3 other; any other code is dropped.
     * Each entry is rendered by its own toString. Lines come out home, work, other.
     */
    public void appendStructuredPostal(StringBuffer aBuffer, List<StructuredPostalKind> list) {
        if (list != null) {
            StringBuffer homeAdr = null;
            StringBuffer workAdr = null;
            StringBuffer otherAdr = null;
            int count = list.size();
            for (int i = 0; i < count; i++) {
                StructuredPostalKind aKind = list.get(i);
                switch (aKind.getType()) {
                    case 1:
                        if (homeAdr == null) {
                            homeAdr = new StringBuffer();
                            homeAdr.append("ADR;HOME:").append(aKind.toString());
                        } else {
                            homeAdr.append("\\/").append(aKind.toString());
                        }
                        break;
                    case 0:
                    case 3:
                        if (otherAdr == null) {
                            otherAdr = new StringBuffer();
                            otherAdr.append("ADR;OTHER:").append(aKind.toString());
                        } else {
                            otherAdr.append("\\/").append(aKind.toString());
                        }
                        break;
                    case 2:
                        if (workAdr == null) {
                            workAdr = new StringBuffer();
                            workAdr.append("ADR;WORK:").append(aKind.toString());
                        } else {
                            workAdr.append("\\/").append(aKind.toString());
                        }
                        break;
                }
            }
            if (homeAdr != null) {
                aBuffer.append(homeAdr).append("\n");
            }
            if (workAdr != null) {
                aBuffer.append(workAdr).append("\n");
            }
            if (otherAdr != null) {
                aBuffer.append(otherAdr).append("\n");
            }
        }
    }

    /**
     * Code 1 goes to a plain URL line, 4 to URL;HOME, 5 to URL;WORK, and 0, 2, 3, 6 and 7 to
     * URL;OTHER; any other code is dropped. Lines are written in the order plain, home, work,
     * other.
     */
    public void appendWebsite(StringBuffer aBuffer, List<WebsiteKind> list) {
        if (list != null) {
            StringBuffer url = null;
            StringBuffer homeUrl = null;
            StringBuffer otherUrl = null;
            StringBuffer workUrl = null;
            int count = list.size();
            for (int i = 0; i < count; i++) {
                WebsiteKind aKind = list.get(i);
                switch (aKind.getType()) {
                    case 0:
                    case 2:
                    case 3:
                    case 6:
                    case 7:
                        if (otherUrl == null) {
                            otherUrl = new StringBuffer();
                            otherUrl.append("URL;OTHER:").append(aKind.value);
                        } else {
                            otherUrl.append("\\/").append(aKind.value);
                        }
                        break;
                    case 4:
                        if (homeUrl == null) {
                            homeUrl = new StringBuffer();
                            homeUrl.append("URL;HOME:").append(aKind.value);
                        } else {
                            homeUrl.append("\\/").append(aKind.value);
                        }
                        break;
                    case 1:
                        if (url == null) {
                            url = new StringBuffer();
                            url.append("URL:").append(aKind.value);
                        } else {
                            url.append("\\/").append(aKind.value);
                        }
                        break;
                    case 5:
                        if (workUrl == null) {
                            workUrl = new StringBuffer();
                            workUrl.append("URL;WORK:").append(aKind.value);
                        } else {
                            workUrl.append("\\/").append(aKind.value);
                        }
                        break;
                }
            }
            if (url != null) {
                aBuffer.append(url).append("\n");
            }
            if (homeUrl != null) {
                aBuffer.append(homeUrl).append("\n");
            }
            if (workUrl != null) {
                aBuffer.append(workUrl).append("\n");
            }
            if (otherUrl != null) {
                aBuffer.append(otherUrl).append("\n");
            }
        }
    }

    /**
     * Sums each phone's hashCodeEx, so reordering the list leaves the result unchanged, and int
     * overflow simply wraps around. A null list and an empty list both give 0. Example: two phones
     * whose hashCodeEx values are 10 and 25 give 35 in either order.
     */
    public int getPhoneHashCode() {
        if (phones == null) {
            return 0;
        } else {
            int result = 0;
            for (PhoneKind phone : phones) {
                result += phone.hashCodeEx();
            }
            return result;
        }
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getServerContactId() {
        return serverContactId;
    }

    /**
     * toJSONObject and getJsonMapItem read this at call time, so it must be set before those are
     * called for the server id to appear.
     */
    public void setServerContactId(long serverContactId) {
        this.serverContactId = serverContactId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public String toJsonString() {
        StringBuffer aBuffer = new StringBuffer();
        return aBuffer.toString();

    }

    /**
     * Builds the JSON form: an optional contact_id, seven name keys when a name object exists,
     * then keys added by each jsonAppend helper. Name values come straight from the getters, and
     * org.json's put removes the key for a null value, so missing name parts leave no key. A
     * JSONException in the name block is printed and skips the remaining name keys, but the list
     * helpers still run.
     */
    public JSONObject toJSONObject() {
        JSONObject jJsonObject = new JSONObject();
        try {
            // The id is sent as a decimal string built by concatenation; for example 3400 becomes
            // "3400".
            if (serverContactId != 0) {
                jJsonObject.put("contact_id", "" + serverContactId);
            }
            if (structuredName != null) {
                jJsonObject.put("name", structuredName.getDisplayName());
                jJsonObject.put("family_name", structuredName.getFamilyName());
                jJsonObject.put("given_name", structuredName.getGivenName());
                jJsonObject.put("middle_name", structuredName.getMiddleName());
                jJsonObject.put("nick_name", structuredName.getNickName());
                jJsonObject.put("prefix", structuredName.getPrefix());
                jJsonObject.put("suffix", structuredName.getSuffix());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each helper adds keys to jJsonObject in place. A helper that finds no matching entries
        // adds nothing, except jsonAppendOrganization, which adds "org" whenever its list exists.
        jsonAppendEmail(jJsonObject, emails);
        jsonAppendEvent(jJsonObject, events);
        jsonAppendGroupMembership(jJsonObject, groups);
        jsonAppendIdentity(jJsonObject, identitys);
        jsonAppendIm(jJsonObject, ims);
        jsonAppendNote(jJsonObject, notes);
        jsonAppendOrganization(jJsonObject, organizations);
        jsonAppendRelation(jJsonObject, relations);
        jsonAppendPhone(jJsonObject, phones);
        jsonAppendStructuredPostal(jJsonObject, structuredPostals);
        jsonAppendWebsite(jJsonObject, websites);
        return jJsonObject;

    }

    /**
     * Uses the same ten type buckets as appendPhone, but each bucket becomes a JSON array of raw
     * values under its own key; for example type 2 goes to "mobile" and 17 to "work_mobile". It
     * reads and walks the phones field, so its contents decide the result rather than the list
     * argument. Empty buckets add no key.
     */
    public void jsonAppendPhone(JSONObject jJsonObject, List<PhoneKind> list) {
        if (phones != null) {
            JSONArray homeTel = new JSONArray();
            JSONArray homeFax = new JSONArray();
            JSONArray workTel = new JSONArray();
            JSONArray workFax = new JSONArray();
            JSONArray mobile = new JSONArray();
            JSONArray pager = new JSONArray();
            JSONArray car = new JSONArray();
            JSONArray workMobile = new JSONArray();
            JSONArray otherTel = new JSONArray();
            JSONArray otherFax = new JSONArray();
            int count = phones.size();
            for (int i = 0; i < count; i++) {
                PhoneKind aKind = phones.get(i);
                switch (aKind.type) {
                    case 5:
                        homeFax.put(aKind.value);
                        break;
                    case 1:
                        homeTel.put(aKind.value);
                        break;
                    case 2:
                        mobile.put(aKind.value);
                        break;
                    case 6:
                        pager.put(aKind.value);
                        break;
                    case 13:
                        otherFax.put(aKind.value);
                        break;
                    case 4:
                        workFax.put(aKind.value);
                        break;
                    case 17:
                        workMobile.put(aKind.value);
                        break;
                    case 3:
                        workTel.put(aKind.value);
                        break;
                    case 0:
                    case 7:
                    case 8:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                    case 16:
                    case 18:
                    case 19:
                    case 20:
                        otherTel.put(aKind.value);
                        break;
                    case 9:
                        car.put(aKind.value);
                        break;
                    default:
                        break;
                }
            }
            // A failing put is printed and stops only the remaining keys of this helper; keys
            // already put stay in the object.
            try {
                if (mobile.length() > 0) {
                    jJsonObject.put("mobile", mobile);
                }
                if (workMobile.length() > 0) {
                    jJsonObject.put("work_mobile", workMobile);
                }
                if (homeTel.length() > 0) {
                    jJsonObject.put("home_tel", homeTel);
                }
                if (workTel.length() > 0) {
                    jJsonObject.put("work_tel", workTel);
                }
                if (otherTel.length() > 0) {
                    jJsonObject.put("other_tel", otherTel);
                }
                if (car.length() > 0) {
                    jJsonObject.put("car_tel", car);
                }
                if (homeFax.length() > 0) {
                    jJsonObject.put("home_fax", homeFax);
                }
                if (workFax.length() > 0) {
                    jJsonObject.put("work_fax", workFax);
                }
                if (otherFax.length() > 0) {
                    jJsonObject.put("other_fax", otherFax);
                }
                if (pager.length() > 0) {
                    jJsonObject.put("pager", pager);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The buckets differ from appendEmail. Code 0 is skipped entirely, 4 goes to the "email" key,
     * 1 to home_mail, 2 to work_mail, and every other code, 3 included, goes to other_mail.
     * Example: a type-4 value "A" and a type-3 value "B" give {"email":["A"],"other_mail":["B"]}.
     */
    public void jsonAppendEmail(JSONObject jJsonObject, List<EmailKind> list) {
        if (list != null) {
            JSONArray homeMail = new JSONArray();
            JSONArray workMail = new JSONArray();
            JSONArray otherMail = new JSONArray();
            JSONArray mobileMail = new JSONArray();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                EmailKind aKind = list.get(i);
                switch (aKind.getType()) {
                    case 0:
                        break;
                    case 1:
                        homeMail.put(aKind.value);
                        break;
                    case 4:
                        mobileMail.put(aKind.value);
                        break;
                    case 2:
                        workMail.put(aKind.value);
                        break;
                    default:
                        if (aKind.value == null) {
                            // Inside the switch, continue moves on to the next list entry. A null
                            // value therefore never reaches other_mail; the other buckets have no
                            // such check.
                            continue;
                        }
                        otherMail.put(aKind.value);
                        break;
                }

            }
            try {
                if (mobileMail.length() > 0) {
                    // The key order here does not matter in the resulting object; each array is
                    // put only when it has at least one value.
                    jJsonObject.put("email", mobileMail);
                }
                if (homeMail.length() > 0) {
                    jJsonObject.put("home_mail", homeMail);
                }
                if (workMail.length() > 0) {
                    jJsonObject.put("work_mail", workMail);
                }
                if (otherMail.length() > 0) {
                    jJsonObject.put("other_mail", otherMail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Like appendIm, protocol 4 values go to "qq" and protocol 1 values to "msn"; other protocols
     * are dropped. It reads the ims field, so the list argument does not change the outcome.
     */
    public void jsonAppendIm(JSONObject jJsonObject, List<ImKind> list) {
        if (ims != null) {

            JSONArray qq = new JSONArray();
            JSONArray msn = new JSONArray();
            int count = ims.size();

            for (int i = 0; i < count; i++) {
                ImKind aKind = ims.get(i);
                if (aKind.getProtocol() == 4) {
                    qq.put(aKind.value);
                } else if (aKind.getProtocol() == 1) {
                    msn.put(aKind.value);
                }
            }

            try {
                if (qq.length() > 0) {
                    jJsonObject.put("qq", qq);
                }
                if (msn.length() > 0) {
                    jJsonObject.put("msn", msn);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void jsonAppendRelation(JSONObject jJsonObject, List<RelationKind> list) {
    }

    /**
     * Type-1 values go to "anniversary" and type-3 values to "birthday", keeping every value,
     * whereas appendEvent keeps only the first. Other types are ignored. It reads the events field
     * rather than the argument.
     */
    public void jsonAppendEvent(JSONObject jJsonObject, List<EventKind> list) {
        if (events != null) {
            JSONArray anniversary = new JSONArray();
            JSONArray birthday = new JSONArray();
            int count = events.size();
            for (int i = 0; i < count; i++) {
                EventKind aKind = events.get(i);
                switch (aKind.getType()) {
                    case 1:
                        anniversary.put(aKind.value);
                        break;
                    case 3:
                        birthday.put(aKind.value);
                        break;
                    default:
                        break;
                }
                try {
                    if (birthday.length() > 0) {
                        jJsonObject.put("birthday", birthday);
                    }

                    if (anniversary.length() > 0) {
                        jJsonObject.put("anniversary", anniversary);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Collects the non-null, non-empty group sources into one "group_name" array, the same filter
     * as appendGroupMembership; with no such sources the key is not added.
     */
    public void jsonAppendGroupMembership(JSONObject jJsonObject, List<GroupMembershipKind> list) {
        if (list != null) {
            JSONArray groupSource = new JSONArray();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                GroupMembershipKind aKind = list.get(i);
                if (aKind.getGroupSource() != null
                        && !aKind.getGroupSource().equals("")) {
                    groupSource.put(aKind.getGroupSource());
                }
            }
            try {
                if (groupSource.length() > 0) {
                    jJsonObject.put("group_name", groupSource);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void jsonAppendIdentity(JSONObject jJsonObject, List<IdentityKind> list) {
    }

    /**
     * Non-empty note values go into a single "note" array, the same filter as appendNote. It reads
     * the notes field rather than the argument.
     */
    public void jsonAppendNote(JSONObject jJsonObject, List<NoteKind> list) {
        if (notes != null) {
            JSONArray note = new JSONArray();

            int count = notes.size();
            for (int i = 0; i < count; i++) {
                NoteKind aKind = notes.get(i);
                if (aKind.getValue() != null && !aKind.getValue().equals("")) {
                    note.put(aKind.value);
                }
            }

            try {
                if (note.length() > 0) {
                    jJsonObject.put("note", note);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each organization's own toJsonObject goes into "org" with no type filter. Unlike the other
     * helpers, "org" is put even when the array is empty, so a contact whose getOrganizations was
     * merely called gets "org": []. It reads the organizations field.
     */
    public void jsonAppendOrganization(JSONObject jJsonObject, List<OrganizationKind> list) {
        if (organizations != null) {
            JSONArray organization = new JSONArray();
            int count = organizations.size();
            for (int i = 0; i < count; i++) {
                OrganizationKind aKind = organizations.get(i);
                organization.put(aKind.toJsonObject());
            }
            try {
                jJsonObject.put("org", organization);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the list argument and the same code mapping as appendStructuredPostal. Each entry's
     * toJsonObject goes into home_address, work_address or other_address, and codes outside 0 to 3
     * are dropped.
     */
    public void jsonAppendStructuredPostal(JSONObject jJsonObject, List<StructuredPostalKind> list) {
        if (list != null) {
            JSONArray homeAdr = new JSONArray();
            JSONArray workAdr = new JSONArray();
            JSONArray otherAdr = new JSONArray();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                StructuredPostalKind aKind = list.get(i);
                switch (aKind.getType()) {
                    case 1:
                        homeAdr.put(aKind.toJsonObject());
                        break;
                    case 0:
                    case 3:
                        otherAdr.put(aKind.toJsonObject());
                        break;
                    case 2:
                        workAdr.put(aKind.toJsonObject());
                        break;
                }
            }
            try {
                if (homeAdr.length() > 0) {
                    jJsonObject.put("home_address", homeAdr);
                }
                if (workAdr.length() > 0) {
                    jJsonObject.put("work_address", workAdr);
                }

                if (otherAdr.length() > 0) {
                    jJsonObject.put("other_address", otherAdr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same code mapping as appendWebsite; plain type-1 values go under "website". It
     * reads the websites field, so the argument does not change the result.
     */
    public void jsonAppendWebsite(JSONObject jJsonObject, List<WebsiteKind> list) {
        if (websites != null) {
            JSONArray url = new JSONArray();
            JSONArray homeUrl = new JSONArray();
            JSONArray otherUrl = new JSONArray();
            JSONArray workUrl = new JSONArray();
            int count = websites.size();
            for (int i = 0; i < count; i++) {
                WebsiteKind aKind = websites.get(i);
                switch (aKind.getType()) {
                    case 0:
                    case 2:
                    case 3:
                    case 6:
                    case 7:
                        otherUrl.put(aKind.value);
                        break;
                    case 4:
                        homeUrl.put(aKind.value);
                        break;
                    case 1:
                        url.put(aKind.value);
                        break;
                    case 5:
                        workUrl.put(aKind.value);
                        break;
                    default:
                        break;
                }
            }
            try {
                if (url.length() > 0) {
                    jJsonObject.put("website", url);
                }
                if (workUrl.length() > 0) {
                    jJsonObject.put("work_website", workUrl);
                }
                if (homeUrl.length() > 0) {
                    jJsonObject.put("home_website", homeUrl);
                }
                if (otherUrl.length() > 0) {
                    jJsonObject.put("other_website", otherUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false as soon as any name part is non-empty by TextUtils.isEmpty, or any of eleven
     * lists holds an entry. List entries count even if their values are blank, so a contact with
     * one phone of empty value is not empty. comingCallShow, sipAddress, avatarUrl and the photo
     * fields are not checked. An exception thrown during the checks leaves empty false, so the
     * method then returns false.
     */
    public boolean isAllFieldEmpty() {
        boolean empty = false;
        try {
            // This reads the field directly, so a name object that was never created counts as
            // empty and is not created by this check.
            if (this.structuredName != null) {
                if (!TextUtils.isEmpty(structuredName.getDisplayName())) {
                    return false;
                }
                if (!TextUtils.isEmpty(structuredName.getFamilyName())) {
                    return false;
                }
                if (!TextUtils.isEmpty(structuredName.getGivenName())) {
                    return false;
                }
                if (!TextUtils.isEmpty(structuredName.getMiddleName())) {
                    return false;
                }
                if (!TextUtils.isEmpty(structuredName.getNickName())) {
                    return false;
                }
                if (!TextUtils.isEmpty(structuredName.getPrefix())) {
                    return false;
                }
                if (!TextUtils.isEmpty(structuredName.getSuffix())) {
                    return false;
                }
            }
            // Only the list size is checked, not the values, and a list created empty by its
            // getter passes as empty.
            if (phones != null && phones.size()>0){
                return false;
            }
            if (emails != null && emails.size()>0){
                return false;
            }
            if (events != null && events.size()>0){
                return false;
            }
            if (groups != null && groups.size()>0){
                return false;
            }
            if (identitys != null && identitys.size()>0){
                return false;
            }
            if (ims != null && ims.size()>0){
                return false;
            }
            if (notes != null && notes.size()>0){
                return false;
            }
            if (organizations != null && organizations.size()>0){
                return false;
            }
            if (relations != null && relations.size()>0){
                return false;
            }
            if (structuredPostals != null && structuredPostals.size()>0){
                return false;
            }
            if (websites != null && websites.size()>0){
                return false;
            }
            // Reached only when no name part and no list gave content.
            empty = true;
        } catch (Exception e) {

        }

        return empty;
    }

    /**
     * Starts at -1 and is only stored and returned; no other method in this class reads it.
     */
    private int dateType = -1;

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }
}
