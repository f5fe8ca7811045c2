package com.chinamobile.mcloud.sdk.base.data;

import java.io.Serializable;

/**
 * The account a share-group call acts as (accountType "1": a phone number).
 */
public class McsAccountInfo implements Serializable {
    /**
     * Serializable, as are McsShareGroup and McsGroupMember, which hold it.
     */
    public String accountName;
    public String accountType;
}
