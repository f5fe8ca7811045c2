/*
 * A tip dialog that cannot be cancelled, 85% of the screen wide, showing an optional title and
 * message and reporting back through one listener. Callers chain setTitleText, setContentText and
 * setConfirmListener before showing it. onCreateView inflates the layout and wires the confirm
 * button and the close icon. setUiBeforeShow then copies any non-empty title or content into the
 * views, so it relies on onCreateView having already assigned them.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.contacts.view.BaseDialog;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;

public class AccessPermissionTipDialog extends BaseDialog<AccessPermissionTipDialog> {
    private TextView titleTV, contentTV, confirmBtn;
    private ImageView closeBtn;
    private String title;
    private String content;
    private int mBgColor = Color.WHITE;
    protected int mBtnPressColor = Color.parseColor("#E3E3E3");
    private int radius;
    private ConfirmListener confirmListener;

    public AccessPermissionTipDialog(Context context) {
        super(context);
        radius = SystemUtil.dip2px(context, 5);
        widthScale(0.85f);
        // Together with setCancelable(false), this leaves the confirm button and the close icon as
        // the only ways to close the dialog. Back presses and outside taps do nothing.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public AccessPermissionTipDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public AccessPermissionTipDialog setContentText(String content) {
        this.content = content;
        return this;
    }

    public AccessPermissionTipDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_access_permission_tip, null);
        titleTV = (TextView) inflate.findViewById(R.id.tv_title);
        contentTV = (TextView) inflate.findViewById(R.id.tv_content);
        confirmBtn = (TextView) inflate.findViewById(R.id.btn_ok);
        closeBtn = (ImageView) inflate.findViewById(R.id.iv_close);
        // The listener is read when the click happens, not when the view is built, so
        // setConfirmListener still takes effect if called after inflation.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirmListener != null){
                    confirmListener.confirm(true);
                }
                dismiss();
            }
        });
        // The close icon reports confirm(true) exactly as the confirm button does, so the listener
        // receives the same value whichever one was pressed.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirmListener != null){
                    confirmListener.confirm(true);
                }
                dismiss();
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforeShow() {
        // A null or empty title leaves the layout's own text in place. The content check below
        // works the same way.
        if(!TextUtils.isEmpty(title)){
            titleTV.setText(title);
        }
        if(!TextUtils.isEmpty(content)){
            contentTV.setText(content);
        }
    }

    public interface ConfirmListener {
        void confirm(boolean isConfirm);
    }
}
