/*
 * Shows the device's SMS conversations as a selectable list and starts a backup of the chosen
 * ones. Thread rows come from CloudSMSManager, which loads them page by page and reports through
 * mHandler. handleMessage then calls setListView and refershData, which copy the manager's threads
 * into the static threadList that the adapter also holds. Selection is kept in two forms: whole
 * threads live in the adapter and are counted by mBackupThreadCount, and partial picks from the
 * detail screen (clickItem, then onActivityResult) live in selectSMSMap. mBackupSMSCount totals
 * the messages of both forms, and changeBackupBtn is called after count changes to sync the bottom
 * bar, title and select-all label. backupSelected passes both forms to IBackupLogic on a Timer
 * thread and closes the screen.
 */
package com.chinamobile.mcloud.sdk.backup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.adapter.SMSThreadShowAdapter;
import com.chinamobile.mcloud.sdk.backup.bean.NetworkUtil;
import com.chinamobile.mcloud.sdk.backup.bean.VersionControl;
import com.chinamobile.mcloud.sdk.backup.bean.sms.GetCountSMSTask;
import com.chinamobile.mcloud.sdk.backup.comm.GlobalConfig;
import com.chinamobile.mcloud.sdk.backup.comm.sms.IBackupLogic;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSModel;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSThreads;
import com.chinamobile.mcloud.sdk.backup.config.GlobalMessageType;
import com.chinamobile.mcloud.sdk.backup.logic.LogicBuilder;
import com.chinamobile.mcloud.sdk.backup.manager.CloudSMSManager;
import com.chinamobile.mcloud.sdk.backup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.chinamobile.mcloud.sdk.backup.util.MessageCenter;
import com.chinamobile.mcloud.sdk.backup.util.PassValueUtil;
import com.chinamobile.mcloud.sdk.backup.util.ShowSMSUtil;
import com.chinamobile.mcloud.sdk.backup.wechat.util.ToastUtil;
import com.chinamobile.mcloud.sdk.backup.widget.ShowSmsSelectDialog;
import com.chinamobile.mcloud.sdk.backup.widget.sms.SmsItem;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.huawei.mcs.base.config.McsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 本地短信汇总
 */
public class ShowLocThreadActivity extends CloudSdkBaseActivity implements AbsListView.OnScrollListener 
{

	/**
	 * Partial selections keyed by thread position in threadList: the messages picked on the detail
	 * screen when fewer than the thread's total were chosen. It is static and onDestroy sets it to
	 * null, so every use checks for null first.
	 */
	private static Map<Integer, List<SMSModel>> selectSMSMap = new HashMap<Integer, List<SMSModel>>();
	private boolean showBox = true;
	private TextView btnSelectAll = null;
	private LinearLayout llAddPrompt;
	private TextView mBtnBackup;
	public CloudSMSManager smsManager;
	public LinearLayout mBackBtn;
	public TextView title;
	/**
	 * Whole threads selected. mBackupSMSCount counts messages from whole threads plus partial
	 * picks: one full thread of 10 plus 3 messages picked from another gives 1 and 13.
	 */
	private int mBackupThreadCount;
	private int mBackupSMSCount;
	private boolean showAuto;
	private LinearLayout llbottomLayout;
	private LinearLayout llRestoreLayout;
	private LinearLayout llBackupLayout;
	private boolean isClickBackup = true;
	private boolean isThreadSelected = false;
	public ListView lvContainer;
	/**
	 * Index just past the last visible data row, computed in onScroll without footers and compared
	 * with the adapter count to detect the bottom of the list.
	 */
	public int lastVisiableItem;
	public LinearLayout tvFootViewLoadmore;
	public TextView tvFooterView;
	private Timer timer;
	/**
	 * Static thread rows. refershData refills this same instance from smsManager and gives it to
	 * the adapter, so positions here match adapter positions and the keys of the selection maps.
	 */
	private static List<SMSThreads> threadList = new ArrayList<SMSThreads>();
	private static List<Integer> selectThreadList = new ArrayList<Integer>();
	private SMSThreadShowAdapter mAdapter;
	/**
	 * Local message count from the count task, or -1 while unknown or after a failed count.
	 */
	public int mCount;
	/**
	 * True while a first-page network fetch is in flight, which keeps refershData from showing the
	 * empty prompt mid-fetch.
	 */
	public boolean isGettingMessage = false;
	private static final String TAG = "ShowLocThreadActivity";
	public ShowSmsSelectDialog restorSelectDialog;
	public LinearLayout btnSelectAllLayout;
	public IBackupLogic mBackupLogic;
	public static final String SMS_COUNT_THREAD = "sms_count_thread";
	public static final String THREAD_ID = "thread_id";
	public boolean isScreenPuase = false;
	public boolean isScreenOpen = false;
	public static final String SMS_FROM_THREAD = "sms_from_thread";
	public static final String SMS_PERSON_NAME = "person_name";
	public static final String THREAD_POSITION = "thread_position";
	public static final String SMS_LIST_ALL = "sms_list_all";
	public static final String SMS_LIST_SELECTED = "sms_list_selected";
	public static final String SMS_LIST_SELECTED_POS = "sms_list_selected_pos";
	public static final String THREAD_HAS_SELECTED = "thread_has_selected";
	public static final String THREAD_SHOWBOX = "thread_showbox";
	public static final String SMS_FROM_THREAD_SELECT_ALL = "sms_from_thread_select_all";
	public static final String THREAD_SELECTED_ALL = "thread_selected_all";
	public static final String SMS_SELECTED_ALL = "sms_selected_all";
	public static final int REQUEST_CODE = 100;
	public ShowSmsSelectDialog.SMSSelectCallback smsSelectCallback;
	public View loadingTip;
	public boolean isGetNet;
	/**
	 * Once true, setListView only redraws rows instead of fetching the first page again.
	 */
	public boolean isGetNetSMS;
	public boolean isSelectAll = false;
	public boolean selectedPart = false;
	/**
	 * Per thread position, the message positions chosen on the detail screen. clickItem hands them
	 * back to that screen when it is reopened.
	 */
	private Map<Integer, List<Integer>> selectSMSListsPos = new HashMap<Integer, List<Integer>>();
	
	/**
	 * Runs the count task on a new thread and passes it mHandler so it can post its outcome.
	 * handleMessage's local-count cases store that outcome in mCount.
	 */
	public void getLocalSMSCount(){
		new Thread(){
			@Override
			public void run() {
				GetCountSMSTask getCountSMSTask = new GetCountSMSTask(getApplicationContext(), mHandler);
				getCountSMSTask.execute(new Integer[]{GlobalMessageType.SMSMessage.GET_LOC_SMS_COUNT});
				super.run();
			}
		}.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_show_net);
		SystemUtil.translucentStatusBar(this);
		SystemUtil.refreshStatusBarTextColor(this, true);
		SystemUtil.resizeTitleBar(findViewById(R.id.ll_title));
		initBackupLogic();
		init();
		getLocalSMSCount();
		McsConfig.setString("user_token", CloudSdkAccountManager.getUserInfo().getToken());
	}
	
	private void initBackupLogic(){
		mBackupLogic = (IBackupLogic) LogicBuilder.getInstance(this)
				.getLogicByInterfaceClass(IBackupLogic.class);
        // Registering mHandler lets broadcast backup-status and network messages reach
        // handleMessage; onDestroy removes it again.
        MessageCenter.getInstance().addHandler(mHandler);
	}
	
	private void init(){
		mBackupThreadCount = 0;
		mBackupSMSCount = 0;
		isGetNetSMS = false;
		smsManager = new CloudSMSManager(this, mHandler, "1", null, true);
		llAddPrompt = (LinearLayout) findViewById(R.id.ll_cloud_add_prompt);
		mBtnBackup = (TextView) findViewById(R.id.btn_backup);
		llbottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_button);
		llRestoreLayout = (LinearLayout) findViewById(R.id.ll_bottom_restore);
		llBackupLayout = (LinearLayout) findViewById(R.id.ll_bottom_back);
		btnSelectAllLayout = (LinearLayout) findViewById(R.id.btn_select_layout);
		btnSelectAll = (TextView) findViewById(R.id.btn_select);
		loadingTip = findViewById(R.id.loadingTip);
		showLoadingTip(true);
		mBackBtn = (LinearLayout) findViewById(R.id.btn_back);
		title = (TextView)findViewById(R.id.tv_title);
		title.setText(R.string.sms_local_sms);
		// These ids are routed to onClickNoDouble.
		setOnNoDoubleClickListener(new int[]{R.id.btn_select_layout,R.id.btn_select, R.id.btn_back, R.id.btn_backup});
		// Runs before the list exists. With false it skips the refresh branch and only resets
		// mCount and starts a count.
		checkBtnStatus(false);
		lvContainer = (ListView) this.findViewById(R.id.lv_container);
		// Tapping a row toggles its selection through clickSelect rather than opening clickItem's
		// detail screen.
		lvContainer.setOnItemClickListener((parent, view, position, id) -> clickSelect(position));  
		tvFootViewLoadmore = createFooterView();
		// Added as non-selectable and hidden until rows exist. createFooterView also sets
		// tvFooterView, which setSMSGetFinish and refershData use.
		lvContainer.addFooterView(tvFootViewLoadmore, null, false);
		tvFootViewLoadmore.setVisibility(View.GONE);
		initListView();
	}
	
	public LinearLayout createFooterView() 
	{
		tvFootViewLoadmore = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_sms_footer, null);
		tvFooterView = (TextView) tvFootViewLoadmore.findViewById(R.id.tv_footer_view);
		tvFooterView.setText(R.string.common_loadmore_ing);
		return tvFootViewLoadmore;
	}
	
	/**
	 * The refresh branch runs only when isIsFromNet is true, the last operation succeeded and no
	 * fetch is running: it clears the fetched flag, fetches the first page again and clears all
	 * selections. Every call resets mCount to -1 and starts a new count.
	 */
	public void  checkBtnStatus(boolean isIsFromNet){
		if(mBtnBackup != null && ShowSMSUtil.isOperateSucess()&&!isGettingMessage&&isIsFromNet){
			if(tvFootViewLoadmore != null ){
				tvFootViewLoadmore.setVisibility(View.GONE);
			}
			isGetNetSMS = false;
			setListView();
			onSelectClear();
		}
		mCount = -1;
		getLocalSMSCount();
	}
	
	/**
	 * Toggles the row checkboxes. Select-all appears only when checkboxes are shown and rows
	 * exist; the adapter is redrawn unless the screen is marked paused.
	 */
	public void setShow(boolean isAuto, boolean isShow){
		changeBackupBtn();
		if(isShow&& threadList.size() > 0){
			btnSelectAllLayout.setVisibility(View.VISIBLE);
		}else{
			btnSelectAllLayout.setVisibility(View.INVISIBLE);
		}
	    showBox = isShow;
		showAuto = isAuto;
		mAdapter.isShowCheck(isShow);
		if(!isScreenPuase){
			mAdapter.notifyDataSetChanged();		
		}
	}
	
	private void initListView(){
		// The adapter starts with no rows; refershData supplies threadList. Only the checkbox
		// callback acts, and it shares clickSelect with row taps.
		mAdapter = new SMSThreadShowAdapter(getApplicationContext(), null, new ShowCloudThreadActivity.OnClickEvent() {
			
			@Override
			public void clickThread(int postion, SMSThreads smsThreads) {
				//暂不做处理
			}
			
			@Override
			public void clickCheckBoxBefore(int postion) {
				//暂不做处理
			}

			@Override
			public void clickCheckBox(int position) {
				clickSelect(position);  
			}
		}, showBox, true);
		lvContainer.setAdapter(mAdapter);
		setListView();
		lvContainer.setOnScrollListener(this);
	}
	
	/**
	 * Toggles one whole thread. Clicks on the footer position or beyond are ignored, and any
	 * exception is printed and swallowed.
	 */
	private void clickSelect(int position) {
        try {
        	if(position >= mAdapter.getCount()) {
        		return;
        	}
        	threadList.get(position).setSelectHalf(false);
        	threadList.get(position).setSelectAll(false);
        	if(selectSMSMap != null && selectSMSMap.containsKey(position)) {
        			// Dropping the partial pick first means the toggle counts the thread from
        			// zero: a 10-message thread with 3 picked goes from 3 to 0, then to 10 if it
        			// becomes selected.
        			mBackupSMSCount  -= selectSMSMap.get(position).size();
        			selectSMSMap.remove(position);
        	}
	        if(mAdapter.setSelect(position)){
	        	mBackupThreadCount++;
	        	mBackupSMSCount += threadList.get(position).getMessageCount();
	        }else{
	        // On deselect, every thread's stored message positions are cleared, not only this
	        // thread's.
	        if(selectSMSListsPos != null){
	        		selectSMSListsPos.clear();
	        	}
	        	mBackupThreadCount--;
	        	mBackupSMSCount -= threadList.get(position).getMessageCount();
	        }
	        changeBackupBtn();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		isThreadSelected = false;
		if (resultCode == RESULT_OK && data != null) {
			 try {
				// The detail screen already started a backup, so this screen closes.
				if(data.getBooleanExtra("isBackup", false)) {
					 finish();
				 }else {
					// The lists travel through PassValueUtil, not the Intent. The positions key is
					// cleared after reading; SMS_FROM_THREAD is left in place.
					List<SMSModel> selectSMSList = (List)PassValueUtil.getValue(ShowLocThreadActivity.SMS_FROM_THREAD);
					int pos = data.getExtras().getInt(ShowLocThreadActivity.THREAD_POSITION);
					List<Integer> selectPosList = (List)PassValueUtil.getValue(ShowLocThreadActivity.SMS_LIST_SELECTED_POS);
					selectSMSListsPos.put(pos, selectPosList);
					PassValueUtil.clearValue(ShowLocThreadActivity.SMS_LIST_SELECTED_POS);
					if(selectSMSList != null && selectSMSList.size() > 0 && threadList != null && threadList.size() > 0) {
						// Example: a thread with 10 messages returning 10 picks adds its position
						// to the selected list and raises the thread count by 1; returning 4 picks
						// stores them as a partial selection. Either way mBackupSMSCount grows by
						// the pick size.
						if(selectSMSList.size() == threadList.get(pos).getMessageCount()) {
							threadList.get(pos).setSelectHalf(false);
							selectThreadList.add(pos);
							mAdapter.setSelectedList(selectThreadList);
							mBackupThreadCount++;
						}else {
							if(selectSMSMap == null) {
								selectSMSMap = new HashMap<Integer, List<SMSModel>>();
							}
							selectSMSMap.put(pos, selectSMSList);
							threadList.get(pos).setSelectAll(false);
							threadList.get(pos).setSelectHalf(true);
						}
						mBackupSMSCount += selectSMSList.size();
					}else {
						// An empty pick only clears the half mark. Counts stay as they are because
						// clickItem already subtracted the old partial pick.
						if(threadList != null && threadList.size()>0) {
							threadList.get(pos).setSelectHalf(false);
						}
					}
					changeBackupBtn();
					mAdapter.notifyDataSetChanged();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case GlobalMessageType.SMSMessage.FIND_MESSAGE_SUCCES:
			isGettingMessage = false;	
			isGetNet = true;
			isGetNetSMS = true;
			showLoadingTip(false);
			setListView();
		    break;
		// Has no break, so it continues into LOAD_SMS_CONTACT and also redraws the adapter.
		case GlobalMessageType.SMSMessage.FIND_MESSAGE_FAILED:
			isGetNet = false;
            isGettingMessage = false;
            showLoadingTip(false);
			llAddPrompt.setVisibility(View.VISIBLE);
		    tvFootViewLoadmore.setVisibility(View.GONE);
		case GlobalMessageType.SMSMessage.LOAD_SMS_CONTACT:
			mAdapter.notifyDataSetChanged();
			break;
	   case GlobalMessageType.SMSMessage.GET_LOC_SMS_COUNT_SUCCE:
			// The unboxing cast requires msg.obj to be an Integer.
			mCount = (int)msg.obj;
			getCloudNumSucc();
		   break;
	   case GlobalMessageType.SMSMessage.GET_LOC_SMS_COUNT_FAIL:
		   mCount = -1;
		   getCloudNumFail();
		   break;
       case GlobalMessageType.SMSMessage.LOCSMS_UPLOAD_FINISH:
    	  finish();
    	  break;
       case GlobalMessageType.SMSMessage.LOCSMS_NO_ISBACKUP_CLICK:
    	  isClickBackup = false;
    	  break;
       // Both a finished and a cancelled backup clear the whole selection.
       case GlobalMessageType.SMSMessage.STATUS_BACKUP_SUCCESS:
    	  backupSucce();
    	  break;
       case GlobalMessageType.SMSMessage.STATUS_BACKUP_CANCELED:
    	   backupSucce();
    	   break;
		// Any of these three network messages shows the mobile-data warning dialog.
		case GlobalMessageType.NetworkMessageType.NET_STATUS_CHANGED_MSG:
		case GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_3G:
		case GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_4G:
			hintNoWIfi();
			break;
		} 
	}
	
	private void backupSucce(){
		onSelectClear();
	}

	/**
	 * Fetches the first page the first time; after FIND_MESSAGE_SUCCES sets isGetNetSMS, it only
	 * rebuilds rows from the manager's data.
	 */
	private void setListView(){
		 if(!isGetNetSMS && !isFinishing()) {
				smsManager.getNetSMS("1");
				isGettingMessage = true;	
		 }else {
			 if(!isScreenPuase){
       			refershData();
			 }
		 }
	}
	
	/**
	 * Syncs the bottom bar, title and select-all label with the two counters. The bar hides only
	 * when both counters are at or below 0.
	 */
	private void changeBackupBtn() {
		if(mBackupThreadCount <= 0 && mBackupSMSCount <= 0) {
			if(llbottomLayout != null && llbottomLayout.isShown()){
				llbottomLayout.setVisibility(View.GONE);
				llbottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_down));				
			}
			title.setText(R.string.sms_local_sms);
			mBtnBackup.setText("备份");
		}else {
			// The bar slides up only if it is hidden and ShowSMSUtil reports success; the title
			// updates regardless.
			if(llbottomLayout != null && !llbottomLayout.isShown()  && ShowSMSUtil.isOperateSucess()){
				llbottomLayout.setVisibility(View.VISIBLE);
				llRestoreLayout.setVisibility(View.GONE);
				llBackupLayout.setVisibility(View.VISIBLE);
				llbottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_up));
			}
			title.setText("已选中" + mBackupThreadCount+"项");
			mBtnBackup.setText("备份");
		}
		// Example: with 5 rows and all 5 threads selected, the button offers "select none".
		// Partial picks never count toward this.
		if(mBackupThreadCount != 0 && mBackupThreadCount == mAdapter.getCount()){
			isSelectAll = true;
		    btnSelectAll.setText(R.string.select_none);
		}else{
			isSelectAll = false;
			btnSelectAll.setText(R.string.file_manager_selector_all);
		}
	}
	
	private void hintNoWIfi(){
		CloudSdkBaseDialog.Builder builder = new CloudSdkBaseDialog
				.Builder( ShowLocThreadActivity.this)
				.canBack(false)
				.setTouchOutside(false)
				.setTitle(getResources().getString(R.string.dialog_title_info))
				.setMessage(getResources().getString(R.string.mms_oprating_net_2g3g))
				.setWidthScale(0.7f);
		builder.create().show();
	}
	/**
	 * Backs up at once for partial selection or the normal version; otherwise a confirmation
	 * dialog's right button starts the backup.
	 */
	private void backupSMS(){
		if(selectedPart||VersionControl.VersionType.isNormalVer()){
			backupSelected();
			selectedPart = false;
		}else{
			CloudSdkBaseDialog.Builder builder = new CloudSdkBaseDialog
					.Builder( ShowLocThreadActivity.this)
					.canBack(false)
					.setTouchOutside(false)
					.setTitle(getResources().getString(R.string.dialog_title_info))
					.setMessage(getResources().getString(R.string.confirm_recover_sms_local))
					.setOnRightClickListener(view -> backupSelected())
			.setWidthScale(0.7f);
			builder.create().show();
		}
	}
	
	/**
	 * Backs up whole threads by id plus the flattened partial picks, then closes the screen.
	 */
	private void backupSelected(){
		if(mBackupLogic == null){
			showToast("操作失败");
			return;
		}
		
		LogUtil.d(TAG, "本地选择要备份的短彩信总条数为："+mBackupSMSCount);
		SmsItem smsItem = new SmsItem();
		smsItem.setBackup(true);
		smsItem.setAll(false);
		// Hides the checkboxes before the broadcast and the close.
		setShow(showAuto, false);
		if(!ShowSMSUtil.isBackground(this)){
			MessageCenter.getInstance().sendMessage(GlobalMessageType.SMSMessage.STATUS_BACKUP_ACTION, smsItem); 
		}
		if(timer == null){
			timer = new Timer();
		}
		// The backup call runs on the Timer's thread with no delay, off the UI thread. finish()
		// below does not wait for it, and the task cancels the timer after its single run.
		timer.schedule(new TimerTask() {
			@Override
			public synchronized void run() {
				mBackupLogic.backupMsgBySession(getThreadIds(mAdapter.getSelect()), getSMSIds(selectSMSMap),
						threadList,"com.chinamobile.mcloud.sdk.backup.activity.mainsmsactivity");
				mBackupLogic.showToast(true);
				if(timer != null){
					timer.cancel();	
				}
			}
		}, 0); 	
		finish();
	}
	
	/**
	 * Thread ids as strings, in the adapter's selection order.
	 */
	private String[] getThreadIds(List<SMSThreads> list) {
		String[] threadIds = new String[list.size()];
		for(int i=0; i<list.size(); i++) {
			threadIds[i] = String.valueOf(list.get(i).getThreadId());
		}
		return threadIds;
	}
	
	/**
	 * Flattens all partial picks into one list; a null map gives an empty list. Order follows
	 * HashMap iteration.
	 */
	private List<SMSModel> getSMSIds(Map<Integer, List<SMSModel>> map) {
		List<SMSModel> smsList = new ArrayList<>();
		if(map == null) {
			return smsList;
		}
		Set<Map.Entry<Integer, List<SMSModel>>> set = map.entrySet();
		 Iterator<Map.Entry<Integer, List<SMSModel>>> iterator = set.iterator();
		 while(iterator.hasNext()) {
			 Map.Entry<Integer, List<SMSModel>> entry = iterator.next();
			 List<SMSModel> list = entry.getValue();
			 for(SMSModel smsModel : list) {
				 smsList.add(smsModel);
			 }
		 }
		return smsList;
	}
	
	/**
	 * Compares the loop index, not the stored values, with postion, so it returns true exactly
	 * when 0 <= postion < size. Example: list [5, 7] gives true for 1 and false for 5.
	 */
	public boolean  isThreadSelected(List<Integer> selectThreadList, int postion) {
		boolean isSelected = false;
		if(selectThreadList != null){
			for(int i=0; i<selectThreadList.size(); i++) {
				if(i == postion) {
					isSelected = true;
				}
			}
		}
		return isSelected;
	}
	
	public List<SMSModel> getSMSSelected(int postion) {
		return (selectSMSMap != null && selectSMSMap.containsKey(postion))? selectSMSMap.get(postion) : null;
	}
	
	/**
	 * Same flattening as getSMSIds, read from the field directly.
	 */
	public List<SMSModel> getSMSListAll() {
		 List<SMSModel> smslist = new ArrayList<SMSModel>();
		if(selectSMSMap != null) {
			Set<Map.Entry<Integer,List<SMSModel>>> set = selectSMSMap.entrySet();
			for(Map.Entry<Integer,List<SMSModel>> enty : set) {
				smslist.addAll(enty.getValue());
			}
		}
		return smslist;
	}
	
	@Override
	public void onClickNoDouble(View v) {
		super.onClickNoDouble(v);
		int id = v.getId();
		if(id == R.id.btn_select_layout || id == R.id.btn_select){
			onSelectAll(true);
			changeBackupBtn();
		}else if(id == R.id.btn_backup){
			if(!checkNetwork(false)) return;
            if(ShowSMSUtil.isOperateing() || ShowSMSUtil.isPendding()) {
            	showToast(getResources().getString(R.string.please_wait));
            	return ;
            }
			if(mBackupThreadCount <=0 && getSMSListAll().size() <=0) {
				showToast(getResources().getString(R.string.please_select_sms));
			}else {
				// The global status is set before backupSMS, so it is already "backing up" even
				// while the confirmation dialog waits.
				GlobalConfig.getInstance().setSmsBackupStatus(GlobalMessageType.SMSMessage.STATUS_BACKUPING);
				backupSMS();
			}
		}else if(id == R.id.btn_back){
			finish();
		}
	}
	
	/**
	 * Wi-Fi always passes. Otherwise the Wi-Fi-only setting shows showWifiDialog and fails.
	 * Example: on 4G with that setting on, the dialog appears and false is returned.
	 */
	protected boolean  checkNetwork(boolean isFromUser){
		int network = NetworkUtil.getNetworkType(this);
		if(network==GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_WIFI){
			return true;
		}
		if(!isFromUser){
			// Only the non-user path rejects a disconnected network, with a toast.
			if(network==GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_DISCONNECTED){
				showToast(getResources().getString(R.string.check_net));
				return false;
			}
			if(ConfigUtil.getWifiSet(ShowLocThreadActivity.this)){
				showWifiDialog();
				return false;
			}
		}else{
			// On the user path, having no connection at all returns true.
			if(!NetworkUtil.checkNetwork(this)){
				return true;
			}
			if(ConfigUtil.getWifiSet(ShowLocThreadActivity.this)){
				showWifiDialog();
				return false;
			}
		}
		return true;
	}

	/**
	 * The right button's listener does nothing, and no left listener is set.
	 */
	private void showWifiDialog(){
		CloudSdkBaseDialog.Builder builder = new CloudSdkBaseDialog
				.Builder( ShowLocThreadActivity.this)
				 .setWidthScale(0.7f)
				 .canBack(false)
				 .setTouchOutside(false)
				 .setTitle(getResources().getString(R.string.wifi_set_title))
				 .setMessage(getResources().getString(R.string.wifi_remind))
				 .setLeft(getResources().getString(R.string.wifi_not_do))
				 .setRight(getResources().getString(R.string.wifi_set_now))
				 .setOnRightClickListener(view -> {
					 //不做处理
				 });
		builder.create().show();
	}
	
	/**
	 * Updates restorSelectDialog only when it exists. A count of -1 is passed with the flag false.
	 */
	private void getCloudNumSucc(){
		if(restorSelectDialog != null){
			restorSelectDialog.isShosProgress(false);
			restorSelectDialog.isShosTotalNum(true);
			if(mCount != -1){
				restorSelectDialog.setAllNum(true, mCount);
			}else{
				 restorSelectDialog.setAllNum(false, mCount);
			}
			
		}
	}
	
	private void getCloudNumFail(){
		if(restorSelectDialog != null){
			restorSelectDialog.isShosProgress(false);
			restorSelectDialog.isShosTotalNum(true);
			restorSelectDialog.setAllNum(false, mCount);
		}
	}
	
	/**
	 * Whole-device backup: setAll(true) and backupMMSCallback with null lists, run on the Timer
	 * after 500 ms while this screen closes at once.
	 */
	private void backupSMSAll(){
		
		SmsItem smsItem = new SmsItem();
		smsItem.setBackup(true);
		smsItem.setAuto(false);
		smsItem.setAll(true);
		if(!ShowSMSUtil.isBackground(this)){
			MessageCenter.getInstance().sendMessage(GlobalMessageType.SMSMessage.STATUS_BACKUP_ACTION, smsItem);
		}
		if(timer == null){
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {
			@Override
			public synchronized void run() {
				mBackupLogic.backupMMSCallback(null, null, false,"com.chinamobile.mcloud.sdk.backup.activity.mainsmsactivity");
				mBackupLogic.showToast(true);
				if(timer != null){
					timer.cancel();	
				}
			}
		}, 500); 	
		finish();	
	}
	
	/**
	 * Drops every partial pick, then selects all. When click is true it instead toggles: with all
	 * rows already selected it deselects all.
	 */
	public void onSelectAll(boolean click){
	
		if(selectSMSMap != null){
			selectSMSMap.clear();		
		}
		if(selectThreadList != null) {
			selectThreadList.clear();
		}
		if(selectSMSListsPos != null) {
			selectSMSListsPos.clear();
		}
    // An empty list only toasts on a user click; without a click it still runs setSelectAll(true).
    if(mAdapter.getCount() == 0 && click)
      ToastUtil.showDefaultToast(this, R.string.backup_image_no_items);
    else{
      if(!click){
        mBackupThreadCount = mAdapter.setSelectAll(true);
      }else{
        mBackupThreadCount = mAdapter.setSelectAll(mBackupThreadCount == mAdapter.getCount() ? false : true);
      }
      // When all rows end up selected, the message total is summed over threadList: threads of 2,
      // 5 and 4 messages give 11. Otherwise the total drops to 0.
      if(mBackupThreadCount == mAdapter.getCount()){
		isSelectAll = true;
		mBackupSMSCount = 0;
		for(SMSThreads threads : threadList) {
			mBackupSMSCount += threads.getMessageCount();
		}
	  }else { 
			isSelectAll = false;	
			mBackupSMSCount =0;
	  }
	  changeBackupBtn();
    }
	}
	
	/**
	 * Resets the adapter, all three selection stores and both counters, then syncs the UI.
	 */
	public void onSelectClear(){
		if(mAdapter != null)
			mBackupThreadCount = mAdapter.setSelectAll(false);
		if(selectSMSMap != null) {
			selectSMSMap.clear();
		}
		if(selectThreadList != null) {
			selectThreadList.clear();
		}
		if(selectSMSListsPos != null) {
			selectSMSListsPos.clear();
		}
		mBackupThreadCount = 0;
		mBackupSMSCount = 0;
		changeBackupBtn();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
	        // 判断滚动到底部
	    	if(lastVisiableItem == mAdapter.getCount()){
				smsManager.getNextNetSMS("1");
				setSMSGetFinish(false);
			}
	        if(!smsManager.hasNextPage()){
				setSMSGetFinish(true);
			}
	    }
	}
	   /**
	    * Re-adds the footer if it was removed. It becomes visible only once a data row has been
	    * seen (lastVisiableItem > 0).
	    */
	   public void setSMSGetFinish(boolean isFinish){
	        if(lvContainer != null && lvContainer.getFooterViewsCount()<1) {
	            lvContainer.addFooterView(tvFootViewLoadmore,null,false);
	        }
	        //没有更多数据View不显示，有数据后才显示
	        if(lastVisiableItem>0) {
	            tvFootViewLoadmore.setVisibility(View.VISIBLE);
	        }         
	        if(isFinish){   
	            tvFooterView.setVisibility(View.VISIBLE);
	            tvFooterView.setText(R.string.sms_load_net_succeed);
	        }else{
	            tvFooterView.setVisibility(View.VISIBLE);
	            tvFooterView.setText(R.string.common_loadmore_ing);
	        }
	    }
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	        int visibleItemCount, int totalItemCount) {
	        // Example: first row 10, 8 visible rows, 1 footer gives 17, which matches a 17-row
	        // adapter at the bottom.
	        lastVisiableItem = firstVisibleItem + visibleItemCount-lvContainer.getFooterViewsCount();
	}
	@Override
	protected void onDestroy() {
		selectThreadList = null;
		selectSMSMap = null;
		selectSMSListsPos = null;
		if(isClickBackup){
			// The stored last backup time resets to 0 unless the LOCSMS_NO_ISBACKUP_CLICK message
			// arrived and set isClickBackup to false.
			SharePreferencesUtil.putLong("last_sms_backup_time", 0L); 
		}
		if (timer != null) {
			timer = null;
		}
		MessageCenter.getInstance().removeHandler(mHandler);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		isScreenPuase = false;
		isScreenOpen = true;
		checkBtnStatus(false);
		changeBackupBtn();
		mAdapter.notifyDataSetChanged();
		refershData();
		super.onResume();
	}
	
	/**
	 * Opens the thread's detail screen; onActivityResult merges what it returns. A fully selected
	 * thread is removed from the counts first, so it can be re-picked there.
	 */
	protected void clickItem(int position) {
		try {
					SMSThreads threads = threadList.get(position);
					selectThreadList = mAdapter.getSelectPostion();
					if(selectThreadList != null){
						for(int i=0; i<selectThreadList.size(); i++) {
							// The Integer element is unboxed, so values compare numerically with
							// position.
							if(selectThreadList.get(i) == position) {
								isThreadSelected = true;
								isSelectAll = false;
								mBackupThreadCount-- ;
								mBackupSMSCount -=  threadList.get(position).getMessageCount();
								selectThreadList.remove(i);
							}
						}
					}
					Intent intent = new Intent();
					intent.setAction("com.chainmobile.mcloud.client.ui.backup.sms.showthreaddetailactivity");
					Bundle data = new Bundle();
					String personName = threads.getPersonName();
					// Falls back to the address when the thread has no contact name.
					if( personName == null) {
						personName = threads.getAddress();
					}
					data.putString(SMS_PERSON_NAME, personName);
					data.putInt(THREAD_ID, threadList.get(position).getThreadId());
					data.putBoolean("is_from_locthread", true);
					PassValueUtil.putValue(SMS_LIST_SELECTED, getSMSSelected(position));
					PassValueUtil.putValue(SMS_LIST_SELECTED_POS, selectSMSListsPos.get(position));
					data.putBoolean(THREAD_HAS_SELECTED, isThreadSelected);
					data.putBoolean(THREAD_SHOWBOX, showBox);
					// For a thread that was not fully selected, its partial pick is removed from
					// the map and the count. The pick travels via SMS_LIST_SELECTED and comes back
					// through onActivityResult.
					if(selectSMSMap != null && !isThreadSelected) {
						if(selectSMSMap.containsKey(position)) {
							mBackupSMSCount  -= selectSMSMap.get(position).size();
							selectSMSMap.remove(position);
						}
					}
					data.putBoolean("auto", showAuto);
					data.putInt(SMS_COUNT_THREAD, mBackupSMSCount);
					PassValueUtil.putValue(THREAD_SELECTED_ALL, getThreadIds(mAdapter.getSelect()));
					PassValueUtil.putValue(SMS_SELECTED_ALL, getSMSIds(selectSMSMap));
					data.putInt(THREAD_POSITION, position);
					intent.putExtras(data);
					startActivityForResult(intent, REQUEST_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * Returns the live static list, not a copy.
	 */
	public static List<SMSThreads> getThreadList(){
		return threadList;
	}
	
	/**
	 * Refills threadList from the manager, chooses between the empty prompt and the list with its
	 * footer, and updates select-all visibility.
	 */
	protected void refershData() {
		if(threadList != null ){
			threadList.clear();
			threadList.addAll(smsManager.getThreadLists());

		}
		int itemSize = 0;
		if(null != threadList){
			itemSize = threadList.size();
		} 
		// Offline before any successful fetch: the footer text shows and select-all hides.
		if((!isGetNet && !NetworkUtil.checkNetwork(this))){
			tvFooterView.setVisibility(View.VISIBLE);
			btnSelectAllLayout.setVisibility(View.INVISIBLE);
		}
		// Empty with no fetch done or running shows the prompt. Empty after a successful fetch
		// shows it too.
		if(itemSize < 1 && !isGetNet && !isGettingMessage){ // 当前使用中的个数为0，或者是未拉取到网络数据时，显示无内容提示框  
			llAddPrompt.setVisibility(View.VISIBLE); 
			tvFootViewLoadmore.setVisibility(View.GONE);
			btnSelectAllLayout.setVisibility(View.INVISIBLE);
		} else if(isGetNet && itemSize < 1){
			tvFootViewLoadmore.setVisibility(View.GONE);
			llAddPrompt.setVisibility(View.VISIBLE);
			tvFootViewLoadmore.setVisibility(View.GONE);
			llAddPrompt.setVisibility(View.VISIBLE);
			tvFootViewLoadmore.setVisibility(View.GONE);
			btnSelectAllLayout.setVisibility(View.INVISIBLE);
		} else {
			llAddPrompt.setVisibility(View.GONE);
			lvContainer.setBackgroundDrawable(null);
		   	if(itemSize > 0){
			   tvFootViewLoadmore.setVisibility(View.VISIBLE);
		   }
			if(!smsManager.hasNextPage()){
				setSMSGetFinish(true);
			}
			if(showBox && threadList.size() > 0){
				btnSelectAllLayout.setVisibility(View.VISIBLE);
			}else{
				btnSelectAllLayout.setVisibility(View.INVISIBLE);
			}
		}
		
		mAdapter.setThreadLists(threadList);
		// With select-all active, each later refresh selects all rows again, so rows from a newly
		// loaded page become selected.
		if(isSelectAll && !isScreenOpen){
			onSelectAll(false);
		}else{
			isScreenOpen = false;
		}
		
		changeBackupBtn();
	}
	
	
	
	protected void showLoadingTip(boolean isShow)
	{
		if(loadingTip != null)
			loadingTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
}
