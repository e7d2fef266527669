/*
 * Carries one trade message: message and order ids, header and body text, a date-time string and a
 * read flag. setIsRead is the only mutator, so marking a message read changes this same object in
 * place and leaves every other field as it was.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A message of the broker stream about one order: header, body, time and read state.
 */
public class TradeMessageBean extends BaseBean {
    private String messageId;
    private String orderId;
    private String messageHeader;
    private String messageBody;
    private String dateTime;
    private boolean isRead;

    public String getMessageId() {
        return messageId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMessageHeader() {
        return messageHeader;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getDateTime() {
        return dateTime;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
