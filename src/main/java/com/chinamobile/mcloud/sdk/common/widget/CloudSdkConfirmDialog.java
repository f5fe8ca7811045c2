/*
 * Shows a confirm dialog with an optional icon, title and message and one or two buttons. The
 * chained setters only store values in fields. refreshView copies those fields into the views; it
 * runs once in onCreate and again after every show, so changes made between shows appear on the
 * next show. getLayoutId picks the layout from the Style passed at construction. Either button
 * notifies the optional OnClickBottomListener and then dismisses.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.common.R;

public class CloudSdkConfirmDialog extends Dialog {
    protected Button negtiveBn;
    protected Button positiveBn;
    protected TextView messageTv;
    protected String message;
    protected TextView titleTv;
    private ImageView imageIv;
    /**
     * -1 is the sentinel for "no icon"; any other value is shown above the title.
     */
    protected int imageResId = -1;
  
    protected String title;
    protected String positive;
    protected String negtive;
    private View columnLineView;
    public OnClickBottomListener onClickBottomListener;
    private boolean isSingle = false;
    /**
     * 是否设置单行居中显示
     */
    private boolean isMessageSingleLineMiddle = false;

    /**
     * Read only by getLayoutId during onCreate, so it must be chosen before the dialog is first
     * shown.
     */
    protected Style layoutStyle = Style.STYLE_BLACK;

    public CloudSdkConfirmDialog(Context context) {
        super(context, R.style.CustomConfirmDialog);
    }

    public CloudSdkConfirmDialog(Context context, Style layoutStyle){
        super(context, R.style.CustomConfirmDialog);
        this.layoutStyle = layoutStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Taps outside the window do not dismiss. The back key is not affected here.
        setCanceledOnTouchOutside(false);
        // initView must run first, because refreshView and initEvent dereference the views it
        // finds.
        initView();
        refreshView();
        initEvent();
    }

    /**
     * Protected so subclasses can supply their own layout. That layout must still contain every id
     * that initView looks up.
     */
    protected int getLayoutId(){
        int layoutId;
        switch (layoutStyle){
            case STYLE_GRAY:
                layoutId = R.layout.widget_cloud_dialog_confirm_style_gray;
                break;
            case STYLE_BLACK:
            default:
                layoutId = R.layout.widget_cloud_dialog_confirm;
                break;
        }
        return layoutId;
    }

    protected void initEvent() {
        // The listener is called before dismiss, and the dialog is dismissed even when no listener
        // is set.
        positiveBn.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
            dismiss();
        });

        negtiveBn.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            }
            dismiss();
        });
    }

    protected void refreshView() {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // An empty message leaves whatever text the view already holds, whether from the layout or
        // an earlier show.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        //设置单行居中显示
        if (isMessageSingleLineMiddle) {
            messageTv.setSingleLine(true);
            messageTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }

        // A null or empty label falls back to the built-in default text; the same applies to the
        // negative button below.
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("确定");
        }
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("取消");
        }
        
        if(imageResId != -1){
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        }else{
            imageIv.setVisibility(View.GONE);
        }

        // Single mode hides both the negative button and the divider between the buttons, leaving
        // only the positive button.
        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        }else{
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    protected void initView() {
        negtiveBn = (Button) findViewById(R.id.negtive);
        positiveBn = (Button) findViewById(R.id.positive);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        imageIv = (ImageView) findViewById(R.id.image);
        columnLineView = findViewById(R.id.column_line);
    }

    /**
     * Like the other setters, this only stores the value and returns this for chaining.
     */
    public CloudSdkConfirmDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public CloudSdkConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }
    public CloudSdkConfirmDialog setMessageSingleLineMiddle() {
        this.isMessageSingleLineMiddle = true;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CloudSdkConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public CloudSdkConfirmDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public CloudSdkConfirmDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    /**
     * 单个button居中显示
     * @param single
     */
    public CloudSdkConfirmDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    /**
     * Title 上面的图标
     * @param imageResId
     */
    public CloudSdkConfirmDialog setImageResId(int imageResId) {
        // Pass -1 to hide the icon on the next refresh.
        this.imageResId = imageResId;
        return this;
    }

    public interface OnClickBottomListener {
        /**
         * positive event
         */

        void onPositiveClick();

        /**
         * negtive event
         */

        void onNegtiveClick();
    }

    public enum Style{
        STYLE_GRAY,
        STYLE_BLACK
    }
}
