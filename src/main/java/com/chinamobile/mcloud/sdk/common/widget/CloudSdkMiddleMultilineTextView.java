/*
 * Draws single-line text with a middle ellipsis and adds two features in onMeasure, after the
 * superclass has laid out the text. With setMaxEnable(true) and more than one max line, it cuts
 * the middle out of text that does not fit and puts " ... " in its place. Otherwise, when a
 * keyword set by setTextWithKeyword appears in the text, it colors that keyword red. init runs in
 * the constructor, so changes to the middle-ellipsis and single-line flags made later do not
 * reapply those settings. Any exception during this work falls back to single-line middle
 * ellipsis.
 */
package com.chinamobile.mcloud.sdk.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

public class CloudSdkMiddleMultilineTextView extends androidx.appcompat.widget.AppCompatTextView {
    public static final String TAG = CloudSdkMiddleMultilineTextView.class.getSimpleName();
    private String SYMBOL = " ... ";
    /**
     * Subtracted from the visible length in onMeasure so that the trimmed text plus this marker
     * fits in the space that was visible.
     */
    private final int SYMBOL_LENGTH = SYMBOL.length();
    private String mKeyword = "";
    private boolean maxEnable = false;
    private boolean ellipsizeMiddleEnable = true;
    private boolean singleLineEnable = true;
    /**
     * Mirrors the value given to setMaxLines so getVisibleLength can tell how many lines are
     * shown.
     */
    private int maxLines = 1;

    public CloudSdkMiddleMultilineTextView(Context context) {
        super(context);
        init();
    }

    public CloudSdkMiddleMultilineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CloudSdkMiddleMultilineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        if (ellipsizeMiddleEnable)
            //设置省略位置为中间省略
            setEllipsize(TextUtils.TruncateAt.MIDDLE);
        if (singleLineEnable)
            setSingleLine(true);
    }

    public void setEllipsizeMiddleEnable(boolean ellipsizeMiddleEnable) {
        this.ellipsizeMiddleEnable = ellipsizeMiddleEnable;
    }

    public void setSingleLineEnable(boolean singleLineEnable) {
        this.singleLineEnable = singleLineEnable;
    }

    /**
     * Needs getLayout to be non-null, so it is only called after super.onMeasure.
     */
    private int getVisibleLength() {
        int start = getLayout().getLineStart(0);
        // Measures characters from line 0 through line min(lineCount - 1, maxLines - 1); with 3 max
        // lines this is lines 0 to 2.
        int end = getLayout().getLineEnd(Math.min(getLineCount() - 1, maxLines - 1));
        String substring = getText().toString().substring(start, end);
        return substring.length();
    }

    private void handleSpan(String origin) {
        Layout layout = getLayout();
        int ellipsisStart = layout.getEllipsisStart(0);
        int keywordStart = origin.toLowerCase().indexOf(mKeyword.toLowerCase());
        int skippedCount = layout.getEllipsisCount(0);
        int spanStart = keywordStart;
        if (skippedCount > 0 && keywordStart <= ellipsisStart + skippedCount) {
            spanStart = Math.min(ellipsisStart, keywordStart);
        }
        int keywordLength = mKeyword.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(origin);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), spanStart, keywordStart + keywordLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableStringBuilder);
    }

    private String smartTrim(String text, int showLength) {
        if (text == null) return null;
        if (showLength < 1) return text;
        if (text.length() <= showLength) return text;
        // A length of 1 leaves room for no characters on each side, so the platform's single-line
        // middle ellipsis is used instead.
        if (showLength == 1) {
            setSingleLine();
            setEllipsize(TextUtils.TruncateAt.MIDDLE);
            return text;
        }
        // Cuts the middle: for 20 characters and showLength 10, start is 10, s is 10 and temp is
        // 5, so characters 0-4, then " ... ", then characters 15-19 remain.
        int start = (int) Math.ceil(text.length() / 2);
        int s = text.length() - showLength;
        int temp = (int) Math.ceil(s / 2);
        text = text.substring(0, Math.min(start - temp, text.length())) + SYMBOL + text.substring(Math.min(start + s - temp, text.length()));
        Log.i(TAG, "smartTrim: " + text);
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so that the layout and line count read below exist.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            String origin = getText().toString();
            if (maxEnable && maxLines > 1) {
                int textLength = getText().length();
                int visibleLen = getVisibleLength();
                if (textLength > visibleLen) {
                    //重置省略后的字符串内容
                    setText(smartTrim(getText().toString(), visibleLen - SYMBOL_LENGTH));
                }
                // Returns here, so in max mode the keyword is never highlighted.
                return;
            }
            //是否设置了关键字
            if (!TextUtils.isEmpty(mKeyword) && origin.contains(mKeyword)) {
                handleSpan(origin);
            }

        } catch (Exception e) {
            // A failure, such as an index past the text end, switches to single-line middle
            // ellipsis and sets the same text again.
            setSingleLine();
            setEllipsize(TextUtils.TruncateAt.MIDDLE);
            //重新赋值
            setText(getText());
        }
    }

    public void setMaxEnable(boolean maxEnable) {
        this.maxEnable = maxEnable;
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        this.maxLines = maxlines;
    }

    /**
     * The keyword is stored before setText so that the measure pass caused by the new text can see
     * it.
     */
    public void setTextWithKeyword(String keyword, String orignText) {
        //设置关键字
        mKeyword = keyword;
        //设置最终显示的文字
        setText(orignText);
    }
}
