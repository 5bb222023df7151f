/*
 * A TextInputLayout that builds through the superclass constructors, but whose getBackground
 * reports the signup_text_input_style drawable, the same resource CustomTextInput returns.
 */
package com.dralalor.android.customViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.dralalor.android.R;

public class CustomTextInputLayout extends TextInputLayout {
    public CustomTextInputLayout(Context context) {
        super(context);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Drawable getBackground() {
        // A new drawable is loaded on each call, and any background set on the view is not what
        // this method returns.
        return ContextCompat.getDrawable(getContext(), R.drawable.signup_text_input_style);
    }
}
