/*
 * Related-person entry whose name lives in the inherited value field and which adds a label,
 * extending equality and hashing to cover it.
 */
package com.chinamobile.icloud.im.sync.model;

/**
 * 数据类型：关系人信息
 * 
 * 
 */
public class RelationKind extends DataKind {

	String label;

	@Override
	public boolean equals(Object object) {
		if (object == null || !(object instanceof RelationKind)) {
			return false;
		}

		RelationKind kind = (RelationKind) object;
		if (this.label != null) {
			if (kind.label == null) {
				return false;
			} else if (!this.label.equals(kind.label)) {
				return false;
			} else {
				return super.equals(kind);
			}
		}
		// Reached only when this label is null, so the other label must be null too before the
		// inherited comparison decides the result.
		return kind.label == null && super.equals(kind);
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return this.value;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		if (this.label != null) {
			result += this.label.hashCode() * 31;
		}

		return result;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setName(String name) {
		this.value = name;
	}
}
