/*
 * Builds a dialog-style options picker over a list of phone types. The finish button pushes the
 * current selection to the select listener, which writes the chosen type's phoneType into the
 * given text view, and both buttons dismiss the dialog; tapping outside does not.
 */
package com.calnotra.permit.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.calnotra.permit.R;
import com.calnotra.permit.bean.PhoneTypeBean;

import java.util.List;

public class PhoneTypePicker {

    private static PhoneTypePicker instance = null;
    com.bigkoo.pickerview.view.OptionsPickerView picker;

    public com.bigkoo.pickerview.view.OptionsPickerView createPicker(Context context, final TextView tvPhoneType, final List<PhoneTypeBean> mPhoneTypes) {
        // The button handlers read this field when clicked, so they act on the picker most
        // recently built by this object.
        picker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the index in the first wheel, which matches mPhoneTypes because the
                // same list is passed to setPicker.
                PhoneTypeBean phoneType = mPhoneTypes.get(options1);
                String phoneTypeText = phoneType.getPhoneType();
                tvPhoneType.setText(phoneTypeText);
            }
        }).setLayoutRes(R.layout.pickerview_phone_type, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvFinish = (TextView) v.findViewById(R.id.tvFinish);
                TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData makes the picker call onOptionsSelect with the current index
                        // before the dialog closes.
                        picker.returnData();
                        picker.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.dismiss();
                    }
                });
            }
        })
                .setDividerColor(Color.parseColor("#EAEAEA"))
                .setSelectOptions(0)
                .setBgColor(Color.WHITE)
                .isDialog(true)
                .setOutSideCancelable(false)
                .setOutSideColor(0x88000000)
                .build();
        picker.setPicker(mPhoneTypes);

        return picker;
    }
}
