/*
 * Organization entry for a contact that keeps the company in the inherited value field, plus
 * department, title, label, office location, phonetic name and style, and symbol. equals and
 * hashCode cover all of these fields. toString joins company, department and title with semicolons
 * through append, and toJsonObject exports the same three fields.
 */
package com.chinamobile.icloud.im.sync.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据类型：通讯录单位信息
 * 
 * 
 */
public class OrganizationKind extends DataKind {

	/**
	 * 部门名称
	 */
	String department;

	/**
	 * 职位描述
	 */
	String jobDescription;

	/**
	 * 标签
	 */
	String label;

	/**
	 * 办公地址
	 */
	String officeLocation;

	/**
	 * 拼音名称
	 */
	String phoneticName;

	/**
	 * 拼音名称样式
	 */
	String phoneticNameStyle;

	/**
	 * 符号名称
	 */
	String symbol;

	/**
	 * 职位
	 */
	String title;

	/**
	 * 用于拼接字符串
	 */
	public static void append(StringBuffer sb, String newPart, boolean appendSeparator) {
		// Backslashes are doubled before semicolons are escaped, because the reverse order would
		// double the backslash just added before each semicolon. For example a;b\c becomes
		// a\;b\\c, so a semicolon inside a part can't be mistaken for the separator.
		if (newPart != null) {
			// 防止";"符号出现问题
			newPart = newPart.replace("\\", "\\\\");
			newPart = newPart.replace(";", "\\;");
			sb.append(newPart);
		}

		// The separator is written even when newPart is null, so an empty field still keeps its
		// position.
		if (appendSeparator) {
			sb.append(";");
		}
	}

	/**
	 * Compares the inherited value directly, then each of the eight fields null-safely, and
	 * returns true only if all of them match; super.equals is not called here.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		} else if (!(object instanceof OrganizationKind)) {
			return false;
		} else {
			OrganizationKind otherKind = (OrganizationKind) object;
			if (this.value == null ? otherKind.value != null : !this.value.equals(otherKind.value)) {
				return false;
			}
			if (this.department == null ? otherKind.department == null : this.department
					.equals(otherKind.department)) {
				if (this.jobDescription == null ? otherKind.jobDescription == null : this.jobDescription
						.equals(otherKind.jobDescription)) {
					if (this.label == null ? otherKind.label == null : this.label.equals(otherKind.label)) {
						if (this.officeLocation == null ? otherKind.officeLocation == null : this.officeLocation
								.equals(otherKind.officeLocation)) {
							if (this.phoneticName == null ? otherKind.phoneticName == null : this.phoneticName
									.equals(otherKind.phoneticName)) {
								if (this.phoneticNameStyle == null ? otherKind.phoneticNameStyle == null
										: this.phoneticNameStyle.equals(otherKind.phoneticNameStyle)) {
									if (this.symbol == null ? otherKind.symbol == null : this.symbol
											.equals(otherKind.symbol)) {
										if (this.title == null ? otherKind.title == null : this.title
												.equals(otherKind.title)) {
											return true;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	public String getCompany() {
		return super.value;
	}

	public String getDepartment() {
		return department;
	}

	public String getJobDescription() {
		return jobDescription;
	}

	public String getLabel() {
		return label;
	}

	public String getOfficeLocation() {
		return officeLocation;
	}

	public String getPhoneticName() {
		return phoneticName;
	}

	public String getPhoneticNameStyle() {
		return phoneticNameStyle;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Starts from the inherited hash and folds in each field with the multiply-by-31 step, a null
	 * field counting as 0, so the field order fixes the result.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int hashcode = super.hashCode();
		hashcode = prime * hashcode + ((this.department == null) ? 0 : this.department.hashCode());
		hashcode = prime * hashcode + ((this.jobDescription == null) ? 0 : this.jobDescription.hashCode());
		hashcode = prime * hashcode + ((this.label == null) ? 0 : this.label.hashCode());
		hashcode = prime * hashcode + ((this.officeLocation == null) ? 0 : this.officeLocation.hashCode());
		hashcode = prime * hashcode + ((this.phoneticName == null) ? 0 : this.phoneticName.hashCode());
		hashcode = prime * hashcode + ((this.phoneticNameStyle == null) ? 0 : this.phoneticNameStyle.hashCode());
		hashcode = prime * hashcode + ((this.symbol == null) ? 0 : this.symbol.hashCode());
		hashcode = prime * hashcode + ((this.title == null) ? 0 : this.title.hashCode());
		return hashcode;
	}

	/**
	 * The company is stored in the inherited value field, which getCompany, equals, toString and
	 * toJsonObject all read.
	 */
	public void setCompany(String company) {
		super.value = company;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setOfficeLocation(String officeLocation) {
		this.officeLocation = officeLocation;
	}

	public void setPhoneticName(String phoneticName) {
		this.phoneticName = phoneticName;
	}

	public void setPhoneticNameStyle(String phoneticNameStyle) {
		this.phoneticNameStyle = phoneticNameStyle;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Only company, department and title (under the key position) are exported. If put throws
	 * JSONException, the trace is printed and null is returned. A null field leaves its key out,
	 * since put with a null value removes the key.
	 */
	@Override
	public JSONObject toJsonObject() {
		try {
			JSONObject json = new JSONObject();
			json.put("company", this.value);
			json.put("department", this.department);
			json.put("position", this.title);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String toString() {
		// Produces company;department;title with each part escaped; for example company X, no
		// department and title Y give X;;Y.
		StringBuffer sb = new StringBuffer();

		append(sb, super.value, true);
		append(sb, department, true);
		append(sb, title, false);
		return sb.toString();
	}
}
