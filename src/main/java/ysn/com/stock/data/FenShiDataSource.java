/*
 * Supplies FenShiPoint data, a last-close price and a total count.
 */
package ysn.com.stock.data;

import java.util.List;

public interface FenShiDataSource {

    List<? extends FenShiPoint> getFenShiData();

    float getFenShiLastClose();

    int getTotalCount();
}
