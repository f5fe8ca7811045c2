/*
 * Shows one contact row, a title and content, with optional call and SMS icons that hand the
 * stored phone number to the dialer or a messaging app. The constructor inflates the row layout
 * into this view and wires both clicks once. setPhone, setTitle and setContent can then be called
 * in any order, because the listeners read phoneNumber only when clicked.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chinamobile.mcloud.sdk.backup.R;

public class CloudContactItemView extends ConstraintLayout {
    private Context mContext;
    private TextView mTitle;
    private TextView mContent;
    private ImageView mIvCall;
    private ImageView mIvSms;
    /**
     * Read only in initView, so it must be set before initView runs; the one-argument constructor
     * leaves it false, which hides both icons.
     */
    private boolean isShowIcon;
    private String phoneNumber;

    public CloudContactItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CloudContactItemView(Context context, boolean isShow){
        super(context);
        mContext = context;
        isShowIcon = isShow;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_cloud_contact_phone, this);
        mTitle = findViewById(R.id.tv_title);
        mContent = findViewById(R.id.tv_content);
        mIvCall = findViewById(R.id.iv_phone_call);
        mIvSms = findViewById(R.id.iv_sms_send);
        if (isShowIcon) {
            mIvCall.setVisibility(VISIBLE);
            mIvSms.setVisibility(VISIBLE);
        } else {
            mIvCall.setVisibility(GONE);
            mIvSms.setVisibility(GONE);
        }
        mIvSms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneNumber != null) {
                    // For example phone "123" gives "smsto:123"; ACTION_SENDTO with that URI opens
                    // a messaging app addressed to that number. A null number makes the click do
                    // nothing.
                    Uri uri = Uri.parse("smsto:" + phoneNumber);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    mContext.startActivity(intent);
                }
            }
        });
        mIvCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneNumber != null) {
                    Uri uri = Uri.parse("tel:" + phoneNumber);
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    public void setPhone(String phone) {
        phoneNumber = phone;
    }

    public void setTitle(String title) {
        // A null title is ignored and the previous text stays; setContent below works the same
        // way.
        if (title != null) {
            mTitle.setText(title);
        }
    }

    public void setContent(String content) {
        if (content != null) {
            mContent.setText(content);
        }
    }
}
