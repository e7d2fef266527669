/*
 * Callback that receives the AreaItem of a row clicked in either adapter.
 */
package com.calnotra.commonlib.widget.area.listener;

import com.calnotra.commonlib.widget.area.model.AreaItem;

public interface AreaItemListener {
    void onItemClick(AreaItem areaItem);

}
