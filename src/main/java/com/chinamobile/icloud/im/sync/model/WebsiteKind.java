package com.chinamobile.icloud.im.sync.model;

/**
 * 通讯录联系人网站
 */
public class WebsiteKind extends DataKind {
    String label;

    /**
     * Only the label is compared; the URL in value and the type take no part.
     */
    public boolean equals( Object obj ) {
        if ( obj == null ) {
            return false;
        }

        if ( obj instanceof WebsiteKind ) {
            WebsiteKind that = (WebsiteKind) obj;

            return ( ( this.label == null ) ? ( that.label == null ) : this.label.equals( that.label ) );
        }

        return false;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The URL is kept in the inherited value field.
     */
    public String getUrl() {
        return value;
    }

    /**
     * Starts from the DataKind hash and adds 31 times the label hash when a label is set.
     */
    public int hashCode() {
        int hashcode = super.hashCode();

        if ( label != null ) {
            hashcode += 31 * label.hashCode();
        }

        return hashcode;
    }

    public void setLabel( String label ) {
        this.label = label;
    }

    public void setUrl( String url ) {
        this.value = url;
    }
}
