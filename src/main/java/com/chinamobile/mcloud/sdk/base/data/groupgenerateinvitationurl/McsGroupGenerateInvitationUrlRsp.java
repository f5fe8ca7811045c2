/*
 * Adds the invitation link to McsNetRespone's shared reply fields.
 */
package com.chinamobile.mcloud.sdk.base.data.groupgenerateinvitationurl;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

/**
 * groupGenerateInvitationUrl reply.
 */
public class McsGroupGenerateInvitationUrlRsp extends McsNetRespone {
    public String invitationUrl;
}
