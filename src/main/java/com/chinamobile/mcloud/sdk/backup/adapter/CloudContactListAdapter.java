/*
 * Backs an expandable contact list grouped by key strings, with a pinned floating group header.
 * groupPositionList fixes the group order, and each entry is the key into mContactsMap for that
 * group's contacts; setList swaps both together. Group 0 is a placeholder: it renders an invisible
 * view, its header state is hidden, and isEmpty ignores it. MyExpandableListView calls
 * getQQHeaderState and configureQQHeader to draw the pinned header for the group at the top.
 */
package com.chinamobile.mcloud.sdk.backup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.contacts.model.SysAccountMgr;
import com.chinamobile.mcloud.sdk.backup.contacts.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudContactListAdapter extends BaseExpandableListAdapter implements
        MyExpandableListView.MyExpandableHeaderAdapter {

    /**
     * Maps a group key to that group's contacts. A key with no entry counts as a group with no
     * children.
     */
    private Map<String, List<SysAccountMgr.ContactEntity>> mContactsMap = new HashMap<>();
    /**
     * Holds the group keys by position, and each key is also the text shown on its group header.
     */
    private List<String> groupPositionList = new ArrayList<>();
    private MyExpandableListView mListView;

    private Context mContext;

    public CloudContactListAdapter(Context context, MyExpandableListView listView) {
        mContext = context;
        this.mListView = listView;
        // Removes the list's default expand indicator.
        mListView.setGroupIndicator(null);
    }

    /**
     * The caller's map and list are kept as they are, not copied. No change notification is sent
     * here.
     */
    public synchronized void setList(Map<String, List<SysAccountMgr.ContactEntity>> contactsMap,
                                     List<String> gpList) {
        this.mContactsMap = contactsMap;
        this.groupPositionList = gpList;
    }

    /**
     * 悬浮分组头状态：0 隐藏，1 显示，2 被下一个分组上推
     */
    @Override
    public int getQQHeaderState(int groupPosition, int childPosition) {
        // Group 0 is always hidden. Otherwise, the last child of a group returns 2, so the next
        // header pushes it up. For example, group 3 with 5 children at childPosition 4 returns 2.
        // A collapsed group's header row (childPosition -1) returns 0. For a group with no
        // children, count minus 1 is -1, so its header row also returns 2.
        if (groupPosition == 0) {
            return 0;
        }
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        }
        if (childPosition == -1 && !mListView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureQQHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The pinned header shows the group key. The alpha value is not used.
        if (header != null) {
            ((TextView) header.findViewById(R.id.tv_first_char_hint)).setText(groupPositionList.get(groupPosition));
        }
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // Click status is not tracked: this always returns 0 and the setter ignores its input.
        return 0;
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {

    }

    @Override
    public int getGroupCount() {
        return groupPositionList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Out-of-range positions and keys without a map entry both report 0 children.
        if (groupPosition >= 0 && groupPosition < groupPositionList.size()) {
            if (mContactsMap.get(groupPositionList.get(groupPosition)) == null) {
                return 0;
            } else {
                return mContactsMap.get(groupPositionList.get(groupPosition)).size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the group's contact list, or null when its key has no entry.
        if (groupPosition >= 0 && groupPosition < groupPositionList.size()) {
            if (mContactsMap.get(groupPositionList.get(groupPosition)) == null) {
                return null;
            } else {
                return mContactsMap.get(groupPositionList.get(groupPosition));
            }
        }
        return 0;
    }

    @Override
    public SysAccountMgr.ContactEntity getChild(int groupPosition, int childPosition) {
        // Any out-of-range group or child position yields null instead of throwing.
        if (groupPosition < 0 || groupPosition >= groupPositionList.size()) {
            return null;
        }
        if (mContactsMap.get(groupPositionList.get(groupPosition)) == null
                || childPosition < 0 || childPosition >= mContactsMap.get(groupPositionList.get(groupPosition)).size()) {
            return null;
        } else {
            return mContactsMap.get(groupPositionList.get(groupPosition)).get(childPosition);
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its contact id converted to long. It is -1 when the group key has no
        // entry, and 0 when the group position is out of range.
        if (groupPosition >= 0 && groupPosition < groupPositionList.size()) {
            if (mContactsMap.get(groupPositionList.get(groupPosition)) == null) {
                return -1;
            } else {
                return Long.valueOf(mContactsMap.get(groupPositionList.get(groupPosition)).get(childPosition).getContactId());
            }
        }
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // Child ids come from contact ids and group ids from positions, which is what this flag
        // reports to the list.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // The placeholder group gets a freshly inflated invisible view, and convertView is
        // ignored.
        if (groupPosition == 0) {
            return LayoutInflater.from(mContext).inflate(R.layout.transfer_group_invisible, null);
        }
        // Group views are inflated anew on every call rather than reused.
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.adapter_cloud_contact_group_item_layout, parent, false);
        ((TextView) convertView.findViewById(R.id.tv_first_char_hint)).setText(groupPositionList.get(groupPosition));
        convertView.setFocusable(true);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view is reused only if it carries a ViewHolder tag. Otherwise a new row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_cloud_contact_child_item_layout, parent, false);
            viewHolder.tvDisplayname = (TextView) convertView.findViewById(R.id.tv_contact_name);
            convertView.setTag(viewHolder);
        }
        // Group 0 and out-of-range positions skip the text update, so a recycled row keeps its
        // previous name.
        if (groupPosition > 0 && groupPosition < groupPositionList.size()
                && childPosition >= 0 && childPosition < mContactsMap.get(groupPositionList.get(groupPosition)).size()) {
            String nameStr = mContactsMap.get(groupPositionList.get(groupPosition)).get(childPosition).getDisplayName();
            // A null or empty display name shows the unknown-name string.
            if (TextUtils.isEmpty(nameStr)) {
                viewHolder.tvDisplayname.setText(mContext.getString(R.string.contacts_unkown_name));
            } else {
                viewHolder.tvDisplayname.setText(nameStr);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the contact name TextView of a child row. The accessor pair reads and writes that
     * same view.
     */
    class ViewHolder {
        private TextView tvDisplayname;
        public TextView getCityNameTextView() {
            return tvDisplayname;
        }
        public void setCityNameTextView(TextView tvDisplayname) {
            this.tvDisplayname = tvDisplayname;
        }
    }

    public int getIndexPos(String group) {
        // Returns the group position of a key, or -1 if the key is not present.
        return groupPositionList.indexOf(group);
    }

    @Override
    public boolean isEmpty() {
        // 第 0 组是占位的透明分组，不算数据
        return groupPositionList.size() <= 1;
    }
}
