/*
 * Lists the personal news feed by day: each row shows a date heading and a nested list of that
 * day's changes grouped by type. Binding picks the date label and copies the day's date into each
 * type entry. It then reorders the entries through getSortData and hands them to the row's own
 * MainPersonalNewsDayDataAdapter, which reads the copied date when it binds.
 */
package com.chinamobile.mcloud.sdk.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsTypeChangeInfo;
import com.chinamobile.mcloud.sdk.base.data.qryResentChange.McsdayChangeInfo;
import com.chinamobile.mcloud.sdk.base.util.DateUtil;
import com.chinamobile.mcloud.sdk.main.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainPersonalNewsFragmentAdapter extends RecyclerBaseAdapter<McsdayChangeInfo,MainPersonalNewsFragmentAdapter.ViewHolder> {

    /**
     * 以云盘为主，展示可能有的文件信息类型
     */
    private int[] ARRAY = new int[]{1, 3, 2, 5, 0};

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_personal_news_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        McsdayChangeInfo item = getItem(position);
        if(item==null)return;
        // The full year-month-day form is the fallback. The checks below replace it with the today
        // or yesterday label, or drop the year for dates in the current year.
        String date = DateUtil.format(item.date,"yyyyMMdd","yyyy年MM月dd日");
        if(item.typeInfos!=null)
            for (McsTypeChangeInfo typeInfo : item.typeInfos) typeInfo.date = item.date;
        int year = DateUtil.get(item.date,"yyyyMMdd",Calendar.YEAR);
        if(holder.toDay.equals(item.date)){
            date = "今天";
        }else if(holder.yesterday.equals(item.date)){
            date = "昨天";
        }else if(year == DateUtil.getCurrentYear()) {
            date = DateUtil.format(item.date,"yyyyMMdd","MM月dd日");
        }
        holder.tv_date.setText(date);
        holder.mAdapter.setData(getSortData(item.typeInfos));
        holder.mAdapter.notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_date;
        private MainPersonalNewsDayDataAdapter mAdapter;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            RecyclerView recyclerView = itemView.findViewById(R.id.recyclerView);
            mAdapter = new MainPersonalNewsDayDataAdapter();
            // Each row owns a separate inner adapter, created once per holder and reused whenever
            // that holder is rebound.
            recyclerView.setAdapter(mAdapter);
        }

        /**
         * Today and yesterday are computed when the holder is built, so a holder kept past
         * midnight still compares against the earlier pair of days.
         */
        private String toDay = DateUtil.getToday("yyyyMMdd");
        private String yesterday = DateUtil.getYesterday("yyyyMMdd");

    }

    /**
     * 根据规则，对数据进行展示排序
     * @param data
     * @return
     */
    private List<McsTypeChangeInfo> getSortData(List<McsTypeChangeInfo> data){
        // Keeps at most one entry per type, in ARRAY order, and drops types not listed in ARRAY.
        // For example, entries of types 0, 5, 1, 1 come out as the first type-1 entry, then 5,
        // then 0. Null or empty input returns null, which goes straight to the inner adapter's
        // setData.
        if(data==null||data.isEmpty())return null;
        List<McsTypeChangeInfo> sort = new ArrayList<>();
        for(int tmp : ARRAY){
            for (McsTypeChangeInfo type_data : data){
                if(tmp == type_data.type){
                    sort.add(type_data);
                    break;
                }
            }
        }
        return sort;
    }

}
