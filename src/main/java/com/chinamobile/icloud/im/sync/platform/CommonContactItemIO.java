/*
 * Copies a raw contact's rows from the Android contacts Data table into a RawContact and queues
 * the RawContact's parts back through ContactOperations. readContactsData queries every Data row
 * of the contact and hands each to loadContactItem, which picks a branch by the row's MIME type
 * and maps its numbered DATA columns into a model object. List-valued kinds are appended to the
 * contact's lists, while name and nickname rows set fields on the one structured name. A single
 * shared instance is used, and it has no instance state.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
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
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;

public class CommonContactItemIO extends AbsContactItemIO{
	
	/**
	 * Created eagerly when the class loads; the private constructor keeps other instances from
	 * being made.
	 */
	private static final CommonContactItemIO singleObject = new CommonContactItemIO();
	private CommonContactItemIO(){}
	
	/**
	 * Returns the shared instance; with no instance state, one object serves every caller.
	 */
	public static CommonContactItemIO getInstance(){
		
		return singleObject;
	}
	
	/**
	 * Expects the cursor to be on a row and to carry the Data columns. Rows whose MIME type
	 * matches no branch, and photo rows, add nothing; a null MIME type would throw
	 * NullPointerException at the first equals call.
	 */
	public void loadContactItem(ContentResolver resolver, Cursor cursor, RawContact contact) {
    			
		// Indices are looked up by column name per row; further DATA columns used by some branches
		// are looked up inside those branches.
		int idx_mimetype 	= cursor.getColumnIndex( Data.MIMETYPE );
        int idx_data1 		= cursor.getColumnIndex( Data.DATA1 );
        int idx_data2 		= cursor.getColumnIndex( Data.DATA2 );
        int idx_contactsId 	= cursor.getColumnIndex( Data.RAW_CONTACT_ID );
        int idx_record1 	= cursor.getColumnIndex( Data.DATA14 );
        int idx_record2 	= cursor.getColumnIndex( Data.DATA15 );
        // DATA3 is read as the phone label in the phone branch.
        int idx_record3 	= cursor.getColumnIndex( Data.DATA3 );

        String mimetype = cursor.getString( idx_mimetype );
                
        // Email: DATA1 is the address and DATA2 the type code.
        if ( mimetype.equals( CommonDataKinds.Email.CONTENT_ITEM_TYPE ) ) {
            String email = cursor.getString( idx_data1 );
            int type = cursor.getInt( idx_data2 );

            EmailKind oe = new EmailKind();
            oe.setAddress( email );
            oe.setType( type );

            contact.getEmails().add( oe );

        } else if ( mimetype.equals( CommonDataKinds.Event.CONTENT_ITEM_TYPE ) ) {
            // Event: DATA1 is the start date text and DATA2 the type code.
            String startDate = cursor.getString( idx_data1 );
            int type = cursor.getInt( idx_data2 );

            EventKind oe = new EventKind();
            oe.setStartDate( startDate );
            oe.setType( type );
            contact.getEvents().add( oe );

        } else if ( mimetype.equals( CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE ) ) {
            // DATA1 holds the group row id; the name is looked up through ContactAccessor, and a
            // null or empty name ends the method so the membership is dropped.
            int groupId = cursor.getInt( idx_data1 );

            ContactAccessor ca = ContactAccessor.getInstance();

            String groupName = ca.getGroupName( resolver, groupId );

            if ( groupName == null || groupName.equals( "" ) ) {
                return;
            }

            GroupMembershipKind oe = new GroupMembershipKind();
            oe.setGroupId( groupId );
            oe.setGroupSource( groupName );
            contact.getGroups().add( oe );

        } else if ( mimetype.equals( CommonDataKinds.Identity.CONTENT_ITEM_TYPE ) ) {
            // Identity: DATA1 is the identity and DATA2, read as text, the namespace.
            String identity = cursor.getString( idx_data1 );
            String namespace = cursor.getString( idx_data2 );

            IdentityKind oe = new IdentityKind();
            oe.setIdentity( identity );
            oe.setNamespace( namespace );
            contact.getIdentitys().add( oe );

        } else if ( mimetype.equals( CommonDataKinds.Im.CONTENT_ITEM_TYPE ) ) {
            int type = cursor.getInt( idx_data2 );
            String impp = cursor.getString( idx_data1 );

            int _type = type;

            ImKind oe = new ImKind();
            oe.setValue( impp );
            oe.setType( _type );
            // The IM protocol comes from DATA5 as an int, its index found by name on each call.
            oe.setProtocol( cursor.getInt( cursor.getColumnIndex( Data.DATA5 ) ) );
            contact.getIms().add( oe );

        } else if ( mimetype.equals( CommonDataKinds.Nickname.CONTENT_ITEM_TYPE ) ) {
            int type = cursor.getInt( idx_data2 );
            String nickname = cursor.getString( idx_data1 );

            // Nickname is a field of the shared structured name, so with several nickname rows the
            // last one read wins.
            contact.getStructuredName().setNickName( nickname );

        } else if ( mimetype.equals( CommonDataKinds.Note.CONTENT_ITEM_TYPE ) ) {
            NoteKind oe = new NoteKind();
            oe.setNote( cursor.getString( idx_data1 ) );
            contact.getNotes().add( oe );

        } else if ( mimetype.equals( CommonDataKinds.Organization.CONTENT_ITEM_TYPE ) ) {
            String company = cursor.getString( idx_data1 );
            int type = cursor.getInt( idx_data2 );

            OrganizationKind oe = new OrganizationKind();
            oe.setCompany( company );
            oe.setType( type );

            // Title, department, job description, symbol, phonetic name and office location come
            // from DATA4 through DATA9 in that order; DATA1 is the company and DATA2 the type.
            oe.setTitle( cursor.getString( cursor.getColumnIndex( Data.DATA4 ) ) );
            oe.setDepartment( cursor.getString( cursor.getColumnIndex( Data.DATA5 ) ) );
            oe.setJobDescription( cursor.getString( cursor.getColumnIndex( Data.DATA6 ) ) );
            oe.setSymbol( cursor.getString( cursor.getColumnIndex( Data.DATA7 ) ) );
            oe.setPhoneticName( cursor.getString( cursor.getColumnIndex( Data.DATA8 ) ) );
            oe.setOfficeLocation( cursor.getString( cursor.getColumnIndex( Data.DATA9 ) ) );

            contact.getOrganizations().add( oe );

        } else if ( mimetype.equals( CommonDataKinds.Phone.CONTENT_ITEM_TYPE ) ) {

            PhoneKind phone = new PhoneKind();
            
            int type = cursor.getInt( idx_data2 );
            String number = cursor.getString( idx_data1 );
            // The label is in DATA3, through the index taken above.
            String label = cursor.getString( idx_record3 );

            phone.setNumber( number );
            phone.setType( type );
            phone.setLabel( label );

            contact.getPhones().add( phone );
            
            // The major flag is true only when DATA10 equals 1; any other value gives false.
            phone.setMajor(cursor.getInt( cursor.getColumnIndex( Data.DATA10 ) )==1);
        } else if ( mimetype.equals( CommonDataKinds.Photo.CONTENT_ITEM_TYPE ) ) {
            // photos are not loaded here
        } else if ( mimetype.equals( CommonDataKinds.Relation.CONTENT_ITEM_TYPE ) ) {
            int type = cursor.getInt( idx_data2 );
            String name = cursor.getString( idx_data1 );

            RelationKind oe = new RelationKind();
            oe.setName( name );
            oe.setType( type );
            contact.getRelations().add( oe );

        } else if ( mimetype.equals( CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE ) ) {
            int type = cursor.getInt( idx_data2 );
            String address = cursor.getString( idx_data1 );

            SipAddressKind oe = new SipAddressKind();
            oe.setAddress( address );
            oe.setType( type );
            contact.getSipAddress().add( oe );

        } else if ( mimetype.equals( CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE ) ) {
            String displayName = cursor.getString( idx_data1 );

            // Columns map as DATA1 display name, DATA2 given, DATA3 family, DATA4 prefix, DATA5
            // middle, DATA6 suffix, and DATA7 to DATA9 phonetic given, middle and family; a second
            // name row overwrites these fields.
            contact.getStructuredName().setDisplayName( displayName );
            contact.getStructuredName().setGivenName( cursor.getString( idx_data2 ) );
            contact.getStructuredName().setFamilyName( cursor.getString( cursor.getColumnIndex( Data.DATA3 ) ) );
            contact.getStructuredName().setPrefix( cursor.getString( cursor.getColumnIndex( Data.DATA4 ) ) );
            contact.getStructuredName().setMiddleName( cursor.getString( cursor.getColumnIndex( Data.DATA5 ) ) );
            contact.getStructuredName().setSuffix( cursor.getString( cursor.getColumnIndex( Data.DATA6 ) ) );
            contact.getStructuredName().setPhoneticGivenName( cursor.getString( cursor.getColumnIndex( Data.DATA7 ) ) );
            contact.getStructuredName().setPhoneticMiddleName( cursor.getString( cursor.getColumnIndex( Data.DATA8 ) ) );
            contact.getStructuredName().setPhoneticFamilyName( cursor.getString( cursor.getColumnIndex( Data.DATA9 ) ) );

        } else if ( mimetype.equals( CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE ) ) {
            int type = cursor.getInt( idx_data2 );
            String address = cursor.getString( idx_data1 );

            StructuredPostalKind oe = new StructuredPostalKind();
            oe.setFormatted_address( address );
            oe.setType( type );

            // Street to country come from DATA4 through DATA10 in that order; the formatted
            // address is DATA1 and DATA3 is not read.
            oe.setStreet( cursor.getString( cursor.getColumnIndex( Data.DATA4 ) ) );
            oe.setPobox( cursor.getString( cursor.getColumnIndex( Data.DATA5 ) ) );
            oe.setNeighborhood( cursor.getString( cursor.getColumnIndex( Data.DATA6 ) ) );
            oe.setCity( cursor.getString( cursor.getColumnIndex( Data.DATA7 ) ) );
            oe.setRegion( cursor.getString( cursor.getColumnIndex( Data.DATA8 ) ) );
            oe.setPostcode( cursor.getString( cursor.getColumnIndex( Data.DATA9 ) ) );
            oe.setCountry( cursor.getString( cursor.getColumnIndex( Data.DATA10 ) ) );

            contact.getStructuredPostals().add( oe );

        } else if ( mimetype.equals( CommonDataKinds.Website.CONTENT_ITEM_TYPE ) ) {
            int type = cursor.getInt( idx_data2 );
            String url = cursor.getString( idx_data1 );

            WebsiteKind oe = new WebsiteKind();
            oe.setUrl( url );
            oe.setType( type );
            contact.getWebsites().add( oe );
            
        }else if(mimetype.equals("vnd.android.cursor.item/comingcall.style")){
        	int type = cursor.getInt( idx_data1 );
        	String value=cursor.getString( idx_data1 );
        	ComingCallShowKind oe = new ComingCallShowKind();
        	oe.setValue(value);
        	contact.getComingCallShow().add( oe );
        	
        }
    }

	/**
	 * Loads every Data row whose RAW_CONTACT_ID equals rawContact.getContactId(), in cursor order,
	 * adding to whatever the contact already holds; a null cursor or no rows leaves it unchanged,
	 * and the cursor is closed after the loop.
	 */
	@Override
	public void readContactsData(ContentResolver resolver, RawContact rawContact) {
		 // Passing null as projection returns all columns, which loadContactItem needs since its
		 // branches read DATA1 to DATA10.
		 Cursor cursor = resolver.query(
				 Data.CONTENT_URI ,
                 null,
                 Data.RAW_CONTACT_ID  +"=?",
                 new String[] { String.valueOf( rawContact.getContactId() ) },
                 null );

         // moveToFirst returning false means no rows, so the do-while body never runs on an empty
         // cursor.
         if ( cursor != null && cursor.moveToFirst()) {
         	
             do {
            	 loadContactItem(resolver,cursor,rawContact);
             } while ( cursor.moveToNext() );
         }

         if ( cursor != null ) {
             cursor.close();
         }
         
	}

	/**
	 * Queues the name first, then the list kinds, phones, websites, the avatar URL and coming-call
	 * entries, each add returning the ContactOperations the next call is made on.
	 */
	@Override
	public void writeContactsData(ContactOperations contactOps,
			RawContact rawContact,int opsType) {
		contactOps.addName( rawContact.getStructuredName() )
        .addEmail( rawContact.getEmails() )
        .addEvent( rawContact.getEvents() )
        .addGroupMembership( rawContact.getGroups() )
        .addIdentity( rawContact.getIdentitys() )
        .addIm( rawContact.getIms() )
        .addNote( rawContact.getNotes() )
        .addOrganization( rawContact.getOrganizations() )
        .addRelation( rawContact.getRelations() )
        .addSipAddress( rawContact.getSipAddress() )
        .addStructuredPostal( rawContact.getStructuredPostals() )
        .addPhone( rawContact.getPhones() )
        .addWebsite( rawContact.getWebsites())
        .addAvatar( rawContact.getAvatarUrl())
        .addComingCallShow( rawContact.getComingCallShow());		
	}

}
