package com.chinamobile.icloud.im.sync.model;

/**
 * 通讯录联系人网站
 */
public class WebsiteKind extends DataKind {
    String label;

    /**
     * The label and the URL in value are compared; the type takes no part.
     */
    public boolean equals( Object obj ) {
        if ( obj == null ) {
            return false;
        }

        if ( obj instanceof WebsiteKind ) {
            WebsiteKind that = (WebsiteKind) obj;

            return ( ( this.label == null ) ? ( that.label == null ) : this.label.equals( that.label ) )
                    && ( ( this.value == null ) ? ( that.value == null ) : this.value.equals( that.value ) );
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
     * Starts from the URL hash and adds 31 times the label hash when a label is set.
     */
    public int hashCode() {
        int hashcode = ( value == null ) ? 0 : value.hashCode();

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
