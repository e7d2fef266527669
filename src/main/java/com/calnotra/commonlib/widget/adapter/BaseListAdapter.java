/*
 * Holds a list of items for a banner view: subclasses create each item view from a BaseBannerView
 * and bind one item to it, while a package-private listener is told when a non-empty list is set.
 */
package com.calnotra.commonlib.widget.adapter;

import android.view.View;

import java.util.List;

public abstract class BaseListAdapter<T> {

    protected List<T> items;
    private DataChangeListener dataChangeListener;

    void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    public T getItem(int i) {
        return items.get(i);
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Setting a null or empty list stores it but sends no change notice.
     */
    public void setItems(List<T> items) {
        this.items = items;
        if (items != null && items.size() != 0) {
            notifyDataChanged();
        }
    }

    void notifyDataChanged() {
        dataChangeListener.onDataChanged();
    }

    public abstract View createView(BaseBannerView banner);

    /**
     * 绑定视图和数据
     *
     * @param view     当前itemView
     * @param itemData 当前数据对象
     */
    public abstract void bindView(View view,T itemData);

    interface DataChangeListener {
        void onDataChanged();
    }
}
