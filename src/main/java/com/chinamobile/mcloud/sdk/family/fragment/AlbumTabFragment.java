/*
 * Shows a family cloud's albums as a two-column grid with pull-to-refresh paging, and swaps a
 * header area between an album header with a create button, an empty layout and a load-error
 * layout. Loading starts once the view exists and the tab is visible: initData creates an
 * AlbumTabPresenter, takes the default family cloud from FamilyCommonUtil and queries page 1. The
 * presenter answers through the IAlbumTabView callbacks, which post message codes that
 * handleMessage routes to the render methods. A fresh page 1 for the same cloud is merged into the
 * shown list by a diff on photo IDs (removals, insertions, then delayed item updates), while later
 * pages are appended. pageIndex and mCurrentFamilyCloudId are shared by refresh, reload, family
 * switching and the merge.
 */
package com.chinamobile.mcloud.sdk.family.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseFragment;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.FamilyCloud;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.DoubleClickUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.common.event.ImportUploadEvent;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkPullRefreshLayout;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.activity.CloudSdkFamilyCreateStartActivity;
import com.chinamobile.mcloud.sdk.family.activity.FamilyAlbumDetailActivity;
import com.chinamobile.mcloud.sdk.family.activity.FamilyMainActivity;
import com.chinamobile.mcloud.sdk.family.adapter.AlbumAdapter;
import com.chinamobile.mcloud.sdk.family.presenter.AlbumTabPresenter;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.family.view.IAlbumTabView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumTabFragment extends CloudSdkBaseFragment implements IAlbumTabView
{
    /**
     * Message codes posted by the presenter callbacks and matched in handleMessage; each carries
     * its payload in msg.obj (the album list, an error code string or a cloud ID), except the
     * empty-view code, which carries none.
     */
    private static final int MSG_HAS_ALBUM_VIEW = 1;
    private static final int MSG_FAMILY_EMPTY_VIEW = 2;
    private static final int MSG_FAMILY_FAILURE_VIEW = 3;
    private static final int MSG_CHANGE_FAMILY_CLOUD = 4;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private CloudSdkPullRefreshLayout mPullRefreshLayout;
    private AlbumAdapter albumAdapter;
    private LinearLayout headLayout;
    private View mAlbumRlvHead;
    private View mFailureView;
    private View mFamilyEmpty;
    
    /**
     * One-based page number passed to the presenter. It is reset to 1 by pull-down, family switch,
     * import events and initData, raised by one on pull-up, and read by hasAlbumsData to choose
     * between merging and appending.
     */
    private int pageIndex = 1;
    private AlbumTabPresenter mAlbumTabPresenter;
    
    private FamilyCloud mFamilyCloud;
    
    /**
     * Cloud whose albums are queried and for which both create buttons open the gallery-create
     * screen; hasAlbumsData compares it with the first shown album's cloud ID to decide whether a
     * page 1 can be diffed.
     */
    private String mCurrentFamilyCloudId;
    
    /**
     * Set true in onCreateView and never reset, so isCanLoadData is blocked only until the first
     * view exists.
     */
    protected boolean isInit = false;

    /**
     * Pull-up loads the next page; pull-down restarts from page 1.
     */
    private CloudSdkPullRefreshLayout.onRefreshListener onRefreshListener = new CloudSdkPullRefreshLayout.onRefreshListener()
    {
        @Override
        public void onUpRefresh()
        {
            doUpRefresh();
        }
        
        @Override
        public void onDownRefresh()
        {
            refreshLoad();
        }
    };

    @Override
    protected void handleMessage(Message msg)
    {
        // msg.obj is cast to the type the matching callback posted; an unknown code is ignored.
        switch (msg.what)
        {
            case MSG_HAS_ALBUM_VIEW:
                List<CloudPhoto> photoList = (List<CloudPhoto>)msg.obj;
                hasAlbumsData(photoList);
                break;
            case MSG_FAMILY_EMPTY_VIEW:
                showFamilyEmptyView();
                break;
            case MSG_FAMILY_FAILURE_VIEW:
                String errorCode = (String)msg.obj;
                showAlbumFailureView(errorCode);
                break;
            case MSG_CHANGE_FAMILY_CLOUD:
                String cloudId = (String)msg.obj;
                startChangeFamilyCloud(cloudId);
                break;
        }
    }
    
    
    /**
     * Re-enables pull-down before asking for the next page; the result reaches hasAlbumsData with
     * pageIndex above 1 and is appended.
     */
    private void doUpRefresh()
    {
        mPullRefreshLayout.setPullDownEnable(true);
        pageIndex++;
        loadData();
    }
    
    
    /**
     * Pull-up is re-enabled because an earlier short page may have turned it off through
     * noMoreAlbumList.
     */
    public void refreshLoad()
    {
        mPullRefreshLayout.setPullUpEnable(true);
        pageIndex = 1;
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_album_tab, container, false);
        isInit = true;
        initView(view);
        // Registered in onCreateView but unregistered in onDestroy. Recreating the view without
        // destroying the fragment keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        isCanLoadData();
    }
    
    
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // The framework may call this before onCreateView, in which case isInit is still false and
        // no load starts.
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }
    
    
    
    /**
     * Data loads once the view exists (isInit) and the tab is visible (getUserVisibleHint()). This
     * is reached from both onViewCreated and setUserVisibleHint, so initData can run more than once
     * and each time creates a new presenter.
     */
    private void isCanLoadData()
    {
        if (!isInit)
        {
            return;
        }
        
        if (getUserVisibleHint())
        {
           initData();
        }
    }
    private void initView(View view)
    {
        mContext = getActivity();
        mPullRefreshLayout = view.findViewById(R.id.pullRefreshLayout);
        mPullRefreshLayout.setOnRefresh(onRefreshListener);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);

        albumAdapter = new AlbumAdapter(getActivity(), new AlbumAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(CloudPhoto cloudPhoto, int position)
            {
                // The clicked album is handed to FamilyAlbumDetailActivity through
                // FamilyCommonUtil; the Intent carries no extras.
                FamilyCommonUtil.setCurrentCloudPhoto(cloudPhoto);
                getActivity().startActivity(new Intent(mContext, FamilyAlbumDetailActivity.class));
            }
        });
        
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Change animations are turned off so the per-item updates from dealAlbumListA redraw in
        // place without the default cross-fade.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator)mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(albumAdapter);
        
        headLayout = (LinearLayout)view.findViewById(R.id.ly_album_head);
        initAlbumHead();
        // The error and empty layouts are only built here, not attached; showNetErrorView,
        // showFamilyEmptyView and showAlbumFailureView put them into headLayout.
        initFamilyFailureView();
        initFamilyEmptyView();
        
    }
    
    
    
    private void initAlbumHead()
    {
        // Inflated anew on every onCreateView and attached at once, so the header shows the create
        // entry until a result replaces it. The click handler ignores rapid repeat taps, passes
        // the current cloud ID under "cloudId" to the gallery-create route and records a click
        // event.
        mAlbumRlvHead = View.inflate(mContext, R.layout.layout_main_album_list_head, null);
        TextView tvCreate = mAlbumRlvHead.findViewById(R.id.tv_album_head_add);
        tvCreate.setOnClickListener(v -> {
            if (!DoubleClickUtil.isFastClick())
            {
                Map map = new HashMap<String, Object>();
                map.put("cloudId", mCurrentFamilyCloudId);
                ActivityUtil.startActivity("/family/cloudSdk/CloudSdkFamilyGalleryCreateActivity", map);
                CloudSdkRecordUtil.onRecordEvent(getContext(),"SDK.Android.fcloud.mainpage.click.creatalbum");
            }
        });
        headLayout.removeAllViews();
        headLayout.addView(mAlbumRlvHead);
    }
    
    private void initFamilyEmptyView()
    {
        // The null check keeps the first inflated empty layout for the fragment's lifetime, even
        // when the view is recreated; its own title bar is hidden because it sits inside this
        // tab's header.
        if (mFamilyEmpty == null)
        {
            mFamilyEmpty = View.inflate(mContext, R.layout.layout_family_album_empty, null);
            View createBtn = mFamilyEmpty.findViewById(R.id.btn_create_album);
            View titleBarView = mFamilyEmpty.findViewById(R.id.titleBar);
            titleBarView.setVisibility(View.GONE);
            createBtn.setOnClickListener(v -> {
                if (!DoubleClickUtil.isFastClick())
                {
                    Map map = new HashMap<String, Object>();
                    map.put("cloudId", mCurrentFamilyCloudId);
                    ActivityUtil.startActivity("/family/cloudSdk/CloudSdkFamilyGalleryCreateActivity", map);
                    CloudSdkRecordUtil.onRecordEvent(getContext(),"SDK.Android.fcloud.mainpage.click.creatalbum");
                }
            });
        }
    }
    
    private void initFamilyFailureView()
    {
        if (mFailureView == null)
        {
            // The reload button calls loadData with the current pageIndex, so it retries the page
            // that failed rather than page 1.
            mFailureView = View.inflate(mContext, R.layout.layout_load_error, null);
            mFailureView.findViewById(R.id.tv_reload).setOnClickListener(v -> loadData());
        }
    }
    
    
    
    public void switchFamily(String currentFamilyCloudId)
    {
        // A non-empty ID resets to page 1 and queries it; when that ID differs from the cloud of
        // the shown albums, hasAlbumsData replaces the list instead of diffing. An empty or null
        // ID shows the empty layout without querying, and before initData has run the query is
        // skipped by loadData.
        if (!TextUtils.isEmpty(currentFamilyCloudId))
        {
            mCurrentFamilyCloudId = currentFamilyCloudId;
            pageIndex = 1;
            loadData();
        }
        else
        {
            
            showFamilyEmptyView();
        }
    }
    
    
    private void initData()
    {
        // A new presenter is made on each call. With no default family cloud nothing is queried
        // here, though later loadData calls can still use this presenter with whatever cloud ID is
        // set by then.
        mAlbumTabPresenter = new AlbumTabPresenter(mContext, this);
        
        //获取当前默认的家庭云
        mFamilyCloud = FamilyCommonUtil.getFamilyCloud();
        if (mFamilyCloud != null)
        {
            mCurrentFamilyCloudId = mFamilyCloud.cloudID;
            pageIndex = 1;
            loadData();
        }
    }
    
    
    /**
     * 重新加载数据
     */
    private void loadData()
    {
        // Does nothing until initData has created the presenter.
        if (mAlbumTabPresenter != null)
        {
            mAlbumTabPresenter.queryCloudPhoto(mCurrentFamilyCloudId, pageIndex);
        }
    }
    

    @Override
    public void showNetErrorView()
    {
        // Acts only once initFamilyFailureView has run; it hides the grid, stops the refresh
        // spinner and leaves only pull-down enabled, so the user can retry by pulling.
        if (mFailureView != null)
        {
            headLayout.removeAllViews();
            headLayout.addView(mFailureView);
            mRecyclerView.setVisibility(View.GONE);
            mPullRefreshLayout.stopRefresh(300);
            mPullRefreshLayout.setPullUpEnable(false);
            mPullRefreshLayout.setPullDownEnable(true);
        }
    }
    
    
    @Override
    public void hasAlbumsView(List<CloudPhoto> list)
    {
        // The list is rendered by hasAlbumsData through the MSG_HAS_ALBUM_VIEW case; the spinner
        // is stopped here directly.
        mHandler.obtainMessage(MSG_HAS_ALBUM_VIEW, list).sendToTarget();
        mPullRefreshLayout.stopRefresh(300);
    }
    
    
    @Override
    public void noMoreAlbumList()
    {
        // Called by the presenter and by hasAlbumsData when a page comes back short; with pull-up
        // off no further page is requested until refreshLoad enables it again.
        mPullRefreshLayout.setPullUpEnable(false);
    }
    
    @Override
    public void familyEmptyView()
    {
        mHandler.obtainMessage(MSG_FAMILY_EMPTY_VIEW).sendToTarget();
        mPullRefreshLayout.stopRefresh(300);
    }
    
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImportUploadEvent(ImportUploadEvent event)
    {
        // Only imports of type 1 trigger a reload from page 1; ThreadMode.MAIN delivers the event
        // on the main thread, where the view calls are made.
        if (event.importType == 1)
        {
            refreshLoad();
        }
        
    }
    
    
    
    public void showFamilyEmptyView()
    {
        // Besides swapping the header, it empties the adapter's collection; the grid is hidden
        // rather than notified of the change.
        if (mFamilyEmpty != null)
        {
            headLayout.removeAllViews();
            headLayout.addView(mFamilyEmpty);
            mRecyclerView.setVisibility(View.GONE);
            mPullRefreshLayout.setPullUpEnable(false);
            mPullRefreshLayout.setPullDownEnable(true);
            albumAdapter.getCollection().clear();
        }
        
    }

    @Override
    public void getAlbumFailure(String errorCode)
    {
        mHandler.obtainMessage(MSG_FAMILY_FAILURE_VIEW, errorCode).sendToTarget();
        mPullRefreshLayout.stopRefresh(300);
    }
    
    
    @Override
    public void changeFamilyCloud(String cloudId)
    {
        mHandler.obtainMessage(MSG_CHANGE_FAMILY_CLOUD, cloudId).sendToTarget();
        mPullRefreshLayout.stopRefresh(300);
        
    }
    
    private void startChangeFamilyCloud(String cloudId)
    {
        // An empty ID is ignored; otherwise the host activity must be a FamilyMainActivity, since
        // the cast would throw for any other host.
        if (StringUtil.isEmpty(cloudId))
        {
            return;
        }
        ((FamilyMainActivity)getActivity()).switchFamily(cloudId);
        
        
    }

    @Override
    public void showFamilyCloudNotFound()
    {
        // Opens the family-create start screen through mContext, the activity captured in
        // initView.
        mContext.startActivity(new Intent(getActivity(), CloudSdkFamilyCreateStartActivity.class));
    }
    
    
    
    public void showAlbumFailureView(String errorCode)
    {
        // The errorCode argument is not read; the header shows the empty layout when it exists,
        // and unlike showFamilyEmptyView the adapter's collection is left as it was.
        headLayout.removeAllViews();
        if (mFamilyEmpty != null)
        {
            headLayout.addView(mFamilyEmpty);
        }
        mRecyclerView.setVisibility(View.GONE);
        mPullRefreshLayout.setPullUpEnable(false);
        mPullRefreshLayout.setPullDownEnable(true);
    }
    
    
    public boolean isAlbumEmpty()
    {
        // False before the view exists; afterwards true whenever the grid is not VISIBLE, which is
        // the state after the empty, failure and error views.
        if (mRecyclerView == null)
        {
            return false;
        }
        return mRecyclerView.getVisibility()!=View.VISIBLE;
    }
    
    private void hasAlbumsData(List<CloudPhoto> list)
    {
        // On page 1 the first album is stored through FamilyCommonUtil, then the list either
        // replaces the grid (nothing shown yet, or the shown albums belong to another cloud) or is
        // merged by dealAlbumListA; later pages are appended.
        headLayout.removeAllViews();
        headLayout.addView(mAlbumRlvHead);
        mRecyclerView.setVisibility(View.VISIBLE);
        if (pageIndex == 1)
        {
            FamilyCommonUtil.setFirstCloudPhoto(list.get(0));
            if (albumAdapter.getItemCount() > 0)
            {
                // The first shown album's cloud ID tells whether the grid still shows the current
                // cloud; only then is a diff against it meaningful.
                if (mCurrentFamilyCloudId.equals(albumAdapter.getCollection().get(0).getCloudID()))
                {
                    dealAlbumListA(list);
                }
                else
                {
                    albumAdapter.setCollection(list);
                }
            }
            else
            {
                    albumAdapter.setCollection(list);
            }
        }
        else
        {
            albumAdapter.appendCollection(list);
        }
        albumAdapter.notifyDataSetChanged();
        
        // A page of fewer than 99 albums is treated as the last one: 40 albums turns pull-up off,
        // while exactly 99 keeps it on for the next page.
        if (list != null && list.size() < 99)
        {
            noMoreAlbumList();
        }
        else
        {
            mPullRefreshLayout.setPullUpEnable(true);
        }
        
        
    }
    
    
    
    private void dealAlbumListA(List<CloudPhoto> newList)
    {
        // Updates the grid in place instead of replacing it. With old A,B,C and new A,C,D both
        // shared lists are A,C in the same order; B at index 1 is removed, D is inserted at its
        // new-list index 2, giving A,C,D, and A or C is then refreshed if its update time or name
        // changed. If the shared albums changed order, the whole list is replaced.
        List<CloudPhoto> oldList = albumAdapter.getCollection();
        
        //获取对应两个集合共同的数据
        Map<String, List<CloudPhoto>> sameListMap = getSameList(newList, oldList);
        
        //判断相同的对象是否依然是原来的顺序
        boolean isOldSort = isSameSort(sameListMap);
        if (!isOldSort)
        {
            //需要更换整个列表的数据
            albumAdapter.setCollection(newList);
            return;
        }
    
        
        //1.原来的相册数据中需要删除的相册
        List<Integer> deleteItemInOldList = getDeleteItemInOldList(oldList, sameListMap.get("sameOldList"));
        // Indices arrive in descending order so each removal leaves the lower ones valid; removing
        // 0 before 2 would shift old item 2 to index 1.
        if (deleteItemInOldList.size() > 0)
        {
            for (int i = 0; i < deleteItemInOldList.size(); i++)
            {
                albumAdapter.removeDataByPosition(deleteItemInOldList.get(i));
            }
        }
        
        
        //2.最新的相册数据中需要新增的相册
        Map<String, Object> newItemInNewListMap = getNewItemInNewList(newList, sameListMap.get("sameNewList"));
        List<CloudPhoto> newItemList = (List<CloudPhoto>)newItemInNewListMap.get("otherList");
        List<Integer> newItemIndexList = (List<Integer>)newItemInNewListMap.get("indexList");
        // Insertions run in ascending new-list index order after the removals, so each lands where
        // the new list has it once the earlier ones are in place.
        if (newItemList != null && newItemIndexList != null && newItemList.size() == newItemIndexList.size() &&
            newItemList.size() > 0)
        {
            for (int i = 0; i < newItemIndexList.size(); i++)
            {
                albumAdapter.addDataByPosition(newItemIndexList.get(i), newItemList.get(i));
            }
        }
        
        
        //列表顺序依旧没有变化，但是相册中的封面或者名称发生了变化
        List<CloudPhoto> changeItemPairList =
            getChageList(sameListMap.get("sameOldList"), sameListMap.get("sameNewList"));
        
        Map<String, Object> changeItemMap = getNewItemInOldList(oldList, changeItemPairList);
        
        final List<CloudPhoto> changeItemList = (List<CloudPhoto>)changeItemMap.get("otherList");
        final List<Integer> changeItemIndexList = (List<Integer>)changeItemMap.get("indexList");
        if (changeItemList != null && changeItemIndexList != null && changeItemList.size() == changeItemIndexList.size()
            && changeItemList.size() > 0)
        {
            // The item updates run 800 ms later from the RecyclerView's queue, after the removals
            // and insertions above have been applied; the final lists are captured by the
            // runnable.
            mRecyclerView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    for (int i = 0; i < changeItemIndexList.size(); i++)
                    {
                        albumAdapter.notifyItemByPosition(changeItemIndexList.get(i),changeItemList.get(i));
                    }
                }
            }, 800);
        }
        
        
    }
    
    
    
    
    
    
    /**
     * 获取两个集合中相同的数据
     * @param newList
     * @param oldList
     * @return
     */
    private Map<String, List<CloudPhoto>> getSameList(List<CloudPhoto> newList, List<CloudPhoto> oldList)
    {
        // Matches by photo ID with nested loops, so the cost is old size times new size.
        // sameOldList keeps the old order and sameNewList the new order, each holding its own
        // list's objects; an item with an empty photo ID never matches, so it counts as removed or
        // new.
        List<CloudPhoto> sameNewList = new ArrayList<>();
        List<CloudPhoto> sameOldList = new ArrayList<>();

        //相同的数据按照原先列表的顺序添加到集合中
        for (int i = 0; i < oldList.size(); i++)
        {
            CloudPhoto oldPhoto =oldList.get(i);
            for (int j = 0; j < newList.size(); j++)
            {
                CloudPhoto newPhoto =newList.get(j);
                if (!StringUtil.isEmpty(oldPhoto.getPhotoID()))
                {
                    if (oldPhoto.getPhotoID().equals(newPhoto.getPhotoID()))
                    {
                        sameOldList.add(oldPhoto);
                        break;
                    }
                }
              
            }
            
        }
    
        for (int i = 0; i < newList.size(); i++)
        {
            CloudPhoto newPhoto =newList.get(i);
            for (int j = 0; j < oldList.size(); j++)
            {
                CloudPhoto oldPhoto =oldList.get(j);
                if (!StringUtil.isEmpty((newPhoto.getPhotoID())))
                {
                    if (newPhoto.getPhotoID().equals(oldPhoto.getPhotoID()))
                    {
                        sameNewList.add(newPhoto);
                        break;
                    }
                }
            }
        }
        
        
        Map<String, List<CloudPhoto>> sameList = new HashMap<>();
        sameList.put("sameNewList", sameNewList);
        sameList.put("sameOldList", sameOldList);
        return sameList;
    }
    
    
    
    /**
     * 判断相同的对象是否依然是原来的顺序
     * @param sameList
     * @return
     */
    private boolean isSameSort(Map<String, List<CloudPhoto>> sameList)
    {
        List<CloudPhoto> sameNewList = sameList.get("sameNewList");
        List<CloudPhoto> sameOldList = sameList.get("sameOldList");
        
        //原来相册列表的顺序是否改变
        boolean isOldSort = true;
        // Compares the shared IDs pairwise; shared old A,C against shared new C,A fails at index 0
        // and forces a full replace, while two empty lists count as the same order.
        for (int i = 0; i < sameNewList.size(); i++)
        {
            if (sameOldList.get(i).getPhotoID().equals(sameNewList.get(i).getPhotoID()))
            {
                isOldSort = true;
            }
            else
            {
                isOldSort = false;
                break;
            }
        }
        Logger.d("TAG", "isOldSort--->"+isOldSort);
        return isOldSort;
    }
    
    
    /**
     * 获取老的列表中需要删除的相册的索引集合
     * @param oldList
     * @param sameOldList
     * @return
     */
    private List<Integer> getDeleteItemInOldList(List<CloudPhoto> oldList, List<CloudPhoto> sameOldList)
    {
        List<Integer> deleteItemList = new ArrayList<>();
        // An empty list yields no deletions. When nothing is shared, every index is deleted.
        if (oldList != null && oldList.size() >= 1)
        {
            if (sameOldList == null || sameOldList.size() == 0)
            {
                //原有列表的相册都被删除
                for (int i = 0; i < oldList.size(); i++)
                {
                    deleteItemList.add(i);
                }
            }
            else
            {
                // The copy is needed because getOtherList removes from the list it is given; the
                // old items left in it are the removed albums, each mapped back to its index in
                // oldList.
                List<CloudPhoto> changeOldList = new ArrayList<>();
                changeOldList.addAll(oldList);
                changeOldList = getOtherList(changeOldList, sameOldList, false);
                
                for (int i = 0; i < oldList.size(); i++)
                {
                    CloudPhoto oldPhoto = oldList.get(i);
                    for (int j = 0; j < changeOldList.size(); j++)
                    {
                        if (!StringUtil.isEmpty(oldPhoto.getPhotoID()))
                        {
                            if (oldPhoto.getPhotoID().equals(changeOldList.get(j).getPhotoID()))
                            {
                                deleteItemList.add(i);
                            }
                        }
                        
                    }
                }
            }
            
            // 按索引从大到小排序，便于依次删除
            Collections.sort(deleteItemList, new Comparator<Integer>()
            {
                @Override
                public int compare(Integer o1, Integer o2)
                {
                    if(o1 > o2) {
                        return -1;
                    }
                    return 1;
                }
            });
        }
        return deleteItemList;
    }
    
    
    /**
     * 返回在集合1中删除集合2数据后的剩余数据
     * @param list1
     * @param list2
     * @return
     */
    private List<CloudPhoto> getOtherList(List<CloudPhoto> list1, List<CloudPhoto> list2,
        boolean isContainFirst)
    {
        // Removes in place, by photo ID, every item of list1 matching one in list2, and returns
        // list1 itself. Each pass over list2 also resets hasLoadCover to 0 on every non-matching
        // item, and since callers' copies share the CloudPhoto objects, that reset reaches albums
        // still shown. With isContainFirst the first remaining item is dropped too; an empty list2
        // leaves list1 untouched.
        Iterator<CloudPhoto> ii = null;
        for (CloudPhoto cloudPhoto2 : list2)
        {
            for (ii = list1.iterator(); ii.hasNext(); )
            {
                CloudPhoto cloudPhoto1 = ii.next();
                // Every item in list2 needs a non-null photo ID here, which holds for the shared
                // lists built by getSameList, since they only take items with a non-empty ID.
                if (cloudPhoto2.getPhotoID().equals(cloudPhoto1.getPhotoID()))
                {
                   ii.remove();
                }
                else
                {
                    cloudPhoto1.setHasLoadCover(0);
                }
                
            }
        }
    
        //是否需要移除第一个元素
        if (isContainFirst && list1 != null && list1.size() >= 1)
        {
            list1.remove(0);
        }
        return list1;
    }
    
    
    /**
     * 获取新的列表中新增的相册
     * @param newList
     * @param sameNewList
     * @return
     */
    private Map<String, Object> getNewItemInNewList(List<CloudPhoto> newList, List<CloudPhoto> sameNewList)
    {
        // Returns "otherList" with the new-only albums and "indexList" with their positions in
        // newList, in matching order. An empty or null newList yields a map without either key,
        // which the null checks in dealAlbumListA skip; with no shared albums every item is new at
        // its own index.
        Map<String, Object> resultMap = new HashMap<>();
        
        List<Integer> indexList = new ArrayList<>();
        List<CloudPhoto> otherList = new ArrayList<>();
        
        //说明相册列表无数据
        if (newList == null || newList.size() == 0)
        {
            return resultMap;
        }
        if (sameNewList == null || sameNewList.size() == 0)
        {
            otherList.addAll(newList);
            for (int i = 0; i < newList.size(); i++)
            {
                indexList.add(i);
            }
        }
        else
        {
            otherList.addAll(newList);
            otherList = getOtherList(otherList, sameNewList, false);
            for (CloudPhoto otherPhoto : otherList)
            {
                for (int i = 0; i < newList.size(); i++)
                {
                    CloudPhoto newPhoto = newList.get(i);
                    if (!StringUtil.isEmpty(otherPhoto.getPhotoID()))
                    {
                        if (otherPhoto.getPhotoID().equals(newPhoto.getPhotoID()))
                        {
                            indexList.add(i);
                        }
                    }
                }
            }
        }
        resultMap.put("otherList", otherList);
        resultMap.put("indexList", indexList);
        return resultMap;
    }
    
    /**
     * 获取列表中相册封面和名称变化的相册集合
     * @param sameOldList
     * @param sameNewList
     * @return
     */
    private List<CloudPhoto> getChageList(List<CloudPhoto> sameOldList, List<CloudPhoto> sameNewList)
    {
        // Pairs the shared lists by position, which isSameSort has already shown hold the same IDs
        // in order. A pair counts as changed when either update time is null, or when the update
        // time or the photo name differs, and the new object is collected.
        List<CloudPhoto> chageList = new ArrayList<>();
        if (sameOldList == null || sameNewList == null || sameOldList.size() == 0
            || sameNewList.size() == 0 || sameOldList.size() != sameNewList.size())
        {
            return chageList;
        }
        else
        {
            for (int i = 0; i < sameOldList.size(); i++)
            {
                if (sameOldList.get(i).getLastUpdateTime() == null || sameNewList.get(i).getLastUpdateTime() == null)
                {
                    chageList.add(sameNewList.get(i));
                }
                else
                {
                    if (!(sameNewList.get(i).getLastUpdateTime().equals(sameOldList.get(i).getLastUpdateTime())) ||
                        !(sameNewList.get(i).getPhotoName().equals(sameOldList.get(i).getPhotoName())))
                    {
                        chageList.add(sameNewList.get(i));
                    }
                }
            }
        }
        return chageList;
        
    }
    
    
    private Map<String, Object> getNewItemInOldList(List<CloudPhoto> oldList, List<CloudPhoto> sameNewList)
    {
        // For each changed album, finds its position in oldList and returns those positions under
        // "indexList" with the new objects under "otherList", in oldList order, resetting
        // hasLoadCover to 0 on each. Both keys are missing when either list is empty, and the
        // delayed update in dealAlbumListA is then skipped.
        Map<String, Object> resultMap = new HashMap<>();
        
        List<Integer> indexList = new ArrayList<>();
    
        if (oldList != null && oldList.size() >= 1 && sameNewList != null && sameNewList.size() !=0)
        {
            List<CloudPhoto> otherList = new ArrayList<>();
            for (int i = 0; i < oldList.size(); i++)
            {
                CloudPhoto oldCloudPhoto = oldList.get(i);
                for (int j = 0; j < sameNewList.size(); j++)
                {
                    if (!StringUtil.isEmpty(oldCloudPhoto.getPhotoID()))
                    {
                        if (oldCloudPhoto.getPhotoID().equals(sameNewList.get(j).getPhotoID()))
                        {
                            indexList.add(i);
                            sameNewList.get(j).setHasLoadCover(0);
                            otherList.add(sameNewList.get(j));
                        }
                    }
                    
                    
                }
            }
            resultMap.put("otherList", otherList);
            resultMap.put("indexList", indexList);
        }
        return resultMap;
    }
    
    
    
    @Override
    public void onDestroy()
    {
        // Pairs with the registration in onCreateView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
