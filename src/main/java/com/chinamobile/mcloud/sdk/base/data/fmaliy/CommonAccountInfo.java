package com.chinamobile.mcloud.sdk.base.data.fmaliy;

import java.io.Serializable;

/**
 * The account a family-cloud call names (accountType "1": a phone number).
 */
public class CommonAccountInfo implements Serializable {
    /**
     * Kept Serializable because FamilyCloud, also Serializable, holds one.
     */
    public String account;
    public String accountType;
}
