/*
 * IM account entry carrying a type code, a protocol code, a label and a custom protocol name
 * alongside the inherited data fields. Two entries are equal only when all four fields match, with
 * strings equal or both null, and the parent comparison also holds. hashCode sums the same fields
 * onto the parent's hash.
 */
package com.chinamobile.icloud.im.sync.model;

/**
 * 数据类型：IM账号
 * 
 * 
 */
public class ImKind extends DataKind {

	int type;

	int protocol;

	String label;

	String customprotocol;

	@Override
	public boolean equals(Object object) {
		// instanceof is false for null, so a null argument returns false here without a separate
		// check.
		if (!(object instanceof ImKind)) {
			return false;
		}
		ImKind kind = (ImKind) object;
		if (this.type == kind.type && this.protocol == kind.protocol) {
			// Custom protocol is checked first and label second, each needing equal values or null
			// on both sides. A mismatch anywhere falls through to false.
			if (customprotocol != null) {
				if (!customprotocol.equals(kind.customprotocol)) {
					return false;
				} else if (label != null) {
					if (!label.equals(kind.label)) {
						return false;
					} else {
						return super.equals(kind);
					}
				} else if (kind.label == null) {
					return super.equals(kind);
				} else {
					return false;
				}
			} else if (kind.customprotocol == null) {
				if (label != null) {
					if (!label.equals(kind.label)) {
						return false;
					} else {
						return super.equals(kind);
					}
				} else if (kind.label == null) {
					return super.equals(kind);
				} else {
					return false;
				}
			}
		}
		return false;
	}

	public String getCustomprotocol() {
		return customprotocol;
	}

	public String getLabel() {
		return label;
	}

	public int getProtocol() {
		return protocol;
	}

	public int getType() {
		return type;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result += this.type;
		result += this.protocol;
		if (this.label != null) {
			result += this.label.hashCode();
		}

		if (this.customprotocol != null) {
			result += this.customprotocol.hashCode();
		}
		return result;
	}

	public void setCustomprotocol(String customProtocol) {
		this.customprotocol = customProtocol;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public void setType(int type) {
		this.type = type;
	}

}
