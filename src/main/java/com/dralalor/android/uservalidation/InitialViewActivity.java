package com.dralalor.android.uservalidation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.dralalor.android.R;
import com.dralalor.android.uservalidation.signup.ui.CreateAccountActivity;
import com.dralalor.android.uservalidation.signup.ui.SignUpActivity;

/**
 * Landing screen of a signed-out user: Sign in opens SignUpActivity (the host of SignInFragment) and
 * Create account opens CreateAccountActivity. Both screens come back here with a new start, so this one
 * finishes as it leaves.
 */
public class InitialViewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_view);

        Button buttonSignIn = findViewById(R.id.btn_sign_in_initial_view);
        Button buttonCreateAccount = findViewById(R.id.btn_create_account_initial_view);

        buttonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InitialViewActivity.this, SignUpActivity.class));
                finish();
            }
        });
        buttonCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InitialViewActivity.this, CreateAccountActivity.class));
                finish();
            }
        });
    }
}
