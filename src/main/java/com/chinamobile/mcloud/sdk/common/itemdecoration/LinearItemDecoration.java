/*
 * Draws a coloured bar above each visible RecyclerView child and reserves space for it, using the
 * size, margins and colour from a Divider. getItemOffsets pushes every item except adapter
 * position 0 down by divider.size, and onDraw paints into that gap.
 */
package com.chinamobile.mcloud.sdk.common.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    protected Paint paint = new Paint();
    
    protected Divider divider;
    
    public LinearItemDecoration(Divider divider) {
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();

        // 判断是否需要显示最后一条分割线
        int needSize = childCount;
        // When isNeedLast is false the loop starts at index 1, so the first visible child gets no
        // bar. With zero children, needSize is -1 and nothing is drawn.
        if(divider.isNeedLast){
            needSize = childCount;
        }else{
            needSize = childCount -1;
        }

        for (int i = childCount - needSize; i < childCount; i++) {
            final View view = parent.getChildAt(i);
            drawTopDivider(c,view, divider);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos != 0) {
            outRect.top = divider.size;
        }
    }


    protected void drawTopDivider(Canvas canvas, View child, Divider divider) {
        int left = child.getLeft() + divider.marginStart;
        // The bar fills the divider.size pixels just above the child's top, inset by marginStart
        // on the left and marginEnd on the right.
        int top = child.getTop() - divider.size;
        int right = child.getRight() - divider.marginEnd;
        int bottom = child.getTop();
        paint.setColor(divider.color);
        canvas.drawRect(left, top, right, bottom, paint);
    }
 

}
