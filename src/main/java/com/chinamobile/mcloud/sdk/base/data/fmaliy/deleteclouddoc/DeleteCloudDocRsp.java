/*
 * Extends McsNetRespone with a public catalogRst list of IdResult entries, which is null until
 * assigned.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.deleteclouddoc;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.IdResult;

import java.util.List;

public class DeleteCloudDocRsp extends McsNetRespone {

	public List<IdResult> catalogRst;
}
