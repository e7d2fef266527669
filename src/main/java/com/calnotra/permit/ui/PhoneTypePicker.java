package com.calnotra.permit.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.a.a.d.d;
import com.calnotra.permit.R;
import com.calnotra.permit.bean.PhoneTypeBean;

import java.util.List;

public class PhoneTypePicker {

    private static PhoneTypePicker instance = null;
    com.a.a.f.b picker;

    /**
     * The picker is kept in a field, so the Finish and Cancel handlers act on the picker last
     * built by this instance, read when the click happens.
     */
    public com.a.a.f.b createPicker(Context context, final TextView tvPhoneType, final List<PhoneTypeBean> mPhoneTypes) {
        picker = new com.a.a.b.a_2(context, new d() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                // options1 indexes mPhoneTypes, so it only stays valid while the list handed to
                // picker.a below is not changed. options2 and options3 are unused.
                PhoneTypeBean phoneType = mPhoneTypes.get(options1);
                String phoneTypeText = phoneType.getPhoneType();
                tvPhoneType.setText(phoneTypeText);
            }
        }).a(R.layout.pickerview_phone_type, new com.a.a.d.a_2() {
            @Override
            public void a(View v) {
                TextView tvFinish = (TextView) v.findViewById(R.id.tvFinish);
                TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finish calls k() before f(); Cancel below calls only f().
                        picker.k();
                        picker.f();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.f();
                    }
                });
            }
        })
                .c(Color.parseColor("#EAEAEA"))
                .d(0)
                .b(Color.WHITE)
                .b(true)
                .a(false)
                .a(0x88000000)
                .a();
        // This must be the same list the selection callback reads, so that the indexes line up.
        picker.a(mPhoneTypes);

        return picker;
    }
}
