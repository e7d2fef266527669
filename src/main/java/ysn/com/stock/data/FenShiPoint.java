package ysn.com.stock.data;

/**
 * Implemented by the entries that FenShiDataSource.getFenShiData() returns.
 */
public interface FenShiPoint {
    /**
     * @return 该点对应的时间
     */
    String getFenShiTime();

    /**
     * @return 该点对应的价格
     */
    float getFenShiPrice();
}
