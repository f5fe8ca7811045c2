package com.chinamobile.mcloud.sdk.backup.db;

import android.provider.BaseColumns;

/**
 * 云空间容量组合套餐
 */
public interface ProductColumns extends BaseColumns {

    /**
     * 优惠描述
     */
    String DISCOUNT_DESC = "discountDesc";

    /**
     * 原显示价格
     */
    String ORIG_DISP_PRICE = "origDispPrice";

    /**
     * 原真实价格
     */
    String ORIG_REAL_PRICE = "origRealPrice";

    /**
     * 套餐ID
     */
    String PRODUCT_ID = "productId";

    /**
     * 已包月扣费
     */
    String PAYED = "payed";

    /**
     * 优惠开始时间
     */
    String DISCOUNT_BEGIN_TIME = "discountBeginTime";

    /**
     * 优惠结束时间
     */
    String DISCOUNT_END_TIME = "discountEndTime";

    /**
     * 优惠价格
     */
    String DISCOUNT = "discount";
}
