/*
 * Holds a product's pricing and payment state, and decides whether a discount applies right now.
 * It can be carried between Android components either by Java serialization or as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order.
 * hasDiscount combines the discount percentage with the time window checked by isDiscountUnactive.
 */
package com.chinamobile.mcloud.sdk.backup.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.huawei.mcs.cloud.trans.util.StringUtils;

import java.io.Serializable;
import java.util.Date;

public class CloudProductInfo implements Serializable, Parcelable {
	public static final int PAYED_NO_NEED=0; //不需要付费
	public static final int PAYED_NO=1;  //需要付费,但还未付费
	public static final int PAYED_ON_DEMAND=2;  //点播付费
	public static final int PAYED_ON_MONTHLY=3; //包月付费
	public static final int TYPE_CHARGE_MONTHLY=2; //包月付费的产品
	private static final String TIME_FORMAT="yyyyMMddHHmmss";
	
	/**
	 * The Android Parcel machinery uses this creator to rebuild instances through the private
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<CloudProductInfo> CREATOR = new Creator<CloudProductInfo>() { 
		@Override 
		public CloudProductInfo createFromParcel(Parcel source) { 
			return new CloudProductInfo(source); 
		} 
		@Override 
		public CloudProductInfo[] newArray(int size) { 
			return new CloudProductInfo[size]; 
		} 
	};
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them: two strings, four ints,
	 * then three strings. Reordering either side would shift values into the wrong fields.
	 */
	private CloudProductInfo(Parcel source){
		productId=source.readString();
		originalPrice=source.readString();
		payed=source.readInt();
		chargeType=source.readInt();
		orgPrice=source.readInt();
		discount=source.readInt();
		discountDesc=source.readString();
		discountBeginTime=source.readString();
		discountEndTime=source.readString();
	}
	
	public CloudProductInfo(){}
	
	public String productId; //产品id
	public String originalPrice; //原价（一次性费用，单位是分）
	public int payed=PAYED_NO_NEED; //是否需要付费, 0 不需要付费， 1 需要付费, 2 点播付费（一次性）
	public int chargeType; // 2 包月  3 一次性

	/**
	 * 是否有折扣
	 * 
	 * @return
	 */
	public boolean hasDiscount(){
		// Only a percentage from 0 to 99 counts, so the default of 100 means a new object reports
		// no discount. For example, discount 90 with a discountEndTime already past gives false.
		if (discount>=0&& discount<100 &&!isDiscountUnactive()) {
			return true;
		}
		return false;
	}
	
	//以下是计费信息，如果存在优惠信息，则优先使用
	public int orgPrice;//产品原价
	public int discount=100; //折扣(例如 100 原价 90 为九折)
	public String discountDesc; //优惠信息描述
	public String discountBeginTime; //优惠开始时间
	public String discountEndTime; //优惠结束时间
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productId);
		dest.writeString(originalPrice);
		dest.writeInt(payed);
		dest.writeInt(chargeType);
		dest.writeInt(orgPrice);
		dest.writeInt(discount);
		dest.writeString(discountDesc);
		dest.writeString(discountBeginTime);
		dest.writeString(discountEndTime);
	}
	
	/**
	 * 判断优惠期是否未开始或已过
	 * @return
	 */
	private boolean isDiscountUnactive(){
		// Times use the yyyyMMddHHmmss pattern. An empty bound, or one whose parse result is null,
		// is not checked, so with no usable times the discount counts as active.
		Date now=new Date(System.currentTimeMillis());
		if (StringUtils.isNotEmpty(discountBeginTime)) {
			Date start=DateUtil.getDateFromString(discountBeginTime, TIME_FORMAT);
			if (null!=start &&now.before(start)) {
				return true;
			}
		}
		if (StringUtils.isNotEmpty(discountEndTime)) {
			Date end=DateUtil.getDateFromString(discountEndTime, TIME_FORMAT);
			if (null!=end &&now.after(end)) {
				return true;
			}
		}
		return false;
	}
}
