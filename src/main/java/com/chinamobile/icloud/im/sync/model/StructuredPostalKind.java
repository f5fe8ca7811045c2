/*
 * Holds a structured postal address, with the formatted address kept in the inherited value field.
 * equals compares eight address parts null-safely and hashCode adds 31 times each non-null part's
 * hash to the superclass hash. toString and toJsonObject both export only country, region, city,
 * street and postcode; pobox, neighborhood and label are compared and hashed but not exported, and
 * the formatted address is in neither output.
 */
package com.chinamobile.icloud.im.sync.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录联系人结构化地址信息
 */
public class StructuredPostalKind extends DataKind {
    String country;
    String region;
    String city;
    String street;
    String postcode;
    String pobox;
    String neighborhood;
    String label;

    /**
     * Escapes backslash before semicolon so that escapes added by the second step are not doubled:
     * "a;b\c" becomes "a\;b\\c", while the reverse order would turn "a;" into "a\\;" and leave a
     * bare separator.
     */
    public static void append( StringBuffer sb, String str, boolean split ) {
        if ( str != null ) {
            sb.append( str.replace( "\\", "\\\\" ).replace( ";", "\\;" ) );
        }

        if ( split ) {
            sb.append( ";" );
        }
    }

    /**
     * Equal when city, country, label, neighborhood, pobox, postcode, region and street are each
     * null in both or equal by String.equals; the formatted address in value is not compared.
     */
    public boolean equals( Object obj ) {
        if ( obj == null ) {
            return false;
        }

        if ( obj instanceof StructuredPostalKind ) {
            StructuredPostalKind that = (StructuredPostalKind) obj;

            return ( ( this.city == null ) ? ( that.city == null ) : this.city.equals( that.city ) ) && ( ( this.country == null ) ? ( that.country == null ) : this.country.equals( that.country ) )
                    && ( ( this.label == null ) ? ( that.label == null ) : this.label.equals( that.label ) )
                    && ( ( this.neighborhood == null ) ? ( that.neighborhood == null ) : this.neighborhood.equals( that.neighborhood ) )
                    && ( ( this.pobox == null ) ? ( that.pobox == null ) : this.pobox.equals( that.pobox ) )
                    && ( ( this.postcode == null ) ? ( that.postcode == null ) : this.postcode.equals( that.postcode ) )
                    && ( ( this.region == null ) ? ( that.region == null ) : this.region.equals( that.region ) )
                    && ( ( this.street == null ) ? ( that.street == null ) : this.street.equals( that.street ) );
        }

        return false;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Reads the inherited value field, which setFormatted_address writes.
     */
    public String getFormatted_address() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getPobox() {
        return pobox;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getRegion() {
        return region;
    }

    public String getStreet() {
        return street;
    }

    public int hashCode() {
        int hashcode = super.hashCode();

        if ( city != null ) {
            hashcode += 31 * city.hashCode();
        }

        if ( country != null ) {
            hashcode += 31 * country.hashCode();
        }

        if ( label != null ) {
            hashcode += 31 * label.hashCode();
        }

        if ( neighborhood != null ) {
            hashcode += 31 * neighborhood.hashCode();
        }

        if ( pobox != null ) {
            hashcode += 31 * pobox.hashCode();
        }

        if ( postcode != null ) {
            hashcode += 31 * postcode.hashCode();
        }

        if ( region != null ) {
            hashcode += 31 * region.hashCode();
        }

        if ( street != null ) {
            hashcode += 31 * street.hashCode();
        }

        return hashcode;
    }

    public void setCity( String city ) {
        this.city = city;
    }

    public void setCountry( String country ) {
        this.country = country;
    }

    public void setFormatted_address( String formatted_address ) {
        this.value = formatted_address;
    }

    public void setLabel( String label ) {
        this.label = label;
    }

    public void setNeighborhood( String neighborhood ) {
        this.neighborhood = neighborhood;
    }

    public void setPobox( String pobox ) {
        this.pobox = pobox;
    }

    public void setPostcode( String postcode ) {
        this.postcode = postcode;
    }

    public void setRegion( String region ) {
        this.region = region;
    }

    public void setStreet( String street ) {
        this.street = street;
    }

    /**
     * Maps country to "state" and region to "area", plus city, street and "postal_code". With
     * org.json a null value removes the key, so unset parts are left out of the object; a
     * JSONException is printed and the object built so far is returned.
     */
    public JSONObject toJsonObject() {
    	JSONObject jsonObject = new JSONObject();
    	try {
			jsonObject.put("state", this.country);
			jsonObject.put("area", this.region);
			jsonObject.put("city", this.city);
			jsonObject.put("street", this.street);
			jsonObject.put("postal_code", this.postcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return jsonObject;
    }

    /**
     * Separators are written for empty slots too: country "CN" and city "Beijing" with the rest
     * null give "CN;;Beijing;;".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        append( sb, country, true );

        append( sb, region, true );

        append( sb, city, true );

        append( sb, street, true );

        append( sb, postcode, false );

        return sb.toString();
    }
}
