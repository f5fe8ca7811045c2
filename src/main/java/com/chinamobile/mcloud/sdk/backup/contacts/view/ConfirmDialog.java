/*
 * Shows a two-button confirmation dialog built from an inflated layout, with setters that fill in
 * its title, message, tips and button labels. The layout is inflated in the constructor, so
 * setters that look views up through view work before the dialog is shown. The button fields, by
 * contrast, are assigned only in init, which onCreate runs on the first show. Clicking a button
 * disables it, invokes the matching callback and dismisses the dialog. isRightConfirm decides
 * which button means submit.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.backup.R;

public class ConfirmDialog extends Dialog {

    private Context mContext;
    private DialogCallback callback;
    private DialogSureCallback sureCallback;

    /**
     * When false, onKeyDown withholds key presses from Dialog's default handling, so the back key
     * does not close the dialog.
     */
    private boolean canBack = true;
    /**
     * With the default true, the left button calls submit and the right button calls cancel; false
     * swaps them.
     */
    private boolean isRightConfirm = true;
    private Button btnleft;
    private Button btnRigth;

    private View view;

    public ConfirmDialog(Context context) {
        super(context);
        mContext = context;
        view = View.inflate(mContext, R.layout.layout_context_dialog, null);
        setCanceledOnTouchOutside(false);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        view = View.inflate(mContext, R.layout.layout_context_dialog, null);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Inflates the given layout instead of the default one, so that layout must contain the ids
     * used by init and the setters. Unlike the other constructors, it leaves touch-outside
     * cancelling at the Dialog default.
     */
    public ConfirmDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        mContext = context;
        view = View.inflate(mContext, layoutId, null);
    }

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    public void setRightConfirm(boolean isRightConfirm) {
        this.isRightConfirm = isRightConfirm;
    }

    /**
     * Portrait is judged by comparing the display width to the height, so a square screen counts
     * as landscape.
     */
    public boolean isPortrait() {
        DisplayMetrics d = mContext.getApplicationContext().getResources().getDisplayMetrics();
        return d.widthPixels < d.heightPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager m = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        Display d = m.getDefaultDisplay();
        if (isPortrait()) {
            // Multiplying before dividing keeps integer precision: a portrait display 1080 pixels
            // wide gives 1080 * 203 / 240 = 913 pixels.
            params.width = d.getWidth() * 203 / 240;
        } else {
            // A landscape display 2340 pixels wide gives 2340 * 123 / 240 = 1199 pixels.
            params.width = d.getWidth() * 123 / 240;
        }
        // init has to run after setContentView because it finds the buttons through the dialog's
        // window.
        setContentView(view, params);
        init(view);
    }

    public View getView() {
        return view;
    }

    /**
     * For this setter and the next, color is a colour resource id resolved through the context.
     * Before the dialog has been created the button fields are null, and the call does nothing.
     */
    public void setLeftBtnTextColor(int color) {
        if (btnRigth != null) {
            btnRigth.setTextColor(mContext.getResources().getColor(color));
        }
    }

    public void setRightBtnTextColor(int color) {
        if (btnleft != null) {
            btnleft.setTextColor(mContext.getResources().getColor(color));
        }
    }

    public void init(View view) {
        btnleft = (Button) this.findViewById(R.id.bn_left);
        btnRigth = (Button) this.findViewById(R.id.bn_right);

        btnleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the button first stops a quick second tap from firing the callbacks
                // again before the dismiss. show turns it back on.
                btnleft.setClickable(false);
                if (callback != null)
                    if (isRightConfirm)
                        callback.submit();
                    else
                        callback.cancel();
                // The sure callback fires from the left button alongside any DialogCallback,
                // whatever isRightConfirm says.
                if (sureCallback != null) {

                    sureCallback.submit();
                }
                if (ConfirmDialog.this.isShowing()) {
                    ConfirmDialog.this.dismiss();
                }
            }
        });

        btnRigth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnRigth.setClickable(false);
                if (callback != null)
                    if (isRightConfirm)
                        callback.cancel();
                    else
                        callback.submit();
                if (ConfirmDialog.this.isShowing()) {
                    ConfirmDialog.this.dismiss();
                }
            }
        });

        // This is read only once, when onCreate runs init, so setSureCallback has to come before
        // the first show for the right button to be hidden.
        if (sureCallback != null) {
            btnRigth.setVisibility(View.GONE);
        }

    }

    /**
     * Adds cancel to the inherited submit, so one object can handle both buttons.
     */
    public interface DialogCallback extends DialogSureCallback {
        void cancel();
    }

    public interface DialogSureCallback {
        void submit();
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setSureCallback(DialogSureCallback callback) {
        this.sureCallback = callback;
    }


    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, which assigns the button fields, so they are
        // set by this point. Re-enabling them lets a dialog that is shown again after a dismiss
        // respond to clicks.
        btnleft.setClickable(true);
        btnRigth.setClickable(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (canBack) {
            return super.onKeyDown(keyCode, event);
        }
        else {
            return false;
        }
    }

    /**
     * A type of 0 targets the right button and any other value targets the left. shown is a View
     * visibility constant such as View.GONE.
     */
    public void setButtonShow(int type, int shown) {

        if (type == 0) {
            if (btnRigth != null) {
                btnRigth.setVisibility(shown);
            }
        } else {
            if (btnleft != null) {
                btnleft.setVisibility(shown);
            }
        }
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored and leave the title row as it was.
        if (TextUtils.isEmpty(title)) {
            return;
        }

        if (view.findViewById(R.id.rl_title).getVisibility() == View.GONE) {
            view.findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
        }
        TextView dialogTitle = (TextView) view.findViewById(R.id.tv_header_title);
        dialogTitle.setText(title);
    }

    public void setTitleColor(int color) {
        TextView dialogTitle = (TextView) view.findViewById(R.id.tv_header_title);
        dialogTitle.setTextColor(color);
    }

    public void setContentColor(int color) {
        TextView dialogTitle = (TextView) view.findViewById(R.id.tv_dialog_text);
        dialogTitle.setTextColor(color);
    }

    public void setContentText(String contentText) {
        String filename = contentText;
        // Text of 25 or more characters is cut to its first 22 plus "...". A 30-character name
        // therefore becomes 25 characters, while a 24-character name stays whole.
        if (contentText.length() >= 25) {
            filename = contentText.substring(0, 22) + "...";
        }
        TextView dialogContent = (TextView) view.findViewById(R.id.tv_dialog_text);
        // The name is placed inside a fixed sentence as a coloured span, and the result is parsed
        // as HTML.
        dialogContent.setText(Html.fromHtml("资料<font color=#5e88ff>" + filename + "</font>即将恢复到手机？"));
    }

    public void setText(String text) {
        TextView dialogContent = (TextView) view.findViewById(R.id.tv_dialog_text);
        dialogContent.setText(text);
    }

    public void hideText() {
        ((TextView) view.findViewById(R.id.tv_dialog_text)).setVisibility(View.GONE);
    }

    /**
     * size is in sp, the TextView default unit, and color is a colour int. setTextAndSet takes the
     * size in pixels instead.
     */
    public void setText(String text, float size, int color) {
        TextView contentText = (TextView) view.findViewById(R.id.tv_dialog_text);
        contentText.setText(text);
        contentText.setTextSize(size);
        contentText.setTextColor(color);
    }

    public void setTextAndSet(String text, float size, int color) {
        TextView contentText = (TextView) view.findViewById(R.id.tv_dialog_text);
        contentText.setText(text);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        contentText.setTextColor(color);
    }

    public void setTips(String text) {
        TextView contentTips = (TextView) view.findViewById(R.id.tv_dialog_tips);
        if (!TextUtils.isEmpty(text)) {
            contentTips.setText(text);
            contentTips.setVisibility(View.VISIBLE);
        } else {
            contentTips.setVisibility(View.GONE);
        }
    }

    /**
     * Here color is a resource id and size is in pixels, and the tips line is made visible even
     * when the text is empty.
     */
    public void setTips(String text, int color, float size) {
        TextView contentTips = (TextView) view.findViewById(R.id.tv_dialog_tips);
        contentTips.setText(text);
        contentTips.setTextColor(mContext.getResources().getColor(color));
        contentTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        contentTips.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the overload above, color is a colour int and comes after size.
     */
    public void setTipsAndSet(String text, float size, int color) {
        TextView contentTips = (TextView) view.findViewById(R.id.tv_dialog_tips);
        contentTips.setText(text);
        contentTips.setTextColor(color);
        contentTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        contentTips.setVisibility(View.VISIBLE);
    }

    /**
     * color is a resource id, and the tips line is made visible even when the text is empty.
     */
    public void setTipsInstall(String text, int color) {
        TextView contentTips = (TextView) view.findViewById(R.id.tv_dialog_tips);
        contentTips.setText(text);
        contentTips.setTextColor(mContext.getResources().getColor(color));
        contentTips.setVisibility(View.VISIBLE);
    }

    public void setTipsPath(String text) {
        TextView contentTips = (TextView) view.findViewById(R.id.tv_dialog_tips_path);
        contentTips.setText(text);
        contentTips.setVisibility(View.VISIBLE);
    }

    public void setTextSize(int textsize) {
        TextView contentText = (TextView) view.findViewById(R.id.tv_dialog_text);
        // A dimension resource id is converted to pixels and applied as a pixel size.
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(textsize));
    }

    /**
     * Button labels are set by looking the buttons up in the inflated layout, so this setter and
     * the others like it work before the first show.
     */
    public void setLeftBtn(String leftString) {
        Button leftBtn = (Button) view.findViewById(R.id.bn_left);
        leftBtn.setText(leftString);
    }

    public void setLeftBtnAndSet(String leftString, float size) {
        Button leftBtn = (Button) view.findViewById(R.id.bn_left);
        leftBtn.setText(leftString);
        leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }


    public void setRigthBtn(String rigthString) {
        Button rigthBtn = (Button) view.findViewById(R.id.bn_right);
        rigthBtn.setText(rigthString);
    }

    public void setRigthBtnAndSet(String rigthString, float size) {
        Button rigthBtn = (Button) view.findViewById(R.id.bn_right);
        rigthBtn.setText(rigthString);
        rigthBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * The title row and its divider are hidden or shown together.
     */
    public void setNoTitleMode(boolean flag) {
        if (flag) {
            view.findViewById(R.id.rl_title).setVisibility(View.GONE);
            view.findViewById(R.id.vDivider1).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
            view.findViewById(R.id.vDivider1).setVisibility(View.VISIBLE);
        }
    }

    public void setDividerVisible(boolean flag) {
        if (flag) {
            view.findViewById(R.id.vDivider1).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.vDivider1).setVisibility(View.GONE);
        }
    }

    /**
     * type is a View visibility constant applied directly to the tips line.
     */
    public void setTips(int type) {
        TextView tips = (TextView) view.findViewById(R.id.tv_dialog_tips);
        tips.setVisibility(type);
    }
}
