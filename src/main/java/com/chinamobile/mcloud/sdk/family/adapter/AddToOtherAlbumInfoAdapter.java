/*
 * Renders one family cloud's albums as list rows, each with the album name, up to three cover
 * thumbnails and a photo count. If there are more than SHOW_COUNT albums and the list is not
 * expanded, only the first SHOW_COUNT rows appear, followed by a single "more" row. setShowMore
 * switches to the full list. On bind, an album row asks AlbumCoverModel.queryContentInfo for the
 * album's contents. The OkHttp callback parses the JSON, posts it back to the UI thread, and
 * applies it only if the holder is still bound to the same photo. Clicks on album rows and on the
 * "more" row go to the OnAlbumItemClickListener.
 */
package com.chinamobile.mcloud.sdk.family.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentinfo.QueryContentInfoRsp;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.bean.BaseViewHolder;
import com.chinamobile.mcloud.sdk.family.model.AlbumCoverModel;
import com.chinamobile.mcloud.sdk.family.util.FamilyUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The adapter is itself the click listener for the "more" row, so every such row shares this one
 * instance.
 */
public class AddToOtherAlbumInfoAdapter extends BaseAdapter<CloudPhoto> implements View.OnClickListener {

    /**
     * This is both the threshold and the cap. With 15 albums collapsed, 10 album rows plus one
     * "more" row are shown.
     */
    private static final int SHOW_COUNT = 10; //展示数量
    public List<CloudPhoto> mDatas;
    /**
     * Only setShowMore changes this flag, and it starts collapsed.
     */
    private boolean isShowMore = false;//true 显示更多 false 收起 ;
    private static final int ALBUM_ITEM = 0; //相册条目
    private static final int MORE_ALBUM = 1; //“更多”条目

    private AlbumCoverModel albumCoverModel;
    private Context mContext;
    private String familyCloudID;
    private OnAlbumItemClickListener listener;

    /**
     * A full refresh is needed because both the item count and the view types depend on this flag.
     */
    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
        this.notifyDataSetChanged();
    }

    public AddToOtherAlbumInfoAdapter(Context context, String familyCloudID, List<CloudPhoto> list){
        super(context, list);
        mContext = context;
        this.mDatas =list;
        this.familyCloudID = familyCloudID;
        albumCoverModel = new AlbumCoverModel(); //相册封面获取
    }

    /**
     * Examples: 15 albums collapsed gives 10 + 1 = 11 rows, and 15 expanded gives 15 rows. With 10
     * or fewer albums, the row count equals the list size and no "more" row appears.
     */
    @Override
    public int getItemCount() {
        if (mDatas == null){
            return 0;
        }else if (mDatas.size()>SHOW_COUNT){
            if (isShowMore){
                return mDatas.size();
            }else{
                return SHOW_COUNT + 1;
            }
        }else{
            return mDatas.size();
        }
    }

    /**
     * Only index SHOW_COUNT (the 11th row), while collapsed and with more than SHOW_COUNT albums,
     * is the "more" row. Every other position is an album row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDatas.size()>SHOW_COUNT){
            if (isShowMore){
                return ALBUM_ITEM;
            }else if (position==SHOW_COUNT){
                return MORE_ALBUM;
            }else{
                return ALBUM_ITEM;
            }
        }
        return ALBUM_ITEM;
    }

    @Override
    public BaseViewHolder<CloudPhoto> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Album rows forward their clicks to listener.onItemClick. That field is set only through
        // setOnAlbumItemClickListener, so it must be set before a row is tapped.
        if (viewType != MORE_ALBUM){
            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_add_to_other_album_info, parent,false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v);
                }
            });
            return new AlbumViewHolder(v);
        }else{
            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_add_other_more_album, parent,false);
            // Every "more" row uses this adapter's onClick, which checks the listener for null
            // before calling onMoreClick.
            v.setOnClickListener(this);
            return new MoreAlbumHolder(v);
        }
    }

    @Override
    public void onClick(View v) { //显示更多
        if (listener != null){
            listener.onMoreClick(v);
        }
    }


    public class MoreAlbumHolder extends BaseViewHolder<CloudPhoto>{
        public MoreAlbumHolder(View itemView) {
            super(itemView);
        }

        /**
         * The "more" row shows fixed layout content, so nothing needs binding.
         */
        @Override
        public void onBind(CloudPhoto data, int position) {

        }
    }

    public class AlbumViewHolder extends BaseViewHolder<CloudPhoto> implements SyncBaseViewHolder{
        public ImageView imSelect;
        private TextView mAlbumPhotoName,selectCount;
        private ImageView mPhotoOne, mPhotoTow, mPhotoThree;
        /**
         * Holds the photo this holder was last bound to. A late network response is applied only
         * if the holder still holds the same photo, so a recycled row does not show another
         * album's covers.
         */
        private CloudPhoto boundPhoto;
        public AlbumViewHolder(View itemView) {
            super(itemView);
            mAlbumPhotoName = (TextView)itemView.findViewById(R.id.tv_upload_select_name);
            selectCount = (TextView)itemView.findViewById(R.id.tv_upload_select_count);
            mPhotoOne = (ImageView)itemView.findViewById(R.id.iv_item1);
            mPhotoTow = (ImageView)itemView.findViewById(R.id.iv_item2);
            mPhotoThree = (ImageView)itemView.findViewById(R.id.iv_item3);

            imSelect = (ImageView)itemView.findViewById(R.id.iv_select);
        }

        @Override
        public void onBind(CloudPhoto data, int position) {
            // The name comes from mDatas at this position. The cover query below uses the ids of
            // the data argument.
            final CloudPhoto cloudPhoto = mDatas.get(position);
            boundPhoto = cloudPhoto;
            mAlbumPhotoName.setText(cloudPhoto.getPhotoName());
            // Holders are reused, so the selection mark is cleared on every bind.
            imSelect.setSelected(false);
            // The request is made only while getHasLoadCover() is 0. Otherwise no request is sent
            // here and the cover views keep whatever they last showed.
            if (cloudPhoto.getHasLoadCover() == 0) {
                albumCoverModel.queryContentInfo(data.getCloudID(), data.getPhotoID(), 4, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final QueryContentInfoRsp queryContentInfoRsp;
                        // This runs on OkHttp's background thread. string() reads and consumes the
                        // body, so it can be read only once.
                        String rstr = response.body().string();
                        Logger.d("TAG", "QueryContentInfoRsp = " + rstr);

                            queryContentInfoRsp = JsonUtil.parseJsonObject(rstr, QueryContentInfoRsp.class);
                            ((Activity)context).runOnUiThread(()-> {if (boundPhoto == cloudPhoto) onBindData(queryContentInfoRsp, position);});

                    }
                });
            }
        }

        /**
         * A null response, a missing result, a result code other than "0" or a missing disk result
         * all bind three empty URLs and a count of 0, which shows default covers and "0张". If the
         * content list is null, nothing is bound.
         */
        public void onBindData(QueryContentInfoRsp queryContentInfo, int position) {
            if (queryContentInfo == null || queryContentInfo.result == null
                    || !"0".equals(queryContentInfo.result.getResultCode())) {
                bindData(position, "", "", "", 0);
            } else {
                if (queryContentInfo.getGetDiskResult() == null) {
                    bindData(position, "", "", "", 0);
                } else {
                    List<ContentInfo> contentInfoList = queryContentInfo.getGetDiskResult().getContentList();
                    if (contentInfoList != null) {
                        String bigthumbnailURLOne = "";
                        String bigthumbnailURLTwo = "";
                        String bigthumbnailURLThree = "";
                        // Only the first three entries are used as covers. Shorter lists leave the
                        // remaining URLs empty, so those image views show the default cover.
                        for (int i = 0; i < contentInfoList.size(); i++) {
                            if (i == 0) {
                                bigthumbnailURLOne = contentInfoList.get(0).getBigthumbnailURL();
                            } else if (i == 1) {
                                bigthumbnailURLTwo = contentInfoList.get(1).getBigthumbnailURL();
                            } else if (i == 2) {
                                bigthumbnailURLThree = contentInfoList.get(2).getBigthumbnailURL();
                            }
                        }
                        // The count comes from getNodeCount, not from the list size, so it can
                        // exceed three.
                        bindData(position, bigthumbnailURLOne, bigthumbnailURLTwo, bigthumbnailURLThree, queryContentInfo.getGetDiskResult().getNodeCount());
                    }
                }
            }
        }

        @Override
        public void bindData(int position, String first, String second, String third, int count){
            //第一个图片
            if (!StringUtil.isEmpty(first)) {
                FamilyUtil.loadImage(context, R.mipmap.bg_album_small,R.mipmap.bg_album_small, first, mPhotoOne);
            } else {
                mPhotoOne.setImageResource(R.mipmap.bg_album_small);
            }
            //第二个图片
            if (!StringUtil.isEmpty(second)) {
                FamilyUtil.loadImage(context, R.mipmap.bg_album_small,R.mipmap.bg_album_small, second, mPhotoTow);
            } else {
                mPhotoTow.setImageResource(R.mipmap.bg_album_small);
            }
            //第三个图片
            if (!StringUtil.isEmpty(third)) {
                FamilyUtil.loadImage(context, R.mipmap.bg_album_small, R.mipmap.bg_album_small, third, mPhotoThree);
            } else {
                mPhotoThree.setImageResource(R.mipmap.bg_album_small);
            }
            // A count of 12 shows as "12张".
            selectCount.setText(String.valueOf(count).concat("张"));
        }
    }

    public void setOnAlbumItemClickListener(OnAlbumItemClickListener listener){
        this.listener = listener;
    }

    public interface OnAlbumItemClickListener{
        void onItemClick(View v);
        void onMoreClick( View v);
        void onItemLongClick( View v);
    }

    /**
     * The cover fields are filled only through bindData.
     */
    public interface SyncBaseViewHolder {
        void bindData(int position, String first, String second, String third, int count);
    }
}
