/*
 * Single-method callback that receives a selected AreaModel.
 */
package com.calnotra.commonlib.widget.area.listener;

import com.calnotra.commonlib.widget.area.model.AreaModel;

public interface AreaModelListener {
    void onAreaSelected(AreaModel areaModel);
}
