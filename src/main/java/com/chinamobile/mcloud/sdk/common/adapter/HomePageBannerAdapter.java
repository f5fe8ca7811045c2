/*
 * Builds the pages of an advert banner: each page is an ImageView that Glide fills from the
 * advert's image URL, center-cropped with rounded corners and showing the placeholder drawable
 * while loading and on error. A tap, filtered through NoDoubleClickListener, passes the advert
 * link through resetToken. If that gives a URL, the tap opens the web view activity route with it
 * and records a click event carrying the advert id. A position with no item produces no view.
 */
package com.chinamobile.mcloud.sdk.common.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.base.ViewPageBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.getAdvert.AdvertInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.common.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class HomePageBannerAdapter extends ViewPageBaseAdapter<AdvertInfo> {
    public HomePageBannerAdapter() {
    }

    @Override
    public Object instanceItem(ViewGroup container, int position) {
        final AdvertInfo bean = getItem(position);
        // A null item returns null, and nothing is added to the container for that position.
        if (bean == null) {
            return null;
        }
        final ImageView imageView = new ImageView(container.getContext());
        Glide.with(container.getContext())
                .load(bean.imgUrl).transform(new CenterCrop(),
                new RoundedCorners(10)).placeholder(R.drawable.shape_placeholder_radius_8).error(R.drawable.shape_placeholder_radius_8).into(imageView);

        // The listener keeps a reference to this item's bean, so each page opens its own advert's
        // link.
        imageView.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                String url = resetToken(bean.linkUrl);

                // A null result means the advert has no link, so the tap neither navigates nor
                // records an event.
                if(url != null){
                    Map<String, Object> params = new HashMap<>(1);
                    params.put("URL", url);
                    ActivityUtil.startActivity("/common/cloudSdk/CloudSdkWebViewActivity", params);
                    CloudSdkRecordUtil.onRecordEvent(mContext, "SDK.Android.full.mainpage.click.ads" , "id:" + bean.id);
                }
            }
        });
        // Index 0 inserts the page at the front of the container's children rather than appending
        // it.
        container.addView(imageView, 0);
        return imageView;
    }

    /**
     * 由于传过来的url中可能包含token，token不一定是最新的
     * 因此这里mock一个最新的token
     * @param url
     * @return
     */
    private String resetToken(String url) {
        if(TextUtils.isEmpty(url)){
            return null;
        }
        // Decoding first turns escaped text such as %26token into a literal &token, which the
        // search below needs to find.
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the charset is unsupported, the link is returned as received, without the token
            // rewrite.
            return url;
        }
        // Example: "p?a=1&token=old&x=2" is cut to "p?a=1", so everything after the last &token,
        // including &x=2, is dropped. It then becomes
        // "p?a=1&token=<current>&source=android&account=<account>". An index of 0 or -1 (the text
        // starts with &token, or has none) leaves the decoded link as it is.
        int index = url.lastIndexOf("&token");
        if(index > 0){
            url = url.substring(0, index);
            StringBuilder builder = new StringBuilder(url);
            UserInfo user = CloudSdkAccountManager.getUserInfo();
            url = builder.append("&token=").append(user.getToken())
                    .append("&source=").append("android")
                    .append("&account=").append(user.getAccount()).toString();
        }
        return url;
    }
}
