/*
 * Shows function cards in a RecyclerView, binding each SdkCardFunctionBean to an icon, a name, a
 * message and an unread red dot. When a width has been given through setWith, each new holder
 * sizes its item to a third of that width minus a margin. setWith must therefore be called before
 * the list first creates holders for the sizing to apply.
 */
package com.chinamobile.mcloud.community.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.community.R;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.data.SdkCardFunctionBean;

public class CloudSdkCardAdapter extends RecyclerBaseAdapter<SdkCardFunctionBean, CloudSdkCardAdapter.ViewHolder> {

    /**
     * Width available to the cards; 0 keeps the layout's own width. It is read only when a
     * ViewHolder is built, so later changes affect only holders created afterwards.
     */
    private int mWith = 0;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_function_card_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final SdkCardFunctionBean data = getItem(position);
        if (data == null) {
            return;
        }
        // Type 1 cards load a remote image cropped to fill the icon; any other type loads the
        // bundled resource id unchanged.
        if (data.type == 1) {
            Glide.with(holder.itemView.getContext()).load(data.imgUrl).centerCrop().into(holder.img_icon);
        } else {
            Glide.with(holder.itemView.getContext()).load(data.iconResId).into(holder.img_icon);
        }
        holder.tv_name.setText(data.name);
        holder.tv_message.setText(data.message);
        // INVISIBLE, not GONE, so a read card keeps the red dot's space and the text does not
        // shift.
        holder.view_red_point.setVisibility(data.isRead ? View.INVISIBLE : View.VISIBLE);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_icon;
        private TextView tv_name, tv_message;
        private View view_red_point;

        ViewHolder(View itemView) {
            super(itemView);
            if (mWith > 0) {
                // three cards per row; reserve extra margin when the list scrolls (more than three items)
                int w = (mWith - SystemUtil.dip2px(itemView.getContext(), getItemCount() > 3 ? 42 : 34)) / 3;
                itemView.getLayoutParams().width = w;
            }
            img_icon = itemView.findViewById(R.id.img_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_message = itemView.findViewById(R.id.tv_message);
            view_red_point = itemView.findViewById(R.id.view_red_point);
        }

    }

    public void setWith(int with) {
        mWith = with;
    }

}
