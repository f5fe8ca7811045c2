/*
 * Email entry of a contact: the inherited value holds the address, and a label is added that takes
 * part in equality and hashing.
 */
package com.chinamobile.icloud.im.sync.model;

public class EmailKind extends DataKind {
    String label;

    /**
     * Two kinds are equal when both labels are null or equal and the type and value match.
     */
    public boolean equals(Object obj) {
        if (null != obj) {
            // Only another EmailKind can match, so a plain DataKind with the same type and value
            // is never equal to an EmailKind.
            if ((obj instanceof EmailKind)) {
                EmailKind aimKind = (EmailKind) obj;
                if (null != label) {
                    if (null == aimKind.label)
                        return false;
                    return (label.equals(aimKind.label)) && (super.equals(aimKind));
                }
                return null == aimKind.label && super.equals(aimKind);
            }
        }
        return false;
    }

    /**
     * The address is the base value, so it is also what the base equality compares.
     */
    public String getAddress() {
        return super.getValue();
    }

    public String getLabel() {
        return label;
    }

    /**
     * Adds the label hash to the base hash, in step with equals requiring equal labels; a null
     * label leaves the base hash unchanged.
     */
    public int hashCode() {
        int hashCode = super.hashCode();
        if (null != label)
            hashCode += label.hashCode();
        return hashCode;
    }

    public void setAddress(String address) {
        super.setValue(address);
    }

    public void setLabel(String mlabel) {
        label = mlabel;
    }
}
