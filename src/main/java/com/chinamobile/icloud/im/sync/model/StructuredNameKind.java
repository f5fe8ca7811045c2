/*
 * Holds one contact's name: given, family, middle, prefix, suffix, three phonetic parts and a
 * nickname, with the display name kept in the inherited value field. equals compares the nine
 * parts null-safely, hashCode adds 31 times each non-null part's hash to the superclass hash, and
 * toString joins the display name and six parts with semicolons. The phonetic parts take part in
 * equals and hashCode but are not written by toString, and the display name is written by toString
 * but not compared by equals.
 */
package com.chinamobile.icloud.im.sync.model;

/**
 * 通讯录联系人基本信息
 */
public class StructuredNameKind extends DataKind {
    String givenName;
    String familyName;
    String middleName;
    String prefix;
    String suffix;
    String phoneticGivenName;
    String phoneticMiddleName;
    String phoneticFamilyName;
    String nickName;

    /**
     * Writes str when it is not null, then a ";" when split is true, so a null part still keeps
     * its slot; for example append(sb, null, true) adds only ";". Text is not escaped, so a
     * semicolon inside a part reads like a separator.
     */
    public static void append( StringBuffer sb, String str, boolean split ) {
        if ( str != null ) {
            sb.append( str );
        }

        if ( split ) {
            sb.append( ";" );
        }
    }

    /**
     * Two names are equal when each of the nine parts is null in both or equal by String.equals;
     * the display name in value is not compared, and null or any other class gives false.
     */
    public boolean equals( Object obj ) {
        if ( obj == null ) {
            return false;
        }

        if ( obj instanceof StructuredNameKind ) {
            StructuredNameKind that = (StructuredNameKind) obj;

            return ( ( this.familyName == null ) ? ( that.familyName == null ) : this.familyName.equals( that.familyName ) ) && ( ( this.givenName == null ) ? ( that.givenName == null ) : this.givenName.equals( that.givenName ) )
                    && ( ( this.middleName == null ) ? ( that.middleName == null ) : this.middleName.equals( that.middleName ) ) && ( ( this.nickName == null ) ? ( that.nickName == null ) : this.nickName.equals( that.nickName ) )
                    && ( ( this.phoneticFamilyName == null ) ? ( that.phoneticFamilyName == null ) : this.phoneticFamilyName.equals( that.phoneticFamilyName ) )
                    && ( ( this.phoneticGivenName == null ) ? ( that.phoneticGivenName == null ) : this.phoneticGivenName.equals( that.phoneticGivenName ) )
                    && ( ( this.phoneticMiddleName == null ) ? ( that.phoneticMiddleName == null ) : this.phoneticMiddleName.equals( that.phoneticMiddleName ) )
                    && ( ( this.prefix == null ) ? ( that.prefix == null ) : this.prefix.equals( that.prefix ) ) && ( ( this.suffix == null ) ? ( that.suffix == null ) : this.suffix.equals( that.suffix ) );
        }

        return false;
    }

    public String getDisplayName() {
        return value;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneticFamilyName() {
        return phoneticFamilyName;
    }

    public String getPhoneticGivenName() {
        return phoneticGivenName;
    }

    public String getPhoneticMiddleName() {
        return phoneticMiddleName;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * Every non-null part adds 31 times its hash with the same factor, so the hash does not depend
     * on which field holds a text: given "A" with family "B" hashes like given "B" with family
     * "A". The sum wraps on int overflow.
     */
    public int hashCode() {
        int hashcode = super.hashCode();

        if ( familyName != null ) {
            hashcode += 31 * familyName.hashCode();
        }

        if ( givenName != null ) {
            hashcode += 31 * givenName.hashCode();
        }

        if ( middleName != null ) {
            hashcode += 31 * middleName.hashCode();
        }

        if ( nickName != null ) {
            hashcode += 31 * nickName.hashCode();
        }

        if ( phoneticFamilyName != null ) {
            hashcode += 31 * phoneticFamilyName.hashCode();
        }

        if ( phoneticGivenName != null ) {
            hashcode += 31 * phoneticGivenName.hashCode();
        }

        if ( phoneticMiddleName != null ) {
            hashcode += 31 * phoneticMiddleName.hashCode();
        }

        if ( prefix != null ) {
            hashcode += 31 * prefix.hashCode();
        }

        if ( suffix != null ) {
            hashcode += 31 * suffix.hashCode();
        }

        return hashcode;
    }

    public void setDisplayName( String displayName ) {
        this.value = displayName;
    }

    public void setFamilyName( String familyName ) {
        this.familyName = familyName;
    }

    public void setGivenName( String givenName ) {
        this.givenName = givenName;
    }

    public void setMiddleName( String middleName ) {
        this.middleName = middleName;
    }

    public void setNickName( String nickName ) {
        this.nickName = nickName;
    }

    public void setPhoneticFamilyName( String phoneticFamilyName ) {
        this.phoneticFamilyName = phoneticFamilyName;
    }

    public void setPhoneticGivenName( String phoneticGivenName ) {
        this.phoneticGivenName = phoneticGivenName;
    }

    public void setPhoneticMiddleName( String phoneticMiddleName ) {
        this.phoneticMiddleName = phoneticMiddleName;
    }

    public void setPrefix( String prefix ) {
        this.prefix = prefix;
    }

    public void setSuffix( String suffix ) {
        this.suffix = suffix;
    }

    /**
     * Writes display name, family, middle, given, nickname, prefix and suffix in that order with
     * six separators; for example value "Li Lei", family "Li" and given "Lei" give "Li
     * Lei;Li;;Lei;;;", and all-null parts give ";;;;;;".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        append( sb, value, true );

        append( sb, familyName, true );

        append( sb, middleName, true );

        append( sb, givenName, true );

        append( sb, nickName, true );

        append( sb, prefix, true );

        append( sb, suffix, false );

        return sb.toString();
    }
}
