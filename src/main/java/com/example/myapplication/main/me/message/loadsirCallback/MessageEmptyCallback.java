/*
 * Supplies the layout resource that LoadSir shows as this callback's empty-page view.
 */
package com.example.myapplication.main.me.message.loadsirCallback;

import com.kingja.loadsir.callback.Callback;
import com.torbelor.westmoney.R;

/**
 * 消息空页
 */
public class MessageEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_message_empty;
    }
}
