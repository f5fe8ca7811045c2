/*
 * Shows a document either from a local path or from a cloud content item, and downloads the item
 * first when no cached copy exists. onCreate picks the mode from the intent extras. A local path
 * wins over a content object, and missing input ends the activity with a toast. The open button
 * calls startProcess, which either shows a file already on disk in the reader view (falling back
 * to another app) or checks the network and starts a personal, family or group download. The
 * download listener drives the progress bar, saves the finished path in the cache table under the
 * content ID, and can switch the button into open mode.
 */
package com.chinamobile.mcloud.community.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.chinamobile.mcloud.community.R;
import com.chinamobile.mcloud.community.db.CloudDownloadFileTable;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.ContentInfo;
import com.chinamobile.mcloud.sdk.base.util.FileUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.util.db.CloudSQLiteManager;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkFileModuleUtil;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkFileUtil;
import com.chinamobile.mcloud.sdk.common.util.OnSuccessListener;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkMiddleMultilineTextView;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkOpenFileProgressBar;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTbsFileReaderView;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.trans.download.DownloadEvent;
import com.chinamobile.mcloud.sdk.trans.download.mcs.bean.McsDownloadBean;
import com.chinamobile.mcloud.sdk.trans.listener.ContentInfoProgressListener;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this route path so the router can start the activity by path rather than by
 * class.
 */
@Route(path = "/community/cloudSdk/CloudSdkDocumentPreviewActivity")
public class CloudSdkDocumentPreviewActivity extends CloudSdkBaseActivity {

    /**
     * Intent extra key for an absolute local file path. When the extra is non-null it decides the
     * mode, even if a content object was also sent.
     */
    public static String INTENT_LOCAL_FILE_PATH = "INTENT_LOCAL_FILE_PATH";
    /**
     * Values for mPreviewType. Content mode is the default and is replaced only when the local
     * path extra is present.
     */
    private final int TYPE_LOCAL_FILE = 1;
    private final int TYPE_CONTENT = 2;

    private CloudSdkTitleBar mTitleBar;
  private CloudSdkTbsFileReaderView mFileReaderView;
  private WebView mTbsWebView;
  private CloudSdkOpenFileProgressBar mFileDownloadProgress;
  private ConstraintLayout mShowErrorLayout;
  private CloudSdkMiddleMultilineTextView mTvOpenFileName;
  private TextView mTvOpen;
  private ImageView mIvOpenFileType;
  private TextView mTvTipOpenUseOther;

  /**
   * Assigned only in onFinish, before isOpenFile is set, so startProcess can read it in content
   * mode once the open branch is reached.
   */
  private File mDownloadFile;
  private File mLocalFile;
  private McsContentInfo mContentInfo;
  /**
   * Path looked up in the download cache table for this content ID. It may be null, or name a file
   * that no longer exists, so it is always tested with checkPathExists before use.
   */
  private String mCachedFilePath;
  private int mPreviewType = TYPE_CONTENT;

  private CloudDownloadFileTable mCloudDownloadFileTable;
  /**
   * Chooses the download route in startNetWorkDownload. Any value other than the family or group
   * constants, including the default 0, uses the personal download.
   */
  private int mCloudType = 0;
  private String mGroupId;
  private String mFamilyCloudId;
  private String mFullIdPath;

  /**
   * When true, the open button opens a file already on disk; when false, it starts a download. It
   * starts true for local files and becomes true after a finished download that the reader view
   * could not show.
   */
  private boolean isOpenFile = false;
  /**
   * This code is passed both to requestPermissions and to the settings screen, and onActivityResult
   * retries the flow when either comes back with it.
   */
  private int REQUEST_INSTALL_PACKAGES = 2001;

  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_sdk_download_preview);
        initTitleBar();
        mFileReaderView = findViewById(R.id.tbs_file_reader);
        mTbsWebView = findViewById(R.id.tbs_web_view);
        mFileDownloadProgress = findViewById(R.id.ofp_progress);
        mShowErrorLayout = findViewById(R.id.ll_show_error);
        mTvOpenFileName = findViewById(R.id.tv_open_file_name);
        mTvOpen = findViewById(R.id.tv_open_other_app);
        mIvOpenFileType = findViewById(R.id.iv_open_file_type);
        mTvTipOpenUseOther = findViewById(R.id.tv_open_use_other);
        mTvOpen.setOnClickListener(view -> {
            startProcess();
        });
        Intent intent = getIntent();
        if (intent ==null){
            showToast("未获取到文件信息");
            finish();
            return;
        }
        // getSerializableExtra gives null when the extra is absent, and the cast passes that null
        // through to the check in content mode.
        mContentInfo = (McsContentInfo)intent.getSerializableExtra("INTENT_CONTENT_CLASS");
        String localFilePath = intent.getStringExtra(INTENT_LOCAL_FILE_PATH);
        mCloudType = intent.getIntExtra("INTENT_CLOUD_TYPE", 0);
        mGroupId = intent.getStringExtra("INTENT_GROUP_ID");
        // A path to a missing file ends the activity here instead of falling back to content mode.
        if (localFilePath!=null){
            mPreviewType = TYPE_LOCAL_FILE;
            mLocalFile = new File(localFilePath);
            if(!mLocalFile.exists()){
                showToast("未获取到文件信息");
                finish();
                return;
            }
            mTitleBar.setTitle(mLocalFile.getName());
        }

        // The family cloud ID and full ID path are only needed for content downloads, so they are
        // read only after the content object is confirmed non-null.
        if(mPreviewType == TYPE_CONTENT){
            if (mContentInfo==null){
                showToast("未获取到文件信息");
                finish();
                return;
            }
            mTitleBar.setTitle(mContentInfo.contentName);
            mFamilyCloudId = intent.getStringExtra("INTENT_FAMILY_CLOUD_ID");
            mFullIdPath = intent.getStringExtra("INTENT_FULL_ID_PATH");
        }
        // Local files need no download, so the button begins in open mode.
        if(mPreviewType == TYPE_LOCAL_FILE){
            isOpenFile = true;
            initLocaFileModeView();
        }else {
            initDownloadModeView();
        }
    }

  /**
   * The icon is looked up by the extension of the absolute path. An extension with no mapping,
   * such as a file with no suffix, falls back to the unknown-file icon.
   */
  private void initLocaFileModeView() {
    CloudSdkFileModuleUtil.setFileName(getContext(), mTvOpenFileName, R.string.cloud_preview_file_name, mLocalFile);
    mFileDownloadProgress.setVisibility(View.GONE);
    mShowErrorLayout.setVisibility(View.VISIBLE);
    String suffix = CloudSdkFileUtil.getFileExtends(mLocalFile.getAbsolutePath());
    Integer iconRes = CloudSdkFileUtil.getSupportFileMapping().get(suffix);
    if(iconRes==null){
      iconRes = R.mipmap.ic_file_item_unknown;
    }
    mIvOpenFileType.setImageResource(iconRes);
    mTvTipOpenUseOther.setVisibility(View.GONE);
    mFileDownloadProgress.setVisibility(View.VISIBLE);
  }

  /**
   * The cache is read first because the button label depends on mCachedFilePath. Document, shared
   * spreadsheet and shared slide types get the preview label and no hint. Other types show the
   * hint, and read "open with other app" when a cached file still exists or "download" when it
   * does not.
   */
  private void initDownloadModeView() {
        readDataBaseCache();
      CloudSdkFileModuleUtil.setFileName(getContext(), mTvOpenFileName, R.string.cloud_preview_file_name, mContentInfo);
      Integer iconRes = CloudSdkFileUtil.getSupportFileMapping().get(mContentInfo.contentSuffix);
      if(iconRes==null){
          iconRes = R.mipmap.ic_file_item_unknown;
      }
      mFileDownloadProgress.setCoverImageDrawable(iconRes);
      mFileDownloadProgress.setFileName(mContentInfo);
      mIvOpenFileType.setImageResource(iconRes);
      if(mContentInfo.contentType == Constant.TYPE_CONTENT_DOCUMENT
             || mContentInfo.contentType == Constant.TYPE_CONTENT_SHARED_EXCEL
              || mContentInfo.contentType == Constant.TYPE_CONTENT_SHARED_PPT){
          mTvTipOpenUseOther.setVisibility(View.GONE);
          mTvOpen.setText(getString(R.string.cloud_preview));
      }else {
          mTvTipOpenUseOther.setVisibility(View.VISIBLE);
          if(checkPathExists(mCachedFilePath)){
              mTvOpen.setText(getString(R.string.open_with_other_app));
          }else {
              mTvOpen.setText(getString(R.string.community_download));
          }
      }


    }

    /**
     * Opens the shared SQLite manager, registers a new table object, looks up the saved path for
     * this content ID and closes again. The table object is kept so that onFinish can insert into
     * it later with its own open and close pair.
     */
    private void readDataBaseCache(){
        CloudSQLiteManager.getInstance().init(getContext(), "mcloud_sdk_cache");
        mCloudDownloadFileTable = new CloudDownloadFileTable();
        CloudSQLiteManager.getInstance().registerTable(mCloudDownloadFileTable);
        CloudSQLiteManager.getInstance().open();
        mCachedFilePath = mCloudDownloadFileTable.query(mContentInfo.contentID);
        CloudSQLiteManager.getInstance().close();
    }

  @Override
  protected void handleMessage(Message msg) {

  }

  public void initTitleBar(){
      mTitleBar = findViewById(R.id.title_bar);
      SystemUtil.resizeTitleBar(mTitleBar);
      SystemUtil.translucentStatusBar(this);
      SystemUtil.refreshStatusBarTextColor(this,true);
      mTitleBar.setBackClickListener(view -> {
          finish();
      });
  }

  private void initWebSettings() {
    WebSettings settings = mTbsWebView.getSettings();
    mTbsWebView.requestFocusFromTouch();
    // 支持JavaScript
    settings.setJavaScriptEnabled(true);
    settings.setPluginState(WebSettings.PluginState.ON);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    // 支持缩放
    settings.setSupportZoom(true);
    // 隐藏原生的缩放控件
    settings.setDisplayZoomControls(false);
    // 支持手势缩放
    settings.setBuiltInZoomControls(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    // 允许webview对多窗口的支持
    settings.supportMultipleWindows();
    settings.setSupportMultipleWindows(true);
    // 支持HTML5 Web Storage
    settings.setDomStorageEnabled(true);
    // 允许webview对数据库的访问
    settings.setDatabaseEnabled(true);
    // 缓存模式
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    // APP 缓存
    settings.setAppCacheEnabled(true);
    settings.setAppCachePath(mTbsWebView.getContext().getCacheDir().getAbsolutePath());
    // 允许WebView访问file协议的文件
    settings.setAllowFileAccess(true);
    settings.setNeedInitialFocus(true);
    // 是否自动加载图片
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      settings.setLoadsImagesAutomatically(true);
    } else {
      settings.setLoadsImagesAutomatically(false);
    }
    settings.setNeedInitialFocus(true);
    // 编码格式
    settings.setDefaultTextEncodingName("UTF-8");

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      // 禁止file协议URL中的脚本访问其他file URL的内容
      settings.setAllowFileAccessFromFileURLs(false);
      // 禁止file协议URL中的脚本访问任意来源的内容
      settings.setAllowUniversalAccessFromFileURLs(false);
    }
  }

  private void initWebViewClient() {
    mTbsWebView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        view.loadUrl(request.getUrl().toString());
        return true;
      }
    });
  }

    /**
     * In open mode the path comes from the local file or the finished download. The reader view is
     * tried first, and the file goes to another app only when displayFile returns false.
     */
    private void startProcess() {
        if (isOpenFile){
            String filePath;
            if(mPreviewType == TYPE_LOCAL_FILE){
                filePath = mLocalFile.getAbsolutePath();
            }else {
                filePath = mDownloadFile.getAbsolutePath();
            }
            if (mFileReaderView!=null && mFileReaderView.displayFile(new File(filePath))){
                mShowErrorLayout.setVisibility(View.GONE);
                mFileDownloadProgress.setVisibility(View.GONE);
                return;
            }
            openWithTools(filePath);
        }else{
          // Nothing starts without an active network. On mobile data, when the download tips
          // setting allows, a dialog asks first: only the allow button continues, and cancel
          // leaves the screen as it is.
          if (!NetworkUtil.isActiveNetworkAvaliable(getContext())) {
            showToast("请检查网络");
            return;
          }
          if (NetworkUtil.isMobileNetType(this)
                  &&CloudSdkDialogUtil.isShowDownloadTips()) {
            CloudSdkDialogUtil.createDownloadDialog(
                    this, "您当前正在使用移动网络，是否继续下载？", "", "取消", null, "允许下载",
                    (View v) -> startNetWorkDownload(),
                    (View v) -> { }).show();
          } else {
            startNetWorkDownload();
          }
        }

    }

    /**
     * A cached copy from an earlier visit skips the network and is shown in the reader view or
     * handed to another app. Otherwise the panel is hidden, the progress bar is shown, and
     * mCloudType picks one of three download routes.
     */
    private void startNetWorkDownload() {
        if(checkPathExists(mCachedFilePath)){
            if (mFileReaderView!=null && mFileReaderView.displayFile(new File(mCachedFilePath))){
                mShowErrorLayout.setVisibility(View.GONE);
                mFileDownloadProgress.setVisibility(View.GONE);
                return;
            }
            openWithTools(mCachedFilePath);
        }else {
            mShowErrorLayout.setVisibility(View.GONE);
            mFileDownloadProgress.setVisibility(View.VISIBLE);
            if(mCloudType == Constant.TYPE_CLOUD_FAMILY){
                //家庭云
                startFamilyDownload(mContentInfo, mFamilyCloudId);
            }else if(mCloudType == Constant.TYPE_CLOUD_SHARE_GROUP){
                //群组
                startGroupDownload(mContentInfo, mGroupId);
            }else{
                startDownload(mContentInfo);
            }

        }
    }

    /**
     * Null and empty paths count as missing without touching the file system.
     */
    private boolean checkPathExists(String filePath) {
        if (TextUtils.isEmpty(filePath)){
            return false;
        }
        return new File(filePath).exists();
    }

    /**
     * Wraps the single item in a one-element list for the batch download call and saves it under
     * the shared picture path constant.
     */
    private void startDownload(McsContentInfo item) {
        List<McsDownloadBean> list = new ArrayList<>();
        McsDownloadBean bean = new McsDownloadBean();
        bean.setMcsContentInfo(item);
        bean.setDate(item.uploadTime);
        bean.setFileName(item.contentName);
        bean.setSavePath(DownloadEvent.PICTURE_PATH);
        list.add(bean);
        DownloadEvent.getInstance().startMcsDownload(list, downloadListener);
    }

    /**
     * Copies the fields the family download uses into a family ContentInfo. contentType is cast to
     * int, uploadTime becomes createTime, and the full ID path from the intent is passed along
     * with the family ID.
     */
    private void startFamilyDownload(McsContentInfo item,String familyId) {
        List<ContentInfo> mList =new ArrayList<>();
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.contentID = item.contentID;
        contentInfo.bigthumbnailURL = item.bigthumbnailURL;
        contentInfo.contentType = (int)item.contentType;
        contentInfo.contentName = item.contentName;
        contentInfo.presentURL = item.presentURL;
        contentInfo.presentHURL = item.presentHURL;
        contentInfo.contentSuffix = item.contentSuffix;
        contentInfo.contentSize = Long.valueOf(item.contentSize);
        contentInfo.parentCatalogId = item.parentCatalogId;
        contentInfo.updateTime = item.updateTime;
        contentInfo.createTime = item.uploadTime;
        mList.add(contentInfo);
        DownloadEvent.getInstance().startFileFamilyDownload(mList, familyId, mFullIdPath,false, downloadListener);
    }

    /**
     * Group downloads take the content object and group ID directly, with no list wrapping.
     */
    private void startGroupDownload(McsContentInfo item, String groupId) {
        DownloadEvent.getInstance().startFileGroupDownload(item, groupId, downloadListener);
    }

    /**
     * One listener is shared by all three download routes. In onProgress the bar value is set
     * directly and the size text is posted to the handler. onError and onFinish make their view
     * changes inside runOnUiThread.
     */
    ContentInfoProgressListener downloadListener = new ContentInfoProgressListener() {

        @Override
        public void onStart(Progress progress) {
            Logger.d("tag","onStart");

        }

        @Override
        public void onProgress(Progress progress) {
            Logger.d("tag","onProgress"+progress.fraction);
            if (mFileDownloadProgress != null) {
                int currentProcess = mFileDownloadProgress.getProgress();
                // Multiplying by 1.0 forces floating-point division, so 2,500,000 of 10,000,000
                // bytes gives 0.25 × 100 = 25 rather than 0 from integer division. The cast
                // truncates, so 99.9 becomes 99.
                int newProcess = (int) (1.0 * progress.currentSize * 1.0 / progress.totalSize * 100);
                // Only a larger whole percent updates the bar and the text. This keeps the bar
                // from moving backwards and allows at most one update per percent.
                if (newProcess > currentProcess) {
                    mFileDownloadProgress.setProgress(newProcess);
                    mHandler.post(()->{

                        String total = FileUtil.formatSize(progress.totalSize);
                        String completed = FileUtil.formatSize(progress.currentSize);
                        String downloadString = String.format(getString(R.string.cloud_files_down_loading), String.valueOf(completed), String.valueOf(total));
                        mFileDownloadProgress.setTvProcess(downloadString);
                    });

                    Logger.i(getClass().getSimpleName(), progress.filePath + "文件下载进度:completeSize:" + progress.currentSize + ",totalSize" + progress.totalSize + ",newProcess" + newProcess);
                }
            }
        }

        // Brings back the panel with the download label and hint so the user can retry. isOpenFile
        // stays false, so the next tap downloads again.
        @Override
        public void onError(Progress progress) {
            Logger.d("tag","onError");
            showToast("下载失败，请稍后再试");
            runOnUiThread(()->{
                if (mFileDownloadProgress != null) {
                     mFileDownloadProgress.getProgress();
                     mFileDownloadProgress.setVisibility(View.GONE);

                }
                if (mShowErrorLayout!=null){
                    mShowErrorLayout.setVisibility(View.VISIBLE);
                    mTvOpen.setText(getString(R.string.comm_sdk_download));
                    mTvTipOpenUseOther.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onFinish(Progress progress) {
            mShowErrorLayout.setVisibility(View.GONE);
            Logger.d("tag","onFinish");
            runOnUiThread(()->{
                // Stops here once the activity is no longer valid, so no views are touched and no
                // cache row is written after it has gone.
                if (!SystemUtil.isValidContext(getActivity())){
                    return;
                }
                if (mFileDownloadProgress != null){
                    mFileDownloadProgress.setVisibility(View.GONE);
                }
                // The path is stored under the content ID so a later visit finds the file through
                // readDataBaseCache and can skip the download.
                mDownloadFile = new File(progress.filePath);
                CloudSQLiteManager.getInstance().open();
                mCloudDownloadFileTable.insert(mContentInfo.contentID,progress.filePath);
                CloudSQLiteManager.getInstance().close();
                // If the reader view cannot show the file, the panel returns in open mode.
                // isOpenFile is set so that the next tap takes startProcess's open branch with
                // mDownloadFile.
                if((mFileReaderView == null || !mFileReaderView.displayFile(new File(mDownloadFile.getAbsolutePath()))) && mShowErrorLayout!=null){
                    mShowErrorLayout.setVisibility(View.VISIBLE);
                    mTvTipOpenUseOther.setVisibility(View.VISIBLE);
                    mTvOpen.setText(getString(R.string.open_with_other_app));
                    isOpenFile = true;
                }
            });

        }

        @Override
        public void onRemove(Progress progress) {
            Logger.d("tag","onRemove");
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void finish() {
        mFileReaderView.onStopDisplay(this.getWindow().getDecorView().getBackground());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mFileReaderView != null) {
            mFileReaderView.onStopDisplay(this.getWindow().getDecorView().getBackground());
        }
        super.onDestroy();
    }

    /**
     * From API 26 on, the callback runs only when the install permission is granted and the
     * package manager allows installs. Otherwise the permission is requested or the settings
     * screen opens, and the callback is not called. A retry happens only if onActivityResult later
     * gets RESULT_OK with this request code. Below API 26 the callback runs at once.
     */
    public void verifyInstallPermissions(OnSuccessListener 	onSuccessListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.REQUEST_INSTALL_PACKAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_INSTALL_PACKAGES);
            } else if(!getPackageManager().canRequestPackageInstalls()){
                startInstallPermissionSettingActivity();
            }else{
                onSuccessListener.onSuccess();
            }
        }else{
            onSuccessListener.onSuccess();
        }
    }

    @Override
    public void  onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 处理权限请求结果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O  && grantResults != null && grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if(!getPackageManager().canRequestPackageInstalls()){
                    startInstallPermissionSettingActivity();
                    return;
                }
                String filePath;
                if(mPreviewType == TYPE_LOCAL_FILE){
                    filePath = mLocalFile.getAbsolutePath();
                }else {
                    // In content mode a finished download is preferred, with the cached path used
                    // when no download has run in this session.
                    filePath = mDownloadFile != null ? mDownloadFile.getAbsolutePath() : mCachedFilePath;
                }
                String mimeType = CloudSdkFileUtil.getFileMIME(filePath);
                CloudSdkFileUtil.checkPermissionAndJumpToPage(filePath, mimeType,CloudSdkDocumentPreviewActivity.this);
            } else {
                startInstallPermissionSettingActivity();
            }
        }
    }

    /**
     * Called only from branches that have checked for API 26 or later, where this settings action
     * exists. The screen's result returns to onActivityResult under the same request code.
     */
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent =new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, REQUEST_INSTALL_PACKAGES);

    }

    /**
     * The checks run in order: a path with no known MIME type shows the no-app toast, and a
     * missing file shows the not-found toast. An apk goes through the install-permission check
     * first, while any other file is handed straight to the shared open helper. For example, an
     * existing report.pdf with a MIME type skips the apk branch and opens directly.
     */
    public void openWithTools(String fileAbsolutePath) {
        String mimeType = CloudSdkFileUtil.getFileMIME(fileAbsolutePath);
        if (CloudSdkFileUtil.isEmpty(mimeType)) {
            showToast(getString(R.string.cloud_transfer_no_relate_software));
            return;
        }
        if (!FileUtil.isFileExist(fileAbsolutePath)) {
            showToast(getString(R.string.cloud_transfer_file_not_exists));
            return;
        }
        String fileExtends = CloudSdkFileUtil.getFileExtends(fileAbsolutePath);
        if("apk".equals(fileExtends)){
            verifyInstallPermissions(()->{
                CloudSdkFileUtil.checkPermissionAndJumpToPage(fileAbsolutePath, mimeType,CloudSdkDocumentPreviewActivity.this);
            });
            return;
        }
        CloudSdkFileUtil.checkPermissionAndJumpToPage(fileAbsolutePath, mimeType,CloudSdkDocumentPreviewActivity.this);
    }

    /**
     * RESULT_OK with the install request code restarts startProcess, so the open attempt that
     * needed the permission continues.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode== REQUEST_INSTALL_PACKAGES){
            startProcess();
        }
    }
}
