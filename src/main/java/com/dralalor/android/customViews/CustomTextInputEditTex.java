/*
 * A TextInputEditText that builds through the three superclass constructors unchanged, but whose
 * getBackground reports a drawable loaded from signup_edittext_style.
 */
package com.dralalor.android.customViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;

import com.dralalor.android.R;

public class CustomTextInputEditTex extends TextInputEditText {
    public CustomTextInputEditTex(Context context) {
        super(context);
    }

    public CustomTextInputEditTex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextInputEditTex(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Drawable getBackground() {
        // Each call loads a new drawable instance from the resource and ignores whatever
        // background was actually set on the view.
        return ContextCompat.getDrawable(getContext(), R.drawable.signup_edittext_style);
    }
}
