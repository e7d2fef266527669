/*
 * Single-method contract for anything that can put a dialog on screen.
 */
package com.calnotra.commonlib.dialog;

public interface DialogShower {
    void show();
}
