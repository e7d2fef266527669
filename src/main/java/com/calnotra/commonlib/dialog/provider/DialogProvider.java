/*
 * Lets DialogManagerImpl build, animate and label any Dialog subtype without knowing its layout.
 */
package com.calnotra.commonlib.dialog.provider;

import android.app.Dialog;
import android.content.Context;

public interface DialogProvider<D extends Dialog> {
    public abstract D createDialog(Context context);

    public abstract int getAnimationRes();

    public abstract void setMessage(D dialog, CharSequence message);
}
