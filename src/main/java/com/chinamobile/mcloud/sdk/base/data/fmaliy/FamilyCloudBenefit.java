package com.chinamobile.mcloud.sdk.base.data.fmaliy;

/**
 * A family cloud's benefits by code (numbers in text: R002 members, R003 clouds, R006 space).
 */
public class FamilyCloudBenefit {
    /**
     * These are strings, so parse them before comparing: as text, "10" sorts before "9".
     */
    public String R002;
    public String R003;
    public String R006;
}
