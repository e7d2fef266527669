/*
 * Has no fields or methods; only its type carries meaning.
 */
package com.example.myapplication.bean.eventbus;

public class EventAddStockGroupBean {
}
