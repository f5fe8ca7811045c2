/*
 * Shows local pictures in a full-screen pager where the user toggles which ones to upload and
 * sends them to a personal, share-group or family cloud folder. Nothing is built in onCreate; it
 * waits for a sticky PicDetailUploadActivityParamEvent, and delayInit copies that event's list,
 * start page, selection and upload target into fields before building the views. Each selection
 * toggle updates mSelectedList and mSelectedCount and posts a PictureSelectEvent so other
 * subscribers can mirror it. The target folder can be changed through a chooser screen or a
 * ChooseFilePathEvent, and the upload button routes by cloud type.
 */
package com.chinamobile.mcloud.community.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.chinamobile.mcloud.community.R;
import com.chinamobile.mcloud.community.adapter.PicDetailAdapter;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.localfile.PictureInfoBean;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.activity.file.CloudSdkChooseFilePathActivity;
import com.chinamobile.mcloud.sdk.common.activity.sharegroup.CloudSdkChooseGroupFilePathActivity;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.event.ChooseFilePathEvent;
import com.chinamobile.mcloud.sdk.common.event.CloseUploadWindowEvent;
import com.chinamobile.mcloud.sdk.common.event.PicDetailUploadActivityParamEvent;
import com.chinamobile.mcloud.sdk.common.event.PictureFinishEvent;
import com.chinamobile.mcloud.sdk.common.event.PictureSelectEvent;
import com.chinamobile.mcloud.sdk.common.util.DataCacheCenter;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.trans.upload.UploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/community/cloudSdk/CloudSdkPicDetailUploadActivity")
public class CloudSdkPicDetailUploadActivity extends  CloudSdkBaseActivity {
    /**
     * Pictures shown in the pager, taken from the param event; delayInit finishes the screen when
     * this is null or empty.
     */
    private List<PictureInfoBean> mList;
    /**
     * Requested start page; initTitleBar falls back to 0 when it is outside the adapter's range.
     */
    private int mPosition;
    private TextView mTvUpload;
    private ViewPager mViewPager;
    private PicDetailAdapter mAdapter;
    private CloudSdkTitleBar mTitleBar;
    /**
     * Number shown on the upload button, seeded from event.selectCount and moved by one per
     * toggle, so it is tracked apart from mSelectedList's size.
     */
    private int mSelectedCount;
    /**
     * Pictures that will be uploaded; resetSelect creates the list when the event supplied none.
     */
    private List<PictureInfoBean> mSelectedList;
    private final int REQUEST_CODE=1;
    private final int REQUEST_CHOOSE_PATH=2;
    /**
     * False while the title and bottom bars are visible; a tap on a page applies the current value
     * and then flips it, so the first tap hides the bars and sets it to true.
     */
    private boolean mClickState=false;
    private View mLayoutBottom;
    private View mBottomFamilyPathLayout;
    /**
     * Compared with the Constant.TYPE_CLOUD_* values to choose the upload button, the path chooser
     * and the upload route; it stays 0 unless the event carries an UploadFileParam.
     */
    private int mCloudType = 0;
    /**
     * Default target catalog; initTargetPathInfo compares it with the same literal to pick the
     * mobile-photo label. A non-empty catalogId from the event or a path-chooser event replaces
     * it.
     */
    private String mCatalogId = "00019700101000000043";
    private String mGroupId = "";
    private String mCatalogName;
    private String mGroupName = "";
    /**
     * Catalog id path passed to share-group uploads; path-chooser events write the same value here
     * and to mFilePath.
     */
    private String mGroupPath = "";
    private String mFilePath = "";
    private ArrayList<McsCatalogInfo> mPathCatalogList;
    private TextView mTvDirPath;
    String mRootCatalogName = null;
    /**
     * Read from preferences in initData and written back before the family upload flow starts.
     */
    private boolean mIsFromAlBumDetail;

    @Override
    protected void handleMessage(Message message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the orientation so the pager is not rebuilt by rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_pic_detail_upload);
        // A sticky subscriber receives the last posted sticky event when it registers, so the
        // param event reaches delayInit at this point, after the layout exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Order matters: initData sets mCloudType before initView picks between the two upload
     * buttons, setButtonState needs mTvUpload, initViewPage creates mAdapter for initTitleBar, and
     * initTargetPathInfo runs last so a path carried in the event overrides the defaults.
     */
    private void delayInit(PicDetailUploadActivityParamEvent event) {
        if(event==null){
            finish();
            return;
        }
        initData(event);
        if(mList==null||mList.isEmpty()){
            finish();
            return;
        }
        initView();
        setButtonState();
        initUploadView();
        initViewPage();
        initTitleBar();
        initTargetPathInfo(event);
    }

    private void initView(){
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setBackClickListener(view -> finish());
        mViewPager = findViewById(R.id.viewPage);
        mLayoutBottom = findViewById(R.id.layout_bottom_view);
        mBottomFamilyPathLayout = findViewById(R.id.layout_family_bottom);
        mTvDirPath = findViewById(R.id.tv_dir_path);
        // Family clouds use a separate bottom layout with its own upload button.
        if (mCloudType == Constant.TYPE_CLOUD_FAMILY) {
            mTvUpload = findViewById(R.id.tv_family_upload);
        } else {
            mTvUpload = findViewById(R.id.tv_upload);
        }
        // Only personal and share-group targets open a chooser; for other cloud types a tap on the
        // path row does nothing.
        findViewById(R.id.layout_dir_path).setOnClickListener(view -> {
            if (mCloudType == Constant.TYPE_CLOUD_PERSONAL) {
                Intent intent = new Intent(this, CloudSdkChooseFilePathActivity.class);
                intent.putExtra("INTENT_CATALOG_ID", mCatalogId);
                intent.putExtra("INTENT_CATALOG_PATH_LIST", mPathCatalogList);
                startActivityForResult(intent, REQUEST_CHOOSE_PATH);
            } else if(mCloudType == Constant.TYPE_CLOUD_SHARE_GROUP) {
                Intent intent = new Intent(this, CloudSdkChooseGroupFilePathActivity.class);
                intent.putExtra("INTENT_GROUP_ID", mGroupId);
                intent.putExtra("INTENT_GROUP_NAME", mGroupName);
                intent.putExtra("INTENT_TITLE", mCatalogName);
                intent.putExtra("INTENT_CATALOG_ID", mCatalogId);
                intent.putExtra("INTENT_CATALOG_PATH_LIST", mPathCatalogList);
                startActivityForResult(intent, REQUEST_CHOOSE_PATH);
            }
        });
    }

    /**
     * Sets the target-folder label. Share groups show the catalog name, or the drive label when it
     * is empty. Personal targets show the mobile-photo label for the default id, the drive label
     * for ids containing the second literal, and the catalog name otherwise. Family targets swap
     * in the family bottom layout.
     */
    private void initTargetPathInfo(PicDetailUploadActivityParamEvent event) {
        if (mCloudType == Constant.TYPE_CLOUD_SHARE_GROUP) {
            if (TextUtils.isEmpty(mCatalogName)) {
                mTvDirPath.setText(getString(R.string.my_network_drive));
            } else {
                mTvDirPath.setText(mCatalogName);
            }
            mRootCatalogName = mCatalogName;
        } else if (mCloudType == Constant.TYPE_CLOUD_FAMILY){
            mLayoutBottom.setVisibility(View.GONE);
            mBottomFamilyPathLayout.setVisibility(View.VISIBLE);
        } else {
            if(mCatalogId.equals("00019700101000000043")){
                mTvDirPath.setText(getString(R.string.main_text_mobile_photo));
            }else if (mCatalogId.indexOf("00019700101000000001") != -1) {
                mTvDirPath.setText(getString(R.string.my_network_drive));
            } else {
                mTvDirPath.setText(mCatalogName);
            }
            mRootCatalogName = getString(R.string.my_network_drive);
        }
        // A path chosen before this screen opened overrides the target fields and the label, the
        // same way choosePersonalFilePathEvent does.
        if(event.chooseFilePathEvent != null){
            mPathCatalogList = event.chooseFilePathEvent.catalogPathList;
            mFilePath = event.chooseFilePathEvent.catalogPathIdParam;
            mGroupPath = event.chooseFilePathEvent.catalogPathIdParam;
            mCatalogId = event.chooseFilePathEvent.categoryId;
            mCatalogName = event.chooseFilePathEvent.catalogName;
            mTvDirPath.setText(event.chooseFilePathEvent.catalogName);
        }
    }

    private void initTitleBar(){
        SystemUtil.translucentStatusBar(this);
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.refreshStatusBarTextColor(this, false);
        // Out-of-range positions fall back to the first page; for example, mPosition 7 with 5
        // pictures shows page 0.
        int position=mPosition;
        if(position<0||position>=mAdapter.getCount()){
            position = 0;
        }

        mViewPager.setCurrentItem(position);
        PictureInfoBean item=mAdapter.getItem(position);
        mTitleBar.setTitle(item==null||item.name==null?"":item.name);
        mTitleBar.setRightThirdImgResources(item==null||!item.isSelected?
                com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_false:com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_blue);
        // The selection icon toggles whichever page is current, not the start page.
        mTitleBar.setRightThirdIconClickListener(view -> {
            int currentPosition=mViewPager.getCurrentItem();
            PictureInfoBean currentItem=mAdapter.getItem(currentPosition);
            currentItem.isSelected=!currentItem.isSelected;
            resetSelect(currentItem);
            mTitleBar.setRightThirdImgResources(!currentItem.isSelected?
                    com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_false:com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_blue);
            // The count changes by one in each direction and is never recomputed from the list.
            if(currentItem.isSelected){
                mSelectedCount++;
            }else{
                mSelectedCount--;
            }
            setButtonState();
            // Carries position, date and name so subscribers can find the same picture in their
            // own lists.
            PictureSelectEvent event=new PictureSelectEvent();
            event.isSelected=currentItem.isSelected;
            event.position=currentPosition;
            event.date=currentItem.date; 
            event.name=currentItem.name; 
            EventBus.getDefault().post(event);
        });
    }

    /**
     * Call this after isSelected has been flipped. Deselecting removes the first entry whose id
     * matches. Selecting appends the item without checking whether it is already in the list.
     */
    private void resetSelect(PictureInfoBean item){
        if(mSelectedList==null){
            mSelectedList = new ArrayList<>();
        }

        if(!item.isSelected){
            for (int i = 0; i < mSelectedList.size(); i++) {
                if(mSelectedList.get(i).id==item.id){
                    mSelectedList.remove(i);
                    break;
                }
            }
        }else{
            mSelectedList.add(item);
        }
    }
   
    private void initViewPage(){
        mAdapter=new PicDetailAdapter();
        // A tap on any page shows or hides the title bar and whichever bottom layout belongs to
        // the current cloud type.
        mAdapter.setOnItemClickListener((pos,view)->{
            mTitleBar.setVisibility(mClickState?View.VISIBLE:View.GONE);
            if (mCloudType == Constant.TYPE_CLOUD_FAMILY) {
                mBottomFamilyPathLayout.setVisibility(mClickState?View.VISIBLE:View.GONE);
            } else {
                mLayoutBottom.setVisibility(mClickState?View.VISIBLE:View.GONE);
            }
            mClickState=!mClickState;
        });
        mAdapter.setData(mList);
        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the title and the selection icon for the newly shown picture.
                PictureInfoBean item=mAdapter.getItem(position);
                mTitleBar.setTitle(item.name==null?"":item.name);
                mTitleBar.setRightThirdImgResources(!item.isSelected?
                        com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_false:com.chinamobile.mcloud.sdk.trans.R.mipmap.icon_selected_blue);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initUploadView(){
        // With no network, a toast is shown and the tap stops here. With an empty selection the
        // tap does nothing.
        mTvUpload.setOnClickListener(view -> {
            if(!NetworkUtil.isActiveNetworkAvaliable(getContext()))
            {
                Toast.makeText(getContext(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mSelectedList != null && !mSelectedList.isEmpty()) {
                if (mCloudType == Constant.TYPE_CLOUD_PERSONAL) {
                    UploadEvent.getInstance().startPictureMcsUpload(mSelectedList, mCatalogId);
                } else if(mCloudType == Constant.TYPE_CLOUD_SHARE_GROUP){
                    UploadEvent.getInstance().startPictureGroupUpload(mSelectedList, mGroupId, mGroupPath);
                } else if(mCloudType == Constant.TYPE_CLOUD_FAMILY) {
                    // Family uploads pass the cloud and photo ids as route params and the pictures
                    // through DataCacheCenter. Then they return without posting the close events
                    // or finishing this screen.
                    Map<String, Object> params = new HashMap<>();
                    params.put("CLOUD_ID", mGroupId);
                    params.put("PHOTO_ID", mCatalogId);
                    params.put("mimeType", 1);
                    DataCacheCenter.addUploadPictureToPhotoDesc(mSelectedList);
                    SharePreferencesUtil.putBoolean("is_from_photo_in", mIsFromAlBumDetail);
                    ActivityUtil.startActivity("/family/cloudSdk/UploadPhotoDescriptionActivity", params);
                    return;
                }
                // Reached only for personal and share-group uploads after the pictures are queued.
                // It tells the upload window and picture screens to close.
                EventBus.getDefault().post(new CloseUploadWindowEvent());
                EventBus.getDefault().post(new PictureFinishEvent());
                Toast.makeText(this, "已添加至上传列表", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * For example, a count of 3 enables the button with the text "上传(3)"; a count of 0 disables it
     * and shows "上传".
     */
    private void setButtonState(){
        mTvUpload.setEnabled(mSelectedCount>0);
        mTvUpload.setText(mTvUpload.isEnabled()? String.format("上传(%1$s)",mSelectedCount):"上传");
    }

    /**
     * A share-group cloud stores fullCatalogIdPath in mGroupPath, and any other type stores it in
     * mFilePath. catalogId replaces the default only when it is non-empty.
     */
    private void initData(PicDetailUploadActivityParamEvent event) {
        mList=event.pictureInfoBeanList;
        mPosition=event.currentPosition;
        mSelectedCount=event.selectCount;
        mSelectedList=event.selectedList;
        UploadFileParam uploadFileParam=event.mUploadFileParam;
        if (null != uploadFileParam) {
            mGroupId = uploadFileParam.groupId;
            mCatalogName = uploadFileParam.catalogName;
            mGroupName = uploadFileParam.groupName;
            mCloudType = uploadFileParam.cloudType;
            if (mCloudType == Constant.TYPE_CLOUD_SHARE_GROUP) {
                mGroupPath = uploadFileParam.fullCatalogIdPath;
            } else {
                mFilePath = uploadFileParam.fullCatalogIdPath;
            }
            mPathCatalogList = uploadFileParam.catalogPathList;
            String id = uploadFileParam.catalogId;
            if(!TextUtils.isEmpty(id)){
                mCatalogId=id;
            }
        }
        mIsFromAlBumDetail = SharePreferencesUtil.getBoolean("is_from_photo_in", false);
    }

    /**
     * Sticky, so the event is delivered even when it was posted before this activity registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void picDetailUploadActivityParamEvent(PicDetailUploadActivityParamEvent event)
    {
        delayInit(event);
    }

    /**
     * Updates the upload target when the user picks a folder, and shows the folder name in the
     * path row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choosePersonalFilePathEvent(ChooseFilePathEvent event){
        mPathCatalogList = event.catalogPathList;
        mFilePath = event.catalogPathIdParam;
        mGroupPath = event.catalogPathIdParam;
        mCatalogId = event.categoryId;
        mCatalogName = event.catalogName;
        mTvDirPath.setText(event.catalogName);
    }

    /**
     * Closes the upload window and this screen when any picture screen reports completion,
     * including the one this screen posts after an upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureFinishEvent(PictureFinishEvent e){
        EventBus.getDefault().post(new CloseUploadWindowEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops further event deliveries to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
