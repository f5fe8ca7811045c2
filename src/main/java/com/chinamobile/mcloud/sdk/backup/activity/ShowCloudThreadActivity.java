/*
 * Shows cloud-stored SMS conversations as a selectable list and lets the user restore or delete
 * the chosen ones. Thread data comes from a CloudSMSManager. setListView either requests the first
 * page over the network, or, once the manager has answered, copies its threads into the adapter
 * through refershData. Scrolling to the end asks for the next page. Fetch, delete and restore
 * results arrive as messages in handleMessage, which reruns setListView and updates the buttons.
 * Selection lives in the adapter's selected threads, in selectSMSMap for threads picked only in
 * part from a detail screen, and in the counters mRestoreThreadCount and mRestroeCount that drive
 * the bottom bar and title, and every selection change must keep all of them consistent.
 */
package com.chinamobile.mcloud.sdk.backup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.adapter.SMSThreadShowAdapter;
import com.chinamobile.mcloud.sdk.backup.bean.VersionControl;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.comm.sms.IBackupLogic;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSThreads;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.manager.CloudSMSManager;
import com.chinamobile.mcloud.sdk.backup.manager.SmsProgressManager;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.PassValueUtil;
import com.chinamobile.mcloud.sdk.backup.util.SMSUtil;
import com.chinamobile.mcloud.sdk.backup.util.ShowSMSUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.chinamobile.mcloud.sdk.backup.widget.sms.SmsItem;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.huawei.mcs.base.config.McsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// 短信分组显示界面
public class ShowCloudThreadActivity extends CloudSdkBaseActivity implements AbsListView.OnScrollListener
{
	private final static String TAG = "ShowCloudThreadActivity";

	private TextView mBtnRestore;

	private TextView mBtnDel;

	private TextView tvFooterView;

	// title是否全选状态
	private boolean isSelectAll = false;

	/**
	 * True after a delete succeeded. It is reset to false when a new delete starts, and onResume
	 * hides the loading tip during a running delete only while this is false.
	 */
	private boolean isAfterDel = false;

	/**
	 * Footer inflated by createFooterView and shown by setSMSGetFinish with either loading or
	 * all-loaded text.
	 */
	private LinearLayout tvFootViewLoadmore;

	private LinearLayout llbottomLayout;

	/**
	 * Empty-state prompt that refershData shows when there are no threads.
	 */
	private LinearLayout llAddPrompt;

	private ImageView emptyViewBg;

	/**
	 * Keys for intent extras and PassValueUtil values shared with other screens. onActivityResult
	 * reads SMS_FROM_THREAD, SMS_LIST_SELECTED_POS, THREAD_POSITION and
	 * SMS_FROM_THREAD_SELECT_ALL.
	 */
	public static final String SMS_FROM_THREAD_SELECT_ALL = "sms_from_thread_select_all";

	public static final String SMS_LIST_SELECTED_POS = "sms_list_selected_pos";
	
	public static final String SMS_LIST_ALL = "sms_list_all";

	public static final String SMS_LIST_SELECTED = "sms_list_selected";

	public static final String SMS_FROM_THREAD = "sms_from_thread";

	public static final String SMS_PERSON_NAME = "cloud_person_name";

	public static final String SMS_OF_THREADID = "cloud_thread_id";

	public static final String SMS_SELECTED_ALL = "sms_selected_all";

	public static final String SMS_COUNT_THREAD = "sms_count_thread";

	public static final String THREAD_ID = "thread_id";

	public static final String THREAD_POSITION = "thread_position";

	public static final String THREAD_SELECTED_ALL = "thread_selected_all";
	
	public static final String THREAD_HAS_SELECTED = "thread_has_selected";
	
	public static final String THREAD_SHOWBOX = "thread_showbox";

	private CloudSdkTitleBar mTitleBar;

	private ListView lvContainer;

	private View loadingTip;

	// 短信备份逻辑
	private IBackupLogic mBackupLogic;

	// 适配器
	private SMSThreadShowAdapter mAdapter;

	/**
	 * Number of data rows up to the end of the visible range, footer excluded, set by onScroll. It
	 * equals the adapter count when the last thread is on screen.
	 */
	private int lastVisiableItem;

	/**
	 * Request codes checked in onActivityResult. RESTORE_SELECT_REQUEST is the one passed to
	 * jumpSelectDefaultSmsPackage by restoreSMS.
	 */
	private static final int RESTORE_ALL_REQUEST = 1101;

	private static final int RESTORE_SELECT_REQUEST = 1102;

	// 恢复选中的thread个数
	private int mRestoreThreadCount;

	// 恢复选中短信的个数
	private int mRestroeCount;

	/**
	 * Once true, setListView rebuilds from the manager's cached threads instead of requesting page
	 * one again. handleMessage sets it on every message, and deleteSucc and checkBtnStatus(true)
	 * reset it to force a fresh fetch.
	 */
	private boolean isGetNetSMS;

	/**
	 * True after a successful fetch. refershData uses it to choose between the no-network image
	 * and the empty-list image.
	 */
	private boolean isGetNet;

	/**
	 * Stored by setShow and passed back to it unchanged by the other callers.
	 */
	private boolean showAuto;

	/**
	 * True while a first-page request is pending. It blocks checkBtnStatus and keeps refershData
	 * from showing the no-network empty state.
	 */
	private boolean isGettingMessage = false;

	private List<SMSThreads> threadList = new ArrayList<SMSThreads>();

	private CloudSMSManager smsManager;

	/**
	 * Cleared when a restore is submitted. While it is still true, onDestroy resets the stored
	 * last restore time to 0.
	 */
	private boolean isClickRestore = true;

	/**
	 * Static map from a thread's list position to the individual messages picked for it when the
	 * thread is only partly selected. Keys are list indices, so they are valid only for the
	 * current threadList order.
	 */
	private static Map<Integer, List<SMSModel>> selectSMSMap = new HashMap<Integer, List<SMSModel>>();

	/**
	 * Whether checkboxes and the select-all text are shown. It starts true, so initView keeps the
	 * bottom bar.
	 */
	private boolean showBox = true;

	/**
	 * Positions of threads that came back fully selected from the detail screen, handed to the
	 * adapter through setSelectedList.
	 */
	private List<Integer> selectThreadList = new ArrayList<Integer>();

	/**
	 * Message positions returned by the detail screen, keyed by thread position.
	 */
	private Map<Integer, List<Integer>> selectSMSListsPos = new HashMap<Integer, List<Integer>>();

	/**
	 * True between onPause and onResume. Adapter redraws and refershData calls are skipped while
	 * it is set.
	 */
	private boolean isScreenPuase = false;

	/**
	 * Set by onResume so that the refershData in that resume does not reapply select-all.
	 * refershData clears it.
	 */
	private boolean isScreenOpen = false;

	/**
	 * Set when a delete succeeds while paused, so the next refershData clears the adapter once.
	 */
	private boolean isdeleted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_cloud_thread);
		// initView builds the list, and through setListView it already starts the first network
		// fetch.
		initView();
		initLogic();
		// Stores the signed-in user's token in McsConfig under user_token for the cloud calls.
		McsConfig.setString("user_token", CloudSdkAccountManager.getUserInfo().getToken());
	}

	private void  initLogic()
	{
		mBackupLogic = (IBackupLogic)LogicBuilder.getInstance(this)
				.getLogicByInterfaceClass(IBackupLogic.class);
		// Registers mHandler with MessageCenter so broadcast SMS and network messages reach
		// handleMessage. onDestroy removes it.
		MessageCenter.getInstance().addHandler(mHandler);
	}

	private void initView()
	{
		mTitleBar=(CloudSdkTitleBar) findViewById(R.id.titleBar);
		SystemUtil.translucentStatusBar(this);
		SystemUtil.refreshStatusBarTextColor(this,true);
		SystemUtil.resizeTitleBar(mTitleBar);
		mRestoreThreadCount = 0;
		mRestroeCount = 0;
		isGetNetSMS = false;
		// 加载提示
		loadingTip = findViewById(R.id.loadingTip);
		// The manager reports fetch results through mHandler. The same "1" is later passed to
		// getNetSMS and getNextNetSMS.
		smsManager = new CloudSMSManager(this, mHandler, "1", null, false);
		mBtnRestore = (TextView) findViewById(R.id.btn_restore);
		mBtnDel = (TextView) findViewById(R.id.btn_delete);
		// With false this call changes nothing. Only checkBtnStatus(true) resets the list.
		checkBtnStatus(false);
		emptyViewBg = (ImageView) findViewById(R.id.img_no_data_bg_prompt);
		llAddPrompt = (LinearLayout) findViewById(R.id.ll_cloud_add_prompt);
		llbottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_button);
		mTitleBar.setTitle(getResources().getString(R.string.sms_cloud_sms_title));
		if(!showBox)
		{
			llbottomLayout.setVisibility(View.GONE);
		}
		// Taps on these two buttons are routed to onClickNoDouble.
		setOnNoDoubleClickListener(new int[]{R.id.btn_restore, R.id.btn_delete});
		mTitleBar.setBackClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				finish();

			}
		});
		mTitleBar.setRightTextClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// The right title text toggles: onSelectAll(true) selects every thread unless all
				// are already selected, in which case it clears them.
				onSelectAll(true);
				changeRestoreBtn();
			}
		});
		initListView();
	}

	/**
	 * Reloads from the network only when isbackup is true, no operation is running and no
	 * first-page fetch is pending. It hides the footer, empties threadList, requests page one
	 * again through setListView (isGetNetSMS is now false) and clears the selection.
	 */
	public void checkBtnStatus(boolean isbackup)
	{
		if(mBtnDel != null && mBtnRestore != null)
		{
			if(ShowSMSUtil.isOperateSucess()
					&& !isGettingMessage)
			{
				if(isbackup)
				{
					if(tvFootViewLoadmore != null)
					{
						tvFootViewLoadmore.setVisibility(View.GONE);
					}
					isGetNetSMS = false;
					if(threadList != null)
					{
						threadList.clear();
					}
					setListView();
					onSelectClear();
				}
			}
		}
	}

	/**
	 * Refreshes the bottom bar and title first. The select-all text is shown only when checkboxes
	 * are on and threads exist. The redraw is skipped while paused.
	 */
	public void setShow(boolean showallBtn, boolean isShowCheckBox)
	{
		changeRestoreBtn();
		mTitleBar.setRightTextVisibility((isShowCheckBox && threadList.size() > 0) ? View.VISIBLE
				: View.GONE);
		this.showBox = isShowCheckBox;
		this.showAuto = showallBtn;
		mAdapter.isShowCheck(isShowCheckBox);
		if(!isScreenPuase)
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Turns the checkboxes back on after a failed delete, leaving the current list and selection
	 * as they were.
	 */
	private void deleteFailed()
	{
		setShow(showAuto, true);
		ShowSMSUtil.mhasDeleted = true;
	}

	/**
	 * Resets to a fresh first fetch: counters, footer and all selections are cleared, and
	 * setListView requests page one because isGetNetSMS is now false. While paused the visible
	 * list is left alone, and isdeleted makes the next refershData clear the adapter.
	 */
	private void deleteSucc()
	{
		isAfterDel = true;
		ShowSMSUtil.mhasDeleted = true;
		GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_DELETE_OVER);
		isGetNetSMS = false;
		if(tvFootViewLoadmore != null)
		{
			tvFootViewLoadmore.setVisibility(View.GONE);
		}
		mRestoreThreadCount = 0;
		mRestroeCount = 0;
		if(!isScreenPuase)
		{
			if(threadList != null)
			{
				threadList.clear();
			}
			if(mAdapter != null)
			{
				mAdapter.clear();
				mAdapter.notifyDataSetChanged();
			}
		}
		else
		{
			isdeleted = true;
		}
		if(selectSMSMap != null)
		{
			selectSMSMap.clear();
		}
		if(selectSMSListsPos != null)
		{
			selectSMSListsPos.clear();
		}
		setListView();
		setShow(showAuto, true);
	}

	private void initListView()
	{
		lvContainer = (ListView) findViewById(R.id.lv_container);
		lvContainer.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id)
			{
				// Row taps are ignored while an SMS operation is running.
				if(ShowSMSUtil.isOperateSucess())
				{
					clickSelectBoxEvent(position);
				}
			}
		});
		tvFootViewLoadmore = createFooterView();
		// The footer is added as a non-selectable row and then hidden. setSMSGetFinish adds it
		// again if it is missing.
		lvContainer.addFooterView(tvFootViewLoadmore, null, false);
		tvFootViewLoadmore.setVisibility(View.GONE);
		lvContainer.setOnScrollListener(this);
		setTitle(getString(R.string.sms_mms_cloud));
		// The adapter starts with no threads. Only the checkbox callback is handled here, and the
		// other two callbacks do nothing.
		mAdapter = new SMSThreadShowAdapter(getApplicationContext(), null, new OnClickEvent()
		{

			@Override
			public void clickCheckBox(int position)
			{
				clickSelectBoxEvent(position);
			}

			@Override
			public void clickCheckBoxBefore(int position)
			{
				
			}

			@Override
			public void clickThread(int i,SMSThreads threads) {
			}
		}, showBox,false);
		lvContainer.setAdapter(mAdapter);
		setListView();
	}

	/**
	 * Toggles full selection of one thread and keeps the counters in step. Any partial pick of
	 * that thread is dropped first, and its picked messages are subtracted. Example: a thread of
	 * 12 messages with 3 picked loses 3. If setSelect then returns true, the thread count rises by
	 * 1 and the message count by 12.
	 */
	private void clickSelectBoxEvent(int position)
	{
		try
		{
			// Positions at or past the adapter count, such as the footer row, are ignored.
			if(position >= mAdapter.getCount())
			{
				return;
			}
			// Clears the half and full flags so the row is drawn from the adapter's own selection
			// state.
			threadList.get(position).setSelectHalf(false);
			threadList.get(position).setSelectAll(false);
			if(selectSMSMap != null
					&& selectSMSMap.containsKey(position))
			{
				mRestroeCount -= selectSMSMap.get(position).size();
				selectSMSMap.remove(position);
			}
			if(mAdapter.setSelect(position))
			{
				mRestoreThreadCount++;
				mRestroeCount += threadList.get(position).getMessageCount();
			}
			else
			{
				if(selectSMSListsPos != null)
				{
					// Deselecting any thread empties the stored message positions of every thread.
					selectSMSListsPos.clear();
				}
				mRestoreThreadCount--;
				mRestroeCount -= threadList.get(position).getMessageCount();
			}
			changeRestoreBtn();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d(TAG, "requestCode = " + requestCode);
		// Three cases are handled: the default-SMS-app chooser for a full restore, the same
		// chooser for a selected restore, and any other request code, which is treated as a return
		// from a thread detail screen.
		if(requestCode == RESTORE_ALL_REQUEST)
		{
			// 全恢复
			LogUtil.d(TAG, "resultCode = " + resultCode);
			if(resultCode == Activity.RESULT_OK)
			{
				// Restore continues only if this app is now the default SMS package, which Android
				// requires for writing messages. Otherwise, or if the chooser was cancelled, a
				// toast explains this.
				if(SMSUtil.isDefaultSmsPackage())
				{
					this.restoreSMSAll();
				}
				else
				{
					showToast(getResources()
							.getString(R.string.sms_restore_defaultapp));
				}
			}
			else
			{
				showToast(getResources()
						.getString(R.string.sms_restore_defaultapp));
			}
			return;
		}
		else if(requestCode == RESTORE_SELECT_REQUEST)
		{
			// 选恢复
			LogUtil.d(TAG, "resultCode = " + resultCode);
			if(resultCode == Activity.RESULT_OK)
			{
				if(SMSUtil.isDefaultSmsPackage())
				{
					this.restoreSelected();
				}
				else
				{
					showToast(getResources()
							.getString(R.string.sms_restore_defaultapp));
				}
			}
			else
			{
				showToast(getResources()
						.getString(R.string.sms_restore_defaultapp));
			}
			return;
		}
		else
		{
			if(resultCode == Activity.RESULT_OK && data != null)
			{
				try
				{
					// A true isRestore extra closes this screen as well.
					if(data.getBooleanExtra("isRestore", false))
					{
						finish();
					}
					else
					{
						// The picked messages and their positions come through PassValueUtil and
						// are cleared right after reading, so a later return cannot see them
						// again.
						List<SMSModel> result = (List<SMSModel>) PassValueUtil.getValue(SMS_FROM_THREAD);
						int position = data.getExtras().getInt(THREAD_POSITION);
						boolean selected = data.getBooleanExtra(SMS_FROM_THREAD_SELECT_ALL, false);
						List<Integer> listPos = (List<Integer>) PassValueUtil.getValue(SMS_LIST_SELECTED_POS);
						selectSMSListsPos.put(position, listPos);
						PassValueUtil.clearValue(SMS_FROM_THREAD);
						PassValueUtil.clearValue(SMS_LIST_SELECTED_POS);
						// Any earlier selection of this thread is taken off the counters first, so the
						// result below replaces it instead of adding to it.
						if(threadList != null && threadList.size() > 0)
						{
							if(selectSMSMap != null && selectSMSMap.containsKey(position))
							{
								this.mRestroeCount -= selectSMSMap.get(position).size();
								selectSMSMap.remove(position);
							}
							// setSelect runs only when the adapter holds the thread as selected.
							// If it reports the thread off, that thread's full count leaves both
							// counters.
							if(mAdapter.getSelect().contains(threadList.get(position))
									&& !mAdapter.setSelect(position))
							{
								this.mRestoreThreadCount--;
								this.mRestroeCount -= threadList.get(position).getMessageCount();
							}
							if(selectThreadList != null)
							{
								selectThreadList.remove(Integer.valueOf(position));
							}
						}
						if(result != null && result.size() > 0 && threadList != null && threadList.size() > 0)
						{
							// Picking every message, or the select-all flag, counts as a full
							// selection: the position goes into selectThreadList and the adapter.
							// Otherwise the messages are kept in selectSMSMap and the row is drawn
							// half selected. Example: 4 of 10 picked with selected false leaves
							// the thread count unchanged and adds 4 to the message count.
							if(result.size() == threadList.get(position).getMessageCount()
									|| selected)
							{
								threadList.get(position).setSelectHalf(false);
								if(selectThreadList != null)
								{
									selectThreadList.add(position);
								}
								if(selectThreadList != null)
								{
									mAdapter.setSelectedList(selectThreadList);
								}
								this.mRestoreThreadCount++;
							}
							else
							{
								if(selectSMSMap == null)
								{
									selectSMSMap = new HashMap<Integer, List<SMSModel>>();
								}
								selectSMSMap.put(position, result);
								threadList.get(position).setSelectAll(false);
								threadList.get(position).setSelectHalf(true);
							}
							if(selected)
							{
								this.mRestroeCount += threadList.get(position).getMessageCount();
							}
							else
							{
								this.mRestroeCount += result.size();
							}
						}
						else if(threadList != null && threadList.size() > 0)
						{
							threadList.get(position).setSelectHalf(false);
						}
						changeRestoreBtn();
						mAdapter.notifyDataSetChanged();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private LinearLayout createFooterView()
	{
		// Also assigns the field, so the footer text view is found inside this inflated layout.
		tvFootViewLoadmore = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_sms_footer, null);
		tvFooterView = (TextView) tvFootViewLoadmore
				.findViewById(R.id.tv_footer_view);
		tvFooterView.setText(R.string.common_loadmore_ing);
		return tvFootViewLoadmore;
	}

	private void setListView()
	{
		// Once the manager has answered, or the activity is finishing, it hides the loading tip
		// and rebuilds from the cached threads unless paused. Otherwise it requests the first page
		// and shows the loading tip.
		if(isGetNetSMS || isFinishing())
		{
			showLoadingTip(false);
			if(!isScreenPuase)
			{
				refershData();
			}
		}
		else
		{
			smsManager.getNetSMS("1");
			isGettingMessage = true;
			showLoadingTip(true);
		}
	}

	/**
	 * 改变恢复按钮
	 */
	private void changeRestoreBtn()
	{
		// The bottom bar slides down when both counters are zero or below. Otherwise it slides up,
		// but only while no operation runs, and the title shows the fully selected thread count. A
		// partial pick alone shows the bar with a count of 0.
		if(mRestoreThreadCount <= 0
				&& mRestroeCount <= 0)
		{
			if(llbottomLayout != null
					&& llbottomLayout.isShown())
			{
				llbottomLayout.setVisibility(View.GONE);
				llbottomLayout.startAnimation(AnimationUtils.loadAnimation(ShowCloudThreadActivity.this,
						R.anim.menu_slide_panel_down));
			}
			mTitleBar.setTitle(getResources().getString(R.string.sms_cloud_sms_title));
		}
		else
		{
			if(llbottomLayout != null
					&& !llbottomLayout.isShown() && ShowSMSUtil.isOperateSucess())
			{
				llbottomLayout.setVisibility(View.VISIBLE);
				llbottomLayout.startAnimation(AnimationUtils.loadAnimation(ShowCloudThreadActivity.this,
						R.anim.menu_slide_panel_up));
			}
			mTitleBar.setTitle("已选中" + mRestoreThreadCount + "项");
		}
		// The right text reads select-none only when every row is selected, for example 5 of 5.
		// With 0 of 0 it still offers select-all.
		if(mRestoreThreadCount == 0
				|| mRestoreThreadCount != mAdapter.getCount())
		{
			this.isSelectAll = false;
			mTitleBar.setRightText(getResources().getString(R.string.file_manager_selector_all));
		}
		else
		{
			this.isSelectAll = true;
			mTitleBar.setRightText(getResources().getString(R.string.select_none));
		}
	}

	/**
	 * 恢复所有短信
	 */
	private void restoreSMSAll()
	{
		SmsItem smsItem = new SmsItem();
		smsItem.setBackup(false);
		smsItem.setAll(true);
		// restoreMsg gets null message and thread lists here. The all-flagged SmsItem is broadcast
		// only when the app is in the foreground, and the screen then closes.
		mBackupLogic.restoreMsg(null, null,
				"com.chinamobile.mcloud.client.ui.backup.sms.shownetthreadactivity");
		mBackupLogic.showToast(true);
		if(!ShowSMSUtil.isBackground(this))
		{
			MessageCenter.getInstance().sendMessage(
					GlobalMessageType.SMSMessage.STATUS_BACKUP_ACTION, smsItem);
		}
		finish();
	}

	/**
	 * 判断版本
	 */
	private void restoreSMS()
	{
		// Normal versions go straight to the default-app check, and other versions first ask for
		// confirmation in a dialog. If this app is not the default SMS app, the chooser opens and
		// onActivityResult resumes the restore under RESTORE_SELECT_REQUEST.
		if(VersionControl.VersionType.isNormalVer())
		{
			if(SMSUtil.isNotDefaultSmsPackage())
			{
				SMSUtil.jumpSelectDefaultSmsPackage(ShowCloudThreadActivity.this,
						RESTORE_SELECT_REQUEST, true);
			}
			else
			{
				restoreSelected();
			}
		}
		else
		{
			new CloudSdkBaseDialog.Builder(ShowCloudThreadActivity.this)
					.canBack(false)
					.setTouchOutside(false)
					.setWidthScale(0.7f)
					.setTitle(getResources().getString(R.string.sms_restore_dialog_title))
					.setMessage(getResources().getString(R.string.sms_restore_dialog_info_select))
					.setOnRightClickListener(new CloudSdkBaseDialog.OnRightClickListener()
					{

						@Override
						public void onRightClick(View v)
						{
							if(SMSUtil.isNotDefaultSmsPackage())
							{
								SMSUtil.jumpSelectDefaultSmsPackage(ShowCloudThreadActivity.this,
										RESTORE_SELECT_REQUEST, true);
							}
							else
							{
								restoreSelected();
							}
						}
					}).create().show();
		}
	}

	/**
	 * 恢复选中thread
	 */
	private void restoreSelected()
	{
		SmsItem smsItem = new SmsItem();
		smsItem.setBackup(false);
		smsItem.setAll(false);
		// Partly picked messages are sent as nodes built from selectSMSMap, and fully selected
		// threads are sent as their addresses.
		mBackupLogic.restoreMsg(
				ShowSMSUtil.getMsgNodes(ShowCloudThreadActivity.this, getSMSList(selectSMSMap), false),
				getThreadIds(mAdapter.getSelect()),
				"com.chinamobile.mcloud.client.ui.backup.sms.shownetthreadactivity");
		mBackupLogic.showToast(true);
		// Checkboxes are hidden and the selection is cleared before the broadcast and the close.
		setShow(showAuto, false);
		onSelectClear();
		if(!ShowSMSUtil.isBackground(this))
		{
			MessageCenter.getInstance().sendMessage(
					GlobalMessageType.SMSMessage.STATUS_BACKUP_ACTION, smsItem);
		}
		finish();
	}

	/**
	 * 获得threadIds
	 */
	private String[] getThreadIds(
			List<SMSThreads> selectedThreadList)
	{
		String[] threadIds = new String[selectedThreadList.size()];
		for(int i = 0;i < selectedThreadList.size();i++)
			threadIds[i] = selectedThreadList.get(i).getAddress();
		return threadIds;
	}

	/**
	 * Flattens all partly picked messages into one list in HashMap iteration order. A null map
	 * gives an empty list.
	 */
	private List<SMSModel> getSMSList(
			Map<Integer, List<SMSModel>> smsMap)
	{
		List<SMSModel> selectThreadSMS = new ArrayList<SMSModel>();
		if(smsMap != null)
		{
			Iterator<Map.Entry<Integer, List<SMSModel>>> it = smsMap.entrySet()
					.iterator();
			while(it.hasNext())
			{
				Map.Entry<Integer, List<SMSModel>> entry = it.next();
				List<SMSModel> pos = entry.getValue();
				for(SMSModel sms : pos)
				{
					selectThreadSMS.add(sms);
				}
			}
		}
		return selectThreadSMS;
	}

	/**
	 * 删除短信
	 */
	private void deleteSMS()
	{
		new CloudSdkBaseDialog.Builder(ShowCloudThreadActivity.this).canBack(false)
				.setTouchOutside(false)
				.setTitle(getResources().getString(R.string.sms_delete_net_dialog_title))
				.setMessage(getResources().getString(R.string.sms_delete_dialog_info_select))
				.setOnRightClickListener(new CloudSdkBaseDialog.OnRightClickListener()
				{

					@Override
					public void onRightClick(View view)
					{
						if(mBackupLogic == null)
						{
							showToast("操作失败");
							return;
						}
						// The global SMS status is set to deleting before the call. Success or
						// failure arrives later in handleMessage, which calls deleteSucc or
						// deleteFailed.
						isAfterDel = false;
						GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_DELETING);
						mAdapter.notifyDataSetChanged();
						// Takes the same inputs as a selected restore: the addresses of fully
						// selected threads plus the nodes and the raw list of partly picked
						// messages.
						mBackupLogic.deleteMsgCallback(getThreadIds(mAdapter.getSelect()),
								ShowSMSUtil.getMsgNodes(ShowCloudThreadActivity.this,
										getSMSList(selectSMSMap), false), getSMSList(selectSMSMap));
						// Checkboxes and the bottom bar are hidden while the delete runs.
						// deleteSucc and deleteFailed turn the checkboxes back on through setShow.
						setShow(showAuto, false);
						isSelectAll = false;
						llbottomLayout.setVisibility(View.GONE);
						llbottomLayout.startAnimation(AnimationUtils.loadAnimation(ShowCloudThreadActivity.this,
								R.anim.menu_slide_panel_down));
					}
				}).create().show();
	}

	public boolean isThreadSelected(List<Integer> result, int pos)
	{
		boolean containsPos = false;
		if(result != null)
		{
			for(int i = 0;i < result.size();i++)
			{
				if(i == pos)
				{
					containsPos = true;
				}
			}
		}
		return containsPos;
	}

	/**
	 * Returns the partial pick stored for a thread position, or null when the thread has none.
	 */
	public List<SMSModel> getSMSSelected(int pos)
	{
		if(selectSMSMap != null && selectSMSMap.containsKey(pos))
		{
			return selectSMSMap.get(pos);
		}
		else
		{
			return null;
		}
	}

	/**
	 * onClickNoDouble uses this so that a restore is allowed with only partly picked messages.
	 */
	public List<SMSModel> getSMSListAll()
	{
		List<SMSModel> selectedSMSs = new ArrayList<SMSModel>();
		if(selectSMSMap != null)
		{
			Iterator<Map.Entry<Integer, List<SMSModel>>> it = selectSMSMap.entrySet()
					.iterator();
			while(it.hasNext())
			{
				Map.Entry<Integer, List<SMSModel>> entry = it.next();
				selectedSMSs.addAll(entry.getValue());
			}
		}
		return selectedSMSs;
	}

	/**
	 * Both buttons need an active network and no running, deleting or pending operation. Restore
	 * needs a fully selected thread or any partly picked message. Delete checks only the message
	 * counter, which covers both kinds of selection.
	 */
	@Override
	public void onClickNoDouble(View v) {
		super.onClickNoDouble(v);
		int id = v.getId();
		if(id == R.id.btn_restore)
		{
			if(!NetworkUtil.isActiveNetworkConnected(ShowCloudThreadActivity.this))
			{
				showToast(getResources().getString(R.string.net_error_tip));
				return;
			}
			if((ShowSMSUtil.isOperateing()
					|| ShowSMSUtil.isDeling() || ShowSMSUtil.isPendding()))
			{
				showToast(getString(R.string.please_wait));
			}
			else
			{
				if(mRestoreThreadCount > 0
						|| getSMSListAll().size() > 0)
				{
					doRestoring();
				}
				else
				{
					showToast(getString(R.string.please_select_sms));
				}
			}
		}
		else if(id == R.id.btn_delete)
		{
			if(!NetworkUtil.isActiveNetworkConnected(ShowCloudThreadActivity.this))
			{
				showToast(getResources().getString(R.string.net_error_tip));
				return;
			}
			if(ShowSMSUtil.isOperateing()
					|| ShowSMSUtil.isDeling() || ShowSMSUtil.isPendding())
			{
				showToast(getString(R.string.please_wait));
			}
			else
			{
				if(mRestroeCount > 0)
				{
					deleteSMS();
				}
				else
				{
					showToast(getString(R.string.please_select_sms));
				}
			}
		}
	}

	private void doRestoring()
	{
		// Progress from earlier runs is cleared before the version and default-app checks in
		// restoreSMS.
		SmsProgressManager.getInstance().clearProgress();
		restoreSMS();
	}

	/**
	 * With false it always selects all; refershData uses this to extend select-all to newly loaded
	 * threads. With true it toggles. Partial picks are dropped first. When every thread ends
	 * selected, the message count is the sum of the threads' counts, for example 3, 5 and 2 give
	 * 10. Otherwise the message count becomes 0.
	 */
	public void onSelectAll(boolean status)
	{
		if(selectSMSMap != null)
		{
			selectSMSMap.clear();
		}
		if(selectSMSListsPos != null)
		{
			selectSMSListsPos.clear();
		}
		selectThreadList.clear();
		// With true and no threads, a toast is shown after the selections were already emptied.
		if(mAdapter.getCount() == 0
				&& status)
		{
			ToastUtil.showDefaultToast(this, R.string.backup_image_no_items);
			return;
		}
		if(!status)
		{
			mRestoreThreadCount = mAdapter.setSelectAll(true);
		}
		else
		{
			mRestoreThreadCount = mAdapter.setSelectAll(mRestoreThreadCount != mAdapter.getCount());
		}
		if(mRestoreThreadCount == mAdapter.getCount())
		{
			isSelectAll = true;
			mRestroeCount = 0;
			for(SMSThreads thread : threadList)
			{
				mRestroeCount += thread.getMessageCount();
			}
		}
		else
		{
			isSelectAll = false;
			mRestroeCount = 0;
		}
		changeRestoreBtn();
	}

	public void onSelectClear()
	{
		if(mAdapter != null)
		{
			// The adapter's selection is cleared, and the returned count is overwritten with 0
			// below.
			mRestoreThreadCount = mAdapter.setSelectAll(false);
		}
		if(selectSMSMap != null)
		{
			selectSMSMap.clear();
		}
		if(selectThreadList != null)
		{
			selectThreadList.clear();
		}
		if(selectSMSListsPos != null)
		{
			selectSMSListsPos.clear();
		}
		mRestoreThreadCount = mRestroeCount = 0;
		changeRestoreBtn();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount)
	{
		// Example: first visible 15, 6 visible rows including the footer, and 1 footer give 20,
		// the adapter count on the first page.
		lastVisiableItem = firstVisibleItem + visibleItemCount - lvContainer.getFooterViewsCount();
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// When scrolling stops with the last thread visible, the next page is requested and the
		// footer shows loading text. Both checks run, so when there is no next page the all-loaded
		// text replaces it.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			if(lastVisiableItem == mAdapter.getCount())
			{
				smsManager.getNextNetSMS("1");
				setSMSGetFinish(false);
			}
			if(!smsManager.hasNextPage())
			{
				setSMSGetFinish(true);
			}
		}
    }

	private void setSMSGetFinish(boolean getFinish)
	{
		// Adds the footer again if the list has none.
		if(lvContainer != null
				&& lvContainer.getFooterViewsCount() < 1)
		{
			lvContainer.addFooterView(tvFootViewLoadmore, null, false);
		}
		// 列表不少于20条时才显示底部提示
		if(lastVisiableItem > 0
				&& mAdapter.getCount() >= 20)
		{
			tvFootViewLoadmore.setVisibility(View.VISIBLE);
			// getFinish selects the all-loaded text, and otherwise the loading text is shown.
			if(getFinish)
			{
				tvFooterView.setVisibility(View.VISIBLE);
				tvFooterView.setText(R.string.sms_load_net_succeed);
			}
			else
			{
				tvFooterView.setVisibility(View.VISIBLE);
				tvFooterView.setText(R.string.common_loadmore_ing);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// selectSMSMap is static, so nulling it also leaves the next instance of this screen with
		// a null map. Each use checks for null, and onActivityResult recreates it.
		selectThreadList = null;
		selectSMSMap = null;
		selectSMSListsPos = null;
		super.onDestroy();
		// Resets last_sms_restore_time to 0 when no restore was submitted from this screen.
		if(isClickRestore)
		{
			SharePreferencesUtil.putLong("last_sms_restore_time", 0L);
		}
		MessageCenter.getInstance().removeHandler(mHandler);
	}

	@Override
	protected void handleMessage(Message msg) {
		// Any message counts as an answer, so later setListView calls rebuild from the cached
		// threads instead of fetching page one.
		isGetNetSMS = true;
		switch(msg.what)
		{
			case GlobalMessageType.SMSMessage.GET_CLOUD_SMS_SUCESS:
				isGettingMessage = false;
				isGetNet = true;
				setListView();
				break;
			case GlobalMessageType.SMSMessage.GET_CLOUD_SMS_FAILED:
				isGetNet = false;
				isGettingMessage = false;
				break;
			// After a restore completes, the selection is cleared, the list is refreshed and the
			// checkboxes return.
			case GlobalMessageType.SMSMessage.STATUS_RECOVER_SUCCESS:
				//还原完成
				onSelectClear();
				setListView();
				setShow(showAuto, true);
				break;
			case GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS:
				//显示checkbox
				setShow(showAuto, true);
				break;
			// The three delete-success messages differ only in their toast text.
			case GlobalMessageType.SMSMessage.CLOUD_SMS_DELETE_CLOUD_MMS:
				isGettingMessage = false;
				showToast(getString(R.string.sms_delete_sucess));
				deleteSucc();
				break;
			case GlobalMessageType.SMSMessage.CLOUD_SMS_BATCH_DELETE_CLOUD_MMS:
				isGettingMessage = false;
				showToast(getString(R.string.sms_batch_delete_success));
				deleteSucc();
				break;
			case GlobalMessageType.SMSMessage.CLOUD_DELETE_BY_THREAD_SUC:
				isGettingMessage = false;
				showToast(getString(R.string.sms_delete_sucess));
				deleteSucc();
				break;
			case GlobalMessageType.SMSMessage.DELETE_CLOUD_MMS_FAILED:
				// The status is set back to delete-over so new operations are allowed, and the
				// checkboxes return.
				GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_DELETE_OVER);
				deleteFailed();
				break;
			case GlobalMessageType.SMSMessage.CLOUD_SMS_RESTORE_SUBMIT:
				// Keeps onDestroy from resetting the stored restore time.
				isClickRestore = false;
				setListView();
				break;
			case GlobalMessageType.SMSMessage.CLOUD_SMS_SUMBIT_OVER:
				setListView();
				break;
			case GlobalMessageType.SMSMessage.MESSAGE_OPERATOR_TIMEOUT:
				// A timeout hides the footer, stops the manager's getting flag, treats the fetch
				// as unsuccessful and rebuilds the list.
				if(lvContainer != null
						&& lvContainer.getFooterViewsCount() > 0)
				{
					tvFootViewLoadmore.setVisibility(View.GONE);
				}
				smsManager.setGetting(false);
				isGettingMessage = false;
				isGetNet = false;
				tvFooterView.setVisibility(View.GONE);
				setListView();
				break;
			case GlobalMessageType.NetworkMessageType.NET_STATUS_CHANGED_MSG:
			case GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_3G:
			case GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_4G:
				// Network type changes show the mobile-data notice and refresh the list.
				hintNoWIfi();
				setListView();
				break;
		}
	}

	private void hintNoWIfi() {
		// An informational dialog with canBack(false) and setTouchOutside(false) and no click
		// listener set here.
		new CloudSdkBaseDialog.Builder(this)
				.canBack(false)
				.setTouchOutside(false)
				.setTitle(getString(R.string.dialog_title_info))
				.setMessage(getString(R.string.mms_oprating_net_2g3g))
				.setWidthScale(0.7f)
				.create().show();
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	protected void onResume()
	{
		// The paused flag is cleared first, so refershData and setShow below redraw the adapter.
		// isScreenOpen stops this refresh from reapplying select-all.
		isScreenPuase = false;
		isScreenOpen = true;
		checkBtnStatus(false);
		changeRestoreBtn();
		// While an operation is still running, the checkboxes stay hidden.
		if(!ShowSMSUtil.isOperateSucess())
		{
			setShow(showAuto, false);
		}
		refershData();
		if(ShowSMSUtil.isDeling()
				&& !isAfterDel)
		{
			showLoadingTip(false);
		}
		super.onResume();
	}

	protected void showLoadingTip(boolean isloading)
	{
		if(loadingTip != null)
		{
			loadingTip.setVisibility(isloading ? View.VISIBLE
					: View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the screen directly and returns false instead of passing the key on.
		if(KeyEvent.KEYCODE_BACK == keyCode)
		{
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		isScreenPuase = true;
		super.onPause();
	}

	/**
	 * Callbacks the adapter invokes. This screen acts only on clickCheckBox.
	 */
	public interface OnClickEvent
	{

		public void clickCheckBox(int position);

		void clickCheckBoxBefore(int position);

		void clickThread(int i,SMSThreads threads);
	}

	/**
	 * Copies the manager's current threads into threadList and picks one of three states. With no
	 * threads and no successful fetch, it shows the no-network image. With a successful fetch but
	 * no threads, it shows the empty image. Otherwise it shows the list, and the footer reads
	 * all-loaded when there is no next page.
	 */
	protected void refershData()
	{
		if(threadList != null)
		{
			threadList.clear();
			threadList.addAll(smsManager.getThreadLists());
		}
		int threadSize = 0;
		if(threadList != null)
		{
			threadSize = threadList.size();
		}
		// Without a successful fetch and with no network, the footer text is shown and select-all
		// is hidden.
		if(!isGetNet
				&& !com.chinamobile.mcloud.sdk.backup.bean.NetworkUtil.checkNetwork(this))
		{
			tvFooterView.setVisibility(View.VISIBLE);
			mTitleBar.setRightTextVisibility(View.GONE);
		}
		if(threadSize < 1
				&& !isGetNet && !isGettingMessage)
		{
			mTitleBar.setRightTextVisibility(View.GONE);
			llAddPrompt.setVisibility(View.VISIBLE);
			emptyViewBg.setImageResource(R.mipmap.home_page_no_network_background);
			tvFootViewLoadmore.setVisibility(View.GONE);
			mAdapter.setThreadLists(threadList);
			mAdapter.notifyDataSetChanged();
		}
		else if(isGetNet && threadSize < 1)
		{
			emptyViewBg.setImageResource(R.mipmap.category_empty_file_icon);
			llAddPrompt.setVisibility(View.VISIBLE);
			tvFootViewLoadmore.setVisibility(View.GONE);
			mTitleBar.setRightTextVisibility(View.GONE);
        }
		else
		{
			llAddPrompt.setVisibility(View.GONE);
			lvContainer.setBackgroundDrawable(null);
			if(!smsManager.hasNextPage())
			{
				setSMSGetFinish(true);
			}
			mTitleBar.setRightTextVisibility((showBox && threadList.size() > 0) ? View.VISIBLE
					: View.GONE);
		}
		// Clears the adapter once after a delete that succeeded while paused, before the new list
		// is set.
		if(isdeleted)
		{
			if(mAdapter != null)
			{
				isdeleted = false;
				mAdapter.clear();
			}
		}
		mAdapter.setThreadLists(threadList);
		// If select-all was on, new rows from a later page are selected too, except during the
		// refresh started by onResume.
		if(isSelectAll && !isScreenOpen)
		{
			onSelectAll(false);
		}
		else
		{
			isScreenOpen = false;
		}
		changeRestoreBtn();
	}

}
