/*
 * Dated event entry of a contact: the start date is kept as the inherited string value, and a
 * label is added that takes part in equality and hashing.
 */
package com.chinamobile.icloud.im.sync.model;

public class EventKind extends DataKind {
    String label;

    /**
     * Two kinds are equal when both labels are null or equal and the type and value match.
     */
    public boolean equals(Object o) {
        // Null and any object that is not an EventKind are rejected before the cast.
        if (o == null)
            return false;
        else if (!(o instanceof EventKind))
            return false;
        EventKind kind = (EventKind) o;
        if (label != null) {
            if (kind.label == null)
                return false;
            return (label.equals(kind.label)) && (super.equals(kind));
        }
        return kind.label == null && super.equals(kind);
    }

    public String getLabel() {
        return label;
    }

    /**
     * The start date is the base value, so events with the same type and date but different labels
     * are unequal.
     */
    public String getStartDate() {
        return super.getValue();
    }

    /**
     * Adds the label hash to the base hash, so two events equal under equals also share a hash.
     */
    public int hashCode() {
        int hashCode = super.hashCode();
        if (null != label) {
            hashCode += label.hashCode();
        }
        return hashCode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStartDate(String startDat) {
        super.setValue(startDat);
    }
}
