package com.example.myapplication.base.activity;

/**
 * Same lifecycle as BaseActivity (initViews / initDatas, ARouter injection); kept under the name
 * its screen extends.
 */
public abstract class BaseActivity3 extends BaseActivity {
}
