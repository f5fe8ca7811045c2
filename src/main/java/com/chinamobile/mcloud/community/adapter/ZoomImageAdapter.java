/*
 * Pages through zoomable images and videos. Each page inflates adapter_zoom_image and loads the
 * best available path into its PhotoView; for type 3 items it locks zoom and shows a play button.
 * Two separately set listeners receive the page's position for taps on the image and on the play
 * button, and a tap is dropped while its listener is null. A locally cached file is preferred over
 * the remote paths.
 */
package com.chinamobile.mcloud.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chinamobile.mcloud.community.R;
import com.chinamobile.mcloud.sdk.base.base.ViewPageBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.CloudSdkZoomImageInfo;
import com.chinamobile.mcloud.sdk.common.glide.CloudSdkGlide;

public class ZoomImageAdapter extends ViewPageBaseAdapter<CloudSdkZoomImageInfo> {
    private OnItemClickListener mOnItemClickListener;
    private OnItemPlayClickListener mOnItemPlayClickListener;

    @Override
    public Object instanceItem(ViewGroup container, int position) {
        CloudSdkZoomImageInfo data = getItem(position);
        // Inflated with attachToRoot false so that the view can be added explicitly below and
        // returned as this page's object.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_zoom_image, container, false);
        PhotoView photoView = itemView.findViewById(R.id.photoView);
        ImageView imgPlay = itemView.findViewById(R.id.imgPlay);
        // Type 3 marks a video: its still frame cannot be zoomed, and imgPlay is made visible a
        // few lines down.
        if (data.type == 3) {
            photoView.disenable();
        } else {
            photoView.enable();
        }
        photoView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, v);
            }
        });
        boolean isEmpty = TextUtils.isEmpty(data.cachePath);
        // Path precedence is cachePath, then bigPah, then smallPath. Example: with cachePath and
        // bigPah empty and smallPath "s.jpg", "s.jpg" is loaded; a non-empty cachePath wins even
        // when both remote paths are set.
        loadUrl(container.getContext(), isEmpty ? (!TextUtils.isEmpty(data.bigPah) ? data.bigPah : data.smallPath) : data.cachePath, photoView, isEmpty ? "" : data.name);
        imgPlay.setVisibility(data.type == 3 ? View.VISIBLE : View.GONE);
        imgPlay.setOnClickListener(v -> {
            if (mOnItemPlayClickListener != null) {
                mOnItemPlayClickListener.onItemPlayClick(position, v);
            }
        });
        container.addView(itemView);
        return itemView;
    }

    private void loadUrl(Context context, String path, ImageView imageView, String name) {
        // FitCenter scales the image to fit the view and enlarges small ones, and
        // DiskCacheStrategy.RESOURCE stores only the transformed result on disk. Both listener
        // callbacks return false, so the request itself still sets the error placeholder or the
        // loaded image.
        CloudSdkGlide.with(context).load(path)
                .transform(new FitCenter())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(com.chinamobile.mcloud.sdk.common.R.drawable.shape_placeholder_radius_4)
                .error(com.chinamobile.mcloud.sdk.common.R.drawable.shape_placeholder_radius_4)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        //load Failed
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    public void setOnItemPlayClickListener(OnItemPlayClickListener itemPlayClickListener) {
        mOnItemPlayClickListener = itemPlayClickListener;
    }

    public interface OnItemPlayClickListener {
        void onItemPlayClick(int position, View view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
