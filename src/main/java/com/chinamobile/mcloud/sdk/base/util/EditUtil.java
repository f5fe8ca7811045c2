/*
 * Limits what a user can type into an EditText by installing two input filters. The first is a
 * length filter that truncates or rejects insertions past a maximum and shows a toast. The second
 * is a pattern filter that rejects any insertion containing a forbidden character. Android applies
 * the filters in array order, so the length filter sees the raw input first. The caller may pass a
 * watcher to hear about rejected characters.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditUtil {

    public static void limitInputText(Context context, EditText editText, int maxLength, String patternStr, final LimitInputTextWatcher patternWatcher) {
        if (TextUtils.isEmpty(patternStr)) {
            // A null or empty pattern falls back to a character class of | : \ < > / ? and their
            // full-width forms, plus angle brackets.
            patternStr = "[|:\\\\<>/?｜：？／＼〈〉＜＞]";
        }

        final String finalPatternStr = patternStr;
        InputFilter maxLengthFilter = new MyLengthFilter(context, maxLength, new MyLengthFilter.MaxLengthListener() {
            @Override
            public void onMaxLength() {
                // When the limit is hit, the cursor moves to the end of the text.
                editText.setSelection(editText.getText().length());
            }
        });

        InputFilter unchangedCharacterFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
                // The pattern is compiled again on every insertion. One match anywhere in the
                // inserted text discards the whole insertion by returning an empty string, while
                // null keeps it unchanged.
                Pattern p = Pattern.compile(finalPatternStr);
                Matcher m = p.matcher(source.toString());
                if (m.find()) {
                    if (patternWatcher != null) {
                        patternWatcher.onTextChanged();
                    }
                    return "";
                }
                return null;
            }
        };

        // setFilters replaces any filters already on the EditText, including a maxLength set
        // elsewhere.
        editText.setFilters(new InputFilter[]{maxLengthFilter, unchangedCharacterFilter});
    }

    public static class MyLengthFilter implements InputFilter {
        private int maxLength;
        private Context context;
        private MaxLengthListener maxLengthListener;

        MyLengthFilter(Context context, int maxLength, MaxLengthListener maxLengthListener) {
            this.context = context;
            this.maxLength = maxLength;
            this.maxLengthListener = maxLengthListener;
        }

        @Override
        public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
            // keep is the room left once the replaced range is removed. Example: maxLength 10, 8
            // characters present, nothing selected and 5 pasted gives keep 2, so only the first 2
            // are inserted and the tip shows.
            int keep = maxLength - (dest.length() - (destEnd - destStart));

            if (keep <= 0) {
                showReachTheLimitTip();
                return ""; // reached max length
            } else if (keep >= sourceEnd - sourceStart) {
                return null; // keep original
            } else { // truncate the string which exceed the limitation
                showReachTheLimitTip();
                keep += sourceStart;
                // If the cut would split a surrogate pair, step back one char; if that leaves
                // nothing, insert nothing.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == sourceStart) {
                        return "";
                    }
                }
                return source.subSequence(sourceStart, keep);
            }
        }

        public int getMax() {
            return maxLength;
        }

        private void showReachTheLimitTip() {
            // Runs on every rejected or truncated insertion, then notifies the listener if one was
            // given.
            Toast.makeText(context, "输入字数超过限制", Toast.LENGTH_SHORT).show();
            if (maxLengthListener != null) {
                maxLengthListener.onMaxLength();
            }
        }

        interface MaxLengthListener {
            void onMaxLength();
        }
    }

    public interface LimitInputTextWatcher {
        void onTextChanged();
    }
}
