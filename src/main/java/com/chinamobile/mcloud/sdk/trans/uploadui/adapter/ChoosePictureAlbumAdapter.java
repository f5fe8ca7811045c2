/*
 * Displays local picture albums as rows showing name, picture count and a rounded cover loaded
 * with Glide from the first picture of the album's first group. In selection mode, set through the
 * two-argument constructor, setData first marks albums whose path is in the preselected list and
 * then passes the list to the base adapter. Rows then show a selected or unselected icon, and
 * getChooseCount tallies the marked albums. Without selection mode every row shows a right arrow
 * instead.
 */
package com.chinamobile.mcloud.sdk.trans.uploadui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureFolderBean;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.trans.R;

import java.io.File;
import java.util.List;

public class ChoosePictureAlbumAdapter extends RecyclerBaseAdapter<PictureFolderBean, ChoosePictureAlbumAdapter.ViewHolder> {

    /**
     * Paths of albums to preselect; when null, no bean's isChoose flag is touched.
     */
    private List<String> mChooseAlbumList;
    /**
     * Chooses the trailing icon: true shows the selection state, false shows an arrow.
     */
    private boolean isFormImageBack = false;

    public ChoosePictureAlbumAdapter() {
    }

    public ChoosePictureAlbumAdapter(boolean isFormImageBack, List<String> chooseAlbum) {
        this.isFormImageBack = isFormImageBack;
        this.mChooseAlbumList = chooseAlbum;
    }

    @Override
    public void setData(List<PictureFolderBean> data) {
        // Marking runs before super.setData so that the first bind already sees the preselected
        // flags.
        checkChooseItemList(data);
        super.setData(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_choose_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PictureFolderBean bean = getItem(position);
        String text = bean.name == null ? "" : bean.name;
        holder.tv_name.setText(text);
        holder.tv_count.setText(String.valueOf(bean.count));
        // The cover comes from bean.list.get(0).list.get(0), so each folder needs at least one
        // group holding at least one picture.
        Glide.with(holder.itemView.getContext()).load(Uri.fromFile(new File(bean.list.get(0).list.get(0).path)))
                .transform(new CenterCrop(), new RoundedCorners(SystemUtil.dip2px(holder.itemView.getContext(), 4)))
                .into(holder.img_content);

        resetIcon(bean, holder);
    }

    /**
     * Walks the whole data list on each call; with three albums of which two have isChoose set, it
     * returns 2.
     */
    public int getChooseCount() {
        int count = 0;
        for (PictureFolderBean bean : getData()) {
            if (bean.isChoose) {
                count = count + 1;
            }
        }
        return count;
    }

    private void resetIcon(PictureFolderBean bean, ViewHolder holder) {
        if (isFormImageBack) {
            if (bean.isChoose) {
                holder.img_choose.setImageResource(R.mipmap.ic_selected);
            } else {
                holder.img_choose.setImageResource(R.mipmap.ic_unselected);
            }
        } else {
            holder.img_choose.setImageResource(R.mipmap.file_ic_arrow_right);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_content;
        private TextView tv_name, tv_count;
        private ImageView img_choose;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_content = itemView.findViewById(R.id.img_content);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_count = itemView.findViewById(R.id.tv_count);
            // The view with id img_arrow holds either the arrow or the selection mark, depending
            // on the mode.
            img_choose = itemView.findViewById(R.id.img_arrow);
        }
    }

    private void checkChooseItemList(List<PictureFolderBean> data) {
        if (data != null) {
            for (PictureFolderBean bean : data) {
                checkChooseItem(bean);
            }
        }
    }

    // Marks the album as chosen when its path is in the preselected album list
    private void checkChooseItem(PictureFolderBean bean) {
        if (mChooseAlbumList == null) {
            return;
        }

        // This code never clears a flag, so an album chosen earlier stays chosen on a later
        // setData even if its path has left the list.
        if (bean.isChoose) {
            return;
        }

        for (String s : mChooseAlbumList) {
            // Exact string match on bean.path with no path normalisation, so bean.path must be
            // non-null.
            if (bean.path.equals(s)) {
                bean.isChoose = true;
                return;
            }
        }
    }
}
