/*
 * Adds nothing to DialogShower; DialogManagerImpl.setMessage returns it for chaining.
 */
package com.calnotra.commonlib.dialog.manager;

import com.calnotra.commonlib.dialog.DialogShower;

public abstract interface DialogManager
  extends DialogShower
{
}
