/*
 * Shows a list of family-cloud albums as cards, each with a title, a photo count and either one or
 * three cover thumbnails loaded with Glide. If an album's covers have not been fetched yet, onBind
 * asks AlbumTabModel for the album's contents. On the UI thread, onBindData takes the first three
 * thumbnails, and bindData writes them and the node count back into the CloudPhoto, marks it
 * loaded and refreshes the row, so the next onBind draws the stored covers. Image sizes are worked
 * out once per holder from the screen width. Clicks pass through DoubleClickUtil before reaching
 * the optional listener.
 */
package com.chinamobile.mcloud.sdk.family.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentinfo.QueryContentInfoRsp;
import com.chinamobile.mcloud.sdk.base.util.DoubleClickUtil;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.bean.BaseViewHolder;
import com.chinamobile.mcloud.sdk.family.model.AlbumTabModel;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AlbumAdapter extends BaseAdapter<CloudPhoto> {
    public interface OnItemClickListener {
        void onItemClick(CloudPhoto cloudPhoto, int position);
    }
    /**
     * Used by Glide and the holders. onBind casts it to Activity to reach the UI thread, so it
     * must be an Activity whenever a cover query runs.
     */
    private Context context;
    private OnItemClickListener listener;
    /**
     * Shared by every holder to send the cover-content queries.
     */
    private AlbumTabModel albumCoverModel;// 专辑封面 model
    private static final String TAG = "AlbumAdapter";

    public AlbumAdapter(Context context) {
        this(context, new ArrayList<>(), null);
    }

    public AlbumAdapter(Context context, List<CloudPhoto> list) {
        this(context, list, null);
    }

    public AlbumAdapter(Context ctx, List<CloudPhoto> list, OnItemClickListener itemOnClickListener) {
        super(ctx, list);

        this.context = ctx;
        listener = itemOnClickListener;

        // 专辑封面 model
        albumCoverModel = new AlbumTabModel();
    }

    public AlbumAdapter(Context ctx, OnItemClickListener itemOnClickListener) {
        this(ctx, new ArrayList<>(), itemOnClickListener);
    }

    /**
     * Only valid for an index inside the current list. Calling notifyItemRemoved lets the list
     * animate the single row instead of redrawing everything.
     */
    public void removeDataByPosition(int position) {
        getCollection().remove(position);
        notifyItemRemoved(position);
    }

    public void addDataByPosition(int position, CloudPhoto cloudPhoto) {
        getCollection().add(position, cloudPhoto);
        notifyItemInserted(position);
    }

    /**
     * Replaces the item at position by removing it and inserting the new one at the same index.
     * Any exception, such as an index out of range, is printed and otherwise ignored.
     */
    public void notifyItemByPosition(int position, CloudPhoto cloudPhoto) {
        try {
            getCollection().remove(position);
            getCollection().add(position, cloudPhoto);
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseViewHolder<CloudPhoto> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int type) {
        // 列表模式
        return new AlbumListViewHolder(
                context,
                layoutInflater.inflate(R.layout.layout_item_main_album_list2, viewGroup, false)
        );
    }

    /**
     * CenterCrop runs before RoundedCorners(10), so the corners are rounded on the cropped image.
     * The same rounded placeholder is shown while loading and on failure.
     */
    private void loadImage(String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .transform(new CenterCrop(), new RoundedCorners(10))
                .placeholder(com.chinamobile.mcloud.sdk.common.R.drawable.shape_placeholder_radius_8)
                .error(com.chinamobile.mcloud.sdk.common.R.drawable.shape_placeholder_radius_8)
                .into(imageView);
    }

    /**
     * Used when an album has photos but no URL for that slot. It draws a gray block with the same
     * crop and corners as a real cover.
     */
    private void loadDefaultImage(ImageView imageView) {
        Glide.with(context)
                .load(R.drawable.shape_solid_default_gray_radius_10)
                .transform(new CenterCrop(), new RoundedCorners(10))
                .into(imageView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports its own view type. onCreateViewHolder ignores the type and always
        // inflates the same layout.
        return position;
    }

    /**
     * Implemented by AlbumListViewHolder. onBindData calls it to store fetched cover paths and a
     * count for the item at a position.
     */
    public interface SyncBaseViewHolder{
        void bindData(int position, String imagePath1,String imagePath2,String imagePath3,int nodeCount);
    }

    // 单个的专辑
    public class AlbumListViewHolder extends BaseViewHolder<CloudPhoto> implements SyncBaseViewHolder{
        ImageView singleImage;
        ImageView firstImage;
        ImageView secondImage;
        ImageView thirdImage;
        View thirdImageLayout;
        TextView title;
        TextView imageNum;
        Context context;

        int dp5 ;
        int dp10;
        int dp11;
        int dp8;
        int dp16;
        public AlbumListViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            singleImage = (ImageView) findViewById(R.id.single_image);
            firstImage = (ImageView) findViewById(R.id.first_image);
            secondImage = (ImageView) findViewById(R.id.second_image);
            thirdImage = (ImageView) findViewById(R.id.third_image);
            thirdImageLayout = findViewById(R.id.third_image_layout);
            title = (TextView) itemView.findViewById(R.id.title);
            imageNum = (TextView) itemView.findViewById(R.id.image_num);

            // Sizes derive from half the screen width minus gutters. For example, with a 1080 px
            // screen and dp5 = 15 px, useWidth = (1080 - 90) / 2 = 495, width1 = (495 - 45) * 2 /
            // 3 - 7 = 293, and width = (293 - 15) / 2 = 139.
            dp5 = SystemUtil.dip2px(this.context, 5);
            dp10 = dp5*2;
            dp11 = SystemUtil.dip2px(this.context, 11);
            dp8 = SystemUtil.dip2px(this.context, 8);
            dp16 = dp8*2;
            int useWidth = (SystemUtil.getScreenWith(context)  - dp5* 2 * 3) / 2;
            // 单个图片大小
            int size = SystemUtil.getScreenWith(context)/2;
            int width1 = (useWidth - dp5 * 2 - dp5) * 2 / 3 - dp5 / 2 ;
            int width = (width1 - dp5) / 2;
            // The single cover fills the card's width, with its height set to the large tile's
            // side.
            singleImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            singleImage.getLayoutParams().height = width1;

            // The large first tile is square at width1. The second tile and the third tile's
            // container are squares of width, so two of them stack beside the large tile with dp5
            // between.
            firstImage.getLayoutParams().width = width1;
            firstImage.getLayoutParams().height = width1;

            secondImage.getLayoutParams().width = width;
            secondImage.getLayoutParams().height = width;

            thirdImageLayout.getLayoutParams().width = width;
            thirdImageLayout.getLayoutParams().height = width;
        }



        @Override
        public void onBind(CloudPhoto cloudPhoto, final int position) {
            // A value of 0 means no cover query has completed for this album yet. bindData sets it
            // to 1, so the rebind after a successful result does not query again.
            if(cloudPhoto.getHasLoadCover()==0){
                // With no family cloud there is no cloud ID to query with, and the method returns
                // before any view is bound.
                if(FamilyCommonUtil.getFamilyCloud()==null){
                    return;
                }
                int sortType = FamilyCommonUtil.getAlbumDetailSortType(cloudPhoto.getPhotoID());
                albumCoverModel.queryContentInfo(FamilyCommonUtil.getFamilyCloud().cloudID, cloudPhoto.getPhotoID(), sortType, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {}
                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // This callback can run off the main thread. Parsing happens here, and all
                        // view work is posted through runOnUiThread below.
                        String body = response.body().string();
                        Logger.d(TAG, "QueryContentInfoRsp = " + body);
                        final QueryContentInfoRsp aRsp = JsonUtil.parseJsonObject(body, QueryContentInfoRsp.class);
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The album's current index is looked up again, so items inserted
                                // or removed while the query was in flight do not shift the result
                                // onto another album; a removed album is skipped.
                                int currentPosition = getCollection().indexOf(cloudPhoto);
                                if (currentPosition >= 0) {
                                    onBindData(aRsp,currentPosition);
                                }
                            }
                        });
                    }
                });
            }

            // Even and odd positions get mirrored side margins (dp11/dp8 versus dp8/dp16), with
            // the same dp16 bottom gap.
            if(position%2==0){
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(itemView.getLayoutParams());
                marginLayoutParams.setMargins(dp11,0,dp8,dp16);
                itemView.setLayoutParams(marginLayoutParams);
            }else{
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(itemView.getLayoutParams());
                marginLayoutParams.setMargins(dp8,0,dp16,dp16);
                itemView.setLayoutParams(marginLayoutParams);
            }

            title.setText(cloudPhoto.getPhotoName());
            final int contentNum = cloudPhoto.getContentNum();
            // The count is shown only when there are at least 3 photos, matching the three-tile
            // layout used below.
            if(contentNum<3){
                imageNum.setVisibility(View.GONE);
            }else{
                imageNum.setVisibility(View.VISIBLE);
                imageNum.setText(String.valueOf(contentNum));
            }
            // The listener receives the position captured at this bind, not one read at click
            // time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(DoubleClickUtil.isFastClick())
                        return;
                    if (listener != null) {
                        listener.onItemClick(cloudPhoto,position);
                    }
                }
            });
            // The layout depends on the count. Fewer than 1 shows the default album image, 1 or 2
            // shows the single cover, and 3 or more shows three tiles.
            if(contentNum<1){
                singleImage.setVisibility(View.VISIBLE);
                singleImage.setImageResource(R.mipmap.img_family_albumdefault);
                firstImage.setVisibility(View.GONE);
                secondImage.setVisibility(View.GONE);
                thirdImage.setVisibility(View.GONE);
            }else if(contentNum == 1 || contentNum == 2){
                singleImage.setVisibility(View.VISIBLE);
                firstImage.setVisibility(View.GONE);
                secondImage.setVisibility(View.GONE);
                thirdImage.setVisibility(View.GONE);
            }else{
                singleImage.setVisibility(View.GONE);
                firstImage.setVisibility(View.VISIBLE);
                secondImage.setVisibility(View.VISIBLE);
                thirdImage.setVisibility(View.VISIBLE);
            }
            // Image loading follows the same count split as the visibility switch above. An empty
            // URL falls back to the gray block rather than leaving the view unset.
            if(contentNum<=2){
                if(contentNum<=0){
                    singleImage.setImageResource(R.mipmap.img_family_albumdefault);
                }else if (!StringUtil.isEmpty(cloudPhoto.getFirstURL()) ){
                    loadImage(cloudPhoto.getFirstURL(), singleImage);
                } else {
                    loadDefaultImage(singleImage);
                }
            }else{
                // 封面 buffer
                if (!StringUtil.isEmpty(cloudPhoto.getFirstURL()) ){
                    loadImage(cloudPhoto.getFirstURL(),firstImage);
                }else {
                    loadDefaultImage(firstImage);
                }

                if (!StringUtil.isEmpty(cloudPhoto.getSecondURL()) ){
                    loadImage(cloudPhoto.getSecondURL(),secondImage);
                } else {
                    loadDefaultImage(secondImage);
                }

                if (!StringUtil.isEmpty(cloudPhoto.getThirdURL()) ){
                    loadImage(cloudPhoto.getThirdURL(),thirdImage);
                } else {
                    loadDefaultImage(thirdImage);
                }
            }

        }
        @Override
        public void bindData(int position,String imagePath1,String imagePath2,String imagePath3,int nodeCount) {
            try{
                // Empty paths are stored as "", so onBind later takes the gray-block branch for
                // that slot.
                CloudPhoto loadMorePhoto = getItem(position);
                // Setting the flag before the refresh stops the rebind from sending the query
                // again.
                loadMorePhoto.setHasLoadCover(1);
                // The server's node count replaces the stored count and decides the layout on the
                // next bind.
                loadMorePhoto.setContentNum(nodeCount);
                if (!StringUtil.isEmpty(imagePath1)) {
                    loadMorePhoto.setFirstURL(imagePath1);
                }else{
                    loadMorePhoto.setFirstURL("");
                }
                if (!StringUtil.isEmpty(imagePath2)) {
                    loadMorePhoto.setSecondURL(imagePath2);
                }else{
                    loadMorePhoto.setSecondURL("");
                }
                if (!StringUtil.isEmpty(imagePath3)) {
                    loadMorePhoto.setThirdURL(imagePath3);
                }else{
                    loadMorePhoto.setThirdURL("");
                }
                // Triggers onBind for this row, which now draws from the stored URLs.
                notifyItemChanged(position);
                // The album at index 0 is also recorded through FamilyCommonUtil each time its
                // covers are filled in.
                if(position==0 ){
                    FamilyCommonUtil.setFirstCloudPhoto(loadMorePhoto);
                }
            }catch (Exception e){
                // An invalid position or a failing setter is printed and skipped, so the row keeps
                // its old state.
                e.printStackTrace();
            }
        }
        public void onBindData(QueryContentInfoRsp aRsp, int position) {
            // A missing response, a missing result or a result code other than "0" marks the album
            // loaded with zero items, so the default album image is shown.
            if (aRsp == null || aRsp.result == null || !"0".equals(aRsp.result.getResultCode())) {
                bindData(position,"","","",0);
                return;
            }
            if (aRsp.getGetDiskResult() == null) {
                bindData(position,"","","",0);
                return;
            }

            List<ContentInfo> contentList = aRsp.getGetDiskResult().getContentList();
            // With no content list, nothing is written and the load flag stays 0, so the next bind
            // of this row queries again.
            if (contentList == null) {
                return;
            }
            String firstCoverBuffer = "";// 第一张封面
            String secondCoverBuffer = "";// 第二张封面
            String thirdCoverBuffer = "";// 第三张封面

            // 取前三张封面地址
            for (int index = 0; index < contentList.size(); index++) {
                if (index == 0) {
                    firstCoverBuffer = contentList.get(0).getBigthumbnailURL();
                } else if (index == 1) {
                    secondCoverBuffer = contentList.get(1).getBigthumbnailURL();
                } else if (index == 2) {
                    thirdCoverBuffer = contentList.get(2).getBigthumbnailURL();
                } else {
                    break;
                }
            }
            bindData(position,firstCoverBuffer,secondCoverBuffer,thirdCoverBuffer,aRsp.getGetDiskResult().getNodeCount());
        }
    }

}
