/*
 * Static help screen for contact permissions. It sets its layout, titles the bar with
 * permission_helper_tip_title, and lets the back button, when the layout has one, close the
 * screen; it handles no messages.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;

public class ContactPermissionHelperActivity extends CloudSdkBaseActivity {

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_basic_contact_permission_helper);
        initActionbar();
    }

    private void initActionbar() {
        TextView textView = ((TextView) findViewById(R.id.tv_title));
        textView.setText(R.string.permission_helper_tip_title);
        ImageButton ivBack = findViewById(R.id.ib_back);
        if (ivBack != null) {
            // Finishing returns to the screen that opened this one, such as the backup screen's
            // permission tip.
            ivBack.setOnClickListener(v -> finish());
        }
    }
}
