/*
 * Builds, in code, a horizontal row of two phone-type EditText fields. The region code field is
 * sized to its content, and the number field takes the remaining width. Most setters apply the
 * same styling to both fields. setHint reaches only the number field, so the region code keeps its
 * plus hint.
 */
package com.zalsatix.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A phone number input: a region code part beside the number field.
 */
public class CompoundPhoneNumberLayout extends LinearLayout {
    private final EditText regionCode;
    private final EditText number;

    public CompoundPhoneNumberLayout(Context context) {
        this(context, null);
    }

    public CompoundPhoneNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The children are created here rather than inflated, so getChildAt(0) is the region code
        // and getChildAt(1) is the number, an order that FieldTest relies on.
        regionCode = new EditText(context);
        regionCode.setInputType(InputType.TYPE_CLASS_PHONE);
        regionCode.setHint("+");
        number = new EditText(context);
        number.setInputType(InputType.TYPE_CLASS_PHONE);
        addView(regionCode, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A width of 0 with weight 1 makes the number field fill whatever width the region code
        // leaves.
        addView(number, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setHint(CharSequence hint) {
        number.setHint(hint);
    }

    public void setHintTextColor(int color) {
        regionCode.setHintTextColor(color);
        number.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        regionCode.setTextColor(color);
        number.setTextColor(color);
    }

    /**
     * Tints the underline of both parts.
     */
    public void setBaseColor(int color) {
        // Each field gets its own ColorStateList holding the single color for every state.
        regionCode.setBackgroundTintList(ColorStateList.valueOf(color));
        number.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setFont(Typeface typeface) {
        regionCode.setTypeface(typeface);
        number.setTypeface(typeface);
    }
}
