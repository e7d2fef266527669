/*
 * Lets a holder switch the screen that implements it into or out of edit mode.
 */
package com.example.myapplication.main.me.message;

public interface MessageEditListener {

    void setEditMode(boolean isEditMode);

}
