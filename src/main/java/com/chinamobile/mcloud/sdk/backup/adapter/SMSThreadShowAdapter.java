/*
 * Feeds SMS thread rows to an Android list view and tracks which rows are selected by their
 * positions. getView inflates or reuses a row, caches its child views in an SMSViewHolder, and
 * setHolder fills the row from the thread at that position. Selection is kept in two places: the
 * position list selectLists, and the select-all and select-half flags on each thread. setSelect
 * and setSelectAll clear those flags before they change the list. A tap on a row's selector area
 * is passed to the click event with that row's position, and each method that changes data calls
 * notifyDataSetChanged to redraw.
 */
package com.chinamobile.mcloud.sdk.backup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.activity.ShowCloudThreadActivity;
import com.chinamobile.mcloud.sdk.backup.comm.sms.SMSThreads;
import com.chinamobile.mcloud.sdk.backup.util.ShowSMSUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class SMSThreadShowAdapter extends BaseAdapter
{

	/**
	 * Thread rows in display order; a list index is the row position stored in selectLists. The
	 * constructor and setThreadLists never leave it null.
	 */
	private List<SMSThreads> sMSThreadList;

	private Context mContext;

	/**
	 * Receives the row position when the selector area of a row is tapped.
	 */
	private ShowCloudThreadActivity.OnClickEvent clickEvent;
	/**
	 * Positions of selected rows, not thread ids; setSelect toggles, so it adds a position only
	 * when it is absent.
	 */
	private List<Integer> selectLists;

	/**
	 * When false, rows hide the selector area and take a wider right padding.
	 */
	private boolean showCheckBox = true;
	/**
	 * Only when false do selected rows show the deleting text while a delete runs.
	 */
	private boolean mIsLocal = true;

	/**
	 * A null list is replaced by an empty one, so getCount and setHolder always have a list; the
	 * selection starts empty.
	 */
	public SMSThreadShowAdapter(Context context, List<SMSThreads> list, ShowCloudThreadActivity.OnClickEvent clickEvent, boolean showCheckBox, boolean isLocal)
	{
		sMSThreadList = list;
		mContext = context;
		this.clickEvent = clickEvent;
		this.showCheckBox = showCheckBox;
		mIsLocal = isLocal;
		if (sMSThreadList == null)
		{
			sMSThreadList = new ArrayList<SMSThreads>();
		}
		selectLists = new ArrayList<Integer>();
	}

	/**
	 * Replaces the rows and redraws; selectLists is kept, so its stored positions now point at
	 * whatever rows sit at those indices in the new list.
	 */
	public void setThreadLists(List<SMSThreads> new_List)
	{
		try
		{

			sMSThreadList = new_List;
			if (sMSThreadList == null)
			{
				sMSThreadList = new ArrayList<SMSThreads>();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	/**
	 * Toggles the row at position and returns true if it is now selected. The thread's select-all
	 * and select-half flags are cleared in both cases. Example: with selectLists [0, 3],
	 * setSelect(3) removes it and returns false, while setSelect(5) appends 5 and returns true.
	 */
	public boolean setSelect(int position)
	{
		sMSThreadList.get(position).setSelectAll(false);
		sMSThreadList.get(position).setSelectHalf(false);
		int pos = selectLists.indexOf(position);
		if (pos != -1)
		{
			// pos is an int index inside selectLists, so this calls remove(int index) and not
			// remove(Object).
			selectLists.remove(pos);
			notifyDataSetChanged();
			return false;
		}
		else
		{
			selectLists.add(position);
			notifyDataSetChanged();
			return true;
		}

	}

	/**
	 * Uses the caller's list itself as the selection store, so later toggles change that list too;
	 * no redraw is triggered.
	 */
	public void setSelectedList(List<Integer> selectedList)
	{
		selectLists = selectedList;
	}

	/**
	 * Maps each selected position to its thread, in the order the positions were selected.
	 */
	public List<SMSThreads> getSelect()
	{
		List<SMSThreads> list = new ArrayList<SMSThreads>();
		for (Integer position : selectLists)
		{
			list.add(sMSThreadList.get(position));
		}
		return list;
	}

	/**
	 * Same walk as getSelect, but it yields each thread's id.
	 */
	public List<Integer> getSelectID()
	{
		List<Integer> list = new ArrayList<Integer>();
		for (Integer position : selectLists)
		{
			list.add(sMSThreadList.get(position).getThreadId());
		}

		return list;
	}

	/**
	 * Returns the live selection list, not a copy.
	 */
	public List<Integer> getSelectPostion()
	{
		return selectLists;
	}

	@Override
	public int getCount()
	{
		return sMSThreadList == null ? -1 : sMSThreadList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return sMSThreadList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Inflates a row only when no recycled view is given, and stores the holder as the row's tag
	 * so recycled rows skip the findViewById lookups. A position at or past the list size, or an
	 * exception while binding, returns convertView unchanged, which may be null.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		try
		{
			SMSViewHolder holder;
			if (position < sMSThreadList.size())
			{

				if (convertView == null)
				{
					convertView = View.inflate(mContext, R.layout.adapter_sms_thread_show, null);
					holder = new SMSViewHolder();
					holder.setTvPhoneNumber((TextView)convertView.findViewById(R.id.tv_phonenumber));
					holder.setTvPhoneNumberCount((TextView)convertView.findViewById(R.id.tv_phonenumber_count));
					holder.setThreadLayout((LinearLayout)convertView.findViewById(R.id.cb_thread_show));
					holder.setTvInfo((TextView)convertView.findViewById(R.id.tv_info));
					holder.setSelectLayout((LinearLayout)convertView.findViewById(R.id.cb_selector_layout));
					holder.setCbSelect((IndeterminateCheckBox)convertView.findViewById(R.id.cb_selector));
					holder.setVSelect(convertView.findViewById(R.id.imgState));
					holder.setLlFailSMS((LinearLayout)convertView.findViewById(R.id.ll_fail_info));
					holder.setTvFailSMS((TextView)convertView.findViewById(R.id.tv_fail_info));
					convertView.setTag(holder);
				}

				else
				{
					holder = (SMSViewHolder)convertView.getTag();
				}

				setHolder(position, holder);

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Binds one thread to its row. The count label appears only for more than one message: 4
	 * messages gives "  (4)". The label is only touched when the person name is non-null.
	 */
	private void setHolder(final int position, SMSViewHolder holder)
	{

		SMSThreads sMSThread = sMSThreadList.get(position);
		holder.getTvPhoneNumber().setText(sMSThread.getPersonName());
		if (sMSThread.getPersonName() != null)
		{
			if (sMSThread.getMessageCount() > 1)
			{
				holder.getTvPhoneNumberCount().setVisibility(View.VISIBLE);
				holder.getTvPhoneNumberCount().setText("  (" + sMSThread.getMessageCount() + ")");
			}
			else
			{
				holder.getTvPhoneNumberCount().setVisibility(View.GONE);
			}
		}
		// The checkbox cannot take focus or clicks; selection changes arrive through the selector
		// layout's listener and the adapter's own state.
		holder.getCbSelect().setFocusable(false);
		holder.getVSelect().setEnabled(false);
		holder.getCbSelect().setClickable(false);

		if (showCheckBox)
		{
			holder.getSelectLayout().setVisibility(View.VISIBLE);
			holder.getThreadLayout().setPadding(SystemUtil.dip2px(mContext, 15), SystemUtil.dip2px(mContext, 5), SystemUtil.dip2px(mContext, 0),
					SystemUtil.dip2px(mContext, 3));

			// Each bound row is first reset to unchecked, and the loop and the thread flags below
			// check it again; without this reset a recycled row would keep the previous row's
			// checked look.
			if (selectLists == null || selectLists.isEmpty())
			{
				holder.getCbSelect().setState(null);
				holder.getVSelect().setEnabled(false);

			}
			else
			{
				holder.getCbSelect().setChecked(false);
				holder.getVSelect().setEnabled(false);
			}
			holder.getVSelect().setVisibility(View.VISIBLE);

			// A row shows as checked if its position is in selectLists or its thread has the
			// select-all or select-half flag; both flags give the same look here.
			for (Integer i : selectLists)
			{
				if (i == position)
				{
					holder.getCbSelect().setChecked(true);
					holder.getVSelect().setEnabled(true);

				}
			}
			if (sMSThreadList.get(position).isSelectAll())
			{
				holder.getCbSelect().setChecked(true);
				holder.getVSelect().setEnabled(true);
			}
			else if (sMSThreadList.get(position).isSelectHalf())
			{
				holder.getCbSelect().setChecked(true);
				holder.getVSelect().setEnabled(true);
			}

			if (!sMSThreadList.get(position).isSelectAll() && !sMSThreadList.get(position).isSelectHalf())
			{
				holder.getCbSelect().setBackgroundColor(0);
			}

			// The listener is set again on each bind, so a recycled row reports its current
			// position.
			holder.getSelectLayout().setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					clickEvent.clickCheckBox(position);
				}
			});
		}

		else
		{
			// Without the selector, the right padding is 15dp instead of 0.
			holder.getThreadLayout().setPadding(SystemUtil.dip2px(mContext, 15), SystemUtil.dip2px(mContext, 5), SystemUtil.dip2px(mContext, 15),
					SystemUtil.dip2px(mContext, 3));

			holder.getSelectLayout().setVisibility(View.GONE);
		}

		// During a delete, selected rows show the deleting text instead of the snippet; otherwise
		// the row shows the snippet, or the no-title string when the snippet is empty.
		if (ShowSMSUtil.isDeling() && selectLists.contains(position) && !mIsLocal)
		{
			holder.getTvInfo().setText("删除中...");
		}
		else if (!ShowSMSUtil.isEmpty(sMSThread.getSnippet()))
		{
			holder.getTvInfo().setText(sMSThread.getSnippet());
		}
		else
		{
			holder.getTvInfo().setText(mContext.getResources().getString(R.string.sms_mms_no_title));
		}
	}

	/**
	 * Empties the selection but leaves the thread flags as they are.
	 */
	public void clear()
	{
		selectLists.clear();
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the selection: true adds every position from 0 to size-1, false adds none, and the
	 * flags are cleared either way. Returns the new size; with 7 threads that is 7 or 0.
	 */
	public int setSelectAll(boolean isSelectAll)
	{
		selectLists.clear();
		if (isSelectAll)
		{
			for (int i = 0; i < sMSThreadList.size(); i++)
			{
				sMSThreadList.get(i).setSelectAll(false);
				sMSThreadList.get(i).setSelectHalf(false);
				selectLists.add(i);
			}
		}
		else
		{
			for (int i = 0; i < sMSThreadList.size(); i++)
			{
				sMSThreadList.get(i).setSelectAll(false);
				sMSThreadList.get(i).setSelectHalf(false);
			}
		}
		notifyDataSetChanged();
		return selectLists.size();
	}

	/**
	 * Affects later binds only; no redraw is called here.
	 */
	public void isShowCheck(boolean isShow)
	{
		showCheckBox = isShow;
	}

}
