/*
 * Callbacks for listing and deleting family members; failures carry no detail, while successes
 * carry the parsed reply.
 */
package com.chinamobile.mcloud.sdk.family.view;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecloudmember.DeleteCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;

public interface IDeleteMemberView {
    void queryMembersSuccess(QueryCloudMemberRsp response);

    void queryMembersFailed();

    void deleteSuccess(DeleteCloudMemberRsp response);

    void deleteFailed();
}
