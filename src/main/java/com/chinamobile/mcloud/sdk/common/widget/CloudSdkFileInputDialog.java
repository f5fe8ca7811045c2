/*
 * Puts a text field into the confirm dialog's layout. setEditText, setEditHintText and both limit
 * setters only store values that initView reads, so they take effect only if called before
 * initView runs. initEvent replaces the buttons' handling so both report to the input listener and
 * then close the dialog. The overridden setters return this type so a chain keeps access to the
 * input setters.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.chinamobile.mcloud.sdk.common.R;

/**
 * The confirm dialog with a text field, for a folder's or file's name. The positive button hands
 * the text as typed to the listener and closes the dialog.
 */
public class CloudSdkFileInputDialog extends CloudSdkConfirmDialog {
    private EditText mEtInput;
    private String mEditText;
    private String mEditHintText;
    private boolean mLimitLength;
    /**
     * Read only when mLimitLength is true.
     */
    private int mMaxLength = 40;
    private OnClickBottomListener mInputListener;

    public CloudSdkFileInputDialog(Context context) {
        // The style is fixed to gray for every instance.
        super(context, Style.STYLE_GRAY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_cloud_dialog_input;
    }

    @Override
    protected void initView() {
        super.initView();
        mEtInput = findViewById(R.id.et_dialog_input);
        if (mEditText != null) {
            mEtInput.setText(mEditText);
            // Puts the caret after the preset text so typing appends to it.
            mEtInput.setSelection(mEtInput.getText().length());
        }
        mEtInput.setHint(mEditHintText);
        if (mLimitLength) {
            // setFilters replaces any filters the layout defined. With 40, pasting 50 characters
            // keeps only the first 40.
            mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
    }

    @Override
    protected void initEvent() {
        positiveBn.setOnClickListener(v -> {
            if (mInputListener != null) {
                // The text is passed as typed, without trimming; an empty string is passed too.
                mInputListener.onPositiveClick(mEtInput.getText().toString());
            }
            // The dialog closes whether or not a listener is set.
            dismiss();
        });
        negtiveBn.setOnClickListener(v -> {
            if (mInputListener != null) {
                mInputListener.onNegtiveClick();
            }
            dismiss();
        });
    }

    public CloudSdkFileInputDialog setOnClickBottomListener(OnClickBottomListener listener) {
        mInputListener = listener;
        return this;
    }

    @Override
    public CloudSdkFileInputDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public CloudSdkFileInputDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public CloudSdkFileInputDialog setMessageSingleLineMiddle() {
        super.setMessageSingleLineMiddle();
        return this;
    }

    public CloudSdkFileInputDialog setEditText(String text) {
        mEditText = text;
        return this;
    }

    public CloudSdkFileInputDialog setEditHintText(String hint) {
        mEditHintText = hint;
        return this;
    }

    /**
     * Whether the name is held to the length given by setEditTextLimitLenght(int), 40 by default.
     */
    public CloudSdkFileInputDialog setEditTextLimitLenght(boolean limit) {
        mLimitLength = limit;
        return this;
    }

    /**
     * Sets only the number; the limit applies only after setEditTextLimitLenght(true).
     */
    public CloudSdkFileInputDialog setEditTextLimitLenght(int maxLength) {
        mMaxLength = maxLength;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick(String text);

        void onNegtiveClick();
    }
}
