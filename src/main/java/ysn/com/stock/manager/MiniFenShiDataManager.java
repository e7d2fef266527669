package ysn.com.stock.manager;

import java.util.List;
import java.util.Objects;

import ysn.com.stock.data.FenShiDataSource;
import ysn.com.stock.data.FenShiPoint;
import ysn.com.stock.data.PriceRange;
import ysn.com.stock.config.MiniFenShiConfig;

public class MiniFenShiDataManager {

    /**
     * fenShi total pointCount
     */
    public int totalCount;

    /**
     * the last close point value
     */
    public float lastClose = 0.f;

    private List<? extends FenShiPoint> points;
    /**
     * the fenShi chart range
     */
    public PriceRange axisRange = new PriceRange();

    /**
     * the configuration
     */
    private MiniFenShiConfig config;

    public MiniFenShiDataManager(final MiniFenShiConfig config) {
        this.config = config;
    }

    /**
     * refresh the range
     */
    private void adjustRange() {
        //fixed aMax==aMin
        if (Objects.equals(axisRange.getMax(), axisRange.getMin())) {
            // Min is taken from the old max before max is scaled, e.g. 10 becomes 5..15. A value
            // of 0 stays flat.
            axisRange.setMin(axisRange.getMax() / 2);
            axisRange.setMax(axisRange.getMax() * 3 / 2);
        }

        //keep the last dotted line to the top or bottom
        if (config.alwaysShowDottedLine) {
            if (lastClose > axisRange.getMax()) {
                axisRange.setMax(lastClose);
            } else if (lastClose < axisRange.getMin()) {
                axisRange.setMin(lastClose);
            }
        }

        axisRange.computeRange();
    }

    /**
     * update the trend color
     */
    private void updateTrendColor() {
        if (points == null || points.isEmpty()) {
            return;
        }

        // Compared with lastClose, so load must assign lastClose before calling this.
        final float latestPrice = getLatestPrice();
        int color;
        if (latestPrice > lastClose) {
            color = config.upColor;
        } else if (latestPrice < lastClose) {
            color = config.downColor;
        } else {
            color = config.equalColor;
        }

        // The view reads extraInt as the curve stroke color and as the top color of the gradient.
        config.extraInt = color;
    }


    /**
     * get the latest price
     *
     * @return the latest price
     */
    public float getLatestPrice() {
        return getPriceAt(getLastIndex());
    }

    public float getPriceAt(int i) {
        // An index at or beyond the point count, or no loaded data, yields 0 instead of throwing.
        return i >= 0 && getPointCount() > i ? points.get(i).getFenShiPrice() : 0;
    }

    /**
     * load data
     * <b>remember refresh the view manually after load data</b>
     *
     * @param fenShiDataSource the DataSource of fenShi
     */
    public <T extends FenShiDataSource> void load(T fenShiDataSource) {
        lastClose = 0;
        points = fenShiDataSource.getFenShiData();

        // The first point seeds the range, so the source must supply at least one point.
        axisRange.reset(points.get(0).getFenShiPrice());

        for (FenShiPoint p : points) {
            axisRange.update(p.getFenShiPrice());
        }

        // Set after the range scan but before adjustRange and updateTrendColor, which both read
        // it.
        lastClose = fenShiDataSource.getFenShiLastClose();
        totalCount = fenShiDataSource.getTotalCount();

        adjustRange();
        updateTrendColor();
    }

    /**
     * the count of fenShi points
     *
     * @return the count of fenShi points
     */
    public int getPointCount() {
        if (points == null) {
            return 0;
        }

        return points.size();
    }

    /**
     * the index of last fenShi data
     *
     * @return the last fenShi index
     */
    public int getLastIndex() {
        // -1 when nothing is loaded.
        return getPointCount() - 1;
    }
}
