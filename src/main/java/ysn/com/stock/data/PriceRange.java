/*
 * Tracks a running min and max of prices. reset seeds both with one price and update moves them
 * outward. range is only stored, so computeRange must run after the last update or set before
 * getRange is read.
 */
package ysn.com.stock.data;

public class PriceRange {
    private float max;
    private float min;
    private float range;

    public void computeRange() {
        // For example, min 10 and max 12.5 give a range of 2.5.
        range = max - min;
    }

    public void reset(float price) {
        this.min = price;
        this.max = price;
    }

    public void update(float... price) {
        int length = price.length;
        for (int i = 0; i < length; i++) {
            float value = price[i];
            if (max < value) {
                max = value;
            } else if (min > value) {
                min = value;
            }
        }
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getRange() {
        return range;
    }

}
