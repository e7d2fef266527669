/*
 * The plain dialog counterpart of the bottom sheet variant, with the same show override, so
 * callers can pick either base class and get identical show behaviour.
 */
package com.example.myapplication.base.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 显示前先移除自身，并忽略 show 时抛出的异常
 */
public class SafeDialogFragment extends DialogFragment {

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
