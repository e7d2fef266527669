/*
 * Supplies a title and selected and unselected icon ids to the FlycoTabLayout tab bar through
 * CustomTabEntity.
 */
package com.example.myapplication.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    public String title;
    public int unSelectedIcon;
    public int selectedIcon;

    /**
     * Sets only the title; both icon ids stay 0 unless the public fields are assigned.
     */
    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
