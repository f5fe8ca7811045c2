/*
 * Lists family clouds as rows that can be expanded, each showing its albums in a nested
 * RecyclerView backed by AddToOtherAlbumInfoAdapter. Each row's display state (STATE_* values) is
 * kept in mSelect, indexed in parallel with mDatas. setDatas resets every entry to STATE_CLOSE.
 * onBind reads the state for its position and calls setLoadState to show the matching panel. All
 * rows in the success state are built from the single mAblums list. Album taps in a nested list
 * pass through AlbumViewHolder to OnItemClickListener.onAlbumClick, and the error panel's retry
 * button goes to onRetryClick with the row position.
 */
package com.chinamobile.mcloud.sdk.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloud;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.bean.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddToOtherCloudAdapter extends BaseAdapter<FamilyCloud> {
    /**
     * Only setDatas assigns this field, so the item count stays 0 until it is called, whatever
     * list the constructor received.
     */
    public List<FamilyCloud> mDatas;// 家庭云列表
    public List<CloudPhoto> mAblums = new ArrayList<>();// 相册列表
    /**
     * Holds one state per cloud at the same index as mDatas. onBind reads the entry at its
     * position, so the two lists must stay the same length.
     */
    public List<Integer> mSelect = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mListener;

    public AddToOtherCloudAdapter(Context context, List<FamilyCloud> list){
        super(context, list);
        mContext = context;
    }

    /**
     * data must not be null because its size is read. The rebuild also collapses every row, so a
     * new list never inherits expand states from the old one.
     */
    public void setDatas(List<FamilyCloud> data){
        mDatas = data;
        mSelect.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            mSelect.add(AlbumViewHolder.STATE_CLOSE);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas !=null? mDatas.size():0;
    }

    @Override
    public BaseViewHolder<FamilyCloud> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_add_other_family_cloud_info, parent,false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is forwarded without a null check, so setOnItemClickLisener must run
                // before a row is tapped.
                mListener.onItemClick(v);
            }
        });
        return new AlbumViewHolder(v);
    }

    public class AlbumViewHolder extends BaseViewHolder<FamilyCloud> implements AddToOtherAlbumInfoAdapter.OnAlbumItemClickListener{

        private TextView itemFamilyCloudName;
        private RecyclerView itemAlbumRecyclerview;
        private ImageView itemAddOtherImg;
        private AddToOtherAlbumInfoAdapter albumInfoAdapter;
        /**
         * 加载view  loading
         */
        private LinearLayout itemLoading;
        /**
         * 加载progress
         */
        private ProgressBar loadingView;


        /**
         * 加载view  错误 重试
         */
        private LinearLayout itemLoadingError;
        /**
         * 加载view  错误 重试
         */
        private RelativeLayout refreshDataButton;

        /**
         * 加载view  empty
         */
        private LinearLayout itemLoadingEmpty;

        /**
         * 加载view  成功
         */
        private LinearLayout itemLoadingSuccess;

        /**
         * These are the values stored in mSelect. STATE_CLOSE (4) is the state setDatas assigns to
         * each row.
         */
        public static final int STATE_LOADING = 0;        //正在加载
        public static final int STATE_ERROR = 1;        //加载错误
        public static final int STATE_SUCCESS = 2;        //加载成功
        public static final int STATE_EMPTY = 3;            //空view
        public static final int STATE_CLOSE = 4;            //收起
        public AlbumViewHolder(View itemView) {
            super(itemView);
            itemFamilyCloudName = (TextView) itemView.findViewById(R.id.item_family_cloud_name);
            itemAddOtherImg = (ImageView)itemView.findViewById(R.id.item_add_other_img);
            itemLoading =  (LinearLayout)itemView.findViewById(R.id.item_loading);
            loadingView =  (ProgressBar)itemView.findViewById(R.id.loading_view);
            itemLoadingError = (LinearLayout)itemView.findViewById(R.id.item_loading_error);
            refreshDataButton = (RelativeLayout)itemView.findViewById(R.id.refresh_data_button);
            itemLoadingEmpty = (LinearLayout)itemView.findViewById(R.id.item_loading_empty);
            itemLoadingSuccess = (LinearLayout)itemView.findViewById(R.id.item_loading_success);
            itemAlbumRecyclerview = (RecyclerView) itemView.findViewById(R.id.item_album_recyclerview);
        }

        /**
         * 设置加载状态
         */
        public void setLoadState(int loadState, List<CloudPhoto> mAblums, String cloudId, int position) {
            if (loadState == STATE_LOADING) {
                //  正在加载
                itemLoading.setVisibility(View.VISIBLE);
                itemLoadingError.setVisibility(View.GONE);
                itemLoadingSuccess.setVisibility(View.GONE);
                itemLoadingEmpty.setVisibility(View.GONE);
                // The loading, error and success states show ic_cloud_list_close on the toggle
                // icon. Only STATE_CLOSE shows ic_cloud_list_open.
                itemAddOtherImg.setImageResource(R.mipmap.ic_cloud_list_close);
            } else if (loadState == STATE_ERROR) {
                itemLoading.setVisibility(View.GONE);
                itemLoadingError.setVisibility(View.VISIBLE);
                itemLoadingSuccess.setVisibility(View.GONE);
                itemLoadingEmpty.setVisibility(View.GONE);
                itemAddOtherImg.setImageResource(R.mipmap.ic_cloud_list_close);
            } else if (loadState == STATE_SUCCESS) {
                itemLoading.setVisibility(View.GONE);
                itemLoadingError.setVisibility(View.GONE);
                if (mAblums == null || mAblums.size() == 0) {
                    itemLoadingEmpty.setVisibility(View.VISIBLE);
                    itemLoadingSuccess.setVisibility(View.GONE);
                } else {
                    itemLoadingEmpty.setVisibility(View.GONE);
                    itemLoadingSuccess.setVisibility(View.VISIBLE);
                    // A new nested adapter is created on every success bind, so the "more"
                    // expansion returns to collapsed whenever the row is rebound.
                    albumInfoAdapter = new AddToOtherAlbumInfoAdapter(mContext, cloudId, mAblums);
                    itemAlbumRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
                    itemAlbumRecyclerview.setNestedScrollingEnabled(false);
                    itemAlbumRecyclerview.setAdapter(albumInfoAdapter);
                    albumInfoAdapter.setOnAlbumItemClickListener(this);
                    // This hands the same album list to the base adapter as well.
                    albumInfoAdapter.setCollection(mAblums);
                }
                itemAddOtherImg.setImageResource(R.mipmap.ic_cloud_list_close);
            }else if (loadState == STATE_CLOSE){
                itemLoading.setVisibility(View.GONE);
                itemLoadingError.setVisibility(View.GONE);
                itemLoadingSuccess.setVisibility(View.GONE);
                itemLoadingEmpty.setVisibility(View.GONE);
                itemAddOtherImg.setImageResource(R.mipmap.ic_cloud_list_open);
            }
        }

        @Override
        public void onBind(FamilyCloud data, int position) {
            FamilyCloud familyCloud = mDatas.get(position);
            itemFamilyCloudName.setText(familyCloud.cloudName);
            // A new listener is set on each bind so that it captures this row's current position.
            refreshDataButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null){
                        mListener.onRetryClick(position);
                    }
                }
            });
            // The Integer is unboxed when compared with each int constant.
            Integer state = mSelect.get(position);
            if (state == STATE_LOADING){
                setLoadState(STATE_LOADING, null, null, position);
            }else if(state == STATE_ERROR){
                setLoadState(STATE_ERROR, null, null, position);
            }else if (state == STATE_SUCCESS){
                // One mAblums list serves, as the activity keeps a single cloud expanded at a
                // time and fills it with that cloud's albums.
                setLoadState(STATE_SUCCESS, mAblums, familyCloud.cloudID, position);
            }else if (state == STATE_EMPTY){
                setLoadState(STATE_EMPTY, null, null, position);
            }else if (state == STATE_CLOSE) {
                setLoadState(STATE_CLOSE, null, null, position);
            }
        }

        @Override
        public void onMoreClick( View v) {
            // Expands the nested list that belongs to this row's adapter.
            albumInfoAdapter.setShowMore(true);
        }


        @Override
        public void onItemClick(View v) { //判断点击的是哪一个
            // The layout position of the tapped child in the nested list is used as the index into
            // the nested adapter's album list.
            int childLayoutPosition = itemAlbumRecyclerview.getChildLayoutPosition(v);
            CloudPhoto cloudPhoto = albumInfoAdapter.mDatas.get(childLayoutPosition);
            View child = itemAlbumRecyclerview.getChildAt(childLayoutPosition);
            RecyclerView.ViewHolder childViewHolder = itemAlbumRecyclerview.getChildViewHolder(child);
            if (childViewHolder instanceof AddToOtherAlbumInfoAdapter.AlbumViewHolder){
                AddToOtherAlbumInfoAdapter.AlbumViewHolder albumViewHolder = (AddToOtherAlbumInfoAdapter.AlbumViewHolder) childViewHolder;
                // Shows the selection mark on the tapped album row. The holder is passed on so the
                // listener can update it further.
                albumViewHolder.imSelect.setVisibility(View.VISIBLE);
                if (mListener != null){
                    mListener.onAlbumClick(cloudPhoto, albumViewHolder);
                }
            }else{
                // Taps that do not land on an album row expand the nested list.
                albumInfoAdapter.setShowMore(true);
            }

        }

        @Override
        public void onItemLongClick( View v) {

        }
    }

    public void setOnItemClickLisener(OnItemClickListener listener){
        mListener = listener;
    }

    /**
     * onItemClick receives the whole cloud row's view, onAlbumClick receives the chosen album with
     * its nested row holder, and onRetryClick receives the row position.
     */
    public interface OnItemClickListener{
        void onItemClick(View v);
        void onAlbumClick(CloudPhoto mAlbum,AddToOtherAlbumInfoAdapter.AlbumViewHolder viewHolder);
        /**错误页面重试点击事件*/
        void onRetryClick(int pos);
    }
}
