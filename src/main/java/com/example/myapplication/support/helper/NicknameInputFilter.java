package com.example.myapplication.support.helper;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * Limits a nickname field to maxLength characters (set on the field when constructed).
 */
public class NicknameInputFilter {

    public NicknameInputFilter(Context context, EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
