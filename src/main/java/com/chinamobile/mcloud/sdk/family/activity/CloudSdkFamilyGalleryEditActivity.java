/*
 * Shows the settings of the current family album and lets the user rename, delete or leave it.
 * When IS_FORM_DETAIL is true, initData loads the album from FamilyCommonUtil and compares its
 * account with the logged-in one; only the owner gets the delete label and an enabled rename row.
 * A rename opens CloudSdkFamilyGalleryCreateActivity in edit mode for a result, and
 * onActivityResult passes the returned name to FamilyGalleryEditPresenter. Delete or leave runs
 * through a confirmation dialog and then the same presenter call. Presenter callbacks post message
 * codes to mHandler, and handleMessage turns them into toasts, dialog changes, events and activity
 * results.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.trans.util.ResourcesUtil;
import com.chinamobile.mcloud.sdk.common.activity.CloudSdkBaseActivity1;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.bean.FamilyMainDataEvent;
import com.chinamobile.mcloud.sdk.family.presenter.FamilyGalleryEditPresenter;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.family.view.IFamilyGalleryEditView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 家庭云相册编辑页
 */
public class CloudSdkFamilyGalleryEditActivity extends CloudSdkBaseActivity1 implements IFamilyGalleryEditView {
    Map data;
    private TextView mTitleTv;
    private TextView mEditTv;
    private TextView mDeleteTv;

    /**
     * mCloudPhoto is loaded only when this extra is true; rename and back both use it.
     */
    private boolean isFormDetail = false;
    private CloudPhoto mCloudPhoto;
    /**
     * Set by chekcPhotoManager; it picks the dialog texts and the failure toast wording.
     */
    private boolean isPhotoManager = false;
    /**
     * mPhotoName is the name on screen; mTemName holds a requested new name until the server
     * confirms it.
     */
    private String mPhotoName = "";
    private String mTemName = "";
    private FamilyGalleryEditPresenter mPresenter;

    /**
     * Request code for the rename screen, checked in onActivityResult.
     */
    public static final int CODE_MODIFY_ALBUM_NAME = 5;

    /**
     * Message codes for mHandler, dispatched in handleMessage; codes it doesn't know are ignored.
     */
    private static final int MSG_QUERY_SHOW_PROGRESS = 1;

    private static final int MSG_QUERY_HIDE_PROGRESS = 2;

    private static final int MSG_DELETE_CLOUD_PHOTO_FAIL = 3;

    private static final int MSG_DELETE_CLOUD_PHOTO = 4;

    public static final int MSG_MODIFY_ALBUM_NAME_FAILED = 6;

    public static final int MSG_MODIFY_ALBUM_NAME = 7;

    @Override
    protected void handleMessage(Message msg) {
        Object msgObj = msg.obj;
        switch (msg.what) {
            case MSG_QUERY_SHOW_PROGRESS:
                showProgress(String.valueOf(msgObj));
                break;
            case MSG_MODIFY_ALBUM_NAME:
                modifyCloudSuccess();
                break;
            case MSG_MODIFY_ALBUM_NAME_FAILED:
                modifyCloudFail(String.valueOf(msgObj));
                break;
            case MSG_DELETE_CLOUD_PHOTO_FAIL:
                deleteCloudFail();
                break;
            case MSG_DELETE_CLOUD_PHOTO:
                deleteCloudPhoto();
                break;
            case MSG_QUERY_HIDE_PROGRESS:
                hideProgress();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when mProgressDialog is null.
     */
    private void showProgress(String tip) {
        if (null != mProgressDialog) {
            mProgressDialog.setProgressTip(tip);
            showProgress();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cloud_sdk_family_gallery_edit_activity;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTv = (TextView) findViewById(R.id.tvTitle);
        mEditTv = (TextView) findViewById(R.id.tvEdit);
        mDeleteTv = (TextView) findViewById(R.id.tvDelete);
        setOnNoDoubleClickListener(new int[]{R.id.ivBack, R.id.tvEdit, R.id.tvDelete});
    }

    @Override
    public void initData() {
        super.initData();
        data = (Map) getIntent().getSerializableExtra("data");
        isFormDetail = getIntent().getBooleanExtra("IS_FORM_DETAIL", false);
        initDefaultProgress();

        if (isFormDetail) {
            //初始化数据
            mCloudPhoto = FamilyCommonUtil.getCurrentCloudPhoto();
            mTitleTv.setText("编辑相册");
            mPhotoName = mCloudPhoto.getPhotoName();
            setPhotoNameEdit(mPhotoName);
            //相片管理权交互
            if (chekcPhotoManager()) {
                mDeleteTv.setText("删除相册");
            } else {
                mDeleteTv.setText("退出相册");
                Drawable rightDrawable = getResources().getDrawable(R.color.fa_transparent);
                rightDrawable.setBounds(0, 0, 40, 0);
                mEditTv.setCompoundDrawables(null, null, rightDrawable, null);
                mEditTv.setEnabled(false);
            }
        }
        // Delete and rename requests go through this presenter.
        mPresenter = new FamilyGalleryEditPresenter(this, this);
    }

    private void setPhotoNameEdit(String mPhotoName) {
        mEditTv.setText(mPhotoName);
    }

    /**
     * 该方法用于 检查登入用户是否为管理员
     */
    private boolean chekcPhotoManager() {
        // Matches the logged-in account against the album's account. The flag is only ever set to
        // true here, never reset.
        if (FamilyCommonUtil.getCommonAccountInfo().account.equals(mCloudPhoto.getCommonAccountInfo().account)) {
            isPhotoManager = true;
        }
        return isPhotoManager;
    }

    @Override
    public void onClickNoDouble(View v) {
        super.onClickNoDouble(v);
        int viewId = v.getId();
        if (viewId == R.id.ivBack) {
            goBack();
        } else if (viewId == R.id.tvEdit) {
            goEditActivity();
        } else if (viewId == R.id.tvDelete) {
            doDeleteGallery();
        }
    }

    /**
     * Opens the name screen in edit mode with the current name; the result comes back under
     * CODE_MODIFY_ALBUM_NAME.
     */
    private void goEditActivity() {
        Intent intent = new Intent();
        intent.setClass(this, CloudSdkFamilyGalleryCreateActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("cloud_photo_name", mPhotoName);
        startActivityForResult(intent, CODE_MODIFY_ALBUM_NAME);
    }

    /**
     * Returns mCloudPhoto under "ALBUM_INFO", so a confirmed rename reaches the caller.
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.putExtra("ALBUM_INFO", mCloudPhoto);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Owners and non-owners both trigger the same deleteCloudPhoto call with the album's cloud and
     * photo IDs; only the dialog texts differ. Without an album a failure toast is shown instead.
     */
    private void doDeleteGallery() {
        if (null != mCloudPhoto) {
            CloudSdkDialogUtil.createCustomDialog(this,
                    getDialogTitle(),
                    getDialogMsg(),
                    "取消",
                    null,
                    "确定",
                    view -> mPresenter.deleteCloudPhoto(mCloudPhoto.getCloudID(), mCloudPhoto.getPhotoID())).show();
        } else {
            showToast("删除失败，请稍后再试");
        }
    }

    /**
     * 该方法用于 区分删除相册时不同角色的Title
     */
    private String getDialogTitle() {
        String deleteTitle = "";
        if (isPhotoManager) {
            deleteTitle = ResourcesUtil.getString(R.string.txt_family_modify_photo_delete_title);
        } else {
            deleteTitle = ResourcesUtil.getString(R.string.txt_family_modify_photo_delete_title2);
        }
        return deleteTitle;
    }

    /**
     * 该方法用于 区分删除相册时不同角色的Msg
     */
    private String getDialogMsg() {
        String deleteMsg = "";

        if (isPhotoManager) {
            deleteMsg = ResourcesUtil.getString(R.string.txt_family_modify_photo_delete_notice);
        } else {
            deleteMsg = ResourcesUtil.getString(R.string.txt_family_modify_photo_delete_notice2);
        }
        return deleteMsg;
    }

    private void deleteCloudFail() {
        if (isPhotoManager) {
            showToast("删除失败，请稍后再试");
        } else {
            showToast("退出失败，请稍后再试");
        }
    }

    /**
     * 该方法用于 修改相册名失败提示
     * @param errorCode(接口返回的错误码)
     */
    private void modifyCloudFail(String errorCode) {
        // Two error codes show the sensitive-word toast, a third shows the special-characters
        // string, and any other code shows the generic edit failure.
        if ("9470".equals(errorCode) || "1809012000".equals(errorCode)) {
            showToast("检测到敏感词，换个名字试试吧～");
        } else if ("1809010001".equals(errorCode)) {
            showToast(ResourcesUtil.getString(R.string.txt_family_album_input_word_special_characters));
        } else {
            showToast(ResourcesUtil.getString(R.string.txt_family_edit_album_fail));
        }
    }

    /**
     * 该方法用于 修改云相册成功
     */
    private void modifyCloudSuccess() {
        // Commits the pending name to the field, the label and mCloudPhoto, then posts the
        // main-page refresh event.
        mPhotoName = mTemName;
        setPhotoNameEdit(mPhotoName);
        mCloudPhoto.setPhotoName(mPhotoName);
        showToast("修改成功");
        //更新主页相册列表
        EventBus.getDefault().post(new FamilyMainDataEvent(2));
    }

    /**
     * Shows the success toast, posts the refresh event and returns IS_EXIT_ALBUM=true so the
     * caller can react to the album being gone.
     */
    private void deleteCloudPhoto() {
        showToast(ResourcesUtil.getString(R.string.txt_family_photo_delete_album_success));
        EventBus.getDefault().post(new FamilyMainDataEvent(1));

        Intent intent = new Intent();
        intent.putExtra("IS_EXIT_ALBUM", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showNetError() {
        showToast("网络异常，请先检测当前网络环境");
    }

    /**
     * These presenter callbacks only post messages; all screen work happens in handleMessage on
     * the handler's thread.
     */
    @Override
    public void showLoading(String msg) {
        mHandler.obtainMessage(MSG_QUERY_SHOW_PROGRESS, msg).sendToTarget();
    }

    @Override
    public void hideLoading() {
        mHandler.obtainMessage(MSG_QUERY_HIDE_PROGRESS).sendToTarget();
    }

    @Override
    public void deleteCloudPhotoFailed() {
        mHandler.obtainMessage(MSG_DELETE_CLOUD_PHOTO_FAIL).sendToTarget();
    }

    @Override
    public void deleteCloudPhotoSuccess() {
        mHandler.obtainMessage(MSG_DELETE_CLOUD_PHOTO).sendToTarget();
    }

    @Override
    public void modifyCloudPhotoFailed(String errorCode) {
        mHandler.obtainMessage(MSG_MODIFY_ALBUM_NAME_FAILED, errorCode).sendToTarget();
    }

    @Override
    public void modifyCloudPhotoSuccess() {
        mHandler.obtainMessage(MSG_MODIFY_ALBUM_NAME).sendToTarget();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed rename gives RESULT_OK here, since the name screen calls finish without
        // a result on back or cancel. mCloudPhoto must already be loaded for the request.
        if (resultCode == RESULT_OK && requestCode == CODE_MODIFY_ALBUM_NAME) {
            mTemName = data.getStringExtra("MODIFY_NAME_KEY");
            mPresenter.modifyCloudPhoto(mCloudPhoto.getCloudID(), mCloudPhoto.getPhotoID(), mTemName);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed after goBack, so the result intent set there is the one
        // delivered.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
