/*
 * Pages through local pictures. Each page is a new zoomable PhotoView that loads the item's path
 * through Glide and reports taps to the listener given to setOnItemClickListener. The listener
 * field is typed with the click interface declared in ZoomImageAdapter, so the same handler type
 * serves both pagers.
 */
package com.chinamobile.mcloud.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chinamobile.mcloud.sdk.base.base.ViewPageBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureInfoBean;

public class PicDetailAdapter extends ViewPageBaseAdapter<PictureInfoBean> {
    private ZoomImageAdapter.OnItemClickListener mOnItemClickListener;

    @Override
    public Object instanceItem(ViewGroup container, int position) {
        PictureInfoBean data = getItem(position);
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.enable();
        // The lambda captures the position this page was built for. The null check drops taps
        // until a listener is set.
        photoView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, v);
            }
        });

        loadUrl(container.getContext(), data.path, photoView);
        // MATCH_PARENT for both width and height, so the photo fills the page.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    /**
     * Scales the picture down to fit inside the view without cropping. DiskCacheStrategy.ALL keeps
     * both the source data and the transformed image on disk, so reopening the same picture can
     * skip reading the source. The same rounded placeholder shows while loading and after a
     * failure.
     */
    private void loadUrl(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path)
                .transform(new CenterInside())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(com.chinamobile.mcloud.sdk.common.R.drawable.shape_placeholder_radius_4)
                .error(com.chinamobile.mcloud.sdk.common.R.drawable.shape_placeholder_radius_4)
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, which leaves Glide to put the error drawable or
                    // the loaded image on the view itself.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        //load Failed
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        //load success
                        return false;
                    }
                })
                .into(imageView);
    }

    public void setOnItemClickListener(ZoomImageAdapter.OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }


}
