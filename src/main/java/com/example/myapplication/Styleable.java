package com.example.myapplication;

import com.torbelor.westmoney.R;

/** Styleable arrays read by index, one to one with R.styleable. */
public final class Styleable {
    public static final int[] ItiGroupView = R.styleable.ItiGroupView;
}
