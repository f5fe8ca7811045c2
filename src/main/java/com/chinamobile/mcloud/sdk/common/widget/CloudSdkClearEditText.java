/*
 * Wraps a text field with a clear button in one compound view inflated from a layout. Typing
 * updates the button's visibility through a text watcher, and tapping the button empties the
 * field.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chinamobile.mcloud.sdk.common.R;

public class CloudSdkClearEditText extends LinearLayout {
    private EditText mEtGroupName;
    private ImageView mClearInputIv;

    public CloudSdkClearEditText(Context context) {
        super(context);
        init(context);
    }

    public CloudSdkClearEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CloudSdkClearEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this once to inflate the layout into this view and wire the button
     * and the text watcher.
     */
    public void init(Context context) {
        inflate(getContext(), R.layout.widget_clear_edittext, this);
        mEtGroupName = findViewById(R.id.et_group_name);
        mClearInputIv = findViewById(R.id.clear_input_iv);
        mClearInputIv.setOnClickListener(v -> {
            if (mEtGroupName != null) {
                // Clearing the text fires the watcher below, which then hides the button.
                mEtGroupName.setText("");
            }
        });
        mEtGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count) {
                // The button shows only while the field has text, so an empty field hides it.
                if (input.length() == 0) {
                    mClearInputIv.setVisibility(View.GONE);
                } else {
                    mClearInputIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
