/*
 * Hosts one input screen used in three modes chosen by the type extra: creating a family, renaming
 * a family, or setting the user's nickname in a family. initData reads the intent and sets the
 * length limit, labels and prefilled text, and in the two name modes asks the presenter for disk
 * info. The confirm button sends the edited text to the matching presenter call. Every presenter
 * callback posts a message to mHandler, and handleMessage sends success to setResult(Object),
 * which returns RESULT_OK and closes the page, and failure to doFailed, which shows a dialog or
 * toast. The TextWatcher keeps the field on one line and within the limit, and enables confirm
 * only for a changed, non-blank value.
 */
package com.chinamobile.mcloud.sdk.family.activity;

import android.app.Activity;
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
import com.chinamobile.mcloud.sdk.base.data.fmaliy.BaseRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.Result;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.createfamilycloud.CreateFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.getuserinfo.GetUserInfoRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.modifycloudmember.ModifyCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.modifyfamilycloud.ModifyFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.activity.CloudSdkBaseActivity1;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.family.R;
import com.chinamobile.mcloud.sdk.family.presenter.FamilyCreateEditPresenter;
import com.chinamobile.mcloud.sdk.family.view.IFamilyCreateEditView;

/**
 * @Description: 创建家庭、修改家庭名称和家庭昵称页面
 */
@Route(path = "/family/cloudSdk/CloudSdkFamilyCreateActivity")
public class CloudSdkFamilyCreateActivity extends CloudSdkBaseActivity1 implements IFamilyCreateEditView {
    private TextView tvRight;
    private TextView tvTitle;
    private EditText edt;
    private TextView tvCount;
    private TextView tvSpace;
    private FamilyCreateEditPresenter mPresenter;
    /**
     * These mode values are compared against the type extra in initData, onClickNoDouble,
     * setResult and doFailed.
     */
    public static final int TYPE_FAMILY_CREATE = 1;// 创建家庭
    public static final int TYPE_FAMILY_EDIT = 2;// 编辑家庭名称
    public static final int TYPE_FAMILY_NICKNAME = 3;// 编辑昵称
    private String cloudId;
    private String cloudNickName;
    int type;
    private String cloudName;
    /**
     * Message what codes 1 to 8 are posted by the view callbacks below and matched in
     * handleMessage, so each must stay distinct.
     */
    final int CREATE_FAMILY_SUCCESS = 1;
    final int CREATE_FAMILY_FAILED = 2;
    final int MODIFY_CLOUD_NAME_SUCCESS = 3;
    final int MODIFY_CLOUD_NAME_FAILED = 4;
    final int MODIFY_NICK_NAME_SUCCESS = 5;
    final int MODIFY_NICK_NAME_FAILED = 6;
    final int FAMILY_DISK_INFO_SUCCESS = 7;
    final int FAMILY_DISK_INFO_FAILED = 8;
    /**
     * Reassigned in initData before the field is prefilled, so the first truncation already uses
     * the mode's limit.
     */
    private int TEXT_LIMIT = 10;//输入字数限制(昵称限制最大11个字，家庭名称限制10个字以内)
    /**
     * Holds the prefilled text; confirm stays disabled while the trimmed input equals it.
     */
    private String mEditOldContent = "";

    @Override
    public void initView() {
        super.initView();
        tvRight = findViewById(R.id.tvRight);
        tvTitle = findViewById(R.id.tvTitle);
        edt = findViewById(R.id.edt);
        edt.requestFocus();
        tvCount = findViewById(R.id.tvCount);
        tvSpace = findViewById(R.id.tvSpace);
        //EditText文本改变监听
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.contains("\r") || str.contains("\n")) {
                    // Pasted line breaks are stripped so the name stays on one line.
                    str = str.replaceAll("\r", "").replaceAll("\n", "");
                }
                if (str.length() > TEXT_LIMIT) {
                    str = str.substring(0, TEXT_LIMIT);
                }
                // setText re-enters this watcher, and on that pass the text is already clean, so
                // this check ends the recursion.
                if (!s.toString().equals(str)) {
                    edt.setText(str);
                    //设置EditText光标位置 为文本末端
                    edt.setSelection(str.length());
                }
                tvCount.setText(str.length() > TEXT_LIMIT ? (TEXT_LIMIT + "/" + TEXT_LIMIT) : (str.length() + "/" + TEXT_LIMIT));
                String name = edt.getText().toString().trim();
                // Blank input or input unchanged from the prefilled value keeps confirm disabled,
                // for example prefilled "Home" and input "Home " trims to "Home" and stays
                // disabled.
                tvRight.setEnabled(!TextUtils.isEmpty(name) && !name.equals(mEditOldContent));
            }
        });
        // Starts disabled; the watcher enables it once valid text is typed or set.
        tvRight.setEnabled(false);
        // Taps on these views are routed to onClickNoDouble.
        setOnNoDoubleClickListener(new int[]{R.id.tvRight, R.id.ivCancel, R.id.ivBack});
        SystemUtil.resizeTitleBar(findViewById(R.id.rlTop));
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);//黑色字体
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        cloudId = intent.getStringExtra("cloudId");
        cloudNickName = intent.getStringExtra("cloudNickName");
        cloudName = intent.getStringExtra("cloudName");
        // A missing type extra falls back to create mode.
        type = intent.getIntExtra("type", TYPE_FAMILY_CREATE);

        // Nicknames allow 11 characters and both name modes allow 10.
        TEXT_LIMIT = (type == TYPE_FAMILY_NICKNAME) ? 11 : 10;
        tvRight.setText(type == TYPE_FAMILY_CREATE ? "创建" : "确定");
        tvTitle.setText(type == TYPE_FAMILY_NICKNAME ? "我在本家庭的昵称" : "家庭名称");
        // In create mode the label first shows 3GB, and queryUserInfoSuccess replaces it when disk
        // info arrives.
        tvSpace.setVisibility(type == TYPE_FAMILY_EDIT ? View.GONE : View.VISIBLE);
        tvSpace.setText(type == TYPE_FAMILY_NICKNAME ? "您设置的这个昵称只会在此家庭显示" : getString(R.string.family_space_label, "3GB"));
        tvCount.setText(String.format("0/%1$s", TEXT_LIMIT));
        String hint = "";
        switch (type) {
            case TYPE_FAMILY_CREATE:
            case TYPE_FAMILY_EDIT:
                hint = "填写家庭名称";
                break;
            case TYPE_FAMILY_NICKNAME:
                hint = "为自己起个家庭昵称吧";
                break;
            default:
                break;
        }
        edt.setHint(hint);
        // The nickname wins over the family name; in create mode both are usually absent, which
        // gives an empty field.
        mEditOldContent = !TextUtils.isEmpty(cloudNickName) ? cloudNickName : (!TextUtils.isEmpty(cloudName) ? cloudName : "");
        // Runs the watcher, which updates the counter and leaves confirm disabled because the text
        // equals mEditOldContent.
        edt.setText(mEditOldContent);
        edt.setSelection(edt.getText().toString().length());
        if (type != TYPE_FAMILY_NICKNAME) {
            // Disk info is fetched for create and rename, including rename, where the label is
            // hidden.
            mPresenter.queryFamilyDiskInfo();
        }
    }

    @Override
    public int getLayoutId() {
        // The presenter is built here because initData calls it; it stays null until getLayoutId
        // has run.
        mPresenter = new FamilyCreateEditPresenter(this, this);
        return R.layout.cloud_sdk_family_create_activity;
    }

    @Override
    public void onClickNoDouble(View v) {
        super.onClickNoDouble(v);
        int viewId = v.getId();
        if (viewId == R.id.ivBack) {
            finish();
        } else if (viewId == R.id.ivCancel) {
            // Clearing the field runs the watcher, which resets the counter and disables confirm.
            edt.setText("");
        } else if (viewId == R.id.tvRight) {
            //家庭名称不能为空
            String name = edt.getText().toString();
            if (TextUtils.isEmpty(name)) {
                showToast("名称不能为空");
                return;
            }
            //创建家庭名称
            if (type == TYPE_FAMILY_CREATE) {
                mPresenter.createFamily(name);
            } else if (type == TYPE_FAMILY_EDIT) {
                // cloudId comes from the intent and identifies the family being renamed.
                mPresenter.modifyFamily(edt.getText().toString(), cloudId);
            } else if (type == TYPE_FAMILY_NICKNAME) {
                mPresenter.modifyMember(edt.getText().toString(), cloudId);
            }
        }
    }


    /**
     * 获取家庭空间相关参数
     */
    private void queryUserInfoSuccess(GetUserInfoRsp obj) {
        if (obj.serviceDiskInfo != null) {
            long totalSize = obj.serviceDiskInfo.totalSize;
            long usedSize = obj.serviceDiskInfo.usedSize;
            // The free amount is multiplied by 1024 * 1024 before formatting: total 3072 and used
            // 1024 give 2048 * 1048576 = 2147483648.
            String size = SystemUtil.formatSize((totalSize - usedSize) * 1024 * 1024);
            tvSpace.setText(getString(R.string.family_space_label, size));
        }
    }

    private void queryUserInfoFailed() {

    }

    /**
     * Overloads Activity.setResult(int, Intent); the two-argument calls inside resolve to the
     * framework method. In create mode nothing happens unless obj is a CreateFamilyCloudRsp, so
     * the page then stays open.
     */
    private void setResult(Object obj) {
        if (type == TYPE_FAMILY_CREATE) {
            if (obj instanceof CreateFamilyCloudRsp) {
                CreateFamilyCloudRsp createObj = (CreateFamilyCloudRsp) obj;
                showToast("创建成功");
                Intent intent = new Intent();
                // The new family's cloudID goes back to the caller under the key cloudID.
                intent.putExtra("cloudID", createObj.cloudID);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (type == TYPE_FAMILY_NICKNAME) {
            showToast("修改成功");
            Intent intent = new Intent();
            // Nickname and rename modes return the field text rather than anything from the
            // response.
            intent.putExtra("Nickname", edt.getText().toString());
            intent.putExtra("Nickname_describe", "Nickname：新家庭云昵称");
            intent.putExtra("action_describe", "动作描述：修改家庭云昵称成功");
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (type == TYPE_FAMILY_EDIT) {
            showToast("修改成功");
            Intent intent = new Intent();
            intent.putExtra("cloudName", edt.getText().toString());
            intent.putExtra("cloudName_describe", "cloudName：新家庭名");
            intent.putExtra("action_describe", "action描述：修改家庭名成功");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    /**
     * The result code comes from obj only when it is a BaseRsp; otherwise the fixed fallback
     * message is shown.
     */
    private void doFailed(Object obj) {
        ErrorCodeConfig mConfig = new ErrorCodeConfig();
        Result result = null;
        if (obj instanceof BaseRsp) {
            result = ((BaseRsp) obj).result;
        }
        if (type == TYPE_FAMILY_CREATE) {
            if (obj instanceof CreateFamilyCloudRsp) {
                CreateFamilyCloudRsp createObj = (CreateFamilyCloudRsp) obj;
                // The create failure dialog cannot be dismissed by back or an outside tap, only by
                // its single right button.
                new CloudSdkBaseDialog.Builder(getContext())
                        .setTitle("创建失败")
                        .setMessage(result != null ? mConfig.getErrorMsg(result.getResultCode(), "创建家庭失败") : "创建家庭失败")
                        .canBack(false)
                        .showLeft(false)
                        .setRight("好的，我知道了")
                        .setTouchOutside(false)
                        .setWidthScale(0.7f)
                        .create().show();
            }
        } else if (type == TYPE_FAMILY_NICKNAME) {
            showToast(result != null ? mConfig.getErrorMsg(result.getResultCode(), "修改失败") : "修改失败");
        } else if (type == TYPE_FAMILY_EDIT) {
            showToast(result != null ? mConfig.getErrorMsg(result.getResultCode(), "修改失败") : "修改失败");
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // All presenter results arrive here as messages posted by the callbacks below, rather than
        // the callbacks updating views themselves.
        switch (msg.what) {
            case CREATE_FAMILY_SUCCESS:
            case MODIFY_CLOUD_NAME_SUCCESS:
            case MODIFY_NICK_NAME_SUCCESS:
                setResult(msg.obj);
                break;
            case CREATE_FAMILY_FAILED:
            case MODIFY_CLOUD_NAME_FAILED:
            case MODIFY_NICK_NAME_FAILED:
                doFailed(msg.obj);
                break;
            case FAMILY_DISK_INFO_SUCCESS: {
                // Disk info is applied only when the payload is a GetUserInfoRsp.
                if (msg.obj instanceof GetUserInfoRsp) {
                    queryUserInfoSuccess((GetUserInfoRsp) msg.obj);
                }
                break;
            }
            case FAMILY_DISK_INFO_FAILED: {
                queryUserInfoFailed();
                break;
            }
            default:
        }
    }

    @Override
    public void createFamilySuccess(CreateFamilyCloudRsp obj) {
        // Each callback wraps its response as msg.obj with its what code and posts it to mHandler.
        mHandler.obtainMessage(CREATE_FAMILY_SUCCESS, obj).sendToTarget();
    }

    @Override
    public void createFamilyFailed(CreateFamilyCloudRsp obj) {
        mHandler.obtainMessage(CREATE_FAMILY_FAILED, obj).sendToTarget();
    }

    @Override
    public void modifyMemberSuccess(ModifyCloudMemberRsp obj) {
        mHandler.obtainMessage(MODIFY_NICK_NAME_SUCCESS, obj).sendToTarget();
    }

    @Override
    public void modifyMemberFailed(ModifyCloudMemberRsp obj) {
        mHandler.obtainMessage(MODIFY_NICK_NAME_FAILED, obj).sendToTarget();
    }

    @Override
    public void modifyFamilySuccess(ModifyFamilyCloudRsp obj) {
        mHandler.obtainMessage(MODIFY_CLOUD_NAME_SUCCESS, obj).sendToTarget();
    }

    @Override
    public void modifyFamilyFailed(ModifyFamilyCloudRsp obj) {
        mHandler.obtainMessage(MODIFY_CLOUD_NAME_FAILED, obj).sendToTarget();
    }

    @Override
    public void queryFamilyDiskInfoSuccess(GetUserInfoRsp rsp) {
        mHandler.obtainMessage(FAMILY_DISK_INFO_SUCCESS, rsp).sendToTarget();
    }

    @Override
    public void queryFamilyDiskInfoFailed(GetUserInfoRsp rsp) {
        mHandler.obtainMessage(FAMILY_DISK_INFO_FAILED, rsp).sendToTarget();
    }
}
