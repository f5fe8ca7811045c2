/*
 * Nickname entry that holds a label and a name on top of DataKind, with equality and hashing
 * extended to both fields.
 */
package com.chinamobile.icloud.im.sync.model;

/**
 * 数据类型：Nickname
 * 
 * 
 */
public class NicknameKind extends DataKind {

	String label;

	String name;

	/**
	 * Two nicknames match only when label and name are each equal or both null and the inherited
	 * comparison also agrees; null or any other class never matches.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null || !(object instanceof NicknameKind)) {
			return false;
		}
		NicknameKind kind = (NicknameKind) object;
		if (this.label != null) {
			if (!this.label.equals(kind.label)) {
				return false;
			} else if (this.name != null) {
				if (!this.name.equals(kind.name)) {
					return false;
				} else {
					return super.equals(kind);
				}
			} else if (kind.name == null) {
				return super.equals(kind);
			} else {
				return false;
			}
		} else if (kind.label != null) {
			return false;

		} else if (this.name != null) {
			if (!this.name.equals(kind.name)) {
				return false;
			}
		} else if (kind.name != null) {
			return false;
		}
		return super.equals(kind);
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	/**
	 * Adds each non-null field's hash to the inherited hash, so a null field adds nothing and
	 * objects equal under equals get the same sum.
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		if (this.label != null) {
			result += this.label.hashCode();
		}
		if (this.name != null) {
			result += this.name.hashCode();
		}

		return result;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setName(String name) {
		this.name = name;
	}
}
