package com.dralalor.android.uservalidation.signup.ui;

import android.os.Bundle;

import b.b.k.j;

import com.dralalor.android.R;

/**
 * Sets only the sign-up layout and keeps no state of its own.
 */
public class SignUpActivity extends j {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
    }
}
