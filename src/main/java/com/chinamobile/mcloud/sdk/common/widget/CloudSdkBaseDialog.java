/*
 * Shows a configurable alert dialog as a DialogFragment, set up through a Builder that holds every
 * option and listener. Builder.create hands the builder to a new fragment, and show() attaches
 * that fragment to the builder's activity. onCreateDialog applies the window animation,
 * onCreateView binds the base layout and applies text, size, colour, visibility and click
 * handling, and onStart sizes and places the window. A tappable tips line keeps its checked state
 * in its view tag, and a right-button click writes that state to shared preferences. Every
 * lifecycle step reads the shared mBuilder and skips its work when mBuilder is null.
 */
package com.chinamobile.mcloud.sdk.common.widget;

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
import androidx.fragment.app.FragmentManager;

import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.trans.util.ResourcesUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;

import java.io.Serializable;

public class CloudSdkBaseDialog extends DialogFragment {

    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mTvMessageTips;
    private TextView mTvLeft;
    private TextView mTvRight;
    private View mHorizontalLine;
    private View mVerticalLine;
    private NestedScrollView mScrollView;

    /**
     * Set only by Builder.create through setBuilder; an instance made through the no-argument
     * constructor keeps this null, so each lifecycle method checks for null before reading
     * options.
     */
    private CloudSdkBaseDialog.Builder mBuilder;

    /**
     * The public no-argument constructor lets the fragment framework instantiate this class;
     * dialogs built in code should come from Builder.create instead.
     */
    public CloudSdkBaseDialog() {
    }

    /**
     * Collects dialog options through chained setters; each setter stores one value and returns
     * this builder. Sizes and colours left at 0 select built-in defaults in onCreateView, and the
     * scales and gravity left at 0 select wrap-content and centred placement in onStart.
     */
    public static class Builder implements Serializable {
        private CharSequence title;
        private CharSequence message;
        private CharSequence messageTips;
        private CharSequence left;
        private CharSequence right;
        private int titleSize;
        private int messageSize;
        private int leftSize;
        private int rightSize;
        private int titleColor;
        private int messageColor;
        private int leftColor;
        private int rightColor;
        private boolean showTitle;
        private boolean showLeft;
        private boolean showRight;
        private boolean touchOutside;
        private boolean canBack;
        private boolean autoDismiss;
        private boolean showMessageTips;

        private int gravity;
        private int offsetX;
        private int offsetY;
        private int animStyleResId;
        private float dimAmount;
        private float widthScale;
        private float heightScale;

        private OnViewCreatedListener onViewCreatedListener;
        private NestedScrollView.OnScrollChangeListener onScrollChangeListener;
        private OnLeftClickListener onLeftClickListener;
        private OnRightClickListener onRightClickListener;
        private OnMessageTipsClickListener onMessageTipsClickListener;
        private View customView;
        /**
         * The context show() uses to find the FragmentManager; only a FragmentActivity that is
         * neither finishing nor destroyed will show the dialog.
         */
        private Context context;

        /**
         * Sets the default title and button labels, shows the title and both buttons, allows
         * outside-touch and back cancelling, enables auto-dismiss, hides the tips line, and uses a
         * 0.5 dim; an animation id of -1 means no custom animation.
         */
        public Builder(Context context) {
            this.title = "提示";
            this.left = "取消";
            this.right = "确定";
            this.showTitle = true;
            this.showLeft = true;
            this.showRight = true;
            this.touchOutside = true;
            this.canBack = true;
            this.autoDismiss = true;
            this.showMessageTips = false;
            this.offsetX = 0;
            this.offsetY = 0;
            this.animStyleResId = -1;
            this.dimAmount = 0.5f;
            this.context = context;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * 设置是否显示标题
         */
        public Builder showTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        /**
         * 设置标题大小
         */
        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        /**
         * 设置标题颜色
         */
        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        /**
         * 设置提示消息
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * 设置提示消息
         */
        public Builder setMessagTips(CharSequence messageTips) {
            this.messageTips = messageTips;
            return this;
        }

        /**
         * 设置是否显示提示消息
         */
        public Builder showMessageTips(boolean showMessageTips) {
            this.showMessageTips = showMessageTips;
            return this;
        }

        /**
         * 设置消息大小
         */
        public Builder setMessageSize(int messageSize) {
            this.messageSize = messageSize;
            return this;
        }

        /**
         * 设置消息颜色
         */
        public Builder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        /**
         * 设置左按钮文字
         */
        public Builder setLeft(CharSequence left) {
            this.left = left;
            return this;
        }

        /**
         * 设置是否显示左按钮
         */
        public Builder showLeft(boolean showLeft) {
            this.showLeft = showLeft;
            return this;
        }

        /**
         * 设置左按钮字体大小
         */
        public Builder setLeftSize(int leftSize) {
            this.leftSize = leftSize;
            return this;
        }

        /**
         * 设置左按钮颜色
         */
        public Builder setLeftColor(int leftColor) {
            this.leftColor = leftColor;
            return this;
        }

        /**
         * 设置右按钮文字
         */
        public Builder setRight(CharSequence right) {
            this.right = right;
            return this;
        }

        /**
         * 设置是否显示右按钮
         */
        public Builder showRight(boolean showRight) {
            this.showRight = showRight;
            return this;
        }

        /**
         * 设置右按钮字体大小
         */
        public Builder setRightSize(int rightSize) {
            this.rightSize = rightSize;
            return this;
        }

        /**
         * 设置右按钮颜色
         */
        public Builder setRightColor(int rightColor) {
            this.rightColor = rightColor;
            return this;
        }

        /**
         * 设置左按钮点击监听
         */
        public Builder setOnLeftClickListener(@Nullable OnLeftClickListener onLeftClickListener) {
            this.onLeftClickListener = onLeftClickListener;
            return this;
        }

        /**
         * 设置提示消息点击监听
         */
        public Builder setOnMessageTipsClickListener(@Nullable OnMessageTipsClickListener onMessageTipsClickListener) {
            this.onMessageTipsClickListener = onMessageTipsClickListener;
            return this;
        }

        /**
         * 设置右按钮点击监听
         */
        public Builder setOnRightClickListener(@Nullable OnRightClickListener onRightClickListener) {
            this.onRightClickListener = onRightClickListener;
            return this;
        }

        /**
         * 设置滚动监听
         */
        public Builder setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener onScrollChangeListener) {
            this.onScrollChangeListener = onScrollChangeListener;
            return this;
        }

        /**
         * 设置视图创建监听
         */
        public Builder setOnViewCreatedListener(@Nullable OnViewCreatedListener onViewCreatedListener) {
            this.onViewCreatedListener = onViewCreatedListener;
            return this;
        }

        /**
         * 设置自定义View
         */
        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * 设置点击空白处是否支持隐藏
         */
        public Builder setTouchOutside(boolean touchOutside) {
            this.touchOutside = touchOutside;
            return this;
        }

        /**
         * 设置点击按钮事件后是否自动隐藏Dialog
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * 设置显示位置,见Gravity
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 设置是否可以返回
         */
        public Builder canBack(boolean canBack) {
            this.canBack = canBack;
            return this;
        }

        /**
         * 设置偏移量X
         */
        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        /**
         * 设置偏移量Y
         */
        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /**
         * 设置昏暗透明度
         */
        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        /**
         * 设置宽度占屏幕比例
         */
        public Builder setWidthScale(float widthScale) {
            this.widthScale = widthScale;
            return this;
        }

        /**
         * 设置高度占屏幕比例
         */
        public Builder setHeightScale(float heightScale) {
            this.heightScale = heightScale;
            return this;
        }

        /**
         * 设置动画样式资源
         */
        public Builder setAnimStyleResId(int animStyleResId) {
            this.animStyleResId = animStyleResId;
            return this;
        }


        /**
         * 通过Builder创建实例
         */
        public CloudSdkBaseDialog create() {
            // Only builds the fragment; nothing appears until show() is called on the result.
            CloudSdkBaseDialog dialog = new CloudSdkBaseDialog();
            dialog.setBuilder(this);
            return dialog;
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs first because requestWindowFeature must be called before the dialog's content view
        // is set.
        onCreateViewInitDialog();

        // The base layout is inflated and its views bound before the builder checks, so the
        // getters return these views even when no builder exists or a custom view replaces this
        // layout.
        View rootView = inflater.inflate(R.layout.dialog_base_dialog, container, false);
        mTvTitle = rootView.findViewById(R.id.dialog_tv_title);
        mTvMessage = rootView.findViewById(R.id.dialog_tv_message);
        mTvMessageTips = rootView.findViewById(R.id.dialog_tv_message2);
        mTvLeft = rootView.findViewById(R.id.dialog_tv_left);
        mTvRight = rootView.findViewById(R.id.dialog_tv_right);
        mScrollView = rootView.findViewById(R.id.dialog_scroll_view);
        mScrollView.setVerticalScrollBarEnabled(false);
        mHorizontalLine = rootView.findViewById(R.id.horizontal_line);
        mVerticalLine = rootView.findViewById(R.id.vertical_line);

        if (mBuilder == null) {
            return rootView;
        }

        // A custom view replaces the whole base layout, so none of the text, size, colour or click
        // setup below applies to it.
        if (null != mBuilder.customView) {
            return mBuilder.customView;
        }

        // TextUtils.isEmpty treats null as empty, so an unset or null text shows as an empty
        // string.
        mTvTitle.setText(TextUtils.isEmpty(mBuilder.title) ? "" : mBuilder.title);
        mTvMessage.setText(TextUtils.isEmpty(mBuilder.message) ? "" : mBuilder.message);
        mTvLeft.setText(TextUtils.isEmpty(mBuilder.left) ? "" : mBuilder.left);
        mTvRight.setText(TextUtils.isEmpty(mBuilder.right) ? "" : mBuilder.right);

        // Sizes are in dip; 0 means unset, so a message size of 0 gives 14dip while a size of 20
        // gives 20dip.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBuilder.titleSize == 0 ? 18 : mBuilder.titleSize);
        mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBuilder.messageSize == 0 ? 14 : mBuilder.messageSize);
        mTvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBuilder.leftSize == 0 ? 16 : mBuilder.leftSize);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBuilder.rightSize == 0 ? 16 : mBuilder.rightSize);
        // A colour of 0 counts as unset and selects the built-in default, so a fully transparent
        // colour can't be chosen through the builder.
        mTvTitle.setTextColor(mBuilder.titleColor == 0 ? Color.parseColor("#000000") : mBuilder.titleColor);
        mTvMessage.setTextColor(mBuilder.messageColor == 0 ? Color.parseColor("#3E3E3E") : mBuilder.messageColor);
        mTvLeft.setTextColor(mBuilder.leftColor == 0 ? Color.parseColor("#5685e4") : mBuilder.leftColor);
        mTvRight.setTextColor(mBuilder.rightColor == 0 ? Color.parseColor("#5685e4") : mBuilder.rightColor);

        mTvTitle.setVisibility(mBuilder.showTitle ? View.VISIBLE : View.GONE);
        mTvLeft.setVisibility(mBuilder.showLeft ? View.VISIBLE : View.GONE);
        mTvRight.setVisibility(mBuilder.showRight ? View.VISIBLE : View.GONE);
        // The divider between the buttons shows only when both buttons are visible; hiding either
        // one removes it.
        mVerticalLine.setVisibility(mTvLeft.getVisibility() == View.VISIBLE && mTvRight.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mTvMessageTips.setVisibility(mBuilder.showMessageTips ? View.VISIBLE : View.GONE);
        // When no tips text was set, a built-in default text is shown.
        mTvMessageTips.setText(TextUtils.isEmpty(mBuilder.messageTips) ? "今日不再提示" : mBuilder.messageTips);

        mTvLeft.setOnClickListener(v -> {
            // Dismissal happens before the caller's listener runs; with autoDismiss off the
            // listener must dismiss the dialog itself.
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
            // Order on the right button: dismiss, then store the tips choice, then call the
            // caller's listener.
            saveMessageTipsChoose(mTvMessageTips);
            if (mBuilder.onRightClickListener != null) {
                mBuilder.onRightClickListener.onRightClick(v);
            }
        });

        mTvMessageTips.setOnClickListener(v -> {
            // Flips the checked state and icon first, so the tips listener sees the new state in
            // the view's tag.
            chaneMessageTipsChoose(mTvMessageTips);
            if (mBuilder.onMessageTipsClickListener != null) {
                mBuilder.onMessageTipsClickListener.onTipsClick(v);
            }
        });

        // The cast selects the NestedScrollView listener type among the overloaded
        // setOnScrollChangeListener methods; scroll events are forwarded only when a listener was
        // set.
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (mBuilder.onScrollChangeListener != null) {
                mBuilder.onScrollChangeListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // The default of -1 leaves the system's window animation in place; any value of 0 or more
        // is used as the animation style.
        if (window != null && mBuilder != null && mBuilder.animStyleResId >= 0) {
            window.getAttributes().windowAnimations = mBuilder.animStyleResId;
        }
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Receives whichever view onCreateView returned, the custom view included, after all setup
        // there, so the listener can still change the views through the getters.
        if (mBuilder != null && mBuilder.onViewCreatedListener != null) {
            mBuilder.onViewCreatedListener.onViewCreated(this, view, savedInstanceState);
        }
    }

    private void onCreateViewInitDialog() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // Translucent status is requested only on API 19 and above, where that flag exists.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window sizing and placement run on every start, so they are applied again when the
        // fragment restarts.
        onStartInitDialog();
    }

    private void onStartInitDialog() {
        if (mBuilder == null) {
            return;
        }
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background define the dialog's
            // visible shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams params = window.getAttributes();
            // 设置位置
            params.gravity = mBuilder.gravity == 0 ? Gravity.CENTER : mBuilder.gravity;
            // 设置偏移
            params.x = mBuilder.offsetX;
            params.y = mBuilder.offsetY;

            // 设置昏暗度
            window.setDimAmount((mBuilder.dimAmount > 1 || mBuilder.dimAmount < 0) ? 0.5f : mBuilder.dimAmount);

            // 设置宽度
            int width = WindowManager.LayoutParams.WRAP_CONTENT;
            // A scale of 0 (never set), a negative scale or one above 1 gives wrap-content;
            // otherwise the width is that fraction of the screen, for example 0.8 on a 1080-pixel
            // screen gives 864 pixels, truncated toward zero.
            if (mBuilder.widthScale > 1 || mBuilder.widthScale <= 0) {
                width = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                if (getContext() != null) {
                    width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * mBuilder.widthScale);
                }
            }
            // 设置高度
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Follows the same rule as the width, using the screen height; for example 0.5 on a
            // 1920-pixel screen gives 960 pixels.
            if (mBuilder.heightScale > 1 || mBuilder.heightScale <= 0) {
                height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                if (getContext() != null) {
                    height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * mBuilder.heightScale);
                }
            }

            // Also pushes the gravity and offsets set above on the same attributes object to the
            // window.
            window.setLayout(width, height);
        }
        dialog.setCanceledOnTouchOutside(mBuilder.touchOutside);
        // Returning true consumes the back key, so with canBack false it doesn't cancel the
        // dialog; the listener sees both key-down and key-up events.
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 不允许返回时拦截返回键
                return !mBuilder.canBack;
            }
            return false;
        });
    }

    /**
     * A null context is invalid, an Activity is valid only while it is neither finishing nor
     * destroyed, and any other context counts as valid.
     */
    private boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    private void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        // Refuses a second show while this fragment is already added or its dialog is showing, and
        // only logs the refusal.
        if (isAdded() || (getDialog() != null && getDialog().isShowing())) {
            Logger.i(getClass().getName(), "State error:InstBaseDialog isAdded or isShowing");
            return;
        }
        if (mBuilder != null) {
            Context context = mBuilder.context;
            // When the context isn't a usable FragmentActivity, or no builder is set, the call
            // does nothing and gives no error.
            if (isValidContext(context) && context instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                // The fragment tag comes from the activity's hash code, so dialogs shown from the
                // same activity share one tag.
                show(fragmentManager, String.valueOf(context.hashCode()));
            }
        }
    }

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


    public interface OnLeftClickListener {
        void onLeftClick(View v);
    }

    public interface OnMessageTipsClickListener {
        void onTipsClick(View v);
    }

    public interface OnViewCreatedListener {
        void onViewCreated(CloudSdkBaseDialog dialog, View view, Bundle savedInstanceState);
    }

    public interface OnRightClickListener {
        void onRightClick(View v);
    }


    /**
     * The view's tag holds the checked state as a Boolean; a null tag counts as unchecked, so the
     * first tap checks it and sets the checked icon, and the next tap unchecks it.
     */
    private static void chaneMessageTipsChoose(TextView rbMessage) {
        if (rbMessage == null) return;
        boolean isChooseTips = false;
        if (rbMessage.getTag() != null) {
            isChooseTips = (Boolean) rbMessage.getTag();
        }
        isChooseTips = !isChooseTips;
        if (isChooseTips) {
            rbMessage.setTag(true);
            rbMessage.setCompoundDrawables(ResourcesUtil.getMipmapDrawable(R.mipmap.icon_cloud_checked_blue),
                    null, null, null);
        } else {
            rbMessage.setTag(false);
            rbMessage.setCompoundDrawables(ResourcesUtil.getMipmapDrawable(R.mipmap.thum_circle),
                    null, null, null);
        }
    }

    private static void saveMessageTipsChoose(TextView rbMessage) {
        // Saves only when the tips line is visible and has been tapped at least once; with a null
        // tag nothing is written, so earlier saved values stay.
        if (rbMessage == null || rbMessage.getVisibility() != View.VISIBLE) return;
        boolean isChoose = false;
        if (rbMessage.getTag() != null) {
            isChoose = (Boolean) rbMessage.getTag();
            CloudSdkDialogUtil.setDownloadSetting();
            CloudSdkDialogUtil.setBackUpSetting();
            // The same checked state is written under both keys.
            SharePreferencesUtil.putBoolean("flag_mcs_sdk_download_setting", isChoose);
            SharePreferencesUtil.putBoolean("flag_mcs_sdk_backup_setting", isChoose);
        }
    }
}
