/*
 * Plain data holder for a group of stocks. A group keeps a list of Stock entries, and each entry
 * has a name, a position and a selected flag. Every field is reached only through getters and
 * setters, which do no checking.
 */
package com.example.myapplication.main.market.event;

import java.util.List;

/**
 * @description 分类分组bean
 */
public class StockGroup {

    /**
     * Null until setItems is called, so getItems returns null before that.
     */
    private List<Stock> items;

    public List<Stock> getItems() {
        return items;
    }

    public void setItems(List<Stock> items) {
        this.items = items;
    }

    /**
     * The position and selected values are whatever the caller sets. Nothing here keeps positions
     * unique or limits how many entries are selected.
     */
    public static class Stock {
        private String name;
        private int position;
        private boolean selected;

        public String getName() {
            return name;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public int getPosition() {
            return position;
        }
    }

}
