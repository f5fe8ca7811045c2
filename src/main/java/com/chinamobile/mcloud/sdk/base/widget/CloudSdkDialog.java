/*
 * Shows a confirmation-style dialog as a DialogFragment whose texts, sizes, colours, button
 * visibility, click callbacks and window placement all come from a nested Builder. Builder.create
 * makes a fragment and hands it the builder, and show() attaches it through the support
 * FragmentManager of the builder's context. The fragment lifecycle then reads the same builder at
 * each stage: onCreateDialog sets the window animation, onCreateView binds the texts and
 * listeners, onViewCreated fires a caller hook, and onStart sizes, positions and dims the window.
 * A fragment created without a builder dismisses itself from onCreateView.
 */
package com.chinamobile.mcloud.sdk.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.chinamobile.mcloud.sdk.base.R;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.io.Serializable;

public class CloudSdkDialog extends DialogFragment {
    /**
     * Assigned only by setBuilder from Builder.create and held as a plain field, so every
     * lifecycle hook and click lambda below reads this one shared object at the time it runs.
     */
    private Builder mBuilder;

    /**
     * These view fields are filled in onCreateView and stay null before it; they are exposed
     * through the getters at the end of the class.
     */
    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mTvLeft;
    private TextView mTvRight;
    private NestedScrollView mScrollView;
    private View mHorizontalLine;
    private View mVerticalLine;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //初始化dialog的状态
        onCreateViewInitDialog();

        // The default layout is inflated even when a custom view will replace it, so the view
        // fields and getters still refer to these views. attachToRoot is false because the
        // fragment attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.dialog_sdk_base_dialog, container, false);
        mTvTitle = rootView.findViewById(R.id.dialog_tv_title);
        mTvMessage = rootView.findViewById(R.id.dialog_tv_message);
        mTvLeft = rootView.findViewById(R.id.dialog_tv_left);
        mTvRight = rootView.findViewById(R.id.dialog_tv_right);
        mScrollView = rootView.findViewById(R.id.dialog_scroll_view);
        mScrollView.setVerticalScrollBarEnabled(false);
        mHorizontalLine = rootView.findViewById(R.id.horizontal_line);
        mVerticalLine = rootView.findViewById(R.id.vertical_line);
        // A null builder means setBuilder was never called, for example when the system re-creates
        // the fragment through its no-argument constructor. Its texts and listeners are lost, so
        // the dialog is dismissed and only the bare layout is returned.
        if (mBuilder == null) {
            dismiss();
            return rootView;
        }

        // A custom view replaces the whole root, so none of the text, size, colour, visibility,
        // click or scroll settings in the else branch are applied; the caller wires its own views,
        // for example in the onViewCreated listener.
        if (mBuilder.customView != null) {
            rootView = mBuilder.customView;

        } else {
            // A null or empty text is shown as an empty string. The builder starts with non-empty
            // title and button texts, while the message starts null and so shows empty unless set.
            mTvTitle.setText(TextUtils.isEmpty(mBuilder.title) ? "" : mBuilder.title);
            mTvMessage.setText(TextUtils.isEmpty(mBuilder.message) ? "" : mBuilder.message);
            mTvLeft.setText(TextUtils.isEmpty(mBuilder.left) ? "" : mBuilder.left);
            mTvRight.setText(TextUtils.isEmpty(mBuilder.right) ? "" : mBuilder.right);

            // A size of 0 means unset and falls back to 18 for the title, 14 for the message and
            // 16 for the buttons. Sizes are in dip units, so they do not follow the user's font
            // scale; setTitleSize(20) gives 20dip.
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBuilder.titleSize == 0 ? 18 : mBuilder.titleSize);
            mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBuilder.messageSize == 0 ? 14 : mBuilder.messageSize);
            mTvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBuilder.leftSize == 0 ? 16 : mBuilder.leftSize);
            mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBuilder.rightSize == 0 ? 16 : mBuilder.rightSize);

            // A colour int of 0 is treated as unset, so it always falls back to the default shown
            // here rather than being applied.
            mTvTitle.setTextColor(mBuilder.titleColor == 0 ? Color.parseColor("#000000") : mBuilder.titleColor);
            mTvMessage.setTextColor(mBuilder.messageColor == 0 ? Color.parseColor("#3E3E3E") : mBuilder.messageColor);
            mTvLeft.setTextColor(mBuilder.leftColor == 0 ? Color.parseColor("#5685e4") : mBuilder.leftColor);
            mTvRight.setTextColor(mBuilder.rightColor == 0 ? Color.parseColor("#5685e4") : mBuilder.rightColor);

            mTvTitle.setVisibility(mBuilder.showTitle ? View.VISIBLE : View.GONE);
            mTvLeft.setVisibility(mBuilder.showLeft ? View.VISIBLE : View.GONE);
            mTvRight.setVisibility(mBuilder.showRight ? View.VISIBLE : View.GONE);
            // The divider between the buttons is shown only when both buttons are visible. It
            // reads the visibilities just set above, so showLeft(false) hides the divider.
            mVerticalLine.setVisibility(mTvLeft.getVisibility() == View.VISIBLE && mTvRight.getVisibility() == View.VISIBLE ?
                    View.VISIBLE : View.GONE);

            // With autoDismiss on, the dismissal is requested before the callback runs. With it
            // off, the callback must dismiss the dialog itself or the dialog stays open.
            mTvLeft.setOnClickListener(v -> {
                if (mBuilder.autoDismiss) {
                    dismiss();
                }
                if (mBuilder.onLeftClickListener != null) {
                    mBuilder.onLeftClickListener.onLeftClick(v);
                }
            });

            mTvRight.setOnClickListener(v -> {
                if (mBuilder.autoDismiss) {
                    dismiss();
                }
                if (mBuilder.onRightClickListener != null) {
                    mBuilder.onRightClickListener.onRightClick(v);
                }
            });

            // The cast picks NestedScrollView's own listener type over the inherited View
            // overload. The builder's listener is checked on every scroll event, so one set later
            // on the same builder is still called.
            mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (mBuilder.onScrollChangeListener != null) {
                    mBuilder.onScrollChangeListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }
            });
        }

        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The DialogFragment creates the dialog before onCreateView, which is why
        // onCreateViewInitDialog can reach the window through getDialog().
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // A negative animStyleResId, the builder default of -1, keeps the system window
            // animation; both return paths give back the same dialog.
            if (mBuilder == null || mBuilder.animStyleResId < 0) {
                return dialog;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = mBuilder.animStyleResId;
        }
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the view passed on is the root actually shown,
        // either the default layout or the custom view.
        if (mBuilder != null && mBuilder.onViewCreatedListener != null) {
            mBuilder.onViewCreatedListener.onViewCreated(this, view, savedInstanceState);
        }
    }

    /**
     * dialog的样式初始化
     */
    private void onCreateViewInitDialog() {
        // getDialog() is null when the fragment is not shown as a dialog, and then no window
        // styling is done. The title feature has to be requested here, before the fragment sets
        // the dialog's content view.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override
    public void onStart() {
        // The window attributes are applied after super.onStart, which shows the dialog, so the
        // size and position set here override the window defaults.
        super.onStart();
        //初始化dialog的全局布局
        onStartInitDialog();
    }

    /**
     * dialog全局布局的的样式初始化
     */
    private void onStartInitDialog() {
        // Without a builder the window keeps its defaults. Otherwise this also applies
        // touchOutside and installs a key listener that consumes BACK whenever canBack is false,
        // so that key then does not cancel the dialog.
        if (mBuilder == null) {
            return;
        }
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves the layout's own background to define the
            // visible shape of the dialog.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明背景
            WindowManager.LayoutParams params = window.getAttributes();
            // Gravity 0 (no gravity) is treated as unset and becomes CENTER. The x and y offsets
            // are measured from the edge that the gravity selects.
            params.gravity = mBuilder.gravity == 0 ? Gravity.CENTER : mBuilder.gravity; //未设置时对齐方向为居中
            params.x = mBuilder.offsetX;//设置x坐标偏移量
            params.y = mBuilder.offsetY;//设置y坐标偏移量
            float dimAmount = mBuilder.dimAmount;
            // A dim amount outside 0 to 1 is replaced with 0.5, so 1.5 becomes 0.5, while 0 is
            // kept and gives no dimming.
            if (dimAmount > 1.0f || dimAmount < 0) {
                dimAmount = 0.5f;//默认灰色透明度
            }
            window.setDimAmount(dimAmount);

            //设置宽高
            boolean isWidthScaleIllegal = mBuilder.widthScale > 1.0f || mBuilder.widthScale <= 0.0f;//Builder中的宽度比例是否非法
            boolean isHeightScaleIllegal = mBuilder.heightScale > 1.0f || mBuilder.heightScale <= 0.0f;//Builder中的高度比例是否非法
            Context mContext = getContext();

            // Each scale must lie in (0, 1]; the builder default of 0, any out-of-range value or a
            // missing context gives WRAP_CONTENT. For example, widthScale 0.8 on a 1080-pixel-wide
            // display gives (int) 864.0 = 864 pixels, and heightScale 1.2 falls back to
            // WRAP_CONTENT.
            int width, height;
            if (isWidthScaleIllegal || mContext == null) {
                width = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * mBuilder.widthScale);
            }

            if (isHeightScaleIllegal || mContext == null) {
                height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * mBuilder.heightScale);
            }
            window.setLayout(width, height);
        }

        //设置点击window是否取消
        dialog.setCanceledOnTouchOutside(mBuilder.touchOutside);

        //设置监听实体键操作
        dialog.setOnKeyListener((double_dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !mBuilder.canBack);
    }


    /**
     * 判断Context是否合法
     */
    private boolean isValidContext(Context context) {
        // A context that is not an Activity, such as an application context, passes; an Activity
        // passes only while it is neither finishing nor destroyed.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called only from Builder.create, which is the only place the builder reaches a fragment.
     */
    private void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * 显示
     */
    public void show() {
        // A second call while the fragment is added or its dialog is showing only logs and
        // returns. Nothing is shown without a builder or when the context is not a live
        // FragmentActivity. The tag is the context's hash code, so every dialog shown from one
        // activity uses the same tag.
        if (isAdded() || (getDialog() != null && getDialog().isShowing())) {
            Logger.i(getClass().getName(), "State error:InstBaseDialog isAdded or isShowing");
            return;
        }
        if (mBuilder == null) {
            return;
        }
        Context context = mBuilder.context;
        if (isValidContext(context) && context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            show(activity.getSupportFragmentManager(), String.valueOf(context.hashCode()));
        }
    }

    /**
     * 提供Builder给开发者使用
     */
    public static class Builder implements Serializable {
        /**
         * The context is read only by show() to find the FragmentManager; the dialog itself uses
         * getContext() for layout sizes.
         */
        private Context context;
        private CharSequence title = "提示";
        private CharSequence message;
        private CharSequence messageTips;
        private CharSequence left = "取消";
        private CharSequence right = "确定";

        private boolean showTitle = true;
        private boolean showLeft = true;
        private boolean showRight = true;
        /**
         * Sizes and colours default to 0, which onCreateView reads as use the built-in default.
         */
        private int titleSize;
        private int messageSize;
        private int leftSize;
        private int rightSize;
        private int titleColor;
        private int messageColor;
        private int leftColor;
        private int rightColor;


        private OnMessageTipsClickListener onMessageTipsClickListener;
        private OnLeftClickListener onLeftClickListener;
        private OnRightClickListener onRightClickListener;
        private NestedScrollView.OnScrollChangeListener onScrollChangeListener;
        private OnViewCreatedListener onViewCreatedListener;
        private View customView;
        private boolean touchOutside = true; //控制点击区域外是否触发取消dialog，默认是true
        private boolean canBack = true;//控制是否可以触发实体back键取消dialog
        private boolean autoDismiss = true; //点击按钮时，控制是否自动取消dialog
        private boolean showMessageTips = false;
        /**
         * Left at 0 this means centred; see onStartInitDialog.
         */
        private int gravity;
        private int offsetX = 0;//控制dialog横向偏移量，默认为0，不做偏移
        private int offsetY = 0;//控制dialog纵向偏移量，默认为0，不做偏移
        /**
         * Any negative value leaves the window animation unchanged.
         */
        private int animStyleResId = -1;//控制dialog过渡动画
        /**
         * Values outside 0 to 1 are replaced with 0.5 when the window is set up.
         */
        private float dimAmount = 0.5f;//控制dialog背景灰度，默认是0.5f
        /**
         * Both scales default to 0, which means wrap the content rather than scale to the display.
         */
        private float widthScale;
        private float heightScale;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置提示标题
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * 控制标题显示
         */
        public Builder showTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        /**
         * 设置标题文字大小
         */
        public Builder setTitleSize(int titleSize) {
            // Taken in dip units; passing 0 restores the default of 18.
            this.titleSize = titleSize;
            return this;
        }

        /**
         * 设置标题文字颜色
         */
        public Builder setTitleColor(int titleColor) {
            // Expects a colour int as passed to TextView.setTextColor, not a colour resource id; 0
            // restores the default.
            this.titleColor = titleColor;
            return this;
        }

        /**
         * 设置提示内容
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessagTips(CharSequence messagTips) {
            this.messageTips = messagTips;
            return this;
        }

        public Builder showMessageTips(boolean showMessageTips) {
            this.showMessageTips = showMessageTips;
            return this;
        }

        /**
         * 设置提示内容大小
         */
        public Builder setMessageSize(int messageSize) {
            this.messageSize = messageSize;
            return this;
        }

        /**
         * 设置内容文字颜色
         */
        public Builder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        /**
         * 设置拒绝文案
         */
        public Builder setLeft(CharSequence left) {
            this.left = left;
            return this;
        }

        /**
         * 控制拒绝文案显示
         */
        public Builder showLeft(boolean showLeft) {
            this.showLeft = showLeft;
            return this;
        }

        /**
         * 设置拒绝文案大小
         */
        public Builder setLeftSize(int leftSize) {
            this.leftSize = leftSize;
            return this;
        }

        /**
         * 设置拒绝文案颜色
         */
        public Builder setLeftColor(int leftColor) {
            this.leftColor = leftColor;
            return this;
        }

        /**
         * 设置受理文案
         */
        public Builder setRight(CharSequence right) {
            this.right = right;
            return this;
        }

        /**
         * 控制受理文案显示
         */
        public Builder showRight(boolean showRight) {
            this.showRight = showRight;
            return this;
        }

        /**
         * 设置受理文案大小
         */
        public Builder setRightSize(int rightSize) {
            this.rightSize = rightSize;
            return this;
        }

        /**
         * 设置受理文案颜色
         */
        public Builder setRightColor(int rightColor) {
            this.rightColor = rightColor;
            return this;
        }

        /**
         * 设置拒绝按钮点击回调
         */
        public Builder setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
            this.onLeftClickListener = onLeftClickListener;
            return this;
        }

        /**
         * 设置内容文案tip点击回调
         */
        public Builder setOnMessageTipsClickListener(OnMessageTipsClickListener onMessageTipsClickListener) {
            this.onMessageTipsClickListener = onMessageTipsClickListener;
            return this;
        }

        /**
         * 设置受理按钮点击回调
         */
        public Builder setOnRightClickListener(OnRightClickListener onRightClickListener) {
            this.onRightClickListener = onRightClickListener;
            return this;
        }

        /**
         * 监听滚动事件
         */
        public Builder setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener onScrollChangeListener) {
            this.onScrollChangeListener = onScrollChangeListener;
            return this;
        }

        /**
         * dialog创建完成后view方面回调
         */
        public Builder setOnViewCreatedListener(OnViewCreatedListener onViewCreatedListener) {
            this.onViewCreatedListener = onViewCreatedListener;
            return this;
        }

        /**
         * 设置自定义Layout
         */
        public Builder setCustomView(View customView) {
            // When set, this view becomes the dialog's entire content and every text, size, colour
            // and button setting on this builder is ignored.
            this.customView = customView;
            return this;
        }

        /**
         * 控制点击外面是否取消Dialog
         */
        public Builder setTouchOutside(boolean touchOutside) {
            this.touchOutside = touchOutside;
            return this;
        }

        /**
         * 点击按钮时是否自动dismiss dialog
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            // Affects only the two built-in buttons; a custom view's own clicks never dismiss
            // automatically.
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * 设置dialog对齐的方向
         */
        public Builder setGravity(int gravity) {
            // Takes android.view.Gravity constants; 0 restores centred placement.
            this.gravity = gravity;
            return this;
        }

        /**
         * 设置是否可以触发实体返回键取消dialog
         */
        public Builder canBack(boolean canBack) {
            // false makes the key listener consume BACK, so only code or, if enabled, an outside
            // touch can close the dialog.
            this.canBack = canBack;
            return this;
        }

        /**
         * 控制dialog横向偏移量
         */
        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        /**
         * 控制dialog纵向偏移量
         */
        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /**
         * 控制dialog的背景灰度
         */
        public Builder setDimAmount(float dimAmount) {
            // Must lie between 0 and 1 inclusive to take effect; 0 disables dimming.
            this.dimAmount = dimAmount;
            return this;
        }

        /**
         * 设置dialog宽度的缩放比例
         *
         * @param widthScale 取值范围 >0.0f && <=1.0f
         */
        public Builder setWidthScale(float widthScale) {
            this.widthScale = widthScale;
            return this;
        }

        /**
         * 设置dialog高度的缩放比例
         *
         * @param heightScale 取值范围 >0.0f && <=1.0f
         */
        public Builder setHeightScale(float heightScale) {
            this.heightScale = heightScale;
            return this;
        }

        /**
         * 设置dialog出场动画风格
         */
        public Builder setAnimStyleResId(int animStyleResId) {
            // Takes a style resource used as the window's animation; a negative value keeps the
            // default animation.
            this.animStyleResId = animStyleResId;
            return this;
        }


        /**
         * 创建CloudSdkDialog对象
         */
        public CloudSdkDialog create() {
            // Each call makes a new fragment, but all of them share this builder object, so
            // setters called later are seen by earlier dialogs when their lifecycle hooks or click
            // handlers next read it.
            CloudSdkDialog cloudSdkDialog = new CloudSdkDialog();
            cloudSdkDialog.setBuilder(this);
            return cloudSdkDialog;
        }

    }

    /**
     * 左边按钮点击回调
     */
    public interface OnLeftClickListener {
        /**
         * Receives the clicked button view, after the dismissal has been requested when
         * autoDismiss is on.
         */
        void onLeftClick(View view);
    }

    /**
     * 右边按钮点击回调
     */
    public interface OnRightClickListener {
        void onRightClick(View view);
    }

    /**
     * 内容文案的tip点击回调
     */
    public interface OnMessageTipsClickListener {
        void onTipsClick(View view);
    }

    /**
     * dialog创建完成后的回调
     */
    public interface OnViewCreatedListener {
        /**
         * Receives the fragment and the root view returned by onCreateView, which is the custom
         * view when one was set.
         */
        void onViewCreated(CloudSdkDialog dialog, @NonNull View view, @Nullable Bundle savedInstanceState);
    }

    /**
     * These getters return null before onCreateView; with a custom view they still return views
     * from the default layout, which is not on screen.
     */
    public TextView getTitleView() {
        return mTvTitle;
    }

    public TextView getMessageView() {
        return mTvMessage;
    }

    public View getHorizontalLine() {
        return mHorizontalLine;
    }

    public View getVerticalLine() {
        return mVerticalLine;
    }

    public NestedScrollView getScrollView() {
        return mScrollView;
    }

    public TextView getLeftView() {
        return mTvLeft;
    }

    public TextView getRightView() {
        return mTvRight;
    }
}
