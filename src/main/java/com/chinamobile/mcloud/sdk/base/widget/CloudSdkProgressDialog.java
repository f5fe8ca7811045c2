/*
 * A full-screen loading dialog built on ProgressDialog that shows a spinner and optional tip text
 * through a CloudSdkLoadingLayout. The constructors only record the context, text and flags. The
 * view is inflated in onCreate, which runs the first time the dialog is shown, so the colour,
 * drawable and tip setters reach the loading layout only after that. A translucent or a dark
 * colour scheme is chosen from isTranslucence. The back key can be blocked through canBack, and
 * tapping the root layout dismisses the dialog only when isCancelble was set before creation.
 */
package com.chinamobile.mcloud.sdk.base.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.chinamobile.mcloud.sdk.base.R;

/**
 * 进度Dialog
 */

public class CloudSdkProgressDialog extends ProgressDialog {
    private String progressText; // 进度条显示文字
    private boolean canBack = true; // 是否允许按返回键取消该Dialog
    /**
     * Assigned only in onCreate, so it is null before the first show; most setters below check for
     * that.
     */
    private CloudSdkLoadingLayout loadingRingLayout;
    private OnKeyBackClickListener onKeyBackClickListener;
    /**
     * Kept for the ContextCompat colour lookups in onCreate.
     */
    private Context context;
    /**
     * Chooses the colour scheme in onCreate; it is set only by the constructor that takes both
     * canBack and isTranslucence, and is false otherwise.
     */
    private boolean isTranslucence;
    public CloudSdkProgressDialog(Context context) {
        super(context, R.style.BaseProgressDialog);
        this.context = context;
    }

    public CloudSdkProgressDialog(Context context, String progressText) {
        super(context, R.style.BaseProgressDialog);
        this.progressText = progressText;
        this.context = context;
    }

    public CloudSdkProgressDialog(Context context, String progressText, boolean canBack) {
        super(context, R.style.BaseProgressDialog);
        this.progressText = progressText;
        this.canBack = true;
        this.context = context;
    }

    /**
     * Same as the three-argument form, but it applies the caller's theme instead of
     * BaseProgressDialog.
     */
    public CloudSdkProgressDialog(Context context, String progressText, boolean canBack, int themeId) {
        super(context, themeId);
        this.progressText = progressText;
        this.canBack = true;
        this.context = context;
    }

    public CloudSdkProgressDialog(Context context, String progressText, boolean isTranslucence, View.OnClickListener clickCancel) {
        super(context, R.style.BaseProgressDialog);
        this.progressText = progressText;
        this.context = context;
    }

    public CloudSdkProgressDialog(Context context, String progressText, boolean canBack, boolean isTranslucence) {
        super(context, R.style.BaseProgressDialog);
        this.progressText = progressText;
        this.canBack = canBack;
        this.isTranslucence = isTranslucence;
        this.context = context;
    }

    /**
     * onKeyDown reads this on every key press, so it can be changed while the dialog is showing.
     */
    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // MATCH_PARENT in both directions sizes the inflated content to fill the dialog window.
        ViewGroup.LayoutParams windowParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_cloud_comm_progress_dialog, null);
        setContentView(rootView, windowParams);
        setCanceledOnTouchOutside(true);
        loadingRingLayout = (CloudSdkLoadingLayout) rootView.findViewById(R.id.loading_layout);
        // isCancelble is read only here, so setCanceledOnTouchOutside1 must be called before the
        // first show. When it is true, clickCancel is attached to the root layout; when it is
        // false the listener is null and taps do nothing.
        rootLayout = findViewById(R.id.rl);
        rootLayout.setOnClickListener(isCancelble ? clickCancel : null);
        // Translucent scheme: theme colours for the tips and ring, the coloured cloud icon, and no
        // dimming of the screen behind the dialog.
        if (isTranslucence) {
            loadingRingLayout.setTipsColor(ContextCompat.getColor(context, R.color.color_cloud_progress_dialog_spinner_color));
            setLoadingBackgroudColor(ContextCompat.getColor(context, R.color.base_progress_background_color));
            setLoadingForegroudColor(ContextCompat.getColor(context, R.color.base_progress_color_blue));
            setLoadingDrawable(R.mipmap.icon_cloud_loading_cloud);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            loadingRingLayout.setTipsColor(Color.WHITE);
            setLoadingBackgroudColor(ContextCompat.getColor(context, R.color.color_cloud_progress_dialog_spinner_color));
            setLoadingForegroudColor(Color.WHITE);
            setLoadingDrawable(R.mipmap.icon_cloud_loading_cloud_white);
        }
        // Tip text stored before the dialog was shown is applied here; an empty string leaves the
        // tips unchanged.
        if (!"".equals(progressText)) {
            loadingRingLayout.setTips(progressText);
        }
    }

    /**
     * Before onCreate both colour setters do nothing, so a colour set earlier is not kept and
     * onCreate's scheme colours apply.
     */
    public void setLoadingBackgroudColor(int color) {
        if (loadingRingLayout != null) {
            loadingRingLayout.setLoadingBackgroudColor(color);
        }
    }

    public void setLoadingForegroudColor(int color) {
        if (loadingRingLayout != null) {
            loadingRingLayout.setLoadingForegroudColor(color);
        }
    }

    /**
     * Unlike the colour setters this has no null check, so it may only be called after the dialog
     * has been created.
     */
    public void setLoadingDrawable(int resource) {
        loadingRingLayout.setLoadingDrawable(resource);
    }

    /**
     * The text is stored even before creation so that onCreate can show it later; after creation
     * it also updates the visible tip at once.
     */
    public void setProgressTip(String txt) {
        progressText = txt;
        if (loadingRingLayout != null) {
            loadingRingLayout.setTips(txt);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener onDismiss) {
        setOnDismissListener(onDismiss);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!canBack && keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            if (onKeyBackClickListener != null) {
                onKeyBackClickListener.onKeyBackClick();
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setOnKeyBackClickListener(OnKeyBackClickListener onKeyBackClickListener) {
        this.onKeyBackClickListener = onKeyBackClickListener;
    }

    /**
     * Callback that onKeyDown runs before the default key handling.
     */
    public interface OnKeyBackClickListener {
        void onKeyBackClick();
    }

    public void setCanceledOnTouchOutside1(boolean isCancelble) {
        this.isCancelble = isCancelble;
    }

    /**
     * Defaults to false, so taps on the root layout do nothing unless
     * setCanceledOnTouchOutside1(true) runs before the first show.
     */
    boolean isCancelble = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    View rootLayout;

    /**
     * Dismiss action that onCreate attaches to rootLayout when isCancelble is true.
     */
    View.OnClickListener clickCancel = v -> dismiss();
}
