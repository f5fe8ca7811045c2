/*
 * Captures where a scrolled list stands as the adapter position of its first visible child plus
 * that child's top offset in pixels, for ListView and RecyclerView alike. The two static factories
 * fill a new instance and the getters read it back.
 */
package com.chinamobile.mcloud.sdk.backup.widget.sms;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollPosition {

  private int firstVisiblePosition;// 滚动到的item位置
  private int topDistance;// item距离屏幕顶部的距离

  public int getFirstVisiblePosition() {
    return firstVisiblePosition;
  }

  public void setFirstVisiblePosition(int firstVisiblePosition) {
    this.firstVisiblePosition = firstVisiblePosition;
  }

  public int getTopDistance() {
    return topDistance;
  }

  public void setTopDistance(int topDistance) {
    this.topDistance = topDistance;
  }

  @Override
  public String toString() {
    return "ScrollPosition [firstVisiblePosition=" + firstVisiblePosition
        + ", topDistance=" + topDistance + "]";
  }

  /**
   * 得到当前listView滚动到的位置
   */
  public static ScrollPosition getCurrentScrollPosition(ListView listView) {

    ScrollPosition sp = new ScrollPosition();
    int firstVisiblePosition = listView.getFirstVisiblePosition();// 滚动到的item位置

    // Child 0 is the first attached view; when the list has no children it is null and the offset
    // stays 0. A value such as -40 means the first item is scrolled 40 pixels above the top edge.
    View firstViewItem = listView.getChildAt(0);
    int topDistance = 0;
    if (null != firstViewItem) {
      topDistance = firstViewItem.getTop();
    }

    sp.setFirstVisiblePosition(firstVisiblePosition);
    sp.setTopDistance(topDistance);
    return sp;
  }

  /**
   * 得到当前recyclerView滚动到的位置
   */
  public static ScrollPosition getCurrentScrollPosition(RecyclerView recyclerView) {

    ScrollPosition sp = new ScrollPosition();
    // The layout manager must already be set; a null one would throw on the next call.
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

    View firstViewItem = layoutManager.getChildAt(0);
    int topDistance = 0;
    if (null != firstViewItem) {
      topDistance = firstViewItem.getTop();
    }

    // 没有子项时位置按0处理
    int firstVisiblePosition = null != firstViewItem ? layoutManager.getPosition(firstViewItem) : 0;// 滚动到的item位置

    sp.setFirstVisiblePosition(firstVisiblePosition);
    sp.setTopDistance(topDistance);
    return sp;
  }
}
