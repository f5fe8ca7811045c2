/*
 * Lists the user's cloud contacts grouped by first pinyin letter, with a letter bar for jumping to
 * a group and a detail screen for each contact. onCreate reads the phone number, obtains
 * IContactsLogic from LogicBuilder, shows progress, and calls initData. initData reads the last
 * cloud count cached under phoneNumber+"contacts_last_cloud_num" and requests that many contacts
 * only when the count is positive; otherwise it shows the empty state. Results arrive through
 * handleMessage once the handler is registered with MessageCenter. CONTACTS_GET_SUCESS starts a
 * sort, CONTACTS_SORT_SUCESS rebuilds the groups and the adapter, CONTACTS_GET_FAIL shows a
 * refresh state, and NOTIFY_CLOUD_CONTACTS_NUM updates and caches the count.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.adapter.CloudContactListAdapter;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.sdk.backup.contacts.model.SysAccountMgr.ContactEntity;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.contacts.view.CommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.backup.contacts.view.ConfigurableLetterBar;
import com.chinamobile.mcloud.sdk.backup.contacts.view.MyExpandableListView;
import com.chinamobile.mcloud.sdk.backup.contacts.view.TouchView;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class CloudContactsActivity extends CloudSdkBaseActivity implements View.OnTouchListener  {
    private MyExpandableListView mListView;
    private ConfigurableLetterBar mLetterBar;
    private CommonMultiStatusLayout mStatusLayout;
    private IContactsLogic mContactsLogic;
    private CloudContactListAdapter listAdapter;
    private LinearLayout mNoticeLayout;
    private int mCloudContactCount;
    /**
     * Holds the upper-cased first letters of the last displayed list. TreeSet keeps them sorted
     * and unique, and the set is rebuilt on every showContactsList.
     */
    protected TreeSet<String> firstWords;
    /**
     * Read in onCreate, before initData; it prefixes the cached count key so each
     * phone number keeps its own count.
     */
    private String phoneNumber;
    private TextView mTitle;
    private List<ContactEntity> mContactsList = new ArrayList<>();
    /**
     * Group keys in the order they were created. An adapter group position is an index into this
     * list, and index 0 is always the "" group after createContactsMap.
     */
    private List<String> groupPositionList = new ArrayList<String>();

    /**
     * Maps each group key from groupPositionList to its contacts. The map and the list are handed
     * to the adapter together and must stay in step.
     */
    private Map<String, List<ContactEntity>> mContactsMap = new HashMap<String, List<ContactEntity>>();
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case GlobalMessageType.ContactMessage.CONTACTS_SORT_SUCESS:
                showContactsList(); //显示云端联系人列表
                break;
            case GlobalMessageType.ContactMessage.CONTACTS_GET_FAIL:
                getContactFailed();  //请求获取云端联系人列表失败
                break;
            case GlobalMessageType.ContactMessage.NOTIFY_CLOUD_CONTACTS_NUM:                                                    //云端联系人数量
                // Negative counts are ignored, so the cache keeps the last good value. A zero is
                // stored, which makes the next initData or refresh go straight to the empty state.
                if (msg.arg1 >= 0){
                    mCloudContactCount = msg.arg1;
                    ConfigUtil.LocalConfigUtil.putInt(this,phoneNumber+"contacts_last_cloud_num",mCloudContactCount);
                }
                break;
            case GlobalMessageType.ContactMessage.CONTACTS_GET_SUCESS:                                                    //云端联系人列表更新成功
                // Nothing is displayed here. The list is shown only when the CONTACTS_SORT_SUCESS
                // case runs showContactsList.
                mContactsLogic.sortContacts(mContactsLogic.getContactsList());   //排序
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cloud_contacts_layout);
        // This must be read before initData, because the cached count key is prefixed with it.
        phoneNumber = ConfigUtil.getPhoneNumber(this);
        initView();
        initLogic();
        initTranslucenceProgress();
        // Every outcome path (showContactsList, showEmptey and getContactFailed) calls
        // hideProgress.
        showProgress();
        initData();
        initListener();
        ImageButton ivBack = findViewById(R.id.ib_back);
        if (ivBack != null) {
            ivBack.setOnClickListener(v -> finish());
        }
        // handleMessage receives the logic's results only through this registration.
        MessageCenter.getInstance().addHandler(mHandler);
    }

    private void initView() {
        mTitle = findViewById(R.id.tv_title);
        mTitle.setText(R.string.cloud_contact_title);
        View topBarView = findViewById(R.id.top_bar);
        topBarView.setBackgroundColor(getResources().getColor(R.color.background_grey));
        mTitle.setTextColor(getResources().getColor(R.color.black));
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mNoticeLayout = (LinearLayout) findViewById(R.id.ll_cloud_contact_notice);
        mStatusLayout = (CommonMultiStatusLayout) findViewById(R.id.status_layout);
        mStatusLayout.setVisibility(View.VISIBLE);
        mListView = (MyExpandableListView) findViewById(R.id.lv_cloud_contact);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setOnTouchListener(this);
        mLetterBar = findViewById(R.id.lb_cloud_contact);
    }

    private void initListener() {

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition selects the key from groupPositionList, and childPosition indexes
                // that key's list in mContactsMap. These are the same structures given to the
                // adapter in setList.
                ContactEntity contact = mContactsMap.get(groupPositionList.get(groupPosition)).get(childPosition);
                Logger.d("", "onChildClick: contact" + contact.toString());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Stored under "cloud_contact", the key CloudContactDetailActivity reads in its
                // onCreate.
                bundle.putSerializable("cloud_contact",contact);
                intent.setClass(CloudContactsActivity.this,CloudContactDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // Returning true marks the click as handled.
                return true;
            }
        });
         /*
         * 字母滑动监听事件
         */
        mLetterBar.setOnTouchLeterChangeListener(new TouchView.OnTouchLeterChangeListener() {
            @Override
            public void onTouchLeterStart(String leter) {
                jumpToSelected(leter);
            }

            @Override
            public void onTouchLeterMove(String leter) {
                jumpToSelected(leter);
            }

            @Override
            public void onTouchLeterEnd(String leter) {
                jumpToSelected(leter);
            }
        });

        mStatusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refresh reuses the last known count. A zero or negative count shows the empty
                // state without sending any request.
                if (mCloudContactCount > 0) {
                    mContactsLogic.getCloudContacts(mCloudContactCount);
                } else {
                    showEmptey();
                }
            }
        });
    }

    private void showEmptey(){
        mStatusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        mStatusLayout.setEmptyImageResource(R.drawable.groupempty_img);
        mStatusLayout.setEmptyText(getString(R.string.cloud_contact_without_contact_prompt));
        mStatusLayout.setEmptyTextVisible(View.VISIBLE);
        mStatusLayout.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mLetterBar.setVisibility(View.GONE);
        mNoticeLayout.setVisibility(View.GONE);
        hideProgress();
    }

    private void jumpToSelected(String leter) {
        if (leter == null) return;
        // getIndexPos returns -1 for a letter with no group, in which case the list does not
        // scroll.
        if (listAdapter.getIndexPos(leter) != -1) {
            mListView.setSelectedGroup(listAdapter.getIndexPos(leter));
        }
    }

    private void initLogic(){
        mContactsLogic = (IContactsLogic) LogicBuilder.getInstance(this).getLogicByInterfaceClass(IContactsLogic.class);
    }

    private void initData(){
        mContactsList = new ArrayList<>();
        // The count comes from an earlier session or from the last NOTIFY_CLOUD_CONTACTS_NUM
        // message for this phone number.
        mCloudContactCount = ConfigUtil.LocalConfigUtil.getInt(this,phoneNumber+"contacts_last_cloud_num");
        if (mCloudContactCount > 0){
            mContactsLogic.getCloudContacts(mCloudContactCount); //请求云端联系人列表
        }else {
            showEmptey();
        }
    }

    private void showContactsList(){
        mContactsList = mContactsLogic.getContactsList();
        // An empty result goes to the empty state instead of showing an empty list.
        if (mContactsList.size() > 0){
            createContactsMap(mContactsList);
            // The adapter is created once and reused. Later results only replace its data through
            // setList.
            if (listAdapter == null){
                listAdapter = new CloudContactListAdapter(this,mListView);
                mListView.setAdapter(listAdapter);
            }
            mListView.setHeaderView(LayoutInflater.from(this).inflate(R.layout.adapter_cloud_contact_group_item_layout, mListView, false));
            listAdapter.setList(mContactsMap,groupPositionList);
            listAdapter.notifyDataSetChanged();
            // All groups are expanded so every contact is visible without tapping a group header.
            mListView.expandAllGroups();
            firstWords = new TreeSet<>();
            ArrayList<String> temp = new ArrayList<String>();
            for (ContactEntity contact : mContactsList) {
                // Concatenating with "" turns the char into a String. Locale.ENGLISH keeps
                // upper-casing independent of the device locale, so 'z' always becomes "Z".
                String word = ("" + contact.getFirstPinyin()).toUpperCase(Locale.ENGLISH);
                firstWords.add(word);
            }
            temp.addAll(firstWords);
            mLetterBar.setWords(temp);
            mListView.setVisibility(View.VISIBLE);
            mLetterBar.setVisibility(View.VISIBLE);
            mStatusLayout.setVisibility(View.GONE);
            mNoticeLayout.setVisibility(View.VISIBLE);
        }else {
            showEmptey();
        }
        hideProgress();
    }

    /**
     * 生成联系人列表
     * @param mList
     */
    private void createContactsMap(List<ContactEntity> mList){
        // Fields are cleared first, so a second list message rebuilds the groups from scratch.
        groupPositionList.clear();
        mContactsMap.clear();
        // The "" group is always created first, so it sits at position 0 even when it stays empty.
        groupPositionList.add("");
        mContactsMap.put("",new ArrayList<ContactEntity>());
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            if (mList.get(i) != null ){
                char key = mList.get(i).getFirstPinyin();
                // Any char above 'Z' goes into the "#" group. For example, 'a' (97) is above 'Z'
                // (90) and becomes '#', while '5' (53) keeps its own "5" group.
                if (key > 'Z') key = '#';
                // A key is appended to groupPositionList the first time it appears, so group order
                // follows the order of first appearance in the input list.
                if (mContactsMap.get(String.valueOf(key)) == null) {
                    mContactsMap.put(String.valueOf(key), new ArrayList<ContactEntity>());
                    groupPositionList.add(String.valueOf(key));
                    mContactsMap.get(String.valueOf(key)).add(mList.get(i));
                } else {
                    mContactsMap.get(String.valueOf(key)).add(mList.get(i));
                }
            }
        }
    }

    private void getContactFailed(){
        // The REFRESH status shows the refresh button, whose listener in initListener requests the
        // contacts again.
        mStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        mStatusLayout.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mLetterBar.setVisibility(View.GONE);
        hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the list's own scrolling and click handling untouched.
        return false;
    }
}
