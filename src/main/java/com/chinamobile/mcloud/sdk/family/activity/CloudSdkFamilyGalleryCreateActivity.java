/*
 * Lets the user enter a family album name, either to create a new album or, in edit mode, to
 * rename one, with the mode read from intent extras in initData. A text watcher caps the name at
 * TEXT_LIMIT characters, updates the counter and enables the confirm button only for a non-blank
 * name that differs from the original. Tapping a suggested label fills the field, and at most one
 * label is selected at a time. In create mode the name goes to HomeAlbumCreatePresenter; its
 * callbacks post messages to mHandler, and handleMessage then shows the result and, on success,
 * opens the album detail screen. In edit mode no request is made, and the name is handed back to
 * the caller as the activity result.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.mcloud.sdk.base.config.ErrorCodeConfig;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudPhoto;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.createcloudphoto.CreateCloudPhotoRsp;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.activity.CloudSdkBaseActivity1;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.bean.FamilyMainDataEvent;
import com.chinamobile.mcloud.sdk.family.presenter.HomeAlbumCreatePresenter;
import com.chinamobile.mcloud.sdk.family.util.FamilyCommonUtil;
import com.chinamobile.mcloud.sdk.family.view.IAlbumCreateView;
import com.chinamobile.mcloud.sdk.family.widget.tag.TagStackLabel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/family/cloudSdk/CloudSdkFamilyGalleryCreateActivity")
public class CloudSdkFamilyGalleryCreateActivity extends CloudSdkBaseActivity1 implements IAlbumCreateView {

    /**
     * Chooses between edit mode (rename and return a result) and create mode (call the presenter).
     */
    boolean isEdit = false;
    Map data;
    List<String> labels;
    /**
     * Holds the selected suggestion label; the click handler keeps it at zero or one entries.
     */
    List<String> labelsList;

    private View ivBack;
    private TextView tvLeft, tvRight, tvTitle;
    private EditText edt;
    private TextView tvCount;
    private TagStackLabel stackLabelViewHistory;
    private final int TEXT_LIMIT = 16;

    HomeAlbumCreatePresenter mPresenter;

    /**
     * Message codes that the presenter callbacks post to mHandler and that handleMessage switches
     * on.
     */
    private final int CODE_CREATE_SUCCESS = 1;
    private final int CODE_CREATE_FAILED = 2;

    /**
     * Family cloud ID from the "cloudId" extra, used for the create request and for the CloudPhoto
     * built on success.
     */
    String mCloudId;

    /**
     * Puts only "data" and "isEdit" into the intent; "cloudId" and "cloud_photo_name", which
     * initData also reads, stay null when this factory is the only source of extras.
     */
    public static Intent getIntent(Context context, Map data, boolean isEdit) {
        Intent intent = new Intent(context, CloudSdkFamilyGalleryCreateActivity.class);
        intent.putExtra("data", (Serializable) data);
        intent.putExtra("isEdit", isEdit);
        return intent;
    }

    /**
     * Original album name in edit mode; the watcher keeps the confirm button disabled while the
     * text equals it.
     */
    private String mCloudPhotoName = "";

    @Override
    public int getLayoutId() {
        // Builds the presenter as a side effect of supplying the layout; doSubmit needs mPresenter
        // in create mode.
        mPresenter = new HomeAlbumCreatePresenter(this, this);
        return R.layout.cloud_sdk_family_gallery_create_activity;
    }

    @Override
    public void initView() {
        super.initView();

        ivBack = findViewById(R.id.ivBack);
        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);
        tvTitle = findViewById(R.id.tvTitle);
        edt = findViewById(R.id.edt);
        tvCount = findViewById(R.id.tvCount);
        stackLabelViewHistory = findViewById(R.id.stackLabelViewHistory);

        tvCount.setText(String.format("0/%1$s", TEXT_LIMIT));
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing to 18 characters gives excess 2, so characters 16 to 18 are deleted;
                // setText then runs this watcher again with 16 characters and excess 0.
                int excess = s.length() - TEXT_LIMIT;
                if (excess > 0) {
                    edt.setText(s.delete(TEXT_LIMIT, s.length()));
                    edt.setSelection(TEXT_LIMIT);
                }
                // Below the limit the counter shows the real length, for example "5/16"; at or
                // over the limit it shows "16/16".
                tvCount.setText(excess < 0 ? s.length() + "/" + TEXT_LIMIT : TEXT_LIMIT + "/" + TEXT_LIMIT);

                String text = edt.getText().toString().trim();
                // Compares the trimmed text, so a name of only spaces, or the unchanged original
                // name in edit mode, leaves the button disabled.
                tvRight.setEnabled(!TextUtils.isEmpty(text) && !text.equals(mCloudPhotoName));
            }
        });
        tvRight.setEnabled(false);
        // Clicks on these IDs are delivered to onClickNoDouble.
        setOnNoDoubleClickListener(new int[]{R.id.tvLeft, R.id.tvRight, R.id.ivCancel, R.id.ivBack});

        SystemUtil.resizeTitleBar(findViewById(R.id.rlTop));
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
    }

    @Override
    public void initData() {
        super.initData();
        mCloudId = getIntent().getStringExtra("cloudId");

        data = (Map) getIntent().getSerializableExtra("data");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        mCloudPhotoName = getIntent().getStringExtra("cloud_photo_name");
        ivBack.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        tvLeft.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        tvTitle.setText(isEdit ? "编辑相册" : "创建相册");
        tvRight.setText(isEdit ? "确定" : "创建");
        // Edit mode prefills the current name and hides the suggestion area.
        if (isEdit) {
            edt.setText(mCloudPhotoName);
            edt.setHint("填写相册名称");
            findViewById(R.id.ly_view_history).setVisibility(View.GONE);
        } else
            edt.setHint("为新相册起个名字吧~");
        edt.requestFocus();
        labelsList = new ArrayList<>();
        labels = new ArrayList<>();
        // The list holds a prompt entry followed by five suggested names.
        labels.add("您可能想用:");
        labels.add("家庭相册");
        labels.add("节日聚会");
        labels.add("纪念日");
        labels.add("兴趣小组");
        labels.add("美食吃货");

        stackLabelViewHistory.setFirstLabel(true);
        stackLabelViewHistory.setLabels(labels);
        stackLabelViewHistory.setSelectMode(true, labelsList);
        // A tap on the selected label clears the selection and the text; a tap on another label
        // replaces the selection, fills the text and puts the cursor at the end. Either setText
        // runs the watcher, which updates the counter and button.
        stackLabelViewHistory.setOnLabelClickListener((position, view, label) -> {
            if (labelsList.contains(label)) {
                labelsList.clear();
                edt.setText("");
            } else {
                if (labelsList.size() > 0) {
                    labelsList.clear();
                }
                labelsList.add(label);
                edt.setText(label);
                edt.setSelection(label.length());
            }
            stackLabelViewHistory.setSelectMode(true, labelsList);
        });
    }

    @Override
    public void onClickNoDouble(View v) {
        super.onClickNoDouble(v);
        int viewId = v.getId();
        if (viewId == R.id.ivBack) {
            finish();
        } else if (viewId == R.id.ivCancel) {
            // Clear button: drops the label selection, refreshes the label view, then empties the
            // field.
            if (null != labelsList && null != stackLabelViewHistory) {
                labelsList.clear();
                stackLabelViewHistory.setSelectMode(true, labelsList);
            }
            edt.setText("");
        } else if (viewId == R.id.tvRight) {
            doSubmit();
        } else if (viewId == R.id.tvLeft) {
            finish();
        }
    }

    private void doSubmit() {
        // The untrimmed text is sent, so spaces around the name are kept.
        String name = edt.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            if (isEdit) {
                goEditBack(name);
            } else {
                mPresenter.createFamilyAlbum(mCloudId, name);
            }
        }
    }

    /**
     * Returns the new name under "MODIFY_NAME_KEY"; CloudSdkFamilyGalleryEditActivity reads that
     * key in onActivityResult and sends the rename itself.
     */
    private void goEditBack(String name) {
        Intent intent = new Intent();
        intent.putExtra("MODIFY_NAME_KEY", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Acts only when msg.obj is a CreateCloudPhotoRsp. On failure the toast is the ErrorCodeConfig
     * message for the result code, with "创建失败" as fallback and as the text when rsp.result is
     * null.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case CODE_CREATE_SUCCESS:
                if (msg.obj instanceof CreateCloudPhotoRsp) {
                    CreateCloudPhotoRsp rsp = (CreateCloudPhotoRsp) msg.obj;
                    createAlbumSuccess(rsp);
                }
                break;
            case CODE_CREATE_FAILED:
                if (msg.obj instanceof CreateCloudPhotoRsp) {
                    CreateCloudPhotoRsp rsp = (CreateCloudPhotoRsp) msg.obj;
                    String msgString = "创建失败";
                    if (null != rsp.result)
                        msgString = new ErrorCodeConfig().getErrorMsg(rsp.result.getResultCode(), msgString);
                    showToast(msgString);
                }
                break;
        }
    }

    /**
     * Builds a CloudPhoto from the current account, mCloudId, the returned photo ID and the field
     * text, stores it as the current album through FamilyCommonUtil, opens the detail screen and
     * closes this one.
     */
    private void createAlbumSuccess(CreateCloudPhotoRsp rsp) {
        showToast("创建成功");

        CloudPhoto cloudPhoto = new CloudPhoto();
        cloudPhoto.setCommonAccountInfo(FamilyCommonUtil.getCommonAccountInfo());
        cloudPhoto.setCloudID(mCloudId);
        cloudPhoto.setPhotoID(rsp.getPhotoID());
        cloudPhoto.setPhotoName(edt.getText().toString());
        FamilyCommonUtil.setCurrentCloudPhoto(cloudPhoto);

        getActivity().startActivity(new Intent(getContext(), FamilyAlbumDetailActivity.class));

        finish();
    }

    /**
     * The response is handed to mHandler, and the main-page refresh event is posted straight from
     * this callback.
     */
    @Override
    public void createFamilyAlbumSuccess(CreateCloudPhotoRsp createCloudPhotoRsp) {
        mHandler.obtainMessage(CODE_CREATE_SUCCESS, createCloudPhotoRsp).sendToTarget();
        EventBus.getDefault().post(new FamilyMainDataEvent(3));
    }

    @Override
    public void createFamilyAlbumFailed(CreateCloudPhotoRsp createCloudPhotoRsp) {
        mHandler.obtainMessage(CODE_CREATE_FAILED, createCloudPhotoRsp).sendToTarget();
    }
}
