/*
 * Holds one price series with its labels and times. setData derives a padded five-line value axis
 * from the prices and an optional reference price. Time lookups find the series indices of an open
 * point and a close point. Views read minValue, valueSpan and getPrice to map prices onto the
 * chart.
 */
package ysn.com.stock.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ysn.com.stock.data.FenShiPoint;

public class FenShiDataManager {

    private int selectedIndex = -1;

    private FenShiPoint openPoint;
    private FenShiPoint closePoint;

    public List<Float> prices = new ArrayList<>();
    public List<Float> axisValues = new ArrayList<>();
    public float maxValue;
    public float minValue;
    public float valueSpan;
    public float midValue;
    public float referencePrice = -0.f;

    public List<String> labels = new ArrayList<>();

    public List<String> times = new ArrayList<>();

    public void setReferencePrice(float referencePrice) {
        this.referencePrice = referencePrice;
    }

    public void setAveragePrice(float averagePrice) {
        setReferencePrice(averagePrice);
    }

    /** The last traded point (price and time) to highlight, and the points a full session has. */
    public Object lastPoint;
    public int allPoint;

    public void setLastPoint(Object lastPoint) {
        this.lastPoint = lastPoint;
    }

    public void setAllPoint(int allPoint) {
        this.allPoint = allPoint;
    }

    public void setTimes(List<String> times) {
        this.times = times;
    }

    /**
     * Expects times sorted ascending by String comparison, so every entry needs one fixed-width
     * format. Returns i where times[i] < opentime <= times[i+1]. It returns 0 for a time at or
     * before the first entry, the last index for a time after every entry or for a one-element
     * list, and -1 for an empty time or an empty list. With times 09:30, 09:31, 09:32, the input
     * 09:32 gives 1.
     */
    public int findIndex(String opentime)
    {
        if(!TextUtils.isEmpty(opentime) && times.size()>0) {
            for (int i = 0; i < times.size(); i++) {
                int j = i + 1;
                if (j == times.size()) {
                    return times.size() - 1;
                }
                if (opentime.compareTo(times.get(i)) <= 0) {
                    return 0;
                }
                if (opentime.compareTo(times.get(i)) > 0 && opentime.compareTo(times.get(j)) <= 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    public Float getPrice(int i)
    {
        return prices.get(i);
    }


    /**
     * Both lists are stored before the null check, so null prices set the series to null but keep
     * the old axis fields. An empty list makes Collections.max throw NoSuchElementException.
     */
    public void setData(List<Float> prices, List<String> labels) {
        this.prices = prices;
        this.labels = labels;

        if (prices == null) {
            return;
        }

        final float _maxValue;
        final float _minValue;

        if (referencePrice > 0) {
            _maxValue = Math.max(Collections.max(prices), referencePrice);
            _minValue = Math.min(Collections.min(prices), referencePrice);
        } else {
            _maxValue = Collections.max(prices);
            _minValue = Collections.min(prices);
        }

        // Equal extremes would give a zero span, so a flat series is stretched; a constant price
        // of 10 becomes a range from 8 to 12.5.
        if (_maxValue == _minValue) {
            maxValue = _maxValue * 1.25f;
            minValue = _minValue / 1.25f;
        } else {
            maxValue = _maxValue;
            minValue = _minValue;
        }

        midValue = (maxValue + minValue) / 2;
        // The axis spans 4 units of range/3.33, which widens the range by about 20 percent with
        // equal padding above and below. For example, min 9 and max 11 give a unit of about 0.6
        // and lines near 8.8, 9.4, 10, 10.6 and 11.2.
        float unit = Math.abs(minValue - maxValue) / 3.33f;
        axisValues.clear();
        axisValues.add(midValue - unit * 2);
        axisValues.add(midValue - unit);
        axisValues.add(midValue);
        axisValues.add(midValue + unit);
        axisValues.add(midValue + unit * 2);

        // The outer axis lines become the drawing bounds, so a non-flat curve stays clear of the
        // top and bottom edges.
        maxValue = axisValues.get(axisValues.size() - 1);
        minValue = axisValues.get(0);
        valueSpan = maxValue - minValue;
    }

    public void setOpenPoint(FenShiPoint openPoint) {
        this.openPoint = openPoint;
    }

    public void setClosePoint(FenShiPoint closePoint) {
        this.closePoint = closePoint;
    }

    public boolean hasData() {
        return !prices.isEmpty();
    }

    public int size() {
        return prices.size();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public float getReferencePrice() {
        return referencePrice;
    }

    public int getOpenIndex()
    {
        if(openPoint==null)
        {
            return -1;
        }
        return findIndex(openPoint.getFenShiTime());
    }

    public int getCloseIndex()
    {
        if(closePoint==null)
        {
            return -1;
        }
        return findIndex(closePoint.getFenShiTime());
    }

    public FenShiPoint getOpenPoint() {
        return openPoint;
    }

    public FenShiPoint getClosePoint() {
        return closePoint;
    }
}
