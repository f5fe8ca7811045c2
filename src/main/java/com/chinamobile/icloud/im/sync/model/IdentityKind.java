/*
 * Identity entry holding a content item type and a namespace, with the identity string itself kept
 * in the inherited value field through getIdentity and setIdentity.
 */
package com.chinamobile.icloud.im.sync.model;

/**
 * 数据信息：Identity类型
 * 
 * 
 */
public class IdentityKind extends DataKind {

	String contentItemType;

	String namespace;

	@Override
	public boolean equals(Object object) {
		if (object == null || !(object instanceof IdentityKind)) {
			return false;
		}

		IdentityKind otherKind = (IdentityKind) object;
		// Content item types must be equal or both null, and the namespace must be non-null on
		// this side and equal on the other. So two entries whose namespace is null always compare
		// unequal, and only after these checks does the parent comparison run.
		if (this.contentItemType != null) {
			if (!this.contentItemType.equals(otherKind.contentItemType)) {
				return false;
			} else if (this.namespace == null
					|| !this.namespace.equals(otherKind.namespace)) {
				return false;
			} else {
				return super.equals(otherKind);
			}
		} else if (otherKind.contentItemType == null && this.namespace != null
				&& this.namespace.equals(otherKind.namespace)) {
			return super.equals(otherKind);
		}
		return false;
	}

	public String getContentItemType() {
		return contentItemType;
	}

	public String getIdentity() {
		return this.value;
	}

	public String getNamespace() {
		return namespace;
	}

	@Override
	public int hashCode() {
		// A null namespace or content type simply adds nothing to the parent's hash.
		int result = super.hashCode();
		if (this.namespace != null) {
			result += this.namespace.hashCode();
		}

		if (this.contentItemType != null) {
			result += this.contentItemType.hashCode();
		}
		return result;
	}

	public void setContentItemType(String contentItemType) {
		this.contentItemType = contentItemType;
	}

	public void setIdentity(String identity) {
		this.value = identity;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

}
