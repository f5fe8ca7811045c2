package com.chinamobile.mcloud.sdk.backup.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check box with a third state, "some chosen" (state null), drawn as a faded tick.
 */
public class IndeterminateCheckBox extends CheckBox {
    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** null for "some chosen", else chosen or not. */
    public void setState(Boolean state) {
        if (state == null) {
            // Check first, then fade: setChecked resets alpha to 1, so the reverse order would
            // lose the faded look.
            setChecked(true);
            setAlpha(0.5f);
        } else {
            setChecked(state);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Any checked change, a tap included, leaves the third state.
        setAlpha(1f);
    }
}
