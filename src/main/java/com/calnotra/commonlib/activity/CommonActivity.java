package com.calnotra.commonlib.activity;

/**
 * The same screen root under the name the permit screens use.
 */
public abstract class CommonActivity extends com.calnotra.commonlib.base.CommonActivity {
}
