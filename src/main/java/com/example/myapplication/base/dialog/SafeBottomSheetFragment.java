/*
 * A bottom sheet dialog fragment whose show override first commits a transaction removing this
 * instance from the given manager and then shows it, with any exception printed and swallowed.
 */
package com.example.myapplication.base.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SafeBottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // The removal is committed before super.show adds the fragment under the tag, so a
            // failure in either step lands in the catch below.
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
