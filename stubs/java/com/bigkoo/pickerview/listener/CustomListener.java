// Stands in for Android-PickerView's CustomListener: binds the caller's own top bar layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
