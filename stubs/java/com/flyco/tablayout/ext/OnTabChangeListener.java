// Stands in for the FlycoTabLayout fork's tab-change listener (absent from the served 3.0.0).
package com.flyco.tablayout.ext;

public interface OnTabChangeListener {
    void onTabChange(int position);
}
