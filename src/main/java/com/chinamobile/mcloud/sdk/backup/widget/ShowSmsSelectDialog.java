/*
 * Dialog offering two SMS restore choices, only the selected messages or all of them, and showing
 * a cloud message total with a loading indicator. The layout is inflated and its views looked up
 * in the constructor, so the setters can be called before the dialog is shown; onCreate then
 * installs that view. A click on either choice closes the dialog and reports the choice through
 * the SMSSelectCallback given to setCallback.
 */
package com.chinamobile.mcloud.sdk.backup.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;

public class ShowSmsSelectDialog extends Dialog implements View.OnClickListener{

    private LinearLayout restorePartLay;
    private LinearLayout restoreAllLay;
    private TextView restoreAll;
    private View mContentView; 
    private SMSSelectCallback mCallback;
	/** 云端总数量展示框 */
    private TextView mCloudNumTotal;

    private ProgressBar mCloudNumLoading;
    
    private Context mContext;
    public interface SMSSelectCallback{
        void restoreSelected();
        void restoreAll();
    }
    public ShowSmsSelectDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // Inflated with no parent so it can be handed to setContentView later in onCreate.
        mContentView = View.inflate(mContext, R.layout.dialog_cloudsms_restore_selected_view, null);
        initView();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(mContentView);
    }
    private void initView() {
        restorePartLay=(LinearLayout) mContentView.findViewById(R.id.sms_restore_just_selected_layout);
        restoreAllLay=(LinearLayout)mContentView.findViewById(R.id.sms_restore_all_layout);
        restoreAll=(TextView)mContentView.findViewById(R.id.sms_restore_all);
        
        mCloudNumLoading = (ProgressBar) mContentView.findViewById(R.id.cloud_num_loading);
		mCloudNumTotal = (TextView) mContentView.findViewById(R.id.cloud_sms_total);
		
        // Only the two layout rows take clicks; the restoreAll text view is just a label changed
        // through setAllText.
        restorePartLay.setOnClickListener(this);
        restoreAllLay .setOnClickListener(this);
    }
    
    public void setAllText(String allText){
    	restoreAll.setText(allText);
    }
    /**
     * isSuccess picks between the number and the failure string, each with its own text style; sum
     * is ignored on failure.
     */
    public void setAllNum(boolean isSuccess, int sum) {
		if (isSuccess) {
			mCloudNumTotal.setText(String.valueOf(sum));
			mCloudNumTotal
					.setTextAppearance(mContext.getApplicationContext(), R.style.get_sms_total_success);
		} else {
			mCloudNumTotal.setText(mContext.getString(R.string.get_cloud_fail));
			mCloudNumTotal
					.setTextAppearance(mContext.getApplicationContext(), R.style.get_sms_total_fail);
		}

	}
	
	public void isShosProgress(boolean isShos){
		if (isShos) {
			// GONE, used in the else branch, removes the spinner from layout instead of leaving
			// blank space.
			mCloudNumLoading.setVisibility(View.VISIBLE);
		} else {
			mCloudNumLoading.setVisibility(View.GONE);
		}
	}
	public void isShosTotalNum(boolean isShos){
		if (isShos) {
			mCloudNumTotal.setVisibility(View.VISIBLE);
		} else {
			mCloudNumTotal.setVisibility(View.GONE);
		}
	}
    public void setCallback(SMSSelectCallback callback) {
        this.mCallback = callback;
    }
	@Override
	public void onClick(View v) {
		// Without a callback, clicks do nothing and the dialog stays open.
		if (mCallback != null) {
			int id = v.getId();
			if (id == R.id.sms_restore_just_selected_layout) {
				// The dialog is dismissed first, so the callback runs with this dialog already
				// closing.
				if(isShowing()){
					dismiss();
				}
				mCallback.restoreSelected();
			} else if (id == R.id.sms_restore_all_layout) {
				if(isShowing()){
					dismiss();
				}
				mCallback.restoreAll();
			}
		}
	}
}
