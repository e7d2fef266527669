/*
 * Compound view that inflates the permit_s_findpwd_view layout into itself from either
 * constructor, so it can be built in code or declared in XML.
 */
package com.calnotra.permit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotra.permit.R;

public class CustomPwdView extends RelativeLayout {

    public CustomPwdView(Context context) {
        super(context);
        initView(context);
    }

    public CustomPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // With this as root, the layout becomes this view's children and the return value is this
        // view, so the lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.permit_s_findpwd_view, this);

        ImageView imageView=view.findViewById(R.id.permit_s_pwd_view_iv);
        TextView textView=view.findViewById(R.id.permit_s_pwd_view_tv);
        RelativeLayout relativeLayout=view.findViewById(R.id.permit_s_pwd_view_rl);
    }

}
