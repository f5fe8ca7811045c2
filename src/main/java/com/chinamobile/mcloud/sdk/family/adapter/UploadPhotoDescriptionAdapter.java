/*
 * Shows the chosen local images or videos as a grid of square tiles, plus an add tile for any item
 * flagged as an addition. Tile width is computed once from the screen width. Picture tiles load a
 * thumbnail and, for videos, show the duration with a video icon. Taps on a picture and on the add
 * tile go to the listener passed to the constructor, together with the bound position for
 * pictures.
 */
package com.chinamobile.mcloud.sdk.family.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.bean.LocalMedia;
import com.chinamobile.mcloud.sdk.family.bean.PictureMimeType;
import com.chinamobile.mcloud.sdk.family.util.FamilyUtil;
import com.chinamobile.mcloud.sdk.trans.okgo.utils.DateUtils;

import java.util.List;

/**
 * page 选择上传图片中的选择详情页面
 */
public class UploadPhotoDescriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Side length in pixels of every tile, both width and height.
     */
    private int itemWidth;
    private  OnItemClickListener itemClickListener;
    private List<LocalMedia> mediaList;
    /**
     * Picture type chosen for the page; 2 makes the add tile ask for a video, and any other value
     * asks for a picture.
     */
    private int mimeType;
    private Context mContext;
    /**
     * View type for a media tile, as returned by getItemViewType.
     */
    private static final int normal = 0 ;
    /**
     * View type for the add tile, used for items whose isAddition is true.
     */
    private static final int addition = 1 ;

    public UploadPhotoDescriptionAdapter(Context context, List<LocalMedia> list,OnItemClickListener itemClickListener,
            int picType){
        this.itemClickListener = itemClickListener;
        mContext = context;
        mediaList = list;
        mimeType = picType;
        itemWidth = getItemWidth(mContext);
    }

    /**
     * Swaps the list reference without notifying the view, so the caller refreshes the display.
     */
    public void setData(List<LocalMedia> list){
        mediaList = list;
    }

    public List<LocalMedia> getData(){ return  mediaList;}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth,itemWidth);
        switch (viewType){
            case normal:
                // Inflating without a parent drops the layout's own root size, so the square
                // params set next decide the tile size.
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_select_album_apply, null, false);
                item.setLayoutParams(params);
                holder =  new MyViewHolder(item);
                break;
            case addition:
                View add = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_select_album_addtion, null, false);
                add.setLayoutParams(params);
                holder= new AdditionHolder(add);
                break;
            default:
        }
        // getItemViewType only returns normal or addition, so both cases set a holder.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType){
            case normal:
                MyViewHolder myViewHolder = (MyViewHolder)holder;
                myViewHolder.iv_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onPictureItemClick(position,v);
                    }
                });
                // 1 = image, 2 = video
                int type = PictureMimeType.isPictureType(mediaList.get(position).getPictureType());
                long videoDuration = mediaList.get(position).getDuration();
                // The duration text and video icon are set on every tile but shown only for
                // videos.
                myViewHolder.tv_duration.setText(DateUtils.timeParse(videoDuration));
                Drawable drawable= ContextCompat.getDrawable(mContext,R.mipmap.ic_fa_video);
                modifyTextViewDrawable(myViewHolder.tv_duration,drawable,0);
                myViewHolder.tv_duration.setVisibility(type == 2
                        ? View.VISIBLE : View.GONE);
                if(type == 1){
                    FamilyUtil.loadImage(mContext,mediaList.get(position).getPath(),myViewHolder.iv_picture);
                }else if(type == 2){
                    FamilyUtil.loadImage(mContext,160,160,R.mipmap.bg_album_small,R.mipmap.bg_album_small,myViewHolder.iv_picture,mediaList.get(position).getPath());
                }

                break;
            case addition:
                AdditionHolder additionHolder = (AdditionHolder)holder;
                if(mimeType == 2){
                    additionHolder.tvAddition.setText(R.string.fa_upload_photo_add_video);
                }else{
                    additionHolder.tvAddition.setText(R.string.fa_upload_photo_add_pic);
                }
                additionHolder.vRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onAddClick();
                    }
                });
                break;
            default:
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // An item's isAddition flag decides its type, so an add tile can sit at any position in
        // the list.
        if(mediaList.get(position).isAddition()){
            viewType = addition;
        }else{
            viewType = normal;
        }
        return viewType;
    }


    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * Four tiles share the screen width after 15dp of padding on each side and three 1dp gaps. For
     * example, on a 1080-pixel screen where 15dp is 45px and 1dp is 3px, this gives (1080 − 90 −
     * 9) / 4 = 245 after integer division.
     */
    private int getItemWidth(Context context){
        //1、获取屏幕宽度
        int screenWidth= SystemUtil.getScreenWith(context);
        int padding= SystemUtil.dip2px(context,15);
        int margin= SystemUtil.dip2px( context,1);
        return (screenWidth - padding - padding  - margin - margin -margin) / 4;
    }
    private void modifyTextViewDrawable(TextView v, Drawable drawable, int orientation) {
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first. Otherwise the icon would not show.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        // 0 puts the icon on the left, 1 on top, 2 on the right, and any other value at the
        // bottom. This adapter only uses 0.
        if(orientation == 0){
            v.setCompoundDrawables(drawable,null,null,null);//left
        }else if(orientation == 1){
            v.setCompoundDrawables(null,drawable,null,null);//top
        }else if(orientation == 2){
            v.setCompoundDrawables(null,null,drawable,null);//right
        }else{
            v.setCompoundDrawables(null, null, null, drawable);//bottom
        }
    }

    public class AdditionHolder extends RecyclerView.ViewHolder{
        public TextView tvAddition;
        public View vRoot;

        public AdditionHolder(View itemView) {
            super(itemView);
            tvAddition = (TextView)itemView.findViewById(R.id.tv_addition);
            vRoot = itemView;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_picture;
        private TextView tv_duration;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_picture = (ImageView) itemView.findViewById(R.id.iv_item);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * Receives taps from the grid: onAddClick comes from the add tile, and onPictureItemClick
     * comes from a media tile with its bound position and the tapped image view.
     */
    public interface OnItemClickListener{
        //添加
        void onAddClick();

        void onPictureItemClick(int position,View view);
    }
}
