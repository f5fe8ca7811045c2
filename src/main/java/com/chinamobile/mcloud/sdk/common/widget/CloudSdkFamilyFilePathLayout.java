/*
 * Keeps the breadcrumb levels in the adapter's list, while the root lives apart from that list as
 * rootCatalogInfo and is shown by the separate "all" label. The navigation calls addLevel,
 * jumpSpecifiedLevel and backToPreviousLevel change the list and then go through onChanged.
 * onChanged redraws the list, scrolls to the newest level, restyles the root label and notifies
 * the path-change listener. Taps on the root label or on a list entry only report the catalog to
 * the item listener; the caller decides whether to navigate. Every level query treats an empty
 * list as standing at the root.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleItemClickListener;
import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudCatalogInfo;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkStringUtil;

import java.util.List;

/**
 * The path bar of the family cloud's file lists (CloudSdkFilePathLayout for family catalogs). The
 * root's ID is the full ID path of the family folder shown first; a level's path is that root
 * followed by "/" and the IDs of the levels below it.
 */
public class CloudSdkFamilyFilePathLayout extends LinearLayout {

    private RecyclerView mFilePathRV;
    private TextView mTvAll;
    private ImageView mIvArrowAll;
    private PathAdapter mFilePathAdapter;
    /**
     * When false, taps on both the root label and the path entries are ignored; the navigation
     * methods still work.
     */
    private boolean mLevelEnable = true;
    /**
     * getCurrentLevel and getPreviousLevel hand out this same object, so setRootCatalogId and
     * setRootCatalogName change it under anyone holding it.
     */
    public CloudCatalogInfo rootCatalogInfo;
    private OnItemClickListener onItemClickListener;
    private OnPathChangeListener onPathChangeListener;

    public CloudSdkFamilyFilePathLayout(Context context) {
        this(context, null);
    }

    public CloudSdkFamilyFilePathLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.widget_cloud_sdk_file_path, this);
        rootCatalogInfo = new CloudCatalogInfo();
        // The default name is not written to mTvAll here; the label keeps the layout's text until
        // setRootCatalogName is called.
        rootCatalogInfo.catalogName = "全部";
        rootCatalogInfo.catalogID = "";

        mFilePathRV = findViewById(R.id.recyclerview_path);
        mTvAll = findViewById(R.id.tv_all);
        mIvArrowAll = findViewById(R.id.iv_arrow_all);
        mFilePathAdapter = new PathAdapter(getContext());
        mFilePathRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mFilePathRV.setAdapter(mFilePathAdapter);
        // Adapter positions map straight to the levels below the root, because the root is never
        // in the list.
        mFilePathAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View v, int position) {
                if (onItemClickListener != null && mLevelEnable) {
                    onItemClickListener.onItemClick(mFilePathAdapter.getItem(position));
                }
            }
        });
        findViewById(R.id.ll_all).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mLevelEnable && onItemClickListener != null) {
                    onItemClickListener.onItemClick(rootCatalogInfo);
                }
            }
        });
    }

    /**
     * Changes only the ID: the list, the label and the path-change listener are left untouched.
     */
    public void setRootCatalogId(String catalogID) {
        rootCatalogInfo.catalogID = catalogID;
    }

    public String getRootCatalogId() {
        return rootCatalogInfo.catalogID;
    }

    public void setRootCatalogName(String catalogName) {
        rootCatalogInfo.catalogName = catalogName;
        mTvAll.setText(catalogName);
    }

    public void setLevelEnable(boolean enable) {
        mLevelEnable = enable;
    }

    /**
     * Runs after every list change so the view, the root label and the listener stay in step with
     * the data.
     */
    private void onChanged() {
        mFilePathAdapter.notifyDataSetChanged();
        mFilePathRV.scrollToPosition(getPathData().size() - 1);
        // At the root the label is grey with no arrow; below it, the label turns blue and an arrow
        // leads into the list.
        boolean top = isTopLevel();
        mTvAll.setTextColor(ContextCompat.getColor(getContext(), top ? R.color.text_color_file_path_gray : R.color.text_color_file_path_blue));
        mIvArrowAll.setVisibility(top ? View.GONE : View.VISIBLE);
        if (onPathChangeListener != null) {
            onPathChangeListener.onPathChange(this);
        }
    }

    /**
     * Pushes one level, unless it is the current one already.
     */
    public void addLevel(CloudCatalogInfo level) {
        CloudCatalogInfo last = getCurrentLevel();
        // Only the last level is checked for a duplicate, so pushing A, B, A gives three entries.
        // At the root the last level is the root itself, so a level with the root's ID is ignored.
        // A level whose ID is null skips this check and is added.
        if (level != null && level.catalogID != null && level.catalogID.equals(last.catalogID)) {
            return;
        }
        mFilePathAdapter.addData(level);
        onChanged();
    }

    /**
     * Makes the given catalog the current level: the root clears the path, a level drops the ones
     * below it.
     */
    public void jumpSpecifiedLevel(CloudCatalogInfo catalogInfo) {
        if (catalogInfo == null || catalogInfo.catalogID == null) {
            return;
        }
        List<CloudCatalogInfo> data = getPathData();
        // The root is matched by identity or by ID, and matching it empties the list.
        if (catalogInfo == rootCatalogInfo || catalogInfo.catalogID.equals(rootCatalogInfo.catalogID)) {
            mFilePathAdapter.setData(new java.util.ArrayList<>());
        } else {
            // The first entry with a matching ID wins, and everything after it is removed.
            // Example: [A, B, C] jumping to B finds i=1 and removes from 2, leaving [A, B]. An ID
            // not in the list leaves the list as it is, but onChanged still runs and notifies.
            for (int i = 0; i < data.size(); i++) {
                if (catalogInfo.catalogID.equals(data.get(i).catalogID)) {
                    mFilePathAdapter.removeItemToEnd(i + 1);
                    break;
                }
            }
        }
        onChanged();
    }

    /**
     * Goes up one level and returns the new current level; null at the root.
     */
    public CloudCatalogInfo backToPreviousLevel() {
        // Checking the parent first means nothing is removed at the root and null is returned.
        // Example: with [A], the root is returned and the list becomes empty.
        CloudCatalogInfo previous = getPreviousLevel();
        if (previous != null) {
            mFilePathAdapter.removeItem(getPathData().size() - 1);
            onChanged();
        }
        return previous;
    }

    /**
     * Never null: with no levels the root stands for the current level.
     */
    public CloudCatalogInfo getCurrentLevel() {
        List<CloudCatalogInfo> data = getPathData();
        return data.isEmpty() ? rootCatalogInfo : data.get(data.size() - 1);
    }

    public String getCurrentCategoryId() {
        return getCurrentLevel().catalogID;
    }

    /**
     * The parent of the current level: null at the root.
     */
    public CloudCatalogInfo getPreviousLevel() {
        List<CloudCatalogInfo> data = getPathData();
        if (data.isEmpty()) {
            return null;
        }
        // With one entry, the root is that entry's parent.
        return data.size() == 1 ? rootCatalogInfo : data.get(data.size() - 2);
    }

    public String getPreviousCatalogId() {
        CloudCatalogInfo previous = getPreviousLevel();
        return previous == null ? null : previous.catalogID;
    }

    public boolean isTopLevel() {
        return getPathData().isEmpty();
    }

    public List<CloudCatalogInfo> getPathData() {
        // Replaces a null adapter list with an empty one, so callers can always call size and
        // isEmpty on the result.
        if (mFilePathAdapter.getData() == null) {
            mFilePathAdapter.setData(new java.util.ArrayList<>());
        }
        return mFilePathAdapter.getData();
    }

    /**
     * The full ID path of the current level, e.g. root + "/A/B".
     */
    public String getFamilyFilePathIdParam() {
        // A null root ID counts as empty. Root "R" with levels A and B gives "R/A/B"; an empty
        // root with one level X gives "/X".
        StringBuilder path = new StringBuilder(rootCatalogInfo.catalogID == null ? "" : rootCatalogInfo.catalogID);
        for (CloudCatalogInfo catalogInfo : getPathData()) {
            path.append("/").append(catalogInfo.catalogID);
        }
        return path.toString();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnPathChangeListener(OnPathChangeListener onPathChangeListener) {
        this.onPathChangeListener = onPathChangeListener;
    }

    public interface OnItemClickListener {
        void onItemClick(CloudCatalogInfo catalogInfo);
    }

    public interface OnPathChangeListener {
        void onPathChange(CloudSdkFamilyFilePathLayout filePathLayout);
    }

    private static class PathAdapter extends RecyclerBaseAdapter<CloudCatalogInfo, PathViewHolder> {
        private final Context context;

        PathAdapter(Context context) {
            this.context = context;
        }

        @Override
        public PathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PathViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file_path, parent, false));
        }

        @Override
        public void onBindViewHolder(PathViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The last entry is the current level: its name is grey, and its arrow is INVISIBLE,
            // which keeps the arrow's space in the layout.
            boolean last = position == getData().size() - 1;
            // Spaces are stripped from names for display only; the stored catalogName keeps them.
            holder.tvName.setText(CloudSdkStringUtil.removeAllSpaces(getItem(position).catalogName));
            holder.tvName.setTextColor(ContextCompat.getColor(context, last ? R.color.text_color_file_path_gray : R.color.text_color_file_path_blue));
            holder.ivPathArrow.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private static class PathViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final ImageView ivPathArrow;

        PathViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_path_name);
            ivPathArrow = itemView.findViewById(R.id.iv_path_arrow);
        }
    }
}
