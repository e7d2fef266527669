/*
 * Copies three drawable ids from the generated R class into constants named exactly like the
 * drawables, one to one.
 */
package com.example.myapplication.resource;

import com.torbelor.westmoney.R;

/** Drawables looked up by field name (BitmapUtils.getResourceId). */
public final class ResourceIds {
    public static final int icon_stock_top_1 = R.drawable.icon_stock_top_1;
    public static final int icon_stock_top_2 = R.drawable.icon_stock_top_2;
    public static final int icon_stock_top_3 = R.drawable.icon_stock_top_3;
}
