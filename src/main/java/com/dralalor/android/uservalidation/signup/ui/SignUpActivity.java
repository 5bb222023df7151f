/*
 * Shows the sign-up screen by setting activity_sign_up as this activity's content view when it is
 * created.
 */
package com.dralalor.android.uservalidation.signup.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dralalor.android.R;

public class SignUpActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
    }
}
