/*
 * Caches the child views of one SMS thread row, so a recycled row can be bound again without
 * repeated findViewById lookups; the adapter creates one for each inflated row and stores it as
 * the row's tag.
 */
package com.chinamobile.mcloud.sdk.backup.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SMSViewHolder
{
	private TextView tvPhoneNumber;

    /**
     * Shows the message count next to the name; hidden when the count is 1 or less.
     */
    private TextView tvPhoneNumberCount;

    private TextView tvInfo;

	/**
	 * Selection box; the adapter sets it checked or unchecked, or calls setState(null) when
	 * nothing is selected.
	 */
	private IndeterminateCheckBox cbSelect;

	/**
	 * Selection indicator, exposed as VSelect; the adapter enables it for selected rows and
	 * disables it for the rest.
	 */
	private View imgState;

	/**
	 * Failure-info area and its text, found when the row is inflated but not written by setHolder.
	 */
	private LinearLayout llFailSMS;

	private TextView tvFailSMS;

	/**
	 * Outer row layout whose padding the adapter changes with checkbox visibility.
	 */
	private LinearLayout threadLayout;

	/**
	 * Not set by the adapter's getView; stays null unless a caller sets it.
	 */
	private TextView tvComeOrFrom;

	private TextView tvDateAndTime;
	/**
	 * Area around the checkbox whose taps go to the click event.
	 */
	private LinearLayout selectLayout;

	public TextView getTvPhoneNumber()
	{
		return tvPhoneNumber;
	}

	public void setTvPhoneNumber(TextView tvPhoneNumber)
	{
		this.tvPhoneNumber = tvPhoneNumber;
	}

	public TextView getTvInfo()
	{
		return tvInfo;
	}

	public void setTvInfo(TextView tvInfo)
	{
		this.tvInfo = tvInfo;
	}

	public IndeterminateCheckBox getCbSelect()
	{
		return cbSelect;
	}

	public View getVSelect()
	{
		return imgState;
	}

	public void setCbSelect(IndeterminateCheckBox cbSelect)
	{
		this.cbSelect = cbSelect;
	}

	public void setVSelect(View imgState)
	{
		this.imgState = imgState;
	}

	public LinearLayout getLlFailSMS()
	{
		return llFailSMS;
	}

	public void setLlFailSMS(LinearLayout llFailSMS)
	{
		this.llFailSMS = llFailSMS;
	}

	public TextView getTvFailSMS()
	{
		return tvFailSMS;
	}

	public void setTvFailSMS(TextView tvFailSMS)
	{
		this.tvFailSMS = tvFailSMS;
	}

	public LinearLayout getThreadLayout()
	{
		return threadLayout;
	}

	public void setThreadLayout(LinearLayout threadLayout)
	{
		this.threadLayout = threadLayout;
	}

	public TextView getTvComeOrFrom()
	{
		return tvComeOrFrom;
	}

	public LinearLayout getSelectLayout()
	{
		return selectLayout;
	}

	public void setSelectLayout(LinearLayout selectLayout)
	{
		this.selectLayout = selectLayout;
	}

	public void setTvComeOrFrom(TextView tvComeOrFrom)
	{
		this.tvComeOrFrom = tvComeOrFrom;
	}

	public TextView getTvDateAndTime()
	{
		return tvDateAndTime;
	}

	public void setTvDateAndTime(TextView tvDateAndTime)
	{
		this.tvDateAndTime = tvDateAndTime;
	}

    public TextView getTvPhoneNumberCount()
    {
        return tvPhoneNumberCount;
    }

    public void setTvPhoneNumberCount(TextView tvPhoneNumberCount)
    {
        this.tvPhoneNumberCount = tvPhoneNumberCount;
    }

}
