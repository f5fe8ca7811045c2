/*
 * A FrameLayout holding two panels, an empty-state panel and a refresh panel, and showing at most
 * one of them according to a Status. The constructors chain to one that inflates both panels into
 * this layout. setStatus flips the two panels' visibility and records the status that getStatus
 * returns. The other setters restyle or rewire one child view each and skip silently when the
 * layout lacks that view.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.contacts.utils.ViewUtil;
import com.chinamobile.mcloud.sdk.base.util.Logger;

/**
 * 通用的多重状态布局，用于需要自动切换成不同状态的View，如：空列表状态，刷新状态
 */
public class CommonMultiStatusLayout extends FrameLayout {
    private static final String TAG = CommonMultiStatusLayout.class
            .getSimpleName();

    // 空状态
    private View emptyView;
    private ImageView emptyIv;
    private TextView emptyTv;
    private TextView emptyTv1;
    private Button createBtn;
    private TextView emptySecondTv;

    // 刷新状态
    private View refreshView;
    private ImageView refreshIv;
    private TextView refreshTv;
    private Button refreshBtn;

    /**
     * Last value passed to setStatus; null until the first call.
     */
    private Status status;

    private Context context;

    public enum Status {
        LOADING, EMPTY, REFRESH, NONE
    }

    public CommonMultiStatusLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public CommonMultiStatusLayout(Context context, AttributeSet attrs) {
        // defStyle 0 means no default style attribute is applied.
        this(context, attrs, 0);
    }

    public CommonMultiStatusLayout(Context context) {
        this(context, null);
    }

    private void initView() {
        // Attaching to this with true adds the inflated views as children and returns this layout,
        // so the lookups below search the whole hierarchy; an id missing from the layout leaves
        // its field null, which every setter checks.
        View view = LayoutInflater.from(context).inflate(R.layout.comm_multi_status_view, this, true);
        emptyView = ViewUtil.$(view, R.id.empty_layout);
        refreshView = ViewUtil.$(view, R.id.refresh_layout);
        emptyIv = ViewUtil.$(view, R.id.empty_iv);
        emptyTv = ViewUtil.$(view, R.id.empty_tv);
        emptyTv1 = ViewUtil.$(view, R.id.empty_tv_1);
        createBtn = ViewUtil.$(view, R.id.create_btn);
        refreshIv = ViewUtil.$(view, R.id.refresh_iv);
        refreshTv = ViewUtil.$(view, R.id.refresh_tv);
        refreshBtn = ViewUtil.$(view, R.id.refresh_btn);
        emptySecondTv = ViewUtil.$(view,R.id.second_tips);
    }

    /**
     * 页面状态
     *
     * @param s 状态
     */
    public void setStatus(Status s) {
        // s must not be null, since a switch on a null enum throws NullPointerException.
        this.status = s;
        switch (s) {
            // LOADING hides both panels; this layout draws no loading indicator of its own.
            case LOADING:
                emptyView.setVisibility(View.GONE);
                refreshView.setVisibility(View.GONE);
                break;
            case EMPTY:
                emptyView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
                break;
            case REFRESH:
                emptyView.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
                break;
            case NONE:
                emptyView.setVisibility(View.GONE);
                refreshView.setVisibility(View.GONE);
            default:
                Logger.d(TAG, "setStatus");
        }
    }

    /**
     * 设置空状态图片
     */
    public void setEmptyImageResource(int res) {
        if (emptyIv != null) {
            emptyIv.setImageResource(res);
        }
    }

    /**
     * 设置空状态提示文字
     */
    public void setEmptyText(String text) {
        if (emptyTv != null) {
            emptyTv.setText(text);
        }
    }


    /**
     * 设置空状态文本是否显示
     */
    public void setEmptyTextVisible(int visible) {
        if (emptyTv != null) {
            emptyTv.setVisibility(visible);
        }

    }

    /**
     * 设置空状态文字字体大小
     */
    public void setEmptyTextSize(float size) {
        if (emptyTv != null) {
            // The size is taken in pixels, unlike setEmptySecondTextSize, which uses TextView's
            // default scaled-pixel unit.
            emptyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * 设置空状态文字字体大小
     */
    public void setEmptyTextSize(int textSizeType, float size) {
        if (emptyTv != null) {
            // textSizeType is a TypedValue unit such as COMPLEX_UNIT_SP, passed straight to the
            // TextView.
            emptyTv.setTextSize(textSizeType, size);
        }
    }

    /**
     * 设置空状态文字颜色
     */
    public void setEmptyTextColor(int color) {
        if (emptyTv != null) {
            emptyTv.setTextColor(color);
        }
    }

    public void setEmptyTv1Text(String text) {
        // Null or empty text is ignored, and this method only ever makes the view visible, never
        // hides it.
        if (emptyTv1 != null && !TextUtils.isEmpty(text)) {
            emptyTv1.setText(text);
            emptyTv1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置empty_layout下的二级提示文案
     */
    public void setEmptySecondText(String str) {
        if (emptySecondTv != null) {
            // Null or empty text hides the view; the text is set in both branches, so hiding also
            // clears the old text.
            if (!TextUtils.isEmpty(str)) {
                emptySecondTv.setVisibility(View.VISIBLE);
                emptySecondTv.setText(str);
            } else {
                emptySecondTv.setVisibility(View.GONE);
                emptySecondTv.setText(str);
            }
        }
    }

    public void setEmptySecondTextSize(float size) {
        if (emptySecondTv != null) {
            emptySecondTv.setTextSize(size);
        }
    }

    /**
     * 设置二级提示文字颜色
     */
    public void setEmptySecondTextColor(int color) {
        if (emptySecondTv != null) {
            emptySecondTv.setTextColor(color);
        }
    }

    /**
     * 设置emptySecondTv 点击事件
     */
    public void setEmptySecondTextListener(OnClickListener l) {
        if (emptySecondTv != null) {
            emptySecondTv.setOnClickListener(l);
        }
    }

    /**
     * 设置刷新状态图片
     */
    public void setRefreshImageResource(int res) {
        if (refreshIv != null) {
            refreshIv.setImageResource(res);
        }
    }

    public void setRefreshText(String text) {
        if (refreshTv != null) {
            refreshTv.setText(text);
        }
    }

    public void setRefreshBtnText(String text) {
        if (refreshBtn != null) {
            refreshBtn.setText(text);
        }
    }

    /**
     * 空页面创建按钮文字
     */
    public void setCreateBtnText(String text) {
        if (createBtn != null) {
            createBtn.setText(text);
        }

    }


    public void setLayoutParams(int refId, ViewGroup.LayoutParams params) {
        // Finds any descendant by id, or this layout itself if the id matches; an unknown id does
        // nothing. This overload takes an id and is separate from
        // View.setLayoutParams(LayoutParams).
        View view = ViewUtil.findView(this, refId);
        if (view == null) {
            return;
        }
        view.setLayoutParams(params);
    }


    public void setRefreshBtnClickListener(OnClickListener l) {
        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(l);
        }
    }

    public void setRefreshBtnVisible(boolean b) {
        if (refreshBtn != null) {
            // false uses GONE, so the button also gives up its space in the layout.
            refreshBtn.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    public void setCreateBtnBtnVisible(boolean b) {
        if (createBtn != null) {
            createBtn.setVisibility(b ? View.VISIBLE : View.GONE);
        }

    }

    public void setCreateBtnClickListener(OnClickListener l) {
        if (createBtn != null) {
            createBtn.setOnClickListener(l);
        }

    }

    /**
     * Returns null before setStatus has been called.
     */
    public Status getStatus() {
        return status;
    }
}
