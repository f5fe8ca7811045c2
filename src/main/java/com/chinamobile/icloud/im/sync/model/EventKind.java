package com.chinamobile.icloud.im.sync.model;

public class EventKind extends DataKind {
    String label;

    /**
     * As in EmailKind, a null label makes the kind unequal to every object, including itself.
     */
    public boolean equals(Object o) {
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
        return false;
    }

    public String getLabel() {
        return label;
    }

    public String getStartDate() {
        return super.getValue();
    }

    /**
     * This combines type, value and label hashes in the same way that equals compares them.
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
