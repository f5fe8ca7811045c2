/*
 * Lists cloud albums as rows showing a name, a photo count, three thumbnails and a selection mark,
 * and fills in their covers lazily. When a row is bound for an album that has an ID and a zero
 * hasLoadCover flag, a cover request goes out through SelectCurrentAlbumModel. Its reply is parsed
 * on the callback's thread. On the main thread the album's index is then looked up again, and
 * onBindData picks out up to three big thumbnail URLs and the node count. The holder's bindData
 * writes these into the CloudPhoto and asks for a rebind if anything changed. Tapping a row
 * reports its position to the listener and makes that album the only selected one.
 */
package com.chinamobile.mcloud.sdk.family.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentinfo.QueryContentInfoRsp;
import com.chinamobile.mcloud.sdk.base.util.JsonUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.model.SelectCurrentAlbumModel;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.family.util.FamilyUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * page 当前云相册
 */
public class SelectCurrentAlbumAdapter extends RecyclerView.Adapter<SelectCurrentAlbumAdapter.MyHolder> {
    /**
     * The list behind the rows. It is read and changed in place by binding, clicks and cover
     * replies, and getCloudPhotos hands out this same instance.
     */
    private List<CloudPhoto> cloudPhotos;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Issues the cover requests made during binding.
     */
    private SelectCurrentAlbumModel currentAlbumModel;

    public SelectCurrentAlbumAdapter(Context context) {
        // Starts from an empty list rather than null, because setCloudPhotos only fills a list
        // that already exists.
        this(context, new ArrayList<CloudPhoto>());
    }

    /**
     * The given list is kept as is, so later changes made through the adapter show up in the
     * caller's list and the reverse.
     */
    public SelectCurrentAlbumAdapter(Context context, List<CloudPhoto> data) {
        mContext = context;
        cloudPhotos = data;
        currentAlbumModel = new SelectCurrentAlbumModel();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public List<CloudPhoto> getCloudPhotos() {
        return cloudPhotos;
    }

    /**
     * Replaces the contents of the current list instead of swapping the reference, so earlier
     * references from getCloudPhotos stay current. It does not notify the view, so the new rows
     * appear only after the view is refreshed.
     */
    public void setCloudPhotos(List<CloudPhoto> datas) {
        if (null != cloudPhotos) {
            cloudPhotos.clear();
            cloudPhotos.addAll(datas);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_select_current_album, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        CloudPhoto cloudPhoto = cloudPhotos.get(position);
        holder.tvAlbumName.setText(cloudPhoto.getPhotoName());
        // Zero is written with a space before the unit and other counts without one; for example 5
        // becomes "5张".
        holder.tvAlbumNum.setText(cloudPhoto.getContentNum() == 0 ? "0 张" : cloudPhoto.getContentNum() + "张");
        // The next arrow is always hidden in this list.
        holder.ivNext.setVisibility(View.GONE);
        if (cloudPhoto.isSelected()) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so rows keep the same layout
            // whether or not they are selected.
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }
        // bindData sets hasLoadCover to 1 after a successful reply, which stops further requests
        // on later binds. A failed request does nothing in onFailure, so the flag stays 0 and the
        // next bind asks again.
        if (!StringUtil.isEmpty(cloudPhoto.getPhotoID()) && cloudPhoto.getHasLoadCover() == 0) {
            Logger.d("tag", "SelectAlbumAdapter---loadCover:" + cloudPhoto.getPhotoID());
            // The album's detail sort type is sent with the request, next to the family cloud ID
            // and the album ID.
            int sortType = FamilyCommonUtil.getAlbumDetailSortType(cloudPhoto.getPhotoID());
            currentAlbumModel.loadAlbumListViewHolderCover(FamilyCommonUtil.getFamilyCloud().cloudID,
                    cloudPhoto.getPhotoID(), sortType,new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result = null;
                            try {
                                result = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Logger.d("TAG","QueryCloudMemberRsp = " + result);
                            // The parsed reply goes to the main thread through runOnUiThread,
                            // which requires mContext to be an Activity. All list and view changes
                            // happen there.
                            QueryContentInfoRsp rsp = JsonUtil.parseJsonObject(result, QueryContentInfoRsp.class);
                            ((Activity)(mContext)).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The holder was captured at request time. The row may have
                                    // been recycled for another item by the time the reply arrives,
                                    // so the item's current position is looked up again.
                                    int currentPosition = cloudPhotos.indexOf(cloudPhoto);
                                    if (currentPosition < 0) {
                                        return;
                                    }
                                    // The captured holder is passed on, but bindData writes no
                                    // views directly. It only updates the CloudPhoto and calls
                                    // notifyItemChanged, so the row is redrawn at the looked-up
                                    // position whichever holder shows it now.
                                    onBindData(holder, rsp, currentPosition);
                                }
                            });
                        }
                    });
        }
        // These show whatever URLs the CloudPhoto holds now: stored ones before a cover reply, and
        // the new ones after bindData has triggered a rebind.
        FamilyUtil.loadImage(mContext, cloudPhoto.getFirstURL(), holder.img1);
        FamilyUtil.loadImage(mContext, cloudPhoto.getSecondURL(), holder.img2);
        FamilyUtil.loadImage(mContext, cloudPhoto.getThirdURL(), holder.img3);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is single: every album is cleared and then the tapped one is marked.
                // This happens only when a listener is set, but the list is redrawn either way.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                    for (CloudPhoto p : cloudPhotos) {
                        p.setSelected(false);
                    }
                    cloudPhotos.get(position).setSelected(true);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return cloudPhotos.size();
    }

    /**
     * 设置 viewHolder 数据
     *
     * @param holder
     * @param response
     * @param position
     */
    public void onBindData(SelectCurrentAlbumAdapter.MyHolder holder, QueryContentInfoRsp
            response, int position) {
        // Each URL stays "" unless the reply has an entry at that index, and bindData ignores
        // empty URLs.
        String bigUrl1, bigUrl2, bigUrl3;
        bigUrl1 = bigUrl2 = bigUrl3 = "";
        //解析response对象
        boolean success = response != null && response.result != null
                && "0".equals(response.result.getResultCode());
        if (success) {
            if (null != response.getGetDiskResult()) {
                List<ContentInfo> nodeInfos = response.getGetDiskResult().getContentList();
                if (null != nodeInfos) {
                    //设置数据
                    int length = nodeInfos.size();
                    // Only the first three entries are used. For example, with two entries bigUrl3
                    // stays "", so the album's stored third URL is kept.
                    for (int i = 0; i < length; i++) {
                        if (i == 0) {
                            bigUrl1 = nodeInfos.get(0).getBigthumbnailURL();
                        } else if (i == 1) {
                            bigUrl2 = nodeInfos.get(1).getBigthumbnailURL();
                        } else if (i == 2) {
                            bigUrl3 = nodeInfos.get(2).getBigthumbnailURL();
                        }

                    }
                    // The count comes from getNodeCount, not from the size of the content list.
                    holder.bindData(position, bigUrl1, bigUrl2, bigUrl3, response.getGetDiskResult().getNodeCount());
                }
            } else {
                // A failed or empty reply does not reach bindData, so hasLoadCover stays 0 and the
                // stored photo count is kept; the cover is requested again on the next bind.
                Logger.d("", "SelectAlbumAdapter---no cover result");
            }
        } else {
            Logger.d("", "SelectAlbumAdapter---cover request failed");
        }

    }

    //接口方法
    public interface SyncBaseViewHolder {
        //数据绑定
        void bindData(int postion, String bigUrl1, String bigUrl2, String bigUrl3, int count);
    }

    /**
     * Holds one album row. As a SyncBaseViewHolder it also takes cover results and applies them to
     * the list item rather than to its own views.
     */
    class MyHolder extends RecyclerView.ViewHolder implements SyncBaseViewHolder {
        public TextView tvAlbumNum;//相册中的文件数
        public TextView tvAlbumName;//相册名称
        public ImageView img1, img2, img3;//前三张缩略图
        public ImageView ivSelect;
        public ImageView ivNext;
        /**
         * Container for the thumbnails, name, count and arrow; the selection mark is looked up
         * from the whole row instead.
         */
        public View upload;//填充的view
        private View divLine;
        public View rootView;

        public MyHolder(View itemView) {
            super(itemView);
            upload = itemView.findViewById(R.id.ly_upload_select_item);
            img1 = (ImageView) upload.findViewById(R.id.iv_item1);
            img2 = (ImageView) upload.findViewById(R.id.iv_item2);
            img3 = (ImageView) upload.findViewById(R.id.iv_item3);
            tvAlbumName = (TextView) upload.findViewById(R.id.tv_upload_select_name);
            tvAlbumNum = (TextView) upload.findViewById(R.id.tv_upload_select_count);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            ivNext = (ImageView) upload.findViewById(R.id.image_next);
            rootView = itemView;
        }

        @Override
        public void bindData(int position, String url1, String url2, String url3, int count) {
            Logger.d("", "SelectAlbumAdapter---bindData");
            boolean needUpdate = false;
            // Reads the item at the position looked up when the reply arrived.
            CloudPhoto cloudPhoto = cloudPhotos.get(position);
            // Set before any comparison, so even a reply with nothing new ends further cover
            // requests for this album.
            cloudPhoto.setHasLoadCover(1);
            if (count != cloudPhoto.getContentNum()) {
                needUpdate = true;
                cloudPhoto.setContentNum(count);
            }
            // A URL replaces the stored one only when it is non-empty and different.
            if (!StringUtil.isEmpty(url1) && !url1.equals(cloudPhoto.getFirstURL())) {
                needUpdate = true;
                cloudPhoto.setFirstURL(url1);
            }
            if (!StringUtil.isEmpty(url2) && !url2.equals(cloudPhoto.getSecondURL())) {
                needUpdate = true;
                cloudPhoto.setSecondURL(url2);
            }
            if (!StringUtil.isEmpty(url3) && !url3.equals(cloudPhoto.getThirdURL())) {
                needUpdate = true;
                cloudPhoto.setThirdURL(url3);
            }
            if (needUpdate) {
                // The rebind runs onBindViewHolder again. Because hasLoadCover is now 1, it loads
                // the new URLs without starting another request.
                notifyItemChanged(position);
            }
        }
    }

}
