/*
 * List of groups that adds lookup by group id and copies with the leading built-in groups removed.
 * getById scans the list in order, and the create, edit and delete helpers lock the list itself
 * while changing it. toNormalList and toPureList expect built-in entries, when present, to sit at
 * the front in the order common, all, ungrouped. They return new lists and leave this one
 * unchanged, but the GroupKind objects are shared, not copied.
 */
package com.chinamobile.icloud.im.sync.model;

import android.content.Context;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;

import java.util.ArrayList;
import java.util.Iterator;

public class GroupList extends ArrayList<GroupKind> {
    private static final long serialVersionUID = 1L;
    private final String TAG = GroupList.class.getSimpleName();
    private final boolean DEBUG = false;
    private ContactAccessor mAccessor;

    public GroupList() {
        mAccessor = ContactAccessor.getInstance();
    }

    /**
     * Appends a new group with only its name set, at the end of the list.
     */
    protected int createNewGroup(Context context, String groupName) {
        int groupId = 0;
        synchronized (this) {
            synchronized (this) {
                GroupKind group = new GroupKind();
                group.setName(groupName);
                add(group);
            }
        }
        return groupId;
    }

    /**
     * Removes the first group with this id; when none matches, getById gives null and remove(null)
     * changes nothing unless the list holds a null element.
     */
    protected void deleteGroup(Context context, int groupId) {
        synchronized (this) {
            synchronized (this) {
                remove(getById(groupId));
            }
        }
    }

    /**
     * The id must exist: with no match getById returns null and setName throws
     * NullPointerException.
     */
    protected void editGroup(Context context, int groupId, String groupName) {
        synchronized (this) {
            synchronized (this) {
                getById(groupId).setName(groupName);
            }
        }
    }

    /**
     * Linear scan that returns the first group whose id equals groupId, so with repeated ids the
     * earliest one wins; returns null once the iterator is exhausted.
     */
    public GroupKind getById(int groupId) {
        Iterator<GroupKind> iterator = iterator();
        GroupKind groupKind;
        do {
            if (!iterator.hasNext())
                return null;
            groupKind = iterator.next();
        } while (groupKind.getGroupId() != groupId);
        return groupKind;
    }

    public ArrayList<Integer> getGroupIdList() {
        ArrayList groupIds = new ArrayList();
        for (int i = 0; i < size(); i++) {
            // Ids come out in list order, each cast to int before boxing.
            groupIds.add(Integer.valueOf((int) get(i).getGroupId()));
        }
        return groupIds;
    }

    public boolean isContainGroup(int groupId) {
        return getById(groupId) != null;
    }


    /**
     * Returns null for an empty list. Otherwise a copy drops the common group if it is first, then
     * the all group if it is now first. [common, all, ungrouped, A] gives [ungrouped, A], but
     * [all, common, A] gives [common, A] because the checks run in that order.
     */
    public GroupList toNormalList() {
        if (!isEmpty()) {
            GroupList tmpList = new GroupList();
            tmpList.addAll(this);
            // A group with a null name at the front makes this equals call throw
            // NullPointerException.
            if (tmpList.get(0).getName().equals(GroupKind.GROUP_COMMON_TEXT)) {
                tmpList.remove(0);
            }
            // The size check matters because removing the common entry can empty a one-element
            // copy.
            if ((tmpList.size() > 0) && (tmpList.get(0).getName().equals(GroupKind.GROUP_ALL_TEXT))) {
                tmpList.remove(0);
            }
            return tmpList;
        }
        return null;
    }

    /**
     * Also drops an ungrouped entry left at the front, and passes on null for an empty list;
     * [common, all, ungrouped, A] gives [A].
     */
    public GroupList toPureList() {
        GroupList tmpList = toNormalList();
        if ((null != tmpList) && (!tmpList.isEmpty()) && (tmpList.get(0).getName().equals(GroupKind.GROUP_NO_TEXT))) {
            tmpList.remove(0);
        }
        return tmpList;
    }
}
