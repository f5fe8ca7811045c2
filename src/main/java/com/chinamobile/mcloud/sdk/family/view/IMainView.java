/*
 * Callback contract for the main family screen: results of the family-cloud query, folder
 * creation, member query, WeChat invitation and benefit query arrive as success/failure pairs,
 * along with loading-indicator toggles and a call to show the new-folder dialog again. Only
 * folder-creation failure carries a message.
 */
package com.chinamobile.mcloud.sdk.family.view;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryavailablebenefit.QueryAvailableBenefitRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationRsp;

public interface IMainView {
    void queryFamilyCloudFail();

    void queryFamilyCloudSuccess(QueryFamilyCloudRsp queryFamilyCloudRsp);

    void createCatalogExtSuccess(CloudCatalogInfo cloudCatalogInfo);

    void createCatalogExtFail(String message);

    void reDisplayCreateNewFolderDialog();

    void queryCloudMemberSuccess(QueryCloudMemberRsp queryCloudMemberRsp);

    void queryCloudMemberFail();

    void showLoading();

    void hideLoading();

    void queryWeChatInvitationSuccess(WechatInvitationRsp rsp);

    void queryWeChatInvitationFailed();

    void requestMemberLimitSuccess(int limit);

    void queryBenefitSuccess(QueryAvailableBenefitRsp response);

    void queryBenefitFailed();
}
