package com.chinamobile.mcloud.sdk.base.data;

/**
 * The account a share-group upload acts as (accountType "1": a phone number).
 */
public class AccountInfo {
    /**
     * Has the same two fields as McsAccountInfo but is not Serializable.
     */
    public String accountName;
    public String accountType;
}
