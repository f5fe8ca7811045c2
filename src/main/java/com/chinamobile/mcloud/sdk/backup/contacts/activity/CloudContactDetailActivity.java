/*
 * Shows the details of one cloud contact. onCreate reads a ContactEntity from the "cloud_contact"
 * intent extra, binds the title bar and the name view, then appends one CloudContactItemView row
 * per value into the ll_container LinearLayout. Rows are added in a fixed order: mobile numbers,
 * then home, work and other phones, then work, home and other mail, then a single department row.
 * Because each builder appends, the order of calls in onCreate is the order shown on screen. Phone
 * rows use the constructor flag true and also get setPhone, while mail and department rows use the
 * plain constructor and only get a title and content.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.contacts.model.SysAccountMgr.ContactEntity;
import com.chinamobile.mcloud.sdk.backup.contacts.view.CloudContactItemView;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;

import java.util.List;

public class CloudContactDetailActivity extends CloudSdkBaseActivity {

    private TextView mTitle, mTvName;
    private ContactEntity mContactEntity;
    private LinearLayout mContainer;

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_contacts_detail_layout);
        // Every later method uses mContactEntity without a null check, so the caller must put a
        // ContactEntity under the "cloud_contact" key. CloudContactsActivity does this when a list
        // row is clicked.
        mContactEntity = (ContactEntity) getIntent().getSerializableExtra("cloud_contact");
        // This must run before the builders below, because they write into mContainer and mTvName,
        // which are assigned here.
        initView();
        setDisplayName();
        // Each call appends rows to the same container, so reordering these calls reorders the
        // sections on screen.
        friendMobile();
        homeTel();
        workTel();
        otherTel();
        workMail();
        homeMail();
        otherMail();
        orgPosition();
    }

    private void initView() {
        mTitle = findViewById(R.id.tv_title);
        mTitle.setText(R.string.cloud_contact_detail_title);
        View topBarView = findViewById(R.id.top_bar);
        topBarView.setBackgroundColor(getResources().getColor(R.color.background_grey));
        mTitle.setTextColor(getResources().getColor(R.color.black));
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);

        mTvName = (TextView) findViewById(R.id.tv_contact_name);
        mContainer = findViewById(R.id.ll_container);
        ImageButton ivBack = findViewById(R.id.ib_back);
        // The back button is wired only if the layout provides one.
        if (ivBack != null) {
            ivBack.setOnClickListener(v -> finish());
        }
    }

    /**
     * 联系人姓名
     */
    private void setDisplayName(){
        String displayName = mContactEntity.getDisplayName();
        // A null name leaves whatever text the layout gives the view.
        if (displayName != null){
            mTvName.setText(displayName);
        }
    }

    /**
     * 作为朋友的手机，如果多个，则加到列表中多行显示
     * mContactEntity.getFriendMobile();
     */
    private void friendMobile(){

        // A null or empty list adds nothing. Otherwise each number gets its own row, so two mobile
        // numbers give two "手机" rows.
        if (mContactEntity.getFriendMobile() != null && mContactEntity.getFriendMobile().size() > 0){
            for (String friendMobile : mContactEntity.getFriendMobile()) {

                // The true flag and the setPhone call are given to every phone row; the mail and
                // department rows below use neither.
                CloudContactItemView contactItemView = new CloudContactItemView(this,true);
                contactItemView.setPhone(friendMobile);
                contactItemView.setTitle("手机");
                contactItemView.setContent(friendMobile);
                mContainer.addView(contactItemView);
            }
        }
    }

    /**
     * 作为住宅电话, 如果多个, 则加到列表中用多行显示
     * mContactEntity.getHomeTel();
     */
    private void homeTel(){
        if (mContactEntity.getHomeTel() != null && mContactEntity.getHomeTel().size() > 0){
            for (String phoneNumber : mContactEntity.getHomeTel()) {
                CloudContactItemView contactItemView = new CloudContactItemView(this,true);
                contactItemView.setTitle("住宅号码");
                contactItemView.setPhone(phoneNumber);
                contactItemView.setContent(phoneNumber);
                mContainer.addView(contactItemView);
            }
        }
    }

    /**
     * 作为工作电话, 如果多个, 则加到列表中用多行显示
     * mContactEntity.getworkTel();
     */
    private void workTel() {
        if (mContactEntity.getworkTel() != null && mContactEntity.getworkTel().size() > 0){
            for (String phoneNumber : mContactEntity.getworkTel()) {
                CloudContactItemView contactItemView = new CloudContactItemView(this,true);
                contactItemView.setTitle("工作号码");
                contactItemView.setPhone(phoneNumber);
                contactItemView.setContent(phoneNumber);
                mContainer.addView(contactItemView);
            }
        }
    }

    /**
     * 作为其他电话, 如果多个, 则加到列表中用多行显示
     * mContactEntity.getotherTel();
     */
    private void otherTel(){
        if (mContactEntity.getotherTel() != null && mContactEntity.getotherTel().size() > 0){
            for (String phoneNumber : mContactEntity.getotherTel()) {
                CloudContactItemView contactItemView = new CloudContactItemView(this,true);
                contactItemView.setTitle("其他号码");
                contactItemView.setPhone(phoneNumber);
                contactItemView.setContent(phoneNumber);
                mContainer.addView(contactItemView);
            }
        }
    }

    /**
     * 作为工作邮箱, 如果多个, 则加到列表中用多行显示
     * mContactEntity.getworkMail();
     */
    private void workMail(){
        if (mContactEntity.getworkMail() != null && mContactEntity.getworkMail().size() > 0){
            for (String phoneNumber : mContactEntity.getworkMail()) {
                // Each entry from getworkMail becomes one title-and-content row.
                CloudContactItemView contactItemView = new CloudContactItemView(this);
                contactItemView.setTitle("工作邮箱");
                contactItemView.setContent(phoneNumber);
                mContainer.addView(contactItemView);
            }
        }
    }

    /**
     * 作为住宅邮箱, 如果多个, 则加到列表中用多行显示
     * mContactEntity.getHomeMail();
     */
    private void homeMail(){
        if (mContactEntity.getHomeMail() != null && mContactEntity.getHomeMail().size() > 0){
            for (String mail : mContactEntity.getHomeMail()) {
                CloudContactItemView contactItemView = new CloudContactItemView(this);
                contactItemView.setTitle("住宅邮箱");
                contactItemView.setContent(mail);
                mContainer.addView(contactItemView);
            }
        }
    }

    /**
     * 作为其他邮箱, 如果多个, 则加到列表中用多行显示
     * mContactEntity.getotherMail();
     */
    private void otherMail(){
        if (mContactEntity.getotherMail() != null && mContactEntity.getotherMail().size() > 0){
            for (String mail : mContactEntity.getotherMail()) {
                CloudContactItemView contactItemView = new CloudContactItemView(this);
                contactItemView.setTitle("其他邮箱");
                contactItemView.setContent(mail);
                mContainer.addView(contactItemView);
            }
        }
    }

    /**
     * 部门
     * mContactEntity.getOrgPosition();
     */
    private void orgPosition(){
        // Entries are joined with no separator. For example, ["Sales", "Lead"] is shown as
        // "SalesLead".
        StringBuilder stringBuilder = new StringBuilder();
        if (mContactEntity.getOrgPosition() != null && mContactEntity.getOrgPosition().size() > 0) {
            for (String orgPosition : mContactEntity.getOrgPosition()) {
                stringBuilder.append(orgPosition);
            }
            // Unlike the other builders, this adds exactly one row however many entries there are,
            // and only when the list is non-empty.
            CloudContactItemView contactItemView = new CloudContactItemView(this);
            contactItemView.setTitle("部门");
            contactItemView.setContent(stringBuilder.toString());
            mContainer.addView(contactItemView);
        }
    }
}
