/*
 * Static helpers that fill stock text views with a label, the code or the name chosen by locale,
 * and the percent change of the last price against the previous close.
 */
package com.example.myapplication.main.home.view2;

import android.widget.TextView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.view.SaxoTextView;

public class StockViewBinder {


    public static void bindStockWithPercent(StockBean stock, TextView tvCode, MyTextView tvPrice){
        // A null stock leaves the views unchanged.
        if(stock != null){
            tvCode.setText(StockConfig.isChineseLocale() ? stock.getStockCode() : stock.getStockName());
            // Percent change is (LP - PC) / PC * 100; e.g. LP 10.5 and PC 10.0 give 5.0.
            tvPrice.setDoubleWithSignAndSuffix(((stock.getLP() - stock.getPC())/stock.getPC()) * 100, 2, true, "%");
        }
    }

    public static void bindStockWithSaxoPercent(StockBean stock, TextView tvCode, SaxoTextView tvPrice){
        if(stock != null){
            tvCode.setText(StockConfig.isChineseLocale() ? stock.getStockCode() : stock.getStockName());
            tvPrice.setSignedText(((stock.getLP() - stock.getPC())/stock.getPC()) * 100, 2, true, "%");
        }
    }

    public static void bindStockPercent(StockBean stock, MyTextView tvPrice){
        if(stock != null){
            double percent = ((stock.getLP() - stock.getPC())/stock.getPC()) * 100;
            // Here the label and the percent go to one view in a single call.
            tvPrice.setLabelValueText(StockConfig.isChineseLocale() ? stock.getStockCode() : stock
                .getStockName(), percent, 2,true,  "%");
        }
    }

}
