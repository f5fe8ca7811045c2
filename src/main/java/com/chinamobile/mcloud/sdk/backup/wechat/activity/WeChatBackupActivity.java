/*
 * Drives the auto-backup settings screen. onCreate binds the views, copies the saved auto-backup,
 * file-type and mobile-data flags from WeChatBackupConfig and ConfigUtil into fields and switches,
 * and sets the status panel from WeChatBackupStatusManager's current state. Click handlers write
 * toggles straight back to those stores and tell WeChatBackupManager to add or remove file types,
 * stop, or re-check the network condition. Turning auto-backup on checks all four types when none
 * is checked, asks the presenter to scan, and starts the folder observers; turning it off stops
 * the manager and the observers. The public show* methods repaint the status tip and status view.
 */
package com.chinamobile.mcloud.sdk.backup.wechat.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.comm.component.observer.NetworkObserver;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.Preferences;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.RecordPackageUtils;
import com.chinamobile.mcloud.sdk.backup.wechat.WeChatBackupConfig;
import com.chinamobile.mcloud.sdk.backup.wechat.WeChatBackupManager;
import com.chinamobile.mcloud.sdk.backup.wechat.WeChatBackupStatusManager;
import com.chinamobile.mcloud.sdk.backup.wechat.WeChatFileObserverManager;
import com.chinamobile.mcloud.sdk.backup.wechat.WechatLocalFileFilterUtils;
import com.chinamobile.mcloud.sdk.backup.wechat.presenter.WeChatBackupPresenter;
import com.chinamobile.mcloud.sdk.backup.wechat.widget.WeChatBackupFileTypeMenuItem;
import com.chinamobile.mcloud.sdk.backup.wechat.widget.WeChatBackupStatusView;
import com.chinamobile.mcloud.sdk.base.account.UserInfo;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.base.NoDoubleClickListener;
import com.chinamobile.mcloud.sdk.base.data.McsCatalogInfo;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.record.CloudSdkRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.base.util.CloudCacheMemoryUtil;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.StringUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkConfirmDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.file.node.FileNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信备份主页
 */
@Route(path = "/backup/cloudSdk/WeChatBackupActivity")
public class WeChatBackupActivity extends CloudSdkBaseActivity {

    /**
     * Snapshot of the stored settings, filled only in initialUIStatus. Later handlers read the
     * switches and the config stores directly, so these fields are not kept in sync after
     * creation.
     */
    private boolean isOpenAutoBackup ;
    private boolean isBackupImage ;
    private boolean isBackupVideo ;
    private boolean isBackupDoc ;
    private boolean isBackupOther ;
    /**
     * True when mobile-data backup is allowed, which is the inverse of ConfigUtil's only-Wi-Fi
     * flag. saveMobileSwitchChange writes the inverse back the same way.
     */
    private boolean isAllowMobileBackup ;

    private WeChatBackupStatusView backupStatusView;
    private TextView backupStatusTipTV;
    private TextView openAutoBackupBtn ;

    private LinearLayout autoBackupTypeLL ;
    private CheckedTextView autoBackupSwitch ;
    private RelativeLayout mobileBackupRL ;
    private CheckedTextView mobileBackupSwitch ;
    private WeChatBackupFileTypeMenuItem imageTypeCB;
    private WeChatBackupFileTypeMenuItem videoTypeCB;
    private WeChatBackupFileTypeMenuItem docTypeCB;
    private WeChatBackupFileTypeMenuItem otherTypeCB;
    private RelativeLayout backupPathRL ;

    private TextView backupManualTipTv ;

    private CloudSdkTitleBar mTitleBar;

    /**
     * Built during field initialization, so it exists before onCreate runs. onDestroy releases it
     * and sets the reference to null.
     */
    private WeChatBackupPresenter mPresenter = new WeChatBackupPresenter(this);
    private TextView tvBackupFlowTip;
    private TextView tvFreeFlowImgTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wechat_file_backup_base);
        // The steps run in this order because the three init methods must bind views before
        // initialUIStatus writes checked states and visibility into them. showDataTransferDlg
        // reads only stored flags, so it can run before the listeners are attached.
        refreshToken();
        initTitleBar();
        initDefaultProgress();
        initBackupStatusView();
        initBackupSwitch();
        initialUIStatus();
        showDataTransferDlg();
        addListener();
        // Registers only when Preferences reports no registration. onDestroy applies the same test
        // before unregistering.
        if (!Preferences.isRegisterNetWork()){
            NetworkObserver.getInstance().register(this);
        }
    }

    /**
     * Copies the signed-in user's token and account into McsConfig under user_token and
     * user_account. When the account string is empty, nothing is written and any earlier values
     * stay.
     */
    private void refreshToken() {
        UserInfo userInfo = CloudSdkAccountManager.getUserInfo();
        if(!StringUtil.isEmpty(userInfo.getAccount())) {
            McsConfig.setString("user_token", userInfo.getToken());
            McsConfig.setString("user_account", userInfo.getAccount());
        }
    }

    /**
     * With auto-backup on, the open button is hidden and the panel follows the status manager:
     * scanning, running, paused with the stored pause text, or stopped. Any other state leaves the
     * default look from initBackupStatusView. With auto-backup off, the type list and mobile row
     * are hidden and the default tip is shown.
     */
    private void initialUIStatus() {
        isOpenAutoBackup = WeChatBackupConfig.hasOpenAutoBackup(this);
        isBackupImage = WeChatBackupConfig.hasBackupImageFileType(this);
        isBackupVideo = WeChatBackupConfig.hasBackupVideoFileType(this);
        isBackupDoc = WeChatBackupConfig.hasBackupDocFileType(this);
        isBackupOther = WeChatBackupConfig.hasBackupOtherFileType(this);
        isAllowMobileBackup = !ConfigUtil.getWeChatBackupOnlyWifiSet(this);

        if (isOpenAutoBackup){
            openAutoBackupBtn.setVisibility(View.GONE);
            mobileBackupRL.setVisibility(View.VISIBLE);
            int backupStatus = WeChatBackupStatusManager.getInstance().getBackupStatus();
            switch (backupStatus){
                case WeChatBackupStatusManager.SCANNING_FILE:
                    showScanningProgress();
                    break;
                case WeChatBackupStatusManager.BACK_UP_TASK_RUNNING:
                    showBackupProgress();
                    break;
                case WeChatBackupStatusManager.BACKUP_TASK_PAUSE:
                    showBackupException(WeChatBackupStatusManager.getInstance().getBackupPauseInfo());
                    break;
                case WeChatBackupStatusManager.BACKUP_TASK_STOP:
                    showUnBackupTaskRun();
                    break;
                default:
                    break;
            }
        }else{
            autoBackupTypeLL.setVisibility(View.GONE);
            mobileBackupRL.setVisibility(View.GONE);
            showDefault();
        }

        // The switches are set in both branches. A screen opened with auto-backup off still shows
        // the saved type choices, which count when auto-backup is opened again.
        autoBackupSwitch.setChecked(isOpenAutoBackup);
        imageTypeCB.setChecked(isBackupImage);
        videoTypeCB.setChecked(isBackupVideo);
        docTypeCB.setChecked(isBackupDoc);
        otherTypeCB.setChecked(isBackupOther);
        mobileBackupSwitch.setChecked(isAllowMobileBackup);
        // 免流量提示隐藏
        tvFreeFlowImgTip.setVisibility(View.GONE);
    }


    /**
     * Binds the status panel views and resets the panel to its default look. initialUIStatus may
     * replace that look straight after.
     */
    private void initBackupStatusView() {
        backupStatusView = findViewById(R.id.backup_status_view);
        backupStatusTipTV = findViewById(R.id.tv_backup_status_tip);

        openAutoBackupBtn = findViewById(R.id.btn_open_auto_backup);

        backupStatusView.showDefaultStatus();

        backupManualTipTv = findViewById(R.id.tv_wechat_backup_manual_tip) ;
    }

    private void initBackupSwitch() {
        autoBackupTypeLL = findViewById(R.id.ll_sub_auto_backup) ;
        autoBackupSwitch = findViewById(R.id.switch_auto_backup) ;
        mobileBackupRL = findViewById(R.id.ll_mobile_backup) ;
        mobileBackupSwitch = findViewById(R.id.switch_allow_mobile_data_backup) ;
        imageTypeCB = findViewById(R.id.check_image_item);
        videoTypeCB = findViewById(R.id.check_video_item);
        docTypeCB = findViewById(R.id.check_doc_item);
        otherTypeCB = findViewById(R.id.check_other_item);
        backupPathRL = findViewById(R.id.rl_wechat_file_backup_path);
        // Each type item carries its FileNode.Type as a tag. exeItemFileTypeViewStatusChanged
        // switches on that tag, so the tag decides which setting and manager type a click changes.
        // The "other" item maps to Type.all.
        imageTypeCB.setTag(FileNode.Type.photo);
        videoTypeCB.setTag(FileNode.Type.video);
        docTypeCB.setTag(FileNode.Type.document);
        otherTypeCB.setTag(FileNode.Type.all);
        tvBackupFlowTip = findViewById(R.id.tv_backup_flow_tip);
        tvFreeFlowImgTip = findViewById(R.id.tv_free_flow_img_tip);
    }

    /**
     * The handlers never let a click flip a switch by itself. Each one reads the current checked
     * state and then sets the new state explicitly, so a checked view means the user is trying to
     * turn that option off.
     */
    private void addListener() {
        openAutoBackupBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                openAutoBackupOnClick();
            }
        });

        autoBackupSwitch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A checked switch means closing, which needs the confirmation dialog. Otherwise
                // the mobile switch is first resynced from the stored only-Wi-Fi flag, then
                // auto-backup is opened.
                if (autoBackupSwitch.isChecked()){
                    showCloseAutoBackupSwitchTips(autoBackupSwitch);
                }else{
                    mobileBackupSwitch.setChecked(!ConfigUtil.getWeChatBackupOnlyWifiSet(WeChatBackupActivity.this));
                    openAutoBackupOnClick();
                }
            }
        });

        // The four type handlers differ only in the record key they log before passing the item to
        // itemFileTypeViewClick.
        imageTypeCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //自动备份页-图片
                RecordPackageUtils.getInstance().get("Android.Backup.WeChat.AutoBackup.Picture").finishSimple(WeChatBackupActivity.this,true);

                itemFileTypeViewClick((WeChatBackupFileTypeMenuItem) view);
            }
        });

        videoTypeCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //自动备份页-视频
                RecordPackageUtils.getInstance().get("Android.Backup.WeChat.AutoBackup.Video").finishSimple(WeChatBackupActivity.this,true);

                itemFileTypeViewClick((WeChatBackupFileTypeMenuItem) view);
            }
        });
        docTypeCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //自动备份页-文件
                RecordPackageUtils.getInstance().get("Android.Backup.WeChat.AutoBackup.File").finishSimple(WeChatBackupActivity.this,true);

                itemFileTypeViewClick((WeChatBackupFileTypeMenuItem) view);
            }
        });
        otherTypeCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //自动备份页-其他
                RecordPackageUtils.getInstance().get("Android.Backup.WeChat.AutoBackup.Other").finishSimple(WeChatBackupActivity.this,true);
                itemFileTypeViewClick((WeChatBackupFileTypeMenuItem) view);

            }
        });

        mobileBackupSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning mobile data off takes effect at once and makes the manager re-check
                // conditions. Turning it on waits for the dialog's positive button, which calls
                // openFlowBackup.
                if (mobileBackupSwitch.isChecked()){
                    mobileBackupSwitch.setChecked(false);
                    saveMobileSwitchChange(false);
                    //如果此时正在备份，则切换到wifi环境
                    WeChatBackupManager.getInstance().handleBackupByCondition();
                }else{
                    showMobileBackupTips();
                }
            }
        });

        backupPathRL.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With no known backup folder, the click shows progress and asks the presenter to
                // create the default one, and this click does not open a list. With a folder, its
                // name and ID go in an McsCatalogInfo to the file list route, along with the
                // INTENT_BACK_FINISH flag.
                if (null == getPresent().wechatFolder) {
                    showProgress();
                    getPresent().createDefaultWechatBackupDir();
                } else {
                    McsCatalogInfo catalogInfo = new McsCatalogInfo();
                    catalogInfo.catalogName = getPresent().wechatFolder.getName();
                    catalogInfo.catalogID = getPresent().wechatFolder.getFileID();
                    Map<String, Object> map = new HashMap<>();
                    map.put("INTENT_PARAM_CLASS", catalogInfo);
                    map.put("INTENT_BACK_FINISH", true);
                    ActivityUtil.startActivity("/file/cloudSdk/CloudSdkFileListActivity", map);
                    CloudCacheMemoryUtil.put("FUNCTION_ID",1);
                }
            }
        });

        backupManualTipTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //自动备份页-手动备份用户手册
                RecordPackageUtils.getInstance().get("Android.Backup.WeChat.ManualBackup.Help").finishSimple(WeChatBackupActivity.this,true);

                // Opens the manual-backup tutorial through an explicit intent; no extras are
                // passed.
                Intent intent = new Intent(WeChatBackupActivity.this,WeChatBackupManualTutorialActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 某个文件类型view点击事件
     */
    private void itemFileTypeViewClick(WeChatBackupFileTypeMenuItem typeView) {
        // A type cannot be cleared when it is the last one checked; that tap goes to the
        // close-auto-backup confirmation instead. Example: with image and video checked, tapping
        // video finds count 2, so video is cleared and saved. Tapping image next finds count 1 and
        // shows the dialog.
        if (typeView.isChecked()){
            int fileTypeViewCount = getItemFileTypeViewSelectedCount();
            if (fileTypeViewCount == 1){ //只勾选一个
                showCloseAutoBackupSwitchTips(typeView);
            }else{
                typeView.setChecked(false);
                exeItemFileTypeViewStatusChanged(typeView,false);
            }
        }else{
            typeView.setChecked(true);
            exeItemFileTypeViewStatusChanged(typeView,true);
        }
    }

    private void exeItemFileTypeViewStatusChanged(WeChatBackupFileTypeMenuItem typeView,boolean checkValue){
        // Precondition: the view carries the FileNode.Type tag set in initBackupSwitch. Each case
        // saves the flag first, then adds or removes that single type in WeChatBackupManager.
        FileNode.Type type = (FileNode.Type)typeView.getTag();
        switch (type){
            case photo:
                saveImageTypeSwitchChange(checkValue);
                if(checkValue){
                    WeChatBackupManager.getInstance().addBackupByTypes(Arrays.asList(FileNode.Type.photo));
                }else{
                    WeChatBackupManager.getInstance().removeBackupByTypes(Arrays.asList(FileNode.Type.photo));
                }
                break;
            case video:
                saveVideoTypeSwitchChange(checkValue);
                if(checkValue){
                    WeChatBackupManager.getInstance().addBackupByTypes(Arrays.asList(FileNode.Type.video));
                }else{
                    WeChatBackupManager.getInstance().removeBackupByTypes(Arrays.asList(FileNode.Type.video));
                }
                break;
            case document:
                saveDocTypeSwitchChange(checkValue);
                if(checkValue){
                    WeChatBackupManager.getInstance().addBackupByTypes(Arrays.asList(FileNode.Type.document));
                }else{
                    WeChatBackupManager.getInstance().removeBackupByTypes(Arrays.asList(FileNode.Type.document));
                }
                break;
            case all:
                saveOtherTypeSwitchChange(checkValue);
                if(checkValue){
                    WeChatBackupManager.getInstance().addBackupByTypes(Arrays.asList(FileNode.Type.all));
                }else{
                    WeChatBackupManager.getInstance().removeBackupByTypes(Arrays.asList(FileNode.Type.all));
                }
                break;
            default:
                break;
        }
    }
    /**
     * 获取文件类型控件 选中个数
     */
    private int getItemFileTypeViewSelectedCount(){
        //获取当前已经选中的项
        int currentSelectedFileTypeCount = 0;
        // Returns 0 to 4. It blocks clearing the last type, and an empty result makes
        // openAutoBackupOnClick check all four types.
        if(imageTypeCB.isChecked()){
            currentSelectedFileTypeCount ++;
        }
        if(videoTypeCB.isChecked()){
            currentSelectedFileTypeCount ++;
        }
        if(docTypeCB.isChecked()){
            currentSelectedFileTypeCount ++;
        }
        if(otherTypeCB.isChecked()){
            currentSelectedFileTypeCount ++;
        }
        return currentSelectedFileTypeCount;
    }
    /**
     * 开启监测微信文件夹
     * true开启
     */
    private void fileObserver(boolean isStart) {
        // Starting creates one watch per path in WechatLocalFileFilterUtils.listPaths, each given
        // the base activity's mHandler and the context. Any exception while stopping is caught and
        // printed, so closeAutoBackupOnClick still returns normally.
        if (isStart) {
            for (String path : WechatLocalFileFilterUtils.listPaths) {
                WeChatFileObserverManager.getInstance().startWatch(path, mHandler, getContext());
            }
        } else {
            try {
                for (String dir : WechatLocalFileFilterUtils.listPaths) {
                    WeChatFileObserverManager.getInstance().stopWatch(dir);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateBackupProgressTip(){
        // Fills the format string with the remaining count read from the status manager, for
        // example 12 when twelve files are still waiting.
        int unbackupCount = WeChatBackupStatusManager.getInstance().getRemainUnBackupCount();
        backupStatusTipTV.setText(String.format(getString(R.string.wechat_backup_progress_tip_format),unbackupCount));
    }

    public void showDefault(){
        backupStatusTipTV.setText(getString(R.string.wechat_backup_default_tip));
        backupStatusView.showDefaultStatus();
    }

    public void showBackupStopping(){
        // The stopping state reuses the fail look of the status view, with its own tip text.
        backupStatusTipTV.setText(getString(R.string.wechat_backup_stopping_tip));
        backupStatusView.showBackupFailStaus();
    }

    public void showUnBackupTaskRun(){
        // A null or empty stored success message is shown with the exception look and the no-file
        // text. Otherwise the stored message is shown with the success look.
        String backupSucceedInfo = WeChatBackupConfig.getBackupSucceedInfo(this);
        if (TextUtils.isEmpty(backupSucceedInfo)){
            // 一个任务都没，则提示文案不一样

            // 提示 没有可备份的文件
            showBackupException(getString(R.string.wechat_backup_no_file_to_backup));

        }else{
            showBackupSucceed(backupSucceedInfo);
        }
    }

    public void showScanningProgress(){
        backupStatusTipTV.setText(getString(R.string.wechat_backup_file_scaning));
        backupStatusView.showProgressBackupStatus();
    }

    public void showBackupProgress(){
        // Progress shows the same remaining-count tip as updateBackupProgressTip, with the
        // progress look.
        updateBackupProgressTip();
        backupStatusView.showProgressBackupStatus();
    }

    public void showBackupSucceed(String backupSucceedInfo){
        backupStatusTipTV.setText(backupSucceedInfo);
        backupStatusView.showBackupSucceedStatus();
    }

    public void showBackupException(String pauseInfo){
        // Shared by the paused state, which passes the manager's pause text, and by the no-file
        // case in showUnBackupTaskRun.
        backupStatusView.showBackupFailStaus();
        backupStatusTipTV.setText(pauseInfo);
    }

    private void showMobileBackupTips() {
        // The positive button runs openFlowBackup. The negative button does nothing, so the switch
        // stays off and nothing is saved.
        new CloudSdkConfirmDialog(this).setTitle(getString(R.string.comm_sdk_tips))
            .setMessage("\u5f53\u5904\u4e8e\u79fb\u52a8\u7f51\u7edc\u65f6\uff0c\u81ea\u52a8\u5907\u4efd\u5c06\u6d88\u8017\u624b\u673a\u6d41\u91cf\uff0c\u5efa\u8bae\u6d41\u91cf\u8db3\u591f\u65f6\u5f00\u542f")
            .setPositive("\u5f00\u542f\u6d41\u91cf\u5907\u4efd").setOnClickBottomListener(new CloudSdkConfirmDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                openFlowBackup();

            }

            @Override
            public void onNegtiveClick() {

            }
        }).show();
    }

    public void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar);
        // Adjusts the title bar and status bar through SystemUtil, then makes the back button
        // finish this activity.
        SystemUtil.resizeTitleBar(mTitleBar);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this,true);
        mTitleBar.setBackClickListener(v -> WeChatBackupActivity.this.finish());
    }

    private void openFlowBackup() {
        // Confirmed path for allowing mobile data: check the switch, store only-Wi-Fi as false,
        // then let the manager re-check conditions. The data-transfer dialog in
        // showDataTransferDlg runs the same three steps.
        mobileBackupSwitch.setChecked(true);
        saveMobileSwitchChange(true);
        //如果此时正在备份，则切换到移动网络环境
        WeChatBackupManager.getInstance().handleBackupByCondition();

    }

    /**
     * Shared confirmation for closing auto-backup, reached from the main switch or from the last
     * checked type item. On confirm, a type item is unchecked here, while the main switch is
     * unchecked by setCloseAutoBackupViewStatus. The cancel button has no listener, so nothing
     * changes. The type item's stored flag is not rewritten here.
     */
    public void showCloseAutoBackupSwitchTips(final Checkable checkableView) {
        CloudSdkDialogUtil.createCustomDialog(getContext(), "\u63d0\u793a",
                "\u5173\u95ed\u81ea\u52a8\u5907\u4efd\u540e\uff0c\u5c06\u65e0\u6cd5\u5c06\u5fae\u4fe1\u6587\u4ef6\u5907\u4efd\u5230\u4e91\u7aef", "\u53d6\u6d88", null,
                "\u786e\u8ba4\u5173\u95ed", new CloudSdkBaseDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick(View view) {
                        if (checkableView instanceof  WeChatBackupFileTypeMenuItem){
                            checkableView.setChecked(false);
                        }
                        closeAutoBackupOnClick();

                    }
                }).show();
    }
    /**
     * The flag is saved before showDataTransferDlg, which returns early unless it is set. When no
     * type is checked, for example after closing through the last type item, all four are checked
     * and saved before the scan starts. The observers start right after the scan request.
     */
    private void openAutoBackupOnClick(){
        setOpenAutoBackupViewStatus();
        saveAutoBackupSwitchChange(true);
        if(this.getItemFileTypeViewSelectedCount() == 0){
            //全部勾选上
            imageTypeCB.setChecked(true);
            saveImageTypeSwitchChange(true);
            videoTypeCB.setChecked(true);
            saveVideoTypeSwitchChange(true);
            docTypeCB.setChecked(true);
            saveDocTypeSwitchChange(true);
            otherTypeCB.setChecked(true);
            saveOtherTypeSwitchChange(true);
        }
        //扫描微信文件
        this.getPresent().scanWeChatFile();
        fileObserver(true);
        //检验是否需要展示移动网络框
        showDataTransferDlg();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reads the stored flag rather than the field, so observers are started on every resume
        // only while auto-backup is stored as on.
        if (WeChatBackupConfig.hasOpenAutoBackup(this)) {
            //监听文件变化
            fileObserver(true);
        }
        //微信备份页面展示的曝光率
        CloudSdkRecordUtil.onPageLoad("SDK.Android.backup.wechat.mainpage.load");
    }

    @Override
    protected void onPause() {
        // Uses the same record key as onPageLoad in onResume, pairing the page's show and hide
        // events.
        super.onPause();
        //微信备份页面展示的曝光率 页面关闭
        CloudSdkRecordUtil.onPagePauseSimple(this, "SDK.Android.backup.wechat.mainpage.load");
    }

    private void closeAutoBackupOnClick() {
        // The views and the stored flag change first; then the manager is stopped and the watches
        // are removed.
        setCloseAutoBackupViewStatus();
        saveAutoBackupSwitchChange(false);
        //停止备份
        WeChatBackupManager.getInstance().stop();
        fileObserver(false);
    }

    private void saveAutoBackupSwitchChange(boolean isOpenBackup){
        WeChatBackupConfig.setHasOpenAutoBackup(this,isOpenBackup);
    }
    private void saveImageTypeSwitchChange(boolean value){
        WeChatBackupConfig.setHasBackupImageFileType(this,value);
    }
    private void saveVideoTypeSwitchChange(boolean value){
        WeChatBackupConfig.setHasBackupVideoFileType(this,value);
    }
    private void saveDocTypeSwitchChange(boolean value){
        WeChatBackupConfig.setHasBackupDocFileType(this,value);
    }
    private void saveOtherTypeSwitchChange(boolean value){
        WeChatBackupConfig.setHasBackupOtherFileType(this,value);
    }

    /**
     * Stores the inverse: allowing mobile data means writing only-Wi-Fi as false.
     */
    private void saveMobileSwitchChange(boolean value){
        ConfigUtil.setWeChatBackupOnlyWifiSet(this,!value);
    }

    /**
     * Counterpart of setOpenAutoBackupViewStatus. It hides the type list and mobile row and shows
     * the open button again.
     */
    private void setCloseAutoBackupViewStatus(){
        openAutoBackupBtn.setVisibility(View.VISIBLE);
        autoBackupTypeLL.setVisibility(View.GONE);
        mobileBackupRL.setVisibility(View.GONE);
        autoBackupSwitch.setChecked(false);
    }

    private void setOpenAutoBackupViewStatus(){
        openAutoBackupBtn.setVisibility(View.GONE);
        autoBackupTypeLL.setVisibility(View.VISIBLE);
        mobileBackupRL.setVisibility(View.VISIBLE);
        autoBackupSwitch.setChecked(true);
    }

    private void showDataTransferDlg() {
        // A prompt needs all of these: auto-backup is on, the no-prompt flag is off, only-Wi-Fi is
        // set, the device is on a mobile network, and CloudSdkDialogUtil allows backup tips.
        // Confirm allows mobile data; cancel does nothing.
        if (!WeChatBackupConfig.hasOpenAutoBackup(this)) {
            //未开启自动备份，无须提示
            return;
        }
        //如果选择不再提示，也直接返回
        if (ConfigUtil.getNoPromptWechatBackup(this)) {
            return;
        }

        if (ConfigUtil.getWeChatBackupOnlyWifiSet(this) && NetworkUtil.isMobileNetType(this)
                && CloudSdkDialogUtil.isShowBackupTips()) {
            CloudSdkDialogUtil
                    .createDownloadDialog(this, getString(R.string.open_flow_backup_tip), "", "\u53d6\u6d88",
                            null, "\u5141\u8bb8\u6d41\u91cf\u5907\u4efd", view -> {
                        mobileBackupSwitch.setChecked(true);
                        saveMobileSwitchChange(true);
                        //如果此时正在备份，则切换到移动网络环境
                        WeChatBackupManager.getInstance().handleBackupByCondition();
                    }, view -> {

                    }).show();
        }
    }

    /**
     * Messages delivered to this override are ignored.
     */
    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onDestroy() {
        // Same Preferences test as in onCreate. The presenter is released and cleared before
        // super.onDestroy, so getPresent returns null from then on.
        if (!Preferences.isRegisterNetWork()){
            NetworkObserver.getInstance().unregister();
        }
        mPresenter.destory();
        mPresenter = null;
        super.onDestroy();
    }
    /**
     * Returns the presenter, or null after onDestroy.
     */
    private WeChatBackupPresenter getPresent() {
        return mPresenter;
    }
}
