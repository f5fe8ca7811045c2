/*
 * Group membership entry that adds a numeric group id and a group source string to the inherited
 * data fields. equals and hashCode both cover these two fields on top of the parent's comparison.
 */
package com.chinamobile.icloud.im.sync.model;

/**
 * 数据类型：分组信息
 * 
 * 
 */
public class GroupMembershipKind extends DataKind {

	long groupId;

	String groupSource;

	@Override
	public boolean equals(Object object) {
		if (object == null || !(object instanceof GroupMembershipKind)) {
			return false;
		}
		GroupMembershipKind otherKind = (GroupMembershipKind) object;
		// Ids must match, and group sources must be equal or both null, before the parent
		// comparison decides the result.
		if (this.groupId != otherKind.groupId) {
			return false;
		} else if (this.groupSource != null) {
			if (!this.groupSource.equals(otherKind.groupSource)) {
				return false;
			} else {
				return super.equals(otherKind);
			}
		} else if (otherKind.groupSource != null) {
			return false;
		} else {
			return super.equals(otherKind);
		}
	}

	public long getGroupId() {
		return groupId;
	}

	public String getGroupSource() {
		return groupSource;
	}

	@Override
	public int hashCode() {
		int result = 0;
		result += super.hashCode();
		// The cast keeps only the low 32 bits, so an id of 4294967297 adds 1.
		result += (int) this.groupId;
		if (this.groupSource != null) {
			result += this.groupSource.hashCode();
		}
		return result;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public void setGroupSource(String groupSource) {
		this.groupSource = groupSource;
	}
}
