/*
 * Phone entry storing the number in the inherited value field, plus a label and a major flag. The
 * major flag takes no part in equals, hashCode or hashCodeEx.
 */
package com.chinamobile.icloud.im.sync.model;

import java.io.Serializable;

/**
 * 数据类型：电话信息
 * 
 * 
 */
public class PhoneKind extends DataKind implements Serializable {

	String label;

	boolean major;

	public boolean equals(Object object) {
		if (object == null || !(object instanceof PhoneKind)) {
			return false;
		}
		PhoneKind kind = (PhoneKind) object;
		// Labels must be equal or both null before the parent comparison runs.
		if (this.label != null) {
			if (kind.label == null) {
				return false;
			} else if (!this.label.equals(kind.label)) {
				return false;
			} else {
				return super.equals(kind);
			}
		} else if (kind.label == null) {
			return super.equals(kind);
		}
		return false;
	}

	public String getLabel() {
		return label;
	}

	public String getNumber() {
		return super.value;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		if (this.label != null) {
			result += this.label.hashCode() * 31;
		}
		return result;
	}

	/**
	 * Combines type, number and label as (type * 31 + numberHash) * 31 + labelHash, with nulls
	 * adding 0. For example, type 2 with a null number and label gives 1922.
	 */
	public int hashCodeEx() {
		int result = this.type;
		result *= 31;
		if (this.value != null) {
			result += this.value.hashCode();
		}
		result *= 31;
		if (this.label != null) {
			result += this.label.hashCode();
		}
		return result;
	}

	public boolean isMajor() {
		return major;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setMajor(boolean major) {
		this.major = major;
	}

	public void setNumber(String number) {
		super.value = number;
	}
}
