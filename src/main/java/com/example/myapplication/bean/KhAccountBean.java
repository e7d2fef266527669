package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A broker account of the session: its key (sent as the Account header) and currency.
 */
public class KhAccountBean extends BaseBean {
    private String accountKey;
    private String currency;

    public String getAccountKey() {
        return accountKey;
    }

    public String getCurrency() {
        return currency;
    }
}
