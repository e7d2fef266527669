/*
 * LoadSir state inflated from layout_custom; on a reload event it toasts a greeting and attaches a
 * click listener to iv_gift that toasts again.
 */
package com.calnotra.commonlib.loadsir;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.calnotra.commonlib.R;
import com.kingja.loadsir.callback.Callback;

public class CustomCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_custom;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        Toast.makeText(context.getApplicationContext(), "Hello buddy, how r u! :p"
                , Toast.LENGTH_SHORT).show();

        view.findViewById(R.id.iv_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context.getApplicationContext(), "It's your gift! :p"
                        , Toast.LENGTH_SHORT).show();
            }
        });

        // Returning true tells LoadSir the event was handled here, and each reload replaces the
        // earlier iv_gift listener.
        return true;
    }
}
