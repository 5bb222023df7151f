/*
 * A labelled text field made of views inflated from R.layout.customview into this LinearLayout: an
 * edit text, an error text view and a TextInputLayout parent, each exposed as a public field. The
 * constructor inflates the layout and then runs initViews, and every setter after that forwards to
 * one of those three views. initViews gives each child a random id in place of its layout id, so
 * after construction the children are reached through the fields, not by looking up R.id.etName
 * and the others.
 */
package com.dralalor.android.customViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.dralalor.android.R;

import java.util.Random;

public class CustomTextInput extends LinearLayout {
    public AppCompatEditText etName;
    public AppCompatTextView tvError;
    public TextInputLayout tvParent;

    public CustomTextInput(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout's views become children of this LinearLayout
        // itself.
        li.inflate(R.layout.customview, this, true);
        initViews();
    }




    /**
     * Returns a value from 0 to 999999 inclusive, using a new Random on each call.
     */
    private int getRandomNumber() {
        Random rand = new Random();

        int nums = rand.nextInt(1000000);
        return nums;
    }

    @Override
    public Drawable getBackground() {
        // Loads a new drawable from signup_text_input_style on every call, instead of returning
        // the background stored on the view.
        return ContextCompat.getDrawable(getContext(), R.drawable.signup_text_input_style);
    }

    public AppCompatEditText getEditText(){
        return etName;
    }

    public void initViews(){
        // All three lookups must run before the setId calls below, because after the ids change
        // these layout ids no longer find the views.
        etName = (AppCompatEditText) findViewById(R.id.etName);
        tvError = findViewById(R.id.tvError);
        tvParent = findViewById(R.id.tvParent);
        etName.setId(getRandomNumber());
        tvError.setId(getRandomNumber());
        tvParent.setId(getRandomNumber());
    }

    public void setActionNext(){
        etName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    public void setError(String error){
        tvError.setText(error);
    }

    public void setMaxLength(int length){
        // setFilters replaces every existing filter with this single length cap. For example,
        // setMaxLength(10) stops the text at 10 characters.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(length);
        etName.setFilters(filterArray);
    }

    public void setHidePassword(){
        // Masks the typed characters with the password variation but adds no visibility toggle.
        etName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }

    public void setShowPassword(){
        etName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    public void setHint(String hint){
        tvParent.setHint(hint);
    }

    public void setToggele(){
        // Sets the same masked password type as setHidePassword, then enables the parent layout's
        // visibility toggle so the user can reveal the text.
        etName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tvParent.setPasswordVisibilityToggleEnabled(true);
    }

    public void setSingleLine(){
        etName.setSingleLine(true);
    }


    public void setInputType(int type){
        // Replaces the whole input type, so this overrides any password variation set by an
        // earlier call.
        etName.setInputType(type);
    }
}
