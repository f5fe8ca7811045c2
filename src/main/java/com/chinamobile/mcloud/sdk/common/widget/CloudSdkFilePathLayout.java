/*
 * Shows a breadcrumb of catalog levels: a fixed root "all" entry, then a horizontal RecyclerView
 * whose adapter list is the path stack of McsCatalogInfo entries. addLevel and addLevelData push
 * onto the stack, backToPreviousLevel pops one entry, and jumpSpecifiedLevel cuts the stack back
 * to a chosen entry or clears it for the root ID. The methods that change the stack restyle the
 * root label through refreshAllText and notify OnPathChangeListener. Taps on an entry or on the
 * root reach OnItemClickListener only while level clicks are enabled. The string builders join the
 * stacked IDs or names with "/".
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
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前路径工具
 *
 */
public class CloudSdkFilePathLayout extends LinearLayout {

    private RecyclerView mFilePathRV;
    private TextView mTvAll;
    private ImageView mIvArrowAll;
    private LinearLayout mAllLayout;
    private CloudSdkFilePathAdapter mFilePathAdapter;
    /**
     * Gates only the forwarding of taps to OnItemClickListener; a root tap still notifies the path
     * change listener when this is false.
     */
    private boolean mLevelEnable = true;
    /**
     * The root entry is never stored in the adapter list; getCurrentLevel and getPreviousLevel
     * return it when the stack is empty or has one entry.
     */
    public McsCatalogInfo rootCatalogInfo;
    private OnItemClickListener onItemClickListener;
    private OnPathChangeListener onPathChangeListener;

    public CloudSdkFilePathLayout(Context context) {
        super(context);
        init();
    }

    public CloudSdkFilePathLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CloudSdkFilePathLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor; the layout must be inflated into this view before the
     * findViewById lookups below can find the children.
     */
    void init() {
        inflate(getContext(), R.layout.widget_cloud_sdk_file_path, this);
        rootCatalogInfo = new McsCatalogInfo();
        rootCatalogInfo.catalogName = "全部";
        // Default root ID; setRootCatalogId can replace it, but getFilePathIdParam and
        // getShareGroupReqPathIdParam append their own copy of this literal rather than this
        // field.
        rootCatalogInfo.catalogID = "00019700101000000001";

        mFilePathRV = (RecyclerView) findViewById(R.id.recyclerview_path);
        mTvAll = (TextView) findViewById(R.id.tv_all);
        mIvArrowAll = (ImageView) findViewById(R.id.iv_arrow_all);
        mAllLayout = (LinearLayout) findViewById(R.id.ll_all);

        mFilePathAdapter = new CloudSdkFilePathAdapter(getContext());

        mFilePathRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        mFilePathRV.setAdapter(mFilePathAdapter);

        // Hands the tapped stack entry to the listener; the caller decides whether to jump to it.
        mFilePathAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(View v, int position) {
                if (onItemClickListener == null) {
                    return;
                }
                if (mLevelEnable) {
                    onItemClickListener.onItemClick(mFilePathAdapter.getItem(position));
                }
            }
        });
        // The root tap passes rootCatalogInfo rather than a stack entry, so the listener can tell
        // it apart by its ID.
        mAllLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mLevelEnable && onItemClickListener != null) {
                    // 回到全部目录
                    onItemClickListener.onItemClick(rootCatalogInfo);
                }
                if (onPathChangeListener != null) {
                    onPathChangeListener.onPathChange(CloudSdkFilePathLayout.this);
                }
            }
        });
    }

    public void setRootCatalogId(String catalogID) {
        rootCatalogInfo.catalogID = catalogID;
    }

    public void setRootCatalogName(String catalogName) {
        rootCatalogInfo.catalogName = catalogName;
    }

    /**
     * An empty stack means the root is the current level, so its label turns gray with no arrow;
     * otherwise it is blue with an arrow, like the other tappable entries.
     */
    public void refreshAllText() {
        if (mFilePathAdapter == null || mFilePathAdapter.getData() == null || mFilePathAdapter.getData().size() == 0) {
            mTvAll.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_file_path_gray));
            mIvArrowAll.setVisibility(View.GONE);
        } else {
            mTvAll.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_file_path_blue));
            mIvArrowAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips the push only when the new ID equals the current top's ID, so re-entering the same
     * folder adds no duplicate; with an empty stack the comparison is against the root, so an
     * entry carrying the root ID is ignored there.
     */
    public void addLevel(McsCatalogInfo level) {
        McsCatalogInfo lastLevel = getCurrentLevel();
        if (level != null && level.catalogID != null && lastLevel != null && lastLevel.catalogID != null && level.catalogID.equals(lastLevel.catalogID)) {
            return;
        }
        mFilePathAdapter.addData(level);
        mFilePathAdapter.notifyDataSetChanged();
        // Keeps the newest, rightmost entry in view after the list grows.
        mFilePathRV.scrollToPosition(mFilePathAdapter.getData().size() - 1);
        refreshAllText();
        if (onPathChangeListener != null) {
            onPathChangeListener.onPathChange(this);
        }
    }

    /**
     * Appends the whole list in order without the duplicate check that addLevel makes; a null list
     * changes nothing and sends no notification.
     */
    public void addLevelData(List<McsCatalogInfo> list) {
        getCurrentLevel();
        if (list == null) {
            return;
        }
        mFilePathAdapter.addData(list);
        mFilePathAdapter.notifyDataSetChanged();
        mFilePathRV.scrollToPosition(mFilePathAdapter.getData().size() - 1);
        refreshAllText();
        if (onPathChangeListener != null) {
            onPathChangeListener.onPathChange(this);
        }
    }

    public void jumpSpecifiedLevel(McsCatalogInfo catalogInfo) {
        jumpSpecifiedLevel(catalogInfo.catalogID);
    }

    public void jumpSpecifiedLevel(String catalogId) {
        List<McsCatalogInfo> data = mFilePathAdapter.getData();
        if (catalogId == null || mFilePathAdapter == null || data == null) {
            return;
        }
        // Jumping to the root ID empties the stack instead of searching it, because the root is
        // never an entry in the list.
        if (catalogId.equals(rootCatalogInfo.catalogID)) {
            mFilePathAdapter.setData(new ArrayList<McsCatalogInfo>());
            mFilePathAdapter.notifyDataSetChanged();
            refreshAllText();
            if (onPathChangeListener != null) {
                onPathChangeListener.onPathChange(this);
            }
            return;
        }
        // Finds the first entry with a matching ID and calls removeItemToEnd with the index just
        // after it, so the match becomes the top; for a stack A, B, C and ID B that index is 2. An
        // unknown ID leaves the stack as it is but still notifies the listener.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).catalogID == null) {
                continue;
            }
            if (data.get(i).catalogID.equals(catalogId)) {
                mFilePathAdapter.removeItemToEnd(i + 1);
                refreshAllText();
                break;
            }
        }
        if (onPathChangeListener != null) {
            onPathChangeListener.onPathChange(this);
        }
    }

    /**
     * 回退到上一层并返回上一层
     */
    public McsCatalogInfo backToPreviousLevel() {
        // The entry to return is read before removal: with one entry it is the root and the stack
        // becomes empty; with an empty stack null is returned and nothing changes.
        McsCatalogInfo catalogInfo = getPreviousLevel();
        if (catalogInfo == null) {
            return null;
        }
        mFilePathAdapter.removeItem(mFilePathAdapter.getData().size() - 1);
        mFilePathRV.scrollToPosition(mFilePathAdapter.getData().size() - 1);
        refreshAllText();
        if (onPathChangeListener != null) {
            onPathChangeListener.onPathChange(this);
        }
        return catalogInfo;
    }

    /**
     * True while at least one entry is on the stack, that is, whenever a back step has somewhere
     * to go.
     */
    public boolean isExistPreviousLevel() {
        List<McsCatalogInfo> data = mFilePathAdapter.getData();
        return mFilePathAdapter != null && data != null && data.size() > 0;
    }

    public void setLevelEnable(boolean enable) {
        mLevelEnable = enable;
    }

    /**
     * Never returns a stack entry when the stack is empty; callers such as getCurrentCategoryId
     * then get the root's ID.
     */
    public McsCatalogInfo getCurrentLevel() {
        List<McsCatalogInfo> data = mFilePathAdapter.getData();
        if (mFilePathAdapter == null || data ==null || data.size() <= 0) {
            return rootCatalogInfo;
        } else {
            return data.get(data.size() - 1);
        }
    }

    public String getCurrentCategoryId() {
        return getCurrentLevel().catalogID;
    }

    /**
     * True when no entries are stacked, which is the case right after a jump to the root ID.
     */
    public boolean isTopLevel() {
        if (rootCatalogInfo == null) {
            return false;
        }
        return getPathData() == null || getPathData().size() == 0;
    }

    public List<McsCatalogInfo> getPathData() {
        return mFilePathAdapter.getData();
    }


    /**
     * Puts "/" before each stacked ID, so a stack A, B gives "/A/B" and an empty stack gives "".
     */
    public String getPathIdParam() {
        StringBuilder idParams = new StringBuilder();
        List<McsCatalogInfo> data = mFilePathAdapter.getData();
        if (data == null) {
            return idParams.toString();
        }
        for (McsCatalogInfo catalogInfo : data) {
            idParams.append("/").append(catalogInfo.catalogID);
        }
        return idParams.toString();
    }

    /**
     * Prepends the fixed root ID to the stacked IDs, giving root/A/B for a stack A, B, or just the
     * root ID when the stack is empty.
     */
    public String getFilePathIdParam() {
        StringBuilder idParams = new StringBuilder();
        idParams.append("00019700101000000001");
        idParams.append(getPathIdParam());
        return idParams.toString();
    }

    /**
     * Builds root ID, then a second fixed ID, then the group ID, then any stacked IDs, each joined
     * by "/".
     */
    public String getShareGroupReqPathIdParam(String groupID) {
        StringBuilder idParams = new StringBuilder();
        idParams.append("00019700101000000001");
        idParams.append("/");
        idParams.append("00019700101000000216");
        idParams.append("/");
        idParams.append(groupID);
        idParams.append(getPathIdParam());
        return idParams.toString();
    }


    /**
     * Joins only the stacked names, without the root name and with no leading or trailing "/": a
     * stack A, B gives "A/B", and an empty stack gives null.
     */
    public String getPathText() {
        List<McsCatalogInfo> data = mFilePathAdapter.getData();
        if (mFilePathAdapter == null || data == null || data.size() <= 0) {
            return null;
        } else {
            StringBuilder idNames = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                idNames.append(data.get(i).catalogName);
                if (i < data.size() - 1) {
                    idNames.append("/");
                }
            }
            return idNames.toString();
        }
    }


    /**
     * For a stack A, B, C this returns B; for a single entry A it returns the root; for an empty
     * stack it returns null.
     */
    public McsCatalogInfo getPreviousLevel() {
        List<McsCatalogInfo> data = mFilePathAdapter.getData();
        if (mFilePathAdapter == null || data == null || data.size() <= 0) {
            return null;
        } else {
            if (data.size() == 1) {
                // 倒数第二级为全部
                return rootCatalogInfo;
            }
            return data.get(data.size() - 2);
        }
    }

    public String getPreviousCatalogId() {
        McsCatalogInfo previousLevel = getPreviousLevel();
        if (previousLevel == null) {
            return null;
        } else {
            return previousLevel.catalogID;
        }
    }

    /**
     * Its data list is the path stack that the outer methods read and change directly.
     */
    class CloudSdkFilePathAdapter extends RecyclerBaseAdapter<McsCatalogInfo, MyViewHolder> {

        private Context context;

        public CloudSdkFilePathAdapter(Context context) {
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_file_path, parent, false);
            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Spaces are removed from the name before display.
            holder.tvName.setText(CloudSdkStringUtil.removeAllSpaces(getItem(position).catalogName));
            // With more than one entry, every entry but the last is blue and tappable-looking; the
            // last, or the only, entry is gray as the current folder.
            if (getData().size() > 1 && position != getData().size() - 1) {
                holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.text_color_file_path_blue));
            } else {
                holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.text_color_file_path_gray));
            }
            if (position == getData().size() - 1) {
                // INVISIBLE rather than GONE keeps the last item's width stable.
                holder.ivPathArrow.setVisibility(View.INVISIBLE);
            } else {
                holder.ivPathArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnPathChangeListener(OnPathChangeListener onPathChangeListener) {
        this.onPathChangeListener = onPathChangeListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CloudSdkMiddleMultilineTextView tvName;
        ImageView ivPathArrow;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (CloudSdkMiddleMultilineTextView) itemView.findViewById(R.id.tv_path_name);
            ivPathArrow = (ImageView) itemView.findViewById(R.id.iv_path_arrow);
        }
    }

    /**
     * Receives the entry to navigate to: a stacked entry or rootCatalogInfo.
     */
    public interface OnItemClickListener {
        void onItemClick(McsCatalogInfo catalogInfo);
    }

    /**
     * Called after the stack changes or the root is tapped; the layout is passed so the listener
     * can read the new path.
     */
    public interface OnPathChangeListener {
        void onPathChange(CloudSdkFilePathLayout filePathLayout);
    }
}
